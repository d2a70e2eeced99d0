/*
 * Plays the one-player game through GameHost and checks the running scene, which GameHost dumps as
 * one indented line per node. Tests that play write the card and level modes into the saved
 * settings, start a fresh host, open the game screen, and pick cards by reading each card's
 * definition from GameScreen's static card menu. Assertions count back-card sprites and read
 * labels at fixed scene positions for the score, time and bonus. The last tests build
 * CongratulationsScreen, CCTimeScore and CardDefinition directly, setting MainActivity's static
 * modes before each build.
 */
package com.belrivan.alphabottemhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 to 6: the one-player game, its pause menu and the exit dialog, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private static GameHost startGame(int cardMode, int levelMode) {
		// The modes must be saved before the host is built, since the activity reads the saved
		// settings when it starts; commit writes them at once.
		GameHost.settings().edit().putInt("cardMode", cardMode).putInt("levelMode", levelMode).commit();
		GameHost host = new GameHost();
		// Taps Play and then Continue, so the caller gets the host on the game screen with round
		// one dealt.
		host.openGame();
		return host;
	}

	/** Turns over each pair of the round by the cards' definitions, then waits for the next deal. */
	private static void findEveryPair(GameHost host) {
		// Each pass removes one matched pair, so the loop ends once the menu is empty; the half
		// second lets the matched pair leave the menu before the next pass reads card 0.
		while (!GameScreen.ccMenuCards.getChildren().isEmpty()) {
			CCMenuItemLetter card = GameHost.cards(GameScreen.ccMenuCards).get(0);
			host.tap(card);
			host.tap(GameHost.other(GameScreen.ccMenuCards, card, true));
			host.advance(0.5);
		}
		// Three seconds cover the break between rounds, after which the next deal or the score
		// table is in place.
		host.advance(3);
	}

	/** The faces of each letter's two cards, in order: upper, lower or sound. */
	private static Map<Integer, List<String>> pairs() {
		// Keys are letter numbers; each list ends up with the faces of that letter's cards.
		Map<Integer, List<String>> pairs = new HashMap<Integer, List<String>>();
		for (CCMenuItemLetter card : GameHost.cards(GameScreen.ccMenuCards)) {
			CardDefinition def = card._def;
			// A face that is none of the card's three images is kept under its own name, so a
			// wrong face shows up in the failed assertion.
			String face = def.frontCard.equals(def.card.upperLetter) ? "upper"
					: def.frontCard.equals(def.card.lowerLetter) ? "lower" : def.frontCard.equals(def.card.letterSound) ? "sound" : def.frontCard;
			if (!pairs.containsKey(def.letter))
				pairs.put(def.letter, new ArrayList<String>());
			pairs.get(def.letter).add(face);
			// Sorting makes the dealing order irrelevant: a sound card dealt before its upper card
			// still reads [sound, upper], and any pair of faces is compared in alphabetical order.
			pairs.get(def.letter).sort(null);
		}
		return pairs;
	}

	/**
	 * Passes only if the deal has exactly the given number of letters and every letter's sorted
	 * faces equal the given ones, which also means two cards per letter.
	 */
	private static void assertPairs(int letters, String... faces) {
		Map<Integer, List<String>> pairs = pairs();
		assertEquals(letters, pairs.size());
		for (List<String> pair : pairs.values())
			assertEquals(Arrays.asList(faces), pair);
	}

	@Test
	public void onePlayerFindsEveryPairOfBothRoundsAndGetsTheScoreTable() {
		GameHost host = startGame(CardMode.UPPER_LETTERS, LevelMode.EASY_MODE);
		// The played list names each resource once however often it played, so the two taps in
		// openGame show as a single click1, followed by the round's spoken instruction.
		assertEquals(Arrays.asList("click1", "findthelettersthatarethesame"), host.sounds());
		assertTrue(host.scene().contains("CCSprite game_screen/U_ARround1.png at (512,384)"));
		// Splitting on the back-card name gives one more piece than there are matches: 17 pieces
		// means 16 face-down cards, a full 4x4 grid.
		assertEquals(16, host.scene().split("CCMenuItemLetter game_screen/U_ARbackcard.png").length - 1);
		assertPairs(8, "upper", "upper");

		CCMenuItemLetter card = GameHost.cards(GameScreen.ccMenuCards).get(0);
		host.tap(card);
		host.advance(0.5);
		assertTrue(host.scene().contains("CCMenuItemLetter " + card._def.card.upperLetter + " at " + card.getPosition()));
		host.tap(GameHost.other(GameScreen.ccMenuCards, card, true));
		// Only the prefix is checked, since more than one found sound may be chosen; exactly one
		// must have played.
		assertEquals(1, host.sounds().stream().filter(sound -> sound.startsWith("abfound")).count());
		host.advance(0.5);
		String match = host.scene();
		// A found pair is worth 15 points, shown on the score label.
		assertTrue(match.contains("CCBitmapFontAtlas \"15\" at (350,737)"));
		assertTrue(match.contains("CCSprite " + card._def.card.bigLetter + " at (512,384)"));
		assertTrue(match.contains("CCSprite game_screen/U_ARmatchFound.png at (512,565)"));
		// The found pair leaves the menu: 16 cards minus 2 gives 14.
		assertEquals(14, GameScreen.ccMenuCards.getChildren().size());
		assertFalse(GameScreen.ccMenuCards.getChildren().contains(card));

		findEveryPair(host);
		assertTrue(host.sounds().contains("matchletteraudio"));
		assertTrue(host.scene().contains("CCSprite game_screen/U_ARround2.png"));
		// Round two pairs each letter's sound card with its upper card.
		assertPairs(8, "sound", "upper");
		for (CCMenuItemLetter sound : GameHost.cards(GameScreen.ccMenuCards)) {
			if (sound._def.frontCard.equals("game_screen/U_ARaudioicon.png")) {
				host.tap(sound);
				// Letter numbers start at 1 for 'a', so letter 7 plays letter_g.
				assertEquals(Arrays.asList("letter_" + (char) ('a' + sound._def.letter - 1)), host.sounds());
				host.tap(GameHost.other(GameScreen.ccMenuCards, sound, true));
				host.advance(0.5);
				break;
			}
		}
		findEveryPair(host);

		int seconds = GameScreen.timerScore.getTimeSeconds();
		// For example 20 seconds gives 50 + 230 * 3 = 740.
		int bonus = 50 + (250 - seconds) * 3; // a clean finish on 4x4, well within two minutes
		String table = host.scene();
		assertTrue(host.sounds().contains("congrats"));
		assertTrue(table.contains("CCSprite game_screen/U_ARscoreTable.png at (512,384)"));
		// Two rounds of 8 pairs at 15 points each make 240.
		assertTrue(table, table.contains("CCBitmapFontAtlas \"240\" at (650,483)\n"));
		assertTrue(table.contains("CCBitmapFontAtlas \"" + CCTimeScore.secondsToString(seconds) + "\" at (650,412)\n"));
		assertTrue(table.contains("CCBitmapFontAtlas \"" + bonus + "\" at (650,348)\n"));
		assertTrue(table.contains("CCBitmapFontAtlas \"" + (240 + bonus) + "\" at (650,275)\n"));

		// The button on the left of the score table starts a new game at round one with the score
		// back to 0.
		host.tap(332, 172);
		host.advance(1.1);
		String again = host.scene();
		assertTrue(again.startsWith("CCScene at (0,0)\n  GameScreen"));
		assertTrue(again.contains("CCBitmapFontAtlas \"0\" at (350,737)"));
		assertTrue(again.contains("game_screen/U_ARround1.png"));
		assertPairs(8, "upper", "upper");
	}

	@Test
	public void mixedLettersPlayARoundOfUpperAndOneOfLowerSounds() {
		GameHost host = startGame(CardMode.MIXED_LETTERS, LevelMode.EASY_MODE);
		assertTrue(host.sounds().contains("matchuppercasetolowercase"));
		// Mixed letters run three rounds: lower with upper, sound with upper, then lower with
		// sound.
		assertPairs(8, "lower", "upper");
		findEveryPair(host);
		assertTrue(host.sounds().contains("matchuppercaseaudio"));
		assertPairs(8, "sound", "upper");
		findEveryPair(host);
		assertTrue(host.sounds().contains("matchlowercaseaudio"));
		assertTrue(host.scene().contains("game_screen/U_ARround3.png"));
		assertPairs(8, "lower", "sound");
		findEveryPair(host);
		// Three rounds of 8 pairs at 15 points make 360.
		assertTrue(host.scene().contains("CCBitmapFontAtlas \"360\" at (650,483)\n"));

		// The button on the right of the score table leads back to the main menu.
		host.tap(692, 172);
		host.advance(1.1);
		assertTrue(host.scene().startsWith("CCScene at (0,0)\n  MainMenuLayer"));
	}

	@Test
	public void eachLevelDealsItsGridOfDistinctLetters() {
		// Each row is: cards, x of the first column, y of the first row, spacing for both axes,
		// and cells per side. Level 1 at i = 1, j = 3 expects a card at (635,235).
		float[][] grids = { { 16, 302, 115, 150, 4 }, { 24, 275, 115, 120, 5 }, { 36, 247, 80, 105, 6 } };
		for (int level = 0; level < 3; level++) {
			// A fresh host for each level also ends the previous director.
			startGame(CardMode.LOWER_LETTERS, level);
			float[] grid = grids[level];
			assertPairs((int) grid[0] / 2, "lower", "lower");
			List<String> places = new ArrayList<String>();
			for (CCMenuItemLetter card : GameHost.cards(GameScreen.ccMenuCards))
				places.add(card.getPosition().toString());
			for (int i = 0; i < grid[4]; i++)
				for (int j = 0; j < grid[4]; j++) {
					String place = "(" + Math.round(grid[1] + j * grid[3]) + "," + Math.round(grid[2] + i * grid[3]) + ")";
					// The 5x5 grid holds only 24 cards, so its centre cell (i = 2, j = 2) must
					// stay empty while every other cell is taken.
					assertEquals(place, !(level == 1 && i == 2 && j == 2), places.contains(place));
				}
		}
	}

	@Test
	public void aWrongPairFlipsBackWhileTouchesWait() {
		GameHost host = startGame(CardMode.UPPER_LETTERS, LevelMode.EASY_MODE);
		List<CCMenuItemLetter> cards = GameHost.cards(GameScreen.ccMenuCards);
		// The second card is the first card of a different letter, so the two make a wrong pair.
		CCMenuItemLetter first = cards.get(0), second = GameHost.other(GameScreen.ccMenuCards, first, false);
		host.sounds();
		host.tap(first);
		host.tap(second);
		assertEquals(1, host.sounds().stream().filter(sound -> sound.startsWith("abhit")).count());
		CCMenuItemLetter third = GameHost.other(GameScreen.ccMenuCards, first, true);
		// The third card is the match of the first, tapped while the wrong pair is still face up;
		// after 1.3 seconds all 16 cards are face down again, so that tap had no effect.
		host.tap(third);
		host.advance(1.3);
		assertEquals(16, host.scene().split("CCMenuItemLetter game_screen/U_ARbackcard.png").length - 1);
		// Once the wrong pair has flipped back, the same card turns over normally.
		host.tap(third);
		host.advance(0.5);
		assertTrue(host.scene().contains("CCMenuItemLetter " + third._def.frontCard + " at " + third.getPosition()));
	}

	@Test
	public void pauseMenuStopsTheTimeAndSavesSoundAndMusic() {
		GameHost host = startGame(CardMode.UPPER_LETTERS, LevelMode.EASY_MODE);
		// 2.1 seconds make sure the timer has passed two whole seconds.
		host.advance(2.1);
		assertTrue(GameScreen.timerScore.getTimeSeconds() >= 2);
		host.tap(914, 715);
		host.advance(0.8);
		int seconds = GameScreen.timerScore.getTimeSeconds();
		String pause = host.scene();
		assertTrue(pause.contains("CCSprite game_screen/pausemenu.png at (965,540)"));
		assertTrue(pause.contains("U_play_pausemenu.png at (984,610)"));
		assertTrue(pause.contains("U_soundsOnBtn.png at (985,535)"));
		assertTrue(pause.contains("U_musicOnBtn.png at (985,465)"));
		// Three seconds on the pause menu leave the timer unchanged.
		host.advance(3);
		assertEquals(seconds, GameScreen.timerScore.getTimeSeconds());

		host.sounds();
		host.tap(985, 535);
		assertTrue(host.scene().contains("U_soundsOffBtn.png at (985,535)"));
		assertFalse(GameHost.settings().getBoolean("Sounds", true));
		// The click for this tap is still heard, since it plays before the setting changes.
		assertEquals(Arrays.asList("click1"), host.sounds());
		host.tap(985, 465);
		assertTrue(host.scene().contains("U_musicOffBtn.png at (985,465)"));
		assertFalse(GameHost.settings().getBoolean("Music", true));
		assertFalse(host.music.isPlaying());
		host.tap(985, 465);
		assertTrue(GameHost.settings().getBoolean("Music", false));
		assertTrue(host.music.isPlaying());
		// With sounds off, the music taps play no click.
		assertEquals(Arrays.asList(), host.sounds());
		host.tap(985, 535);
		assertTrue(host.scene().contains("U_soundsOnBtn.png at (985,535)"));
		assertTrue(GameHost.settings().getBoolean("Sounds", false));

		host.tap(984, 610);
		host.advance(0.8);
		assertFalse(host.scene().contains("pausemenu"));
		host.advance(2);
		// Two seconds after resuming, the timer has moved on by at least one second.
		assertTrue(GameScreen.timerScore.getTimeSeconds() >= seconds + 1);

		host.tap(914, 715);
		host.advance(0.8);
		seconds = GameScreen.timerScore.getTimeSeconds();
		host.back();
		// Unlike advance, wait also lets due java.util.Timer tasks run, which closing the menu
		// with the back key relies on here.
		host.wait(0.8);
		assertFalse(host.scene().contains("pausemenu"));
		host.advance(2);
		assertTrue(GameScreen.timerScore.getTimeSeconds() >= seconds + 1);
	}

	@Test
	public void exitDialogKeepsPlayingOrLetsOut() {
		GameHost host = startGame(CardMode.UPPER_LETTERS, LevelMode.EASY_MODE);
		host.advance(1);
		// The button at the top left opens the exit dialog and stops the timer.
		host.tap(110, 715);
		String dialog = host.scene();
		assertTrue(dialog.contains("CCSprite game_screen/U_ARexitAlert.png at (512,384)"));
		assertTrue(dialog.contains("U_ARletmeoutUp.png at (390,285)") && dialog.contains("U_ARkeepUp.png at (633,285)"));
		int seconds = GameScreen.timerScore.getTimeSeconds();
		host.advance(2);
		assertEquals(seconds, GameScreen.timerScore.getTimeSeconds());
		// Keep playing closes the dialog, and the timer runs again.
		host.tap(633, 285);
		host.advance(0.5);
		assertFalse(host.scene().contains("ExitScreen"));
		host.advance(1.5);
		assertTrue(GameScreen.timerScore.getTimeSeconds() > seconds);

		host.back();
		assertTrue(host.scene().contains("U_ARexitAlert.png"));
		seconds = GameScreen.timerScore.getTimeSeconds();
		// A second back press closes the dialog that the first opened.
		host.back();
		host.advance(2);
		assertTrue(GameScreen.timerScore.getTimeSeconds() > seconds);
		CCMenuItemLetter card = GameHost.cards(GameScreen.ccMenuCards).get(0);
		host.tap(card);
		host.advance(0.5);
		assertTrue(host.scene().contains("CCMenuItemLetter " + card._def.frontCard));

		host.tap(110, 715);
		// Let me out leaves the game for the options screen.
		host.tap(390, 285);
		host.advance(1.1);
		assertTrue(host.scene().startsWith("CCScene at (0,0)\n  OptionsScreen"));
	}

	@Test
	public void bonusGrowsWithTheLevelAndTheTimeLeft() {
		// Builds the activity without waiting past the splash, so that screens can be constructed
		// directly.
		new GameHost(false);
		// Every case scores 90 and expects a total of 90 plus the bonus. On level 0 a clean finish
		// in 100 seconds earns 500, and a clean finish at 260 seconds falls to the least bonus,
		// 50.
		int[][] cases = { // level, seconds, clean finish, bonus
				{ 0, 100, 1, 500 }, { 0, 150, 0, 200 }, { 0, 200, 0, 50 }, { 0, 260, 1, 50 },
				{ 1, 300, 1, 490 }, { 2, 600, 0, 200 }, { 2, 100, 1, 2050 }, { 2, 650, 1, 300 } };
		for (int[] c : cases) {
			MainActivity.currLevelMode = c[0];
			String table = GameHost.tree(new CongratulationsScreen(90, c[1], c[2] == 1));
			assertTrue(Arrays.toString(c) + table, table.contains("\"" + c[3] + "\" at (650,348)"));
			assertTrue(table.contains("\"" + (90 + c[3]) + "\" at (650,275)"));
		}
	}

	@Test
	public void secondsAreShownAsMinutesAndHours() {
		// Under an hour, times show as minutes and seconds; from 3600 up an hours field leads, so
		// 36185 reads 10 h 3 min 5 s.
		assertEquals("00:00", CCTimeScore.secondsToString(0));
		assertEquals("03:10", CCTimeScore.secondsToString(190));
		assertEquals("59:59", CCTimeScore.secondsToString(3599));
		assertEquals("01:00:00", CCTimeScore.secondsToString(3600));
		assertEquals("10:03:05", CCTimeScore.secondsToString(36185));
	}

	@Test
	public void cardFacesFollowTheModeAndTheRound() {
		// Card 6 of the list is letter number 7, whose upper face is the g image.
		Card card = new Cards().cards.get(6);
		GameScreen.array = new ArrayList<String>();
		// Kind 0 is the upper card, 1 the lower and 3 the sound. In rounds two and three, kind 3
		// shows the sound image, while the other kinds keep their letter faces.
		Object[][] cases = { // card mode, round, kind of card, face
				{ 0, 1, 0, card.upperLetter }, { 1, 1, 1, card.lowerLetter }, { 2, 1, 0, card.upperLetter }, { 2, 1, 1, card.lowerLetter },
				{ 0, 2, 3, card.letterSound }, { 0, 2, 0, card.upperLetter }, { 1, 2, 3, card.letterSound }, { 1, 2, 1, card.lowerLetter },
				{ 2, 2, 3, card.letterSound }, { 2, 2, 0, card.upperLetter }, { 2, 3, 3, card.letterSound }, { 2, 3, 1, card.lowerLetter } };
		for (Object[] c : cases) {
			MainActivity.currCardMode = (Integer) c[0];
			MainActivity.currRound = (Integer) c[1];
			CardDefinition def = new CardDefinition((Integer) c[2], card, MainActivity.currRound);
			assertEquals(Arrays.toString(c), c[3], def.frontCard);
			assertEquals(7, def.letter);
			assertEquals("game_screen/U_ARbackcard.png", def.backCard);
		}
		assertEquals("game_screen/letters/upper_cards/U_ARgUpper.png", card.upperLetter);
	}
}
