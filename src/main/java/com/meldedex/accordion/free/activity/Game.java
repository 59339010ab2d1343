/*
 * Runs a game of Accordion solitaire on one screen. A shuffled 52-card deck is dealt into a
 * horizontal row of card views, and the player taps a card and then a stack one or three places to
 * its left to place it there when suit or rank match. The row's child views are the game state:
 * move, undo, findMove and noMoreMoves all read positions straight from that LinearLayout, while
 * the deck list holds only the cards not yet dealt. Taps go through CardSelectionListener into
 * setSelectedCard or move, and deal, dealAll and move each check for a stuck position before
 * opening the end dialog. updateStats turns the final stack count into stored totals, streak,
 * score and title.
 */
package com.meldedex.accordion.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldedex.accordion.free.R;
import com.meldedex.accordion.free.ui.Card;
import com.meldedex.accordion.free.ui.GameOverDialog;
import com.meldedex.accordion.free.util.Constants;
import com.meldedex.accordion.free.util.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Game extends Activity {
	/**
	 * Drawable ids in suit blocks of 13 (clubs, diamonds, hearts, spades), each running ace to
	 * king. getImageResource computes indexes into this exact order, so reordering the array
	 * changes which face each card shows.
	 */
	private static int[] CARD_ICONS = {R.drawable.clubs_a_150, R.drawable.clubs_2_150, R.drawable.clubs_3_150, R.drawable.clubs_4_150,
		R.drawable.clubs_5_150, R.drawable.clubs_6_150, R.drawable.clubs_7_150, R.drawable.clubs_8_150, R.drawable.clubs_9_150, 
		R.drawable.clubs_10_150, R.drawable.clubs_j_150, R.drawable.clubs_q_150, R.drawable.clubs_k_150, R.drawable.diamonds_a_150, 
		R.drawable.diamonds_2_150, R.drawable.diamonds_3_150, R.drawable.diamonds_4_150, R.drawable.diamonds_5_150, R.drawable.diamonds_6_150, 
		R.drawable.diamonds_7_150, R.drawable.diamonds_8_150, R.drawable.diamonds_9_150, R.drawable.diamonds_10_150, R.drawable.diamonds_j_150, 
		R.drawable.diamonds_q_150, R.drawable.diamonds_k_150, R.drawable.hearts_a_150, R.drawable.hearts_2_150, R.drawable.hearts_3_150, 
		R.drawable.hearts_4_150, R.drawable.hearts_5_150, R.drawable.hearts_6_150, R.drawable.hearts_7_150, R.drawable.hearts_8_150, 
		R.drawable.hearts_9_150, R.drawable.hearts_10_150, R.drawable.hearts_j_150, R.drawable.hearts_q_150, R.drawable.hearts_k_150, 
		R.drawable.spades_a_150, R.drawable.spades_2_150, R.drawable.spades_3_150, R.drawable.spades_4_150, R.drawable.spades_5_150, 
		R.drawable.spades_6_150, R.drawable.spades_7_150, R.drawable.spades_8_150, R.drawable.spades_9_150, R.drawable.spades_10_150, 
		R.drawable.spades_j_150, R.drawable.spades_q_150, R.drawable.spades_k_150};
	/**
	 * Cards not yet dealt; index 0 is the next card dealt. Its size is part of the end-of-game
	 * test in noMoreMoves.
	 */
	private List<Card> deck;
	
	private LinearLayout accordion;
	private TextView cardsRemainingDisplay;
	private TextView stacksDisplay;
	private HorizontalScrollView scroller;
	private Button dealButton;
	private Button undoButton;
	private Button hintButton;
	/**
	 * The card tapped first, or null when nothing is selected.
	 */
	private Card selectedCard;
	private Card targetCard;
	/**
	 * Snapshot of the last move for a single undo step: the covered card, the moved card and both
	 * positions. It only matches the row while the undo button is enabled, which is why deal turns
	 * that button off.
	 */
	private Card undoCoveredCard;
	private Card undoMovedCard;
	private int undoSourceIndex;
	private int undoDestinationIndex;
	
	/**
	 * Slot 0 holds the card one stack left of the selection and slot 1 the card three stacks left.
	 * clearSelectedCard removes their highlights but leaves the references in place.
	 */
	private Card[] hilightedCards = new Card[2];
	
	public SoundManager soundManager;
	
	public boolean hasUsedFinalUndo = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Makes the hardware volume keys adjust the music stream while this screen is showing.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.game);
        
        initialize();
    }

	
	/**
	 * Binds views and button listeners, applies the stored background choice, then starts a game.
	 * Undo starts disabled because no move exists to reverse.
	 */
	private void initialize() {
		accordion = (LinearLayout) findViewById(R.id.accordion);
		stacksDisplay = (TextView)findViewById(R.id.stacksDisplay);
		cardsRemainingDisplay = (TextView)findViewById(R.id.cardsRemainingDisplay);
		scroller = (HorizontalScrollView)findViewById(R.id.scroller);
		dealButton = (Button)findViewById(R.id.dealButton);		
		dealButton.setOnClickListener(new DealListener());		
		
		undoButton = (Button)findViewById(R.id.undoButton);
		undoButton.setOnClickListener(new UndoListener());
		
		hintButton = (Button)findViewById(R.id.hintButton);
		hintButton.setOnClickListener(new HintListener());
		
		enableUndoButton(false);
		
		final LinearLayout bgLayout = (LinearLayout)findViewById(R.id.tableBackground); 
		SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
		// Stored values 0, 1 and 2 select bg1 to bg3; any other value leaves the layout's own
		// background.
		int prefBackground = stats.getInt(Constants.OPTS_BACKGROUND, 0);
		if(prefBackground == 0){
			bgLayout.setBackgroundResource(R.drawable.bg1);
		}
		if(prefBackground == 1){
			bgLayout.setBackgroundResource(R.drawable.bg2);
		}
		if(prefBackground == 2){
			bgLayout.setBackgroundResource(R.drawable.bg3);
		}
	    
	    
	    AnimationSet set = new AnimationSet(true);
	    Animation animation = new TranslateAnimation(
	    	TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
	        TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
	        0.0f);
	    animation.setDuration(1500);  // animation duration
	    animation.setZAdjustment(Animation.ZORDER_TOP);
	    set.addAnimation(animation);
			
		start();
	}
	
	private void enableUndoButton(boolean enable) {
		undoButton.setEnabled(enable);
	}

	/**
	 * Resets the table for a new game. nextInt(4) returns 0 to 3, so the extra activity starts on
	 * roughly one call in four.
	 */
	public void start() {
		Random r = new Random();
		int i = r.nextInt(4);
		if(i==0){
			Intent upgrade = new Intent("com.meldedex.accordion.free.activity.Upgrade");
	        startActivity(upgrade);
		}
		soundManager = SoundManager.instance(getBaseContext());
		hasUsedFinalUndo = false;
		// Drops the previous game's views; fresh Card objects are built in createAndShuffleDeck.
		accordion.removeAllViews();
		dealButton.setEnabled(true);
		createAndShuffleDeck();
		SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
		// Mode 0 deals four cards and leaves the rest to the Deal button; any other value lays out
		// all 52 at once.
		int mode = stats.getInt(Constants.OPTS_MODE, 0);
		if(mode == 0){
			deal(4);
			stacksDisplay.setText(Constants.S_4STACKS);
		}
		else{
			dealAll();
			stacksDisplay.setText(Constants.S_52STACKS);
		}
		
	}

	/**
	 * Builds ACE to KING for four suit values, so the deck holds 52 cards.
	 */
	private void createAndShuffleDeck() {
		deck = new ArrayList<Card>(52);
		
		int[] suits = new int[4];
		suits[0] = Card.DIAMONDS;
		suits[1] = Card.HEARTS;
        suits[2] = Card.CLUBS;
        suits[3] = Card.SPADES;
        
     // create the deck
        for (int i = 0; i < suits.length; i++) {
            for (int j = Card.ACE; j <= Card.KING; j++) {
                // Each card gets the loop index i as its suit, and the same i goes to
                // getImageResource, so the face image and the suit used for matching come from one
                // number.
                Card c = new Card(getApplicationContext(), i, j, getImageResource(i, j));
                // Every card has its own listener bound to it, so the tap handler knows the card
                // without inspecting the clicked view.
                c.setOnClickListener(new CardSelectionListener(c));
                deck.add(c);
            }
        }

        Collections.shuffle(deck);
	}
	
	/*
	 * Returns index of card that has a legal move
	 * Returns -1 if no move
	 */
	private int findMove() {

		// Check each card position to see if we can move that card
		for (int i = 1; i < accordion.getChildCount(); i++) {
			// Position i may move onto i-1 or i-3. The first movable card from the left wins; for
			// example, with the row 5H 9C 9D, position 1 fails (9C against 5H) and position 2
			// matches 9C by rank, so 2 is returned.
			Card current = (Card) accordion.getChildAt(i);
			Card dest1 = (Card) accordion.getChildAt(i-1);
			if ((current.suit() == dest1.suit()) ||
					(current.number() == dest1.number()))
				return i;

			// Only from the fourth position onward is there a stack three places to the left.
			if (i >= 3) {
				Card dest2 = (Card) accordion.getChildAt(i-3);
				if ((current.suit() == dest2.suit()) ||
						(current.number() == dest2.number()))
					return i;
			}
		}
		return -1;
	}

	/**
	 * While cards remain to deal, the game can always continue, so the answer is false. Otherwise
	 * it runs the same scan as findMove and returns true only when no pair matches; a single-card
	 * row skips the loop and returns true.
	 */
	private boolean noMoreMoves() {
		
		if (deck.size() > 0)
			return false;
		else {
			// Check each card position to see if we can move that card
			for (int i = 1; i < accordion.getChildCount(); i++) {
				Card current = (Card) accordion.getChildAt(i);
				Card dest1 = (Card) accordion.getChildAt(i-1);
				if ((current.suit() == dest1.suit()) ||
						(current.number() == dest1.number()))
					return false;

				if (i >= 3) {
					Card dest2 = (Card) accordion.getChildAt(i-3);
					if ((current.suit() == dest2.suit()) ||
							(current.number() == dest2.number()))
						return false;
				}
			}
			return true;
		}
	}
	
	private HorizontalScrollView getScroller() {
		return scroller;
	}

	/**
	 * Moves up to cardsToDeal cards from the front of the deck to the right end of the row and
	 * stops quietly once the deck is empty. The sound plays only for one-card deals, so the
	 * opening four-card deal is silent.
	 */
	private void deal(int cardsToDeal) {
		for(int i=0; i<cardsToDeal; i++){
			if(!deck.isEmpty()){
				if(cardsToDeal == 1){
					soundManager.playSound(SoundManager.DEAL);
				}
				Card dealtCard = deck.remove(0);
				accordion.addView(dealtCard);
			}
		}
		
		// Dealing shifts what the saved undo positions refer to, so undo is turned off.
		enableUndoButton(false);
		
		accordion.requestLayout();
		
		updateRemainingCardsLabel();
		updateStacksLabel();
		
		// The scroll is posted 100 ms later so it runs after the requested layout has measured the
		// new card, letting fullScroll reach the new right end.
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() { 
			public void run()
			{
				getScroller().fullScroll(View.FOCUS_RIGHT);
	         } 
	    }, 100L);
		
		// Once the deck is empty, the Deal button is disabled, and the game ends only if no move
		// remains.
		if(deck.size() == 0){
			dealButton.setEnabled(false);
			if(noMoreMoves()){
				gameOver();
			}
		}
		
		// The highlighted neighbours of a selection may no longer be one or three places away
		// after a deal, so the selection is dropped.
		clearSelectedCard();
	}
	
	/**
	 * Needs a full 52-card deck, because remove(0) throws once the list is empty.
	 */
	private void dealAll() {
		for(int i=0; i<4; i++){
			soundManager.playSound(SoundManager.DEAL);
		}
		for(int i=0; i<52; i++){
			Card dealtCard = deck.remove(0);
			accordion.addView(dealtCard);
		}
		
		
		accordion.requestLayout();
		
		updateRemainingCardsLabel();
		updateStacksLabel();
		
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() { 
			public void run()
			{
				getScroller().fullScroll(View.FOCUS_RIGHT);
	         } 
	    }, 100L);
		
		dealButton.setEnabled(false);
		if(noMoreMoves()){
			gameOver();
		}
		
		clearSelectedCard();
	}

	/**
	 * Places the card at chosenPosition onto destinationPosition. Three cases show the same toast
	 * and change nothing: a destination to the right, a gap other than 1 or 3, or no suit or rank
	 * match.
	 */
	private void move(int chosenPosition, int destinationPosition) {
		Toast invalidMoveToast = Toast.makeText(getApplicationContext(), "Invalid Move", Toast.LENGTH_SHORT);
		if(destinationPosition > chosenPosition){
			invalidMoveToast.show();
			return;
		}
		
		// For example, a card at position 5 may only go to position 4 or position 2.
		boolean validDistance = ((destinationPosition == chosenPosition - 1) ||
				(destinationPosition == chosenPosition - 3));
		
		if (!validDistance) {
			invalidMoveToast.show();
			return;
		}
		
		Card chosenCard = (Card)accordion.getChildAt(chosenPosition);
		Card destinationCard = (Card)accordion.getChildAt(destinationPosition);
		
		boolean validMatch = ((chosenCard.suit() == destinationCard.suit()) ||
				(chosenCard.number() == destinationCard.number()));
		
		if (!validMatch) {
			invalidMoveToast.show();
			return;
		}
		
		// We made it here so it's a valid move!
		
		// Save the info necessary for undo
		this.undoCoveredCard = (Card)accordion.getChildAt(destinationPosition);
		this.undoMovedCard = (Card)accordion.getChildAt(chosenPosition);
		this.undoSourceIndex = chosenPosition;
		this.undoDestinationIndex = destinationPosition; 
		
		soundManager.playSound(SoundManager.DEAL);
		
		// The chosen card is removed first because it lies to the right, so destinationPosition
		// still points at the target. Example: with row A B C D, moving 3 onto 0 gives A B C, then
		// B C, then D B C.
		accordion.removeViewAt(chosenPosition);
		accordion.removeViewAt(destinationPosition);
		
		accordion.addView(chosenCard, destinationPosition);
		
		updateStacksLabel();
		
		enableUndoButton(true);
		
		// Every move, including the last possible one, is followed by a check for the end of the
		// game.
		if(noMoreMoves() || Constants.DEBUG_QUICK_GAME){
			gameOver();
		}
		
	}

	/**
	 * Builds the count and suffix; a count of exactly 1 gets no plural suffix.
	 */
	private void updateStacksLabel() {
		String newLabel = String.valueOf(accordion.getChildCount()) + Constants.S_STACK;
		if(accordion.getChildCount() != 1){
			newLabel += Constants.S_PLURAL;
		}
		stacksDisplay.setText(newLabel);
		
	}

	/**
	 * S_PLURAL is added after S_CARD for counts other than one, and after S_REMAIN only for a
	 * count of one, so the two words agree in number.
	 */
	private void updateRemainingCardsLabel() {
		String newLabel = String.valueOf(deck.size()) + Constants.S_CARD;
		if(deck.size() != 1){
			newLabel += Constants.S_PLURAL;
		}
		newLabel += Constants.S_REMAIN;
		if(deck.size() == 1){
			newLabel += Constants.S_PLURAL;
		}
		cardsRemainingDisplay.setText(newLabel);		
	}
	
	/**
	 * Both winning branches play the win song; the losing branch plays nothing.
	 */
	private void gameOver(){
		// A single stack gives a SUPER_WIN dialog. More than five stacks gives GAME_OVER with the
		// stored streak. Two to five stacks gives WIN with the stack count.
		if(accordion.getChildCount() == 1){
			soundManager.playWinSong();
			GameOverDialog dialog = new GameOverDialog(this, GameOverDialog.SUPER_WIN, 1);
			dialog.show();
		}else if((accordion.getChildCount() > 5) || (Constants.DEBUG_QUICK_GAME && (accordion.getChildCount() > 5))){
			SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
			GameOverDialog dialog = new GameOverDialog(this, GameOverDialog.GAME_OVER, stats.getInt(Constants.STAT_STREAK, 0));
			dialog.show();
		}else{
			soundManager.playWinSong();
			GameOverDialog dialog = new GameOverDialog(this, GameOverDialog.WIN, accordion.getChildCount());
			dialog.show();
		}
		
	}
	
	/**
	 * With Constants.FREE set, it only shows a toast. Otherwise it scrolls the first movable card
	 * from findMove into view, selects it so its targets are highlighted, and clears the selection
	 * 650 ms later.
	 */
	private void hint(){
		if(Constants.FREE){
			Toast t = Toast.makeText(getApplicationContext(), "Not available in Free Version", Toast.LENGTH_SHORT);
			t.show();
		}else{
			int cardToMove = findMove();
			if(cardToMove == -1){
				Toast.makeText(getApplicationContext(), "No Moves", Toast.LENGTH_SHORT).show();
			}else{
				// Scroll to the movable card and select it briefly
				Card hintCard = (Card)accordion.getChildAt(cardToMove);
				// getDrawingRect gives the card's bounds in its own coordinates, which is what
				// requestChildRectangleOnScreen expects, so the whole card scrolls into view.
				Rect r = new Rect();
				hintCard.getDrawingRect(r);
				getScroller().requestChildRectangleOnScreen(hintCard, r, false);
				clearSelectedCard();
				this.setSelectedCard(hintCard);

				Handler h = new Handler();
				h.postDelayed(new Runnable(){
					public void run() {
						clearSelectedCard();
					}
				}, 650);
			}
		}
	}
	
	/**
	 * With FREE set, undo goes ahead only when noMoreMoves is true. Otherwise it returns false
	 * after a toast.
	 */
	public boolean undo() {
		if(Constants.FREE && !noMoreMoves()){
			Toast t = Toast.makeText(getApplicationContext(), "Not available in Free Version", Toast.LENGTH_SHORT);
			t.show();
			return false;
		}
		
		soundManager.playSound(SoundManager.DEAL);
		
		// Inserting the covered card at its old index pushes the moved card one place right, so it
		// is removed, then reinserted at its source. Example: after D B C (source 3, destination
		// 0) the row becomes A D B C, then A B C, then A B C D.
		accordion.addView(undoCoveredCard, undoDestinationIndex);
		accordion.removeViewAt(undoDestinationIndex+1);
		
		accordion.addView(undoMovedCard, undoSourceIndex);
		updateStacksLabel();
		
		// Only one step can be undone, because the saved fields hold a single move.
		enableUndoButton(false);
		
		return true;
		
	}
	
	/**
	 * Every change goes through one editor and is written together by commit at the end. A row of
	 * five or fewer stacks counts as a win.
	 */
	public void updateStats() {
		SharedPreferences stats = getSharedPreferences(Constants.PACKAGE, MODE_PRIVATE);
		SharedPreferences.Editor statsEditor = stats.edit();
		
		statsEditor.putInt(Constants.STAT_TOTAL_GAMES, stats.getInt(Constants.STAT_TOTAL_GAMES, 0) + 1);
		
		boolean win = false;
		if(accordion.getChildCount() <= 5){
			win = true;
			statsEditor.putInt(Constants.STAT_TOTAL_WINS, stats.getInt(Constants.STAT_TOTAL_WINS, 0) + 1);			
		}
		
		// Best defaults to 52 and worst to 0, so the first recorded game sets both values.
		if(accordion.getChildCount() < stats.getInt(Constants.STAT_BEST_GAME, 52)){
			statsEditor.putInt(Constants.STAT_BEST_GAME, accordion.getChildCount());
		}
		if(accordion.getChildCount() > stats.getInt(Constants.STAT_WORST_GAME, 0)){
			statsEditor.putInt(Constants.STAT_WORST_GAME, accordion.getChildCount());
		}		
		
		// Update stats for wins1 - wins5
		int cardsRemaining = accordion.getChildCount(); 
		// Only rows of one to five stacks have a per-result counter; longer rows fall through the
		// switch.
		switch(cardsRemaining){
		case 1:
			statsEditor.putInt(Constants.STAT_WINS_1, stats.getInt(Constants.STAT_WINS_1, 0) + 1);
			break;
		case 2:
			statsEditor.putInt(Constants.STAT_WINS_2, stats.getInt(Constants.STAT_WINS_2, 0) + 1);
			break;
		case 3:
			statsEditor.putInt(Constants.STAT_WINS_3, stats.getInt(Constants.STAT_WINS_3, 0) + 1);
			break;
		case 4:
			statsEditor.putInt(Constants.STAT_WINS_4, stats.getInt(Constants.STAT_WINS_4, 0) + 1);
			break;
		case 5:
			statsEditor.putInt(Constants.STAT_WINS_5, stats.getInt(Constants.STAT_WINS_5, 0) + 1);
			break;
		}	
		
		// A win adds WIN_SCORES at the stack count and extends the streak. A loss resets the
		// streak to 0; a streak above 1 also updates the best streak if higher and adds streak
		// times STREAK_SCORE. For example, a streak of 3 ending adds 3 * STREAK_SCORE, while a
		// streak of 1 adds nothing.
		int newScore = stats.getInt(Constants.STAT_SCORE, 0);
		if(win){
			newScore += Constants.WIN_SCORES[cardsRemaining];
			statsEditor.putInt(Constants.STAT_STREAK, stats.getInt(Constants.STAT_STREAK, 0) + 1);
		}else{
			int streak = stats.getInt(Constants.STAT_STREAK, 0);
			if(streak > 1){
				if(streak > stats.getInt(Constants.STAT_BEST_STREAK, 0)){
					statsEditor.putInt(Constants.STAT_BEST_STREAK, streak);
				}
				newScore += (streak * Constants.STREAK_SCORE);
			}
			statsEditor.putInt(Constants.STAT_STREAK, 0);
		}
		
		statsEditor.putInt(Constants.STAT_SCORE, newScore);
		
		// The title rises at most one level per game, and only when the new score reaches the next
		// threshold; the length check stops at the last entry of TITLES.
		int currentTitle = stats.getInt(Constants.STAT_TITLE, 0);
		if(currentTitle < Constants.TITLES.length-1 && (newScore >= Constants.TITLE_POINTS[currentTitle+1])){
			statsEditor.putInt(Constants.STAT_TITLE, currentTitle+1);
		}
		
		// Commit the changes
		statsEditor.commit();
	}

	public Card getSelectedCard() {
		return selectedCard;
	}

	/**
	 * Marks value as selected and tags the stacks one and three places to its left as legal or
	 * illegal targets. value must be non-null; if it is not in the row, indexOfChild returns -1
	 * and both checks are skipped.
	 */
	public void setSelectedCard(Card value) {
		selectedCard = value;
		selectedCard.setSelected(true);
		selectedCard.invalidate();
		
		// Highlight all legal moves for the current selected card
		int selectedIdx = accordion.indexOfChild(value);
		
		// Start with stack behind selection
		if(selectedIdx > 0){
			Card c = (Card)accordion.getChildAt(selectedIdx - 1);
			boolean validMatch = ((value.suit() == c.suit()) ||
					(value.number() == c.number()));
			if (validMatch)
				c.setHilightedYes();
			else
				c.setHilightedNo();
			c.invalidate();
			hilightedCards[0] = c;
			
		}
		
		// Check three stacks behind selection
		if(selectedIdx > 2){
			Card c = (Card)accordion.getChildAt(selectedIdx - 3);
			boolean validMatch = ((value.suit() == c.suit()) ||
					(value.number() == c.number()));
			if (validMatch)
				c.setHilightedYes();
			else
				c.setHilightedNo();
			c.invalidate();
			hilightedCards[1] = c;
		}
		
		
	}
	
	/**
	 * Works when nothing is selected. It removes the selection mark and both target highlights.
	 */
	private void clearSelectedCard(){
		if (selectedCard != null) {
			selectedCard.setSelected(false);
			selectedCard.invalidate();
		}
		selectedCard = null;
		if (hilightedCards[0] != null) {
			hilightedCards[0].clearHilight();
			hilightedCards[0].invalidate();
		}
		if (hilightedCards[1] != null) {
			hilightedCards[1].clearHilight();
			hilightedCards[1].invalidate();
		}
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public Card getTargetCard() {
		return targetCard;
	}

	public void setTargetCard(Card value) {
		targetCard = value;
	}

	/**
	 * Looks up the row view by id on each call instead of returning the accordion field.
	 */
	public LinearLayout getAccordion() {
		return (LinearLayout)findViewById(R.id.accordion);
	}
	
	/**
	 * The index is a suit offset plus a rank offset. For example, DIAMONDS with number 2 takes the
	 * default branch: 13 + (2 - 1) = 14, which is diamonds_2_150 in CARD_ICONS.
	 */
	private static int getImageResource(int suit, int number) {
        final int CLUBS_OFFSET = 0, DIAMONDS_OFFSET = 13, HEARTS_OFFSET = 26, SPADES_OFFSET = 39;
        int iconIndex = 0;
        switch (suit) {
            case Card.HEARTS:
                iconIndex += HEARTS_OFFSET;
                break;
            case Card.DIAMONDS:
                iconIndex += DIAMONDS_OFFSET;
                break;
            case Card.CLUBS:
                iconIndex += CLUBS_OFFSET;
                break;
            case Card.SPADES:
                iconIndex += SPADES_OFFSET;
                break;
        }
        switch (number) {
            case Card.ACE:
                iconIndex += 0;
                break;
            case Card.JACK:
                iconIndex += 10;
                break;
            case Card.QUEEN:
                iconIndex += 11;
                break;
            case Card.KING:
                iconIndex += 12;
                break;
            default:
                // Ranks two to ten map a number n to offset n - 1; for example, 7 maps to 6.
                iconIndex += number - 1;
                break;
        }
        
        return CARD_ICONS[iconIndex];
    }
	
/**
 * A first tap selects the card, and tapping the same card again clears the selection. A tap on any
 * other card tries to move the selection onto it, then clears the selection whether or not the
 * move was valid.
 */
private class CardSelectionListener implements View.OnClickListener {

		private Card card;
		
		public CardSelectionListener(Card c) {
			card = c;
		}

		@Override
		public void onClick(View v) {
			if (getSelectedCard() == null)
				setSelectedCard(card);
			else {
				if (card == getSelectedCard()) {
					// user clicked same card
					clearSelectedCard();
					return;
				}
				setTargetCard(card);
				// Both positions are looked up at tap time, because earlier moves shift indexes in
				// the row.
				int selectedIndex = getAccordion().indexOfChild(getSelectedCard());
				int targetIndex = getAccordion().indexOfChild(getTargetCard());
				
				move(selectedIndex, targetIndex);
				clearSelectedCard();
			}
		}
		
	}

	
	/**
	 * Each tap deals a single card, which is also the only path that plays the deal sound in deal.
	 */
	private class DealListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			deal(1);
		}
	}
	
	private class HintListener implements View.OnClickListener {
		@Override
		public void onClick(View v){
			hint();
		}
	}
	
	private class UndoListener implements View.OnClickListener {
		@Override
		public void onClick(View v){
			// The boolean result of undo is not used here.
			undo();
		}
	}
	
}
