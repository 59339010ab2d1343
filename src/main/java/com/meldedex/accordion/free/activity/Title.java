/*
 * Sets up the launcher screen and ties each of its five buttons to one screen class. A tap starts
 * that screen with an explicit Intent built from the title screen's own context.
 */
package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.meldedex.accordion.free.R;

/**
 * Title screen, the launcher. Each button opens its screen.
 */
public class Title extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hardware volume keys on this screen change the music stream, not the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.title);
		
		findViewById(R.id.newGameButton).setOnClickListener(new ScreenListener(Game.class));
		findViewById(R.id.statsButton).setOnClickListener(new ScreenListener(Stats.class));
		findViewById(R.id.optionsButton).setOnClickListener(new ScreenListener(Options.class));
		findViewById(R.id.rulesButton).setOnClickListener(new ScreenListener(Rules.class));
		findViewById(R.id.aboutButton).setOnClickListener(new ScreenListener(About.class));
	}
	
	private class ScreenListener implements View.OnClickListener {
		private Class<? extends Activity> screen;
		
		public ScreenListener(Class<? extends Activity> s) {
			screen = s;
		}
		
		public void onClick(View v) {
			// Title.this is used because inside the listener, this is the listener itself and not
			// a Context.
			startActivity(new Intent(Title.this, screen));
		}
	}
}
