/*
 * Checks the Stats, Rules and About screens, each opened through the title screen. Stats are
 * seeded into the shared preferences file and read back both as labels and as bar widths. barWidth
 * measures, lays out and draws one bar into a 200 by 20 canvas and takes the right edge of the
 * first rectangle Robolectric recorded. Rules and About are compared with their string resources.
 */
package com.meldedex.accordion.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Stats, Rules and About screens as the title screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** How wide a stats bar draws itself in a view 200 pixels wide. */
	private static float barWidth(Activity stats, int id) {
		View bar = stats.findViewById(id);
		bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 200, 20);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		// The right edge of the first drawn rectangle is the bar's filled width, since the bar
		// starts at 0.
		return shadowOf(canvas).getDrawnRect(0).right;
	}

	@Test
	public void statsShowWhatIsRecorded() {
		TitleTest.prefs().edit()
				.putInt(Constants.STAT_TITLE, 2).putInt(Constants.STAT_SCORE, 230)
				.putInt(Constants.STAT_TOTAL_GAMES, 9).putInt(Constants.STAT_TOTAL_WINS, 7)
				.putInt(Constants.STAT_BEST_GAME, 1).putInt(Constants.STAT_WORST_GAME, 12)
				.putInt(Constants.STAT_STREAK, 1).putInt(Constants.STAT_BEST_STREAK, 4)
				.putInt(Constants.STAT_WINS_1, 2).putInt(Constants.STAT_WINS_2, 8).putInt(Constants.STAT_WINS_3, 4)
				.commit();
		Stats stats = TitleTest.open(R.id.statsButton, Stats.class).get();
		assertEquals("Novice", text(stats, R.id.titleLabel));
		assertEquals("230", text(stats, R.id.scoreLabel));
		assertEquals("9", text(stats, R.id.totalGamesLabel));
		// 7 wins in 9 games is 77.8%, shown rounded as 78%.
		assertEquals("7 (78%)", text(stats, R.id.totalWinsLabel));
		assertEquals("1 stack", text(stats, R.id.bestGameLabel));
		assertEquals("12 stacks", text(stats, R.id.worstGameLabel));
		assertEquals("1 game", text(stats, R.id.currentStreakLabel));
		assertEquals("4 games", text(stats, R.id.bestStreakLabel));
		// The largest count, 8 on blue, fills all 200 pixels, and the others scale to it. So 2 of
		// 8 gives 50, 4 of 8 gives 100, and bars with no count draw at 0.
		assertEquals(50f, barWidth(stats, R.id.gold_bar), 0f);
		assertEquals(200f, barWidth(stats, R.id.blue_bar), 0f);
		assertEquals(100f, barWidth(stats, R.id.green_bar), 0f);
		assertEquals(0f, barWidth(stats, R.id.orange_bar), 0f);
		assertEquals(0f, barWidth(stats, R.id.pink_bar), 0f);
	}

	@Test
	public void statsWithNothingRecorded() {
		// With nothing recorded, title 0 reads Newbie, no games gives 0% instead of a division by
		// zero, and best game shows no value yet.
		Stats stats = TitleTest.open(R.id.statsButton, Stats.class).get();
		assertEquals("Newbie", text(stats, R.id.titleLabel));
		assertEquals("0 (0%)", text(stats, R.id.totalWinsLabel));
		assertEquals("None yet", text(stats, R.id.bestGameLabel));
		assertEquals("0 games", text(stats, R.id.currentStreakLabel));
		assertEquals(0f, barWidth(stats, R.id.gold_bar), 0f);
	}

	@Test
	public void rulesShowTheRules() {
		Rules rules = TitleTest.open(R.id.rulesButton, Rules.class).get();
		// The rule texts are found by walking down from the content frame: the layout root, its
		// first child, then children 0 and 2 of that page.
		ViewGroup content = (ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup page = (ViewGroup) content.getChildAt(0);
		assertEquals(rules.getString(R.string.rules1), ((TextView) page.getChildAt(0)).getText().toString());
		assertEquals(rules.getString(R.string.rules2), ((TextView) page.getChildAt(2)).getText().toString());
	}

	@Test
	public void aboutShowsTheVersionAndLinksThatTakeTaps() {
		About about = TitleTest.open(R.id.aboutButton, About.class).get();
		assertEquals("Version: 1.1.6 (121026 FREE)", text(about, R.id.versionLabel));
		assertEquals(about.getString(R.string.about1), text(about, R.id.aboutText));
		TextView links = (TextView) about.findViewById(R.id.aboutText2);
		// LinkMovementMethod is what makes the link span respond to taps.
		assertTrue(links.getMovementMethod() instanceof LinkMovementMethod);
		Spanned shown = (Spanned) links.getText();
		// The second About text holds exactly one link.
		assertEquals(1, shown.getSpans(0, shown.length(), URLSpan.class).length);
	}
}
