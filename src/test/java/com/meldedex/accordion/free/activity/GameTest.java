/*
 * Drives the Game screen through Robolectric, and each test opens it fresh with the title screen's
 * New Game button. Helpers reach the table LinearLayout, tap views by id, read labels and the
 * latest GameOverDialog, and read the sound manager's SoundPool and MediaPlayer fields by
 * reflection. lay deals the whole deck once for each opened game and keeps those Card views. It
 * then rebuilds the table from chosen codes, so a test can set up exact moves. The preferences
 * file shared with TitleTest carries options and statistics into and out of each game.
 */
package com.meldedex.accordion.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.meldedex.accordion.free.activity.TitleTest.prefs;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.ui.Card;
import com.meldedex.accordion.free.ui.GameOverDialog;
import com.meldedex.accordion.free.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game's jobs, through Game as the title screen's New Game button opens it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Game game;
	private List<Card> deck;
	private int songs;

	@Before
	public void registerSongs() {
		// Counts each media source the player is given, so tests can read songs to learn how many
		// songs were loaded. Each source gets a default MediaInfo so the shadow player can take
		// it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			songs++;
			return new ShadowMediaPlayer.MediaInfo();
		});
	}

	private void open() {
		game = TitleTest.open(R.id.newGameButton, Game.class).get();
		// Each new Game deals a new deck, so Card views cached from an earlier game must be
		// dropped here.
		deck = null;
	}

	private LinearLayout table() {
		return game.getAccordion();
	}

	private Card card(int i) {
		return (Card) table().getChildAt(i);
	}

	private String label(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		game.findViewById(id).performClick();
	}

	/** Deals out the deck, then lays the given cards ("H2", "SK", ...) as the table. */
	private void lay(String... cards) {
		if (deck == null) {
			// Tapping Deal until it disables puts every remaining card on the table. The 4 cards
			// shown at open plus the 48 dealt then make the whole 52-card deck.
			while (game.findViewById(R.id.dealButton).isEnabled()) {
				tap(R.id.dealButton);
			}
			deck = new ArrayList<>();
			for (int i = 0; i < table().getChildCount(); i++) {
				deck.add(card(i));
			}
		}
		// Cards not named are dropped. Each code is matched against the bracketed toString form
		// and added in the order given, so position i holds the ith code. An unknown code adds
		// nothing.
		table().removeAllViews();
		for (String code : cards) {
			for (Card c : deck) {
				if (c.toString().equals("[" + code + "]")) {
					table().addView(c);
				}
			}
		}
	}

	/**
	 * A move is two taps: the first selects the card at from, and the second picks the card at to
	 * as the target.
	 */
	private void move(int from, int to) {
		card(from).performClick();
		card(to).performClick();
	}

	private GameOverDialog dialog() {
		return (GameOverDialog) ShadowDialog.getLatestDialog();
	}

	private String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	private ShadowSoundPool sounds() {
		// These field names must match SoundManager's private fields, because they are read by
		// reflection.
		return shadowOf((SoundPool) ReflectionHelpers.getField(game.soundManager, "mSoundPool"));
	}

	private MediaPlayer song() {
		return ReflectionHelpers.getField(game.soundManager, "mediaPlayer");
	}

	/** What drawing the card shows, as Robolectric describes it. */
	private String drawn(Card c) {
		// Robolectric's canvas records draw calls as text, so callers search the result for
		// drawable names such as target_yes.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// A fixed 104 by 156 layout gives the card a size to draw into, whatever the table's own
		// layout did.
		c.layout(0, 0, 104, 156);
		c.draw(canvas);
		return shadowOf(canvas).getDescription();
	}

	@Test
	public void dealLaysOneCardWithItsSoundUntilTheDeckIsOut() {
		open();
		// A new game opens with four cards already on the table.
		assertEquals(4, table().getChildCount());
		assertEquals("48 cards remain", label(R.id.cardsRemainingDisplay));
		assertFalse(sounds().wasResourcePlayed(R.raw.deal));

		tap(R.id.dealButton);
		assertEquals(5, table().getChildCount());
		assertEquals("47 cards remain", label(R.id.cardsRemainingDisplay));
		assertEquals("5 stacks", label(R.id.stacksDisplay));
		assertTrue(sounds().wasResourcePlayed(R.raw.deal));

		// These 46 more deals bring the count from 47 down to 1.
		for (int i = 0; i < 46; i++) {
			tap(R.id.dealButton);
		}
		assertEquals("1 card remains", label(R.id.cardsRemainingDisplay));
		// Leave one card on the table that the last card can't match, so no move remains.
		boolean[][] seen = new boolean[4][14];
		for (int i = 0; i < table().getChildCount(); i++) {
			seen[card(i).suit()][card(i).number()] = true;
		}
		// The scan walks suits 0 to 3 and numbers 1 to 13 and stops at the first pair not on the
		// table. With one card still undealt, that pair is the last card.
		int suit = 0, number = 1;
		while (seen[suit][number]) {
			suit = number == 13 ? suit + 1 : suit;
			number = number == 13 ? 1 : number + 1;
		}
		Card keep = card(0);
		// This picks a table card that shares neither suit nor number with the last card. The
		// final deal then leaves two stacks with no legal move.
		for (int i = 0; keep.suit() == suit || keep.number() == number; i++) {
			keep = card(i);
		}
		table().removeAllViews();
		table().addView(keep);

		tap(R.id.dealButton);
		assertEquals("0 cards remain", label(R.id.cardsRemainingDisplay));
		assertFalse(game.findViewById(R.id.dealButton).isEnabled());
		assertTrue(dialog().isShowing());
		// Two stacks left at the end is worth 20 points.
		assertEquals("2 Stacks : +20 Points", dialogText(R.id.msg1));
	}

	@Test
	public void selectingMarksTheTargetsAndASecondTapClears() {
		open();
		// With four cards, card 3 can only move one to the left (card 2) or three to the left
		// (card 0). Card 1, two to the left, is never marked.
		card(3).performClick();
		assertTrue(card(3).isSelected());
		assertTrue(card(2).isHilighted());
		assertFalse(card(1).isHilighted());
		assertTrue(card(0).isHilighted());

		card(3).performClick();
		assertFalse(card(3).isSelected());
		assertFalse(card(2).isHilighted());
		assertFalse(card(0).isHilighted());
	}

	@Test
	public void targetMarkerTellsALegalMoveFromAnIllegalOne() {
		open();
		// H9 matches H2 by suit three to the left, so card 0 draws target_yes. D7 one to the left
		// shares nothing with H9, so it draws target_no, and S5 draws no marker.
		lay("H2", "S5", "D7", "H9");
		card(3).performClick();
		assertTrue(drawn(card(0)).contains("target_yes"));
		assertTrue(drawn(card(2)).contains("target_no"));
		assertFalse(drawn(card(1)).contains("target_"));
	}

	@Test
	public void cardMovesOntoAMatchOneOrThreeToTheLeft() {
		open();
		lay("S2", "H5", "D7", "H9", "S9");
		// The count is taken relative to this point, so only these three refusals are checked.
		int toasts = ShadowToast.shownToastCount();
		move(2, 0); // two to the left
		move(1, 0); // no match
		move(0, 1); // to the right
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
		assertEquals("Invalid Move", ShadowToast.getTextOfLatestToast());
		// The refused moves leave all five cards in place.
		assertEquals(5, table().getChildCount());
		assertEquals("[S2]", card(0).toString());

		move(4, 3); // same number, one to the left
		assertEquals("4 stacks", label(R.id.stacksDisplay));
		assertEquals("[S9]", card(3).toString());
		// After the first move the table is S2 H5 D7 S9. S9 lands on S2 and takes its place, and
		// the cards between keep their order.
		move(3, 0); // same suit, three to the left
		assertEquals("3 stacks", label(R.id.stacksDisplay));
		assertEquals("[S9]", card(0).toString());
		assertEquals("[H5]", card(1).toString());
	}

	@Test
	public void freeBuildRefusesHintAndUndoWhileMovesRemain() {
		open();
		// H3 onto H2 leaves H3 beside H4, which is still a legal move. So the game goes on and the
		// Undo button is enabled.
		lay("H2", "H3", "H4");
		move(1, 0);
		assertTrue(game.findViewById(R.id.undoButton).isEnabled());
		tap(R.id.undoButton);
		assertEquals("Not available in Free Version", ShadowToast.getTextOfLatestToast());
		assertEquals(2, table().getChildCount());
		ShadowToast.reset();
		tap(R.id.hintButton);
		assertEquals("Not available in Free Version", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameOverUndoesTheLastMoveOnce() {
		// A streak of 3 before this loss makes the dialog offer three bonus points.
		prefs().edit().putInt(Constants.STAT_STREAK, 3).commit();
		open();
		// Once H3 moves onto H2, no two of the six stacks that are one or three apart share a suit
		// or number. The game therefore ends as a loss.
		lay("H2", "H3", "S5", "H7", "D9", "HJ", "SK");
		move(1, 0);
		GameOverDialog over = dialog();
		assertEquals("Game Over", dialogText(R.id.title));
		assertEquals("End of Streak : +3 Bonus Points", dialogText(R.id.msg1));

		// The dialog's Undo puts the moved card back, giving seven stacks again with H2 and H3
		// apart.
		over.findViewById(R.id.undoButton).performClick();
		assertFalse(over.isShowing());
		assertEquals("7 stacks", label(R.id.stacksDisplay));
		assertEquals("[H2]", card(0).toString());
		assertEquals("[H3]", card(1).toString());

		// Making the same losing move again opens a new dialog with no Undo, so the offer comes
		// only once.
		move(1, 0);
		assertNotSame(over, dialog());
		assertNull(dialog().findViewById(R.id.undoButton));
	}

	@Test
	public void winShowsItsBadgeAndYesRecordsItAndDealsANewGame() {
		open();
		// H3 onto H2 leaves H3 S5 D9 with no move left. This counts as a three-stack win worth 15
		// points and shows the green badge.
		lay("H2", "H3", "S5", "D9");
		move(1, 0);
		assertEquals("You Win!", dialogText(R.id.title));
		assertEquals("3 Stacks : +15 Points", dialogText(R.id.msg1));
		ImageView badge = (ImageView) dialog().findViewById(R.id.icon);
		assertEquals(R.drawable.badge_green, shadowOf(badge.getDrawable()).getCreatedFromResId());
		MediaPlayer song = song();
		assertTrue(song.isPlaying());

		// Yes leaves the win song in the END state, which the shadow player reaches on release. It
		// also records the win and deals a new four-card game on the same screen.
		dialog().findViewById(R.id.yesButton).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
		assertEquals(1, prefs().getInt(Constants.STAT_WINS_3, 0));
		assertEquals(4, table().getChildCount());
		assertEquals("48 cards remain", label(R.id.cardsRemainingDisplay));
		assertFalse(game.isFinishing());
	}

	@Test
	public void aSongStartedOverAnotherPlaysOnWhenTheFirstWouldHaveEnded() {
		open();
		game.soundManager.playSong(R.raw.win1);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		// The second song starts 600 ms into the first and is checked 600 ms later, once the first
		// would have run out. The first song's completion must not stop it.
		game.soundManager.playSong(R.raw.win2);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(song().isPlaying());
	}

	@Test
	public void superWinAndLossRecordTheGameAndClose() {
		open();
		lay("H2", "H3");
		// H3 onto H2 leaves a single stack: a super win worth 30 points, with one song loaded.
		move(1, 0);
		assertEquals("SUPER WIN!", dialogText(R.id.title));
		assertEquals("Congratulations!\n1 Stack : +30 Points", dialogText(R.id.msg1));
		assertEquals(1, songs);
		dialog().findViewById(R.id.noButton).performClick();
		assertTrue(game.isFinishing());
		assertEquals(1, prefs().getInt(Constants.STAT_WINS_1, 0));

		open();
		lay("H2", "H3", "S5", "H7", "D9", "HJ", "SK");
		move(1, 0);
		// A loss with no streak shows an empty message line. Back closes the game and still counts
		// it, making two total games. songs stays at 1, so the loss loaded no song.
		assertEquals("", dialogText(R.id.msg1));
		dialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		assertEquals(2, prefs().getInt(Constants.STAT_TOTAL_GAMES, 0));
		assertEquals(1, songs);
	}

	@Test
	public void statsRecordWinsLossesStreaksAndTitles() {
		open();
		lay("H2", "H3", "S5");
		// updateStats is called directly, so the table as laid decides the result. Three stacks
		// count as a three-stack win worth 15 points.
		game.updateStats();
		SharedPreferences stats = prefs();
		assertEquals(1, stats.getInt(Constants.STAT_TOTAL_GAMES, 0));
		assertEquals(1, stats.getInt(Constants.STAT_TOTAL_WINS, 0));
		assertEquals(1, stats.getInt(Constants.STAT_WINS_3, 0));
		assertEquals(3, stats.getInt(Constants.STAT_BEST_GAME, 0));
		assertEquals(3, stats.getInt(Constants.STAT_WORST_GAME, 0));
		assertEquals(15, stats.getInt(Constants.STAT_SCORE, 0));
		assertEquals(1, stats.getInt(Constants.STAT_STREAK, 0));

		// A loss ends a streak of three: one bonus point a game in it, and a new best streak.
		stats.edit().putInt(Constants.STAT_STREAK, 3).commit();
		lay("H2", "H3", "S5", "H7", "D9", "HJ");
		game.updateStats();
		assertEquals(2, stats.getInt(Constants.STAT_TOTAL_GAMES, 0));
		assertEquals(1, stats.getInt(Constants.STAT_TOTAL_WINS, 0));
		assertEquals(3, stats.getInt(Constants.STAT_BEST_GAME, 0));
		assertEquals(6, stats.getInt(Constants.STAT_WORST_GAME, 0));
		// 15 + 3 = 18: only the streak bonus is added, and the loss itself adds no points.
		assertEquals(18, stats.getInt(Constants.STAT_SCORE, 0));
		assertEquals(0, stats.getInt(Constants.STAT_STREAK, 0));
		assertEquals(3, stats.getInt(Constants.STAT_BEST_STREAK, 0));
		assertEquals(0, stats.getInt(Constants.STAT_TITLE, 0));

		// The title rises one step, though the score passes two more thresholds.
		stats.edit().putInt(Constants.STAT_SCORE, 440).commit();
		// One stack adds 30 points, taking 440 to 470, and lowers the best game to 1.
		lay("H2");
		game.updateStats();
		assertEquals(470, stats.getInt(Constants.STAT_SCORE, 0));
		assertEquals(1, stats.getInt(Constants.STAT_TITLE, 0));
		assertEquals(1, stats.getInt(Constants.STAT_BEST_GAME, 0));
	}

	@Test
	public void tableBackgroundFollowsThePreference() {
		int[] backgrounds = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3 };
		for (int i = 0; i < backgrounds.length; i++) {
			// Saved indexes 0, 1 and 2 choose bg1, bg2 and bg3 for the table.
			prefs().edit().putInt(Constants.OPTS_BACKGROUND, i).commit();
			open();
			assertEquals(backgrounds[i],
					shadowOf(game.findViewById(R.id.tableBackground).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void optionsAreReadBackByTheNextGame() {
		ActivityController<Options> options = TitleTest.open(R.id.optionsButton, Options.class);
		// Each tap turns off an option that starts on. Destroying the Options screen saves the
		// choices for the next Game.
		options.get().findViewById(R.id.enableSoundsCheckBox).performClick();
		options.get().findViewById(R.id.enableMusicCheckBox).performClick();
		options.get().findViewById(R.id.highlightCheckBox).performClick();
		options.pause().stop().destroy();

		open();
		tap(R.id.dealButton);
		// With sounds off, dealing plays no deal sound.
		assertFalse(sounds().wasResourcePlayed(R.raw.deal));
		lay("H2", "S5", "D7", "H9");
		// With highlighting off, targets are still marked as hilighted, but the card draws no
		// target marker.
		card(3).performClick();
		assertTrue(card(0).isHilighted());
		assertFalse(drawn(card(0)).contains("target_"));
		card(3).performClick();
		lay("H2", "H3");
		move(1, 0);
		assertEquals("SUPER WIN!", dialogText(R.id.title));
		// With music off, even a super win loads no song.
		assertEquals(0, songs);
	}
}
