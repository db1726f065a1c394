package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ball of the match through CricketMatch's own code: bowled, pitched, hit for six and scored; a stroke timed; caught; run. */
@RunWith(RobolectricTestRunner.class)
public class MatchFlowTest
{
    /** A match of the player's kit 0 against kit 1, its sprites loaded. */
    static CricketMatch newMatch()
    {
        // A fixed 480x320 screen keeps field positions the same whatever ran before.
        GameCanvas.screenWidth = 480;
        GameCanvas.screenHeight = 320;
        Engine engine = new Engine();
        engine.setup();
        engine.resources.openResource(18432, null);
        Engine.cardSet = new FontData(engine);
        // Kit 0 goes into slot 0 and kit 1 into slot 1, matching the player's kit 0 against kit 1.
        Engine.cardSet.loadSlot(0, 0);
        Engine.cardSet.loadSlot(1, 1);
        Engine.gameMode = 0;
        CricketMatch match = new CricketMatch(engine);
        TurnLog log = new TurnLog();
        log.allocate(11, 11);
        for (int i = 0; i < 11; i++)
            log.slots[i].frameId = log.entries[i].playerIndex = i;
        match.setState(0);
        match.startMatch(new Trajectory(), log);
        match.loadAssets(false);
        return match;
    }

    /** The field view as the play screen starts it for a struck ball, played in 40 ms frames until the ball is scored. */
    static void playInTheField(CricketMatch match, int frames, long time)
    {
        match.resetSubsystem(3);
        match.resetSubsystem(4);
        match.buildPaths();
        match.ballInFlight = true;
        // The clock advances 40 ms per frame to match the 0.04 s step, and the loop stops once the
        // ball is scored.
        for (int i = 0; i < frames && !match.scorer.isReady(); i++, time += 40)
        {
            CricketMatch.ball.update(0.04F);
            match.runState(1, 0.04F, time);
        }
    }

    /** The bowler's aim, a spot in front of the striker's stumps, and the ball let go. */
    static Trajectory bowl(CricketMatch match)
    {
        Point stick = new Point();
        // A spot 5 to the right of the stumps and 60 below them on screen.
        stick.set(match.stumps.position.x + 5, match.stumps.position.y + 60);
        match.trajectory.copyFrom(match.planDelivery(stick, 0));
        match.aimer.done = true;
        match.startDelivery(new ShotParams());
        CricketMatch.ball.setActive(true);
        return CricketMatch.ball;
    }

    @Test
    public void aDeliveryPitchesAndAShotOverTheBoundaryScoresSix()
    {
        CricketMatch match = newMatch();
        assertTrue(match.bowler.isLoaded() && match.batsman.isLoaded());

        Trajectory ball = bowl(match);
        long time = 1000;
        // 20 frames of 40 ms give 800 ms of flight, enough for the ball to pitch.
        for (int i = 0; i < 20; i++, time += 40)
        {
            ball.update(0.04F);
            match.runState(0, 0.04F, time);
        }
        assertTrue(ball.getBounceCount() >= 1);

        // Struck from the striker's end in the field view, over the boundary before it lands.
        ball.x = CricketMatch.targetPoint.x;
        ball.y = CricketMatch.targetPoint.y;
        // A 400 range at 30 degrees, bearing 120, up the screen and to the left.
        ball.launch(Trajectory.launchSpeed(400, 30), 30, 120);
        playInTheField(match, 400, time);
        assertTrue(match.scorer.isReady());
        assertTrue(match.scorer.isInputSet(512));
        assertFalse(match.scorer.isInputSet(256));
        assertEquals(6, match.scorer.getRuns());
    }

    @Test
    public void aStrokeIsTimedToTheBallAndAMistimedOneLosesPower()
    {
        CricketMatch match = newMatch();
        Trajectory ball = bowl(match);
        float[] error = {0.0F};
        // Stepped until the timing error passes 0.2 s, or for at most 1 s of play.
        for (long time = 1000; time < 2000 && error[0] <= 0.2F; time += 40)
        {
            ball.update(0.04F);
            match.runState(0, 0.04F, time);
            match.computeInterception(1, error, new float[1]);
        }
        // Shot 1 played with a timing error of 200 ms, less than its timing (450 ms).
        ball.setFlightTime(error[0] - 0.2F);
        match.judgeShotTiming(1);
        // Its frames are drawn out by the offset.
        int[] times = match.batsman.anim.getFrameTimes(1);
        assertTrue(times[times.length - 1] > 0);

        // Late, and from the other step zone: the stroke loses power as a late one does.
        match.selectedCandidate.shot = 1;
        match.selectedCandidate.side = 0;
        match.selectedCandidate.frame = match.selectedCandidate.targetFrame;
        match.computeShotLaunch((byte) (4 | 2));
        // The bound is the speed of a 60-degree launch over 2300 times the layout's power scale.
        assertTrue(match.shotLaunch.velocity < Trajectory.launchSpeed(2300 * Engine.layout.powerScale, 60));
    }

