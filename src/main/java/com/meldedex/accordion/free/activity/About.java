/*
 * Shows an about screen that builds a version label from two constants and displays the about text
 * with tappable links in light blue.
 */
package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.util.Constants;

public class About extends Activity{
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the music stream while this screen is open.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.about);
		TextView versionNumber = (TextView)findViewById(R.id.versionLabel);
		versionNumber.setText("Version: " + Constants.VERSION_MAJOR + " (" + Constants.VERSION_MINOR + ")");
		TextView aboutText = (TextView)findViewById(R.id.aboutText2);
		// Without this movement method, links in the text are drawn but do not respond to taps.
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());
		aboutText.setText(R.string.about2);
		aboutText.setLinkTextColor(Color.rgb(98, 212, 247));
		
	}
}
