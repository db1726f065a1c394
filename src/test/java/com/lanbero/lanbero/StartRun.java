package com.lanbero.lanbero;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: opens the app from its launcher under Robolectric and plays the steps given
 * in -Dsteps="..." or in the file -DstepsFile=..., separated by ';' or new lines:
 * tap X Y, key CODE (Android key code), wait MS, shot NAME (saved as target/NAME.png),
 * pause, resume, sounds (prints the state of each media player), restart (the app is ended and
 * opened again from its launcher; its files stay, as on a device). -Dnetwork=on puts a WIFI network up (the ad is then fetched from
 * -Dad.tracker.url); without it there is no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartRun {

	@Test
	public void run() throws Exception {
		// Robolectric's log goes to standard output, so the app's log lines print among the
		// "step:" lines.
		ShadowLog.stream = System.out;
		String steps = System.getProperty("steps", "");
		if (System.getProperty("stepsFile") != null) {
			// A steps file replaces -Dsteps entirely; the two are never joined.
			steps = new String(Files.readAllBytes(Paths.get(System.getProperty("stepsFile"))), "UTF-8");
		}
		if ("on".equals(System.getProperty("network"))) {
			// The network is put up before the first start, so the app already has it when it
			// opens.
			Device.networkOn();
		}
		Device device = new Device();
		device.start();
		// Blank lines and a trailing ';' give empty steps; trim and split then yield word[0] "",
		// which case "" skips.
		for (String step : steps.split("[;\n]")) {
			String[] word = step.trim().split("\\s+");
			System.out.println("step: " + step.trim());
			switch (word[0]) {
			case "tap":
				// A missing or non-numeric argument throws and ends the whole run.
				device.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
				break;
			case "key":
				device.key(Integer.parseInt(word[1]));
				break;
			case "wait":
				device.waitMillis(Long.parseLong(word[1]));
				break;
			case "shot":
				Bitmap shot = device.screenshot();
				if (shot == null) {
					System.out.println("no frame shown yet");
				} else {
					device.save(shot, word[1]);
				}
				break;
			case "sounds":
				for (int i = 0; i < device.players.size(); i++) {
					System.out.println("sound " + i + ": " + shadowOf(device.players.get(i)).getState());
				}
				break;
			case "pause":
				device.controller.pause();
				break;
			case "resume":
				device.controller.resume();
				break;
			case "restart":
				device.finish();
				device.start();
				break;
			case "":
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
		}
		// The app is always ended at the close, even without a final restart.
		device.finish();
	}
}
