/*
 * Shows the static rules layout, with the volume keys routed to the music stream while it is open.
 */
package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import com.meldedex.accordion.free.R;

public class Rules extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.rules);
	}
}
