/*
 * Reads the saved game statistics from the private preferences file named by Constants.PACKAGE and
 * fills the stats screen's labels, adding a win percentage and singular or plural unit words.
 * setupBarGraph then reads five per-category win counts from the same file. It scales each count
 * into a bar width relative to the largest count and hands the count and width to a ColouredBar.
 */
package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.ui.ColouredBar;
import com.meldedex.accordion.free.util.Constants;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Stats extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.stats);
        
        // load scores
        SharedPreferences settings = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
        if (settings != null) {
        	// The stored title value is used directly as an index into Constants.TITLES,
        	// defaulting to the first title.
        	String title = Constants.TITLES[settings.getInt(Constants.STAT_TITLE, 0)];
        	Integer score = settings.getInt(Constants.STAT_SCORE, 0);
        	Integer totalGames = settings.getInt(Constants.STAT_TOTAL_GAMES, 0);
        	Integer totalWins = settings.getInt(Constants.STAT_TOTAL_WINS, 0);
        	// 52 means no best game is recorded yet; the best-game label is only set when a lower
        	// value has been stored.
        	Integer bestGame = settings.getInt(Constants.STAT_BEST_GAME, 52);
        	Integer worstGame = settings.getInt(Constants.STAT_WORST_GAME, 0);
        	Integer currentStreak = settings.getInt(Constants.STAT_STREAK, 0);
        	Integer bestStreak = settings.getInt(Constants.STAT_BEST_STREAK, 0);
        	
        	// With no games played the text stays at 0%, so the division below never runs with a
        	// zero divisor.
        	String sWinPercentage = " (0%)";
        	if (totalGames != 0) {
	        	BigDecimal wins = new BigDecimal(totalWins.doubleValue());
	        	BigDecimal games = new BigDecimal(totalGames.doubleValue());
	        	// Keeps four decimals with half-even rounding; for example 1 win in 3 games gives
	        	// 0.3333, which is multiplied by 100 and formatted with no decimals as 33.
	        	BigDecimal percent = wins.divide(games, 4, BigDecimal.ROUND_HALF_EVEN);
	    		 
	        	DecimalFormat df = new DecimalFormat("###");
	        	String s = df.format(percent.doubleValue()*100); 
	        	sWinPercentage = " (" + s + "%)";
        	}
        	
    		//set all labels 
    		((TextView) findViewById(R.id.titleLabel)).setText(title);
    		((TextView) findViewById(R.id.scoreLabel)).setText(String.valueOf(score));
    		((TextView) findViewById(R.id.totalGamesLabel)).setText(String.valueOf(totalGames));
    		((TextView) findViewById(R.id.totalWinsLabel)).setText(String.valueOf(totalWins) + sWinPercentage);
    		
    		// Otherwise the label keeps whatever text the layout gives it.
    		if (bestGame < 52) {
    			((TextView) findViewById(R.id.bestGameLabel)).setText(
    					String.valueOf(bestGame) + (bestGame == 1 ? Constants.S_STACK : Constants.S_STACKS));
    		}
    		((TextView) findViewById(R.id.worstGameLabel)).setText(
    				String.valueOf(worstGame) + (worstGame == 1 ? Constants.S_STACK : Constants.S_STACKS));
    		((TextView) findViewById(R.id.currentStreakLabel)).setText(
    				String.valueOf(currentStreak) + (currentStreak == 1 ? Constants.S_GAME : Constants.S_GAMES));
    		((TextView) findViewById(R.id.bestStreakLabel)).setText(
    				String.valueOf(bestStreak) + (bestStreak == 1 ? Constants.S_GAME : Constants.S_GAMES));
    		
    		// Only reached when the preferences object is not null.
    		setupBarGraph();
        }
	}
    
    /**
     * Set the bar graph up
     */
    private void setupBarGraph() {
    	final SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
    	// With a maximum of 1, each width is a fraction from 0 to 1 of the bar view's measured
    	// width.
    	final int maxBarWidth = 1;
    	
    	// create the array of wins from the saved stats
    	int wins[] = new int[5];
    	wins[0] = stats.getInt(Constants.STAT_WINS_1, 0);
    	wins[1] = stats.getInt(Constants.STAT_WINS_2, 0);
    	wins[2] = stats.getInt(Constants.STAT_WINS_3, 0);
    	wins[3] = stats.getInt(Constants.STAT_WINS_4, 0);
    	wins[4] = stats.getInt(Constants.STAT_WINS_5, 0);
    	
    	// work out max number of wins
    	int biggest = 0;
    	// Finds the largest count, which becomes the full-width bar.
    	for(int i = 0; i < wins.length; i++) {
    		if (wins[i] > biggest) {
    			biggest = wins[i];
    		}
    	}

    	// calculate the width to make each bar
    	double barWidths[] = new double[5];
    	for(int i = 0; i < wins.length; i++) {
    		// Zero counts skip the division, so when every count is zero a biggest of 0 is never
    		// used as a divisor.
    		if (wins[i] == 0) {
    			barWidths[i] = 0D;
    		} else {
        		// For example, counts {2, 4, 0, 1, 0} give biggest 4 and widths 0.5, 1.0, 0, 0.25
        		// and 0.
        		double barLength = (double) wins[i] / biggest;
        		barLength *= maxBarWidth;
        		barWidths[i] = barLength;
    		}
    	}
    	
    	// Set each bar's params
    	ColouredBar gold1Bar = (ColouredBar)findViewById(R.id.gold_bar);
    	// ColouredBar compares colours with ==, so pass these Constants.COLOUR_ strings themselves.
    	gold1Bar.setParams(Constants.COLOUR_GOLD, wins[0], barWidths[0]);
    	
    	// Each bar is paired with the win counter and Constants colour at the same position in the
    	// array order.
    	ColouredBar blue2Bar = (ColouredBar)findViewById(R.id.blue_bar);
    	blue2Bar.setParams(Constants.COLOUR_BLUE, wins[1], barWidths[1]);
    	
    	ColouredBar green3Bar = (ColouredBar)findViewById(R.id.green_bar);
    	green3Bar.setParams(Constants.COLOUR_GREEN, wins[2], barWidths[2]);
    	
    	ColouredBar orange4Bar = (ColouredBar)findViewById(R.id.orange_bar);
    	orange4Bar.setParams(Constants.COLOUR_ORANGE, wins[3], barWidths[3]);
    	
    	ColouredBar pink5Bar = (ColouredBar)findViewById(R.id.pink_bar);
    	pink5Bar.setParams(Constants.COLOUR_PINK, wins[4], barWidths[4]);
    }
}
