package com.obnotra.stormdroid.image.interfaces;

import android.graphics.Bitmap;

/**
 * 图片缓存的接口
 */
public interface BaseImageCacheInterface {

	/**
	 * Returns the cached bitmap for the url, or null when it is not cached.
	 */
	public Bitmap getImageByUrl(String url);

	/**
	 * Stores bmp under url for later getImageByUrl calls.
	 */
	public void pushToCache(String url, Bitmap bmp);
}
