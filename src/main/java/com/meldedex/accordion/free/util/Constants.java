/*
 * Holds the app's shared constants: version and package strings, text pieces for counts, five
 * theme colours, preference and statistic keys, rank titles with their point thresholds, and a
 * table of win scores.
 */
package com.meldedex.accordion.free.util;

/**
 * Application / Theme Constants 
 *
 */
public class Constants {

	// application constants
	public static final String VERSION_MAJOR = "1.1.6";
	public static final String VERSION_MINOR = "121026 FREE";
	public static final String PACKAGE = "com.meldedex.accordion.free";
	
	/**
	 * Unlike the rest, these two flags are neither final nor constant, so any code can change them
	 * at runtime.
	 */
	public static boolean DEBUG_QUICK_GAME = false;
	public static boolean FREE = true;
	
	/**
	 * Each piece starts with a space so it can follow a number directly, as in "3" + S_CARD giving
	 * "3 card".
	 */
	public static final String S_PLURAL = "s";
	public static final String S_GAME = " game";
	public static final String S_GAMES = " games";
	public static final String S_STACKS = " stacks";
	public static final String S_STACK = " stack";
	public static final String S_CARD = " card";
	public static final String S_REMAIN = " remain";
	
	/**
	 * These build at class load to "52 stacks" and "4 stacks".
	 */
	public static final String S_52STACKS = "52" + S_STACKS;
	public static final String S_4STACKS = "4" + S_STACKS;
	
	/**
	 * Colours are #rrggbb strings; in each family the _HI shade is lighter and the _LOW shade
	 * darker than the base.
	 */
	public static final String COLOUR_BLUE = "#84b2e7";
	public static final String COLOUR_BLUE_HI = "#9ccfff";
	public static final String COLOUR_BLUE_LOW = "#4a7db5";
	
	public static final String COLOUR_PINK = "#ff75d6";
	public static final String COLOUR_PINK_HI = "#ffb6e7";
	public static final String COLOUR_PINK_LOW = "#ff6dce";
	
	public static final String COLOUR_GOLD = "#f79208";
	public static final String COLOUR_GOLD_HI = "#ffb231";
	public static final String COLOUR_GOLD_LOW = "#ef8a00";
	
	public static final String COLOUR_GREEN = "#39a239";
	public static final String COLOUR_GREEN_HI = "#6bd76b";
	public static final String COLOUR_GREEN_LOW = "#319a31";
	
	public static final String COLOUR_ORANGE = "#f74929";
	public static final String COLOUR_ORANGE_HI = "#ff825a";
	public static final String COLOUR_ORANGE_LOW = "#ef4521";
	
	/**
	 * These keys are read from the shared preferences named PACKAGE; SoundManager reads the sound
	 * and music keys, defaulting to true.
	 */
	public static final String OPTS_MUSIC = "music";
	public static final String OPTS_SOUND = "sound";
	public static final String OPTS_BACKGROUND = "background";
	public static final String OPTS_HILIGHT = "hilight";
	public static final String OPTS_MODE = "mode";
    
	public static final String STAT_SCORE = "score";
	public static final String STAT_TOTAL_GAMES = "games";
	public static final String STAT_TOTAL_WINS = "wins";
	public static final String STAT_WINS_1 = "wins1";
	public static final String STAT_WINS_2 = "wins2";
	public static final String STAT_WINS_3 = "wins3";
	public static final String STAT_WINS_4 = "wins4";
	public static final String STAT_WINS_5 = "wins5";
	public static final String STAT_BEST_GAME = "best";
	public static final String STAT_BEST_STREAK = "best-streak";
	public static final String STAT_STREAK = "streak";
	public static final String STAT_TITLE = "title";
	public static final String STAT_WORST_GAME = "worst";

	public static final int STREAK_SCORE = 1;
	
	/**
	 * TITLES and TITLE_POINTS are parallel arrays of 14 entries each, with points in rising order;
	 * for example, index 3 pairs "Apprentice" with 450 points, so both arrays must be edited
	 * together.
	 */
	public static final String[] TITLES = new String[] { 
		"Newbie", "Initiate", "Novice",	"Apprentice", "Acolyte",
		"Adept", "Maestro", "Master", "Guru", "Deity", "Ninja", 
		"Silver Knight", "Golden Knight", "Platinum Knight"
		};
	
	public static final int[] TITLE_POINTS = {
		0, 75, 200, 450, 750,
		1250, 2500, 3500, 5000, 7500, 10000,
		20000, 35000, 50000
		};
	
	/**
	 * Index 0 holds 0, then scores fall from 30 at index 1 to 5 at index 5.
	 */
	public static final int[] WIN_SCORES = { 0, 30, 20, 15, 10, 5 };
		
}
