package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.meldedex.accordion.free.R;

/**
 * Upgrade screen, opened by its action from Game.start. It only shows what the full version adds.
 */
public class Upgrade extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.upgrade);
	}
}