    @Test
    public void aLoftedBallComingDownOnAFielderIsCaught()
    {
        CricketMatch match = newMatch();
        // The field view as the play screen opens it: the fielders in their places, free to chase.
        match.fieldSetup.applyLayout(1);
        match.resetFieldPlayers();
        Vector2 from = CricketMatch.targetPoint;
        Ghost fielder = null;
        for (Ghost g : match.fieldPlayers)
        {
            g.assigned = false;
            // The first fielder more than 80 away from the striker's end, so a high ball has room
            // to come down on them.
            if (fielder == null && Trajectory.distance2D(from, g.position) > 80)
                fielder = g;
        }
        // Struck high from the striker's end, to come down just in front of that fielder, who faces the stumps.
        Vector2 to = new Vector2(fielder.position.x + 10 * FloatMath.cosDegrees(fielder.heading + 45),
                fielder.position.y - 10 * FloatMath.sinDegrees(fielder.heading + 45));
        Trajectory ball = CricketMatch.ball;
        ball.x = from.x;
        ball.y = from.y;
        ball.launch(Trajectory.launchSpeed(Trajectory.distance2D(from, to), 60), 60, Trajectory.screenBearing(from, to));
        playInTheField(match, 400, 1000);
        assertTrue(match.scorer.isReady());
        assertTrue(match.scorer.isInputSet(4));
        assertTrue(Ghost.caught);
        assertEquals(0, match.scorer.getRuns());
    }

    @Test
    public void inAutoRunningThePlayersBatsmenRunByThemselves()
    {
        CricketMatch match = newMatch();
        Game.secondaryMode = false;
        match.fieldSetup.applyLayout(1);
        match.resetFieldPlayers();
        match.resetRunners();
        for (Ghost g : match.fieldPlayers)
            g.assigned = false;
        // The player's stroke along the ground, into the field.
        Trajectory ball = CricketMatch.ball;
        ball.x = CricketMatch.targetPoint.x;
        ball.y = CricketMatch.targetPoint.y;
        ball.launch(Trajectory.launchSpeed(80, 15), 15, 160);
        // Up to 1000 frames, 40 s of play, for the batsmen to finish running.
        playInTheField(match, 1000, 1000);
        assertTrue(match.scorer.isReady());
        // Some runs but fewer than 4, so they came from running, not a boundary.
        assertTrue(match.scorer.getRuns() > 0 && match.scorer.getRuns() < 4);
    }

    @Test
    public void theBatsmansWalkersKeepTheirOwnFramesAndTheKeepersPairItsPictures()
    {
        // The kits' pictures load again for this match, whatever match loaded them before.
        CricketMatch.lastBatKit = CricketMatch.lastBowlKit = -1;
        CricketMatch match = newMatch();
        PathWalker anim = match.batsman.anim;
        // Shot 1's frames last 80, 80, 80, 80, 90 ms.
        assertEquals(9, anim.getFrameTime(1, 4));
        // The sidestep (30 ms frames moving left) skips to frame 3 in one step, then is steered back to frame 1.
        anim.startWalker(10, 0, 100, 0, (byte) 1);
        anim.advance(100, 10);
        anim.moveTo(10, 1);
        // The walker stands at its start x of 100, moved by the offset from node 0 to node 1.
        assertEquals(100 + anim.getNode(10, 1).x - anim.getNode(10, 0).x, anim.getPosition(10).x);
        // A reversed walker is drawn mirrored after another walker was advanced forward.
        anim.setWalkerFlags(10, (byte) 2);
        anim.startWalker(11, 0, 0, 0, (byte) 1);
        anim.advance(10, 11);
        final int[] mode = {-1};
        GraphicsPainter painter = Engine.graphics;
        // The painter is swapped only to record the mirror mode of the tiled sprite draw, and
        // restored just after.
        Engine.graphics = new GraphicsPainter(480, 320)
        {
            @Override
            public void drawSpriteTiled(ImageSprite sprite, int x, int y, int tx, int ty, int w, int h, int m, int r)
            {
                mode[0] = m;
            }
        };
        anim.paintAt(10);
        Engine.graphics = painter;
        assertEquals(2, mode[0]);
        // The keeper's second walker shares the first's frames but keeps its pictures when the first's are cleared.
        match.stumps.walkerA.clearImages();
        assertNotNull(match.stumps.walkerB.images[0].image);
    }
}
