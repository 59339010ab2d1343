package com.meldedex.accordion.free.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meldedex.accordion.free.util.Constants;

/**
 * Horizontal stats bar. Its length is a fraction of the view width, and a count is drawn on or
 * beside it.
 */
public class ColouredBar extends View {
	private String fill;
	private String hilite;
	private String lolite;
	private int number;
	private double factor;
	
	public ColouredBar(Context context) {
		super(context);
	}

	public ColouredBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Set the colours, the number shown and the width factor for the bar
	 * @param colour the fill colour of the bar
	 * @param num the number to display
	 * @param f the fraction of the view width the bar takes up
	 */
	public void setParams(String colour, int num, double f) {
		number = num;
		factor = f;
		
		// == compares references, so only the Constants.COLOUR_ strings that Stats passes will match.
		// Any other string, even with equal text, falls to pink.
		if (colour == Constants.COLOUR_BLUE) {
			fill = Constants.COLOUR_BLUE;
			hilite = Constants.COLOUR_BLUE_HI;
			lolite = Constants.COLOUR_BLUE_LOW;
		} else if (colour == Constants.COLOUR_GOLD) {
			fill = Constants.COLOUR_GOLD;
			hilite = Constants.COLOUR_GOLD_HI;
			lolite = Constants.COLOUR_GOLD_LOW;
		} else if (colour == Constants.COLOUR_GREEN) {
			fill = Constants.COLOUR_GREEN;
			hilite = Constants.COLOUR_GREEN_HI;
			lolite = Constants.COLOUR_GREEN_LOW;
		} else if (colour == Constants.COLOUR_ORANGE) {
			fill = Constants.COLOUR_ORANGE;
			hilite = Constants.COLOUR_ORANGE_HI;
			lolite = Constants.COLOUR_ORANGE_LOW;
		} else { // pink
			fill = Constants.COLOUR_PINK;
			hilite = Constants.COLOUR_PINK_HI;
			lolite = Constants.COLOUR_PINK_LOW;
		}
	}
	
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// calculate the width to make each bar given the amount of wins
		double barWidthD = getMeasuredWidth() * factor;
		int barWidth = (int) Math.round(barWidthD);
    	
    	// this draws the bar
    	Paint paint = new Paint();
    	paint.setStyle(Paint.Style.FILL);
    	paint.setColor(Color.parseColor(fill));
    	canvas.drawRect(0, 0, barWidth, getHeight(), paint);
    	
    	// these draw hilites / lolites
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor(hilite));
		canvas.drawLine(0, 0, barWidth, 0, paint); // top
		canvas.drawLine(0, 0, 0, getHeight(), paint); // left
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor(lolite));
		canvas.drawLine(0, getHeight(), barWidth, getHeight(), paint); // bottom
		canvas.drawLine(barWidth, getHeight(), barWidth, 0, paint); // right
		
		// draw the number with a shadow
		paint.setStrokeWidth(1);
		paint.setTextSize(10);
		paint.setShadowLayer(1, 1, 1, Color.DKGRAY);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		String text = String.valueOf(number);
		Rect textDims = new Rect();
		paint.getTextBounds(text, 0, text.length(), textDims);
		
		// if the bar is too small to write the number inside, display it outside
		if (barWidth < (textDims.width() + 12)) {
			// The text baseline sits 6 px above the bottom.
			canvas.drawText(text, barWidth + 6, getHeight()-6, paint);
		} else {
			canvas.drawText(text, barWidth - textDims.width() - 6, getHeight()-6, paint);
		}
	}
}
