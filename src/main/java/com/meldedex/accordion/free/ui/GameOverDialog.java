/*
 * Shows the end-of-game dialog for a Game activity in one of three forms, chosen by the type
 * passed to the constructor, with a message built from the score. Its buttons and the back key
 * drive the game: each path that leaves or restarts first stops the song and calls updateStats.
 * The undo button is offered only after a loss, and only until one undo has succeeded. It asks the
 * game to undo and closes the dialog when that works.
 */
package com.meldedex.accordion.free.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.activity.Game;
import com.meldedex.accordion.free.util.Constants;

public class GameOverDialog extends Dialog {
	public static final int GAME_OVER = 0;
	public static final int WIN = 1;
	public static final int SUPER_WIN = 2;
	
	private Game game;
	private int type;
	/**
	 * For a loss this is the streak bonus; for a win it is the number of stacks left, used as an
	 * index into Constants.WIN_SCORES.
	 */
	private int score;
	
	public GameOverDialog(Context context, int dialogType, int gameScore) {
		super(context);
		// The context is cast to Game, so the dialog can only be built from that activity.
		game = (Game)context;
		type = dialogType;
		score = gameScore;
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gameover);
        init();
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the game after saving stats, and the key is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			game.soundManager.killSong();
			game.updateStats();
			game.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void init() {
		
		Button yesButton = (Button) findViewById(R.id.yesButton);
		yesButton.setOnClickListener(new YesListener());
		Button noButton = (Button) findViewById(R.id.noButton);
		noButton.setOnClickListener(new NoListener());
		LinearLayout buttonList = (LinearLayout) findViewById(R.id.buttonList);
		String scoreMsg = "";
		
		switch (type) {
		case GAME_OVER:
			// A bonus line appears only when the score is above 1; otherwise the message is empty.
			if (score > 1) {
				scoreMsg = "End of Streak : +" + score + " Bonus Points";
			}
			((TextView) findViewById(R.id.msg1)).setText(scoreMsg);
			if (game.hasUsedFinalUndo) {
				// remove the undo button
				buttonList.removeViewAt(1);
			} else {
				Button undoButton = (Button) findViewById(R.id.undoButton);
				undoButton.setOnClickListener(new UndoListener());
			}
			break;
		case WIN:
			scoreMsg = score + " Stacks" + " : +" + Constants.WIN_SCORES[score] + " Points";
			// remove the undo button
			buttonList.removeViewAt(1);
			((TextView) findViewById(R.id.title)).setText("You Win!");
			((TextView) findViewById(R.id.msg1)).setText(scoreMsg);
			int icon = 0;
			// Scores 2 to 5 pick a badge; any other score leaves icon at 0.
			switch (score) {
	    	case 2:
	    		icon = R.drawable.badge_blue;
	    		break;
	    	case 3:
	    		icon = R.drawable.badge_green;
	    		break;
	    	case 4:
	    		icon = R.drawable.badge_orange;
	    		break;
	    	case 5:
	    		icon = R.drawable.badge_pink;
	    		break;
			}
			((ImageView) findViewById(R.id.icon)).setImageResource(icon);
			((ImageView) findViewById(R.id.icon2)).setImageResource(icon);
			break;
		case SUPER_WIN:
		// Any unknown type is treated as a super win and scores the one-stack entry.
		default:
			scoreMsg = "Congratulations!\n" + "1 Stack" + " : +" + Constants.WIN_SCORES[1] +" Points";
			// remove the undo button
			buttonList.removeViewAt(1);
			((TextView) findViewById(R.id.title)).setText("SUPER WIN!");
			((TextView) findViewById(R.id.msg1)).setText(scoreMsg);
			((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.superwin);
			((ImageView) findViewById(R.id.icon2)).setImageResource(R.drawable.superwin);
			break;
		}
	}
	
	private class NoListener implements View.OnClickListener {
    	public void onClick(View v) {
    		dismiss();
    		game.soundManager.killSong();
    		game.updateStats();
    		game.finish();
    	}
    }
	
	private class YesListener implements View.OnClickListener {
    	public void onClick(View v) {
    		dismiss();
    		// just start again
    		game.soundManager.killSong();
    		// Stats are recorded for the finished game before start begins a new one.
    		game.updateStats();
    		game.start();
    	}
    }
    
    private class UndoListener implements View.OnClickListener {
    	public void onClick(View v) {
    		// If the undo fails the dialog stays open; on success hasUsedFinalUndo is set, so a
    		// later game-over dialog drops the undo button.
    		boolean didUndo = game.undo();
    		if (didUndo) {
    			dismiss();
    			game.hasUsedFinalUndo = true;
    		}
    	}
    }
}
