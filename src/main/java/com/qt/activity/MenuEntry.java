/*
 * Holds one menu grid cell's title and icon resource id, plus the MiSMSActivity that created it.
 * Values are fixed at construction and only read afterwards.
 */
package com.qt.activity;

/**
 * One grid entry: a title and a drawable resource id, taken from the parallel arrays.
 */
final class MenuEntry {
	private String title;
	private int iconRes;
	final MiSMSActivity activity;

	public MenuEntry(MiSMSActivity activity, String title, int iconRes) {
		this.activity = activity;
		this.title = title;
		this.iconRes = iconRes;
	}

	public final String getTitle() {
		return title;
	}

	public final int getIconRes() {
		return iconRes;
	}
}
