package com.obnotra.stormdroid.fragment.interfaces;

/**
 * 回调接口的基类
 */
public interface SDBaseCallback {
}
