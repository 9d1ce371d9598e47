/*
 * Tests the two-level memory image cache. Images evicted from the LRU part move to a second map. A
 * hit there moves the image back into the LRU part, and onLowMemory empties both levels.
 */
package com.obnotra.stormdroid.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageMemoryCacheTest {

	@Test
	public void evictedImagesComeBackFromTheSoftPartUntilLowMemory() {
		Context context = RuntimeEnvironment.getApplication();
		// A 1 MB memory class gives a 128 KB LRU part: three 40 KB images fit, a fourth pushes one out.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(1);
		ImageMemoryCache cache = new ImageMemoryCache(context);
		Bitmap[] images = new Bitmap[4];
		for (int i = 0; i < images.length; i++) {
			// Each 100 by 100 ARGB_8888 bitmap uses 4 bytes a pixel, so 40,000 bytes.
			images[i] = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			cache.pushToCache("url" + i, images[i]);
		}
		// Both parts are private, so they are read by reflection to check where each image is.
		LruCache<String, Bitmap> lru = ReflectionHelpers.getField(cache, "mLruCache");
		Map<String, ?> soft = ReflectionHelpers.getField(cache, "mSoftCache");
		// url0 was put in first, so the fourth image pushes it out of the LRU part into the soft
		// part.
		assertNull(lru.get("url0"));
		assertTrue(soft.containsKey("url0"));

		// The hit returns the very same bitmap, moves it back into the LRU part, and removes it
		// from the soft part.
		assertSame(images[0], cache.getImageByUrl("url0"));
		assertSame(images[0], lru.get("url0"));
		assertFalse(soft.containsKey("url0"));
		// url3, the most recently added image, must still be found after url0 is moved back.
		assertSame(images[3], cache.getImageByUrl("url3"));

		// After this no url is found in either part.
		cache.onLowMemory();
		for (int i = 0; i < images.length; i++) {
			assertNull(cache.getImageByUrl("url" + i));
		}
	}
}
