/*
 * Runs a two-player, turn-based letter matching game on a card grid whose size depends on the
 * difficulty level. On entering, it builds the background, player bars, menus and the first
 * round's grid, then each turn follows the same loop: the active player taps a blinking label, the
 * cards turn to face them, they pick two cards, and the turn passes whether or not the pair
 * matched. Matched pairs score a point and are removed, and when the card menu empties the next
 * round's grid is built. After the last round the player with more points wins. Upper and lower
 * case modes play two rounds and mixed mode plays three. The static menus and dialog fields are
 * shared so that the static RemoveAlertExit can re-enable touch from outside this layer.
 */
package com.belrivan.alphabottemhdfree;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemAtlasFont;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A cocos2d layer holding all game state for one session. The player objects, the card grid and
 * the turn flags live here, and static fields expose the menus to other screens.
 */
public class HeadToHeadGameScreen extends CCLayer {
	private CCSprite spBackground;
	/**
	 * Static so that RemoveAlertExit and other screens can toggle touch on these menus.
	 * ccMenuCards holds the card items, ccMenuPlayers holds the two turn labels, and ccMenu holds
	 * the play-again, quit and main-menu buttons.
	 */
	public static CCMenu ccMenu, ccMenuCards, ccMenuPlayers;
	private CCSprite spP1Bar, spP2Bar;
	CCSprite spWinImage;
	private MatchFoundDisplay matchFoundDisplay;
	private CCMenuItemSprite itemPlayAgain, itemQuit, itemMainMenu;
	private Cards letters;
	private int maxCols;
	private CCSprite round;
	/**
	 * Grid of card menu items indexed [row][column], sized 4, 5 or 6 square by the level. In
	 * medium mode the centre cell [2][2] stays null, so every loop over it must skip nulls.
	 */
	private CCMenuItemLetter[][] letter;
	private CCMenuItemLabel itemP1, itemP2;
	private ArrayList<Card> cardsGrid;
	private ArrayList<Card> mixedCardGrid;
	/**
	 * Counts taps within the current turn. It goes 0, then 1 after the first card, then 2, and
	 * onLetter resets it to 0 after comparing the pair.
	 */
	private int nSelectedLetters;
	/**
	 * First card tapped this turn, kept so the second tap can be compared against it.
	 */
	private CCMenuItemLetter firstLetterSelected;
	private boolean bCongratScreen = false;
	private int nCountRound = 0;
	/**
	 * Static so that RemoveAlertExit can remove the alert without an instance.
	 */
	private static ExitScreen exitScreen, exitAlert;
	/**
	 * True from the moment a player starts a turn until their second card is tapped. The alert
	 * callbacks use it to decide whether the card menu should come back.
	 */
	private static boolean bPlaying = false;

	/**
	 * Adds a new game layer to the scene supplied by MainActivity and returns that scene for the
	 * director to run.
	 */
	public static CCScene scene() {
		CCScene scene = MainActivity.getScene();
		CCLayer layer = new HeadToHeadGameScreen();
		scene.addChild(layer);

		// return the scene
		return scene;
	}

	/**
	 * Records the game layer as current in MainActivity so that back-button handling and other
	 * code can tell which screen is showing.
	 */
	protected HeadToHeadGameScreen() {
		MainActivity.currentLayer = Layers.GAME_LAYER;
	}

	/**
	 * The UI is built here rather than in the constructor, so the layer is already attached when
	 * its children and actions are created. Touch is enabled only after everything exists.
	 */
	@Override
	public void onEnter() {
		super.onEnter();

		/**
		 * Initialize UI content
		 */
		initUIContent();

		setIsTouchEnabled(true);
	}

	/**
	 * Player1 plays from the bottom of the screen and Player2 from the top, which is rotated 180
	 * degrees. currPlayer always points at one of these two objects, and the other methods compare
	 * it by reference.
	 */
	private Player player1 = new Player(Player.Type.Player1);
	private Player player2 = new Player(Player.Type.Player2);
	private Player currPlayer = player1;

	/**
	 * Builds every node in a fixed order. The labels must exist before setPlayerScore runs, and
	 * the card menu must exist before showSelectedCards fills it. It also installs the back-button
	 * handler.
	 */
	private void initUIContent() {
		spBackground = CCSprite
				.sprite("game_screen/U_ARGameScreen.jpg");
		// 512,384 is the midpoint of a 1024 by 768 area, which every other coordinate in this
		// layer assumes.
		spBackground.setPosition(512f, 384f);
		this.addChild(spBackground,ZOrder.BACKGROUND);

		// The blue bar sits at the bottom for player 1 and the yellow bar at the top for player 2,
		// matching the label colours set below.
		spP1Bar = CCSprite.sprite("game_screen/U_ARbarBlue.png");
		spP2Bar = CCSprite.sprite("game_screen/U_ARbarYellow.png");
		spP1Bar.setPosition(CGPoint.ccp(512f, 33f));
		spP2Bar.setPosition(CGPoint.ccp(512f, 734f));

		// Cards start untouchable. Only onStartTurn enables them, so nobody can pick a card before
		// claiming the turn.
		ccMenuCards = CCMenu.menu();
		ccMenuCards.setPosition(CGPoint.getZero());
		ccMenuCards.setIsTouchEnabled(false);

		addChild(ccMenuCards);
		addChild(spP1Bar);
		addChild(spP2Bar);

		// Picks the set of cards for this game, which every grid builder reads through
		// letters.selectedCards.
		letters = new Cards();
		letters.setSelectedCards();

		itemP1 = CCMenuItemAtlasFont.item("Touch Here to Start Turn", this,
				"onStartTurn");
		itemP1.setPosition(CGPoint.ccp(512f, 34f));
		itemP1.setColor(ccColor3B.ccc3(255, 215, 0));
		itemP2 = CCMenuItemAtlasFont.item("Touch Here to Start Turn", this,
				"onStartTurn");
		itemP2.setPosition(CGPoint.ccp(512f, 734f));
		itemP2.setColor(ccColor3B.ccc3(0, 191, 255));
		// The top label is turned upside down so it reads correctly for the player sitting
		// opposite.
		itemP2.setRotation(180f); // Players

		itemPlayAgain = CCMenuItemSprite
				.item(CCSprite.sprite(CCTextureCache.sharedTextureCache()
						.addImage("game_screen/U_playAgainBtn.png")),
						CCSprite.sprite(CCTextureCache.sharedTextureCache()
								.addImage("game_screen/U_playAgainBtn.png")),
						this, "onPlayAgain");
		itemPlayAgain.setPosition(85f, 70f);
		itemPlayAgain.setScale(0.5f);
		// Play-again and quit stay hidden until setWinner shows them at the end of the match.
		itemPlayAgain.setVisible(false);

		itemQuit = CCMenuItemSprite.item(
				CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/mainmenuBtn2.png")), CCSprite
						.sprite(CCTextureCache.sharedTextureCache().addImage(
								"game_screen/mainmenuBtn2.png")), this, "OnQuit");
		itemQuit.setPosition(940f, 70f);
		itemQuit.setScale(0.5f);
		itemQuit.setVisible(false);


		// This button opens the exit dialog through exitGameScreen. setWinner hides it while the
		// result is shown.
		itemMainMenu = CCMenuItemSprite.item(CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_ARmmBtnUp.png")), 
											 CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage("game_screen/U_ARmmBtnDown.png")),this,"exitGameScreen");
		itemMainMenu.setPosition(976f, 384f);
		ccMenu = CCMenu.menu(itemPlayAgain, itemQuit, itemMainMenu);
		ccMenu.setPosition(CGPoint.getZero());

