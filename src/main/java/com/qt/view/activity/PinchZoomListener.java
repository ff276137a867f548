package com.qt.view.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a two-finger pinch into font size steps. touchMode 2 means a pinch is being tracked and
 * 0 means idle.
 */
final class PinchZoomListener implements View.OnTouchListener {
	final AdjustFontSizeActivity activity;// reference to owner

	PinchZoomListener(AdjustFontSizeActivity activity) {
		this.activity = activity;
	}// constructor

	// --------------------------------------------------------------------
	// two-finger pinch enlarges or shrinks the font
	// --------------------------------------------------------------------
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			// Single-finger events are returned unhandled so normal scrolling and clicks go on.
			if (event.getPointerCount() == 1) {// zoom not possible
				return false;
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK) {// check for
																	// pinch or
																	// other
			case MotionEvent.ACTION_DOWN:// stationary primary finger, listen
											// for relative motion
			{
				activity.touchMode = 1;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				switch (activity.touchMode) {
				case 1: {
					break;
				}
				case 2: {
					float x1 = event.getX(0);
					float x2 = event.getX(1);
					float y1 = event.getY(0);
					float y2 = event.getY(1);
					float distance = (float) Math.sqrt((x1 - x2)
							* (x1 - x2) + (y1 - y2) * (y1 - y2));

					// pinchDistance is the last finger distance. For example, 200 to
					// 240 gives a scale of 1.2 and one increase, and 240 becomes the new base.
					if (Math.abs(distance - activity.pinchDistance) > 30) {

						// 依照两个触点距离的变化，判断放大或缩小
						activity.fontScale = distance
								/ activity.pinchDistance;
						if (activity.fontScale > 1) {
							activity.onFontSizeIncreased();
						} else if (activity.fontScale < 1) {
							activity.onFontSizeDecreased();
						}
						// Keeps the lifted finger from also counting as an item click.
						activity.resumed = true;
						activity.pinchDistance = distance;
					}
					break;
				}
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:// second finger down, store
													// the starting distance
			{
				// 取得两个触点间的距离
				float x1 = event.getX(0);
				float x2 = event.getX(1);
				float y1 = event.getY(0);
				float y2 = event.getY(1);
				activity.pinchDistance = (float) Math.sqrt((x1 - x2) * (x1 - x2)
						+ (y1 - y2) * (y1 - y2));
				// Pinch tracking starts only when the fingers are more than 10 pixels apart.
				if (activity.pinchDistance > 10) {
					activity.touchMode = 2;
				}
				break;
			}
			case MotionEvent.ACTION_UP:// reset the tracked state
			{
				if (activity.touchMode == 1) {
					activity.touchMode = 0;
					return false;
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				activity.touchMode = 0;
				new DelayedZoomThread(this).start();
				return false;
			}
			}// end switch (check for pinch or other)
		} catch (Exception e) {
		}
		// An exception is swallowed and the event is still reported as consumed.
		return true;
	}// end onTouch()

}// end class
