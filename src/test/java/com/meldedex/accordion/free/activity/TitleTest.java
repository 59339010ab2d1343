/*
 * Starts screens the way a user does. The title screen's button fires an intent, the test checks
 * the intent's target class, then builds that screen from the same intent. open and prefs are
 * shared by the other test classes. open resets SoundManager's singleton first, so every screen
 * begins with a new one.
 */
package com.meldedex.accordion.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.util.Constants;
import com.meldedex.accordion.free.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The start: the launcher from the manifest, and each screen as its button opens it. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	/** Opens a screen as the title screen's button does, in a fresh process. */
	static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
		// SoundManager's singleton would otherwise keep an earlier test's Context.
		ReflectionHelpers.setStaticField(SoundManager.class, "_INSTANCE", null);
		// setup runs the activity through create, start and resume and makes it visible, so
		// performClick reaches the listeners.
		Title title = Robolectric.buildActivity(Title.class).setup().get();
		title.findViewById(button).performClick();
		// Robolectric records started intents instead of launching them, and the next one is the
		// button's.
		Intent started = shadowOf(title).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup();
	}

	/** The game's one preferences file: options and statistics. */
	static SharedPreferences prefs() {
		// Mode 0 opens the file in private mode, and the file is named by Constants.PACKAGE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PACKAGE, 0);
	}

	@Test
	public void launcherOpensEachScreenFromItsButton() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, so this test covers whatever
		// class the manifest declares.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity title = Robolectric.buildActivity(launcher, launch).setup().get();

		int[] buttons = { R.id.newGameButton, R.id.statsButton, R.id.optionsButton, R.id.rulesButton, R.id.aboutButton };
		Class<?>[] screens = { Game.class, Stats.class, Options.class, Rules.class, About.class };
		for (int i = 0; i < buttons.length; i++) {
			title.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(title).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Building each screen from its intent checks that it can be created from the intent
			// the button sends.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
		}
	}

	@Test
	public void newGameOpensUpgradeThroughItsAction() {
		Game game = open(R.id.newGameButton, Game.class).get();
		// The start made while the game was set up may already have asked for Upgrade.
		Intent upgrade = shadowOf(game).getNextStartedActivity();
		// One start in four asks for the upgrade screen; the draw is not seeded.
		for (int i = 0; upgrade == null && i < 200; i++) {
			game.start();
			upgrade = shadowOf(game).getNextStartedActivity();
		}
		// Resolving the intent checks its action against the manifest, and the activity found must
		// be Upgrade.
		ResolveInfo info = game.getPackageManager().resolveActivity(upgrade, 0);
		assertEquals(Upgrade.class.getName(), info.activityInfo.name);
		Robolectric.buildActivity(Upgrade.class, upgrade).setup();
	}
}
