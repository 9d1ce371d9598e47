package com.obnotra.stormdroid.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.obnotra.stormdroid.app.OnLowMemoryListener;
import com.obnotra.stormdroid.image.interfaces.BaseImageCacheInterface;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片内存缓存，使用LRU算法实现.作为缓存，这里放了软引用。当然是为了提高命中率
 * 
 */
public class ImageMemoryCache implements BaseImageCacheInterface,OnLowMemoryListener {

	// 软应用的实现中缓存实际大小
	private static final int SOFT_CACHE_SIZE = 10;

	private LruCache<String, Bitmap> mLruCache;

	
	/**
	 * Access order is on, so reads move entries to the end and the eldest is the least recently
	 * used; it is created after mLruCache but only used from the eviction callback later. Even a
	 * read changes it, so it is only touched under mLruCache's lock, the one LruCache takes itself,
	 * which lets an eviction during a lookup fill it without a second lock to deadlock on.
	 */
	private LinkedHashMap<String, SoftReference<Bitmap>> mSoftCache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// 计算内存缓存大小：取可用内存的1/8
		int cacheSize = 1024 * 1024 * memClass / 8;
		// Sizes are counted in bytes; a 64 MB memory class gives 64*1024*1024/8 = 8388608 bytes of
		// cache.
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bmp) {
				// Row bytes times height is the pixel buffer size; a null bitmap counts as zero.
				if (bmp != null)
					return bmp.getRowBytes() * bmp.getHeight();
				else
					return 0;

			}

			/**
			 * 当Item被回收时调用
			 */
			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// LruCache移除元素时候，将其放入到软引用缓冲区
				if (oldValue != null)
					synchronized (mLruCache) {
						if (mSoftCache.get(key) == null)
							mSoftCache.put(key, new SoftReference<Bitmap>(oldValue));
					}
			}

		};
		// 软引用，以持久保存从LruCache模板缓存中移除的图片
		mSoftCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
				SOFT_CACHE_SIZE, 0.75f, true) {

			private static final long serialVersionUID = 6040103833179403725L;

			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, SoftReference<Bitmap>> eldest) {

				// At most ten references are kept; adding the eleventh drops the least recently
				// used.
				if (size() > SOFT_CACHE_SIZE) {
					// 超出容量时移除最久未使用的SoftReference
					return true;
				}
				return false;
			}
		};
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.obnotra.stormdroid.image.interfaces.BaseImageCacheInterface#getImageByUrl
	 * (java.lang.String)
	 *
	 * 获取顺序：先从LruCache中获取，没有再从软引用缓存中获取
	 */
	@Override
	public Bitmap getImageByUrl(String url) {
		Bitmap bmp = null;

		synchronized (mLruCache) {
			// 首先从LruCaache里面获取之
			bmp = mLruCache.get(url);
			// "拿到缓存，光滑移到队列前段为了做到LRU"
			if (bmp != null) {
				// Removing and re-adding fires entryRemoved, which may copy the bitmap into the
				// soft cache while it also stays in the LRU cache.
				mLruCache.remove(url);
				mLruCache.put(url, bmp);
				return bmp;
			} else {
				// "如果没有图片，显式地移除这个URL映像"
				mLruCache.remove(url);
			}
		}

		synchronized (mLruCache) {
			// 如果LruCache里面没有 则从软引用里面获取
			SoftReference<Bitmap> bmpReference = mSoftCache.get(url);
			// A reference whose bitmap was collected is dropped so the map does not keep dead
			// entries.
			if (bmpReference != null) {
				// 取出引用中的内容
				bmp = bmpReference.get();
				if (bmp != null) {
					// 将其放进LruCache，光滑移到队列前段
					mLruCache.put(url, bmp);
					// "之前被间接引用了，现在取出后不可再被gc回收了，不能再放在软引用里面"
					mSoftCache.remove(url);
					return bmp;
				}
				else{
					// "之前可能被引用过了，但是现在又不能使用，没必要再保存这个值了"
					mSoftCache.remove(url);
				}
					
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obnotra.stormdroid.image.interfaces.BaseImageCacheInterface#pushToCache(java
	 * .lang.String, android.graphics.Bitmap)
	 * 
	 * 只有在Lru和Soft里面都不包含时才放入
	 */
	@Override
	public void pushToCache(String url, Bitmap bmp) {

		// The lookup also promotes a bitmap found in the soft cache, so an existing entry is never
		// overwritten.
		if (bmp != null && getImageByUrl(url) == null){
			mLruCache.put(url, bmp);
		}
	}

	public void clear() {
		// evictAll fires entryRemoved for each bitmap, filling the soft cache, so it must be
		// cleared afterwards.
		mLruCache.evictAll();
		synchronized (mLruCache) {
			mSoftCache.clear();
		}
	}

	@Override
	public void onLowMemory() {
		clear();
	}

}
