/*
 * Plays the two-player game on one screen through GameHost: blue's bar sits at the bottom of the
 * screen and yellow's at the top, drawn turned 180 degrees. A turn starts when its player taps
 * their bar, which then shows points and games won while the other bar invites a start. playGame
 * runs whole games turn by turn, and the tests check the bars, the card count and the winner's
 * screen, then play again or go back to the main menu.
 */
package com.belrivan.alphabottemhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: two players take turns on one screen, and the winner is shown. */
@RunWith(RobolectricTestRunner.class)
public class HeadToHeadTest {
	/**
	 * The label a bar shows while it waits for its player to tap it.
	 */
	private static final String START = "\"Touch Here to Start Turn\"";

	private static GameHost startGame() {
		GameHost.settings().edit()
				.putInt("playMode", PlayMode.TWO_PLAYERS).commit();
		GameHost host = new GameHost();
		host.openGame();
		return host;
	}

	private static String bar(int player, String text) {
		// The trailing newline makes a match end at the bar's own line, so a longer label at the
		// same place cannot pass.
		return "CCMenuItemAtlasFont " + text + " at (512," + (player == 1 ? "34)" : "734) turned 180") + "\n";
	}

	private static String points(int points, int won) {
		// The gap between the two fields must match the label exactly.
		return "\"Points: " + points + "          Won: " + won + "\"";
	}

	/** On each turn the player finds a pair, or turns over two different cards while there are any. */
	private static void playGame(GameHost host, boolean blueFinds, boolean yellowFinds) {
		// Blue always opens, and the turns alternate after each pair of taps.
		boolean blue = true;
		for (int turn = 0; turn < 100; turn++) {
			CCMenu cards = HeadToHeadGameScreen.ccMenuCards;
			// An empty menu means either the break between rounds or the end of the game; three
			// seconds later a new deal has appeared unless the game is over.
			if (cards.getChildren().isEmpty()) {
				host.advance(3);
				if (cards.getChildren().isEmpty())
					return;
			}
			host.tap(512, blue ? 34 : 734);
			CCMenuItemLetter card = GameHost.cards(cards).get(0);
			// With two cards left no wrong pair exists, so the player on turn always finds the
			// last pair.
			boolean lastPair = cards.getChildren().size() == 2;
			host.tap(card);
			host.tap(GameHost.other(cards, card, lastPair || (blue ? blueFinds : yellowFinds)));
			host.advance(1);
			blue = !blue;
		}
		// 100 turns is far more than any game takes, so reaching it means the game never ended.
		throw new AssertionError("the game did not end");
	}

