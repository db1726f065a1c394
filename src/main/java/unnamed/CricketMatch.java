/*
 * Runs one delivery of a cricket match, moving the batsman, bowler, keeper, non-striker, stumps,
 * eleven fielders and two runners frame by frame. startMatch builds the shot tables, the pad and
 * bat boxes and the bowler markers, then lays out the crease box and the horizontal check lines.
 * runState tests the ball's shadow against those lines to decide hits, blocks and dives. runState
 * phase 0 drives the delivery and stroke, phase 1 the fielding and running, and setPlayMode draws
 * the matching scene. Key input reaches the ball through handleShotInput, the feedbackFlags set by
 * judgeShotTiming, and computeShotLaunch. ball, profile and the line segments are static, so all
 * instances share them.
 */
package unnamed;

public class CricketMatch {
    /**
     * The ball every method works on. startMatch stores it here and the constructor clears it, so
     * any method that reads the ball needs startMatch to have run first. Being static, it is
     * shared by every instance.
     */
    static Trajectory ball;
    public static Point scrollOffset;
    static Rectangle pitchRect;
    /**
     * Turn log read for the current batting slot's runs and player, the total wickets and the
     * bowler's entry. hasRandomShot and the softening branch of computeShotLaunch both depend on
     * its runs.
     */
    static TurnLog profile;
    /**
     * Limit in milliseconds on the timing error for which judgeShotTiming retimes the stroke's
     * frames.
     */
    static int maxTimingError;
    /**
     * The crease, non-striker, bowler and keeper positions are static and only the first
     * constructor allocates them. startMatch zeroes them, and resetSubsystem recomputes them from
     * the stumps and the bowler markers.
     */
    static Point creasePos;
    static Point nonStrikerStart;
    static Point bowlerPos;
    static Point keeperPos;
    /**
     * Reference point on the field where rays to the boundary (ballHitsBat, clampBallTarget,
     * buildPaths), throws and fielder facings start or end. startMatch sets it to (298, 267).
     */
    public static Vector2 targetPoint;
    public static boolean deliveryDropped;
    public static int ballsBowled;
    /**
     * Horizontal check lines in screen y. boundaryLine lies just below the crease box, and
     * lowLine, midLine and topLine come from layoutLines. runState latches a flag as the ball's
     * shadow reaches each line.
     */
    public static Segment boundaryLine;
    public static Segment creaseBox;
    /**
     * The ball's ground track, extended back past its landing point by updateBallLine. Every
     * contact test intersects a horizontal ray with it.
     */
    public static Segment pitchLine;
    public static Segment batLine;
    public static Segment topLine;
    public static Segment lowLine;
    public static Segment midLine;
    /**
     * The ball's rectangle, converted by updateBallRect each frame from centre-based to top-left.
     * The bat, pad, stumps and hit-area tests all use it.
     */
    public static Rectangle batterRect;
    /**
     * Set once the bat or pads have blocked the ball. Until resetFlags clears it, no hit,
     * bat-on-stumps outcome, stumps break or keeper dive can happen for this delivery.
     */
    public static boolean strokeLocked;
    public static int rolledLayout = 0;
    /**
     * When set, the next completed run ending at runnerStarts[0][0] in updateRunnerStates state 0
     * is not counted, and the flag clears instead. updateRunners sets it when a run is turned
     * back, and resetSubsystem(4) clears it.
     */
    public static boolean pendingOut = false;
    /**
     * Kit keys (kit plus colour mode) of the last sprite load, -1 before any load.
     * loadSpriteImages skips the reload while both keys match.
     */
    public static int lastBatKit = -1;
    public static int lastBowlKit = -1;
    /**
     * Seconds counted while the batsman is in state 1 after the aimer has finished. At 3 s
     * runState returns him to the stance, and moveBatsmanSideways stops stepping after 3 s.
     */
    float elapsedTime;
    public String statusText;
    /**
     * Set by updateTrajectory when the ball's box, where its path crosses topLine, overlaps the
     * stumps' bounds. It turns a bat block into result 32, lets the stumps break, and lets shots
     * 1, 2, 3 and 8 skip the pad test.
     */
    boolean inReach;
    boolean strokeFinished;
    /**
     * Marks a struck ball that still needs chasers. While it holds, updateFielders reassigns
     * chasers every frame. Phase 5 sets it, phase 7 clears it, and updateFieldPlayersPath clears
     * it once an assigned fielder goes inactive.
     */
    boolean ballInFlight;
    boolean inputLocked;
    /**
     * Side of the rope the ball line crossed in buildPaths: 1 left, 2 right, 3 top, 4 bottom.
     */
    int zoneIndex;
    /**
     * Rope polylines for the four sides of the field, rebuilt by buildPaths. Consecutive points
     * form the segments tested against the ball line.
     */
    Vector2[] leftPath;
    Vector2[] rightPath;
    Vector2[] topPath;
    Vector2[] bottomPath;
    /**
     * Six distinct values drawn by generateRandomShots. hasRandomShot reads the entry at the
     * scorer's ball index.
     */
    int[] randomShots;
    /**
     * End the bowler runs in from, 0 or 1. It stays -1 until resetSubsystem(1) derives it from the
     * bowler's handedness flag, and startMatch sets it back to -1 so each match derives it once.
     */
    int endSide;
    /**
     * Stroke feedback bits: 1 means no candidate for the key, and 2 means the candidate's zone
     * differs from the batsman's crease zone. 4 and 8 mark a timing offset of 150 ms or more above
     * or below zero, and 0x10 an offset within 150 ms. buildFeedbackText and computeShotLaunch
     * read them, and resetSubsystem(2) clears them.
     */
    public byte feedbackFlags;
    boolean paused;
    boolean shotPlayed;
    boolean shotStarted;
    /**
     * Latched as the ball's shadow reaches, at or above their y, boundaryLine (One), lowLine
     * (Two), midLine (Three) and topLine (Four). resetFlags clears all four.
     */
    boolean ballAtLineOne;
    boolean ballAtLineTwo;
    boolean ballAtLineFour;
    boolean ballAtLineThree;
    boolean ballAtStumps;
    /**
     * Shot input scheme for handleShotInput: 0 maps each key to a fixed shot, 1 picks from the
     * ball path, and any other value gives no shot. startMatch sets 1.
     */
    int mode;
    /**
     * Set by clampBallTarget when a fielder's target had to be pulled inside the rope. ballHitsBat
     * then scores a boundary once the ball rolls unfielded.
     */
    boolean ballDeflected = false;
    /**
     * Per runner: start x, start y and starting handle. The two x values, 400 and 300, are the run
     * ends that updateRunnerStates and updateRunners measure against.
     */
    public int[][] runnerStarts;
    /**
     * The rope segment the ball line crosses, chosen by buildPaths, or a short off-screen segment
     * when none is crossed.
     */
    Segment bowlerLine;
    Segment ballLine;
    GameCanvas settings;
    Engine game;
    public ImageSprite ballImage;
    Scroller viewport;
    public FrameTimer clock;
    /**
     * Twelve shot tables indexed by shot number, filled by setupShotData. zones holds the matching
     * per-frame pad and bat boxes, and candidates holds up to twelve possible strokes found by
     * selectShot.
     */
    ShotData[] shots;
    ZoneMap[] zones;
    SpriteState[] candidates;
    public SpriteState selectedCandidate;
    /**
     * Speed, elevation and azimuth the ball leaves the bat with. computeShotLaunch fills it, and
     * runState reads it when it detects a hit.
     */
    Delivery shotLaunch;
    public TimedEnvelope batsman;
    PointerPair[] markers;
    Checkpoint trajectory;
    EffectSprite bowler;
    ShotAimer aimer;
    PathWalker nonStriker;
    ViewPair stumps;
    PathWalker bowlerView;
    public TurnController scorer;
    TouchGesture keeper;
    Ghost[] fieldPlayers;
    LayoutSelector fieldSetup;
    public int[][] fieldPositions;
    DragTracker[] runners;
    int[] screenX;
    int[] screenY;
    public ImageSprite hudImage;
    public Point hudPos;
    public ImageSprite fieldImage;
    /**
     * Which side the code acts for, set by setState. 1 selects shots automatically and reads
     * fielding skills through team slot 0. 0 takes key input. -1 until set.
     */
    int state;
    /**
     * Shot of the last automatic selection. findPreferredCandidate repeats it when it is offered
     * again, and every stroke frame in runState sets it back to -1.
     */
    int lastShotIndex;
    int previousPhase;
    /**
     * Last fielder target after clamping to the rope. clampBallTarget writes it and the fielding
     * code reads it.
     */
    Vector2 lastTarget;
    InputState phaseOne;
    InputState phaseTwo;
    InputState phaseThree;

    CricketMatch(Engine game) {
        // Runner 0 starts at x 400 with handle 0, and runner 1 at x 300 with handle 1.
        runnerStarts = new int[][]{{400, 264, 0}, {300, 272, 1}};
        bowlerLine = new Segment();
        ballLine = new Segment();
        settings = GameCanvas.getInstance();
        this.game = game;
        ball = null;
        profile = null;
        ballImage = new ImageSprite();
        viewport = new Scroller(this);
        // Only the first instance allocates the shared positions; later instances keep the same
        // objects.
        if (creasePos == null) {
            creasePos = new Point();
            nonStrikerStart = new Point();
            bowlerPos = new Point();
            keeperPos = new Point();
        }
        clock = new FrameTimer();
        scrollOffset = new Point();
        shots = new ShotData[12];
        for (int i = 0; i < 12; i++) {
            shots[i] = new ShotData(this);
        }
        zones = new ZoneMap[12];
        for (int i = 0; i < 12; i++) {
            zones[i] = new ZoneMap(this);
        }
        candidates = new SpriteState[12];
        for (int i = 0; i < 12; i++) {
            candidates[i] = new SpriteState(this);
        }
        selectedCandidate = new SpriteState(this);
        shotLaunch = new Delivery(this);
        batsman = new TimedEnvelope(this.game);
        markers = new PointerPair[2];
        for (int i = 0; i < 2; i++) {
            markers[i] = new PointerPair(this);
        }
        trajectory = new Checkpoint(this);
        bowler = new EffectSprite(this.game);
        aimer = new ShotAimer(this);
        nonStriker = new PathWalker(game);
        stumps = new ViewPair(this);
        bowlerView = new PathWalker(game);
        bowlerView.loadAt(13312, 13313);
        scorer = new TurnController(this);
        keeper = new TouchGesture(this.game);
        fieldPlayers = new Ghost[11];
        for (int i = 0; i < 11; i++) {
            fieldPlayers[i] = new Ghost(this.game);
        }
        fieldSetup = new LayoutSelector(this);
        fieldPositions = new int[11][3];
        runners = new DragTracker[2];
        for (int i = 0; i < 2; i++) {
            runners[i] = new DragTracker(this.game);
        }
        screenX = new int[11];
        screenY = new int[11];
        hudImage = new ImageSprite();
        hudImage.loadImage(29697, null);
        hudPos = new Point();
        fieldImage = new ImageSprite();
        fieldImage.loadImage(29698, null);
        state = -1;
        lastShotIndex = -1;
        previousPhase = -1;
        targetPoint = new Vector2();
        lastTarget = new Vector2();
        pitchRect = new Rectangle();
        batterRect = new Rectangle();
        boundaryLine = new Segment();
        batLine = new Segment();
        creaseBox = new Segment();
        pitchLine = new Segment();
        topLine = new Segment();
        lowLine = new Segment();
        midLine = new Segment();
        phaseOne = new InputState(1);
        phaseTwo = new InputState(2);
        phaseThree = new InputState(3);
        bowler.anim.load(2048);
        batsman.anim.load(1024);
        fieldPlayers[0].anim.load(5120);
        keeper.anim.load(8192);
        // Fielders 1 to 10 copy fielder 0's loaded animation, so the animation data is loaded
        // once. Runner 1 does the same from runner 0 below.
        for (int i = 10; i > 0; i--) {
            fieldPlayers[i].anim.copyFrom(fieldPlayers[0].anim);
        }
        nonStriker.load(1025);
        runners[0].anim.load(12288);
        for (int i = 1; i > 0; i--) {
            runners[1].anim.copyFrom(runners[0].anim);
        }
        // reset runs while ball and profile are still null. resetSubsystem checks profile for
        // null, and reset lays out the lines only when the batsman animation reports loaded.
        reset();
        scrollOffset.set(Engine.layout.scrollX, Engine.layout.scrollY);
    }

