/*
 * A LinearLayout that draws itself scaled about its centre by a factor that setScaleBoth sets. The
 * carousel uses it to shrink the pages that are not centred.
 */
package com.app.shivringtoneswallpaper.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	private float scaleFactor = 1f; 

	public MyLinearLayout(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		// Only the drawing is scaled; the view's measured size and touch area stay as laid out.
		canvas.scale(scaleFactor, scaleFactor, width/2, height/2);
		super.onDraw(canvas);
	}

	public void setScaleBoth(float scale) {
		this.scaleFactor = scale;
		// invalidate makes the next draw use the new factor.
		this.invalidate();
	}
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
