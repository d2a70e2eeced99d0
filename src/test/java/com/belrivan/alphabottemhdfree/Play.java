package com.belrivan.alphabottemhdfree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game on its Android host and plays the steps of the property play, printing the running
 * scene, the sounds played and the activities started after each step. Not a test:
 * mvn -q test -Dtest=Play -Dplay="tap 512 80; wait 1.5; back"
 * Steps: tap X Y (a touch at that point of the 1024x768 scene space), back (the back key), wait S (seconds).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() {
		GameHost host = new GameHost();
		show(host, "start");
		// An unset property gives one empty step, which is skipped like any unknown word, so only
		// the start is printed.
		for (String step : System.getProperty("play", "").split(";")) {
			String[] word = step.trim().split("\\s+");
			// A tap or wait without its number throws and ends the run.
			if (word[0].equals("tap"))
				host.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			else if (word[0].equals("back"))
				host.back();
			else if (word[0].equals("wait"))
				host.wait(Double.parseDouble(word[1]));
			else
				continue;
			show(host, step.trim());
		}
	}

	private static void show(GameHost host, String step) {
		System.out.println("== " + step + "\n" + host.scene() + "sounds: " + host.sounds()
				+ "\nstarted: " + host.started() + "\n");
	}
}
