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
import org.robolectric.util.ReflectionHelpers;

import com.lanbero.lanbero.Device;

/** The series (its fixtures, results, unlocks) and the challenge, from the menu and the play screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SeriesTest {
	private Device device;

	@After
	public void end() {
		if (device != null) {
			device.finish();
		}
	}

	/** The engine, both teams and a match, as Game's constructor and setup() leave them. */
	private void match() {
		// The same 800 by 480 as the qualifiers.
		GameCanvas.screenWidth = 800;
		GameCanvas.screenHeight = 480;
		Engine engine = new Engine();
		engine.setup();
		engine.resources.openResource(18432, null);
		Engine.texts = new String[engine.getTextCount(41984)];
		engine.loadTexts(41984, Engine.texts);
		Engine.cardSet = new FontData(engine);
		Engine.cardSet.loadSlot(0, 0);
		Engine.cardSet.loadSlot(1, 1);
		Game.match = new CricketMatch(engine);
		Game.recorder = new TurnRecorder(null);
		Game.soundLoader = new ImageSprite();
		ScoreOverlay.pointBuffer = new java.util.Vector();
		ScoreOverlay.strokeBuffer = new java.util.Vector();
		Engine.career = new TrackState();
		Engine.scoreboard = new ScoreScreen(engine);
	}

	@Test
	public void eachSeriesKindHasItsFixturesAndKeepsEveryResult() {
		match();
		// The fixture counts of kinds 0, 1 and 2.
		int[] fixtures = {5, 7, 2};
		for (int kind = 0; kind < 3; kind++) {
			Engine.teamHuman = 0;
			Engine.career.initType(kind);
			assertEquals(fixtures[kind], Engine.career.count);
			int played = 0;
			for (Engine.teamCpu = Engine.career.advance(); !Engine.career.isDone(); Engine.teamCpu = Engine.career.advance()) {
				// With teamHuman 0, every fixture is against team 1.
				assertEquals(1, Engine.teamCpu);
				played++;
			}
			assertEquals(fixtures[kind], played);
		}

		// Five fixtures, each ended on the chase: won batting second, won bowling second, tied, lost.
		Engine.career.initType(0);
		TurnController scorer = Game.match.scorer;
		// Each row is the batting team, its runs and the target.
		int[][] chases = {{0, 100, 100}, {1, 80, 100}, {0, 99, 100}, {0, 50, 100}, {1, 100, 100}};
		for (int[] chase : chases) {
			Engine.teamCpu = Engine.career.advance();
			scorer.battingTeam = chase[0];
			scorer.totalRuns = chase[1];
			scorer.target = chase[2];
			Engine.career.keepResult(scorer);
		}
		// The series result reads the steps after the series is marked over (type 3).
		Engine.career.initType(3);
		int[] kinds = new int[3];
		for (int i = 0; i < Engine.career.count; i++) {
			kinds[Engine.career.steps[i].result]++;
		}
		assertEquals(2, kinds[0]);
		assertEquals(1, kinds[1]);
		assertEquals(2, kinds[2]);
	}

	/** From the start, no saved match: the main menu's Play Match, its Match Type turned to Series. */
	private void toSeriesSetUp() {
		Engine.flagSaved = false;
		Engine.gameMode = 0;
		Game.currentMenu = -1;
		device = new Device();
		device.openMenu(false);
		device.tapAndSettle(400, 100); // Play Match
		device.tapAndSettle(400, 100); // Match Type: Series
	}

	@Test
	public void aScheduleWithNoStepYetCopiesAnEmptyStep() {
		TrackState track = new TrackState();
		assertEquals(-1, track.copyCurrentStep().teamA);
		track.setType(0);
		assertEquals(-1, track.copyCurrentStep().teamA);
	}

	/**
	 * From the main menu: a series of the first kind, each fixture simulated innings by innings
	 * (the simulate page; the pause menu offers it only while the player bowls in this kind), its
	 * pages passed with their soft keys, up to the series result.
	 */
	@Test
	public void aSeriesGoesThroughItsFixturesToTheSeriesResult() {
		// Cleared so the final check shows that this series set it.
		SettingsManager.unlockedMid = false;
		toSeriesSetUp();
		device.tap(400, 400); // Start
		device.waitFor(() -> Game.currentMenu == 32);
		int fixtures = 0;
		boolean rivalShown = false;
		// Page 14 is the series result; 600 steps bound the run.
		for (int i = 0; i < 600 && Game.currentMenu != 14; i++) {
			int menu = Game.currentMenu;
			if (menu == 15 || menu == 16) {
				device.tap(400, 113); // the coin call; bat, or go on
			} else if (menu == 26) {
				device.tap(400, 193); // the rest of the innings
			} else if (menu == -1 && Game.state == 1) {
				Game.input.openMenu(26, true);
			} else if (menu != -1 && !(menu == 20 && Game.input.menuPending)) {
				// Page 12 comes once per fixture, and page 13 shows the rival.
				fixtures += menu == 12 ? 1 : 0;
				rivalShown |= menu == 13;
				device.tap(60, 450);
			}
			// One tap a page: a second one before the first is handled would pass the next page unseen.
			for (int k = 0; k < 30 && Game.currentMenu == menu; k++) {
				device.waitMillis(100);
			}
		}
		assertEquals(14, Game.currentMenu);
		assertEquals(5, fixtures);
		assertTrue(rivalShown);
		int[] kinds = new int[3];
		for (int i = 0; i < Engine.career.count; i++) {
			kinds[Engine.career.steps[i].result]++;
		}
		assertEquals(5, kinds[0] + kinds[1] + kinds[2]);
		// The unlock follows only a series won by the human.
		assertEquals(Game.input.resultType == Engine.teamHuman, SettingsManager.unlockedMid);
		// Leaving the app on the result keeps no match: the series is over.
		assertFalse(Game.input.keepMatch(true));
	}

	/**
	 * From the main menu: the challenge's intro, the chase simulated to its end (the pause menu
	 * does not offer it in a challenge), its success or failure dialog, and the retry.
	 */
	@Test
	public void aChallengeEndsOnItsDialogAndTheRetryStartsItAgain() {
		toSeriesSetUp();
		device.tapAndSettle(400, 100); // Match Type: Challenge
		device.tap(60, 450); // OK starts it
		device.waitFor(() -> Game.currentMenu == 17);
		TurnController scorer = Game.match.scorer;
		int target = scorer.target;
		device.tap(60, 450);
		device.waitFor(() -> Game.currentMenu == -1 && Game.state == 1);
		Game.input.openMenu(26, true);
		device.tap(400, 193); // the rest of the chase
		device.waitFor(() -> Game.currentMenu == 33 || Game.currentMenu == 35);
		// 33 follows a failed chase and 35 a successful one.
		assertEquals(scorer.getRuns() >= target ? 35 : 33, Game.currentMenu);
		device.tap(60, 450); // retry
		device.waitFor(() -> Game.currentMenu == 17);
		// The retry keeps the same target.
		assertEquals(target, scorer.target);
		assertFalse(scorer.isInputSet(4096));
		device.tap(60, 450);
		device.waitFor(() -> Game.currentMenu == -1 && Game.state == 1);
	}

	@Test
	public void aWonSeriesUnlocksTheNextKindAndTheUnlockOutlastsARestart() {
		device = new Device();
		device.start();
		// The first frame comes after GameCanvas.init has loaded the settings.
		device.awaitFirstFrame();
		device.waitMillis(500);
		SettingsManager.unlockedMid = false;
		Engine.subMode = 0;
		// With subMode 0, the unlock sets unlockedMid.
		new TrackState().unlockNext();
		assertTrue(SettingsManager.unlockedMid);

		// What the next start reads back (GameCanvas loads the progress record).
		SettingsManager.unlockedMid = false;
		Engine.settings.loadProgress();
		assertTrue(SettingsManager.unlockedMid);
		Engine.gameMode = 1;
		Engine.subMode = 1;
		assertTrue(Engine.settings.isUnlocked(1));
	}

	@Test
	public void theChallengeChasesTheTableTargetAndEndsOnSuccessOrFailureAndRetries() {
		match();
		Engine.scoreboard.tossCoin();
		Engine.scoreboard.showScore();
		// Row 0 of the score table 39936: 150 scored; the chase starts at 90 for 3 down after 15 overs.
		TurnController scorer = Game.match.scorer;
		assertEquals(151, scorer.target);
		assertEquals(3, scorer.wicketsLost);
		assertEquals(15, scorer.overs);
		assertEquals(20, Engine.overLimit);
		assertEquals(Engine.teamHuman, scorer.battingTeam);
		byte[] text = ReflectionHelpers.getField(Engine.scoreboard.bottomCanvas, "textBytes");
		String intro = new String(text);
		assertEquals(90, scorer.getRuns());
		// 151 − 90 = 61 runs, 20 − 15 = 5 overs, and 10 − 3 = 7 wickets.
		assertTrue(intro, intro.contains("61 RUNS TO WIN IN 5.0 OVERS") && intro.contains("WITH 7 WICKETS IN HAND"));

		scorer.totalRuns = 150;
		// 150 falls one short of 151 and gives the failure page; 151 gives success.
		assertEquals(33, Engine.scoreboard.resultMenu());
		scorer.totalRuns = 151;
		assertEquals(35, Engine.scoreboard.resultMenu());

		// The retry (page 34) starts the chase again.
		scorer.wicketsLost = 9;
		scorer.addResult(4096);
		Engine.scoreboard.tossCoin();
		Engine.scoreboard.showScore();
		assertEquals(90, scorer.getRuns());
		assertEquals(3, scorer.wicketsLost);
		assertFalse(scorer.isInputSet(4096));
	}
}