		// Called for its side effect of setting maxCols, which rotateImages and onExit use as
		// their loop bounds.
		getMaxCols();
		// Sets the opening prompt: currPlayer starts as player1, so the bottom label blinks and
		// the top one is disabled.
		setPlayerScore();
		ccMenuPlayers = CCMenu.menu(itemP1, itemP2);
		ccMenuPlayers.setPosition(CGPoint.getZero());

		addChild(ccMenuPlayers);
		addChild(ccMenu);
		showSelectedCards();
		
		
		/************ToExecInOnBack*********/

		MainActivity.setOnBackListener(new MainActivity.OnBackListener() {
			
			// When bCongratScreen is set, back goes straight to the main menu. Otherwise it opens
			// the same exit dialog as the on-screen button.
			@Override
			public void OnBack() {				
				if(bCongratScreen){
					if(Globals.bSounds)
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
					MainActivity.replaceSceneFade(MainMenuLayer.scene());
				}
				else
					exitGameScreen(null);
				
			}
		});
	
	}
	
	/**
	 * Pauses play by disabling all three menus and placing an ExitScreen above the game at z-order
	 * 5. The menus stay disabled until the dialog's own code re-enables them.
	 */
	public void exitGameScreen(Object sender)
	{
		MainActivity.currentLayer = Layers.PAUSE_LAYER;
		if(Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
		
		ccMenu.setIsTouchEnabled(false);
		ccMenuCards.setIsTouchEnabled(false);
		ccMenuPlayers.setIsTouchEnabled(false);
		
		// A new dialog is created on every call, and the static field holds only the latest one.
		exitScreen = new ExitScreen();
		exitScreen.setPosition(CGPoint.getZero());
		
		addChild(exitScreen,5);
	}

	/**
	 * Maps the level to the grid's side length: easy 4, medium 5, hard 6. An unknown level leaves
	 * maxCols unchanged.
	 */
	private int getMaxCols() {
		if (MainActivity.currLevelMode == LevelMode.EASY_MODE) {
			maxCols = 4;
		} else if (MainActivity.currLevelMode == LevelMode.MEDIUM_MODE) {
			maxCols = 5;
		} else if (MainActivity.currLevelMode == LevelMode.HARD_MODE) {
			maxCols = 6;
		}
		return maxCols;
	}

	/**
	 * Handler for both turn labels. It stops the blinking and replaces the prompt with scores. It
	 * then rotates the cards toward the current player and unlocks the card menu for two taps.
	 */
	public void onStartTurn(Object sender) {
		((CCMenuItemLabel) sender).stopAllActions();
		((CCMenuItemLabel) sender).setOpacity(256);

		itemP1.setString("Points: " + player1.getpoints() + "          Won: "
				+ player1.getWon());
		itemP2.setString("Points: " + player2.getpoints() + "          Won: "
				+ player2.getWon());
		rotateImages();
		ccMenuCards.setIsTouchEnabled(true);

		bPlaying = true;
	}

	/**
	 * Writes both score lines, then overwrites the current player's label with the start prompt,
	 * makes it blink and tappable, and disables the other player's label. changePlayer must set
	 * currPlayer before calling this.
	 */
	public void setPlayerScore() {

		itemP1.setString("Points: " + player1.getpoints() + "          Won: "
				+ player1.getWon());
		itemP2.setString("Points: " + player2.getpoints() + "          Won: "
				+ player2.getWon());

		// For example, if currPlayer is player2, the top label shows the prompt and blinks while
		// the bottom label keeps its score text and cannot be tapped.
		switch (currPlayer.type) {
		case Player1:
			itemP1.setString("Touch Here to Start Turn");
			setToBlink(itemP1);
			itemP2.setIsTouchEnabled(false);
			break;
		case Player2:
			itemP2.setString("Touch Here to Start Turn");
			itemP1.setIsTouchEnabled(false);
			setToBlink(itemP2);
			break;
		}
	}

	/**
	 * Holds the instruction sound chosen by showSelectedCards or the round-two builders. Zero
	 * means none has been picked yet, and once set the field keeps its value across rounds.
	 */
	private int nInstructionSound = 0;
	/**
	 * Shared random source that decides the face of each card in the mixed and sound grids, and
	 * which feedback sound plays.
	 */
	private Random rnd = new Random();

	/**
	 * Dispatches on card mode, level and MainActivity.currRound to the matching grid builder, then
	 * plays the instruction sound and shows the round banner. Mixed mode has three rounds. Round 1
	 * matches upper to lower case, and rounds 2 and 3 use the sound builders, which set their own
	 * instruction sound.
	 */
	private void showSelectedCards() {
		if (MainActivity.currCardMode == CardMode.LOWER_LETTERS || MainActivity.currCardMode == CardMode.UPPER_LETTERS) {

			if (MainActivity.currLevelMode == LevelMode.EASY_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateEasyLetters(); // Match the letters
					nInstructionSound = R.raw.findthelettersthatarethesame;
					break;
				case 2:
					cardsSortRoundTwo();
					if(MainActivity.currCardMode == CardMode.LOWER_LETTERS || MainActivity.currCardMode == CardMode.UPPER_LETTERS)
					nInstructionSound = R.raw.matchletteraudio;
					break;
				}
			} else if (MainActivity.currLevelMode == LevelMode.MEDIUM_MODE) {

				switch (MainActivity.currRound) {
				case 1:
					locateMediumLetters();
					nInstructionSound = R.raw.findthelettersthatarethesame;
					break;
				case 2:
					cardsMediumSortRoundTwo();
					if(MainActivity.currCardMode == CardMode.LOWER_LETTERS || MainActivity.currCardMode == CardMode.UPPER_LETTERS)
					nInstructionSound = R.raw.matchletteraudio;
					break;
				}
			} else if (MainActivity.currLevelMode == LevelMode.HARD_MODE) {

				switch (MainActivity.currRound) {
				case 1:
					locateHardLetters();
					nInstructionSound = R.raw.findthelettersthatarethesame;
					break;
				case 2:
				case 3:
					cardsHardSortRoundTwo();
					if(MainActivity.currCardMode == CardMode.LOWER_LETTERS || MainActivity.currCardMode == CardMode.UPPER_LETTERS)
					nInstructionSound = R.raw.matchletteraudio;
					break;
				}

			}

		} else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS) {

			if (MainActivity.currLevelMode == LevelMode.EASY_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateEasyMixedLetters(); // Single and Mixed cards
					nInstructionSound = R.raw.matchuppercasetolowercase;
					break;
				case 2: // 1st
				case 3: // 2nd
					cardsSortRoundTwo();
					break;
				}

			} else if (MainActivity.currLevelMode == LevelMode.MEDIUM_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateMediumMixedCards();
					nInstructionSound = R.raw.matchuppercasetolowercase;
					break;
				case 2: // 1st
				case 3: // 2nd
					cardsMediumSortRoundTwo();
					break;
				}

			} else if (MainActivity.currLevelMode == LevelMode.HARD_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateHardMixedCards();
					nInstructionSound = R.raw.matchuppercasetolowercase;
					break;
				case 2: // 1st
				case 3: // 2nd
					cardsHardSortRoundTwo();
					break;
				}

			}

		} // End Mixed Mode
		// Played after the builder so that the mixed-mode builders for rounds 2 and 3 can replace
		// nInstructionSound first.
		if(nInstructionSound != 0 && Globals.bSounds)
		SoundEngine.sharedEngine().playEffect(
				CCDirector.sharedDirector().getActivity(), nInstructionSound);
		// nCountRound counts the grids shown in this match and selects the round banner image.
		// onPlayAgain resets it to 0.
		nCountRound++;

		roundDisplayAnim();
	}

	// Level Modes
	public void CardsSortRound1() {
		// Fills a grid of 16, 24 or 36 slots for easy, medium or hard, placing two clones of each
		// selected card into random empty slots. The retry loop only ends when it finds an empty
		// slot, so selectedCards must hold no more than half as many cards as there are slots.
		int cardsGridSize = 16;
		switch (MainActivity.currLevelMode) {
		case LevelMode.EASY_MODE:
			cardsGridSize = 16;
			break;
		case LevelMode.MEDIUM_MODE:
			cardsGridSize = 24;
			break;
		case LevelMode.HARD_MODE:
			cardsGridSize = 36;
			break;
		}

		// The list is padded with nulls so that set() can target any index and null can mark a
		// free slot.
		cardsGrid = new ArrayList<Card>(cardsGridSize);

		for (int i = 0; i < cardsGridSize; i++) {
			cardsGrid.add(null);
		}

		// Each card is placed twice with separate clones, so the two copies are distinct objects
		// with the same letter.
		for (Card selectLetter : letters.selectedCards) {

			for (int chance = 1; chance <= 2; chance++) {
				boolean bLocated = false;

				// Rejection sampling: random slots are tried until a null one is found. As the
				// grid fills, more tries are needed.
				while (!bLocated) {
					int nPosition = (int) CardsRandom.rand(0, cardsGridSize - 1);

					if (cardsGrid.get(nPosition) == null) // Empty Slot
					{
						
						bLocated = true;
						cardsGrid.set(nPosition, selectLetter.clone());
					}

				}
			}
		}
	}

	// /Level Mode Easy
	private void locateEasyLetters() {
		// Builds the easy round-1 grid of 4 by 4 cards from cardsGrid in row-major order. Cell
		// [i][j] reads cardsGrid index i*4+j.
		CardsSortRound1();
		this.letter = new CCMenuItemLetter[4][4];

		float x = 302f;
		float y = 166f; 
		// tags is incremented once at the top of each cell and again by the post-increment in
		// setTag. The tags assigned are therefore 0, 2, 4 and so on, and each card still has a
		// unique tag for the same-card check in onLetter.
		int tags = -1;

		int nIndex = 0;

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;
				
				/**
				 * EASY_MODE
				 * Matching
				 * 
				 */
				
				CardDefinition def = new CardDefinition(MainActivity.currCardMode, cardsGrid.get(nIndex), MainActivity.currRound);			
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.85f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;

				// Columns are 145 apart from x 302, giving x = 302, 447, 592 and 737. Rows start
				// at y 166 and also step by 145.
				x += 145f;
			}
			x = 302f;
			y += 145f;
		}
	}

	// EasyMode Level Round 
	private void cardsSortRoundTwo() {
		// MixedLettersSort leaves a shuffled grid with each card appearing twice. The builder then
		// gives each cell either a letter face or a CARD_LETTER face.
		MixedLettersSort(); 
		if(MainActivity.currCardMode == CardMode.UPPER_LETTERS)
			fillUpperAndSounds();
		else if(MainActivity.currCardMode == CardMode.LOWER_LETTERS)
			fillLowerAndSounds();
		else if(MainActivity.currCardMode == CardMode.MIXED_LETTERS)
		{
			// Mixed mode reaches here in rounds 2 and 3. Round 2 pairs upper case with cards and
			// round 3 pairs lower case with cards, each with its own spoken instruction.
			if(MainActivity.currRound == 2) // accounting for the first round
			{
				fillUpperAndSounds();
				nInstructionSound = R.raw.matchuppercaseaudio;
			}
			else if(MainActivity.currRound == 3)
			{
				fillLowerAndSounds();
				nInstructionSound = R.raw.matchlowercaseaudio;
			}
		}
		
	}
	
	private void fillLowerAndSounds() {
// GameScreen.array is a shared static list that is recreated empty before the loop. The face
// checks below consult it for each cell.
GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[4][4];

		float x = 302f;
		float y = 166f; 
		int nIndex = 0;
		int tags = -1;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;
				
				CardDefinition def;
				// nextInt(2) yields only 0 or 1, so the default branch is not reached. Case 0
				// prefers a CARD_LETTER face and case 1 prefers a lower case face. Either falls
				// back to the other face when the checked letter is already in GameScreen.array.
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);		
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.85f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;

				x += 145f;
			}
			x = 302f;
			y += 145f;
		}
	}

	/**
	 * Same 4 by 4 layout as fillLowerAndSounds, but each cell shows either a CARD_LETTER face or
	 * an upper case face.
	 */
	private void fillUpperAndSounds() {
		GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[4][4];

		float x = 302f;
		float y = 166f; 
		int nIndex = 0;
		int tags = -1;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;
				
				CardDefinition def;
				// Case 0 tests the lower case letter and case 1 the upper case letter against
				// GameScreen.array. Only the preferred face differs between them.
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.85f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;

				x += 145f;
			}
			x = 302f;
			y += 145f;
		}
		
	}

	/**
	 * Builds two grids of 8, 12 or 18 slots, places each selected card once in each at a random
	 * empty slot, then joins and shuffles them. The result has 16, 24 or 36 entries with every
	 * card appearing twice. Unlike CardsSortRound1, both entries are the same Card object rather
	 * than clones.
	 */
	private void MixedLettersSort() {
		int cardsGridSize = 8;

		switch (MainActivity.currLevelMode) {
		case LevelMode.EASY_MODE:
			cardsGridSize = 8;
			break;
		case LevelMode.MEDIUM_MODE:
			cardsGridSize = 12;
			break;
		case LevelMode.HARD_MODE:
			cardsGridSize = 18;
			break;
		}

		cardsGrid = new ArrayList<Card>(cardsGridSize);
		mixedCardGrid = new ArrayList<Card>(cardsGridSize);

		for (int i = 0; i < cardsGridSize; i++) {
			cardsGrid.add(null);
			mixedCardGrid.add(null);
		}

		// Each card goes into both halves, so selectedCards must hold no more than cardsGridSize
		// cards, or the placement loops never end.
		for (Card selectedCards : letters.selectedCards) {
			boolean bLocated = false;

			while (!bLocated) {
				int nPosition = (int) CardsRandom.rand(0, cardsGridSize - 1);

				if (cardsGrid.get(nPosition) == null) // Empty Slot
				{
					bLocated = true;
					cardsGrid.set(nPosition, selectedCards);
				}
			}
			bLocated = false;

			while (!bLocated) {
				int nPosition = (int) CardsRandom.rand(0, cardsGridSize - 1);

				if (mixedCardGrid.get(nPosition) == null) // Empty Slot
				{
					bLocated = true;
					mixedCardGrid.set(nPosition, selectedCards);
				}
			}
		}

		// Appending the second half doubles the list, for example 8 plus 8 gives 16 for the easy 4
		// by 4 grid.
		cardsGrid.addAll(mixedCardGrid);

		// The shuffle mixes the two halves, so the random slot choice above affects only which
		// half each card lands in before mixing.
		Collections.shuffle(cardsGrid);
	}

	/**
	 * Builds the easy round-1 grid for mixed mode: 4 by 4 cells, each showing a lower or upper
	 * case face chosen at random, so players pair the two cases of a letter.
	 */
	private void locateEasyMixedLetters() {
		MixedLettersSort();
        GameScreen.array = new ArrayList<String>(Globals.nTotalCards);

	
		this.letter = new CCMenuItemLetter[4][4];

		float x = 302f;
		float y = 166f;
		
		int nIndex = 0;
		int tags = -1;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;
				
				CardDefinition def;
				// Case 0 prefers lower case and case 1 prefers upper case. Each switches to the
				// other case when the preferred letter is already in GameScreen.array.
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).lowerLetter;
					 if(!GameScreen.array.contains(strLetter))
						 def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.85f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;

				x += 145f;
			}
			x = 302f;
			y += 145f;
		}
	}

	// Level Mode Medium
	private void locateMediumLetters() {
		// Builds the medium round-1 grid of 5 by 5 positions with the centre left empty, giving 24
		// cards to match the 24-slot cardsGrid.
		CardsSortRound1();
		this.letter = new CCMenuItemLetter[5][5];

		int tags = -1;

		float x = 275f;
		float y = 143f;

		// counter walks all 25 positions and nIndex only the filled ones. At counter 12, which is
		// row 2 column 2, x still advances, but nIndex does not and letter[2][2] stays null. Cells
		// are 120 apart from x 275 and y 143, so the gap is centred at x 515, y 383.
		int counter = 0, nIndex = 0;
		for (int i = 0; i < 5; i++) { // 5x5 ;
			for (int j = 0; j < 5; j++) // 5x5
			{
				// leave the centre slot empty
				if (counter == 12) {
					counter++;
					x += 120f;
					continue;
				}
				tags++;

				CardDefinition def = new CardDefinition(MainActivity.currCardMode, cardsGrid.get(nIndex), MainActivity.currRound);			
				
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.72f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;

				x += 120f;
				counter++;

			}

			x = 275f;
			y += 120f;
		}
	}

	/**
	 * Medium version of cardsSortRoundTwo: it shuffles a doubled grid, then fills a 5 by 5 grid
	 * with a free centre using upper or lower case faces mixed with CARD_LETTER faces.
	 */
	private void cardsMediumSortRoundTwo() {
		MixedLettersSort(); 
		if(MainActivity.currCardMode == CardMode.UPPER_LETTERS)
			fillMediumUpperAndSounds();
		else if(MainActivity.currCardMode == CardMode.LOWER_LETTERS)
			fillMediumLowerAndSounds();
		else if(MainActivity.currCardMode == CardMode.MIXED_LETTERS)
		{
			if(MainActivity.currRound == 2) // accounting for the first round
			{
				fillMediumUpperAndSounds();
				nInstructionSound = R.raw.matchuppercaseaudio;
			}
			else if(MainActivity.currRound == 3)
			{
				fillMediumLowerAndSounds();
				nInstructionSound = R.raw.matchlowercaseaudio;
			}
		}
		
	}
	
	/**
	 * Medium upper case builder. It uses the same centre-skipping 5 by 5 walk as
	 * locateMediumLetters and the same face choice as fillUpperAndSounds.
	 */
	private void fillMediumUpperAndSounds() {
		GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[5][5];

		int tags = -1;
			
		float x = 275f;
		float y = 143f;

		int counter = 0; 
		int nIndex = 0;
		
		for (int i = 0; i < 5; i++) { 
			for (int j = 0; j < 5; j++) // 5x5
			{
				// leave the centre slot empty
				if (counter == 12) {
					counter++;
					x += 120f;
					continue;
				}
				tags++;
				
				CardDefinition def;
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.72f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;
				
				x += 120f;
				counter++;

			}

			x = 275f;
			y += 120f;
		}
		
	}

	/**
	 * Medium lower case builder. It uses the same centre-skipping 5 by 5 walk, with each cell
	 * showing a CARD_LETTER face or a lower case face.
	 */
	private void fillMediumLowerAndSounds() {
		// This rebuilds cardsGrid even though cardsMediumSortRoundTwo has just shuffled it, so the
		// layout comes from this second shuffle.
		MixedLettersSort();
		GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[5][5];

		int tags = -1;
			
		float x = 275f;
		float y = 143f;

		int counter = 0; 
		int nIndex = 0;
		
		for (int i = 0; i < 5; i++) { 
			for (int j = 0; j < 5; j++) // 5x5
			{
				// leave the centre slot empty
				if (counter == 12) {
					counter++;
					x += 120f;
					continue;
				}
				tags++;
				
				CardDefinition def;
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.72f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;
				
				x += 120f;
				counter++;

			}

			x = 275f;
			y += 120f;
		}
		
	}

	/**
	 * Builds the medium round-1 mixed grid: 24 cards around an empty centre, each showing lower or
	 * upper case at random.
	 */
	private void locateMediumMixedCards() {
		MixedLettersSort();
GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[5][5];

		float x = 275f;
		float y = 143f;

		int nIndex = 0;
		int counter = 0;
		int tags = - 1;

		for (int i = 0; i < 5; i++) { // 5x5 ;
			for (int j = 0; j < 5; j++) // 5x5
			{
				// leave the centre slot empty
				if (counter == 12) {
					counter++;
					x += 120f;
					continue;
				}
				tags++;
				
				/**
				 * Medium Mode
				 * Mixed Mode Loop
				 */
				
				CardDefinition def;
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.72f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;

				x += 120f;
				counter++;

			}

			x = 275f;
			y += 120f;
		}
	}

	// Level Mode Hard
	private void locateHardLetters() {
		
		// Builds the hard round-1 grid of 6 by 6, with 36 cards read row-major from cardsGrid.
		// Columns and rows are 100 apart from x 267 and y 135, at scale 0.6 to fit.
		CardsSortRound1();
		this.letter = new CCMenuItemLetter[6][6];
		int tags = -1;

		float x = 267f; 
		float y = 135f; 

		int nIndex = 0;
		for (int i = 0; i < 6; i++) { // 6x6
			for (int j = 0; j < 6; j++) { 
				tags++;
		
				CardDefinition def = new CardDefinition(MainActivity.currCardMode, cardsGrid.get(nIndex), MainActivity.currRound);			
				
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.6f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;
				x += 100f;
			}

			x = 267f;
			y += 100f;
		}

		// Writes each card's letter to the verbose log in grid order.
		for (int i = 0; i < cardsGrid.size(); i++) {
			Log.v("", "" + cardsGrid.get(i).letter);
		}
	}

	/**
	 * Hard version of cardsSortRoundTwo. It is also used for rounds 2 and 3 of the hard upper and
	 * lower case modes, since showSelectedCards maps both rounds here.
	 */
	private void cardsHardSortRoundTwo() { 
		MixedLettersSort();
		if(MainActivity.currCardMode == CardMode.UPPER_LETTERS)
			fillHardUpperAndSounds();
		else if(MainActivity.currCardMode == CardMode.LOWER_LETTERS)
			fillHardLowerAndSounds();
		else if(MainActivity.currCardMode == CardMode.MIXED_LETTERS)
		{
			if(MainActivity.currRound == 2) // accounting for the first round
			{
				fillHardUpperAndSounds();
				nInstructionSound = R.raw.matchuppercaseaudio;
			}
			else if(MainActivity.currRound == 3)
			{
				fillHardLowerAndSounds();
				nInstructionSound = R.raw.matchlowercaseaudio;
			}
		}
		
		
		
	}
	
	/**
	 * Hard upper case builder: a 6 by 6 grid where each cell shows a CARD_LETTER face or an upper
	 * case face.
	 */
	private void fillHardUpperAndSounds() {

		GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[6][6];
		int tags = -1;
		
	
		float x = 267f;
		// Rows start at y 137 here, while the other hard builders use 135.
		float y = 137f;
		
		int nIndex = 0;
		
		for (int i = 0; i < 6; i++) { // 6x6
			for (int j = 0; j < 6; j++) { 
				tags++;
				
				CardDefinition def;
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.6f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;
				x += 100f;
			}

			x = 267f;
			y += 100f;
		}

		for (int i = 0; i < cardsGrid.size(); i++) {
			Log.v("", "" + cardsGrid.get(i).letter);
		}
	
		
	}

	/**
	 * Hard lower case builder. It reshuffles cardsGrid itself before filling a 6 by 6 grid with
	 * CARD_LETTER or lower case faces.
	 */
	private void fillHardLowerAndSounds() { 
		MixedLettersSort();
		GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[6][6];
		int tags = -1;
		
	
		float x = 267f;
		float y = 135f;
		
		int nIndex = 0;
		
		for (int i = 0; i < 6; i++) { // 6x6
			for (int j = 0; j < 6; j++) { 
				tags++;
				
				CardDefinition def;
				switch(rnd.nextInt(2))
				{
				case 0:
					String strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				default:
					 strLetter = cardsGrid.get(nIndex).upperLetter;
					if(!GameScreen.array.contains(strLetter))
						def = new CardDefinition(CardMode.CARD_LETTER,cardsGrid.get(nIndex), MainActivity.currRound);			
					else
						def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
					break;
				}
				
			
				letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
				letter[i][j].setPosition(CGPoint.ccp(x, y));
				letter[i][j].setTag(tags++);
				letter[i][j].setScale(0.6f);
				ccMenuCards.addChild(letter[i][j]);
				nIndex++;
				x += 100f;
			}

			x = 267f;
			y += 100f;
		}

		for (int i = 0; i < cardsGrid.size(); i++) {
			Log.v("", "" + cardsGrid.get(i).letter);
		}
	
		
	}

	/**
	 * Builds the hard round-1 mixed grid: 36 cards, each showing lower or upper case at random.
	 */
	private void locateHardMixedCards() {
		MixedLettersSort();
GameScreen.array = new ArrayList<String>(Globals.nTotalCards);
		

		this.letter = new CCMenuItemLetter[6][6];

		float x = 267f;
		float y = 135f;
		int nIndex = 0;
int tags = -1;
		for (int i = 0; i < 6; i++) { // 6x6
			for (int j = 0; j < 6; j++) { 
				tags++;
				
				/***********Hard Random Mixed Mode***********/
					CardDefinition def;
					switch(rnd.nextInt(2))
					{
					case 0:
						String strLetter = cardsGrid.get(nIndex).lowerLetter;
						if(!GameScreen.array.contains(strLetter))
							def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
						else
							def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
						break;
					case 1:
						strLetter = cardsGrid.get(nIndex).upperLetter;
						if(!GameScreen.array.contains(strLetter))
							def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
						else
							def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
						break;
					default:
						 strLetter = cardsGrid.get(nIndex).lowerLetter;
						if(!GameScreen.array.contains(strLetter))
							def = new CardDefinition(CardMode.LOWER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
						else
							def = new CardDefinition(CardMode.UPPER_LETTERS,cardsGrid.get(nIndex), MainActivity.currRound);			
						break;
					}
					
				
					letter[i][j] = new CCMenuItemLetter(def, this, "onLetter");
					letter[i][j].setPosition(CGPoint.ccp(x, y));
					letter[i][j].setTag(tags++);
					letter[i][j].setScale(0.6f);
					ccMenuCards.addChild(letter[i][j]);
					nIndex++;
				
				x += 100f;
			}

			x = 267f;
			y += 100f;
		}

		for (int i = 0; i < cardsGrid.size(); i++) {
			Log.v("", "" + cardsGrid.get(i).letter);
		}

	}

	/**
	 * Makes a turn label tappable and blinks it forever. Each cycle waits 0.85 s, fades out in
	 * 0.01 s, waits 0.35 s and fades back in, about 1.22 s per blink. onStartTurn, changePlayer
	 * and setWinner stop it with stopAllActions.
	 */
	public void setToBlink(CCMenuItemLabel btnPlayer) {
		btnPlayer.setIsTouchEnabled(true);
		CCDelayTime del1 = CCDelayTime.action(0.85f);
		CCFadeOut fadeOut = CCFadeOut.action(0.01f);
		CCDelayTime del2 = CCDelayTime.action(0.35f);
		CCFadeIn fadeIn = CCFadeIn.action(0.01f);
		CCSequence seq = CCSequence.actions(del1, fadeOut, del2, fadeIn);
		CCRepeatForever repeat = CCRepeatForever.action(seq);
		btnPlayer.runAction(repeat);
	}

	/**
	 * Menu callback for every card. The first tap stores the card and locks it, and the second tap
	 * compares the two. Every second tap ends the turn by resetting the counter and locking the
	 * card menu. The next player must then tap their label to play.
	 */
	public void onLetter(Object sender) {
		nSelectedLetters++;

		// The first tap of a turn also clears the previous match banner and any round banner still
		// showing.
		if (nSelectedLetters == 1) {
			if (matchFoundDisplay != null) // The last of the 'MatchFound'
				// display
				matchFoundDisplay.removeFromParentAndCleanup(true);

			if (round != null) // The last of the 'Round' display
			{
				round.removeFromParentAndCleanup(true);
				round = null;
			}

			firstLetterSelected = (CCMenuItemLetter) sender;
			firstLetterSelected.setIsTouchEnabled(false);
		} else if (nSelectedLetters == 2) {
			// The first card is unlocked again so that it can be chosen in a later turn if this
			// pair does not match.
			firstLetterSelected.setIsTouchEnabled(true);
		

			final CCMenuItemLetter firstCard = firstLetterSelected;
			final CCMenuItemLetter secondCard = (CCMenuItemLetter) sender;
				
			// Cards pair by their definition's letter. In mixed grids an upper case card and a
			// lower case card of the same letter still count as a pair.
			if (secondCard._def.letter == firstLetterSelected._def.letter) {
				// Tags are unique per card, so equal tags would mean the same card tapped twice.
				// The first card is locked, so this path is a guard.
				if (firstLetterSelected.getTag() != secondCard.getTag()) {
					// Correct Match found
					
					secondCard.isMatch = true;
					
						

					// The listener is registered on the class rather than on these cards, so the
					// most recent match's handler receives the flip event. It awards the point,
					// then removes both cards from the menu.
					CCMenuItemLetter.setOnFlipListener(new CCMenuItemLetter.OnFlipListener() {

						@Override
						public void OnFlipFinish() {

							setWinMatch(firstCard, secondCard);

							firstCard.removeFromParentAndCleanup(true);
							secondCard.removeFromParentAndCleanup(true);
						}
					});
					
					if(Globals.bSounds)
					correctMatch();
				
					 
				} else {
					if(Globals.bSounds)
					badMatch();
					// Bad Match
					firstCard.changeImageState(CCMenuItemLetter.State.UnSelected);
					secondCard.changeImageState(CCMenuItemLetter.State.UnSelected);

					// A wrong pair flips both cards back and passes the turn.
					changePlayer();
				}
			} else {
				if(Globals.bSounds)
				badMatch();
				// Bad Match
				firstCard.changeImageState(CCMenuItemLetter.State.UnSelected);
				secondCard.changeImageState(CCMenuItemLetter.State.UnSelected);

				changePlayer();
			}

			// These run on both outcomes, so no further cards can be picked until the next player
			// starts their turn.
			nSelectedLetters = 0;
			ccMenuCards.setIsTouchEnabled(false);
			bPlaying = false;
		}
	}

	/**
	 * Plays one of five miss sounds picked at random, lowering the effect volume to 0.4 for the
	 * call and restoring it to full afterwards.
	 */
	private void badMatch() {
		int randomSound = rnd.nextInt(5);

		int badMatch = R.raw.abhit1;
		switch(randomSound)
		{
		case 0:
			badMatch = R.raw.abhit1;
			break;
		case 1:
			badMatch = R.raw.abhit2;
			break;
		case 2:
			badMatch = R.raw.abhit3;
			break;
		case 3:
			badMatch = R.raw.abhit4;
			break;
		case 4:
			badMatch = R.raw.abhit5;
			break;
		default:
			badMatch = R.raw.abhit1;
			break;
		}
		// The volume is restored right after playEffect returns, so the 0.4 level only needs to
		// apply when the effect starts.
		SoundEngine.sharedEngine().setEffectsVolume(0.4f);
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), badMatch);
		SoundEngine.sharedEngine().setEffectsVolume(1f);
		
	}

	/**
	 * Plays one of four match sounds picked at random at the current effect volume.
	 */
	private void correctMatch() {
		int randomSound = rnd.nextInt(4);

		int soundIndex = R.raw.abfound1;
		switch(randomSound)
		{
		case 0:
			soundIndex = R.raw.abfound1;
			break;
		case 1:
			soundIndex = R.raw.abfound2;
			break;
		case 2:
			soundIndex = R.raw.abfound3;
			break;
		case 3:
			soundIndex = R.raw.abfound4;
			break;
		default:
			soundIndex = R.raw.abfound1;
			break;
		}
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), soundIndex);
		
	}

	/**
	 * Scores the pair for the player who found it, then shows a match banner. The turn passes
	 * here, so finding a pair does not grant another turn.
	 */
	public void setWinMatch(CCMenuItemLetter firstLetter,
			CCMenuItemLetter secondLetter) {

		currPlayer.increasePoints();
		// The second argument is true when player 2 found the pair, which the display uses to show
		// the banner for that player's side.
		matchFoundDisplay = new MatchFoundDisplay(firstLetter._def.card,
				currPlayer != player1);
		MatchFoundDisplay.setOnStateChangeListener(new MatchFoundDisplay.OnStateListener() {

			@Override
			public void OnClose() {
				// The banner closing is the trigger for moving on. Only when the last pair has
				// left the card menu does the round check run.
				if (ccMenuCards.getChildren().size() <= 0)
					checkForChangeRound();
			}

		});
		addChild(matchFoundDisplay);
		// currPlayer must already be credited with the point before this swaps players.
		changePlayer();
	}

	/**
	 * Called when the card menu is empty. Upper and lower case modes have two rounds and mixed
	 * mode has three. It starts the next round by bumping MainActivity.currRound and rebuilding
	 * the grid, or ends the match after the final round.
	 */
	public void checkForChangeRound() { 
		if(MainActivity.currCardMode == CardMode.UPPER_LETTERS || MainActivity.currCardMode == CardMode.LOWER_LETTERS)
		{
		
		switch (MainActivity.currRound) {
		case 1:
			// The emptiness check repeats the one in OnClose, so calling this with cards left does
			// nothing in rounds 1 and 2.
			if (ccMenuCards.getChildren().size() <= 0) {
				
				MainActivity.currRound = 2;
				showSelectedCards();
			}
			break;
		case 2:
			// In round 2 of the upper and lower case modes the match ends with no further
			// emptiness check here.
			setWinner();
			break;
		}
	
	}
		else
		{
			// Mixed mode: round 1 leads to 2, round 2 leads to 3, and round 3 ends the match.
			switch (MainActivity.currRound) {
			case 1:
				if (ccMenuCards.getChildren().size() <= 0) {
					
					MainActivity.currRound = 2;
					showSelectedCards();
				}
			break;
			case 2:
				if (ccMenuCards.getChildren().size() <= 0) {
					MainActivity.currRound = 3;
					showSelectedCards();
				}
			break;
			case 3:
				setWinner();
			break;
			}
		}
		
	}

	/**
	 * Shows the round banner chosen by nCountRound at screen centre. It fades in over 0.3 s and
	 * pulses between scale 1.0 and 0.70 three times, each pulse 0.6 s, so 1.8 s in all, then calls
	 * removeRound.
	 */
	private void roundDisplayAnim() {
		// Counts 1 to 4 pick a banner from game_screen. Any other count keeps this default name.
		String strRound = "U_WFround1.png";

		switch (nCountRound) {
		case 1:
			strRound = "game_screen/U_ARround1.png";
			break;
		case 2:
			strRound = "game_screen/U_ARround2.png";
			break;
		case 3:
			strRound = "game_screen/U_ARround3.png";
			break;
		case 4:
			strRound = "game_screen/U_ARround4.png";
			break;
		}

		if (round != null)
			round.removeFromParentAndCleanup(true);
		round = CCSprite.sprite(strRound);
		round.setPosition(CGPoint.getMiddle());
		round.setScale(0.85f);
		addChild(round);
		float time = 0.3f;

		round.runAction(CCFadeIn.action(0.3f));
		CCScaleTo scaleMax = CCScaleTo.action(time, 1.0f);
		CCScaleTo scaleMin = CCScaleTo.action(time, 0.70f);
		// The repeat must finish before the CCCallFuncN in the sequence, so removal waits for all
		// three pulses.
		CCRepeat repeat = CCRepeat.action(
				CCSequence.actions(scaleMax, scaleMin), 3);
		round.runAction(CCSequence.actions(repeat, CCCallFuncN.action(this, "removeRound")));
	}

	/**
	 * Removes the banner at the end of its animation. The field keeps its reference, and onLetter
	 * removes it again on the next first tap before setting it to null.
	 */
	public void removeRound(Object sender) {
		round.removeFromParentAndCleanup(true);
	}

	/**
	 * Stops both labels blinking and locks them, then points currPlayer at the other player.
	 * setPlayerScore then re-enables and blinks only the new player's label.
	 */
	private void changePlayer() {
		itemP1.stopAllActions();
		itemP2.stopAllActions();

		itemP1.setOpacity(256);
		itemP2.setOpacity(256);

		itemP1.setIsTouchEnabled(false);
		itemP2.setIsTouchEnabled(false);

		// For example, after player 1's turn currPlayer becomes player2, and the top label starts
		// blinking the start prompt.
		switch (currPlayer.type) {
		case Player1:
			currPlayer = player2;
			setPlayerScore();
			break;
		case Player2:
			currPlayer = player1;
			setPlayerScore();
			break;
		}

	}

	/**
	 * Turns every card to face the active player: 0 degrees for player 1 at the bottom and 180
	 * degrees for player 2 at the top.
	 */
	private void rotateImages() {
		float degrees = 0;
		if (currPlayer == player1) {
			degrees = 0f;
		} else if (currPlayer == player2) {
			degrees = 180f;
		}

		// maxCols matches the grid's side length, and null cells, such as the medium centre or
		// removed entries, are skipped.
		for (int i = 0; i < maxCols; i++) {
			for (int j = 0; j < maxCols; j++) {
				if (letter[i][j] == null)
					continue;
				letter[i][j].setRotation(degrees);
			}
		}
	}

	/**
	 * Ends the match: the player with more points gets a win, and equal points produce a draw
	 * image with no win counted. Both labels then show final scores, and the end-of-game buttons
	 * replace the main-menu button.
	 */
	private void setWinner() {
		ccMenuPlayers.setIsTouchEnabled(false);

		String strWinLoseImg = "game_screen/U_ARitsadraw.png";

		// For example, 5 points against 3 gives player 1 a win and the blue winner image.
		if (player1.getpoints() > player2.getpoints()) {
			player1.increaseWon();
			strWinLoseImg = "game_screen/U_ARyouwonBlue.png";

		} else if (player1.getpoints() < player2.getpoints()) {
			player2.increaseWon();
			strWinLoseImg = "game_screen/U_ARyouwonYellow.png";
		} else if (player1.getpoints() == player2.getpoints())
			strWinLoseImg = "game_screen/U_ARitsadraw.png";

		itemP1.setString("Points: " + player1.getpoints() + "          Won: "
				+ player1.getWon());
		itemP2.setString("Points: " + player2.getpoints() + "          Won: "
				+ player2.getWon());

		itemP1.stopAllActions();
		itemP2.stopAllActions();

		// The end-of-game buttons appear and the main-menu button is hidden until onPlayAgain
		// swaps them back.
		itemPlayAgain.setVisible(true);
		itemQuit.setVisible(true);
		itemMainMenu.setVisible(false);

		if (spWinImage != null) {
			spWinImage.removeFromParentAndCleanup(true);
			spWinImage = null;
		}

		spWinImage = CCSprite.sprite(strWinLoseImg);
		spWinImage.setPosition(512f, 384f);
		spWinImage.setScale(0.1f);
		spWinImage.setOpacity(0);
		// The scale and the fade run at the same time, both 0.25 s, growing the image from 0.1 to
		// full size as it appears.
		CCScaleTo scaleMax = CCScaleTo.action(0.25f, 1f);
		CCFadeIn fadeIn = CCFadeIn.action(0.25f);
		spWinImage.runAction(fadeIn);
		spWinImage.runAction(scaleMax);
		this.addChild(spWinImage);
	
		if(Globals.bSounds)
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.congrats);
		
	}

	/**
	 * Starts a new match in the same layer. It resets the round counters and both players' points,
	 * draws a fresh card set and gives player 1 the first turn before building round 1.
	 */
	public void onPlayAgain(Object sender) {
		
		if(Globals.bSounds)
		SoundEngine.sharedEngine().playEffect(
				CCDirector.sharedDirector().getActivity(), R.raw.click1);
		MainActivity.currRound = 1;
		nCountRound = 0;
		// spWinImage exists here because the play-again button is only visible after setWinner has
		// created it.
		spWinImage.removeFromParentAndCleanup(true);
		ccMenuPlayers.setIsTouchEnabled(true);
		player1.clearPoints();
		player2.clearPoints();
		letters = new Cards();
		letters.setSelectedCards();
		currPlayer = player1;
		// currPlayer must be reset before this call and setPlayerScore after it, so that the new
		// grid and the blinking prompt both belong to player 1.
		showSelectedCards();
		itemPlayAgain.setVisible(false);
		itemQuit.setVisible(false);
		itemMainMenu.setVisible(true);


		setPlayerScore();
	}

	/**
	 * Plays the click sound and fades to the main menu scene.
	 */
	public void OnQuit(Object sender) 
	{
		if(Globals.bSounds)
		SoundEngine.sharedEngine().playEffect(
											CCDirector.sharedDirector().getActivity(), R.raw.click1);
		MainActivity.replaceSceneFade(MainMenuLayer.scene());
		
	}
	
	/**
	 * Locks all three menus and shows an exit alert. When the alert is removed, only the card menu
	 * comes back, and only if a turn was in progress.
	 */
	public void OnMainMenu(Object sender)
	{
		if(Globals.bSounds)
		SoundEngine.sharedEngine().playEffect(
											CCDirector.sharedDirector().getActivity(), R.raw.click1);
		ccMenuCards.setIsTouchEnabled(false);
		ccMenuPlayers.setIsTouchEnabled(false);
		ccMenu.setIsTouchEnabled(false);
		exitAlert = new ExitScreen();
		// Mid-turn, the player labels and buttons stay locked so that the player finishes picking
		// cards first.
		exitAlert.setOnRemoveListener(new ExitScreen.OnRemoveAlertListener() {
			
			@Override
			public void OnRemove() {
				if(bPlaying)
				{
					ccMenuCards.setIsTouchEnabled(true);
					ccMenuPlayers.setIsTouchEnabled(false);
					ccMenu.setIsTouchEnabled(false);
				}			
			}
		});
		addChild(exitAlert);
	}
	
	/**
	 * Static entry point for the alert's own code. It removes the alert if one exists and
	 * re-enables the player labels and the button menu.
	 */
	public static void RemoveAlertExit()
	{
		if(exitAlert!=null)
			exitAlert.removeFromParentAndCleanup(true);
		if(bPlaying)
		ccMenu.setIsTouchEnabled(true);
		
		
		ccMenuPlayers.setIsTouchEnabled(true);
		ccMenu.setIsTouchEnabled(true);
		
	}

	/**
	 * Sets the global flag marking that the scene transition has finished before the usual
	 * handling runs.
	 */
	@Override
	public void onEnterTransitionDidFinish() {
		Globals.EndTransition = true;
		super.onEnterTransitionDidFinish();
	}

	/**
	 * Resets the round to 1 for the next visit and removes every remaining card from the menu,
	 * clearing the grid references.
	 */
	@Override
	public void onExit() {
MainActivity.currRound = 1;
		
		 // maxCols bounds both loops, so it must still match the size of letter, and null cells
		 // are skipped.
		 for(int i = 0; i < maxCols; i++)
		    	for(int j = 0; j < maxCols; j++)
		    		if(letter[i][j]!=null)
		    		{
		    			letter[i][j].removeFromParentAndCleanup(true);
		    			letter[i][j] = null;
		    		}
		    	
		    	
		super.onExit();
	}
}
