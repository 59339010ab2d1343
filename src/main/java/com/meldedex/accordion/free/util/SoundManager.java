/*
 * Plays the game's short sound effects through a SoundPool and its longer music through a
 * MediaPlayer, from one lazily created shared instance. The constructor loads six clips, keyed by
 * the int constants, into a pool that sounds one stream at a time. Each call to instance re-reads
 * the sound and music switches from preferences, so fetching the instance again picks up any
 * change. Effects play at the current music-stream volume, and starting a song first stops any
 * song still playing.
 */
package com.meldedex.accordion.free.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import com.meldedex.accordion.free.R;

import java.util.HashMap;
import java.util.Random;

public class SoundManager {
	
	/**
	 * These constants are the keys under which the constructor stores the loaded clips in
	 * mSoundPoolMap.
	 */
	public static final int DEAL = 0;
	public static final int WIN1 = 1;
	public static final int WIN2 = 2;
	public static final int WIN3 = 3;
	public static final int WIN4 = 4;
	public static final int TITLE = 5;
	
	/**
	 * The instance is created on the first call and is not guarded against two threads creating it
	 * at once.
	 */
	private static SoundManager _INSTANCE = null;
	   
	private SoundPool mSoundPool; 
	private AudioManager  mAudioManager;
	private Context       mContext;
	private MediaPlayer mediaPlayer;
	private boolean soundEnabled;
	private boolean musicEnabled;

	private HashMap<Integer, Integer> mSoundPoolMap; 
	
	/**
	 * Only the first caller's Context is stored; later Contexts are used only to read the two
	 * switches, which default to on.
	 */
	public static SoundManager instance(Context theContext) {
	    if (_INSTANCE == null) {
	    	_INSTANCE = new SoundManager(theContext);
	    }
	    SharedPreferences options = theContext.getSharedPreferences(Constants.PACKAGE, Context.MODE_PRIVATE);
		_INSTANCE.soundEnabled = options.getBoolean(Constants.OPTS_SOUND, true);
		_INSTANCE.musicEnabled = options.getBoolean(Constants.OPTS_MUSIC, true);
	    
	    return _INSTANCE;
	}
	
	@SuppressWarnings("deprecation")
	private SoundManager(Context theContext) { 
	  mContext = theContext;
	  // Because the pool allows one stream, starting a new effect can cut off the one already
	  // playing.
	  mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	  mSoundPoolMap = new HashMap<Integer, Integer>(); 
	  mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	  addSound( DEAL, R.raw.deal );
	  addSound( WIN1, R.raw.win1 );
	  addSound( WIN2, R.raw.win2 );
	  addSound( WIN3, R.raw.win3 );
	  addSound( WIN4, R.raw.win4 );
	  addSound( TITLE, R.raw.title );
	} 

	public void addSound(int Index,int SoundID)
	{
		// The map stores the sample id that load returns; loading runs in the background, so a
		// play right after it may stay silent.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1)); 
	} 

	public void playSound(int index) {
		if( soundEnabled ) {
			// The stream's volume as a share of its maximum, the 0 to 1 that play expects.
			float streamVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
			// The index must be one of the six constants, because any other key returns null,
			// which cannot be unboxed to an int; the arguments set priority 1, no looping and
			// normal playback rate.
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	    	// This pause blocks the calling thread for 40 ms after each effect.
	    	SystemClock.sleep(40);
		}
	}
	
	public void playWinSong() {
		if( musicEnabled ) {
			final Random r = new Random();
		    // nextInt(4) returns 0 to 3, which selects one of the four win tracks.
		    final int index = r.nextInt( 4 );
		    int[] wins = { R.raw.win1, R.raw.win2, R.raw.win3, R.raw.win4 };
		    playSong( wins[ index ] );
		}
	}
	
	public void playSong(int SongID) {
		if( musicEnabled ) {
		    killSong();
		    mediaPlayer = MediaPlayer.create(mContext, SongID);
		    // create returns null when the player cannot be made, and in that case no song plays.
		    if( mediaPlayer != null ) {
		    	mediaPlayer.start();
		    	mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    		@Override
		    		public void onCompletion(MediaPlayer mp) {
		    			// This releases the player when the track ends, but the field still refers
		    			// to it.
		    			mp.release();
		    		}
	    	 	});
		    }
		}
	}
	
	public void killSong() {
		try {
			// Before any song has played the field is null, and a released player may throw here;
			// in either case the exception is caught and ignored.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
		}
	}
}
