/*
 * Drives the splash, the main menu, the options screen and the app's exit through GameHost taps at
 * fixed scene positions and the back key. Saved settings are written before a host starts and read
 * back from MainActivity's static fields, and links are checked through the activities the app
 * starts. The store in Store.CurrentStore decides the more-games address and whether the link
 * buttons show. For the exit, a temporary SecurityManager turns the exit call into an exception
 * that the test can catch.
 */
package com.belrivan.alphabottemhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 3: the start, the main menu with its credits and links, the options screen, and the exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void startShowsTheSplashThenTheMenuWithMusicAndTheSavedSettings() {
		// Settings must be saved before the host starts, since the activity reads them at start.
		GameHost.settings().edit().putInt("playMode", 1).putInt("cardMode", 2).putInt("levelMode", 1)
				.putBoolean("Music", true).putBoolean("Sounds", false).commit();
		GameHost host = new GameHost(false);
		assertEquals(1, MainActivity.currPlayMode);
		assertEquals(2, MainActivity.currCardMode);
		assertEquals(1, MainActivity.currLevelMode);
		assertFalse(Globals.bSounds);
		assertTrue(host.scene().contains("CCSprite splashscreencube.png"));

		host.advance(2.9);
		// At 2.9 seconds the splash is still up; by 4.4 seconds the menu has taken its place.
		assertFalse(host.scene().contains("MainMenuLayer"));
		host.advance(1.5);
		String menu = host.scene();
		assertTrue(menu, menu.startsWith("CCScene at (0,0)\n  MainMenuLayer"));
		for (String image : new String[] { "Mainscreen.jpg", "LOGO.png", "mainmenuRobots.png", "mainmenuSammy.png",
				"U_moreBtn.png", "PlayButton.png", "twitter32.png", "facebook32.png", "U_dragons-20.png" })
			assertTrue(image, menu.contains("main_screen/" + image));
		assertTrue(host.music.isPlaying());
		assertEquals(R.raw.silly, shadowOf(host.music).getSourceResId());
	}

	@Test
	public void mainMenuShowsCreditsOpensLinksAndPlays() {
		GameHost host = new GameHost();
		host.tap(912, 59);
		assertEquals(Arrays.asList("click1"), host.sounds());
		host.advance(1.5);
		String credits = host.scene();
		assertTrue(credits.contains("credits/CreditsScreen.jpg") && credits.contains("credits/credits.png"));
		assertTrue(credits.contains("CCMenuItemImage credits/U_close_Up.png at (980,730)\n"));
		// While the credits show, Play is disabled, and tapping it stays on the menu.
		assertTrue(credits.contains("PlayButton.png at (512,80) disabled"));
		host.tap(512, 80);
		assertTrue(host.scene().contains("MainMenuLayer"));

		// the credits close on the engine's clock
		host.tap(980, 730);
		host.advance(1.5);
		assertFalse(host.scene().contains("credits"));
		assertFalse(host.scene().contains("disabled"));

		host.tap(912, 59);
		host.advance(1.5);
		// The back key also closes the credits and enables Play again.
		host.back();
		host.advance(1.5);
		assertFalse(host.scene().contains("credits"));
		assertFalse(host.scene().contains("disabled"));

		host.tap(930, 715);
		host.tap(975, 715);
		host.tap(112, 59);
		// The three link buttons start one view each, in the order they were tapped.
		assertEquals(Arrays.asList("android.intent.action.VIEW http://www.facebook.com/SampleGames",
				"android.intent.action.VIEW http://twitter.com/#!/samplegames",
				"android.intent.action.VIEW market://search?q=SampleGames&c=apps"), host.started());

		host.sounds();
		host.tap(512, 80);
		assertEquals(Arrays.asList("click1"), host.sounds());
		host.advance(1.1);
		assertTrue(host.scene().startsWith("CCScene at (0,0)\n  OptionsScreen"));
	}

	@Test
	public void moreGamesAddressAndTheLinksFollowTheStore() {
		GameHost host = new GameHost();
		// Each pair is a store and the address the more-games button opens for it.
		String[][] stores = { { "" + Store.AMAZON, "http://www.amazon.com/gp/mas/dl/android?p=com.belrivan.alphabottemhdfree&showAll=1" },
				{ "" + Store.BARNESNOBLE, "http://www.samplegames.example/index.php/products/nookapps/" },
				{ "" + Store.SAMSUNG, "http://www.samplegames.example/" },
				{ "" + Store.SYNAPSY, "https://market.android.com/developer?pub=SampleGames" } };
		for (String[] store : stores) {
			Store.CurrentStore = Integer.parseInt(store[0]);
			host.tap(112, 59);
			assertEquals(Collections.singletonList("android.intent.action.VIEW " + store[1]), host.started());
		}
		// This store hides the more-games button and both link buttons; the menu is left and
		// rebuilt through the options screen so the change shows.
		Store.CurrentStore = Store.WILD_TANGENT;
		host.tap(512, 80);
		host.advance(1.1);
		host.back();
		host.advance(1.1);
		String menu = host.scene();
		assertTrue(menu.contains("U_moreBtn.png at (112,59) hidden"));
		assertTrue(menu.contains("twitter32.png at (975,715) hidden"));
		assertTrue(menu.contains("facebook32.png at (930,715) hidden"));
		host.tap(112, 59);
		host.tap(975, 715);
		host.tap(930, 715);
		// Hidden buttons start nothing when tapped.
		assertEquals(Collections.emptyList(), host.started());
	}

	@Test
	public void optionsAreShownSavedAndReadBackAtTheNextStart() {
		GameHost host = new GameHost();
		host.tap(512, 80);
		host.advance(1.1);
		// Tapping a choice shows its selected image, disabled, and saves its value at once. The
		// last three rows choose options a second time to check that choosing again still works.
		String[][] choices = { // x, y, image then chosen, setting, value
				{ "185", "415", "TwoSelected_2x.png", "playMode", "1" }, { "185", "580", "OneSelected_2x.png", "playMode", "0" },
				{ "685", "560", "TextSelected_2x.png", "cardMode", "1" }, { "857", "560", "Flag_textSselected_2x.png", "cardMode", "2" },
				{ "513", "560", "FlagSelected_2x.png", "cardMode", "0" }, { "519", "128", "5x5Sselected_2x.png", "levelMode", "1" },
				{ "743", "128", "6x6Sselected_2x.png", "levelMode", "2" }, { "288", "128", "4x4Selected_2x.png", "levelMode", "0" },
				{ "185", "415", "TwoSelected_2x.png", "playMode", "1" }, { "857", "560", "Flag_textSselected_2x.png", "cardMode", "2" },
				{ "743", "128", "6x6Sselected_2x.png", "levelMode", "2" } };
		for (String[] choice : choices) {
			host.sounds();
			host.tap(Float.parseFloat(choice[0]), Float.parseFloat(choice[1]));
			assertTrue(choice[2], host.scene().contains(choice[2] + " at (" + choice[0] + "," + choice[1] + ") disabled"));
			assertEquals(Integer.parseInt(choice[4]), GameHost.settings().getInt(choice[3], -1));
			assertEquals(Arrays.asList("click1"), host.sounds());
		}
		String options = host.scene();
		// The options that were left show their unselected images again.
		assertTrue(options.contains("OneUnselected_2x.png at (185,580)\n"));
		assertTrue(options.contains("FlagUInselected_2x.png at (513,560)\n"));
		assertTrue(options.contains("4x4Unselected_2x.png at (288,128)\n"));

		// The Back button of the options screen returns to the main menu.
		host.tap(640, 345);
		host.advance(1.1);
		assertTrue(host.scene().contains("MainMenuLayer"));
		// A new host reads the saved choices back into MainActivity and the options screen.
		host = new GameHost();
		assertEquals(1, MainActivity.currPlayMode);
		assertEquals(2, MainActivity.currCardMode);
		assertEquals(2, MainActivity.currLevelMode);
		host.tap(512, 80);
		host.advance(1.1);
		assertTrue(host.scene().contains("TwoSelected_2x.png at (185,415) disabled"));
		assertTrue(host.scene().contains("Flag_textSselected_2x.png at (857,560) disabled"));
		assertTrue(host.scene().contains("6x6Sselected_2x.png at (743,128) disabled"));
		host.back();
		host.advance(1.1);
		assertTrue(host.scene().contains("MainMenuLayer"));

		host.tap(512, 80);
		host.advance(1.1);
		host.tap(810, 345);
		host.advance(1.1);
		// With two players saved, Continue opens the head-to-head game.
		assertTrue(host.scene().contains("HeadToHeadGameScreen"));
		host.back();
		host.advance(0.5);
		// Let me out leads to the options screen, where choosing one player and Continue open the
		// one-player game.
		host.tap(390, 285);
		host.advance(1.1);
		host.tap(185, 580);
		host.tap(810, 345);
		host.advance(1.1);
		// The two leading spaces match a direct child of the scene, so HeadToHeadGameScreen cannot
		// pass.
		assertTrue(host.scene().contains("  GameScreen"));
	}

	@Test
	public void backKeyOnTheMainMenuExitsTheApp() {
		GameHost host = new GameHost();
		SecurityManager system = System.getSecurityManager();
		// Every permission is allowed except the exit, which throws so that the JVM keeps running
		// and the test sees the exit status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitException(status);
			}
		});
		try {
			host.back();
			throw new AssertionError("the app did not exit");
		} catch (ExitException exit) {
			assertEquals(0, exit.status);
			// By the time of the exit the director has no running scene, so the dump is empty.
			assertEquals("", host.scene());
		} finally {
			// The old security manager is restored even when the assertions fail.
			System.setSecurityManager(system);
		}
	}

	/**
	 * Being a SecurityException, it leaves checkExit as an ordinary denial and carries the status
	 * back to the test.
	 */
	private static class ExitException extends SecurityException {
		final int status;

		ExitException(int status) {
			this.status = status;
		}
	}
}
