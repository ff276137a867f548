/*
 * Draws the index letters evenly down the view's height and turns touches into letter picks. The
 * selected row is drawn blue and the others gray. onTouchEvent maps the touch height to a row and
 * calls the listener only when the row changes. Releasing the finger clears the highlight.
 */
package com.qt.contact.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条("#"和A-Z)，按下和拖动时报告手指所在的字母。
 */
public class MyLetterListView extends View {
	static final String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private StringCallback listener;
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLetterChangedListener(StringCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice of the height. A 540 px view over 27 letters gives 20 px
		// rows with 16 px text.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(singleHeight * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			// Text is centered horizontally, with its baseline at the bottom edge of its row.
			canvas.drawText(letters[i], (getWidth() - paint.measureText(letters[i])) / 2, singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch height is scaled to a row index. At y 100 of 540, 100 / 540 * 27 = 5.0, giving
		// "E". A touch at the full height gives 27, which the range check below ignores.
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger clears the highlight without calling the listener.
			choose = -1;
		} else if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (listener != null)
				listener.onResult(letters[c]);
		}
		invalidate();
		// Returning true consumes the gesture, so the view keeps receiving the move and up events.
		return true;
	}
}
