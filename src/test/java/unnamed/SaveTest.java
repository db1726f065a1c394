/*
 * Three Robolectric tests of saving and resuming. The first fills every listed field of a TurnLog
 * and a TurnController with its own value by reflection, packs them into a SaveState, writes the
 * state into GameCanvas.outputBuffer and reads it back from the same array. It then checks that
 * each field and the four Engine statics come back. The second drives a Device through the menus
 * into a match, bowls some balls, quits to the main menu, starts a new Device and checks that
 * Continue restores the totals and the scorecard. The third recreates the game activity and checks
 * that frames keep coming.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbero.lanbero.Device;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** A match saved, read back and continued; the game activity recreated through its Bundle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SaveTest {
	/**
	 * Names read and written by reflection through fill and same, so each must match a field of
	 * the scored object.
	 */
	static final String[] LOG = {"totalRuns", "totalWickets", "totalWides", "totalBalls", "totalExtras", "totalNoBalls", "currentSlot", "currentEntry", "targetSlot"};
	static final String[] SLOT = {"frameId", "runs", "balls", "fours", "sixes", "howOut"};
	static final String[] ENTRY = {"playerIndex", "balls", "frameFlags", "runs", "wickets", "wides", "noBalls", "wicketsInRow"};
	static final String[] SCORER = {"roundCount", "stepCounter", "beatCount", "streak", "hitCount", "initialState", "alternateState", "spareCounter", "lastSlot", "primaryLane", "secondaryLane", "tertiaryLane", "prevStep", "pendingCount", "flags", "slotIndex",
			"totalRuns", "wicketsLost", "overs", "ballIndex", "extras", "target", "currentSlot", "targetSlot", "bowlerIdx", "battingTeam", "bowlingTeam"};
	/**
	 * The switches are booleans, so they are set apart from the int fields.
	 */
	static final String[] SWITCHES = {"moved", "resolved", "initialized", "inBonus", "pendingReset", "doubled", "locked", "active", "freeHit"};

	/**
	 * The second test replaces this with a new Device after finishing the first one.
	 */
	private Device device = new Device();

	@After
	public void end() {
		// Only a started device is finished; the snapshot test never starts one.
		if (device.controller != null) {
			device.finish();
		}
	}

	/** Every field gets its own value: a field read into another's place shows. */
	static int fill(Object o, String[] names, int value) {
		for (String name : names) {
			ReflectionHelpers.setField(o, name, value++);
		}
		return value;
	}

	/**
	 * The field name is the assertion message, so a failure names the field. The cast selects the
	 * Object overload of assertEquals for the generic getField result.
	 */
	static void same(Object expected, Object actual, String[] names) {
		for (String name : names) {
			assertEquals(name, (Object) ReflectionHelpers.getField(expected, name), ReflectionHelpers.getField(actual, name));
		}
	}

	@Test
	public void theSnapshotReadsBackEveryFieldItSaves() {
		Engine engine = new Engine();
		engine.setup();
		Settings.difficulty = 4;
		TurnController scorer = new TurnController(new CricketMatch(engine));
		TurnLog log = new TurnLog();
		// Eleven slots and nine entries, matching the loops that fill and compare them.
		log.allocate(11, 9);
		int v = fill(log, LOG, 100);
		for (int i = 0; i < 11; i++) {
			v = fill(log.slots[i], SLOT, v);
		}
		for (int i = 0; i < 9; i++) {
			v = fill(log.entries[i], ENTRY, v);
			// Each entry's order value is taken after its fields, so it clashes with no other
			// value.
			log.order[i] = v++;
		}
		v = fill(scorer, SCORER, v);
		for (int i = 0; i < 2; i++) {
			scorer.playerTimes[i] = v++;
			scorer.opponentTimes[i] = v++;
		}
		for (String name : SWITCHES) {
			// The low bit of the running counter alternates, so neighbouring switches hold
			// opposite values and a swap shows.
			ReflectionHelpers.setField(scorer, name, (v++ & 1) == 0);
		}
		// Only slots 1 and 3 are marked done, a pattern that a shifted array would not match.
		scorer.slotDone[1] = scorer.slotDone[3] = true;
		scorer.resultFlags = 7;
		Engine.teamHuman = 3;
		Engine.teamCpu = 2;
		Engine.overLimit = 10;
		Engine.roundLimit = 50;

		SaveState saved = new SaveState(null);
		saved.copyFrom(log, scorer);
		// The buffer is sized with room for the whole record, and the offset is set to zero so
		// writing starts at the front.
		GameCanvas.outputBuffer = new byte[5000];
		GameCanvas.writeOffset = 0;
		saved.save();
		// The statics are zeroed after saving, so the asserts at the end prove that read restored
		// them.
		Engine.teamHuman = Engine.teamCpu = Engine.overLimit = Engine.roundLimit = 0;
		SaveState read = new SaveState(null);
		GameCanvas.inputBuffer = GameCanvas.outputBuffer;
		GameCanvas.readOffset = 0;
		read.read();
		// Equal offsets show that read consumed exactly the bytes that save wrote.
		assertEquals(GameCanvas.writeOffset, GameCanvas.readOffset);
		TurnLog log2 = new TurnLog();
		TurnController scorer2 = new TurnController(new CricketMatch(engine));
		read.copyTo(log2, scorer2);

		same(log, log2, LOG);
		for (int i = 0; i < 11; i++) {
			same(log.slots[i], log2.slots[i], SLOT);
		}
		for (int i = 0; i < 9; i++) {
			same(log.entries[i], log2.entries[i], ENTRY);
			assertEquals(log.order[i], log2.order[i]);
		}
		same(scorer, scorer2, SCORER);
		same(scorer, scorer2, SWITCHES);
		assertTrue(Arrays.equals(scorer.playerTimes, scorer2.playerTimes) && Arrays.equals(scorer.opponentTimes, scorer2.opponentTimes));
		assertTrue(Arrays.equals(scorer.slotDone, scorer2.slotDone) && scorer2.resultFlags == 7);
		assertEquals(3, Engine.teamHuman);
		assertEquals(2, Engine.teamCpu);
		assertEquals(10, Engine.overLimit);
		assertEquals(50, Engine.roundLimit);
	}



	@Test
	public void aMatchLeftForTheMenuContinuesAfterARestart() {
		// Statics outlive a test, so the ones the menu path reads are reset first.
		Engine.flagSaved = false;
		Engine.gameMode = 0;
		Game.currentMenu = -1;
		Settings.difficulty = 2;
		device.openMenu(false);
		device.tapAndSettle(400, 100); // Play Match
		device.tap(60, 450); // OK starts the match
		device.waitFor(() -> Game.currentMenu == 15);
		device.tap(400, 113); // heads
		device.waitFor(() -> Game.currentMenu == 16);
		device.tap(400, 113); // bat, or go on
		device.waitFor(() -> Game.currentMenu == 17);
		device.tap(60, 450);
		device.waitFor(() -> Game.currentMenu == -1 && Game.state == 1);
		// A few balls simulated (the pause menu's simulate page), then the pause menu's quit.
		Game.input.openMenu(26, true);
		device.tap(400, 153);
		// Waits until both pages 26 and 28 are gone.
		device.waitFor(() -> Game.currentMenu != 26 && Game.currentMenu != 28);
		// An over's end shows its dialog first, and where the player bowls, the next bowler's page.
		for (int i = 0; i < 100 && !(Game.currentMenu == -1 && Game.state == 1); i++) {
			if (Game.currentMenu == 20 && !Game.input.menuPending || Game.currentMenu == 30) {
				device.tap(60, 450);
			} else if (Game.currentMenu == 1) {
				device.tapAndSettle(Game.menu.cells[0].x + 5, Game.menu.cells[0].y + 5);
			}
			device.waitMillis(200);
		}
		// At least one ball was bowled: overs times six plus balls is above zero.
		assertTrue(Game.match.scorer.getOvers() * 6 + Game.match.scorer.getBalls() > 0);
		// After an over's end the computer bowls on, and the pause page does not open between balls.
		for (int i = 0; i < 100 && Game.currentMenu != 0; i++) {
			device.tapAndSettle(740, 450);
		}
		assertEquals(0, Game.currentMenu);
		TurnController scorer = Game.match.scorer;
		// The totals are copied into a separate TurnController, so the comparison after the
		// restart uses the values from before the quit.
		String[] totals = {"totalRuns", "wicketsLost", "overs", "ballIndex", "extras", "currentSlot", "targetSlot", "bowlerIdx", "battingTeam"};
		TurnController before = new TurnController(Game.match);
		for (String name : totals) {
			ReflectionHelpers.setField(before, name, (Object) ReflectionHelpers.getField(scorer, name));
		}
		TurnLog log = new TurnLog();
		log.copyFrom(Game.recorder.log);
		Game.input.openMenu(7, true); // quit?
		device.tap(60, 450); // yes: the main menu
		device.waitFor(() -> GameCanvas.getInstance().scheduler.getActiveIndex() == 1);
		// The teams are swapped before the restart, so the assertion that teamHuman equals human
		// shows that Continue reloaded the saved team.
		int human = Engine.teamHuman;
		device.finish();

		// Cleared so that the following assertTrue shows the new device's menu found the saved
		// match.
		Engine.flagSaved = false;
		Engine.teamHuman = Engine.teamCpu;
		Engine.teamCpu = human;
		device = new Device();
		device.openMenu(false);
		assertTrue(Engine.flagSaved);
		device.tap(400, 150); // Continue
		device.waitFor(() -> GameCanvas.getInstance().scheduler.getActiveIndex() == 2 && Game.state == 1);
		same(before, Game.match.scorer, totals);
		assertEquals(human, Engine.teamHuman);
		for (int i = 0; i < 11; i++) {
			same(log.slots[i], Game.recorder.log.slots[i], SLOT);
		}
		// Only the entryCount entries recorded before the quit are compared.
		for (int i = 0; i < log.entryCount; i++) {
			same(log.entries[i], Game.recorder.log.entries[i], ENTRY);
		}
	}

	@Test
	public void theGameActivityComesBackRunningAfterItIsRecreated() {
		device.start();
		device.waitFor(() -> device.frames > 3);
		device.controller.recreate();
		DisplayHolder.setSurfaceHolder(device);
		// The count is taken after recreation; waiting for a larger one shows that drawing
		// resumed.
		int frames = device.frames;
		device.waitFor(() -> device.frames > frames);
		assertTrue(GameEngine.getGameThread().isAlive());
	}
}
