/*
 * Opens the Options screen through the title screen and checks its controls against the shared
 * preferences file. The controls show the saved values when the screen opens. The tests show that
 * taps reach the file only after the controller runs pause, stop and destroy. Choices the free
 * build refuses are neither shown nor saved, and clearing statistics waits for a confirming
 * dialog.
 */
package com.meldedex.accordion.free.activity;

import static com.meldedex.accordion.free.activity.TitleTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Options screen as the title screen opens it, in the free build. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private ActivityController<Options> options;

	private void open() {
		options = TitleTest.open(R.id.optionsButton, Options.class);
	}

	private void tap(int id) {
		options.get().findViewById(id).performClick();
	}

	private boolean on(int id) {
		return ((CompoundButton) options.get().findViewById(id)).isChecked();
	}

	private boolean selected(int id) {
		return options.get().findViewById(id).isSelected();
	}

	@Test
	public void showsWhatIsSavedAndSavesChangesOnClose() {
		// Only sound off and background 2 are saved. The rest show their defaults: music and
		// highlight on and the four-card deal. The saved index 2 selects the bg3 thumbnail.
		prefs().edit().putBoolean(Constants.OPTS_SOUND, false).putInt(Constants.OPTS_BACKGROUND, 2).commit();
		open();
		assertFalse(on(R.id.enableSoundsCheckBox));
		assertTrue(on(R.id.enableMusicCheckBox));
		assertTrue(on(R.id.highlightCheckBox));
		assertTrue(on(R.id.deal4Button));
		assertTrue(selected(R.id.bg3Thumb));

		tap(R.id.enableSoundsCheckBox);
		tap(R.id.highlightCheckBox);
		tap(R.id.bg1Thumb);
		assertTrue(selected(R.id.bg1Thumb));
		assertFalse(selected(R.id.bg3Thumb));
		// The file still holds the earlier false, so the tap has not been written yet.
		assertTrue(prefs().contains(Constants.OPTS_SOUND) && !prefs().getBoolean(Constants.OPTS_SOUND, true));

		// Closing writes every option, including mode 0 for the four-card deal and background 0
		// for bg1.
		options.pause().stop().destroy();
		assertTrue(prefs().getBoolean(Constants.OPTS_SOUND, false));
		assertFalse(prefs().getBoolean(Constants.OPTS_HILIGHT, true));
		assertEquals(0, prefs().getInt(Constants.OPTS_BACKGROUND, -1));
		assertEquals(0, prefs().getInt(Constants.OPTS_MODE, -1));
	}

	@Test
	public void freeBuildRefusesTheWholeDeckAndTheOtherBackgrounds() {
		open();
		// Each refused choice shows one toast, three in all, and the selection stays on the
		// four-card deal and bg1.
		int toasts = ShadowToast.shownToastCount();
		tap(R.id.dealDeckButton);
		tap(R.id.bg2Thumb);
		tap(R.id.bg3Thumb);
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
		assertEquals("Not available in Free Version", ShadowToast.getTextOfLatestToast());
		assertTrue(on(R.id.deal4Button));
		assertFalse(on(R.id.dealDeckButton));
		assertTrue(selected(R.id.bg1Thumb));
		assertFalse(selected(R.id.bg2Thumb) || selected(R.id.bg3Thumb));

		options.pause().stop().destroy();
		// The refused choices are not saved; the defaults are written instead.
		assertEquals(0, prefs().getInt(Constants.OPTS_MODE, -1));
		assertEquals(0, prefs().getInt(Constants.OPTS_BACKGROUND, -1));
	}

	@Test
	public void clearStatsAsksFirst() {
		// Music off is saved next to the stat, so the test can show that clearing stats leaves the
		// options alone.
		prefs().edit().putInt(Constants.STAT_TOTAL_GAMES, 5).putBoolean(Constants.OPTS_MUSIC, false).commit();
		open();
		tap(R.id.clearButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog's button handling runs through the main looper, so the looper is idled before
		// the file is read.
		ShadowLooper.idleMainLooper();
		assertEquals(5, prefs().getInt(Constants.STAT_TOTAL_GAMES, -1));

		tap(R.id.clearButton);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming removes the stat key, so the default of -1 comes back.
		assertEquals(-1, prefs().getInt(Constants.STAT_TOTAL_GAMES, -1));

		options.pause().stop().destroy();
		// Saving the options on close keeps music off and does not bring back the cleared stat.
		assertFalse(prefs().getBoolean(Constants.OPTS_MUSIC, true));
		assertEquals(-1, prefs().getInt(Constants.STAT_TOTAL_GAMES, -1));
	}
}
