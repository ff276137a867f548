/*
 * Single-method callback that MyLetterListView uses to pass the touched letter to onResult.
 */
package com.qt.contact.ui;

/**
 * 返回一个字符串结果的回调。
 */
public interface StringCallback {
	void onResult(String s);
}