	@Test
	public void twoPlayersTakeTurnsToTheWinner() {
		GameHost host = startGame();
		String deal = host.scene();
		assertTrue(deal.contains(bar(1, START)));
		assertTrue(deal.contains(bar(2, points(0, 0))));
		assertEquals(16, deal.split("CCMenuItemLetter game_screen/U_ARbackcard.png").length - 1);
		CCMenuItemLetter card = GameHost.cards(HeadToHeadGameScreen.ccMenuCards).get(0);
		host.tap(card);
		host.advance(0.5);
		// Before the turn starts a tapped card stays face down, so all 16 backs remain.
		assertEquals(16, host.scene().split("U_ARbackcard.png").length - 1);

		// The main menu button opens the same exit dialog, and Keep closes it.
		host.tap(976, 384);
		assertTrue(host.scene().contains("CCSprite game_screen/U_ARexitAlert.png"));
		host.tap(633, 285);
		host.advance(0.5);
		assertFalse(host.scene().contains("ExitScreen"));

		host.tap(512, 34);
		assertTrue(host.scene().contains(bar(1, points(0, 0))));
		host.tap(card);
		host.tap(GameHost.other(HeadToHeadGameScreen.ccMenuCards, card, true));
		host.advance(1);
		String match = host.scene();
		// Blue's pair gives 15 points, and the turn passes to yellow.
		assertTrue(match.contains(bar(1, points(15, 0))));
		assertTrue(match.contains(bar(2, START)));
		assertTrue(match.contains("CCSprite game_screen/U_ARmatchFound.png at (512,565)\n"));
		assertEquals(14, HeadToHeadGameScreen.ccMenuCards.getChildren().size());

		host.tap(512, 734);
		// Once yellow starts a turn, all 14 cards are drawn turned 180 degrees to face yellow.
		assertEquals(14, host.scene().split("CCMenuItemLetter game_screen/U_ARbackcard.png at \\(\\d+,\\d+\\) turned 180").length - 1);
		card = GameHost.cards(HeadToHeadGameScreen.ccMenuCards).get(0);
		host.tap(card);
		host.tap(GameHost.other(HeadToHeadGameScreen.ccMenuCards, card, false));
		host.advance(1);
		assertTrue(host.scene().contains(bar(1, START)));
		assertTrue(host.scene().contains(bar(2, points(0, 0))));
		// A wrong pair scores nothing, flips back and hands the turn back to blue.
		assertEquals(14, host.scene().split("U_ARbackcard.png").length - 1);

		// Blue finds 7 pairs in each of the two rounds, 14 at 15 points for 210, and yellow takes
		// the last pair of each round for 30.
		playGame(host, true, false); // yellow turns over the last pair of each round
		String end = host.scene();
		assertTrue(end.contains("CCSprite game_screen/U_ARyouwonBlue.png at (512,384)"));
		assertTrue(end.contains(bar(1, points(210, 1))));
		assertTrue(end.contains(bar(2, points(30, 0))));
		assertTrue(end.contains("game_screen/U_playAgainBtn.png at (85,70)\n"));
		assertTrue(end.contains("game_screen/mainmenuBtn2.png at (940,70)\n"));

		host.tap(85, 70);
		String again = host.scene();
		assertFalse(again.contains("U_ARyouwonBlue.png"));
		assertTrue(again.contains("CCMenuItemSprite game_screen/U_ARmmBtnUp.png at (976,384)\n"));
		assertTrue(again.contains("game_screen/U_ARround1.png"));
		assertEquals(16, again.split("U_ARbackcard.png").length - 1);
		host.tap(512, 34);
		// Play again keeps the win count: blue still shows 1 win in the new game.
		assertTrue(host.scene().contains(bar(1, points(0, 1))));
	}

	@Test
	public void theWinnerHasMorePointsOrItIsADraw() {
		GameHost host = startGame();
		host.tap(512, 34);
		CCMenuItemLetter card = GameHost.cards(HeadToHeadGameScreen.ccMenuCards).get(0);
		host.tap(card);
		host.tap(GameHost.other(HeadToHeadGameScreen.ccMenuCards, card, false));
		host.advance(1);
		host.tap(512, 734);
		host.tap(card);
		host.tap(GameHost.other(HeadToHeadGameScreen.ccMenuCards, card, true));
		host.advance(1);
		// Yellow's match notice is drawn turned toward the top of the screen.
		assertTrue(host.scene().contains("CCSprite game_screen/U_ARmatchFound.png at (512,197) turned 180\n"));
		playGame(host, false, true); // blue turns over the last pair of each round
		assertTrue(host.scene().contains("CCSprite game_screen/U_ARyouwonYellow.png at (512,384)"));
		assertTrue(host.scene().contains(bar(1, points(30, 0))));
		assertTrue(host.scene().contains(bar(2, points(210, 1))));

		host.tap(85, 70);
		playGame(host, true, true);
		// With both players finding every pair, blue and yellow get 8 pairs each, 120 points, a
		// draw that adds no win; yellow's 1 is kept from the first game.
		assertTrue(host.scene().contains("CCSprite game_screen/U_ARitsadraw.png at (512,384)"));
		assertTrue(host.scene().contains(bar(1, points(120, 0))));
		assertTrue(host.scene().contains(bar(2, points(120, 1))));

		host.tap(940, 70);
		host.advance(1.1);
		assertTrue(host.scene().startsWith("CCScene at (0,0)\n  MainMenuLayer"));
	}
}
