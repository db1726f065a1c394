package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/** The scorer's rules (TurnController) and the scorecard's record of its balls (TurnLog, TurnRecorder), one group each. */
public class ScorerRulesTest
{
    TurnController scorer;

    @Before
    public void setUp() throws Exception
    {
        // The scorer only needs its match to exist; the match's own set-up loads the art.
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        // allocateInstance runs no constructor, so every field of the match is null or zero.
        CricketMatch match = (CricketMatch) ((sun.misc.Unsafe) f.get(null)).allocateInstance(CricketMatch.class);
        // Reset for each test, since one test lowers it to 1.
        Engine.overLimit = 5;
        scorer = new TurnController(match);
    }

    /** One ball: its flags and runs, worked out at once, then committed. */
    void ball(int flag, int runs)
    {
        scorer.reset();
        scorer.addResult(flag);
        scorer.setRuns(runs);
        // With an elapsed time of 0 the ball is ready at once; the target test needs a delay.
        scorer.update(0L);
        assertTrue(scorer.isReady());
        scorer.commit();
    }

    @Test
    public void extrasAddARunAreBowledAgainAndANoBallGivesAFreeHit()
    {
        // A wide (64) adds one run and is not counted as a ball.
        ball(64, 0);
        assertEquals(1, scorer.totalRuns);
        assertEquals(0, scorer.ballIndex);
        assertFalse(scorer.freeHit);
        // A no-ball (128) off which 2 are run: 1 + 1 + 2 = 4 in all.
        ball(128, 2);
        assertEquals(4, scorer.totalRuns);
        assertEquals(0, scorer.ballIndex);
        assertTrue(scorer.freeHit);
        // Bowled on the free hit: not out, but the ball counts.
        ball(2, 0);
        assertEquals(0, scorer.wicketsLost);
        assertFalse(scorer.isInputSet(2));
        assertEquals(1, scorer.ballIndex);
        assertFalse(scorer.freeHit);
        ball(2, 0);
        assertEquals(1, scorer.wicketsLost);
        // One extra each for the wide and the no-ball.
        assertEquals(2, scorer.extras);
    }

    @Test
    public void strikeChangesOnOddRunsAndAtTheOverEnd()
    {
        ball(1, 1);
        assertEquals(1, scorer.currentSlot);
        ball(1, 2);
        assertEquals(1, scorer.currentSlot);
        for (int i = 0; i < 3; i++)
            ball(1, 0);
        // Five balls bowled, so the over is not yet ended.
        assertFalse(scorer.isInputSet(1024));
        // A single off the last ball: two changes of ends, the same batsman faces again.
        ball(1, 1);
        assertTrue(scorer.isInputSet(1024));
        assertEquals(1, scorer.overs);
        assertEquals(0, scorer.ballIndex);
        assertEquals(1, scorer.currentSlot);
        ball(1, 0);
        assertFalse(scorer.isInputSet(1024));
    }

    @Test
    public void inningsEndsOnTenWicketsOrWhenTheOversAreUsed()
    {
        for (int i = 0; i < 9; i++)
            ball(4, 0);
        assertFalse(scorer.isInputSet(2048));
        // Flags 4 and 8 both take a wicket; the tenth ends the innings without ending the match.
        ball(8, 0);
        assertTrue(scorer.isInputSet(2048));
        assertFalse(scorer.isInputSet(4096));
        assertFalse(scorer.isInPlay());

        scorer.clear();
        // After clear(), one over of six balls completes the innings.
        Engine.overLimit = 1;
        for (int i = 0; i < 5; i++)
            ball(1, 0);
        assertFalse(scorer.isComplete());
        ball(1, 0);
        assertTrue(scorer.isComplete());
    }

    @Test
    public void reachingTheTargetEndsTheMatchAfterTheBallsDelay()
    {
        scorer.setTarget(10);
        // 6 of the target of 10, then 4 more off this ball.
        ball(512, 6);
        scorer.reset();
        scorer.addResult(256);
        scorer.setRuns(4);
        scorer.update(500L);
        scorer.update(499L);
        assertFalse(scorer.isReady());
        // 500 + 499 = 999 falls short of the delay; the last 1 makes it 1000.
        scorer.update(1L);
        assertTrue(scorer.isReady());
        assertEquals(10, scorer.getRuns());
        assertTrue(scorer.isInputSet(2048 | 4096));
    }

    @Test
    public void aResetLogClearsItsRecordsAndKeepsTheirCounts()
    {
        TurnLog log = new TurnLog();
        log.allocate(11, 4);
        int size = log.byteSize;
        log.slots[3].runs = 20;
        log.slots[3].howOut = 143;
        log.entries[1].balls = 6;
        log.reset();
        assertEquals(11, log.slotCount);
        assertEquals(4, log.entryCount);
        assertEquals(0, log.slots[3].runs);
        // Whatever howOut held, a reset leaves 142 in it.
        assertEquals(142, log.slots[3].howOut);
        assertEquals(0, log.entries[1].balls);
        assertEquals(size, log.byteSize);
    }

    @Test
    public void aWicketWithNoBatsmanLeftAfterTheOutOneBringsNoneIn() throws Exception
    {
        // A challenge draws its striker among slots 0 to 2 and puts the partner in slot 3: after
        // slots 2 and 4 to 9 are out, the last slot's batsman is out at the eighth wicket.
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        // Game built without its constructor, with only the fields the recorder uses.
        Game game = (Game) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Game.class);
        game.scoreOverlay = new ScoreOverlay(game);
        game.hud = new Game.Hud();
        Game.match = scorer.match;
        Game.match.scorer = scorer;
        TurnRecorder level = new TurnRecorder(game);
        level.log.allocate(11, 4);
        CricketMatch.profile = level.log;
        level.log.slots[2].howOut = 143;
        for (int i = 4; i < 10; i++)
            level.log.slots[i].howOut = 143;
        // Seven wickets down, so this one is the eighth; the striker is in slot 10 and the partner
        // in 3.
        scorer.wicketsLost = 7;
        scorer.currentSlot = 10;
        scorer.targetSlot = 3;
        scorer.reset();
        scorer.addResult(4);
        scorer.update(0L);
        level.update(0, 10, 3, 0);
        assertEquals(-1, scorer.pendingSlot);
    }
}
