package com.obnotra.stormdroid.app;

/**
 * 
 * 内存紧张时的监听器，可以在合适的时候处理不需要的内存
 */
public interface OnTrimMemoryListener {
	/**
	 * 你可以在Fragment,Activity,Application中实现这个接口，在内存紧张时释放资源
	 * <p>
	 * 比较低的level(比如:TRIM_MEMORY_UI_HIDDEN)，你可以释放内存缓存,停止一些耗内存的动画
	 * 更高的level比如: TRIM_MEMORY_RUNNING_MODERATE,
	 * TRIM_MEMORY_RUNNING_LOW，TRIM_MEMORY_RUNNING_CRITICAL 你可能需要释放更多的资源，比如
	 * Surfaces, holding references to a View, layout, etc.
	 * 在TRIM_MEMORY_COMPLETE时大部分资源都需要释放
	 * 
	 * @param level
	 *            内存紧张的级别
	 */
	public void onTrimMemory(int level);
}
