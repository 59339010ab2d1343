/*
 * Draws one playing card as a view, decoding its face bitmap from a resource on first use, caching
 * it, and sizing itself to that bitmap plus fixed padding. A selected card is drawn through a
 * shared tint paint. A card marked by setHilightedYes or setHilightedNo gets a yes or no marker
 * near its bottom edge, but only if hilighting was enabled in the options when the card was built.
 * toString gives a short suit-and-rank label.
 */
package com.meldedex.accordion.free.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.util.Constants;

/**
 * A playing card view
 */
public class Card extends View {
	/**
	 * Suit values as stored in suit and mapped to letters by toString.
	 */
	public static final int HEARTS = 0;
	public static final int DIAMONDS = 1;
	public static final int CLUBS = 2;
	public static final int SPADES = 3;

	/**
	 * Ranks 2 to 10 are stored as their face value, and toString prints them as digits.
	 */
	public static final int ACE = 1;
	public static final int JACK = 11;
	public static final int QUEEN = 12;
	public static final int KING = 13;

	private int suit;
	private int number;
	private Bitmap image;
	private int imageResourceId;
	private BitmapFactory.Options bitmapOptions;
	private boolean selected = false;
	
	// drop shadow padding
	private static final int WIDTH_PADDING = 4;
	private static final int HEIGHT_PADDING = 6;
	
	// hilighting
	private static final int HILIGHT_NONE = 0;
	private static final int HILIGHT_YES = 1; // the target can be moved there
	private static final int HILIGHT_NO = 2;  // the target can't be moved there
	/**
	 * Set by the three hilight methods and read only in onDraw.
	 */
	private int hilight = HILIGHT_NONE;
	/**
	 * Read once from preferences in the constructor, so changing the option affects only cards
	 * created afterwards.
	 */
	private boolean hilightEnabled = false; // is hilighting enabled in options
	
	/**
	 * Shared by all cards and decoded by the first card constructed.
	 */
	private static Bitmap hilightYes, hilightNo;
	private static Paint selectTint;
	
	static {
		// alter the seletion tint here
		int c = Color.argb(204, 156, 183, 254);
		// SRC_ATOP blends the partly transparent colour over the card's own pixels whenever the
		// card is drawn with this paint.
		ColorFilter filter = new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP);
		selectTint = new Paint();
		selectTint.setColor(c);
		selectTint.setColorFilter(filter);
	}
	
	public Card(Context ctx, int aSuit, int aNumber, int imageResource) {
		super(ctx);
		suit = aSuit;
		number = aNumber;
		imageResourceId = imageResource;
	
		bitmapOptions = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of ARGB_8888.
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		
		// Checks only hilightYes because both markers are always decoded together.
		if (hilightYes == null) {
			hilightYes = BitmapFactory.decodeResource(
					getContext().getResources(), R.drawable.target_yes, bitmapOptions);
			hilightNo = BitmapFactory.decodeResource(
					getContext().getResources(), R.drawable.target_no, bitmapOptions);
		}
		
		// turn on or off hilighting
		SharedPreferences stats = getContext().getSharedPreferences(Constants.PACKAGE, Context.MODE_PRIVATE);
		hilightEnabled = stats.getBoolean(Constants.OPTS_HILIGHT, true);
		
        // set self to be focusable and clickable
        setFocusable(true);
        setBackgroundColor(4);
        setClickable(true); 
	}

	public int suit() {
		return suit;
	}

	public int number() {
		return number;
	}
	
	/**
	 * Whether any move hilight is set on the card
	 */
	public boolean isHilighted() {
		return hilight != HILIGHT_NONE;
	}
	
	public void setHilightedYes() {
		hilight = HILIGHT_YES;
	}
	
	public void setHilightedNo() {
		hilight = HILIGHT_NO;
	}
	
	public void clearHilight() {
		hilight = HILIGHT_NONE;
	}

	public Bitmap getImage() {
		// Decoded lazily and then kept; setImage can replace it with an already decoded bitmap.
		if (image == null) {
			image = BitmapFactory.decodeResource(
					getContext().getResources(), imageResourceId, bitmapOptions);
		}
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	/**
	 * Draw a card and select / deselct if needed
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = isSelected() ? selectTint : null;
		// The face is drawn 2 px right and 3 px down, inside the extra space onMeasure adds.
		canvas.drawBitmap(getImage(), 2, 3, p);
		if (isHilighted() && hilightEnabled) {
			if (hilight == HILIGHT_YES) {
				// The marker is centred horizontally, with its bottom HEIGHT_PADDING above the
				// view's bottom edge.
				canvas.drawBitmap(hilightYes, (getWidth() / 2) - (hilightYes.getWidth() / 2), 
					getHeight() - hilightYes.getHeight() - HEIGHT_PADDING, null);
			} else {
				canvas.drawBitmap(hilightNo, (getWidth() / 2) - (hilightNo.getWidth() / 2), 
					getHeight() - hilightNo.getHeight() - HEIGHT_PADDING, null);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are overridden: the size is always the image size plus the
		// padding, so a 70 by 95 image measures 74 by 101.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// image size plus the drop shadow padding
		setMeasuredDimension(getImage().getWidth() + WIDTH_PADDING, getImage().getHeight() + HEIGHT_PADDING);
	}

	public String toString() {
		// For example, the queen of spades gives [SQ] and the ten of hearts gives [H10]; an
		// unknown suit adds no letter.
		String s = "[";
		switch (suit) {
		case HEARTS:
			s += "H";
			break;
		case DIAMONDS:
			s += "D";
			break;
		case CLUBS:
			s += "C";
			break;
		case SPADES:
			s += "S";
			break;
		}
		
		switch (number) {
		case ACE:
			s += "A";
			break;
		case JACK:
			s += "J";
			break;
		case QUEEN:
			s += "Q";
			break;
		case KING:
			s += "K";
			break;
		default:
			s += number;
			break;
		}
		s += "]";
		return s;
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	/**
	 * Keeps its own copy alongside the View state, and isSelected reads that copy.
	 */
	public void setSelected(boolean value) {
		super.setSelected(value);
		this.selected = value;
	}
}
