/*
 * Shows the game's settings screen, loading each control's state from the private preferences file
 * named by Constants.PACKAGE in onCreate and writing every control back to that same file in
 * onDestroy, so choices are saved only when the activity is destroyed. The same file also holds
 * the statistics, which the Clear button wipes after a confirmation dialog reached through
 * showDialog and onCreateDialog. The background thumbnails act as a single choice through
 * SelectionListener. In the free build, SelectionListener also refuses every thumbnail except the
 * first, as well as the whole-deck deal.
 */
package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.ui.BackgroundThumbnail;
import com.meldedex.accordion.free.util.Constants;

public class Options extends Activity {
	private CheckBox soundsCheckBox;
	private CheckBox musicCheckBox;
	private RadioButton deal4Button, dealDeckButton;
	private CheckBox hilightCheckBox;
	private BackgroundThumbnail bg1Thumb, bg2Thumb, bg3Thumb;
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the clear-stats confirmation.
	 */
	private final int DIALOG_CLEAR_STATS = 0x00;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes the hardware volume keys to the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.options);
        
        final SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
        
        soundsCheckBox = (CheckBox) findViewById(R.id.enableSoundsCheckBox);
		// Sounds, music and hilighting default to on when no value has been saved yet.
		boolean sounds = stats.getBoolean(Constants.OPTS_SOUND, true);
		soundsCheckBox.setChecked(sounds);
		
		musicCheckBox = (CheckBox) findViewById(R.id.enableMusicCheckBox);
		boolean music = stats.getBoolean(Constants.OPTS_MUSIC, true);
		musicCheckBox.setChecked(music);

		deal4Button = (RadioButton) findViewById(R.id.deal4Button);
		dealDeckButton = (RadioButton) findViewById(R.id.dealDeckButton);
		
		Button clearStatsButton = (Button) findViewById(R.id.clearButton);
		clearStatsButton.setOnClickListener(new ClearStatsListener());
		
		// Stored mode 0 selects the four-card deal and any other value selects the whole-deck
		// deal, matching the 0 or 1 written in onDestroy.
		int gameMode = stats.getInt(Constants.OPTS_MODE, 0);
		if (gameMode == 0) {
			deal4Button.setChecked(true);
		} else {
			dealDeckButton.setChecked(true);
		}
		
		bg1Thumb = (BackgroundThumbnail) findViewById(R.id.bg1Thumb);
		bg1Thumb.setOnClickListener(new SelectionListener());
		bg2Thumb = (BackgroundThumbnail) findViewById(R.id.bg2Thumb);
		bg2Thumb.setOnClickListener(new SelectionListener());
		bg3Thumb = (BackgroundThumbnail) findViewById(R.id.bg3Thumb);
		bg3Thumb.setOnClickListener(new SelectionListener());
		
		// Backgrounds are stored as 0, 1 or 2 with 0 as the default; any value other than 0 or 1
		// falls through to the third thumbnail.
		int background = stats.getInt(Constants.OPTS_BACKGROUND, 0);
		if (background == 0) {
			bg1Thumb.setSelected(true);
		} else if (background == 1) {
			bg2Thumb.setSelected(true);
		} else {
			bg3Thumb.setSelected(true);
		}
		
		hilightCheckBox = (CheckBox) findViewById(R.id.highlightCheckBox);
		boolean hilight = stats.getBoolean(Constants.OPTS_HILIGHT, true);
		hilightCheckBox.setChecked(hilight);
		
        // Only the free build listens on the whole-deck button, so a tap there goes to
        // SelectionListener, which refuses it and rechecks the four-card deal.
        if (Constants.FREE) {
        	dealDeckButton.setOnClickListener(new SelectionListener());
        }
    }

	/**
	 * Clears every key in the shared file, options included; onDestroy later writes the option
	 * keys back from the widgets, so only the statistics stay gone.
	 */
	private void clearStats() {
		SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
		SharedPreferences.Editor statsEditor = stats.edit();
		statsEditor.clear();
		statsEditor.commit();
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alert = null;
        
        switch (id) {
        case DIALOG_CLEAR_STATS:
            // Not cancelable, so the back key cannot close it; only Yes clears, and No just closes
            // the dialog.
            builder.setMessage("This will erase all of your statistics!\n\nAre you sure?")
       	       .setCancelable(false)
       	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
       	           public void onClick(DialogInterface dialog, int id) {
       	        	 clearStats();
       	           }
       	       })
       	       .setNegativeButton("No", null);
            alert = builder.create();
            break;
        }
        // Any id other than DIALOG_CLEAR_STATS returns null.
        return alert;
    }

    protected void onDestroy() {
    	// save our stats
		SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
		SharedPreferences.Editor statsEditor = stats.edit();
		
		statsEditor.putBoolean(Constants.OPTS_SOUND, soundsCheckBox.isChecked());
		statsEditor.putBoolean(Constants.OPTS_MUSIC, musicCheckBox.isChecked());
		statsEditor.putBoolean(Constants.OPTS_HILIGHT, hilightCheckBox.isChecked());
		
		// Saved as 0 when the four-card deal is checked, otherwise as 1.
		statsEditor.putInt(Constants.OPTS_MODE, deal4Button.isChecked() ? 0 : 1);
		
		int selectedBackground = 0;
		if (bg2Thumb.isSelected()) {
			selectedBackground = 1;
		}
		// Checked after bg2Thumb, so if both were selected the third background, 2, is the one
		// saved.
		if (bg3Thumb.isSelected()) {
			selectedBackground = 2;
		}
		statsEditor.putInt(Constants.OPTS_BACKGROUND, selectedBackground);
		
		// commit writes synchronously, so the values are stored before super.onDestroy runs.
		statsEditor.commit();
		
		super.onDestroy();
    }
    
    private class ClearStatsListener implements View.OnClickListener {
		public void onClick(View v) {
			showDialog(DIALOG_CLEAR_STATS);
		}
    }
    
    private class SelectionListener implements View.OnClickListener {
		public void onClick(View v) {
			// In the free build any view except the first thumbnail, including the whole-deck
			// radio button, is refused with a toast and the four-card deal is forced back on.
			if (Constants.FREE && v != bg1Thumb) {
				Toast t = Toast.makeText(getApplicationContext(), 
						"Not available in Free Version", Toast.LENGTH_SHORT);
				t.show();
				deal4Button.setChecked(true);
			} else {
				// In this branch v is always one of the three thumbnails, so the cast holds; all
				// three are cleared and redrawn so that only the tapped one shows as selected.
				BackgroundThumbnail t = (BackgroundThumbnail)v;
				bg1Thumb.setSelected(false);
				bg2Thumb.setSelected(false);
				bg3Thumb.setSelected(false);
				t.setSelected(true);
				bg1Thumb.invalidate();
				bg2Thumb.invalidate();
				bg3Thumb.invalidate();
			}
		}
    }
}
