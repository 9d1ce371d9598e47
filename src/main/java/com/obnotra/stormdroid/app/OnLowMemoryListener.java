/*
 * Single-method callback that implementers use to release memory when notified.
 */
package com.obnotra.stormdroid.app;

/**
 * 可以进行动态的内存分配，在合适的时候处理不需要的内存
 */
public interface OnLowMemoryListener {
	void onLowMemory();
}
