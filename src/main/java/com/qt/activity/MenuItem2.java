package com.qt.activity;

/**
 * One grid entry: a title and a drawable resource id, taken from the parallel arrays.
 */
final class MenuItem2 {
	private String title;
	private int iconRes;
	final MiSMSActivity activity;

	public MenuItem2(MiSMSActivity miSMActivity, String title, int iconRes) {
		this.activity = miSMActivity;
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
