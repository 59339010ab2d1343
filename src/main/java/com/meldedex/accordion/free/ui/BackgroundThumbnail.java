package com.meldedex.accordion.free.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A background choice on the Options screen. It shows the image its layout gives it and, while
 * selected, a frame around it.
 */
public class BackgroundThumbnail extends ImageView {
	private static Paint selectionMark;
	
	static {
		selectionMark = new Paint();
		selectionMark.setColor(Color.YELLOW);
		selectionMark.setStyle(Paint.Style.STROKE);
		selectionMark.setStrokeWidth(4);
	}
	
	public BackgroundThumbnail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, selectionMark);
		}
	}
}
