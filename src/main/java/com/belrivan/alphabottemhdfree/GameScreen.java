/*
 * Runs one play session of a letter-matching card game as a cocos2d layer: it builds the score bar
 * and buttons, deals a grid of letter cards for the current card mode, level and round, and turns
 * pairs of taps into match checks. Dealing goes through showSelectedCards, which picks a sort
 * method that fills cardsGrid and a layout method that adds CCMenuItemLetter items to ccMenuCards,
 * then plays an instruction clip and shows a round banner. onLetter records two taps and
 * checkForMatch compares them. A successful flip ends in setWinMatch, which scores the pair and,
 * once ccMenuCards is empty and the match panel closes, calls checkForChangeRound to deal the next
 * round or show the congratulations screen. The pause overlay and exit dialog disable the card and
 * button menus and pause timerScore while they are up. The round number lives in the static
 * MainActivity.currRound, which this layer advances and resets to 1 on exit.
 */
package com.belrivan.alphabottemhdfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class GameScreen extends CCLayer {

	/**
	 * Static pause-menu nodes, shared by every GameScreen instance so the static hidePauseOptions
	 * and removePauseOptions can reach them; they hold whatever the latest showPause call built.
	 */
	private static CCMenu ccMenuPause;
	private CCMenuItemSprite itemMainMenu;
	private CCMenuItemSprite itemPause;
	private static CCMenuItemSprite itemSound;
	private static CCMenuItemSprite itemMusic;
	private static CCMenuItemSprite itemPlay;
	private static CCSprite spBlur;
	private static CCSprite spBgMenu;

	/**
	 * Public and static, these point at the card menu and button menu of the most recently
	 * initialised GameScreen.
	 */
	public static CCMenu ccMenuCards;
	public static CCMenu ccMenu;
	
	private static ExitScreen exitGame;
	private CCBitmapFontAtlas lblScore;
	private static SharedPreferences settings;
	/**
	 * Strings the fill and locate methods check to choose which face a card shows; each of those
	 * methods assigns a new empty list, sized Globals.nTotalCards, before laying out its cards.
	 */
	public static ArrayList<String> array;

	/**
	 * Raw resource id of the instruction clip played after a deal, with 0 meaning none. Because it
	 * is a field, a deal that does not assign it replays the id left by the previous deal.
	 */
	private int nInstructionSound = 0;
	private CCSprite spBackground;
	/**
	 * Set once the congratulations screen is up; the back handler then leaves for the main menu
	 * instead of opening the exit dialog.
	 */
	private boolean bCongratScreen = false;
	private Random rnd = new Random();

	/**
	 * Counts deals for this layer and so picks the round banner image; round holds the banner
	 * sprite and is set to null when the first tap removes it early.
	 */
	private int nCountRound = 0;
	private CCSprite round;
	
	/**
	 * Pairs matched in the current round, reset by checkForChangeRound; score grows by 15 per
	 * match across all rounds.
	 */
	private int nCountMatches = 0;
	private CCSprite spScore;
	private int score = 0;
	public static CCTimeScore timerScore;

	private Cards cards;
	/**
	 * One Card per grid slot in layout order; every layout method reads it by nIndex, one entry
	 * per item placed.
	 */
	private ArrayList<Card> cardsGrid;
	/**
	 * Cleared by any mismatch and handed to the congratulations screen.
	 */
	private boolean cleanFinish = true;
	
	private MatchFoundDisplay matchFoundDisplay;
	
	/**
	 * Selection state for onLetter: both null means waiting for a first tap, only firstLetter set
	 * means waiting for the second, and both set means a comparison or flip is running.
	 */
	private CCMenuItemLetter firstLetter = null;
	private CCMenuItemLetter secondLetter = null;
	
	/**
	 * Second half of the pair list built by MixedLettersSort before it is appended to cardsGrid.
	 */
	private ArrayList<Card> mixedCardGrid;
	/**
	 * Guards showCongratulationsScreen so the end screen is added once per layer.
	 */
	private boolean bFinishGame = true;

	

	/**
	 * Marks GAME_LAYER as MainActivity's current layer as soon as the layer is built, before it
	 * enters the stage.
	 */
	protected GameScreen() {
		MainActivity.currentLayer = Layers.GAME_LAYER;
		
	}

	/**
	 * Adds a new GameScreen to the scene returned by MainActivity.getScene and returns that scene;
	 * the UI itself is built later, in onEnter.
	 */
	public static CCScene scene() {
		CCScene scene = MainActivity.getScene();
		CCLayer layer = new GameScreen();

		scene.addChild(layer);
		return scene;
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Builds the whole UI and deals the first round each time the layer enters the stage;
		// touch is enabled only after the cards exist.
		initUIContent();
		setIsTouchEnabled(true);
	}

	private void initUIContent() {

		//Background
		spBackground = CCSprite.sprite("game_screen/U_ARGameScreen.jpg");
		// Centres the background at 512,384; every other position in this class uses the same
		// coordinate space, with y growing upward from the bottom edge.
		spBackground.setPosition(512.0f, 384.0f);
		addChild(spBackground, ZOrder.BACKGROUND);

		//Score
		spScore = CCSprite.sprite("game_screen/U_ARscoreTime1.png");
		spScore.setPosition(512.0f, 700.0f);
		addChild(spScore, ZOrder.BACKGROUND);
		// Bitmap-font score label that starts at 0 and is rewritten by increaseScore.
		lblScore = CCBitmapFontAtlas.bitmapFontAtlas("0", "Tipografia.fnt");
		lblScore.setPosition(CGPoint.ccp(350, 737));
		addChild(lblScore, ZOrder.OVER_BACKGROUND);
	


		// Empty menu that will hold the card items; placed at zero so each card's setPosition is
		// in layer coordinates.
		ccMenuCards = CCMenu.menu();
		ccMenuCards.setPosition(CGPoint.getZero());
		addChild(ccMenuCards);

		
		// Replaces the static timerScore, so every pause, restart and start in this class acts on
		// this latest instance.
		timerScore = new CCTimeScore();
		timerScore.setPosition(CGPoint.ccp(760,735));
		
		addChild(timerScore, ZOrder.OVER_BACKGROUND);

		//Buttons
		itemMainMenu = CCMenuItemSprite.item(CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/MainMenuBtn.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/MainMenuBtn.png")), this, "exitGameScreen");
		itemMainMenu.setPosition(110.0f, 715);

		itemPause = CCMenuItemSprite.item(CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/PauseBtn.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/PauseBtn.png")), this, "showPause");
		itemPause.setPosition(914.0f, 715);

		// Buttons sit in their own menu at ZOrder.BUTTONS so they can be disabled apart from the
		// cards.
		ccMenu = CCMenu.menu(itemMainMenu, itemPause);
		ccMenu.setPosition(CGPoint.getZero());
		addChild(ccMenu, ZOrder.BUTTONS);

		
		
		// setSelectedCards has to run before showSelectedCards, because every sort method reads
		// cards.selectedCards.
		cards = new Cards();
		cards.setSelectedCards();
		
		showSelectedCards();
		// Starts the clock now; removeRound starts it again when the round banner finishes.
		timerScore.startTimer();
		
		// Back key: during play it opens the exit dialog just like the Main Menu button; on the
		// congratulations screen it clicks and fades to the main menu.
		MainActivity.setOnBackListener(new MainActivity.OnBackListener() {
			
			@Override
			public void OnBack() {
				
				if(!bCongratScreen){
					exitGameScreen(null);
				}
				else
				{
					if(Globals.bSounds){
						SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), R.raw.click1);
					}
					MainActivity.replaceSceneFade(MainMenuLayer.scene());
				}
								
			}
		});
	}

	/**
	 * Static and working through the static exitGame field, so exitGameScreen has to have run
	 * first; a second call with no dialog up finds exitGame null.
	 */
	public static void removePause() {

		MainActivity.currentLayer = Layers.GAME_LAYER;
		exitGame.removeFromParentAndCleanup(true);

		exitGame = null;

	}

	/**
	 * Switches to PAUSE_LAYER, pauses timerScore and disables both menus so cards and buttons
	 * ignore taps underneath, then adds the exit dialog at z 5.
	 */
	public void exitGameScreen(Object sender) {
		MainActivity.currentLayer = Layers.PAUSE_LAYER;
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), R.raw.click1);

		timerScore.pause();
		
		ccMenu.setIsTouchEnabled(false);
		ccMenuCards.setIsTouchEnabled(false);

		exitGame = new ExitScreen();
		exitGame.setPosition(CGPoint.getZero());
		addChild(exitGame, 5);

	}

	/**
	 * Builds the pause overlay on every call: a blur sprite, a panel and a menu with play, sound
	 * and music buttons, all at ZOrder.MENUS. Panel and buttons start 123 points right of their
	 * resting x (1088 to 965, 1107 to 984, 1108 to 985), slide in over 0.7 s and fade in over 0.5
	 * s. continuePlaying or hidePauseOptions runs the reverse and removes the nodes.
	 */
	public void showPause(Object sender) {
		MainActivity.currentLayer = Layers.GAME_PAUSED_LAYER;
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), R.raw.click1);
		ccMenu.setIsTouchEnabled(false);
		ccMenuCards.setIsTouchEnabled(false);
		timerScore.pause();
		
		spBlur = CCSprite.sprite("game_screen/alphaBack.png");
		spBlur.setPosition(512.0f, 384.0f);
		spBlur.setOpacity(128);
		addChild(spBlur, ZOrder.MENUS);

		spBgMenu = CCSprite.sprite("game_screen/pausemenu.png");
		spBgMenu.setPosition(1088.0f, 540.0f);
		addChild(spBgMenu, ZOrder.MENUS);

		itemPlay = CCMenuItemSprite.item(CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/U_play_pausemenu.png")), CCSprite
				.sprite(CCTextureCache.sharedTextureCache().addImage(
						"game_screen/U_play_pausemenu.png")), this,
				"continuePlaying");
		itemPlay.setPosition(1107f,540 + 70);

		// When sound is on, the button's normal image shows On and its pressed image Off; when
		// sound is off, both images show Off.
		if (Globals.bSounds) {
			itemSound = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_soundsOnBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_soundsOffBtn.png")),
							this, "callSounds");
		} else {
			itemSound = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_soundsOffBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_soundsOffBtn.png")),
							this, "callSounds");
		}

		// Music follows the same idea, except that when music is off the pressed image shows On.
		if (Globals.bMusic) {
			itemMusic = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_musicOnBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_musicOffBtn.png")),
							this, "callMusic");
		} else {
			itemMusic = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_musicOffBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_musicOnBtn.png")),
							this, "callMusic");
		}
		itemSound.setPosition(1108, 540 - 5);
		itemMusic.setPosition(1108, 540 - 75);

		ccMenuPause = CCMenu.menu(itemPlay, itemSound, itemMusic);
		ccMenuPause.setPosition(CGPoint.getZero());
		addChild(ccMenuPause, ZOrder.MENUS);

		float fDuration = .7f;
		float fRotate = .5f;

		spBlur.runAction(CCFadeIn.action(fRotate));
		// Each slide runs alongside a separate fade action started below on the same node.
		spBgMenu.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(965f, 540)));
		itemPlay.runAction(CCMoveTo.action(fDuration,
				CGPoint.ccp(984f, 540f + 70)));
		itemSound.runAction(CCMoveTo.action(fDuration,
				CGPoint.ccp(984+1, 540 - 5)));
		itemMusic.runAction(CCMoveTo.action(fDuration,
				CGPoint.ccp(984+1, 540 - 75)));

		spBgMenu.runAction(CCFadeIn.action(fRotate));
		itemPlay.runAction(CCFadeIn.action(fRotate));
		itemSound.runAction(CCFadeIn.action(fRotate));
		itemMusic.runAction(CCFadeIn.action(fRotate));

	}

	/**
	 * Reverses showPause: fades the blur, slides panel and buttons back to their start x and fades
	 * them out. Only the music button's slide is sequenced with a callback, so removeObjects runs
	 * when that 0.7 s move ends, after the 0.5 s fades are done.
	 */
	public void continuePlaying(Object sender) {
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), R.raw.click1);

		float fRotate = .5f;
		float fDuration = .7f;

		spBlur.runAction(CCFadeOut.action(fRotate));
		spBgMenu.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(1088f, 540f)));
		itemPlay.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(1107f,540f+70)));
				
		itemSound.runAction(CCMoveTo.action(fDuration,	CGPoint.ccp(1108, 535)));

		itemMusic.runAction(CCSequence.actions(
				CCMoveTo.action(fDuration, CGPoint.ccp(1108, 540 - 75)),
				CCCallFuncN.action(this, "removeObjects")));

		spBgMenu.runAction(CCFadeOut.action(fRotate));
		itemPlay.runAction(CCFadeOut.action(fRotate));
		itemSound.runAction(CCFadeOut.action(fRotate));
		itemMusic.runAction(CCFadeOut.action(fRotate));

	}

	/**
	 * Called through CCCallFuncN when the music button's exit slide ends: restores GAME_LAYER,
	 * restarts the timer, re-enables both menus and detaches every pause node.
	 */
	public void removeObjects(Object sender) {

		MainActivity.currentLayer = Layers.GAME_LAYER;
		timerScore.restart();
		ccMenu.setIsTouchEnabled(true);
		ccMenuCards.setIsTouchEnabled(true);
		spBlur.removeFromParentAndCleanup(true);
		spBgMenu.removeFromParentAndCleanup(true);
		itemPlay.removeFromParentAndCleanup(true);
		itemSound.removeFromParentAndCleanup(true);
		itemMusic.removeFromParentAndCleanup(true);
		ccMenuPause.removeFromParentAndCleanup(true);

	}

	/**
	 * Static version of continuePlaying, usable without a GameScreen instance; it starts the same
	 * exit animations and, in place of an action callback, schedules removePauseOptions on a
	 * java.util.Timer 500 ms later.
	 */
	public static void hidePauseOptions() {

		if (Globals.bSounds) {
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), R.raw.click1);
		}

		float fRotate = .5f;
		float fDuration = .7f;

		spBlur.runAction(CCFadeOut.action(fRotate));
		spBgMenu.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(1088f, 540f)));
		itemPlay.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(1107f,540f+70)));
		itemSound.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(1108, 540-5)));
		itemMusic.runAction(CCMoveTo.action(fDuration, CGPoint.ccp(1108, 540-75)));

		spBgMenu.runAction(CCFadeOut.action(fRotate));
		itemPlay.runAction(CCFadeOut.action(fRotate));
		itemSound.runAction(CCFadeOut.action(fRotate));
		itemMusic.runAction(CCFadeOut.action(fRotate));

		// The TimerTask runs on the Timer's own background thread, not through the cocos2d
		// scheduler.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				removePauseOptions();
			}
		}, 500);

	}

	/**
	 * Same teardown as removeObjects, done through the static fields.
	 */
	public static void removePauseOptions() {

		MainActivity.currentLayer = Layers.GAME_LAYER;
		timerScore.restart();
		ccMenu.setIsTouchEnabled(true);
		ccMenuCards.setIsTouchEnabled(true);
		spBlur.removeFromParentAndCleanup(true);
		spBgMenu.removeFromParentAndCleanup(true);
		itemPlay.removeFromParentAndCleanup(true);
		itemSound.removeFromParentAndCleanup(true);
		itemMusic.removeFromParentAndCleanup(true);
		ccMenuPause.removeFromParentAndCleanup(true);

	}

	//Listeners
	public void callSounds(Object sender) {
		// Handler for the pause menu's sound button; the click plays according to the setting
		// before it is toggled.
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), R.raw.click1);

		// The old button's position is kept because the button is rebuilt instead of changed in
		// place: its images are fixed when it is created.
		CGPoint position = itemSound.getPosition();
		itemSound.removeFromParentAndCleanup(true);

		// Toggle first, then SilentMode overrides it: in silent mode sound ends up off whatever it
		// was before.
		Globals.bSounds = !Globals.bSounds;

		if (Globals.SilentMode) {
			Globals.bSounds = false;
		}

		if (Globals.bSounds) {

			itemSound = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_soundsOnBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_soundsOffBtn.png")),
							this, "callSounds");
		} else {

			itemSound = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_soundsOffBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_soundsOffBtn.png")),
							this, "callSounds");
		}

		itemSound.setPosition(position);
		// Added to ccMenuPause, and since itemSound now points at the new button, removeObjects
		// will detach this one.
		ccMenuPause.addChild(itemSound, ZOrder.MENUS);

		// Saves the new value under the key Sounds in the private preferences file AlphaBotten;
		// commit writes synchronously.
		settings = CCDirector.theApp.getSharedPreferences("AlphaBotten", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("Sounds", Globals.bSounds);
		editor.commit();

	}

	/**
	 * Same pattern as callSounds for music, with no silent-mode override; it also starts or pauses
	 * playback through ESMusicPlayer at once and saves the key Music.
	 */
	public void callMusic(Object sender) {
		if (Globals.bSounds)
			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), R.raw.click1);
		CGPoint position = itemMusic.getPosition();

		itemMusic.removeFromParentAndCleanup(true);

		Globals.bMusic = !Globals.bMusic;

		if (Globals.bMusic) {

			itemMusic = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_musicOnBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_musicOffBtn.png")),
							this, "callMusic");

			// Start music
			ESMusicPlayer.startMusic();

		} else {

			itemMusic = CCMenuItemSprite
					.item(CCSprite
							.sprite(CCTextureCache
									.sharedTextureCache()
									.addImage(
											"game_screen/U_musicOffBtn.png")),
							CCSprite.sprite(CCTextureCache
									.sharedTextureCache().addImage(
											"game_screen/U_musicOnBtn.png")),
							this, "callMusic");

			ESMusicPlayer.pauseMusic();
		}
		itemMusic.setPosition(position);
		ccMenuPause.addChild(itemMusic, ZOrder.MENUS);

		settings = CCDirector.theApp.getSharedPreferences("AlphaBotten", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("Music", Globals.bMusic);
		editor.commit();
	}

	/**
	 * Deals the current round: by card mode, level and MainActivity.currRound it calls one
	 * sort-and-layout method, which fills cardsGrid and adds the card items to ccMenuCards, and it
	 * picks an instruction clip. Upper and lower modes have cases for rounds 1 and 2 in easy and
	 * medium and also accept 3 in hard; mixed mode accepts rounds 1 to 3 at every level. A round
	 * with no case deals nothing but still plays the stored clip and advances the banner.
	 */
	private void showSelectedCards() {
		

		if (MainActivity.currCardMode == CardMode.LOWER_LETTERS
				|| MainActivity.currCardMode == CardMode.UPPER_LETTERS) {
			if (MainActivity.currLevelMode == LevelMode.EASY_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateEasyLetters();

					nInstructionSound = R.raw.findthelettersthatarethesame;

					break;
				case 2:
					cardsSortRoundTwo();
					
					if(MainActivity.currCardMode == CardMode.UPPER_LETTERS ||  MainActivity.currCardMode == CardMode.LOWER_LETTERS) nInstructionSound = R.raw.matchletteraudio;
					break;
				default:
					break;
				}
			} 
			else if (MainActivity.currLevelMode == LevelMode.MEDIUM_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateMediumLetters();

					nInstructionSound = R.raw.findthelettersthatarethesame;

					break;
				case 2:
					cardsMediumSortRoundTwo();

					if(MainActivity.currCardMode == CardMode.UPPER_LETTERS ||  MainActivity.currCardMode == CardMode.LOWER_LETTERS) nInstructionSound = R.raw.matchletteraudio;
					break;
				default:
					break;
				}
			} 
			else if (MainActivity.currLevelMode == LevelMode.HARD_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateHardLetters();

					nInstructionSound = R.raw.findthelettersthatarethesame;
					break;
				case 2:
				case 3:
					cardsHardSortRoundTwo();
					
					if(MainActivity.currCardMode == CardMode.UPPER_LETTERS ||  MainActivity.currCardMode == CardMode.LOWER_LETTERS) nInstructionSound = R.raw.matchletteraudio;
					
					break;
				default:
					break;
				}
			}
		} else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS) {
			if (MainActivity.currLevelMode == LevelMode.EASY_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateEasyMixedLetters();
					nInstructionSound = R.raw.matchuppercasetolowercase;
					break;
				case 2:
				case 3:
					// In mixed mode rounds 2 and 3 get their clip from the round-two sort method,
					// which sets nInstructionSound by round.
					cardsSortRoundTwo();
					break;
				default:
					break;

				}
			} else if (MainActivity.currLevelMode == LevelMode.MEDIUM_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateMediumMixedCards();
					nInstructionSound = R.raw.matchuppercasetolowercase;
					break;
				case 2:
				case 3:
					cardsMediumSortRoundTwo();
					break;
				default:
					break;

				}
			}else if (MainActivity.currLevelMode == LevelMode.HARD_MODE) {
				switch (MainActivity.currRound) {
				case 1:
					locateHardMixedCards();
					
					nInstructionSound = R.raw.matchuppercasetolowercase;
					break;
				case 2:
				case 3:
					cardsHardSortRoundTwo();
					break;
				default:
					break;

				}
			}
		}
	
		
		// Plays only when a clip id is set and sounds are on.
		if (nInstructionSound != 0 && Globals.bSounds)

			SoundEngine.sharedEngine().playEffect(
					CCDirector.sharedDirector().getActivity(), nInstructionSound);
		

		// Incremented per deal, so the first deal shows banner 1, the next banner 2, and so on.
		nCountRound++;
		roundDisplayAnim();
		
	}

	
	/**
	 * 
	 * ROUND 1
	 * 
	 * */

	public void CardsSortRound1() {

		// Builds cardsGrid for round 1 with 16, 24 or 36 slots for easy, medium and hard, matching
		// the 4x4, 5x5-without-centre and 6x6 layouts. Each selected card is cloned into two
		// random empty slots, so the grid holds pairs. selectedCards should hold exactly half the
		// grid size: with more, the empty-slot search below never ends, and with fewer, some slots
		// stay null.
		int cardsGridSize = 16;

		switch (MainActivity.currLevelMode) {
		case LevelMode.EASY_MODE: cardsGridSize = 16;break;
		case LevelMode.MEDIUM_MODE: cardsGridSize = 24;break;
		case LevelMode.HARD_MODE: cardsGridSize = 36;break;
		
		}
		
		cardsGrid = new ArrayList<Card>(cardsGridSize);

		for (int i = 0; i < cardsGridSize; i++) {
			cardsGrid.add(null);
		}

		for (Card selectLetter : cards.selectedCards) {

			boolean bLocated = false;
			int nPosition;
			
			// Each card is placed twice at random free positions
			for (int nChance = 1; nChance <= 2; nChance++) {
				bLocated = false;
				while (!bLocated) {
					// Draws again until an empty slot turns up; as the grid fills more draws are
					// rejected, e.g. the last copy placed in an easy grid has 1 free slot out of
					// 16.
					nPosition = (int) CardsRandom.rand(0, cardsGridSize-1);
					if (cardsGrid.get(nPosition) == null) {
						bLocated = true;
						// Each slot gets its own clone, so the two copies of a pair are separate
						// objects.
						cardsGrid.set(nPosition, selectLetter.clone());
					}
				}

			}
		}

	}

	/**
	 * Round 1 on easy: a 4x4 grid from x 302 and y 115 in steps of 150 (columns 302, 452, 602,
	 * 752; rows 115 to 565) at scale 0.9, each item showing its card in the current card mode.
	 */
	private void locateEasyLetters() {

		CardsSortRound1();

		CardDefinition def;

		CCMenuItemLetter letter;
		int nIndex = 0;
		int tags = -1;
		float x = 302;
		float y = 115;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				// tags is bumped here and again after setTag, so the items get tags 0, 2, 4 up to
				// 30 and each tag is distinct.
				tags++;
				def = new CardDefinition(MainActivity.currCardMode, cardsGrid
						.get(nIndex), MainActivity.currRound);

				// The handler is named as a string, so onLetter must keep its name and Object
				// parameter.
				letter = new CCMenuItemLetter(def, this, "onLetter");
				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.9f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 150;

			}

			x = 302;
			y += 150;

		}

	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * 
	 * ROUND TWO
	 * 
	 * */
	private void cardsSortRoundTwo() {

		// Rounds 2 and 3 on easy lay out the MixedLettersSort grid; upper and lower modes use the
		// matching fill, while mixed mode uses the upper fill in round 2 and the lower fill in
		// round 3 and sets the matching clip.
		MixedLettersSort();

		if (MainActivity.currCardMode == CardMode.UPPER_LETTERS) {
			fillUpperAndSounds();
		} else if (MainActivity.currCardMode == CardMode.LOWER_LETTERS) {
			fillLowerAndSounds();
		} else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS) {
			if (MainActivity.currRound == 2) {
				fillUpperAndSounds();
				nInstructionSound = R.raw.matchuppercaseaudio;
			} else if (MainActivity.currRound == 3) {
				fillLowerAndSounds();
				nInstructionSound = R.raw.matchlowercaseaudio;
			}
		}

	}

	/**
	 * Lays out the 16 easy cards in the round-1 4x4 grid. Per slot a coin flip picks which face to
	 * check against array: case 0 gives CARD_LETTER when the upper letter is absent from array and
	 * LOWER_LETTERS otherwise; case 1 gives LOWER_LETTERS when the lower letter is absent and
	 * CARD_LETTER otherwise.
	 */
	private void fillLowerAndSounds() {

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		int nIndex = 0;
		int tags = -1;
		float x = 302;
		float y = 115;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;

				switch (rnd.nextInt(2)) {
				case 0:
					String strLetter = cardsGrid.get(nIndex).upperLetter;

					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				default:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				}

				letter = new CCMenuItemLetter(def, this, "onLetter");
				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.9f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 150;

			}

			x = 302;
			y += 150;

		}

	}

	/**
	 * Mirror of fillLowerAndSounds with UPPER_LETTERS in place of LOWER_LETTERS: case 0 checks the
	 * lower letter and gives CARD_LETTER when it is absent from array, case 1 checks the upper
	 * letter and gives UPPER_LETTERS when it is absent.
	 */
	private void fillUpperAndSounds() {
		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		int nIndex = 0;
		int tags = -1;
		float x = 302;
		float y = 115;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;

				switch (rnd.nextInt(2)) {
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;

					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				default:

					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				}

				letter = new CCMenuItemLetter(def, this, "onLetter");

				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.9f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 150;

			}

			x = 302;
			y += 150;

		}

	}

	/**
	 * Builds cardsGrid for rounds 2 and 3 and for mixed round 1: each selected card goes once into
	 * cardsGrid and once into mixedCardGrid, the halves are joined and the list is shuffled. Half
	 * sizes of 8, 12 and 18 expect that many selected cards; more would make the empty-slot search
	 * loop forever. Unlike CardsSortRound1 no clone is made, so both slots of a pair hold the same
	 * Card object.
	 */
	private void MixedLettersSort() {
		
		int cardsGridSize = 8;
		
		switch (MainActivity.currLevelMode) {
		case LevelMode.EASY_MODE: cardsGridSize = 8;break;
		case LevelMode.MEDIUM_MODE: cardsGridSize = 12;break;
		case LevelMode.HARD_MODE: cardsGridSize = 18;break;
		}

		cardsGrid = new ArrayList<Card>(cardsGridSize);
		mixedCardGrid = new ArrayList<Card>(cardsGridSize);

		for (int i = 0; i < cardsGridSize; i++) {
			cardsGrid.add(null);
			mixedCardGrid.add(null);
		}


		for (Card selectedCard : cards.selectedCards) {

			boolean bLocated = false;
			int nPosition;
			while (!bLocated) {
				nPosition = (int) CardsRandom.rand(0, cardsGridSize-1);
				if (cardsGrid.get(nPosition) == null) {
					bLocated = true;
					cardsGrid.set(nPosition, selectedCard);
				}
			}

			bLocated = false;
			while (!bLocated) {
				 nPosition = (int) CardsRandom.rand(0, cardsGridSize-1);
				if (mixedCardGrid.get(nPosition) == null) {
					bLocated = true;
					mixedCardGrid.set(nPosition, selectedCard);
				}
			}

		}
		// The joined list has twice the half size, e.g. 12 + 12 = 24 for medium, matching the 24
		// medium cells; shuffle then spreads the pairs over the whole grid.
		cardsGrid.addAll(mixedCardGrid);
		Collections.shuffle(cardsGrid);

	}
	
	
	/**
	 * Mixed round 1 on easy: the shuffled pairs go in the 4x4 grid, and a coin flip per slot shows
	 * the card as LOWER_LETTERS or UPPER_LETTERS, the array check choosing the other face when the
	 * checked letter is already listed.
	 */
	private void locateEasyMixedLetters() {

		MixedLettersSort();

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		int nIndex = 0;
		int tags = -1;
		float x = 302;
		float y = 115;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				tags++;

				switch (rnd.nextInt(2)) {
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;

					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				default:

					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				}

				letter = new CCMenuItemLetter(def, this, "onLetter");

				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.9f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 150;

			}

			x = 302;
			y += 150;

		}

	}

	/**
	 * 
	 * MEDIUM LEVEL
	 * 
	 */
	private void locateMediumLetters() {

		// Round 1 on medium: a 5x5 grid from x 275 and y 115 in steps of 120 at scale 0.72,
		// skipping the centre cell so 24 items are placed.
		CardsSortRound1();

		CardDefinition def;

		CCMenuItemLetter letter;
		int nIndex = 0;
		int tags = -1;
		float x = 226 + 49;
		float y = 115;
		int counter = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				// The centre slot of the 5x5 grid stays empty
				if (counter++ != 12) {
					tags++;
					def = new CardDefinition(MainActivity.currCardMode, cardsGrid
							.get(nIndex), MainActivity.currRound);

					letter = new CCMenuItemLetter(def, this, "onLetter");
					letter.setPosition(CGPoint.ccp(x, y));

					letter.setTag(tags++);
					letter.setScale(.72f);
					ccMenuCards.addChild(letter);

					// nIndex advances only when an item is placed, so the 24 grid entries map onto
					// the 24 outer cells while x still steps past the centre at x 515, y 355.
					nIndex++;

				}
				x += 120;

			}

			x = 226 + 49;
			y += 120;

		}

	}

	/**
	 * Medium counterpart of the easy round-two method, with the same choice of fill and clip by
	 * card mode and round.
	 */
	private void cardsMediumSortRoundTwo() {

		MixedLettersSort();

		if (MainActivity.currCardMode == CardMode.UPPER_LETTERS) {
			fillMediumUpperAndSounds();
		} else if (MainActivity.currCardMode == CardMode.LOWER_LETTERS) {
			fillMediumLowerAndSounds();
		} else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS) {
			if (MainActivity.currRound == 2) {
				fillMediumUpperAndSounds();
				nInstructionSound = R.raw.matchuppercaseaudio;
			} else if (MainActivity.currRound == 3) {
				fillMediumLowerAndSounds();
				nInstructionSound = R.raw.matchlowercaseaudio;
			}
		}

	}

	/**
	 * Medium version of fillUpperAndSounds on the 5x5 grid without its centre, at scale 0.72.
	 */
	private void fillMediumUpperAndSounds() {

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		int tags = -1;
		float x = 226 + 49;
		float y = 115;
		int counter = 0;
		int nIndex = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {

				if (counter++ != 12) {
					tags++;

					switch (rnd.nextInt(2)) {
					case 0:
						String strLetter = cardsGrid.get(nIndex).lowerLetter;

						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					case 1:
						strLetter = cardsGrid.get(nIndex).upperLetter;
						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					default:

						strLetter = cardsGrid.get(nIndex).lowerLetter;

						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					}

					letter = new CCMenuItemLetter(def, this, "onLetter");

					letter.setPosition(CGPoint.ccp(x, y));
					letter.setTag(tags++);
					letter.setScale(.72f);
					ccMenuCards.addChild(letter);

					nIndex++;

				}
				x += 120;

			}

			x = 226 + 49;
			y += 120;

		}

	}

	/**
	 * Medium version of fillLowerAndSounds; it first calls MixedLettersSort again, so cardsGrid is
	 * rebuilt and reshuffled, replacing the grid its caller built.
	 */
	private void fillMediumLowerAndSounds() {
		MixedLettersSort();

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		int tags = -1;
		float x = 226 + 49;
		float y = 115;
		int counter = 0;
		int nIndex = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if (counter++ != 12) {
					tags++;

					switch (rnd.nextInt(2)) {
					case 0:
						String strLetter = cardsGrid.get(nIndex).upperLetter;

						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					case 1:

						strLetter = cardsGrid.get(nIndex).lowerLetter;

						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					default:

						strLetter = cardsGrid.get(nIndex).upperLetter;

						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					}

					letter = new CCMenuItemLetter(def, this, "onLetter");

					letter.setPosition(CGPoint.ccp(x, y));
					letter.setTag(tags++);
					letter.setScale(.72f);
					ccMenuCards.addChild(letter);

					nIndex++;

				}
				x += 120;

			}

			x = 226 + 49;
			y += 120;

		}

	}

	/**
	 * Mixed round 1 on medium: the lower-or-upper face choice of locateEasyMixedLetters applied to
	 * the 24-cell medium layout.
	 */
	private void locateMediumMixedCards() {

		MixedLettersSort();

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		float x = 226 + 49;
		float y = 115;
		int nIndex = 0;
		int counter = 0;
		int tags = -1;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if (counter++ != 12) {
					tags++;
					switch (rnd.nextInt(2)) {
					case 0:
						String strLetter = cardsGrid.get(nIndex).lowerLetter;

						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					case 1:
						strLetter = cardsGrid.get(nIndex).upperLetter;
						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;
					default:

						strLetter = cardsGrid.get(nIndex).lowerLetter;
						if (!array.contains(strLetter)) {
							def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						} else {
							def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
									MainActivity.currRound);
						}

						break;

					}

					letter = new CCMenuItemLetter(def, this, "onLetter");

					letter.setPosition(CGPoint.ccp(x, y));
					letter.setTag(tags++);
					letter.setScale(.72f);
					ccMenuCards.addChild(letter);

					nIndex++;

				}
				x += 120;
			}
			x = 226 + 49;
			y += 120;
		}

	}

	/**
	 * 
	 * Hard Ones
	 * 
	 * */
	private void locateHardLetters() {

		// Round 1 on hard: a 6x6 grid from x 247 and y 80 in steps of 105 at scale 0.6, filling
		// all 36 cells.
		CardsSortRound1();

		CardDefinition def;

		CCMenuItemLetter letter;
		int tags = -1;
		float x = 226 + 21;
		float y = 80;

		int nIndex = 0;

		for (int i = 0; i < 6; i++) {

			for (int j = 0; j < 6; j++) {
				tags++;
				def = new CardDefinition(MainActivity.currCardMode, cardsGrid
						.get(nIndex), MainActivity.currRound);

				letter = new CCMenuItemLetter(def, this, "onLetter");
				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.60f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 105;

			}

			x = 226 + 21;
			y += 105;

		}

		// Writes every card's letter to the verbose log with an empty tag, one line per slot.
		for (int i = 0; i < cardsGrid.size(); i++) {

			Log.v("", cardsGrid.get(i).letter + "");
		}

	}

	/**
	 * Hard counterpart of the easy round-two method; showSelectedCards reaches it for rounds 2 and
	 * 3 in every card mode.
	 */
	private void cardsHardSortRoundTwo() {

		MixedLettersSort();

		if (MainActivity.currCardMode == CardMode.UPPER_LETTERS) {
			fillHardUpperAndSounds();
		} else if (MainActivity.currCardMode == CardMode.LOWER_LETTERS) {
			fillHardLowerAndSounds();
		} else if (MainActivity.currCardMode == CardMode.MIXED_LETTERS) {
			if (MainActivity.currRound == 2) {
				fillHardUpperAndSounds();
				nInstructionSound = R.raw.matchuppercaseaudio;
			} else if (MainActivity.currRound == 3) {
				fillHardLowerAndSounds();
				nInstructionSound = R.raw.matchlowercaseaudio;
			}
		}

	}

	/**
	 * Hard version of fillUpperAndSounds on the 6x6 grid at scale 0.6, followed by the same log
	 * dump.
	 */
	private void fillHardUpperAndSounds() {
		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);
		int tags = -1;
		float x = 226 + 21;
		float y = 80;

		int nIndex = 0;

		for (int i = 0; i < 6; i++) {

			for (int j = 0; j < 6; j++) {

				tags++;

				switch (rnd.nextInt(2)) {
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;

					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				default:

					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				}

				letter = new CCMenuItemLetter(def, this, "onLetter");
				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.60f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 105;

			}

			x = 226 + 21;
			y += 105;

		}

		for (int i = 0; i < cardsGrid.size(); i++) {

			Log.v("", cardsGrid.get(i).letter + "");
		}

	}

	/**
	 * Like fillMediumLowerAndSounds, it rebuilds cardsGrid with MixedLettersSort before the hard
	 * 6x6 layout, then logs every letter.
	 */
	private void fillHardLowerAndSounds() {

		MixedLettersSort();

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		int tags = -1;
		float x = 226 + 21;
		float y = 80;

		int nIndex = 0;

		for (int i = 0; i < 6; i++) {

			for (int j = 0; j < 6; j++) {

				tags++;

				switch (rnd.nextInt(2)) {
				case 0:
					String strLetter = cardsGrid.get(nIndex).upperLetter;

					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				default:

					strLetter = cardsGrid.get(nIndex).upperLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.CARD_LETTER, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}
					break;
				}

				letter = new CCMenuItemLetter(def, this, "onLetter");
				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.60f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 105;

			}

			x = 226 + 21;
			y += 105;

		}

		for (int i = 0; i < cardsGrid.size(); i++) {

			Log.v("", cardsGrid.get(i).letter + "");
		}
	}

	/**
	 * Mixed round 1 on hard: the lower-or-upper face choice on the 6x6 grid, then the log dump.
	 */
	private void locateHardMixedCards() {

		MixedLettersSort();

		CardDefinition def;

		CCMenuItemLetter letter;

		array = new ArrayList<String>(Globals.nTotalCards);

		float x = 226 + 21;
		float y = 80;

		int nIndex = 0;
		int tags = -1;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {

				tags++;

				switch (rnd.nextInt(2)) {
				case 0:
					String strLetter = cardsGrid.get(nIndex).lowerLetter;

					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				case 1:
					strLetter = cardsGrid.get(nIndex).upperLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;
				default:

					strLetter = cardsGrid.get(nIndex).lowerLetter;
					if (!array.contains(strLetter)) {
						def = new CardDefinition(CardMode.LOWER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					} else {
						def = new CardDefinition(CardMode.UPPER_LETTERS, cardsGrid.get(nIndex),
								MainActivity.currRound);
					}

					break;

				}

				letter = new CCMenuItemLetter(def, this, "onLetter");
				letter.setPosition(CGPoint.ccp(x, y));
				letter.setTag(tags++);
				letter.setScale(.60f);
				ccMenuCards.addChild(letter);

				nIndex++;
				x += 105;

			}

			x = 226 + 21;
			y += 105;

		}

		for (int i = 0; i < cardsGrid.size(); i++) {

			Log.v("", cardsGrid.get(i).letter + "");
		}

	}

	@Override
	public void onEnterTransitionDidFinish() {
		// Raises Globals.EndTransition once the enter transition is over, before passing the event
		// on.
		Globals.EndTransition = true;
		
		super.onEnterTransitionDidFinish();
	}
	
	
	/**
	 * Shows the banner for nCountRound, with images for counts 1 to 4. It replaces any banner
	 * still up, fades the new one in over 0.3 s, pulses it between scale 1 and 0.7, and then calls
	 * removeRound.
	 */
	private void roundDisplayAnim(){
		
		String strRound = "U_WFround1.png";
		switch (nCountRound) {
			case 1 : strRound = "game_screen/U_ARround1.png"; break;
			case 2 : strRound = "game_screen/U_ARround2.png"; break;
			case 3 : strRound = "game_screen/U_ARround3.png"; break;
			case 4 : strRound = "game_screen/U_ARround4.png"; break;
		
		}
		
		// A banner from an earlier deal may still be attached, so it is removed before the new one
		// is made.
		if(round != null){
			round.removeFromParentAndCleanup(true);
		}
		
		round = CCSprite.sprite(strRound);
		round.setPosition(CGPoint.getMiddle());
		round.setScale(.85f);
		addChild(round);
		
		float duration = .3f;
		
		round.runAction(CCFadeIn.action(duration));
		
		CCScaleTo scaleMax = CCScaleTo.action(duration, 1f);
		CCScaleTo scaleMin = CCScaleTo.action(duration, .7f);
		
		// Three repeats of two 0.3 s scale steps give 1.8 s of pulsing.
		CCRepeat repeat = CCRepeat.action(CCSequence.actions(scaleMax, scaleMin), 3);
		
		round.runAction(CCSequence.actions(repeat, CCCallFuncN.action(this, "removeRound")));
		
	
	}
	
	/**
	 * Runs when the pulse sequence ends; starts the timer and removes the banner.
	 */
	public void removeRound(Object sender){
		
		timerScore.startTimer();
		round.removeFromParentAndCleanup(true);
		
	}

	/**
	 * Tap handler for every card. The first tap stores firstLetter, removes any match panel and
	 * dismisses the round banner early; a second tap on a different card stores secondLetter,
	 * blocks further taps through Globals.bTouchFlags and runs checkForMatch.
	 */
	public void onLetter(Object sender){
		
		// Any card tap, even one ignored below, resumes a paused timer.
		if(timerScore.isPaused()){
			timerScore.startTimer();
		}
		
		// bTouchFlags is false while a comparison, a flip or the 1.2 s mismatch delay is running,
		// so taps in that time are dropped.
		if(firstLetter == null && secondLetter == null && Globals.bTouchFlags){	
			firstLetter = (CCMenuItemLetter) sender;
			
			if (matchFoundDisplay != null) {
				
				matchFoundDisplay.removeFromParentAndCleanup(true);
				
			}
			
			if(round != null){
				round.removeFromParentAndCleanup(true);
				// Nulled so later first taps skip this branch and do not start the timer again.
				round = null;
				timerScore.startTimer();
			}
				
		}
		else if(firstLetter != null && secondLetter == null && Globals.bTouchFlags){
			
			// Tapping the already chosen card again is ignored, so a card cannot pair with itself.
			if(firstLetter != sender){
				secondLetter = (CCMenuItemLetter) sender;
				Globals.bTouchFlags = false;
				
				checkForMatch();
			}
		}
		
	}

	/**
	 * Compares the two tapped items' letters. On a match the second item is flagged and a flip
	 * listener is installed that scores the pair, removes both items, clears the selection and
	 * re-opens taps; taps stay blocked until it fires. On a mismatch both items go back to
	 * UnSelected, cleanFinish is cleared, the selection is cleared at once and taps re-open 1.2 s
	 * later through ResetTouch.
	 */
	private void checkForMatch(){
		
		if(secondLetter._def.letter == firstLetter._def.letter){
			if(firstLetter.getTag() != secondLetter.getTag()){
				secondLetter.isMatch = true;

				// The listener is set through a static method and reads the firstLetter and
				// secondLetter fields when it fires, not their current values; they stay unchanged
				// because bTouchFlags keeps onLetter from replacing them.
				CCMenuItemLetter.setOnFlipListener(new CCMenuItemLetter.OnFlipListener() {
					
					@Override
					public void OnFlipFinish() {
						
						setWinMatch(firstLetter, secondLetter);
						
						firstLetter.removeFromParentAndCleanup(true);
						secondLetter.removeFromParentAndCleanup(true);
						
						firstLetter = null;
						secondLetter = null;
						Globals.bTouchFlags = true;
					}
				});
				if(Globals.bSounds){
					correctMatch();
				}
				
			}
			else{
				if(Globals.bSounds){
					badMatch();
				}
				firstLetter.changeImageState(CCMenuItemLetter.State.UnSelected);
				secondLetter.changeImageState(CCMenuItemLetter.State.UnSelected);	
				cleanFinish = false;
				firstLetter = null;
				secondLetter = null;
				// The scheduled selector runs once because ResetTouch unschedules itself.
				this.schedule("ResetTouch", 1.2f);
				
			}
			
		}
		else{
			if(Globals.bSounds){
				
				badMatch();
			}
			firstLetter.changeImageState(CCMenuItemLetter.State.UnSelected);
			secondLetter.changeImageState(CCMenuItemLetter.State.UnSelected);
			cleanFinish = false;
			firstLetter = null;
			secondLetter = null;
			this.schedule("ResetTouch", 1.2f);
			
			
		}
		
		
	
		
		
	}

	
	/**
	 * Re-opens taps and cancels its own schedule, so it fires once per mismatch.
	 */
	public void ResetTouch(float time){
		
		Globals.bTouchFlags = true;
		this.unschedule("ResetTouch");
		
	}
	
	/**
	 * Picks one of five hit clips with nextInt(5), 0 to 4, and plays it at 0.4 effect volume,
	 * setting the volume back to 1 right after the play call.
	 */
	private void badMatch(){
		
		int soundIndex = 0;
		int rand = rnd.nextInt(5);
		
		
		switch (rand) {
			case 0: soundIndex = R.raw.abhit1;break;
			case 1: soundIndex = R.raw.abhit2;break;
			case 2: soundIndex = R.raw.abhit3;break;
			case 3: soundIndex = R.raw.abhit4;break;
			case 4: soundIndex = R.raw.abhit5;break;
		}
		
		SoundEngine.sharedEngine().setEffectsVolume(.4f);
		
		SoundEngine.sharedEngine().playEffect(
				CCDirector.sharedDirector().getActivity(), soundIndex);
		SoundEngine.sharedEngine().setEffectsVolume(1f);
	}

	/**
	 * Picks one of four found clips with nextInt(4); its caller checks Globals.bSounds first.
	 */
	private void correctMatch(){
		
		int soundIndex = 0;
		int rand = rnd.nextInt(4);
		
		
		switch (rand) {
			case 0: soundIndex = R.raw.abfound1;break;
			case 1: soundIndex = R.raw.abfound2;break;
			case 2: soundIndex = R.raw.abfound3;break;
			case 3: soundIndex = R.raw.abfound4;break;
		
		}
		
		SoundEngine.sharedEngine().playEffect(
				CCDirector.sharedDirector().getActivity(), soundIndex);
	}
	
	/**
	 * Scores one pair: counts it, pauses the timer when the count reaches selectedCards.size(),
	 * adds 15 points and shows a MatchFoundDisplay for the first item's card. Its close listener,
	 * set statically, checks for a round change only once ccMenuCards has no children left. E.g.
	 * with 8 selected cards the 8th match pauses the timer and completes 120 points for the round.
	 */
	public void setWinMatch(CCMenuItemLetter firstLetter, CCMenuItemLetter secondLetter) 
	{
		nCountMatches +=1;
		
		if(nCountMatches == cards.selectedCards.size()){
			timerScore.pause();
		}
		
		increaseScore();
		
		// Kept in a field so the next first tap in onLetter can remove it.
		matchFoundDisplay = new MatchFoundDisplay(firstLetter._def.card, false);
		MatchFoundDisplay.setOnStateChangeListener(new MatchFoundDisplay.OnStateListener() {
			@Override
			public void OnClose() {
				
				if(ccMenuCards.getChildren().size() <= 0){
					checkForChangeRound();
				}
			}
		});
		addChild(matchFoundDisplay);
		
		
		
		
		
	}
	
	/**
	 * Moves on after an emptied board: resets the match count and pauses the timer, then deals
	 * round 2 after round 1, in modes other than upper and lower deals round 3 after round 2, and
	 * shows the congratulations screen after round 2 for upper and lower or round 3 otherwise.
	 */
	public void checkForChangeRound(){
		
		nCountMatches = 0;
		timerScore.pause();
		
		if (MainActivity.currCardMode == CardMode.LOWER_LETTERS
				|| MainActivity.currCardMode == CardMode.UPPER_LETTERS) {
			switch (MainActivity.currRound) {
			case 1:
				
				if(ccMenuCards.getChildren().size() <= 0){
					// currRound is static on MainActivity and showSelectedCards reads it, so it
					// has to be advanced first.
					MainActivity.currRound = 2;
					showSelectedCards();
				}
					break;
			case 2: 
				showCongratulationsScreen();
					break;
			
			}
		}
		else{
			switch (MainActivity.currRound) {
			case 1:
				
				if(ccMenuCards.getChildren().size() <= 0){
					MainActivity.currRound = 2;
					showSelectedCards();
				}
					break;
			case 2: if(ccMenuCards.getChildren().size() <= 0){
				MainActivity.currRound = 3;
				showSelectedCards();
			}
					break;
			case 3: 	
					showCongratulationsScreen();
						break;
			
			}
		}
		
	}

	/**
	 * Ends the session once per layer: hides and disables the HUD and both menus, then adds a
	 * CongratulationsScreen with the score, timerScore's seconds and cleanFinish. When that screen
	 * is removed, the round resets to 1 and a new GameScreen scene fades in.
	 */
	public void showCongratulationsScreen(){
		
		if(bFinishGame){
			bFinishGame = false;
			bCongratScreen = true;
			ccMenu.setIsTouchEnabled(false);
			ccMenu.setVisible(false);
			ccMenuCards.setIsTouchEnabled(false);
			ccMenuCards.setVisible(false);
			lblScore.setVisible(false);
			timerScore.setVisible(false);
			spScore.setVisible(false);
			
			CongratulationsScreen winScreen = new CongratulationsScreen(score, timerScore.getTimeSeconds(), cleanFinish);
			winScreen.setOnRemoveListener(new CongratulationsScreen.OnRemoveAlertListener() {
				
				@Override
				public void OnRemove() {
					MainActivity.currRound = 1;
					MainActivity.replaceSceneFade(GameScreen.scene());
					
				}
			});
			addChild(winScreen);
		}
		
	}
	
	/**
	 * 15 points per pair; the label shows the running total across all rounds.
	 */
	public void increaseScore(){
		score += 15;
		lblScore.setString(String.valueOf(score));
	}

	public void timer(float time){
		time++;
	}
	
	/**
	 * Resets MainActivity.currRound to 1 whenever the layer leaves the stage, so the next
	 * GameScreen deals round 1 again.
	 */
	@Override
	public void onExit() {
		MainActivity.currRound = 1;
		super.onExit();
	}
}
