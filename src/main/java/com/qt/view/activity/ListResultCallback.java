/*
 * Callback contract that delivers a raw List of results through a single onResult call.
 */
package com.qt.view.activity;

import java.util.List;

public interface ListResultCallback {
	void onResult(List list);
}
