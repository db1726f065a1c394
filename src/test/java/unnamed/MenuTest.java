package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.lanbero.lanbero.Device;

/** The main menu on an 800x480 screen: rows at y 100, 150, 200, ... (one every 50), soft keys in the corners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {
	private Device device = new Device();

	@After
	public void end() {
		device.finish();
	}



	private void tap(int x, int y) {
		device.tapAndSettle(x, y);
	}

	@Test
	public void menuChoicesReachTheMatchALockedKindIsRefusedAndTheSettingsAreSaved() {
		// These statics are set before the menu opens, so the taps below start from known values.
		SettingsManager.unlockedMid = false;
		Engine.gameMode = 0;
		Engine.overLimit = 5;
		Settings.difficulty = 2;
		device.openMenu(true);
		tap(400, 150); // Sound: On -> Off
		tap(400, 100); // Play Match
		tap(400, 100); // Match Type: Single Match -> Series
		tap(400, 150); // Series Kind: the next kind is locked
		// The locked kind was refused, so the kind is unchanged.
		assertEquals(0, Engine.subMode);
		SettingsManager.unlockedMid = true;
		tap(400, 150);
		assertEquals(1, Engine.subMode);
		tap(400, 200); // Your Team: Team A -> Team B
		tap(400, 300); // Overs: 5 -> 10
		tap(400, 350); // Difficulty: Easy -> Medium
		tap(60, 450); // OK starts the match
		device.waitFor(() -> GameCanvas.getInstance().scheduler.getActiveIndex() == 2);
		assertEquals(1, Engine.gameMode);
		assertEquals(1, Engine.teamHuman);
		assertEquals(0, Engine.teamCpu);
		assertEquals(10, Engine.overLimit);
		assertEquals(3, MenuScreen.samples[0].length);

		// What the next start's menu load (GameCanvas.finishMenuLoad) reads back.
		Settings.difficulty = 2;
		Engine.settings.loadProgress();
		Engine.settings.loadGlobal();
		assertEquals(3, Settings.difficulty);
		assertFalse(Engine.settings.soundOn);
	}

	@Test
	public void theSoundPromptsAnswerOutweighsTheSoundSavedOff() {
		device.openMenu(true);
		tap(400, 150); // Sound: On -> Off, saved
		device.finish();
		// Cleared so the check below sees a track started by the new start, not the one before.
		SoundManager.lastTrack = -1;
		device = new Device();
		device.openMenu(true);
		assertTrue(SoundManager.soundEnabled);
		// The menu music (track 0) was started.
		assertEquals(0, SoundManager.lastTrack);
	}
}
