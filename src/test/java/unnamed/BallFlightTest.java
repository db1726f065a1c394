/*
 * Plain JUnit tests of Trajectory and the geometry helpers, with no Android runner. Each flight
 * test starts a ball with start or launch and steps update in small fixed slices until hasLanded.
 * It then compares what the ball did with the closed-form predictions from launchSpeed, arcHeight,
 * groundTime and getLandingPoint. The last tests check screen bearings, projection, segment
 * crossing, quad containment and a few numeric helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ball's flight (Trajectory) and the geometry the match rests on. */
public class BallFlightTest
{
    @Test
    public void aBallLandsAtItsRangeReachesItsApexThenBouncesRollsAndStops()
    {
        Trajectory ball = new Trajectory();
        // This is the speed at which a 45 degree launch covers a range of 200.
        float v = Trajectory.launchSpeed(200, 45);
        // Azimuth 90 is up the screen.
        ball.start(new Vector2(100, 400), v, 45, 90, 0, null);
        // The landing point is read before any update, so it is a prediction, not a measurement.
        Vector2 landing = ball.getLandingPoint();
        // Launched from (100, 400) up the screen, y falls by the range, 400 - 200 = 200, while x
        // stays at 100.
        assertEquals(100, landing.x, 1);
        assertEquals(200, landing.y, 1);
        float top = 0;
        while (!ball.hasLanded())
        {
            // The 0.01 step keeps the sampled apex within 1 of arcHeight.
            ball.update(0.01F);
            top = Math.max(top, ball.height);
        }
        assertEquals(Trajectory.arcHeight(v, 45), top, 1);
        // Landing is detected only after the step that crosses the ground, so the ground point may
        // overshoot by up to 3.
        assertEquals(200, ball.getGroundPosition().y, 3);
        // The first touchdown counts as exactly one bounce.
        assertEquals(1, ball.getBounceCount());
        Vector2 end = ball.getEndPoint();
        // The cap of 2000 steps of 0.05, 100 s of flight, ends the loop even if the ball never
        // sets stopped.
        for (int i = 0; i < 2000 && !ball.stopped; i++)
            ball.update(0.05F);
        assertTrue(ball.isRolling());
        assertTrue(ball.getBounceCount() > 1);
        assertEquals(end.y, ball.getGroundPosition().y, 1);
        // The ball ends beyond its landing point, further up the screen than y 200.
        assertTrue(end.y < 200);
        // The track passes the landing point at the landing time.
        assertEquals(Trajectory.groundTime(200, v, 45, 90), ball.timeAt(new Vector2(100, 200), new float[1]), 0.1);
    }

    @Test
    public void aSwungDeliveryLandsWhereForeseenAndAStruckBallFliesStraight()
    {
        Trajectory ball = new Trajectory();
        ShotParams swing = new ShotParams();
        // The swing changes only the delivery's sideways path; speed, elevation and azimuth match
        // the plain flight.
        swing.swingForce = ShotParams.getAngleOffset(0, 1);
        ball.start(new Vector2(100, 400), Trajectory.launchSpeed(200, 45), 45, 90, 0, swing);
        // The shot choice and the fielders read the landing point before the ball flies.
        Vector2 landing = ball.getLandingPoint();
        while (!ball.hasLanded())
            ball.update(0.01F);
        // Swing must move the landing more than 5 off the line x = 100, and getLandingPoint must
        // still foresee it within 1.
        assertTrue(Math.abs(landing.x - 100) > 5);
        assertEquals(landing.x, ball.getGroundPosition().x, 1);
        assertEquals(landing.y, ball.getGroundPosition().y, 1);
        // Hit back up the screen, the ball keeps no swing of the delivery.
        float x = ball.getGroundPosition().x;
        // launch restarts the ball from where it lies.
        ball.launch(Trajectory.launchSpeed(200, 45), 45, 90);
        while (!ball.hasLanded())
            ball.update(0.01F);
        // The struck flight drifts less than 0.5 sideways, so no swing from start survives launch.
        assertEquals(x, ball.getGroundPosition().x, 0.5);
    }

    @Test
    public void screenBearingAndProjectionPointYUp()
    {
        Vector2 o = new Vector2(0, 0);
        // Screen y grows downward, so (0, -10) is straight up at 90 degrees, (-10, 0) is left at
        // 180, and (10, 10), right and down, is 315.
        assertEquals(90, Trajectory.screenBearing(o, new Vector2(0, -10)), 0.5);
        assertEquals(180, Trajectory.screenBearing(o, new Vector2(-10, 0)), 0.5);
        assertEquals(315, Trajectory.screenBearing(o, new Vector2(10, 10)), 1);
        Vector3 up = Trajectory.toState3D(new Vector2(5, 50));
        up.depth = 20;
        // A height of 20 lifts the point on screen: y 50 - 20 = 30, checked exactly.
        assertEquals(30, Trajectory.toScreen(up).y, 0);
    }

    @Test
    public void segmentsQuadsAndShotNumbers()
    {
        Segment a = new Segment();
        Segment b = new Segment();
        a.set(0, 0, 10, 10);
        b.set(0, 10, 10, 0);
        // The diagonals from (0,0) to (10,10) and from (0,10) to (10,0) cross at (5, 5).
        assertEquals(5, Segment.intersectionOnFirst(a, b).x, 0.001);
        // These segments are parallel, one unit apart. intersection reports x -1 for them, and
        // intersects is false.
        b.set(0, 1, 10, 11);
        assertEquals(-1, Segment.intersection(a, b).x, 0);
        assertFalse(Segment.intersects(a, b));

        Quad q = new Quad();
        q.set(new Vector2(0, 0), new Vector2(10, 0), new Vector2(10, 10), new Vector2(0, 10));
        assertTrue(q.contains(new Vector2(5, 5)));
        // (14, 5) lies 4 outside the right edge of the 10-square.
        assertFalse(q.contains(new Vector2(14, 5)));
        q.expand(100);
        // Expanding by 100 grows the quad enough to take in that point.
        assertTrue(q.contains(new Vector2(14, 5)));

        // atan(1) is pi/4, about 0.7854, and FloatMath's result may differ from it by up to 0.02.
        assertEquals(0.7854, FloatMath.atan(1), 0.02);
        assertEquals(44.72, ShotParams.computeDuration(45), 0.01);
        assertEquals(9, ShotParams.getScale(40, 0), 0);
    }
}