    /**
     * Inclusive overlap test for two rectangles given as x, y, width, height. Touching edges
     * count, since every test uses >=. For a at (0, 0, 10, 10) and b at (10, 0, 5, 5), 0 + 10 >=
     * 10 holds, so they overlap.
     */
    public static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
        return bx + bw >= ax && by + bh >= ay && ax + aw >= bx && ay + ah >= by;
    }

    /**
     * Searches the candidates from slot 11 down, so the highest slot whose shot equals zone wins.
     * It writes that slot to result[0] and returns the slot's start time. For zone -1 or no match
     * it returns -1 and leaves result unchanged.
     */
    public float findCandidateByZone(int zone, int[] result) {
        if (zone != -1) {
            for (int i = 11; i >= 0; i--) {
                if (candidates[i].shot == zone) {
                    result[0] = i;
                    return candidates[i].time;
                }
            }
        }
        return -1.0F;
    }

    /**
     * Plans a delivery aimed at aimPoint from bowler marker bowlerType. The release point is the
     * marker's release offset placed on the bowler and shifted by its release height. Speed,
     * elevation and bearing are solved from the reflected start point to the aim point.
     */
    public Checkpoint planDelivery(Point aimPoint, int bowlerType) {
        Checkpoint result = new Checkpoint(this);
        float angle = 45.0F;
        Vector2 releasePos = new Vector2();
        Point offset = new Point();
        offset.copy(markers[bowlerType].release);
        Point bowlerPosition = bowler.getPosition();
        // Bowler type 1 mirrors the release x within the release frame: for a 40-wide frame, an
        // offset of 10 becomes 30.
        if (bowler.getType() == 1) {
            offset.x = bowler.anim.getNode(bowler.getAnimation(), markers[bowlerType].releaseFrame - 1).width - offset.x;
        }
        releasePos.set(offset.x, offset.y);
        releasePos.x += (float) bowlerPosition.x;
        releasePos.y += (float) bowlerPosition.y;
        releasePos.y += (float) markers[bowlerType].releaseHeight;
        Point delta = new Point();
        Vector2 bouncePos = new Vector2();
        Vector2 targetPos = new Vector2();
        targetPos.set(aimPoint.x, aimPoint.y);
        // With release (100, 50) and aim (100, 200), delta is (0, -150), so the start point
        // computed next is (100, -100).
        delta.x = (int) (releasePos.x - targetPos.x);
        delta.y = (int) (releasePos.y - targetPos.y);
        // The bounce point is the target reflected through the release point, so the aim is
        // computed from a point that lies beyond the release on the far side of the aim point.
        bouncePos.copy(releasePos);
        bouncePos.x += (float) delta.x;
        bouncePos.y += delta.y;
        float distance = Trajectory.distance3D(Trajectory.toState3D(bouncePos), Trajectory.toState3D(targetPos));
        float bearing = Trajectory.bearing(Trajectory.toState3D(bouncePos), Trajectory.toState3D(targetPos));
        // Angles 45, 50, 55, 60 and 65 are tried in turn; the first whose arc height reaches the
        // release height is kept.
        float velocity;
        // raise the release angle until the ball clears the release height
        do {
            velocity = Trajectory.launchSpeed(distance, angle);
            if (Trajectory.arcHeight(velocity, angle) >= markers[bowlerType].releaseHeight) {
                break;
            }
            angle += 5.0F;
        } while (!(angle >= 70.0F));
        result.launch.set(velocity, angle, bearing);
        Vector2 handPos = new Vector2();
        handPos.set(offset.x, offset.y);
        handPos.x += (float) bowlerPosition.x;
        handPos.y += (float) bowlerPosition.y;
        result.releaseFrame = markers[bowlerType].releaseFrame;
        result.startPos.copy(bouncePos);
        // The start point is offset by the viewport origin, the same shift the other code applies
        // to crease positions.
        result.startPos.x += (float) viewport.origin.x;
        result.startPos.y += (float) viewport.origin.y;
        // The timestamp is the time the ball takes to travel from the release point to the aim point
        // at the chosen speed and angles.
        result.timestamp = Trajectory.groundTime(
                Trajectory.distance3D(Trajectory.toState3D(targetPos), Trajectory.toState3D(releasePos)),
                result.launch.velocity, result.launch.elevation, result.launch.azimuth);
        return result;
    }

    /**
     * Returns a ball-sized rectangle centred where the ball's track crosses line. updateTrajectory
     * compares the rectangle at topLine with the stumps to set inReach. An 8-wide ball at x 100
     * gives a left edge of 96.
     */
    public Rectangle ballBounds(Segment line) {
        Rectangle result = new Rectangle();
        result.reset();
        Vector2 pos = Trajectory.toScreen(getBallContact(line));
        result.set((int) pos.x - (ball.ballRect.width >> 1), (int) pos.y - (ball.ballRect.height >> 1),
                ball.ballRect.width, ball.ballRect.height);
        return result;
    }

    /**
     * Retimes animation idx so its frames end evenly over duration seconds. The total is split
     * into lastFrame + 1 equal shares, and the frame-times array receives running totals. For 0.6
     * s and lastFrame 5, each share is 100 ms, giving 100, 200, 300 and so on. The loop covers
     * getFrameCount(idx) entries, while the share is based on lastFrame + 1.
     */
    void applyShotSpeed(float duration, int idx) {
        if (idx != -1 && shots[idx] != null) {
            float totalTicks = 1000.0F * duration;
            int[] tickTimes = batsman.anim.getFrameTimes(idx);
            if (tickTimes != null) {
                float timePerTick = totalTicks / (shots[idx].lastFrame + 1);
                for (int i = 0; i < batsman.anim.getFrameCount(idx); i++) {
                    if (i == 0) {
                        tickTimes[i] = (int) FloatMath.round(timePerTick);
                    } else {
                        tickTimes[i] = tickTimes[i - 1] + (int) FloatMath.round(timePerTick);
                    }
                }
            }
        }
    }

    /**
     * Fielding frame for phase 1. If the ball has reached the rope (ballHitsBat records result 256
     * or 512), play stops, and once the ball rolls a 4 or a 6 is scored from those bits. Otherwise
     * chasers are assigned while ballInFlight holds, or moved by the current fielding phase.
     * Sprites are repositioned last.
     */
    public void updateFielders(float dt, long time) {
        if (!ballHitsBat()) {
            if (ballInFlight) {
                updateFieldPlayersPath();
                // After the sort in updateFieldPlayersPath, fieldPlayers[0] is the nearest
                // fielder. setFieldPlayerState has no case for phase 1, so this only records
                // Ghost.phase = 1.
                setFieldPlayerState(fieldPlayers[0], 1);
            } else {
                updateFieldPhase(dt, time);
            }
        } else {
            ball.setInPlay(false);
            if (ball.isRolling()) {
                if (scorer.isInputSet(256)) {
                    scorer.setRuns(4);
                } else if (scorer.isInputSet(512)) {
                    scorer.setRuns(6);
                }
                ball.setTracking(false);
                ball.setActive(false);
            }
            unlockFieldPlayers();
        }
        updateFieldPlayerSprites(dt, time);
    }

    /**
     * Advances one frame: phase 0 runs the delivery and stroke, phase 1 the fielding and running,
     * and the scorer updates in both unless paused. Phase 0 works in a fixed order: actors, line
     * flags, the overhead check, the batsman's state, bat and pad blocks, the bowler and stumps,
     * then the keeper. Each test therefore reads flags already set this frame.
     */
    void runState(int phase, float dt, long time) {
        switch (phase) {
            case 0:
                if (!paused) {
                    Point batsmanPos = batsman.getPosition();
                    updateBallRect();
                    if (bowler.getState() == 1) {
                        viewport.update(time);
                    }
                    aimer.update(dt, time);
                    batsman.update(dt, time, viewport.delta);
                    nonStriker.advance(time, 0);
                    Point nonStrikerPos = nonStriker.getPosition(0);
                    // The non-striker is shifted by this frame's viewport delta; the batsman and
                    // keeper receive the same delta through update.
                    nonStrikerPos.add(viewport.delta);
                    nonStriker.setOffsetPoint(0, nonStrikerPos);
                    keeper.update(dt, time, viewport.delta);
                    stumps.update(0, time);
                    // The else-if chain latches at most one line per frame, so a ball that passes
                    // two lines in one frame latches the second on the next frame.
                    if (ball.isActive()) {
                        if (!ballAtLineOne && ball.shadowRect.y <= (int) boundaryLine.start.y) {
                            ballAtLineOne = true;
                        } else if (!ballAtLineTwo && ball.shadowRect.y <= (int) lowLine.start.y) {
                            ballAtLineTwo = true;
                        } else if (!ballAtLineThree && ball.shadowRect.y <= (int) midLine.start.y) {
                            ballAtLineThree = true;
                        } else if (!ballAtLineFour && ball.shadowRect.y <= (int) topLine.start.y) {
                            ballAtLineFour = true;
                        }
                    }
                    // Runs once per delivery, with one bounce recorded and getCurrentTime() at
                    // most 0.05. It measures the ball's height where its track meets lowLine.
                    // Above maxHeight (the top of shot 2's last frame) the delivery is marked
                    // overhead, which later stops a catch from counting.
                    if (!scorer.overHead && ball.getBounceCount() == 1 && ball.getCurrentTime() <= 0.05F) {
                        float[] height = {0.0F};
                        Vector2 crossing = Segment.intersectionOnFirst(lowLine, pitchLine);
                        ball.timeAt(crossing, height);
                        scorer.ballHeight = height[0];
                        if (height[0] > scorer.maxHeight) {
                            scorer.overHead = true;
                            scorer.overHeadShown = true;
                        }
                    }
                    if ((scorer.frameIndex == 3 || scorer.frameIndex == 16 || scorer.frameIndex == 32) && stumps.isSettled()) {
                        scorer.animation.setActive(false);
                    }
                    if (bowler.getState() == 1) {
                        bowler.update(dt, time);
                    }
                    // The batsman's state is the first argument passed to play: 0 waits in the
                    // stance, 1 steps or settles, 2 plays a stroke.
                    switch (batsman.getState()) {
                        case 0:
                            elapsedTime = 0.0F;
                            // With state 1, the stroke for the preselected candidate starts once
                            // the bowler has released and the flight time is within 0.05 s of the
                            // candidate's start time (isShotReady).
                            if (state == 1 && selectedCandidate.shot != -1 && scorer.shotAllowed
                                    && isShotReady(ball.getFlightTime())) {
                                batsman.play(2, selectedCandidate.shot, batsmanPos);
                            }
                            break;
                        case 1:
                            if (aimer.done) {
                                elapsedTime += dt;
                                // With key input, or after 3 s in any play, only the timeout is
                                // handled. Once the current animation is done, the batsman returns
                                // to stance animation 0 and the shot markers move to match; one
                                // already in stance drops to state 0. Otherwise (state 1 or demo,
                                // under 3 s) control falls through to walking towards the
                                // candidate.
                                if (state != 1 && !Game.demoMode || !(elapsedTime < 3.0F)) {
                                    if (elapsedTime >= 3.0F) {
                                        boolean settled = false;
                                        if (batsman.getAnimation() == 0) {
                                            settled = true;
                                        } else if (batsman.checkAnimationDone()) {
                                            settled = true;
                                        }
                                        if (settled) {
                                            int animation = batsman.getAnimation();
                                            if (animation != 0) {
                                                elapsedTime = 0.0F;
                                                Point anchor = batsman.getAnchor(0, animation);
                                                batsman.play(0, 0, anchor);
                                                anchor.add(viewport.origin);
                                                placeShotMarkers(anchor);
                                                break;
                                            }
                                            batsman.setState(0);
                                        }
                                    }
                                    break;
                                }
                                if (batsman.getAnimation() != 0 && !batsman.checkAnimationDone()) {
                                    break;
                                }
                                Point target = new Point();
                                target.x = (int) selectedCandidate.position.x;
                                target.y = (int) selectedCandidate.position.y;
                                Vector2 current = new Vector2();
                                current.x = batsmanPos.x;
                                current.y = batsmanPos.y;
                                // Half the x of the step animation's bounds is the tolerance: with
                                // 20, a target more than 10 px away starts another step.
                                Rectangle stepBounds = batsman.anim.getBounds(10, 0, batsman.anim.getLastFrame(10));
                                // step towards the chosen contact point before playing the stroke
                                if (FloatMath.abs(target.x - current.x) > stepBounds.x >> 1) {
                                    // When facing 0, step animation 10 moves towards smaller x and
                                    // 11 towards larger x; facing 1 swaps them.
                                    // moveBatsmanSideways uses the same pairing.
                                    if (target.x < current.x) {
                                        if (batsman.getFacing() == 0) {
                                            batsman.play(1, 10, batsman.getAnchor(10, 0));
                                            break;
                                        }
                                        batsman.play(1, 11, batsman.getAnchor(11, 0));
                                        break;
                                    }
                                    if (batsman.getFacing() == 0) {
                                        batsman.play(1, 11, batsman.getAnchor(11, 0));
                                        break;
                                    }
                                    batsman.play(1, 10, batsman.getAnchor(10, 0));
                                    break;
                                }
                                elapsedTime = 0.0F;
                                Point anchor = batsman.getAnchor(0, batsman.getAnimation());
                                batsman.play(0, 0, anchor);
                                anchor.add(viewport.origin);
                                placeShotMarkers(anchor);
                                break;
                            }
                            // Until the aimer finishes, the settling clock is held at zero.
                            elapsedTime = 0.0F;
                            break;
                        case 2:
                            if (!strokeFinished) {
                                if (selectedCandidate.shot != -1) {
                                    int frame = batsman.getFrame();
                                    int count = shots[selectedCandidate.shot].count;
                                    selectedCandidate.matchedIndex = -1;
                                    selectedCandidate.frame = -1;
                                    // The scan runs from the last entry down and never stops
                                    // early, so when the current frame appears twice the lowest
                                    // entry wins. matchedIndex stays -1 on frames that are not
                                    // contact frames.
                                    for (int j = count - 1; j >= 0; j--) {
                                        if (frame == shots[selectedCandidate.shot].frames[j]) {
                                            selectedCandidate.matchedIndex = j;
                                            selectedCandidate.frame = frame;
                                            batsman.setTargetFrame(frame);
                                        }
                                    }
                                }
                                // Clearing the last shot on every stroke frame means
                                // findPreferredCandidate only repeats a shot from a selection that
                                // was not followed by a stroke.
                                setLastShotIndex(-1);
                                // After the stroke ends, strokeFinished latches and the engine
                                // timer restarts once. A second later the batsman is put back in
                                // the stance at the crease.
                                if (batsman.checkAnimationDone()) {
                                    if (!strokeFinished) {
                                        strokeFinished = true;
                                        Engine.timer.reset();
                                    }
                                    if (Engine.timer.getElapsedSeconds() >= 1.0F) {
                                        batsman.playAt(0, 0, creasePos.x + viewport.speed.x, creasePos.y + viewport.speed.y);
                                    }
                                    break;
                                }
                                // A hit is allowed only once per delivery. No earlier outcome may
                                // have ended it: a stumping, pad or bat block, stumps struck, or
                                // result 128. The bat must also be on its last frame, or animation
                                // 7 must be playing.
                                if (!ballAtStumps && !strokeLocked && !shotStarted && !stumps.struck && !scorer.isInputSet(128)
                                        && (batsman.checkLastFrame() || batsman.getAnimation() == 7)) {
                                    boolean hit = false;
                                    // A hit needs the ball past boundaryLine on a contact frame,
                                    // with the ball inside that frame's hit area. In assisted demo
                                    // play, every contact entry other than index 6 hits until the
                                    // ball reaches topLine.
                                    if (ballAtLineOne && selectedCandidate.matchedIndex != -1) {
                                        hit = ballInside(selectedCandidate.hitAreas[selectedCandidate.matchedIndex]);
                                        if (Game.assist && Game.demoMode && !ballAtLineFour && selectedCandidate.matchedIndex != 6) {
                                            hit = true;
                                        }
                                    }
                                    if (hit) {
                                        if (SoundManager.soundEnabled && selectedCandidate.shot != 7 && game != null && game.sound != null) {
                                            game.sound.playTrack((byte) 3);
                                        }
                                        ball.setTracking(true);
                                        ball.setActive(true);
                                        ball.setBounce(3.0F);
                                        // Shots 6, 7 and 9 deflect the ball with shotLaunch, and
                                        // shot 7 also takes it out of play. The other shots launch
                                        // it with shotLaunch, or, when hasRandomShot(1) holds,
                                        // with a turned and faster copy of the incoming ball's own
                                        // launch.
                                        if (selectedCandidate.shot != 7 && selectedCandidate.shot != 6 && selectedCandidate.shot != 9) {
                                            // roll % 3 picks a turn and boost pair. Roll 7 gives
                                            // index 1: facing 0 adds 32 degrees and multiplies
                                            // speed by 1.5, while facing 1 subtracts 32 and
                                            // multiplies by 1.5 × 0.65 = 0.975. Elevation rises by
                                            // 5 either way.
                                            int roll = Engine.random(1, 10);
                                            if (hasRandomShot(1)) {
                                                int[] turns = {47, 32, 25};
                                                float[] boosts = {2.0F, 1.5F, 1.8F};
                                                if (batsman.getFacing() == 0) {
                                                    ball.azimuth += turns[roll % 3];
                                                    ball.velocity = boosts[roll % 3] * ball.velocity;
                                                } else {
                                                    ball.azimuth -= (float) turns[roll % 3];
                                                    ball.velocity = boosts[roll % 3] * 0.65F * ball.velocity;
                                                }
                                                // Wraps the azimuth back into range once: 380
                                                // becomes 20, and -20 becomes 340.
                                                if (ball.azimuth > 360.0F) {
                                                    ball.azimuth = ball.azimuth - 360.0F;
                                                } else if (ball.azimuth < 0.0F) {
                                                    ball.azimuth = ball.azimuth + 360.0F;
                                                }
                                                ball.elevation += 5.0F;
                                                ball.launch(ball.velocity, ball.elevation, ball.azimuth);
                                            } else {
                                                ball.launch(shotLaunch.velocity, shotLaunch.elevation, shotLaunch.azimuth);
                                            }
                                        } else {
                                            ball.deflect(shotLaunch.velocity, shotLaunch.elevation, shotLaunch.azimuth);
                                            if (selectedCandidate.shot == 7) {
                                                ball.setInPlay(false);
                                            }
                                        }
                                        // shotStarted makes this the only hit of the delivery, and
                                        // it also stops the block, stumps and keeper checks below.
                                        shotStarted = true;
                                        inputLocked = false;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Between lowLine and midLine, before any hit or block, the current frame's
                    // bat box is tested first. If it meets both the ball and the stumps it blocks,
                    // and records result 32 with no runs only when the ball was in reach.
                    // Otherwise the pad box is tested, except for shots 1, 2, 3 and 8 when in
                    // reach. Any block knocks the ball away at speed 80, elevation 15, azimuth 300
                    // and takes it out of play.
                    if (ballAtLineTwo && !ballAtLineThree && !scorer.isOver()
                            && (batsman.getState() == 0 || batsman.getState() == 2) && !shotStarted && !stumps.struck
                            && !ballAtStumps && !strokeLocked) {
                        Rectangle batRect = zones[batsman.getAnimation()].getBatRect(batsman.getFrame(), batsmanPos);
                        boolean blocked;
                        if (batRect != null && Engine.intersects(batterRect, batRect) && Engine.intersects(stumps.bounds, batRect)) {
                            if (inReach) {
                                ballAtStumps = true;
                                scorer.addResult(32);
                                scorer.setRuns(0);
                                scorer.setDelay(3);
                                // With the result bit set, the canvas vibrates when soundReady is
                                // set. Otherwise, if sound is on, track 2 plays in state 0 and
                                // track 1 in state 1.
                                if (scorer.isInputSet(32)) {
                                    if (settings.soundReady) {
                                        GameCanvas.getInstance().vibrate();
                                    } else {
                                        if (getState() == 0 && SoundManager.soundEnabled && game != null && game.sound != null) {
                                            game.sound.playTrack((byte) 2);
                                        }
                                        if (getState() == 1 && SoundManager.soundEnabled && game != null && game.sound != null) {
                                            game.sound.playTrack((byte) 1);
                                        }
                                    }
                                }
                            }
                            strokeLocked = true;
                            blocked = true;
                        } else {
                            boolean skipPad;
                            if (inReach) {
                                switch (selectedCandidate.shot) {
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 8:
                                        skipPad = true;
                                        break;
                                    default:
                                        skipPad = false;
                                        break;
                                }
                            } else {
                                skipPad = false;
                            }
                            blocked = false;
                            if (!skipPad) {
                                Rectangle padRect = zones[batsman.getAnimation()].getPadRect(batsman.getFrame(), batsmanPos);
                                if (padRect != null && Engine.intersects(batterRect, padRect)) {
                                    blocked = true;
                                    strokeLocked = true;
                                }
                            }
                        }
                        if (blocked) {
                            ball.setBounce(3.0F);
                            ball.deflect(80.0F, 15.0F, 300.0F);
                            ball.setInPlay(false);
                        }
                    }
                    switch (bowler.getState()) {
                        case 1:
                            {
                                // The bowler's last frame releases the ball: the ball becomes
                                // active and tracked, the keeper becomes active, and strokes are
                                // allowed.
                                if (bowler.checkLastFrame()) {
                                    ball.setActive(true);
                                    ball.setTracking(true);
                                    keeper.setActive(true);
                                    scorer.shotAllowed = true;
                                }
                                // After the ball passes the top line untouched, it breaks the
                                // stumps if it was in reach or hits the stumps' bounds. Delivery
                                // types with tens digit 3 or 4 never do. The break frame is a
                                // random frame from 2 to 4.
                                if (ballAtLineFour && !shotStarted && !ballAtStumps && !strokeLocked) {
                                    int type = aimer.selection / 10;
                                    if (!stumps.struck && type != 3 && type != 4 && (inReach || stumps.hits(batterRect))) {
                                        stumps.struck = true;
                                        scorer.addResult(2);
                                        scorer.setDelay(3);
                                        stumps.indexA = Engine.random(79) % 3 + 2;
                                        stumps.walkerA.restartWalker(stumps.indexA, 0, stumps.position.x + viewport.speed.x,
                                                stumps.position.y + viewport.speed.y);
                                        if (scorer.isInputSet(2)) {
                                            if (settings.soundReady) {
                                                GameCanvas.getInstance().vibrate();
                                            } else {
                                                if (getState() == 0 && SoundManager.soundEnabled && game != null && game.sound != null) {
                                                    game.sound.playTrack((byte) 2);
                                                }
                                                if (getState() == 1 && SoundManager.soundEnabled && game != null && game.sound != null) {
                                                    game.sound.playTrack((byte) 1);
                                                }
                                            }
                                        }
                                    }
                                }
                                bowler.checkAnimationDone();
                                break;
                            }
                        default:
                            break;
                    }
                    // A waiting keeper dives once the ball is above topLine after passing lowLine,
                    // unless a hit, block, stumps break or scorer lock has ended the delivery.
                    // During a dive, tracking stops after topLine.
                    switch (keeper.getState()) {
                        case 0:
                            if (ball.getPosition().y < topLine.start.y && ballAtLineTwo && keeper.isReady() && !shotStarted
                                    && !strokeLocked && !stumps.struck && !scorer.locked) {
                                moveKeeperToBall();
                            }
                            break;
                        case 1:
                        case 2:
                            {
                                if (ballAtLineFour) {
                                    ball.setTracking(false);
                                }
                                keeper.checkLastFrame();
                                keeper.checkAnimationDone();
                                break;
                            }
                        default:
                            break;
                    }
                    // A struck ball whose y falls below a quarter of topLine's y stops being
                    // tracked.
                    if (ball.isVisible() && ball.isActive() && ball.getPosition().y < topLine.start.y / 4.0F && ballAtLineTwo
                            && shotStarted && !strokeLocked && !stumps.struck && !scorer.locked) {
                        ball.setTracking(false);
                    }
                }
                break;
            case 1:
                if (!paused) {
                    updateFielders(dt, time);
                    updateRunnerStates(dt, time);
                }
                break;
            default:
                break;
        }
        if (!paused) {
            scorer.update(time);
        }
    }

    /**
     * Layer 0 with a loaded image draws the shadow rectangle, then the ball image centred on
     * ballRect, without subtracting scrollOffset. Any other case draws shadow and ball as 2 by 1
     * dots shifted by scrollOffset, with the ball dot's colour set by the colour mode.
     */
    void drawBall(int layer, Trajectory ballPath, ImageSprite image) {
        if (ballPath.isVisible()) {
            if (image.getWidth() > 0 && layer == 0) {
                Engine.graphics.drawRectBounds(ballPath.shadowRect, -16777216, true);
                image.onFrame(0);
                Engine.graphics.drawSpriteTiled(image, (int) FloatMath.round(ballPath.ballRect.x - (ballPath.ballRect.width >> 1)),
                        (int) FloatMath.round(ballPath.ballRect.y - (ballPath.ballRect.height >> 1)), 0, 0,
                        image.getWidth(), image.getHeight(), 0, 1);
            } else {
                Rectangle dot = new Rectangle();
                dot.set(ballPath.shadowRect.x - scrollOffset.x, ballPath.shadowRect.y - scrollOffset.y, 2, 1);
                Engine.graphics.drawRectBounds(dot, -16777216, true);
                dot.set(ballPath.ballRect.x - scrollOffset.x, ballPath.ballRect.y - scrollOffset.y, 2, 1);
                if (Engine.colorMode == 2) {
                    Engine.graphics.drawRectBounds(dot, -65536, true);
                } else {
                    Engine.graphics.drawRectBounds(dot, -1, true);
                }
            }
        }
    }

    /**
     * Casts a 160 px horizontal ray at the height of the shot's default contact entry and meets it
     * with pitchLine. timeError[0] gets the ball's time there minus the shot's timing scaled by
     * the ball: reaching it at 1.20 with timing 0.45 and scale 1 gives 0.75, when the stroke must
     * start. height[0] gets the ball height there. Nothing is written for shot -1 or defaultIndex
     * -1.
     */
    public void computeInterception(int shot, float[] timeError, float[] height) {
        if (shot != -1 && shots[shot].defaultIndex != -1.0F) {
            float[] t = {0.0F};
            Segment line = new Segment();
            Vector2 point = new Vector2();
            point.reset();
            point.x = creasePos.x + viewport.origin.x;
            point.y = creasePos.y + viewport.origin.y;
            point.add(shots[shot].contactPoints[shots[shot].defaultIndex]);
            line.set(point.x - 80.0F, point.y, point.x + 80.0F, point.y);
            Vector2 contact = Segment.intersectionOnFirst(line, pitchLine);
            timeError[0] = ball.timeAt(contact, t) - ball.getTimeScale() * shots[shot].timings[shots[shot].defaultIndex];
            height[0] = t[0];
        }
    }

    /**
     * A fielder flagged catching plays the catch; any other fielder fields the ball.
     */
    public void updateFieldPlayer(Ghost fieldPlayer) {
        if (!fieldPlayer.catching) {
            fieldPlayer.fieldBall();
        } else {
            fieldPlayer.catchBall();
        }
    }

    /**
     * Moves one assigned fielder in a straight line at Ghost.speed. Fielders wait until the time
     * left before reactionTime no longer exceeds their own travel time, so farther fielders start
     * sooner. With reactionTime 3 s and 1 s of travel, a fielder starts after 2 s of waiting.
     */
    void moveFieldPlayer(Ghost fieldPlayer, float dt) {
        fieldPlayer.waitTime += dt;
        float reachTime = Math.abs(fieldPlayer.distance / Ghost.speed);
        if (!(Ghost.reactionTime - fieldPlayer.waitTime > reachTime) || fieldPlayer.started) {
            if (!fieldPlayer.started) {
                fieldPlayer.startRun();
                fieldPlayer.started = true;
            }
            if (!fieldPlayer.arrived) {
                fieldPlayer.timer += dt;
                float travelled = fieldPlayer.timer * Ghost.speed;
                // Position is recomputed from the run start instead of stepped, and positive
                // angles decrease screen y. At 90 degrees after 30 px, x is unchanged and y is
                // start.y - 30.
                fieldPlayer.position.x = fieldPlayer.start.x + FloatMath.cosDegrees(fieldPlayer.angle) * travelled;
                fieldPlayer.position.y = fieldPlayer.start.y - travelled * FloatMath.sinDegrees(fieldPlayer.angle);
                fieldPlayer.rect.x = (int) fieldPlayer.position.x;
                fieldPlayer.rect.y = (int) fieldPlayer.position.y;
                // Arrival is tested against a box that starts at the fielder's left edge, spans
                // three quarters of the width and has the full Ghost.height.
                if (overlaps((int) fieldPlayer.target.x, (int) fieldPlayer.target.y, 1, 1,
                        (int) (fieldPlayer.position.x - fieldPlayer.width / 2.0F),
                        (int) (fieldPlayer.position.y - Ghost.height / 2.0F),
                        (int) (fieldPlayer.width - fieldPlayer.width / 4.0F), (int) Ghost.height)) {
                    fieldPlayer.arrived = true;
                    fieldPlayer.setStanding(false);
                }
            }
            // Touching the ball (a 2 by 2 box at its position) starts phase 2. A fielder in state
            // 8 instead aims again at the clamped landing point and restarts the run.
            if (!Ghost.ballFielded && Ghost.phase != 7) {
                if (overlaps((int) ball.getPosition().x, (int) ball.getPosition().y, 2, 2,
                        (int) (fieldPlayer.position.x - fieldPlayer.width / 2.0F),
                        (int) (fieldPlayer.position.y - Ghost.height / 2.0F), (int) fieldPlayer.width, (int) Ghost.height)) {
                    setFieldPlayerState(fieldPlayer, 2);
                } else if (fieldPlayer.state == 8) {
                    fieldPlayer.arrived = false;
                    lastTarget = clampBallTarget(ball.getLandingPoint());
                    fieldPlayer.start.copy(fieldPlayer.position);
                    fieldPlayer.angle = Trajectory.screenBearing(fieldPlayer.start, lastTarget);
                    setFieldPlayerState(fieldPlayer, 1);
                    fieldPlayer.startRun();
                }
            }
            // A fielder who has arrived while the ball is still rolling, and not sent to the rope,
            // aims again at the landing point and keeps chasing.
            if (!Ghost.ballFielded && fieldPlayer.arrived && ball.isRolling() && !ballDeflected) {
                fieldPlayer.arrived = false;
                lastTarget = clampBallTarget(ball.getLandingPoint());
                fieldPlayer.start.copy(fieldPlayer.position);
                fieldPlayer.angle = Trajectory.screenBearing(fieldPlayer.start, lastTarget);
                setFieldPlayerState(fieldPlayer, 1);
                fieldPlayer.startRun();
            }
        }
    }

    /**
     * Applies a fielding phase to one fielder and stores it in the shared Ghost.phase. Phase 2
     * fields or catches the ball and stops it, 3 throws, 4 stands the fielder up, 5 frees the
     * fielder and reopens the chase, and 7 walks every fielder back to the layout. Other phases
     * are only recorded.
     */
    public void setFieldPlayerState(Ghost fieldPlayer, int phase) {
        switch (phase) {
            case 2:
                updateFieldPlayer(fieldPlayer);
                // Fielding marks the ball fielded, clears Ghost.chased, and stops the ball's
                // motion and tracking.
                if (!ball.isRolling() && ball.getBounceCount() <= 2) {
                    int strength = fieldPlayer.getStrength();
                    byte roll = (byte) Engine.random(79);
                    int range;
                    switch (strength) {
                        case 0:
                            range = 12;
                            break;
                        case 1:
                            range = 8;
                            break;
                        default:
                            range = 5;
                            break;
                    }
                    switch (roll % range) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                        case 11:
                            Ghost.chased = false;
                            break;
                        default:
                            Ghost.chased = false;
                            break;
                    }
                    Ghost.ballFielded = true;
                    ball.setActive(false);
                    ball.setTracking(false);
                    break;
                }
                Ghost.chased = false;
                Ghost.ballFielded = true;
                ball.setActive(false);
                ball.setTracking(false);
                break;
            case 3:
                {
                    // Changing animation can change the sprite's y offset. The difference between
                    // the old and new handle's offsets is added to position and rect so the
                    // fielder does not jump on screen.
                    int previous = fieldPlayer.handle;
                    fieldPlayer.throwBall();
                    int dy = fieldPlayer.anim.getYOffset(fieldPlayer.handle, previous);
                    fieldPlayer.position.y += (float) dy;
                    fieldPlayer.rect.y += dy;
                    break;
                }
            case 4:
                {
                    int previous = fieldPlayer.handle;
                    fieldPlayer.setStanding(false);
                    int dy = fieldPlayer.anim.getYOffset(fieldPlayer.handle, previous);
                    fieldPlayer.position.y += (float) dy;
                    fieldPlayer.rect.y += dy;
                    break;
                }
            case 5:
                ballInFlight = true;
                // Phase 5 returns the fielder to standing with a fresh start point and clears the
                // shared reaction time. Setting ballInFlight makes updateFielders assign a new
                // chaser next frame.
                Ghost.ballFielded = false;
                fieldPlayer.setActive(false);
                fieldPlayer.started = false;
                fieldPlayer.assigned = false;
                fieldPlayer.arrived = false;
                fieldPlayer.setStanding(true);
                fieldPlayer.waitTime = 0.0F;
                Ghost.reactionTime = 0.0F;
                fieldPlayer.start.copy(fieldPlayer.position);
                break;
            case 7:
                // Ghost.phase is set before resetFieldPlayersPos because resetFieldPlayers checks
                // for phase 7 to face the fielders towards (345, 191).
                Ghost.phase = phase;
                resetFieldPlayersPos();
                ballInFlight = false;
                break;
            default:
                break;
        }
        Ghost.phase = phase;
    }

    /**
     * Resets the bowler side, copies the bowler type and swing into trajectory, and calls
     * updateTrajectory, which starts the ball only if the aimer has finished.
     */
    void startDelivery(ShotParams swing) {
        resetSubsystem(1);
        trajectory.bowlerType = bowler.getType();
        trajectory.swing.copyFrom(swing);
        updateTrajectory(trajectory.bowlerType);
    }

    /**
     * Copies the selected shot's hit areas into the candidate, widens each by setShapeMargin, and
     * places them at playerPos. For side 1 each area is mirrored: it gets a pivot at playerPos.x
     * plus the width of the shot's first frame, is moved to playerPos.y, then is scaled by (-1,
     * 1). Does nothing while no shot is selected.
     */
    void placeShotMarkers(Point playerPos) {
        if (selectedCandidate.shot != -1) {
            for (int i = shots[selectedCandidate.shot].count - 1; i >= 0; i--) {
                selectedCandidate.hitAreas[i].copy(shots[selectedCandidate.shot].hitAreas[i]);
                setShapeMargin(selectedCandidate.hitAreas[i]);
                Vector2 pos = new Vector2();
                pos.set(playerPos.x, playerPos.y);
                switch (selectedCandidate.side) {
                    case 0:
                        selectedCandidate.hitAreas[i].translate(pos);
                        break;
                    case 1:
                        {
                            // mirror the hit area for a batsman facing the other way
                            Vector2 shift = new Vector2();
                            Rectangle frame = batsman.anim.getNode(selectedCandidate.shot, 0);
                            shift.x = frame.width + pos.x;
                            shift.y = 0.0F;
                            selectedCandidate.hitAreas[i].setPivot(shift);
                            shift.x = 0.0F;
                            shift.y = pos.y;
                            selectedCandidate.hitAreas[i].translate(shift);
                            shift.set(-1.0F, 1.0F);
                            selectedCandidate.hitAreas[i].scale(shift);
                            break;
                        }
                    default:
                        break;
                }
            }
            return;
        }
    }

    /**
     * Starts a match with the given ball and turn log, and the order matters. Positions are
     * zeroed, reset places the actors, then shot data, markers and zones are built. Last, batsman,
     * non-striker, bowler and keeper are initialised, and the pitch, check lines, shot limits and
     * ball line are laid out from their frames.
     */
    void startMatch(Trajectory ball, TurnLog profile) {
        CricketMatch.ball = ball;
        CricketMatch.profile = profile;
        creasePos.set(0, 0);
        nonStrikerStart.set(0, 0);
        bowlerPos.set(0, 0);
        keeperPos.set(0, 0);
        targetPoint.x = 298.0F;
        targetPoint.y = 267.0F;
        pitchRect.set(14, 173, 670, 271);
        endSide = -1;
        scorer.clear();
        reset();
        setupShotData();
        setupMarkers();
        setupZones();
        strokeFinished = false;
        batsman.init(0, creasePos, creasePos, 0, 0, 0);
        nonStriker.restartWalker(0, 0, nonStrikerStart.x, nonStrikerStart.y);
        bowler.init(0, 0, bowlerPos, 0, 0);
        keeper.init(0, keeperPos, 0, 0, 0);
        shotPlayed = false;
        layoutPitch();
        layoutLines();
        updateShotLimits();
        updateBallLine();
        updateBallRect();
        maxTimingError = 500;
        mode = 1;
        batsman.setActive(true);
        bowler.setActive(true);
        keeper.setActive(true);
        if (Engine.subMode == 0 && Engine.gameMode == 1) {
            scorer.setTarget(Engine.targetScore);
        } else {
            scorer.setTarget(Engine.targetScore);
        }
        scorer.setBatKit(Engine.batKit);
        scorer.setBowlKit(Engine.bowlKit);
        scorer.reset();
        resetFieldPlayers();
        resetRunners();
        // Runners restart their animations at the positions resetRunners just set.
        for (int i = 1; i >= 0; i--) {
            runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                    (int) FloatMath.round(runners[i].position.y));
        }
        if (Engine.gameMode == 2) {
            Engine.ticker.restart();
        }
    }

    /**
     * True when the ball position (ballRect's x and y, which drawBall treats as the centre) or any
     * corner of batterRect lies in area. The points are checked in that order, stopping at the
     * first hit.
     */
    public boolean ballInside(Quad area) {
        Vector2 corner = new Vector2();
        corner.set(ball.ballRect.x, ball.ballRect.y);
        boolean inside = area.contains(corner);
        if (!inside) {
            corner.set(batterRect.x, batterRect.y);
            inside = area.contains(corner);
        }
        if (!inside) {
            corner.set(batterRect.x + batterRect.width, batterRect.y);
            inside = area.contains(corner);
        }
        if (!inside) {
            corner.set(batterRect.x + batterRect.width, batterRect.y + batterRect.height);
            inside = area.contains(corner);
        }
        if (!inside) {
            corner.set(batterRect.x, batterRect.y + batterRect.height);
            inside = area.contains(corner);
        }
        return inside;
    }

    /**
     * Sets both bowler markers from the layout. Marker 0 releases on frame 17 and marker 1 on
     * frame 14, and each release height is the height of the frame just before. The bowler
     * animation must be loaded.
     */
    void setupMarkers() {
        for (int i = 0; i < 2; i++) {
            switch (i) {
                case 1:
                    {
                        markers[1].runUp.set(Engine.layout.runUp1X, Engine.layout.runUp1Y);
                        markers[1].release.set(Engine.layout.release1X, Engine.layout.release1Y);
                        markers[1].releaseFrame = 14;
                        Rectangle frame = bowler.anim.getNode(1, markers[1].releaseFrame - 1);
                        markers[1].releaseHeight = frame.height;
                        break;
                    }
                default:
                    {
                        markers[0].runUp.set(Engine.layout.runUp0X, Engine.layout.runUp0Y);
                        markers[0].release.set(Engine.layout.release0X, Engine.layout.release0Y);
                        markers[0].releaseFrame = 17;
                        Rectangle frame = bowler.anim.getNode(0, markers[0].releaseFrame - 1);
                        markers[0].releaseHeight = frame.height;
                        break;
                    }
            }
        }
    }

    /**
     * Turns the ball's centre-based rectangle into a top-left one of the same size: a 6 by 6 ball
     * at (50, 80) gives (47, 77, 6, 6).
     */
    public void updateBallRect() {
        batterRect.set(ball.ballRect.x - (ball.ballRect.width >> 1), ball.ballRect.y - (ball.ballRect.height >> 1),
                ball.ballRect.width, ball.ballRect.height);
    }

    /**
     * maxHeight is the height of shot 2's last frame, the ceiling for the overhead test in
     * runState; batHeight is the stance height. Needs setupShotData to have set
     * shots[2].lastFrame.
     */
    public void updateShotLimits() {
        scorer.maxHeight = batsman.anim.getNode(2, shots[2].lastFrame).height;
        scorer.batHeight = batsman.anim.getNode(0, 0).height;
    }

    /**
     * Places topLine an eighth of the stumps frame above its bottom, lowLine a sixteenth of the
     * stance height above the crease box, and midLine halfway between. With a 64-high stumps frame
     * at y 100 and origin 0, top is 156; with low at 220, mid is (220 - 156) / 2 + 156 = 188.
     * batLine spans the stumps plus the stance width on the batsman's side.
     */
    public void layoutLines() {
        Rectangle stumpFrame = stumps.walkerA.getNode(0, 0);
        int top = stumps.position.y + viewport.origin.y + stumpFrame.height - (stumpFrame.height >> 3);
        Rectangle batFrame = batsman.anim.getNode(0, 0);
        int low = (int) creaseBox.start.y - (batFrame.height >> 4);
        int mid = (low - top >> 1) + top;
        // Submode 0 of game mode 1 widens batLine by 10 px at each end.
        if (Engine.subMode == 0 && Engine.gameMode == 1) {
            if (batsman.getFacing() == 0) {
                batLine.set(stumps.bounds.x - batFrame.width - 10, creaseBox.start.y - (batFrame.height >> 4),
                        stumps.bounds.x + stumps.bounds.width + 10, creaseBox.start.y - (batFrame.height >> 4));
            } else {
                batLine.set(stumps.bounds.x - 10, creaseBox.start.y - (batFrame.height >> 4),
                        stumps.bounds.x + stumps.bounds.width + batFrame.width + 10, creaseBox.start.y - (batFrame.height >> 4));
            }
        } else if (batsman.getFacing() == 0) {
            batLine.set(stumps.bounds.x - batFrame.width, creaseBox.start.y - (batFrame.height >> 4),
                    stumps.bounds.x + stumps.bounds.width, creaseBox.start.y - (batFrame.height >> 4));
        } else {
            batLine.set(stumps.bounds.x, creaseBox.start.y - (batFrame.height >> 4),
                    stumps.bounds.x + stumps.bounds.width + batFrame.width, creaseBox.start.y - (batFrame.height >> 4));
        }
        lowLine.set(0.0F, low, Engine.screenWidth, low);
        topLine.set(0.0F, top, Engine.screenWidth, top);
        midLine.set(0.0F, mid, Engine.screenWidth, mid);
    }

    /**
     * The crease box spans twice the step bound's x either side of the crease x, at the foot of
     * the stance frame. boundaryLine lies an eighth of the frame height below it. With step 12 and
     * crease x 300 at origin 0, the box runs from 276 to 324.
     */
    public void layoutPitch() {
        Rectangle stepBounds = batsman.anim.getBounds(10, 0, batsman.anim.getLastFrame(10));
        creaseBox.start.x = creasePos.x + viewport.origin.x - (stepBounds.x << 1);
        int creaseX = creasePos.x + viewport.origin.x;
        creaseBox.end.x = (stepBounds.x << 1) + creaseX;
        Rectangle frame = batsman.anim.getNode(0, 0);
        creaseBox.start.y = creasePos.y + viewport.origin.y + frame.height;
        creaseBox.end.y = creaseBox.start.y;
        boundaryLine.set(0.0F, creaseBox.start.y + (frame.height >> 3), Engine.screenWidth,
                (frame.height >> 3) + creaseBox.start.y);
    }

    /**
     * Extends the ball track backwards, so pitchLine runs from landing - (end - landing) to end.
     * With landing (100, 300) and end (100, 200) it runs from (100, 400) to (100, 200), so rays
     * placed behind the landing point still meet it.
     */
    public void updateBallLine() {
        Vector2 startPoint = ball.getLandingPoint();
        Vector2 endPoint = ball.getEndPoint();
        endPoint.sub(startPoint);
        startPoint.sub(endPoint);
        pitchLine.setPoints(startPoint, ball.getEndPoint());
    }

    /**
     * Automatic stroke choice, trying every contact entry of every shot. A 200 px ray at the
     * contact height meets the ball track, and the shot's widened hit area is placed with its
     * contact point there. The entry becomes a candidate if the ball arrives no sooner than the
     * shot's timing, the point lies in the area, and the batsman's origin stays inside the crease
     * box. At most 12 are kept; one is picked, its launch computed and its markers placed.
     */
    public void selectShot() {
        resetFlags();
        Segment rayLaser = new Segment();
        Vector2 originBat = new Vector2();
        Vector2 rayOrigin = new Vector2();
        float[] t = {0.0F};
        Quad rotBat = new Quad();
        // Key play keeps the batsman where he stands, in state 1; automatic or demo play first
        // puts him in the stance at the crease.
        if (state != 1 && !Game.demoMode) {
            Point current = batsman.getPosition();
            batsman.play(1, 0, current);
        } else {
            batsman.playAt(0, 0, creasePos.x + viewport.speed.x, creasePos.y + viewport.speed.y);
        }
        layoutPitch();
        updateBallLine();
        int limit = 0;
        // Shots are tried from 11 down, so candidate slots fill in that order; the pick and the
        // preference read slots, not shot numbers.
        for (int i = 11; i >= 0; i--) {
            for (int j = 0; j < shots[i].count; j++) {
                if (shots[i].frames[j] != -1) {
                    rayOrigin.reset();
                    rotBat.reset();
                    originBat.reset();
                    rayOrigin.x = creasePos.x + viewport.origin.x;
                    rayOrigin.y = creasePos.y + viewport.origin.y;
                    rayOrigin.add(shots[i].contactPoints[j]);
                    rayLaser.set(rayOrigin.x - 100.0F, rayOrigin.y, rayOrigin.x + 100.0F, rayOrigin.y);
                    // contactTime is the ball's time at the crossing, and t[0] is its height
                    // there, stored as the contact's depth.
                    Vector2 contactPt = Segment.intersectionOnFirst(rayLaser, pitchLine);
                    float contactTime = ball.timeAt(contactPt, t);
                    Vector3 hitPos = Trajectory.toState3D(contactPt);
                    hitPos.depth = t[0];
                    rotBat.copy(shots[i].hitAreas[j]);
                    setShapeMargin(rotBat);
                    hitPos.snap();
                    switch (batsman.getFacing()) {
                        case 0:
                            originBat.set(contactPt.x - shots[i].contactPoints[j].x, contactPt.y - shots[i].contactPoints[j].y);
                            originBat.snap();
                            rotBat.translate(originBat);
                            break;
                        case 1:
                            {
                                Rectangle frame = batsman.anim.getNode(i, 0);
                                originBat.set(contactPt.x - (frame.width - shots[i].contactPoints[j].x),
                                        contactPt.y - shots[i].contactPoints[j].y);
                                originBat.snap();
                                Vector2 shift = new Vector2();
                                shift.x = frame.width + originBat.x;
                                shift.y = 0.0F;
                                rotBat.setPivot(shift);
                                shift.x = 0.0F;
                                shift.y = originBat.y;
                                rotBat.translate(shift);
                                shift.set(-1.0F, 1.0F);
                                rotBat.scale(shift);
                                break;
                            }
                        default:
                            break;
                    }
                    // With timing 0.45, an entry the ball reaches at 0.40 is skipped.
                    if (contactTime >= shots[i].timings[j] && limit < 12 && rotBat.contains(Trajectory.toScreen(hitPos))
                            && (int) originBat.x >= creaseBox.start.x && (int) originBat.x <= creaseBox.end.x) {
                        candidates[limit].hitAreas[j].copy(rotBat);
                        candidates[limit].position.copy(originBat);
                        candidates[limit].contact.copy(hitPos);
                        float extra = ball.getTimeScale() * shots[i].timings[j];
                        // Start time of the stroke: contact at 1.10 with timing 0.45 and time
                        // scale 1 gives 0.65, which isShotReady compares with the flight time.
                        candidates[limit].time = contactTime - extra;
                        candidates[limit].side = batsman.getFacing();
                        candidates[limit].shot = i;
                        candidates[limit].index = j;
                        candidates[limit].targetFrame = shots[i].frames[j];
                        candidates[limit].zone = computeZone(originBat);
                        limit++;
                    }
                }
            }
        }
        if (limit != 0) {
            int pick = 0;
            if (limit > 1) {
                // With more than one candidate, the last shot is repeated when it is offered.
                pick = findPreferredCandidate();
                if (pick == -1) {
                    // re-roll up to twice to avoid shot 7
                    pick = Engine.random(0, limit - 1);
                    if (candidates[pick].shot == 7) {
                        pick = Engine.random(0, limit - 1);
                        if (candidates[pick].shot == 7) {
                            pick = Engine.random(0, limit - 1);
                        }
                    }
                }
            }
            selectedCandidate.copyFrom(candidates[pick]);
            // The strength value sets the range for roll % range: 0 uses 12, 1 uses 8, others 5.
            // Remainders 0, 1 and 8 give accuracy 4, remainders 2, 3 and 9 give 8, and the rest
            // give 16. With range 5, only remainder 4 gives 16.
            byte roll = (byte) Engine.random(79);
            int range;
            switch (batsman.getStrength()) {
                case 0:
                    range = 12;
                    break;
                case 1:
                    range = 8;
                    break;
                default:
                    range = 5;
                    break;
            }
            int accuracy;
            switch (roll % range) {
                case 2:
                case 3:
                case 9:
                    accuracy = 8;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                    accuracy = 16;
                    break;
                default:
                    accuracy = 4;
                    break;
            }
            // The accuracy travels as a flag byte; computeShotLaunch tests bits 4, 8 and 0x10, so
            // 4, 8 and 16 keep their meaning.
            computeShotLaunch((byte) accuracy);
            Point location = new Point();
            location.x = (int) selectedCandidate.position.x - viewport.origin.x;
            location.y = (int) selectedCandidate.position.y - viewport.origin.y;
            batsman.setTargetFrame(selectedCandidate.targetFrame);
            if (state == 1 || Game.demoMode) {
                batsman.moveTo(creasePos.x + viewport.speed.x, creasePos.y + viewport.speed.y);
            }
            Point current = batsman.getPosition();
            batsman.play(1, 0, current);
            location.set(creasePos.x + viewport.origin.x, creasePos.y + viewport.origin.y);
            placeShotMarkers(location);
            lastShotIndex = selectedCandidate.shot;
        }
    }

    /**
     * In automatic or demo play the batsman side is reset first, which clears all candidates and
     * feedback.
     */
    void selectAndPlay() {
        if (state == 1 || Game.demoMode) {
            resetSubsystem(2);
        }
        selectShot();
    }

    void updateBatterTarget() {
        placeShotMarkers(batsman.getPosition());
    }

    /**
     * Restarts the ball from the planned trajectory and rebuilds pitchLine, which every contact
     * test reads.
     */
    void resetBall() {
        ball.reset();
        ball.setInPlay(true);
        ball.start(trajectory.startPos, trajectory.launch.velocity, trajectory.launch.elevation,
                trajectory.launch.azimuth, trajectory.timestamp, trajectory.swing);
        updateBallLine();
    }

    /**
     * Returns the slot of a candidate repeating lastShotIndex, searching from slot 11 down.
     * Returns -1 when there is no last shot, slot 0 holds no shot, or nothing matches.
     */
    int findPreferredCandidate() {
        if (lastShotIndex != -1 && candidates[0].shot != -1) {
            for (int i = 11; i >= 0; i--) {
                if (candidates[i].shot == lastShotIndex) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Finds where the ball crosses a horizontal line at the keeper's feet (keeperPos.y plus the
     * stance height) and plays the dive that reaches it.
     */
    void moveKeeperToBall() {
        Segment stripe = new Segment();
        // reach is the size of animation 2's bounds x, the sideways distance the short dive
        // covers.
        int reach = (int) FloatMath.abs(keeper.anim.getBounds(2, 0, keeper.anim.getLastFrame(2)).x);
        Rectangle frame = keeper.anim.getNode(0, 0);
        stripe.set(0.0F, keeperPos.y + frame.height, Engine.screenWidth, keeperPos.y + frame.height);
        Vector2 contact = Trajectory.toScreen(getBallContact(stripe));
        int animation;
        int stance;
        // With reach 20 and keeper x 300, a contact at x 285 is 15 px left and uses animation 2
        // facing 0; a contact at x 270 is 30 px away and uses animation 3.
        if (contact.x < keeperPos.x) {
            keeper.setFacing(0);
            // A contact point within the keeper's reach uses the short dive, animation 2.
            // Anything farther needs animation 3, and points in front use animation 1, facing the
            // nearer half.
            if (keeperPos.x - (int) contact.x <= reach) {
                animation = 2;
                stance = 1;
            } else {
                animation = 3;
                stance = 2;
            }
        } else if (contact.x > keeperPos.x + frame.width) {
            keeper.setFacing(1);
            if ((int) contact.x - (frame.width + keeperPos.x) <= reach) {
                animation = 2;
                stance = 1;
            } else {
                animation = 3;
                stance = 2;
            }
        } else if (contact.x <= keeperPos.x + (frame.width >> 1)) {
            keeper.setFacing(0);
            animation = 1;
            stance = 1;
        } else {
            keeper.setFacing(1);
            animation = 1;
            stance = 1;
        }
        if (animation != -1) {
            keeper.playAt(stance, animation, viewport.speed.x + keeperPos.x, viewport.speed.y + keeperPos.y);
        }
    }

    /**
     * Tells whether the current ball is marked for a special stroke. It is false past ballLimit.
     * Otherwise randomShots at the ball index is compared with values that depend on the kind and
     * on whether the batting slot has enough runs (20 for kind 0, 15 for kind 1) with at most 6
     * total wickets. runState asks with kind 1.
     */
    public boolean hasRandomShot(int shot) {
        boolean match = false;
        if (scorer.ballIndex > scorer.ballLimit) {
            return false;
        }
        switch (shot) {
            case 0:
                if (profile.slots[profile.currentSlot].runs >= 20 && profile.totalWickets <= 6) {
                    if (randomShots[scorer.ballIndex] == 13) {
                        match = true;
                    }
                } else if (randomShots[scorer.ballIndex] == 2 || randomShots[scorer.ballIndex] == 15) {
                    match = true;
                }
                break;
            case 1:
                if (profile.slots[profile.currentSlot].runs >= 15 && profile.totalWickets <= 6) {
                    if (randomShots[scorer.ballIndex] == 9) {
                        match = true;
                    }
                } else if (randomShots[scorer.ballIndex] == 4 || randomShots[scorer.ballIndex] == 11) {
                    match = true;
                }
                break;
            default:
                break;
        }
        return match;
    }

    /**
     * Steps the batsman in the crease for a key while elapsedTime is at most 3 s. Keys 2/20 and
     * 5/22 mean back or forward depending on facing. Keys 8/21/27 return to the stance, or to
     * state 0 when already there. A step plays only after the current animation is done and with
     * at least one step width of room to the crease box edge.
     */
    public void moveBatsmanSideways(int key) {
        if (elapsedTime <= 3.0F) {
            Vector2 pos = new Vector2();
            Point current = batsman.getPosition();
            pos.x = current.x;
            pos.y = current.y;
            Rectangle stepBounds = batsman.anim.getBounds(10, 0, batsman.anim.getLastFrame(10));
            boolean moveForward;
            boolean moveBack;
            switch (key) {
                case 2:
                case 20:
                    if (batsman.getFacing() == 0) {
                        moveForward = false;
                        moveBack = true;
                        break;
                    }
                    moveForward = true;
                    moveBack = false;
                    break;
                case 5:
                case 22:
                    if (batsman.getFacing() == 0) {
                        moveForward = true;
                        moveBack = false;
                        break;
                    }
                    moveForward = false;
                    moveBack = true;
                    break;
                case 8:
                case 21:
                case 27:
                    {
                        int animation = batsman.getAnimation();
                        if (animation != 0) {
                            elapsedTime = 0.0F;
                            Point anchor = batsman.getAnchor(0, animation);
                            batsman.play(0, 0, anchor);
                            anchor.add(viewport.origin);
                            placeShotMarkers(anchor);
                            moveForward = false;
                            moveBack = false;
                            break;
                        }
                        batsman.setState(0);
                    }
                default:
                    moveForward = false;
                    moveBack = false;
                    break;
            }
            if (moveBack && (batsman.getAnimation() == 0 || batsman.checkAnimationDone())) {
                if (batsman.getFacing() == 0) {
                    // Facing 0 at x 290, with the box starting at 276 and a step of 12, leaves 14
                    // px of room, so one more step back is allowed.
                    if (pos.x - creaseBox.start.x >= stepBounds.x) {
                        batsman.play(1, 10, batsman.getAnchor(10, 0));
                    }
                } else if (creaseBox.end.x - pos.x >= stepBounds.x) {
                    batsman.play(1, 10, batsman.getAnchor(10, 0));
                }
            }
            if (moveForward && (batsman.getAnimation() == 0 || batsman.checkAnimationDone())) {
                if (batsman.getFacing() == 0) {
                    if (creaseBox.end.x - pos.x >= stepBounds.x) {
                        batsman.play(1, 11, batsman.getAnchor(11, 0));
                    }
                } else if (pos.x - creaseBox.start.x >= stepBounds.x) {
                    batsman.play(1, 11, batsman.getAnchor(11, 0));
                }
            }
        }
    }

    /**
     * Ball contact for shot idx's default entry, found like computeInterception with a 160 px ray.
     * Returns null for idx -1 or when defaultIndex is -1.
     */
    public Vector3 getCandidateContact(int idx) {
        Vector3 contact = null;
        if (idx != -1 && shots[idx].defaultIndex != -1) {
            Vector2 pivot = new Vector2();
            Segment line = new Segment();
            pivot.reset();
            pivot.x = creasePos.x + viewport.origin.x;
            pivot.y = creasePos.y + viewport.origin.y;
            pivot.add(shots[idx].contactPoints[shots[idx].defaultIndex]);
            line.set(pivot.x - 80.0F, pivot.y, pivot.x + 80.0F, pivot.y);
            contact = getBallContact(line);
        }
        return contact;
    }

    /**
     * Chooses a shot for a key in path mode. Each key offers up to three options, mirrored by
     * facing. The option whose candidate starts earliest compared with the flight time wins, if
     * the gap is under 1 s. With no such candidate, bit 1 is set and the option with the smallest
     * frame height minus hit-area centre minus ball height is used. Keys 2/20 and 5/22 then prefer
     * shot 2 or 8 for a high enough ball, and shots 1, 4 and 9 swap by where contact lands.
     */
    public int chooseShotFromPath(int key) {
        resetFlags();
        // Four slots with -1 as terminator. No key fills more than three, so slot 3 always stops
        // the loops below, and a key with no options leaves shot -1.
        int[] options = {-1, -1, -1, -1};
        int runZone = computeCreaseZone();
        float flightTime = ball.getFlightTime();
        switch (key) {
            case 1:
            case 18:
                {
                    int[] choices = {7};
                    for (int j = choices.length - 1; j >= 0; j--) {
                        options[j] = choices[j];
                    }
                    break;
                }
            case 2:
            case 20:
                {
                    if (batsman.getFacing() == 0) {
                        int[] choices = {2, 4, 9};
                        for (int j = choices.length - 1; j >= 0; j--) {
                            options[j] = choices[j];
                        }
                        break;
                    }
                    int[] choices = {1, 5, 8};
                    for (int j = choices.length - 1; j >= 0; j--) {
                        options[j] = choices[j];
                    }
                    break;
                }
            case 5:
            case 22:
                {
                    if (batsman.getFacing() == 0) {
                        int[] choices = {1, 5, 8};
                        for (int j = choices.length - 1; j >= 0; j--) {
                            options[j] = choices[j];
                        }
                        break;
                    }
                    int[] choices = {2, 4, 9};
                    for (int j = choices.length - 1; j >= 0; j--) {
                        options[j] = choices[j];
                    }
                    break;
                }
            case 6:
            case 24:
                {
                    int[] choices = {6, 3};
                    for (int j = choices.length - 1; j >= 0; j--) {
                        options[j] = choices[j];
                    }
                    break;
                }
            default:
                break;
        }
        // Gaps can be negative and the smallest one under 1 s wins, so a gap of -0.2 beats a gap
        // of 0.3.
        int shot = -1;
        float bestGap = 1.0F;
        int candidateIdx = -1;
        for (int j = 0; options[j] != -1; j++) {
            int[] found = {-1};
            float time = findCandidateByZone(options[j], found);
            if (time != -1.0F) {
                float gap = time - flightTime;
                if (gap < bestGap) {
                    shot = options[j];
                    selectedCandidate.index = shots[shot].defaultIndex;
                    candidateIdx = found[0];
                    bestGap = gap;
                }
            }
        }
        if (shot == -1) {
            float[] height = {0.0F};
            float[] timeError = {0.0F};
            feedbackFlags |= 1;
            if (shot == -1) {
                float lowest = 100.0F;
                for (int j = 0; options[j] != -1; j++) {
                    if (options[j] != 8 && options[j] != 2) {
                        computeInterception(options[j], timeError, height);
                        // For a 70-high last frame, hit-area centre y 40 and ball height 25, the
                        // value is 5; the smallest value over the options wins. Shots 8 and 2 are
                        // skipped here.
                        height[0] = batsman.anim.getNode(options[j], shots[options[j]].lastFrame).height
                                - shots[options[j]].hitAreas[shots[options[j]].defaultIndex].center.y
                                - (int) FloatMath.round(height[0]);
                        if (height[0] < lowest) {
                            lowest = height[0];
                            shot = options[j];
                        }
                    }
                }
            }
        }
        int preferred = -1;
        switch (key) {
            case 2:
            case 20:
                if (batsman.getFacing() == 0) {
                    preferred = 2;
                    break;
                }
                preferred = 8;
                break;
            case 5:
            case 22:
                if (batsman.getFacing() == 0) {
                    preferred = 8;
                    break;
                }
                preferred = 2;
                break;
            default:
                break;
        }
        if (preferred != -1) {
            // The preferred shot replaces the choice when the ball's contact height reaches 65% of
            // the stance height: 52 px for an 80 px stance.
            int minHeight = (int) (batsman.anim.getNode(0, 0).height * 0.65F);
            if ((int) FloatMath.round(getCandidateContact(preferred).depth) >= minHeight) {
                shot = preferred;
            }
        }
        // Shot 1 becomes shot 5 when the contact lands beyond three quarters of the stance width
        // on the facing side. With a 40 px stance at x 100 and facing 0, that means beyond x 130.
        if (shot == 1) {
            Vector2 contact = Trajectory.toScreen(getCandidateContact(1));
            Point pt = batsman.getPosition();
            Rectangle frame = batsman.anim.getNode(0, 0);
            if (batsman.getFacing() == 0) {
                if ((int) contact.x > pt.x + (frame.width >> 1) + (frame.width >> 2)) {
                    shot = 5;
                }
            } else if ((int) contact.x < pt.x + (frame.width >> 1) - (frame.width >> 2)) {
                shot = 5;
            }
        } else if (shot == 4) {
            // Shot 4 becomes 9, and further down shot 9 becomes 4, depending on which side of the
            // batsman the contact falls: his x, or his x plus the stance width for facing 1.
            Vector2 contact = Trajectory.toScreen(getCandidateContact(4));
            Point pt = batsman.getPosition();
            Rectangle frame = batsman.anim.getNode(0, 0);
            if (batsman.getFacing() == 0) {
                if ((int) contact.x < pt.x) {
                    shot = 9;
                }
            } else if ((int) contact.x > pt.x + frame.width) {
                shot = 9;
            }
        } else if (shot == 9) {
            Vector2 contact = Trajectory.toScreen(getCandidateContact(9));
            Point pt = batsman.getPosition();
            Rectangle frame = batsman.anim.getNode(0, 0);
            if (batsman.getFacing() == 0) {
                if ((int) contact.x > pt.x) {
                    shot = 4;
                }
            } else if ((int) contact.x < pt.x + frame.width) {
                shot = 4;
            }
        }
        // Bit 2 flags a candidate whose crease zone differs from the batsman's current zone.
        if (candidateIdx != -1 && candidates[candidateIdx].zone != runZone) {
            feedbackFlags |= 2;
        }
        return shot;
    }

    /**
     * Clears the per-delivery flags so a new choice starts with no hit, block or line crossing
     * recorded; it also unpauses.
     */
    public void resetFlags() {
        paused = false;
        strokeFinished = false;
        shotStarted = false;
        inputLocked = false;
        ballAtLineOne = false;
        ballAtLineTwo = false;
        ballAtLineThree = false;
        ballAtLineFour = false;
        strokeLocked = false;
        ballAtStumps = false;
    }

    /**
     * Grades the stroke for shot idx. offset is the stroke's required start time minus the current
     * flight time, in ms. At 150 ms or more, bit 4 (positive) or 8 (negative) is set, otherwise
     * 0x10; a non-positive interception time sets 8. With required start 0.90 and flight 0.70,
     * offset is 200 and bit 4 is set.
     */
    public void judgeShotTiming(int idx) {
        float[] timeError = {0.0F};
        computeInterception(idx, timeError, new float[]{0.0F});
        if (timeError[0] > 0.0F) {
            float flightTime = ball.getFlightTime();
            int offset = (int) FloatMath.round((timeError[0] - flightTime) * 1000.0F);
            if (FloatMath.abs(offset) >= 150.0F) {
                if (offset > 0) {
                    feedbackFlags |= 4;
                } else {
                    feedbackFlags |= 8;
                }
            } else {
                feedbackFlags |= 0x10;
            }
            // Frame times are rescaled only when the error is within maxTimingError, which startMatch
            // sets to 500 ms.
            if (FloatMath.abs(offset) <= maxTimingError) {
                int[] frameTimes = batsman.anim.getFrameTimes(idx);
                if (frameTimes != null) {
                    int total = (int) FloatMath.round(shots[idx].timings[shots[idx].defaultIndex] * 1000.0F);
                    // Each frame's length grows by offset / total of itself (shrinks for a negative
                    // offset); an offset smaller than total keeps every frame's length positive.
                    float ratio = (float) offset / total;
                    if (FloatMath.abs(offset) < total) {
                        // Each frame's new length is step × ratio, stored as running totals.
                        // Offset 100 and total 450 give ratio 0.222, so a 60 ms frame becomes 13
                        // ms.
                        for (int i = 0; i < batsman.anim.getFrameCount(idx); i++) {
                            int step = batsman.anim.getFrameTime(idx, i);
                            if (i == 0) {
                                frameTimes[i] = (int) FloatMath.round(step * ratio);
                            } else {
                                int previous = frameTimes[i - 1];
                                frameTimes[i] = (int) FloatMath.round(step * ratio) + previous;
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            feedbackFlags |= 8;
        }
    }

    /**
     * Fills six entries with distinct draws. After every redraw, the new value is checked again
     * from the first earlier entry.
     */
    public void generateRandomShots() {
        randomShots = null;
        randomShots = new int[6];
        for (int i = 0; i < randomShots.length; i++) {
            int num = Engine.random(1, 20);
            boolean unique = false;
            // redraw until the number differs from all earlier entries
            while (!unique && i > 0) {
                int j = 0;
                while (j < i) {
                    if (randomShots[j] == num) {
                        num = Engine.random(1, 20);
                        unique = false;
                        break;
                    }
                    j++;
                    unique = true;
                }
            }
            randomShots[i] = num;
        }
    }

    /**
     * Runs only once the aimer has finished and a bowler type is set. It adds 1 to the planned
     * timestamp, makes the release frame the bowler's target, and restarts the ball. It then sets
     * inReach by testing the ball's box at topLine against the stumps.
     */
    void updateTrajectory(int bowlerType) {
        if (aimer.done && trajectory.bowlerType != -1) {
            trajectory.timestamp += 1.0F;
            bowler.setTargetFrame(trajectory.releaseFrame);
            inReach = false;
            resetBall();
            Rectangle landing = ballBounds(topLine);
            inReach = Engine.intersects(stumps.bounds, landing);
        }
    }

    /**
     * Returns the selected candidate's shot number, or -1 when none is selected.
     */
    public int getSelectedZone() {
        return selectedCandidate.shot;
    }

    /**
     * Key handler for a stroke. It runs only in state 0 while the batsman waits, the ball is
     * visible, and nothing has ended the delivery. Mode 0 maps keys to fixed shots; mode 1 asks
     * chooseShotFromPath, except that keys 8/21 give no shot and demo mode ignores keys. A valid
     * shot plays from where the batsman stands and is graded by judgeShotTiming, whose feedback
     * bits set the launch accuracy.
     */
    void handleShotInput(int key) {
        if (!paused && state == 0 && batsman.getState() == 0) {
            if (!strokeLocked && ball.isVisible() && !strokeFinished && !scorer.isOver()) {
                int shot;
                if (mode == 0) {
                    switch (key) {
                        case 1:
                        case 18:
                            shot = 7;
                            break;
                        case 2:
                        case 20:
                            shot = 4;
                            break;
                        case 5:
                        case 22:
                            shot = 5;
                            break;
                        case 6:
                        case 24:
                            shot = 3;
                            break;
                        case 8:
                        case 21:
                            shot = 6;
                            break;
                        case 17:
                            shot = 2;
                            break;
                        case 19:
                            shot = 8;
                            break;
                        case 23:
                            shot = 9;
                            break;
                        case 25:
                            shot = 1;
                            break;
                        default:
                            shot = -1;
                            break;
                    }
                } else if (mode == 1) {
                    switch (key) {
                        case 8:
                        case 21:
                            shot = -1;
                            break;
                        default:
                            if (!Game.demoMode) {
                                shot = chooseShotFromPath(key);
                                break;
                            }
                            return;
                    }
                } else {
                    shot = -1;
                }
                // In demo mode the preselected shot is used, and its animation is retimed to the
                // time left before its start: a candidate at 0.80 with flight 0.50 gives 0.3 s.
                if (Game.demoMode && state == 0) {
                    shot = selectedCandidate.shot;
                    applyShotSpeed(selectedCandidate.time - ball.getFlightTime(), shot);
                }
                // frames[0] of -1 means the shot has no contact frames.
                if (shot != -1 && shots[shot].frames[0] != -1) {
                    Vector2 offBat = new Vector2();
                    selectedCandidate.reset();
                    Point current = batsman.getPosition();
                    offBat.x = current.x;
                    offBat.y = current.y;
                    selectedCandidate.side = batsman.getFacing();
                    selectedCandidate.shot = shot;
                    selectedCandidate.frame = shots[shot].frames[shots[shot].defaultIndex];
                    batsman.setTargetFrame(shots[shot].lastFrame);
                    updateBatterTarget();
                    batsman.play(2, shot, current);
                    judgeShotTiming(shot);
                    buildFeedbackText();
                    // feedbackFlags go straight to computeShotLaunch, so the timing grade set
                    // above decides the launch accuracy.
                    computeShotLaunch(feedbackFlags);
                }
            }
        }
    }

    /**
     * Puts all eleven fielders at their layout positions, standing, not started, and facing
     * targetPoint, or (345, 191) in phase 7. Strength comes from fielding skill: state 1 reads
     * slot 0 through Engine.slots[j], otherwise slot 1's player j. The fielded flag, reaction time
     * and deflection are cleared.
     */
    public void resetFieldPlayers() {
        Vector2 target = new Vector2();
        if (Ghost.phase == 7) {
            target.set(345.0F, 191.0F);
        } else {
            target.copy(targetPoint);
        }
        for (int j = 10; j >= 0; j--) {
            fieldPlayers[j].set(fieldPositions[j][0], fieldPositions[j][1]);
            fieldPlayers[j].heading = Trajectory.screenBearing(fieldPlayers[j].start, target);
            fieldPlayers[j].role = fieldPositions[j][2];
            fieldPlayers[j].index = j;
            fieldPlayers[j].setStanding(true);
            fieldPlayers[j].waitTime = 0.0F;
            fieldPlayers[j].started = false;
            int strength = state == 1 ? Engine.cardSet.slots[0].players[Engine.slots[j]].fieldingSkill
                    : Engine.cardSet.slots[1].players[j].fieldingSkill;
            fieldPlayers[j].setStrength(strength);
        }
        Ghost.ballFielded = false;
        Ghost.reactionTime = 0.0F;
        ballDeflected = false;
    }

    /**
     * Draws one frame of a phase: 0 the crease view, 1 the field view with umpires, fielders,
     * runners and ball.
     */
    void setPlayMode(int phase) {
        Engine.setFont(Engine.font, 0);
        Engine.setFont(Engine.font, Engine.fontColor);
        switch (phase) {
            case 0:
                {
                    if (ball.getBounceCount() <= 0) {
                        aimer.animateSprite();
                    } else if (ball.getBounceCount() > 0 || shotStarted) {
                        nonStriker.setRepaint(true);
                    }
                    boolean ballDrawn;
                    // Draw order gives depth. A ball at or above midLine is drawn before the
                    // keeper, stumps and batsman so they cover it; a lower ball is drawn after
                    // them.
                    if (ball.shadowRect.y <= (int) midLine.start.y) {
                        drawBall(0, ball, ballImage);
                        ballDrawn = true;
                    } else {
                        ballDrawn = false;
                    }
                    keeper.draw();
                    stumps.draw(0);
                    batsman.draw();
                    // The striker's name is drawn beside the stance only while Game.state is 1 to
                    // 4.
                    if (Game.state < 5 && Game.state != 0) {
                        String name = new String(Engine.cardSet.slots[game.getTeamIndex(2, state)]
                                .players[profile.slots[profile.currentSlot].frameId].name).toUpperCase();
                        Engine.setFont(Engine.font, 4, -1);
                        int x = creasePos.x + batsman.anim.getNode(0, 0).width + 10;
                        int y = creasePos.y + 5;
                        Engine.font.drawText(Engine.graphics, x, y, name.getBytes(), 0, 8);
                    }
                    if (!ballDrawn) {
                        drawBall(0, ball, ballImage);
                    }
                    bowler.draw();
                    nonStriker.paintAt(0);
                    scorer.draw();
                    // While the bowler is in state 0 the HUD stays put and shows only with
                    // Game.showMap. After that it slides right 4 px per unpaused frame until it
                    // leaves the screen.
                    if (bowler.getState() == 0) {
                        if (Game.showMap) {
                            drawHud(hudPos.x, hudPos.y);
                        }
                        break;
                    }
                    if (hudPos.x < Engine.screenWidth) {
                        if (!paused) {
                            hudPos.x += 4;
                        }
                        drawHud(hudPos.x, hudPos.y);
                    }
                    break;
                }
            case 1:
                drawUmpires();
                advanceFieldPlayers();
                advanceRunners();
                drawBall(1, ball, ballImage);
                break;
            default:
                break;
        }
    }

    /**
     * Places both runners at rest at runnerStarts and clears the shared run count and run-out
     * flag.
     */
    public void resetRunners() {
        for (int i = 1; i >= 0; i--) {
            runners[i].place(runnerStarts[i][0], runnerStarts[i][1], 0, runnerStarts[i][2]);
        }
        DragTracker.runs = 0;
        DragTracker.runOut = false;
    }

    void setLastShotIndex(int index) {
        this.lastShotIndex = index;
    }

    /**
     * Joins the texts for the set feedback bits: bit i (value 2 to the power i, for i from 0 to 4)
     * adds Engine.texts[188 + i]. Flags 0x11 give entries 188 and 192 on two lines.
     */
    public void buildFeedbackText() {
        if (statusText != null) {
            statusText = null;
        }
        statusText = "";
        for (int i = 0; i < 5; i++) {
            byte power = 1;
            for (int j = 0; j < i; j++) {
                power *= 2;
            }
            if ((feedbackFlags & power) == power) {
                if (statusText != "") {
                    statusText = statusText.concat("\n");
                }
                statusText = statusText.concat(Engine.texts[i + 188]);
            }
        }
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Assigns chasers for the struck ball in up to three passes: the landing point, later samples
     * along the path, then where the ball ends up. Fielders are re-sorted by distance before each
     * pass. DragTracker.ballTime records when the ball is reached, and the runners read it
     * afterwards.
     */
    void updateFieldPlayersPath() {
        if (!Ghost.ballFielded) {
            if (ballInFlight) {
                float[][] positions = new float[10][3];
                ball.samplePath(positions);
                lastTarget = clampBallTarget(ball.getLandingPoint());
                for (int i = 0; i < fieldPlayers.length; i++) {
                    fieldPlayers[i].distance = Trajectory.distance2D(fieldPlayers[i].position, lastTarget);
                    fieldPlayers[i].angle = Trajectory.screenBearing(fieldPlayers[i].position, lastTarget);
                }
                Ghost.sortByDistance(fieldPlayers);
                // reach is about the distance fielder 0 can run before the ball lands. It is
                // measured to a point set back from his start along his bearing by Ghost.speed
                // times the time to landing.
                Vector2 reachPoint = new Vector2();
                reachPoint.x = fieldPlayers[0].start.x - (ball.getLandingTime() - ball.getCurrentTime()) / ball.getTimeScale()
                        * Ghost.speed * FloatMath.cosDegrees(fieldPlayers[0].angle);
                reachPoint.y = fieldPlayers[0].start.y + (ball.getLandingTime() - ball.getCurrentTime()) / ball.getTimeScale()
                        * Ghost.speed * FloatMath.sinDegrees(fieldPlayers[0].angle);
                float reach = Trajectory.distance2D(fieldPlayers[0].position, reachPoint);
                int assignedCount;
                int i = 0;
                // First pass: the nearest available fielder already closer than reach is sent to
                // the landing point, catching unless in phase 5. ballTime records the time until
                // landing.
                while (true) {
                    if (i >= fieldPlayers.length) {
                        assignedCount = 0;
                        break;
                    }
                    if (!(reach > fieldPlayers[i].distance) || !fieldPlayers[i].isAvailable()) {
                        i++;
                        continue;
                    }
                    DragTracker.ballTime = (ball.getLandingTime() - ball.getCurrentTime()) / ball.getTimeScale();
                    fieldPlayers[i].assigned = true;
                    if (ballInFlight && Ghost.phase != 5) {
                        fieldPlayers[i].catching = true;
                    } else {
                        fieldPlayers[i].catching = false;
                    }
                    fieldPlayers[i].target.copy(lastTarget);
                    assignedCount = 1;
                    break;
                }
                // Second pass: samples 1 to 9 along the path are tried in order. At each, fielders
                // are sorted by distance, and the first available one is assigned if he can reach
                // the clamped point before the ball; the scan stops at an already assigned
                // fielder.
                if (assignedCount <= 0) {
                    // try to intercept the ball at a later point of its path
                    boolean intercepted = false;
                    for (int step = 1; step < 10 && !intercepted; step++) {
                        Vector2 point = new Vector2();
                        point.set(positions[step][0], positions[step][1]);
                        float pointTime = positions[step][2];
                        lastTarget = clampBallTarget(point);
                        for (int k = 0; k < fieldPlayers.length; k++) {
                            if (!fieldPlayers[k].assigned) {
                                fieldPlayers[k].distance = Trajectory.distance2D(fieldPlayers[k].position, lastTarget);
                                fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, lastTarget);
                            }
                        }
                        Ghost.sortByDistance(fieldPlayers);
                        for (int k = 0; k < fieldPlayers.length; k++) {
                            if (fieldPlayers[k].isAvailable()) {
                                if (fieldPlayers[k].assigned) {
                                    break;
                                }
                                // A bearing that differs from the heading by 170 to 180 or 350 to
                                // 360 degrees aims at the clamped point again with a new angle;
                                // other bearings keep lastTarget.
                                if ((int) FloatMath.abs(fieldPlayers[k].heading - fieldPlayers[k].angle) % 180 > 170) {
                                    float needed = (pointTime - ball.getCurrentTime()) / ball.getTimeScale();
                                    if (needed > Math.abs(fieldPlayers[k].distance / Ghost.speed)) {
                                        DragTracker.ballTime = needed;
                                        fieldPlayers[k].assigned = true;
                                        fieldPlayers[k].target.copy(clampBallTarget(point));
                                        fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, fieldPlayers[k].target);
                                        fieldPlayers[k].catching = false;
                                        assignedCount++;
                                        intercepted = true;
                                        break;
                                    }
                                } else {
                                    float needed = (pointTime - ball.getCurrentTime()) / ball.getTimeScale();
                                    if (needed > Math.abs(fieldPlayers[k].distance / Ghost.speed)) {
                                        DragTracker.ballTime = needed;
                                        fieldPlayers[k].assigned = true;
                                        fieldPlayers[k].target.copy(lastTarget);
                                        fieldPlayers[k].catching = false;
                                        assignedCount++;
                                        intercepted = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Last pass: walking the sorted list, the first available fielder, or an
                // unavailable one within 60 px, runs to where the ball ends up. ballTime is the
                // longer of the ball's time to stop and that fielder's travel time.
                if (assignedCount <= 0) {
                    lastTarget = clampBallTarget(ball.getEndPoint());
                    for (int k = 0; k < fieldPlayers.length; k++) {
                        if (!fieldPlayers[k].assigned) {
                            fieldPlayers[k].distance = Trajectory.distance2D(fieldPlayers[k].position, lastTarget);
                            fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, lastTarget);
                        }
                    }
                    Ghost.sortByDistance(fieldPlayers);
                    Trajectory.distance2D(targetPoint, lastTarget);
                    for (int k = 0; k < fieldPlayers.length; k++) {
                        if (fieldPlayers[k].isAvailable()) {
                            if (!fieldPlayers[k].assigned) {
                                fieldPlayers[k].assigned = true;
                                if ((int) FloatMath.abs(fieldPlayers[k].heading - fieldPlayers[k].angle) % 180 > 170) {
                                    float needed = (ball.getStopTime() - ball.getCurrentTime()) / ball.getTimeScale();
                                    float reachTime = Math.abs(fieldPlayers[k].distance / Ghost.speed);
                                    if (needed > reachTime) {
                                        DragTracker.ballTime = needed;
                                    } else {
                                        DragTracker.ballTime = reachTime;
                                    }
                                    fieldPlayers[k].target.copy(clampBallTarget(ball.getLandingPoint()));
                                    fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, fieldPlayers[k].target);
                                } else {
                                    float needed = (ball.getStopTime() - ball.getCurrentTime()) / ball.getTimeScale();
                                    float reachTime = Math.abs(fieldPlayers[k].distance / Ghost.speed);
                                    if (needed > reachTime) {
                                        DragTracker.ballTime = needed;
                                    } else {
                                        DragTracker.ballTime = reachTime;
                                    }
                                    fieldPlayers[k].target.copy(lastTarget);
                                }
                                fieldPlayers[k].catching = false;
                                assignedCount++;
                            }
                            break;
                        }
                        if (fieldPlayers[k].distance < 60.0F && !fieldPlayers[k].assigned) {
                            fieldPlayers[k].assigned = true;
                            fieldPlayers[k].catching = false;
                            if ((int) FloatMath.abs(fieldPlayers[k].heading - fieldPlayers[k].angle) % 180 > 170) {
                                float needed = (ball.getStopTime() - ball.getCurrentTime()) / ball.getTimeScale();
                                float reachTime = Math.abs(fieldPlayers[k].distance / Ghost.speed);
                                if (needed > reachTime) {
                                    DragTracker.ballTime = needed;
                                } else {
                                    DragTracker.ballTime = reachTime;
                                }
                                fieldPlayers[k].target.copy(clampBallTarget(ball.getLandingPoint()));
                                fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, fieldPlayers[k].target);
                                break;
                            }
                            float needed = (ball.getStopTime() - ball.getCurrentTime()) / ball.getTimeScale();
                            float reachTime = Math.abs(fieldPlayers[k].distance / Ghost.speed);
                            if (needed > reachTime) {
                                DragTracker.ballTime = needed;
                            } else {
                                DragTracker.ballTime = reachTime;
                            }
                            fieldPlayers[k].target.copy(lastTarget);
                            fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, fieldPlayers[k].target);
                            break;
                        }
                    }
                }
            }
            // Once an assigned fielder goes inactive, ballInFlight ends. Outside phase 5, with
            // state 1 or no secondaryMode, ballTime grows by the throw time plus 0.4 s and both
            // runners start. For example, 1.2 s with a 0.8 s throw at scale 1 becomes 2.4 s, which
            // updateRunnerStates compares with minGap.
            for (int k = 0; k < fieldPlayers.length; k++) {
                if (fieldPlayers[k].assigned && !fieldPlayers[k].active && ballInFlight) {
                    ballInFlight = false;
                    // In auto running the batsmen of either side run by themselves; in manual
                    // running the player's wait for taps (updateRunners).
                    if (Ghost.phase != 5) {
                        Ghost.reactionTime = DragTracker.ballTime;
                        if (state == 1 || !Game.secondaryMode) {
                            Trajectory throwPath = new Trajectory();
                            throwPath.aimAt(lastTarget, targetPoint, 40.0F, 0.0F);
                            float throwTime = throwPath.getLandingTime();
                            float ballTime = DragTracker.ballTime;
                            DragTracker.ballTime = throwTime / ball.getTimeScale() + ballTime + 0.4F;
                            runners[0].run(1, 2);
                            runners[1].run(1, 3);
                        }
                    } else if (state == 1 || !Game.secondaryMode) {
                        Trajectory throwPath = new Trajectory();
                        throwPath.aimAt(lastTarget, targetPoint, 40.0F, 0.0F);
                        float throwTime = throwPath.getLandingTime();
                        float ballTime = DragTracker.ballTime;
                        DragTracker.ballTime = throwTime / ball.getTimeScale() + ballTime + 1.5F;
                    }
                }
            }
            return;
        }
    }

    /**
     * Stands every active fielder back up while the ball is unfielded, as when it has reached the
     * rope.
     */
    public void unlockFieldPlayers() {
        for (int i = 0; i < fieldPlayers.length; i++) {
            if (fieldPlayers[i].active) {
                if (!Ghost.ballFielded) {
                    fieldPlayers[i].setStanding(true);
                }
            }
        }
    }

    /**
     * Draws all eleven fielders at their current animation offsets.
     */
    public void advanceFieldPlayers() {
        for (int i = 0; i < 11; i++) {
            new Point().copy(fieldPlayers[i].getPosition());
            fieldPlayers[i].draw();
        }
    }

    public void advanceRunners() {
        for (int i = 0; i < 2; i++) {
            runners[i].draw();
        }
    }

    /**
     * Draws three cells of fieldImage. Cell 1 (source x signalWidth) goes at the signal position.
     * Cell 0 goes at the umpire, who moves to the flip position when facing 1. The flag cell, from
     * source x 2 × signalWidth, goes at the umpire for result 8 (with transform 2 and 5 px further
     * when facing 1), or at the signal position for result 4.
     */
    public void drawUmpires() {
        Engine.graphics.drawSpriteTiled(fieldImage, Engine.layout.signalX - scrollOffset.x, Engine.layout.signalY - scrollOffset.y,
                Engine.layout.signalWidth, 0, Engine.layout.signalWidth, fieldImage.getHeight(), 0, 1);
        int x = Engine.layout.umpireX;
        int y = Engine.layout.umpireY;
        int transform;
        int offset;
        if (batsman.getFacing() == 1) {
            x = Engine.layout.umpireFlipX;
            y = Engine.layout.umpireFlipY;
            transform = 2;
            offset = 5;
        } else {
            transform = 0;
            offset = -1;
        }
        Engine.graphics.drawSpriteTiled(fieldImage, x - scrollOffset.x, y - scrollOffset.y, 0, 0, Engine.layout.signalWidth,
                fieldImage.getHeight(), 0, 1);
        if (scorer.isInputSet(8)) {
            Engine.graphics.drawSpriteTiled(fieldImage, x + offset - scrollOffset.x, y - 2 - scrollOffset.y,
                    Engine.layout.signalWidth << 1, 0, Engine.layout.flagWidth, Engine.layout.flagHeight, transform, 1);
        } else if (scorer.isInputSet(4)) {
            Engine.graphics.drawSpriteTiled(fieldImage, Engine.layout.signalX - scrollOffset.x, Engine.layout.signalY - 3 - scrollOffset.y,
                    Engine.layout.signalWidth << 1, 0, Engine.layout.flagWidth, Engine.layout.flagHeight, 0, 1);
        }
    }

    /**
     * Tap-driven running. When the partner is near the other end, a runner heading to a crease can
     * be sent back; both reverse, and pendingOut cancels that run unless a boundary is recorded.
     * Runners at rest start a run. Four or more runs score 4, and any exception records the runs
     * as they stand. ballsBowled mirrors the run count.
     */
    void updateRunners() {
        try {
            if (!DragTracker.runOut && !Ghost.caught && !scorer.isOver()) {
                // Runner 0 with handle 2 turns to handle 3, and runner 1 to handle 2, once runner
                // 1 is within 40 px of x 300.
                if (runners[0].handle == 2 && FloatMath.abs(runners[1].position.x - runnerStarts[1][0]) < 40.0F) {
                    runners[0].place(runners[0].position.x, runners[0].position.y, 1, 3);
                    runners[0].playAt(runners[0].state, runners[0].handle, (int) FloatMath.round(runners[0].position.x),
                            (int) FloatMath.round(runners[0].position.y));
                    runners[1].place(runners[1].position.x, runners[1].position.y, 1, 2);
                    runners[1].playAt(runners[1].state, runners[1].handle, (int) FloatMath.round(runners[1].position.x),
                            (int) FloatMath.round(runners[1].position.y));
                    if (!scorer.isInputSet(512) && !scorer.isInputSet(256)) {
                        pendingOut = true;
                    }
                }
                // The reverse turn, once runner 1 is within 50 px of x 400.
                if (runners[0].handle == 3 && FloatMath.abs(runners[1].position.x - runnerStarts[0][0]) < 50.0F) {
                    runners[0].place(runners[0].position.x, runners[0].position.y, 1, 2);
                    runners[0].playAt(runners[0].state, runners[0].handle, (int) FloatMath.round(runners[0].position.x),
                            (int) FloatMath.round(runners[0].position.y));
                    runners[1].place(runners[1].position.x, runners[1].position.y, 1, 3);
                    runners[1].playAt(runners[1].state, runners[1].handle, (int) FloatMath.round(runners[1].position.x),
                            (int) FloatMath.round(runners[1].position.y));
                    if (!scorer.isInputSet(512) && !scorer.isInputSet(256)) {
                        pendingOut = true;
                    }
                } else if (!scorer.isInputSet(512) && !scorer.isInputSet(256)) {
                    // Runners at rest start running: handle 0 heads towards x 300 as handle 2, and
                    // handle 1 towards x 400 as handle 3.
                    for (int i = 0; i < 2; i++) {
                        if (runners[i].handle == 0) {
                            runners[i].run(1, 2);
                        } else if (runners[i].handle == 1) {
                            runners[i].run(1, 3);
                        }
                    }
                }
                if (DragTracker.runs < 0) {
                    DragTracker.runs = 0;
                }
                if (DragTracker.runs >= 4) {
                    scorer.setRuns(4);
                }
            }
        } catch (Exception e) {
            if (!DragTracker.runOut && !Ghost.caught && !scorer.isOver()) {
                if (DragTracker.runs < 0) {
                    DragTracker.runs = 0;
                }
                scorer.setRuns(DragTracker.runs);
            }
        }
        ballsBowled = DragTracker.runs;
    }

    /**
     * Counts how many whole step widths the batsman stands from the crease x, after correcting his
     * position by the current frame's bounds. Zone 3 is at the crease, lower zones towards smaller
     * x and higher towards larger x, clamped to 1..5. With step 12 and the batsman 30 px to the
     * right, 30 / 12 = 2 steps gives zone 5.
     */
    public int computeCreaseZone() {
        Point ptOut = new Point();
        int step = batsman.anim.getBounds(10, 0, batsman.anim.getLastFrame(10)).x;
        ptOut.copy(batsman.getPosition());
        Rectangle bounds = batsman.anim.getBounds(batsman.getAnimation(), 0, batsman.getFrame());
        if (batsman.getFacing() == 0) {
            ptOut.x -= bounds.x;
        }
        ptOut.y -= bounds.y;
        int steps = (int) FloatMath.abs(ptOut.x - creasePos.x) / step;
        int zone;
        if (steps <= 0) {
            zone = 3;
        } else if (ptOut.x <= creasePos.x) {
            zone = 3 - steps;
        } else {
            zone = steps + 3;
        }
        if (zone > 5) {
            zone = 5;
        } else if (zone <= 0) {
            zone = 1;
        }
        return zone;
    }

    /**
     * Tests whether the ball has reached the rope. The segment from targetPoint to the ball's
     * shadow is checked against bowlerLine at diagonal offsets of 0, +1 and -1 px. Before any
     * bounce result 512 is recorded, after one result 256 unless 512 is already set. A rolling
     * ball already marked ballDeflected counts too. Nothing counts once the ball is fielded.
     */
    public boolean ballHitsBat() {
        Segment rayLaser = new Segment();
        Vector2 contactPt = new Vector2();
        contactPt.set(ball.shadowRect.x, ball.shadowRect.y);
        rayLaser.setPoints(targetPoint, contactPt);
        for (int h = 0; h < 2; h++) {
            for (int i = -1; i <= 1; i += 2) {
                rayLaser.setPoints(new Vector2(targetPoint.x - h * i, targetPoint.y - h * i),
                        new Vector2(contactPt.x - h * i, contactPt.y - h * i));
                if (Segment.intersects(bowlerLine, rayLaser) && Segment.intersectionOnFirst(bowlerLine, rayLaser) != null
                        && !Ghost.ballFielded) {
                    if (ball.getBounceCount() == 0) {
                        scorer.addResult(512);
                    } else if ((scorer.flags & 0x200) != 512) {
                        scorer.addResult(256);
                    }
                    return true;
                }
            }
        }
        boolean hit;
        if (ballDeflected && ball.isRolling() && !Ghost.ballFielded) {
            if (ball.getBounceCount() == 0) {
                scorer.addResult(512);
            } else if ((scorer.flags & 0x200) != 512) {
                scorer.addResult(256);
            }
            hit = true;
        } else {
            hit = false;
        }
        return hit;
    }

    /**
     * Finds the rope segment crossed by the line from targetPoint to the ball's end, storing it in
     * bowlerLine and the side in zoneIndex. The side of the field box (163..537 by 201..418) that
     * the line crosses selects which polyline to scan. The line is also tried with a one-pixel
     * diagonal shift.
     */
    public void buildPaths() {
        Segment ballBoundaryLeft = new Segment();
        Segment ballBoundaryRight = new Segment();
        Segment ballBoundaryTop = new Segment();
        Segment ballBoundaryBottom = new Segment();
        ballBoundaryLeft.set(163.0F, 201.0F, 163.0F, 418.0F);
        ballBoundaryRight.set(537.0F, 201.0F, 537.0F, 418.0F);
        ballBoundaryTop.set(163.0F, 201.0F, 537.0F, 201.0F);
        ballBoundaryBottom.set(163.0F, 418.0F, 537.0F, 418.0F);
        ballLine.setPoints(targetPoint, ball.getEndPoint());
        leftPath = new Vector2[7];
        for (int t = 0; t < leftPath.length; t++) {
            leftPath[t] = new Vector2();
        }
        leftPath[0].set(163.0F, 419.0F);
        leftPath[1].set(82.0F, 391.0F);
        leftPath[2].set(46.0F, 366.0F);
        leftPath[3].set(16.0F, 330.0F);
        leftPath[4].set(19.0F, 285.0F);
        leftPath[5].set(55.0F, 245.0F);
        leftPath[6].set(163.0F, 201.0F);
        rightPath = new Vector2[7];
        for (int t = 0; t < rightPath.length; t++) {
            rightPath[t] = new Vector2();
        }
        rightPath[0].set(537.0F, 202.0F);
        rightPath[1].set(610.0F, 228.0F);
        rightPath[2].set(667.0F, 266.0F);
        rightPath[3].set(683.0F, 293.0F);
        rightPath[4].set(682.0F, 336.0F);
        rightPath[5].set(636.0F, 379.0F);
        rightPath[6].set(537.0F, 418.0F);
        topPath = new Vector2[5];
        for (int t = 0; t < topPath.length; t++) {
            topPath[t] = new Vector2();
        }
        topPath[0].set(163.0F, 201.0F);
        topPath[1].set(271.0F, 183.0F);
        topPath[2].set(379.0F, 180.0F);
        topPath[3].set(474.0F, 189.0F);
        topPath[4].set(537.0F, 202.0F);
        bottomPath = new Vector2[4];
        for (int t = 0; t < bottomPath.length; t++) {
            bottomPath[t] = new Vector2();
        }
        bottomPath[0].set(163.0F, 419.0F);
        bottomPath[1].set(265.0F, 438.0F);
        bottomPath[2].set(413.0F, 439.0F);
        bottomPath[3].set(537.0F, 418.0F);
        for (int h = 0; h < 2; h++) {
            for (int i = -1; i <= 1; i += 2) {
                ballLine.setPoints(new Vector2(ballLine.start.x - h * i, ballLine.start.y - h * i),
                        new Vector2(ballLine.end.x - h * i, ballLine.end.y - h * i));
                if (Segment.intersects(ballLine, ballBoundaryLeft)) {
                    for (int k = 0; k < leftPath.length - 1; k++) {
                        zoneIndex = 1;
                        bowlerLine.setPoints(leftPath[k], leftPath[k + 1]);
                        if (Segment.intersects(ballLine, bowlerLine)) {
                            return;
                        }
                    }
                } else if (Segment.intersects(ballLine, ballBoundaryRight)) {
                    for (int k = 0; k < rightPath.length - 1; k++) {
                        zoneIndex = 2;
                        bowlerLine.setPoints(rightPath[k], rightPath[k + 1]);
                        if (Segment.intersects(ballLine, bowlerLine)) {
                            return;
                        }
                    }
                } else if (Segment.intersects(ballLine, ballBoundaryTop)) {
                    for (int k = 0; k < topPath.length - 1; k++) {
                        zoneIndex = 3;
                        bowlerLine.setPoints(topPath[k], topPath[k + 1]);
                        if (Segment.intersects(ballLine, bowlerLine)) {
                            return;
                        }
                    }
                } else if (Segment.intersects(ballLine, ballBoundaryBottom)) {
                    for (int k = 0; k < bottomPath.length - 1; k++) {
                        zoneIndex = 4;
                        bowlerLine.setPoints(bottomPath[k], bottomPath[k + 1]);
                        if (Segment.intersects(ballLine, bowlerLine)) {
                            return;
                        }
                    }
                }
            }
        }
        // no boundary crossed: park the line off screen
        bowlerLine.setPoints(new Vector2(-99.0F, -99.0F), new Vector2(-100.0F, -99.0F));
    }

    /**
     * Sets up the walk back for phase 7. Layout 1 positions become each fielder's target, then
     * layout 8 positions become where they stand, and each fielder is assigned and turned towards
     * his target.
     */
    public void resetFieldPlayersPos() {
        fieldSetup.applyLayout(1);
        resetFieldPlayers();
        for (int i = 0; i < 11; i++) {
            fieldPlayers[i].target.copy(fieldPlayers[i].start);
        }
        fieldSetup.applyLayout(8);
        resetFieldPlayers();
        for (int i = 0; i < 11; i++) {
            fieldPlayers[i].angle = Trajectory.screenBearing(fieldPlayers[i].position, fieldPlayers[i].target);
            fieldPlayers[i].assigned = true;
        }
    }

    boolean isShotStarted() {
        return shotStarted;
    }

    public boolean isStrokeFinished() {
        return strokeFinished;
    }

    /**
     * Fills the pad and bat boxes for every frame of every shot animation; runState offsets them
     * by the batsman position to test blocks. zones[i] is sized to shot i's frame count, and
     * frames not listed take a shared default.
     */
    public void setupZones() {
        Rectangle padRect = new Rectangle();
        Rectangle batRect = new Rectangle();
        for (int i = 0; i < 12; i++) {
            padRect.reset();
            batRect.reset();
            zones[i].allocate(batsman.anim.getFrameCount(i));
            switch (i) {
                case 1:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 2:
                                padRect.set(15, 12, 17, 25);
                                batRect.set(15, 39, 11, 26);
                                break;
                            case 5:
                                padRect.set(6, 11, 20, 38);
                                batRect.set(17, 35, 9, 26);
                                break;
                            case 6:
                            case 7:
                                padRect.set(6, 9, 19, 39);
                                batRect.set(17, 37, 7, 23);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 2:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 2:
                                padRect.set(8, 19, 21, 48);
                                batRect.set(10, 47, 10, 18);
                                break;
                            case 3:
                                padRect.set(14, 13, 19, 47);
                                batRect.set(17, 46, 10, 18);
                                break;
                            case 4:
                                padRect.set(34, 12, 15, 47);
                                batRect.set(30, 47, 10, 18);
                                break;
                            case 5:
                                padRect.set(5, 13, 19, 50);
                                batRect.set(5, 50, 10, 18);
                                break;
                            case 6:
                            case 7:
                                padRect.set(7, 26, 18, 51);
                                batRect.set(5, 64, 10, 18);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 3:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 2:
                                padRect.set(6, 13, 21, 38);
                                batRect.set(6, 13, 21, 38);
                                break;
                            case 3:
                                padRect.set(4, 11, 24, 36);
                                batRect.set(12, 37, 10, 22);
                                break;
                            case 4:
                                padRect.set(8, 11, 19, 37);
                                batRect.set(15, 39, 10, 22);
                                break;
                            case 5:
                                padRect.set(14, 13, 18, 41);
                                batRect.set(19, 45, 10, 12);
                                break;
                            case 6:
                                padRect.set(9, 23, 20, 37);
                                batRect.set(17, 52, 10, 0);
                                break;
                            case 7:
                                padRect.set(12, 11, 20, 37);
                                batRect.set(18, 43, 10, 8);
                                break;
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                                padRect.set(4, 9, 20, 37);
                                batRect.set(14, 44, 10, 12);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 4:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                padRect.set(10, 8, 17, 42);
                                batRect.set(8, 39, 10, 23);
                                break;
                            case 4:
                                padRect.set(14, 18, 19, 36);
                                batRect.set(18, 43, 10, 23);
                                break;
                            case 5:
                            case 6:
                            case 7:
                                padRect.set(17, 11, 19, 40);
                                batRect.set(21, 42, 10, 23);
                                break;
                            case 8:
                            case 9:
                                padRect.set(8, 38, 19, 37);
                                batRect.set(12, 69, 10, 12);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 5:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 1:
                            case 2:
                                padRect.set(8, 24, 20, 39);
                                batRect.set(13, 37, 14, 40);
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                padRect.set(1, 9, 18, 33);
                                batRect.set(9, 29, 8, 23);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 6:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 2:
                                padRect.set(15, 17, 14, 23);
                                batRect.set(15, 46, 9, 27);
                                break;
                            case 3:
                                padRect.set(4, 13, 16, 22);
                                batRect.set(12, 37, 12, 27);
                                break;
                            case 4:
                            case 5:
                                padRect.set(1, 18, 16, 58);
                                batRect.set(12, 37, 12, 27);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 7:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 2:
                            case 3:
                            case 4:
                                padRect.set(4, 12, 17, 20);
                                batRect.set(10, 33, 9, 28);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 8:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 1:
                                padRect.set(20, 14, 22, 38);
                                batRect.set(25, 38, 8, 20);
                                break;
                            case 2:
                                padRect.set(28, 38, 22, 42);
                                batRect.set(37, 69, 10, 17);
                                break;
                            case 3:
                                padRect.set(27, 14, 19, 58);
                                batRect.set(38, 48, 9, 27);
                                break;
                            case 4:
                            case 5:
                                padRect.set(5, 13, 14, 64);
                                batRect.set(14, 45, 9, 30);
                                break;
                            // Frames 6 to 8 set only the pad box, so they keep the bat box of the
                            // frame handled just before; the loop runs from the last frame down.
                            case 6:
                                padRect.set(20, 12, 16, 60);
                                break;
                            case 7:
                            case 8:
                                padRect.set(14, 25, 15, 60);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                case 9:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 1:
                                padRect.set(6, 30, 17, 39);
                                batRect.set(15, 51, 9, 25);
                                break;
                            case 2:
                                padRect.set(20, 5, 15, 44);
                                batRect.set(30, 32, 8, 26);
                                break;
                            case 3:
                                padRect.set(3, 31, 16, 41);
                                batRect.set(13, 53, 8, 26);
                                break;
                            case 4:
                                padRect.set(2, 21, 16, 41);
                                batRect.set(12, 43, 8, 26);
                                break;
                            default:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
                // Shots 0, 10 and 11 alternate two boxes: frames 1, 3, 9 and 11 get one, the rest
                // the other.
                default:
                    for (int j = zones[i].size - 1; j >= 0; j--) {
                        switch (j) {
                            case 1:
                            case 3:
                            case 9:
                            case 11:
                                padRect.set(8, 12, 17, 26);
                                batRect.set(12, 39, 8, 29);
                                break;
                            default:
                                padRect.set(5, 11, 17, 28);
                                batRect.set(7, 40, 9, 27);
                                break;
                        }
                        zones[i].setZone(j, padRect, batRect);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the stroke tables for shots 1 to 9. Each shot gets an entry count, a last frame and a
     * default entry, used for timing and interception. Each entry gets a contact point offset from
     * the crease, the seconds from stroke start to contact, the contact frame and a four-corner
     * hit area. Within a shot, timings and frames rise with the entry index; shots 0, 10 and 11
     * are reset.
     */
    public void setupShotData() {
        Vector2 p1 = new Vector2();
        Vector2 p2 = new Vector2();
        Vector2 p3 = new Vector2();
        Vector2 p4 = new Vector2();
        for (int i = 0; i < 12; i++) {
            switch (i) {
                case 1:
                    shots[i].count = 2;
                    shots[i].lastFrame = 5;
                    shots[i].defaultIndex = 0;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                                shots[i].contactPoints[j].set(6.0F, 79.0F);
                                shots[i].timings[j] = 0.45F;
                                shots[i].frames[j] = 5;
                                p1.set(4.0F, 48.0F);
                                p2.set(10.0F, 51.0F);
                                p3.set(5.0F, 73.0F);
                                p4.set(0.0F, 69.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 1:
                                shots[i].contactPoints[j].set(21.0F, 78.0F);
                                shots[i].timings[j] = 0.55F;
                                shots[i].frames[j] = 6;
                                p1.set(17.0F, 39.0F);
                                p2.set(18.0F, 33.0F);
                                p3.set(26.0F, 44.0F);
                                p4.set(22.0F, 48.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 2:
                    shots[i].count = 2;
                    shots[i].lastFrame = 4;
                    shots[i].defaultIndex = 1;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                            case 1:
                            case 2:
                                if (j == 0) {
                                    shots[i].contactPoints[j].set(-14.0F, 69.0F);
                                    shots[i].timings[j] = 0.35F;
                                    shots[i].frames[j] = 3;
                                } else if (j == 1) {
                                    shots[i].contactPoints[j].set(-14.0F, 52.0F);
                                    shots[i].timings[j] = 0.45F;
                                    shots[i].frames[j] = 4;
                                } else if (j == 2) {
                                    shots[i].contactPoints[j].set(-14.0F, 69.0F);
                                    shots[i].timings[j] = 0.55F;
                                    shots[i].frames[j] = 5;
                                }
                                p1.set(1.0F, 13.0F);
                                p2.set(5.0F, 19.0F);
                                p3.set(-28.0F, 31.0F);
                                p4.set(-31.0F, 25.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3:
                    shots[i].count = 5;
                    shots[i].lastFrame = 8;
                    shots[i].defaultIndex = 1;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                            case 1:
                                if (j == 0) {
                                    shots[i].contactPoints[j].set(-5.0F, 79.0F);
                                    shots[i].timings[j] = 0.62F;
                                    shots[i].frames[j] = 6;
                                } else if (j == 1) {
                                    shots[i].contactPoints[j].set(-5.0F, 79.0F);
                                    shots[i].timings[j] = 0.72F;
                                    shots[i].frames[j] = 7;
                                }
                                p1.set(3.0F, 31.0F);
                                p2.set(9.0F, 41.0F);
                                p3.set(-16.0F, 51.0F);
                                p4.set(-22.0F, 42.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 2:
                                shots[i].contactPoints[j].set(6.0F, 81.0F);
                                shots[i].timings[j] = 0.79F;
                                shots[i].frames[j] = 8;
                                p1.set(14.0F, 28.0F);
                                p2.set(19.0F, 37.0F);
                                p3.set(-4.0F, 46.0F);
                                p4.set(-8.0F, 38.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 3:
                            case 4:
                                if (j == 3) {
                                    shots[i].contactPoints[j].set(27.0F, 81.0F);
                                    shots[i].timings[j] = 0.89F;
                                    shots[i].frames[j] = 9;
                                }
                                if (j == 4) {
                                    shots[i].contactPoints[j].set(27.0F, 81.0F);
                                    shots[i].timings[j] = 0.96F;
                                    shots[i].frames[j] = 10;
                                }
                                p1.set(35.0F, 21.0F);
                                p2.set(41.0F, 30.0F);
                                p3.set(17.0F, 40.0F);
                                p4.set(13.0F, 32.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 4:
                    shots[i].count = 3;
                    shots[i].lastFrame = 6;
                    shots[i].defaultIndex = 1;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                            case 1:
                            case 2:
                                if (j == 0) {
                                    shots[i].contactPoints[j].set(-17.0F, 73.0F);
                                    shots[i].timings[j] = 0.28F;
                                    shots[i].frames[j] = 4;
                                } else if (j == 1) {
                                    shots[i].contactPoints[j].set(-17.0F, 73.0F);
                                    shots[i].timings[j] = 0.38F;
                                    shots[i].frames[j] = 5;
                                } else if (j == 2) {
                                    shots[i].contactPoints[j].set(-17.0F, 51.0F);
                                    shots[i].timings[j] = 0.48F;
                                    shots[i].frames[j] = 6;
                                }
                                p1.set(-17.0F, 31.0F);
                                p2.set(-9.0F, 36.0F);
                                p3.set(-19.0F, 52.0F);
                                p4.set(-28.0F, 47.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 5:
                    shots[i].count = 4;
                    shots[i].lastFrame = 4;
                    shots[i].defaultIndex = 1;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                            case 3:
                                if (j == 0) {
                                    shots[i].contactPoints[j].set(-4.0F, 83.0F);
                                    shots[i].timings[j] = 0.2F;
                                    shots[i].frames[j] = 3;
                                } else if (j == 3) {
                                    shots[i].contactPoints[j].set(-4.0F, 89.0F);
                                    shots[i].timings[j] = 0.65F;
                                    shots[i].frames[j] = 6;
                                }
                                p1.set(-3.0F, 58.0F);
                                p2.set(4.0F, 62.0F);
                                p3.set(-5.0F, 74.0F);
                                p4.set(-12.0F, 71.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 1:
                                shots[i].contactPoints[j].set(6.0F, 88.0F);
                                shots[i].timings[j] = 0.35F;
                                shots[i].frames[j] = 4;
                                p1.set(4.0F, 61.0F);
                                p2.set(12.0F, 61.0F);
                                p3.set(9.0F, 78.0F);
                                p4.set(0.0F, 78.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 2:
                                if (j == 2) {
                                    shots[i].contactPoints[j].set(25.0F, 86.0F);
                                    shots[i].timings[j] = 0.5F;
                                    shots[i].frames[j] = 5;
                                }
                                p1.set(17.0F, 60.0F);
                                p2.set(24.0F, 55.0F);
                                p3.set(34.0F, 68.0F);
                                p4.set(28.0F, 74.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 6:
                    shots[i].count = 2;
                    shots[i].lastFrame = 3;
                    shots[i].defaultIndex = 0;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                                shots[i].contactPoints[j].set(7.0F, 75.0F);
                                shots[i].timings[j] = 0.35F;
                                shots[i].frames[j] = 3;
                                p1.set(4.0F, 46.0F);
                                p2.set(9.0F, 46.0F);
                                p3.set(9.0F, 68.0F);
                                p4.set(4.0F, 68.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 1:
                                shots[i].contactPoints[j].set(7.0F, 75.0F);
                                shots[i].timings[j] = 0.5F;
                                shots[i].frames[j] = 4;
                                p1.set(4.0F, 46.0F);
                                p2.set(9.0F, 46.0F);
                                p3.set(9.0F, 68.0F);
                                p4.set(4.0F, 68.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 7:
                    shots[i].count = 3;
                    shots[i].lastFrame = 3;
                    shots[i].defaultIndex = 1;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                                shots[i].contactPoints[j].set(10.0F, 75.0F);
                                shots[i].timings[j] = 0.25F;
                                shots[i].frames[j] = 2;
                                p1.set(7.0F, 46.0F);
                                p2.set(12.0F, 46.0F);
                                p3.set(12.0F, 70.0F);
                                p4.set(7.0F, 70.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 1:
                                shots[i].contactPoints[j].set(10.0F, 75.0F);
                                shots[i].timings[j] = 0.35F;
                                shots[i].frames[j] = 3;
                                p1.set(7.0F, 46.0F);
                                p2.set(12.0F, 46.0F);
                                p3.set(12.0F, 70.0F);
                                p4.set(7.0F, 70.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 2:
                                shots[i].contactPoints[j].set(10.0F, 75.0F);
                                shots[i].timings[j] = 0.5F;
                                shots[i].frames[j] = 4;
                                p1.set(7.0F, 46.0F);
                                p2.set(12.0F, 46.0F);
                                p3.set(12.0F, 70.0F);
                                p4.set(7.0F, 70.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 8:
                    shots[i].count = 2;
                    shots[i].lastFrame = 3;
                    shots[i].defaultIndex = 0;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                                shots[i].contactPoints[j].set(5.0F, 71.0F);
                                shots[i].timings[j] = 0.45F;
                                shots[i].frames[j] = 3;
                                p1.set(-9.0F, 3.0F);
                                p2.set(17.0F, 3.0F);
                                p3.set(17.0F, 10.0F);
                                p4.set(-9.0F, 10.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            case 1:
                                shots[i].contactPoints[j].set(40.0F, 70.0F);
                                shots[i].timings[j] = 0.55F;
                                shots[i].frames[j] = 4;
                                p1.set(29.0F, 3.0F);
                                p2.set(53.0F, -4.0F);
                                p3.set(54.0F, 5.0F);
                                p4.set(28.0F, 10.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 9:
                    shots[i].count = 1;
                    shots[i].lastFrame = 2;
                    shots[i].defaultIndex = 0;
                    for (int j = shots[i].count - 1; j >= 0; j--) {
                        switch (j) {
                            case 0:
                                shots[i].contactPoints[j].set(-7.0F, 74.0F);
                                shots[i].timings[j] = 0.35F;
                                shots[i].frames[j] = 2;
                                p1.set(-5.0F, 44.0F);
                                p2.set(-1.0F, 49.0F);
                                p3.set(-14.0F, 63.0F);
                                p4.set(-15.0F, 54.0F);
                                shots[i].hitAreas[j].set(p1, p2, p3, p4);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    shots[i].reset();
                    break;
            }
        }
    }

    /**
     * Where the ball's track meets originSeg: intersects it with pitchLine, takes the ball height
     * there from timeAt as depth, and returns the point converted by toState3D and snapped.
     */
    public Vector3 getBallContact(Segment originSeg) {
        float[] t = {0.0F};
        Vector2 contactPt = Segment.intersectionOnFirst(originSeg, pitchLine);
        ball.timeAt(contactPt, t);
        Vector3 out = Trajectory.toState3D(contactPt);
        out.depth = t[0];
        out.snap();
        return out;
    }

    /**
     * Centres each fielder sprite on its field position minus the scroll offset, then advances its
     * animation.
     */
    public void updateFieldPlayerSprites(float dt, long time) {
        for (int i = 0; i < fieldPlayers.length; i++) {
            int x = (int) FloatMath.round(fieldPlayers[i].position.x - (int) fieldPlayers[i].width / 2 - scrollOffset.x);
            int y = (int) FloatMath.round(fieldPlayers[i].position.y - (int) Ghost.height / 2 - scrollOffset.y);
            fieldPlayers[i].anim.setOffset(fieldPlayers[i].handle, x, y);
            fieldPlayers[i].update(dt, time);
        }
    }

    /**
     * Unless a catch was taken, throws the ball from the fielder's rect corner to targetPoint. It
     * uses the same aimAt arguments updateFieldPlayersPath used to time the throw. The ball is
     * tracked but not in play.
     */
    public void focusCameraOn(Ghost fieldPlayer) {
        if (!Ghost.caught) {
            Vector2 pt = new Vector2();
            pt.set(fieldPlayer.rect.x, fieldPlayer.rect.y);
            ball.setInPlay(false);
            ball.setActive(true);
            ball.setTracking(true);
            ball.aimAt(pt, targetPoint, 40.0F, 0.0F);
        }
    }

    /**
     * Widens a hit area before testing. Outside state 1 it grows by 0.15 × (3 - strength): 0.45
     * for strength 0, 0.15 for strength 2. In state 1 it grows by 50 - 5 × strength, so 40 for
     * strength 2.
     */
    void setShapeMargin(Quad area) {
        float power = 0.0F;
        float factor;
        if (state != 1) {
            if (Game.demoMode) {
                power = 100.0F;
            } else if (!Game.demoMode) {
                power = 90.0F;
            }
            if (selectedCandidate.shot != 6 && selectedCandidate.shot != 7) {
                factor = 0.15F;
            } else {
                float scaledPower = power * 0.3F;
                factor = 0.15F;
            }
        } else {
            if (selectedCandidate.shot != 6 && selectedCandidate.shot != 7) {
                factor = 0.15F;
            } else {
                factor = 0.25F;
            }
            float margin = 50.0F - batsman.getStrength() * factor * 50.0F;
        }
        area.expand(state != 1 ? factor * (3 - batsman.getStrength()) : 50.0F - 0.1F * batsman.getStrength() * 50.0F);
    }

    /**
     * Fills shotLaunch for the selected shot. Each shot has a base power, elevation and azimuth,
     * changed for side 1. The accuracy level from the flags shifts or randomises the azimuth and
     * may cut power, and a stroke that did not reach its target frame loses a further random
     * amount. Shots outside 1 to 9 get zero power and azimuth.
     */
    void computeShotLaunch(byte flags) {
        shotLaunch.reset();
        float elevation = 0.0F;
        int accuracy = 16;
        // The timing bit of the flags decides: 4 (late) gives accuracy 4, 8 (early) accuracy 8,
        // 0x10 (good) or none accuracy 16, whatever other feedback bits the flags hold.
        if ((flags & 4) == 4) {
            accuracy = 4;
        } else if ((flags & 8) == 8) {
            accuracy = 8;
        } else if ((flags & 0x10) == 16) {
            accuracy = 16;
        }
        int noAdjust;
        float azimuth;
        float power;
        switch (selectedCandidate.shot) {
            case 1:
                power = 2300.0F;
                elevation = 60.0F;
                if (selectedCandidate.side == 1) {
                    power *= 1.3F;
                    azimuth = 190.0F;
                } else {
                    azimuth = 340.0F;
                }
                // For shot 1 on side 0, accuracy 16 keeps power 2300 and draws the azimuth from
                // random(335, 345). Accuracy 4 cuts 100 × random(5, 10) and draws from random(330,
                // 340).
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(5, 10) * 100);
                        azimuth = Engine.random((int) (azimuth - 10.0F), (int) azimuth);
                        break;
                    case 8:
                        power -= (float) (Engine.random(5, 10) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 10.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 5.0F), (int) (azimuth + 5.0F));
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) (Engine.random(1, 3) * 100);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            case 2:
                power = 3300.0F;
                elevation = 50.0F;
                if (selectedCandidate.side == 1) {
                    power = 1860.0001F;
                    azimuth = 3.0F;
                } else {
                    azimuth = 172.0F;
                }
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(2, 7) * 100);
                        azimuth = Engine.random((int) (azimuth - 5.0F), (int) azimuth);
                        break;
                    case 8:
                        power -= (float) (Engine.random(2, 7) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 5.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 3.0F), (int) (azimuth + 3.0F));
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) (Engine.random(1, 3) * 100);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            case 3:
                power = 1600.0F;
                elevation = 55.0F;
                azimuth = 320.0F;
                if (selectedCandidate.side == 1) {
                    azimuth = 225.0F;
                }
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(2, 5) * 100);
                        azimuth = Engine.random((int) (azimuth - 4.0F), (int) azimuth);
                        break;
                    case 8:
                        power -= (float) (Engine.random(2, 5) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 4.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 3.0F), (int) (azimuth + 3.0F));
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) (Engine.random(1, 2) * 100);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            case 4:
                power = 3200.0F;
                elevation = 45.0F;
                if (selectedCandidate.side == 1) {
                    power *= 0.6F;
                    // -15 is below zero, so side 1 always uses 345.
                    azimuth = -15.0F < 0.0F ? 345.0F : -15.0F;
                } else {
                    azimuth = 185.0F;
                }
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(2, 5) * 100);
                        azimuth = Engine.random((int) (azimuth + 5.0F), (int) azimuth);
                        break;
                    case 8:
                        power -= (float) (Engine.random(2, 5) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth - 5.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 3.0F), (int) (azimuth + 3.0F));
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) (Engine.random(0, 2) * 100);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            case 5:
                power = 1000.0F;
                elevation = 35.0F;
                if (selectedCandidate.side == 1) {
                    power *= 1.9F;
                    azimuth = 165.0F;
                } else {
                    azimuth = 25.0F;
                }
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(0, 2) * 100);
                        azimuth = Engine.random((int) (azimuth - 20.0F), (int) azimuth);
                        break;
                    case 8:
                        power -= (float) (Engine.random(2, 5) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 10.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 5.0F), (int) (azimuth + 5.0F));
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) (Engine.random(1, 2) * 100);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            // Shot 6 starts from 700 and sets power in every accuracy case, adding up to 300 only
            // for accuracy 16.
            case 6:
                {
                    float base = 700.0F;
                    elevation = 15.0F;
                    switch (accuracy) {
                        case 8:
                            power = base - Engine.random(0, 2) * 100;
                            azimuth = Engine.random(300, 310);
                            break;
                        case 16:
                            azimuth = Engine.random(295, 305);
                            power = base + Engine.random(0, 3) * 100;
                            break;
                        default:
                            power = base - Engine.random(0, 2) * 100;
                            azimuth = Engine.random(290, 300);
                            break;
                    }
                    if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                        power -= (float) Engine.random(50, 150);
                        noAdjust = 0;
                        break;
                    }
                    noAdjust = 0;
                    break;
                }
            // Shot 7 stays near 100 power and is the only listed shot that takes no target-frame
            // penalty.
            case 7:
                {
                    float base = 100.0F;
                    elevation = 15.0F;
                    switch (accuracy) {
                        case 8:
                            power = base - Engine.random(0, 50);
                            azimuth = Engine.random(300, 310);
                            noAdjust = 0;
                            break;
                        case 16:
                            azimuth = Engine.random(295, 305);
                            power = base - Engine.random(20, 50);
                            noAdjust = 0;
                            break;
                        default:
                            power = base + Engine.random(0, 50);
                            azimuth = Engine.random(290, 300);
                            noAdjust = 0;
                            break;
                    }
                    break;
                }
            case 8:
                power = 1800.0F;
                elevation = 75.0F;
                if (selectedCandidate.side == 1) {
                    power *= 1.9F;
                    azimuth = 160.0F;
                } else {
                    azimuth = 10.0F;
                }
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(0, 2) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 15.0F));
                        break;
                    case 8:
                        power -= (float) (Engine.random(0, 5) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 10.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 5.0F), (int) (azimuth + 5.0F));
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) Engine.random(50, 150);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            case 9:
                power = 1200.0F;
                elevation = 15.0F;
                if (selectedCandidate.side == 1) {
                    power *= 0.6F;
                    azimuth = 340.0F;
                } else {
                    azimuth = 200.0F;
                }
                switch (accuracy) {
                    case 4:
                        power -= (float) (Engine.random(0, 2) * 100);
                        azimuth = Engine.random((int) (azimuth - 10.0F), (int) azimuth);
                        break;
                    case 8:
                        power -= (float) (Engine.random(0, 2) * 100);
                        azimuth = Engine.random((int) azimuth, (int) (azimuth + 10.0F));
                        break;
                    case 16:
                        azimuth = Engine.random((int) (azimuth - 5.0F), (int) (azimuth + 5.0F));
                        power += (float) (Engine.random(0, 3) * 100);
                        break;
                    default:
                        break;
                }
                if (selectedCandidate.frame != selectedCandidate.targetFrame) {
                    power -= (float) Engine.random(50, 150);
                    noAdjust = 0;
                    break;
                }
                noAdjust = 0;
                break;
            default:
                noAdjust = 1;
                azimuth = 0.0F;
                power = 0.0F;
                break;
        }
        deliveryDropped = false;
        // For shots 6, 7 and 9, the power value is used directly as the speed. All other shots
        // convert power and elevation into a launch speed through launchSpeed.
        if (selectedCandidate.shot != 9 && selectedCandidate.shot != 7 && selectedCandidate.shot != 6) {
            float speed = Trajectory.launchSpeed(power * Engine.layout.powerScale, elevation);
            shotLaunch.set(speed, elevation, azimuth);
        } else {
            shotLaunch.set(power * Engine.layout.powerScale, elevation, azimuth);
        }
        if (Engine.gameMode == 1 && Engine.subMode == 0 && noAdjust == 0) {
            // soften the stroke for weaker batsmen in this mode
            int roll = Engine.random(0, 44) % 3;
            // For a slot under 10 runs, power 3300 halves to 1650. Rolls 0 and 1 then give 825
            // with elevation × 0.4, and roll 2 gives 1155 with elevation × 0.6. Powers outside the
            // three bands, such as 1600, are first multiplied by 1.3. With 10 runs or more, only
            // roll 0 scales both by 0.7.
            if (profile.slots[profile.currentSlot].runs < 10) {
                float reduced;
                if (power > 2800.0F) {
                    reduced = power * 0.5F;
                } else if (power > 2000.0F && power < 2800.0F) {
                    reduced = power * 0.7F;
                } else if (power > 700.0F && power < 1500.0F) {
                    reduced = power * 0.8F;
                } else {
                    reduced = power * 1.3F;
                }
                if (roll != 2) {
                    power = reduced * 0.5F;
                    elevation *= 0.4F;
                } else {
                    power = reduced * 0.7F;
                    elevation *= 0.6F;
                }
            } else if (roll == 0) {
                power *= 0.7F;
                elevation *= 0.7F;
            }
            // The shot launch is recomputed with the reduced values. It overwrites the one set above.
            if (selectedCandidate.shot != 9 && selectedCandidate.shot != 7 && selectedCandidate.shot != 6) {
                float speed = Trajectory.launchSpeed(power * Engine.layout.powerScale, elevation);
                shotLaunch.set(speed, elevation, azimuth);
            } else {
                shotLaunch.set(power * Engine.layout.powerScale, elevation, azimuth);
            }
        }
    }

    /**
     * Moves fielders by the shared phase. Phase 1 runs assigned fielders and restarts finished
     * animations, and 2 turns contact with the ball into a catch or a throw. Phase 3 releases the
     * throw and sends fielder index 0 near targetPoint, and 7 walks fielders back and stands them
     * facing targetPoint.
     */
    public void updateFieldPhase(float dt, long time) {
        switch (Ghost.phase) {
            case 1:
                for (int i = 0; i < fieldPlayers.length; i++) {
                    if (fieldPlayers[i].assigned) {
                        if (!Ghost.ballFielded) {
                            moveFieldPlayer(fieldPlayers[i], dt);
                        }
                    }
                    if (fieldPlayers[i].checkAnimationDone() && fieldPlayers[i].active) {
                        int previous = fieldPlayers[i].handle;
                        fieldPlayers[i].playAt(fieldPlayers[i].state, fieldPlayers[i].handle,
                                (int) fieldPlayers[i].position.x, (int) fieldPlayers[i].position.y);
                        int dy = fieldPlayers[i].anim.getYOffset(fieldPlayers[i].handle, previous);
                        fieldPlayers[i].position.y += (float) dy;
                        fieldPlayers[i].rect.y += dy;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < fieldPlayers.length; i++) {
                    fieldPlayers[i].anim.isFinished(fieldPlayers[i].handle);
                    // A catching fielder takes a catch (result 4, no runs) unless the delivery was
                    // overhead or dropped, in which case he throws. A fielder not catching throws
                    // unless a catch was already taken.
                    if (fieldPlayers[i].checkAnimationDone() && fieldPlayers[i].active) {
                        if (!scorer.isOver() && fieldPlayers[i].catching) {
                            if (!scorer.overHead && !scorer.dropped) {
                                scorer.addResult(4);
                                Ghost.caught = true;
                                scorer.setRuns(0);
                                setFieldPlayerState(fieldPlayers[i], 4);
                            } else {
                                setFieldPlayerState(fieldPlayers[i], 3);
                            }
                        } else if (!Ghost.caught) {
                            setFieldPlayerState(fieldPlayers[i], 3);
                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < fieldPlayers.length; i++) {
                    // The throw is released once the throwing fielder reaches frame 2;
                    // Ghost.thrown latches so the release happens once.
                    if (fieldPlayers[i].getFrame() >= 2 && fieldPlayers[i].active && !Ghost.thrown && Ghost.ballFielded
                            && fieldPlayers[i].state == 3) {
                        int previous = fieldPlayers[i].handle;
                        fieldPlayers[i].setStanding(true);
                        fieldPlayers[i].anim.setOffset(fieldPlayers[i].handle,
                                (int) (fieldPlayers[i].position.x - scrollOffset.x),
                                (int) (fieldPlayers[i].position.y - scrollOffset.y));
                        int dy = fieldPlayers[i].anim.getYOffset(fieldPlayers[i].handle, previous);
                        fieldPlayers[i].position.y += (float) dy;
                        fieldPlayers[i].rect.y += dy;
                        focusCameraOn(fieldPlayers[i]);
                        Ghost.thrown = true;
                        for (int k = 0; k < fieldPlayers.length; k++) {
                            // index is the layout slot set by resetFieldPlayers, not the sorted
                            // position. The fielder from slot 0 is sent to 5 px left of and 10 px
                            // above targetPoint.
                            if (fieldPlayers[k].index == 0) {
                                fieldPlayers[k].waitTime = 0.0F;
                                fieldPlayers[k].target.set(targetPoint.x - 5.0F, targetPoint.y - 10.0F);
                                fieldPlayers[k].assigned = true;
                                fieldPlayers[k].distance = Trajectory.distance2D(fieldPlayers[k].position, fieldPlayers[k].target);
                                fieldPlayers[k].angle = Trajectory.screenBearing(fieldPlayers[k].position, fieldPlayers[k].target);
                                // reactionTime is set to one second before the ball lands, so
                                // moveFieldPlayer starts this fielder once the time left no longer
                                // exceeds his travel time.
                                Ghost.reactionTime = (ball.getLandingTime() - ball.getCurrentTime()) / ball.getTimeScale() - 1.0F;
                            }
                        }
                    }
                    if (fieldPlayers[i].index == 0 && Ghost.thrown) {
                        if (fieldPlayers[i].assigned) {
                            moveFieldPlayer(fieldPlayers[i], dt);
                            if (fieldPlayers[i].checkAnimationDone() && fieldPlayers[i].active) {
                                int previous = fieldPlayers[i].handle;
                                fieldPlayers[i].playAt(fieldPlayers[i].state, fieldPlayers[i].handle,
                                        (int) fieldPlayers[i].position.x, (int) fieldPlayers[i].position.y);
                            }
                        }
                        if (fieldPlayers[i].arrived) {
                            fieldPlayers[i].heading = Trajectory.screenBearing(fieldPlayers[i].position, ball.getGroundPosition());
                            fieldPlayers[i].setStanding(false);
                        }
                    }
                }
                break;
            case 7:
                for (int i = 0; i < fieldPlayers.length; i++) {
                    if (fieldPlayers[i].assigned) {
                        if (!Ghost.ballFielded) {
                            moveFieldPlayer(fieldPlayers[i], dt);
                        }
                    }
                    if (fieldPlayers[i].checkAnimationDone() && fieldPlayers[i].active) {
                        int previous = fieldPlayers[i].handle;
                        fieldPlayers[i].playAt(fieldPlayers[i].state, fieldPlayers[i].handle,
                                (int) fieldPlayers[i].position.x, (int) fieldPlayers[i].position.y);
                        int dy = fieldPlayers[i].anim.getYOffset(fieldPlayers[i].handle, previous);
                        fieldPlayers[i].position.y += (float) dy;
                        fieldPlayers[i].rect.y += dy;
                    }
                    if (fieldPlayers[i].arrived) {
                        fieldPlayers[i].heading = Trajectory.screenBearing(fieldPlayers[i].position, targetPoint);
                        fieldPlayers[i].setStanding(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subsystem 0 is the keeper, 1 the bowler and 2 the batsman; other values are ignored, as in
     * setSubsystemVisible.
     */
    void setSubsystemActive(int subsystem, boolean active) {
        switch (subsystem) {
            case 0:
                keeper.setActive(active);
                break;
            case 1:
                bowler.setActive(active);
                break;
            case 2:
                batsman.setActive(active);
                break;
            default:
                break;
        }
    }

    /**
     * True when the shadow's x or y lies outside area, with edges counting as inside. For (0, 0,
     * 100, 50), a shadow at (100, 20) is inside and one at (101, 20) is outside.
     */
    public boolean isOutsideRect(Rectangle area) {
        boolean outside = false;
        if (!((float) ball.shadowRect.x < area.x) && !((float) ball.shadowRect.x > area.x + area.width)) {
            if ((float) ball.shadowRect.y < area.y || (float) ball.shadowRect.y > area.y + area.height) {
                outside = true;
            }
        } else {
            outside = true;
        }
        return outside;
    }

    /**
     * Keeps fielder targets inside the rope. The line from targetPoint to the target is tried with
     * diagonal shifts of up to 4 px each way. If it crosses bowlerLine, the target moves to the
     * crossing and ballDeflected is set. The target is then stepped back by Ghost.height along the
     * bearing towards targetPoint, the reverse of moveFieldPlayer's direction.
     */
    Vector2 clampBallTarget(Vector2 ballTarget) {
        this.lastTarget.copy(ballTarget);
        Segment line = new Segment();
        line.setPoints(targetPoint, this.lastTarget);
        for (int h = 0; h < 5; h++) {
            for (int i = -1; i <= 1; i += 2) {
                line.setPoints(new Vector2(targetPoint.x - h * i, targetPoint.y - h * i),
                        new Vector2(this.lastTarget.x - h * i, this.lastTarget.y - h * i));
                if (Segment.intersects(bowlerLine, line) && Segment.intersectionOnFirst(bowlerLine, line) != null) {
                    // pull the target back inside the boundary by one fielder height
                    this.lastTarget = Segment.intersectionOnFirst(bowlerLine, line);
                    float angle = Trajectory.screenBearing(targetPoint, this.lastTarget);
                    this.lastTarget.y = this.lastTarget.y + FloatMath.sinDegrees(angle) * Ghost.height;
                    this.lastTarget.x = this.lastTarget.x - FloatMath.cosDegrees(angle) * Ghost.height;
                    ballDeflected = true;
                    return this.lastTarget;
                }
            }
        }
        return this.lastTarget;
    }

    /**
     * Centres each runner sprite on its position minus the scroll offset and advances its
     * animation.
     */
    public void updateRunnerSprites(float dt, long time) {
        for (int i = 0; i < 2; i++) {
            int x = (int) (runners[i].position.x - runners[i].width / 2.0F - scrollOffset.x);
            int y = (int) (runners[i].position.y - runners[i].height / 2.0F - scrollOffset.y);
            runners[i].anim.setOffset(runners[i].handle, x, y);
            runners[i].update(dt, time);
        }
    }

    void setSubsystemVisible(int subsystem, boolean visible) {
        switch (subsystem) {
            case 0:
                keeper.setVisible(visible);
                break;
            case 1:
                bowler.setVisible(visible);
                break;
            case 2:
                batsman.setVisible(visible);
                break;
            default:
                break;
        }
    }

    /**
     * Example: with step 12 and a contact 30 px left of the crease, the zone goes to 2 (30 > 6),
     * then to 1 (18 > 6), then stops at a distance of 6.
     */
    public int computeZone(Vector2 offBats) {
        Point ptOut = new Point();
        Point ptRef = new Point();
        Rectangle stepBounds = batsman.anim.getBounds(10, 0, batsman.anim.getLastFrame(10));
        ptOut.x = (int) offBats.x;
        ptOut.y = (int) offBats.y;
        ptRef.copy(creasePos);
        int zone = 3;
        boolean done = false;
        while (!done) {
            // The reference point walks one step width at a time towards the contact point until
            // it lies within half a step. The zone therefore counts whole steps rounded to the
            // nearest, and is clamped to 1..5 like computeCreaseZone so that the two can be compared
            // in chooseShotFromPath.
            if (FloatMath.abs(ptOut.x - ptRef.x) > stepBounds.x >> 1) {
                if (ptOut.x < ptRef.x) {
                    zone--;
                    ptRef.x -= stepBounds.x;
                    continue;
                }
                zone++;
                ptRef.x += stepBounds.x;
                continue;
            }
            done = true;
        }
        return zone > 5 ? 5 : zone <= 0 ? 1 : zone;
    }

    /**
     * Moves runners between the run ends at x 400 and 300 at twice DragTracker.speed: handle 3
     * towards 400, handle 2 towards 300. In secondaryMode with state 0, an arriving runner stops,
     * and only arrivals at 400 add a run. Otherwise an arrival turns for another run while
     * ballTime leaves at least minGap and no boundary or run-out is recorded.
     */
    public void updateRunnerStates(float dt, long time) {
        // minGap is the time for one run: the 100 px between the ends divided by twice the speed,
        // so speed 50 gives 1 s.
        float minGap = FloatMath.abs(runnerStarts[0][0] - runnerStarts[1][0]) / (DragTracker.speed * 2 * FloatMath.cosDegrees(0));
        switch (Game.secondaryMode ? state : 1) {
            case 0:
                for (int i = 0; i < runners.length; i++) {
                    if (runners[i].state != 0) {
                        runners[i].runTime = runners[i].runTime + dt;
                        float travelled = runners[i].runTime * 2.0F * DragTracker.speed;
                        if (runners[i].handle == 3) {
                            if (runners[i].position.x < runnerStarts[0][0]) {
                                runners[i].position.x = runners[i].start.x + FloatMath.cosDegrees(0) * travelled;
                                runners[i].position.y = runners[i].start.y - travelled * FloatMath.sinDegrees(0);
                            } else {
                                runners[i].place(runnerStarts[0][0], runners[i].start.y, 0, 0);
                                runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                                        (int) FloatMath.round(runners[i].position.y));
                                runners[i].runTime = 0.0F;
                                if (DragTracker.runs != 6 && DragTracker.runs != 4) {
                                    if (!pendingOut) {
                                        DragTracker.runs++;
                                    } else {
                                        pendingOut = false;
                                    }
                                }
                            }
                        } else if (runners[i].handle == 2) {
                            if (runners[i].position.x > runnerStarts[1][0]) {
                                runners[i].position.x = runners[i].start.x + FloatMath.cosDegrees(180) * travelled;
                                runners[i].position.y = runners[i].start.y - travelled * FloatMath.sinDegrees(180);
                            } else {
                                runners[i].place(runnerStarts[1][0], runners[i].start.y, 0, 1);
                                runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                                        (int) FloatMath.round(runners[i].position.y));
                                runners[i].runTime = 0.0F;
                            }
                        }
                    }
                }
                // Once the throw is in and the ball rolls, runner 0 is run out (result 8) if he is
                // more than 5 px short of the end he is heading for, and the runs so far are
                // scored.
                if (Ghost.thrown && ball.isRolling()) {
                    ball.setTracking(false);
                    if (!scorer.isOver()) {
                        if (runners[0].handle == 2 && runners[0].position.x - (runnerStarts[1][0] + 5) > 0.0F) {
                            DragTracker.runOut = true;
                            scorer.addResult(8);
                        }
                        if (runners[0].handle == 3 && runners[0].position.x - (runnerStarts[0][0] - 5) < 0.0F) {
                            DragTracker.runOut = true;
                            scorer.addResult(8);
                        }
                        scorer.setRuns(DragTracker.runs);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < runners.length; i++) {
                    if (runners[i].state != 0) {
                        runners[i].runTime = runners[i].runTime + dt;
                        float travelled = runners[i].runTime * 2.0F * DragTracker.speed;
                        if (runners[i].handle == 3) {
                            if (runners[i].position.x < runnerStarts[0][0]) {
                                runners[i].position.x = runners[i].start.x + FloatMath.cosDegrees(0) * travelled;
                                runners[i].position.y = runners[i].start.y - travelled * FloatMath.sinDegrees(0);
                            } else {
                                // waited collects arrival time. Another run starts only while
                                // ballTime minus waited is at least minGap and no catch was taken.
                                // Both branches count the run that ends at x 400.
                                runners[i].waited += runners[i].runTime;
                                if (DragTracker.ballTime - runners[i].waited >= minGap && !Ghost.caught) {
                                    runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                                            (int) FloatMath.round(runners[i].position.y));
                                    runners[i].runTime = 0.0F;
                                    if ((scorer.flags & 0x200) != 512 && (scorer.flags & 0x100) != 256 && !DragTracker.runOut) {
                                        runners[i].place(runnerStarts[0][0], runners[i].start.y, 1, 2);
                                        DragTracker.runs++;
                                    } else {
                                        runners[i].place(runnerStarts[0][0], runners[i].start.y, 0, 0);
                                    }
                                } else {
                                    runners[i].place(runnerStarts[0][0], runners[i].start.y, 0, 0);
                                    runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                                            (int) FloatMath.round(runners[i].position.y));
                                    runners[i].runTime = 0.0F;
                                    DragTracker.runs++;
                                }
                            }
                        } else if (runners[i].handle == 2) {
                            if (runners[i].position.x > runnerStarts[1][0]) {
                                runners[i].position.x = runners[i].start.x + FloatMath.cosDegrees(180) * travelled;
                                runners[i].position.y = runners[i].start.y - travelled * FloatMath.sinDegrees(180);
                            } else {
                                runners[i].waited += runners[i].runTime;
                                if (DragTracker.ballTime - runners[i].waited >= minGap && !Ghost.caught) {
                                    runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                                            (int) FloatMath.round(runners[i].position.y));
                                    runners[i].runTime = 0.0F;
                                    if ((scorer.flags & 0x200) != 512 && (scorer.flags & 0x100) != 256 && !DragTracker.runOut) {
                                        runners[i].place(runnerStarts[1][0], runners[i].start.y, 1, 3);
                                    } else {
                                        runners[i].place(runnerStarts[1][0], runners[i].start.y, 0, 1);
                                    }
                                } else {
                                    runners[i].place(runnerStarts[1][0], runners[i].start.y, 0, 1);
                                    runners[i].playAt(runners[i].state, runners[i].handle, (int) FloatMath.round(runners[i].position.x),
                                            (int) FloatMath.round(runners[i].position.y));
                                    runners[i].runTime = 0.0F;
                                }
                            }
                        }
                    }
                    if (!scorer.isOver() && Ghost.thrown && ball.isRolling()) {
                        ball.setTracking(false);
                        if (runners[0].handle == 2 && runners[0].position.x - (runnerStarts[1][0] + 5) > 0.0F) {
                            DragTracker.runOut = true;
                            scorer.addResult(8);
                        }
                        if (runners[0].handle == 3 && runners[0].position.x - (runnerStarts[0][0] - 5) < 0.0F) {
                            DragTracker.runOut = true;
                            scorer.addResult(8);
                        }
                        scorer.setRuns(DragTracker.runs);
                    }
                }
                break;
            default:
                break;
        }
        ballsBowled = DragTracker.runs;
        updateRunnerSprites(dt, time);
    }

    /**
     * Reloads all actor sprites for a kit pair. Image arrays are created on first use, and each
     * actor's image is chosen by its kit key 0 to 3; any other key assigns none. Fielders 1 to 10
     * and runner 1 share the arrays of fielder 0 and runner 0. After a reload every side, the
     * aimer and the ball are reset.
     */
    public void loadSpriteImages(int batKit, int bowlKit, int mode) {
        System.out.println("1 msr bat" + batKit + "    msr bowl " + bowlKit);
        // Sprites are reloaded only when both kits are set and the batting or the bowling kit
        // key (kit + colour mode) differs from the last load. Image ids alternate in the order 0,
        // 2, 1, 3.
        if (batKit != -1 && bowlKit != -1 && (batKit + mode != lastBatKit || bowlKit + mode != lastBowlKit)) {
            lastBatKit = batKit + mode;
            lastBowlKit = bowlKit + mode;
            System.out.println("  ***************msr bat" + batKit + "    msr bowl " + bowlKit);
            batsman.release();
            keeper.release();
            bowler.release();
            nonStriker.clearImages();
            for (int i = runners.length - 1; i >= 0; i--) {
                runners[i].release();
            }
            for (int i = fieldPlayers.length - 1; i >= 0; i--) {
                fieldPlayers[i].release();
            }
            if (keeper.anim.images == null) {
                keeper.anim.images = new ImageSprite[1];
                keeper.anim.images[0] = new ImageSprite();
            }
            switch (bowlKit + mode) {
                case 0:
                    keeper.anim.images[0].image = ImageLoader.getImage(8193);
                    break;
                case 1:
                    keeper.anim.images[0].image = ImageLoader.getImage(8195);
                    break;
                case 2:
                    keeper.anim.images[0].image = ImageLoader.getImage(8194);
                    break;
                case 3:
                    keeper.anim.images[0].image = ImageLoader.getImage(8196);
                    break;
                default:
                    break;
            }
            if (nonStriker.images == null) {
                nonStriker.images = new ImageSprite[1];
                nonStriker.images[0] = new ImageSprite();
            }
            switch (batKit + mode) {
                case 0:
                    nonStriker.images[0].image = ImageLoader.getImage(1030);
                    break;
                case 1:
                    nonStriker.images[0].image = ImageLoader.getImage(1032);
                    break;
                case 2:
                    nonStriker.images[0].image = ImageLoader.getImage(1031);
                    break;
                case 3:
                    nonStriker.images[0].image = ImageLoader.getImage(1033);
                    break;
                default:
                    break;
            }
            if (batsman.anim.images == null) {
                batsman.anim.images = new ImageSprite[1];
                batsman.anim.images[0] = new ImageSprite();
            }
            switch (batKit + mode) {
                case 0:
                    batsman.anim.images[0].image = ImageLoader.getImage(1026);
                    break;
                case 1:
                    batsman.anim.images[0].image = ImageLoader.getImage(1028);
                    break;
                case 2:
                    batsman.anim.images[0].image = ImageLoader.getImage(1027);
                    break;
                case 3:
                    batsman.anim.images[0].image = ImageLoader.getImage(1029);
                    break;
                default:
                    break;
            }
            if (bowler.anim.images == null) {
                bowler.anim.images = new ImageSprite[1];
                bowler.anim.images[0] = new ImageSprite();
            }
            switch (bowlKit + mode) {
                case 0:
                    bowler.anim.images[0].image = ImageLoader.getImage(2049);
                    break;
                case 1:
                    bowler.anim.images[0].image = ImageLoader.getImage(2051);
                    break;
                case 2:
                    bowler.anim.images[0].image = ImageLoader.getImage(2050);
                    break;
                case 3:
                    bowler.anim.images[0].image = ImageLoader.getImage(2052);
                    break;
                default:
                    break;
            }
            if (fieldPlayers[0].anim.images == null) {
                fieldPlayers[0].anim.images = new ImageSprite[1];
                fieldPlayers[0].anim.images[0] = new ImageSprite();
            }
            switch (bowlKit + mode) {
                case 0:
                    fieldPlayers[0].anim.images[0].image = ImageLoader.getImage(5121);
                    break;
                case 1:
                    fieldPlayers[0].anim.images[0].image = ImageLoader.getImage(5123);
                    break;
                case 2:
                    fieldPlayers[0].anim.images[0].image = ImageLoader.getImage(5122);
                    break;
                case 3:
                    fieldPlayers[0].anim.images[0].image = ImageLoader.getImage(5124);
                    break;
                default:
                    break;
            }
            if (fieldPlayers[0].anim.images != null && fieldPlayers[0].anim.images[0].image != null) {
                for (int i = 10; i > 0; i--) {
                    fieldPlayers[i].anim.images = fieldPlayers[0].anim.images;
                }
            }
            if (runners[0].anim.images == null) {
                runners[0].anim.images = new ImageSprite[1];
                runners[0].anim.images[0] = new ImageSprite();
            }
            switch (batKit + mode) {
                case 0:
                    runners[0].anim.images[0].image = ImageLoader.getImage(12289);
                    break;
                case 1:
                    runners[0].anim.images[0].image = ImageLoader.getImage(12291);
                    break;
                case 2:
                    runners[0].anim.images[0].image = ImageLoader.getImage(12290);
                    break;
                case 3:
                    runners[0].anim.images[0].image = ImageLoader.getImage(12292);
                    break;
                default:
                    break;
            }
            if (runners[0].anim.images != null && runners[0].anim.images[0].image != null) {
                for (int i = 1; i > 0; i--) {
                    runners[1].anim.images = runners[0].anim.images;
                }
            }
            resetSubsystem(2);
            resetSubsystem(1);
            resetSubsystem(0);
            resetSubsystem(4);
            resetSubsystem(3);
            aimer.reset();
            ball.reset();
            return;
        }
        System.out.println("2 msr bat" + batKit + "    msr bowl " + bowlKit);
    }

    /**
     * Loads the ball image, with its own id in submode 0 of game mode 1, then the kit sprites for
     * the scorer's kits in the current colour mode.
     */
    void loadAssets(boolean retrieve) {
        if (Engine.subMode == 0 && Engine.gameMode == 1) {
            ballImage.loadImage(20481, null);
        } else {
            ballImage.loadImage(20480, null);
        }
        if (retrieve) {
            loadSpriteImages(scorer.batKit, scorer.bowlKit, Engine.colorMode);
        } else {
            loadSpriteImages(scorer.batKit, scorer.bowlKit, Engine.colorMode);
        }
    }

    int getState() {
        return state;
    }

    /**
     * Only the ball image is destroyed; actor sprites stay loaded until loadSpriteImages replaces
     * them.
     */
    void releaseAssets(boolean flush) {
        ballImage.destroy();
    }

    /**
     * True once the flight time is within 0.05 s of the candidate's start time, or past it: a
     * start at 0.80 is ready from 0.75.
     */
    boolean isShotReady(float flightTime) {
        return selectedCandidate.time - flightTime <= 0.05F;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns the scene to its pre-delivery layout: the HUD goes to the bottom-right corner 100 px
     * up, followed by the viewport, aimer, stumps and scorer, then each side. stumps.reset comes
     * first because the batsman and keeper placement read stumps.position.
     */
    void reset() {
        elapsedTime = 0.0F;
        paused = false;
        if (hudImage != null) {
            hudPos.set(Engine.screenWidth - hudImage.getWidth(), Engine.screenHeight - hudImage.getHeight() - 100);
        }
        viewport.reset();
        aimer.reset();
        stumps.reset();
        scorer.reset();
        resetSubsystem(2);
        resetSubsystem(1);
        resetSubsystem(0);
        resetSubsystem(4);
        resetSubsystem(3);
        if (batsman.isLoaded()) {
            layoutPitch();
            layoutLines();
            updateShotLimits();
            updateBallLine();
            updateBallRect();
        }
    }

    /**
     * Resets one side: 0 places the keeper beside the stumps, 1 sets the bowler and non-striker
     * from the current bowler's card, 2 sets the batsman from the current batting slot, and 4
     * clears the pending-out flag. Every call zeroes elapsedTime and unpauses.
     */
    void resetSubsystem(int phase) {
        elapsedTime = 0.0F;
        paused = false;
        switch (phase) {
            case 0:
                keeper.reset();
                keeper.setActive(false);
                if (keeper.isLoaded()) {
                    Rectangle frame = keeper.anim.getNode(0, 0);
                    // The keeper stands three quarters of a frame width left of the stumps, plus 2
                    // px. With stumps at (300, 300) and a 40 by 64 frame, that gives (272, 240).
                    keeperPos.set(stumps.position.x - (frame.width >> 1) - (frame.width >> 2) + 2,
                            stumps.position.y - (frame.height - (frame.height >> 4)));
                    keeper.playAt(0, 0, viewport.speed.x + keeperPos.x, viewport.speed.y + keeperPos.y);
                }
                break;
            case 1:
                // The planned delivery is kept once the aimer has finished, so a bowler reset
                // after aiming does not lose it.
                if (!aimer.done) {
                    trajectory.reset();
                }
                bowler.reset();
                if (bowler.isLoaded()) {
                    int side = game.getTeamIndex(1, state);
                    int handed;
                    int style;
                    int bowlerType;
                    if (side != -1 && profile != null && profile.slots != null) {
                        // Card flag 16 makes the bowler handed 0, and flag 64 selects marker 1;
                        // with no card, all three values default to 0.
                        style = Engine.cardSet.slots[side].players[profile.entries[profile.currentEntry].playerIndex].bowlingSkill;
                        if (Engine.cardSet.slots[side].players[profile.entries[profile.currentEntry].playerIndex].hasFlag(16)) {
                            handed = 0;
                        } else {
                            handed = 1;
                        }
                        if (Engine.cardSet.slots[side].players[profile.entries[profile.currentEntry].playerIndex].hasFlag(64)) {
                            bowlerType = 1;
                        } else {
                            bowlerType = 0;
                        }
                    } else {
                        bowlerType = 0;
                        style = 0;
                        handed = 0;
                    }
                    // endSide is set once per match from the first bowler's handedness: handed 0
                    // bowls from end 1.
                    if (endSide == -1) {
                        if (handed == 0) {
                            endSide = 1;
                        } else {
                            endSide = 0;
                        }
                    }
                    bowlerPos.copy(markers[bowlerType].runUp);
                    if (endSide == 0) {
                        int animation = bowlerType == 0 ? 0 : 1;
                        Rectangle frame = bowler.anim.getNode(animation, 0);
                        int stumpsX = stumps.positionB.x;
                        int startX = bowlerPos.x;
                        // End 0 mirrors the run-up about the centre of the far stumps. With stumps
                        // at x 300 and 20 wide, a 40-wide frame at x 250 moves to 330.
                        bowlerPos.x = stumpsX - (frame.width + startX) + stumps.positionB.x + stumps.bounds.width;
                    }
                    if (nonStriker.isLoaded()) {
                        // The non-striker is mirrored the same way when the bowler uses end 1, and
                        // stands on the far stumps' baseline at either end.
                        if (endSide == 1) {
                            nonStrikerStart.copy(markers[bowlerType].runUp);
                            Rectangle frame = nonStriker.getNode(0, 0);
                            nonStrikerStart.x = stumps.positionB.x - (nonStrikerStart.x + frame.width) + stumps.positionB.x + stumps.bounds.width;
                            nonStrikerStart.y = stumps.positionB.y + stumps.bounds.height - frame.height;
                        } else {
                            nonStrikerStart.copy(markers[bowlerType].runUp);
                            Rectangle frame = nonStriker.getNode(0, 0);
                            nonStrikerStart.y = stumps.positionB.y + stumps.bounds.height - frame.height;
                        }
                        nonStriker.startWalker(0, 0, nonStrikerStart.x, nonStrikerStart.y, (byte) 1);
                        if (endSide == 0) {
                            nonStriker.setWalkerFlags(0, (byte) 2);
                        }
                        nonStriker.setRepaint(false);
                    }
                    bowler.init(bowlerType, handed, bowlerPos, 0, style);
                }
                scorer.setEnd(endSide);
                break;
            case 2:
                if (statusText != null) {
                    statusText = null;
                }
                statusText = "";
                feedbackFlags = 0;
                selectedCandidate.reset();
                shotLaunch.reset();
                batsman.reset();
                for (int i = 11; i >= 0; i--) {
                    candidates[i].reset();
                }
                if (batsman.isLoaded()) {
                    int side = game.getTeamIndex(2, state);
                    int style;
                    int facing;
                    if (side != -1 && profile != null && profile.slots != null) {
                        style = Engine.cardSet.slots[side].players[profile.slots[profile.currentSlot].frameId].battingSkill;
                        if (Engine.cardSet.slots[side].players[profile.slots[profile.currentSlot].frameId].hasFlag(16)) {
                            facing = 0;
                        } else {
                            facing = 1;
                        }
                    } else {
                        style = 0;
                        facing = 0;
                    }
                    if (stumps.walkerA.isLoaded()) {
                        Rectangle frame = batsman.anim.getNode(0, 0);
                        // Facing 0 stands a quarter of the stumps width in from the stumps x;
                        // facing 1 puts the stance frame's right edge half the stumps width in.
                        // With stumps at 300, 20 wide, and a 40-wide stance, that is x 305 or x
                        // 270.
                        if (facing == 0) {
                            creasePos.set(stumps.position.x + (stumps.bounds.width >> 2), Engine.layout.creaseY);
                        } else {
                            creasePos.set(stumps.position.x + (stumps.bounds.width >> 1) - frame.width, Engine.layout.creaseY);
                        }
                    }
                    Point p = new Point();
                    p.set(viewport.speed.x + creasePos.x, viewport.speed.y + creasePos.y);
                    batsman.init(facing, p, p, 0, 0, style);
                }
                break;
            case 4:
                pendingOut = false;
                break;
            default:
                break;
        }
    }

    void setState(int state) {
        this.state = state;
    }

    /**
     * Draws the mini map and a 2 by 2 dot for each fielder's start. Field x less 16 becomes the
     * dot's y. Field y less 179 is stretched ×3 near the top, or ×2 from 333 farther down, and
     * becomes x measured back from the right of the mapWidth box. Everything is scaled by mapScale
     * percent.
     */
    public void drawHud(int x, int y) {
        int scale = Engine.layout.mapScale;
        Rectangle dot = new Rectangle();
        int left = x - 3;
        int top = y - 3;
        Engine.graphics.drawSpriteTiled(hudImage, left, top, 0, 0, hudImage.getWidth(), hudImage.getHeight(), 0, 2);
        int mapWidth = scale * 666 / 100;
        int mapHeight = scale * 114 / 100;
        int dotSize = scale * 20 / 100;
        // map each fielder's field position onto the mini map
        for (int i = 0; i < 11; i++) {
            screenX[i] = (int) fieldPlayers[i].start.x - 16;
            screenY[i] = (int) fieldPlayers[i].start.y - 179;
            screenX[i] = screenX[i] * scale / 100;
            // At scale 100, a start of (216, 229) gives a y offset of 200. While 50 plus half of
            // Ghost.height stays under 95, the x offset is 150, so the dot sits at left + 516, top
            // + 200.
            if (screenY[i] + ((int) Ghost.height >> 1) < 95) {
                screenY[i] = screenY[i] * 3;
            } else {
                screenY[i] = (screenY[i] - 95) * 2 + 333;
            }
            screenY[i] = screenY[i] * scale / 100;
            dot.set(mapWidth - screenY[i] + left, screenX[i] + top, 2, 2);
            Engine.graphics.drawRectBounds(dot, -1, true);
        }
    }
}
