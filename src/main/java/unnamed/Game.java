package unnamed;

/**
 * The play screen (slot 2): the match, its menus and the touch regions that answer them.
 * GameScreenRenderer draws each frame (paint), opens the menus (openMenu) and loads the level on
 * entry (loadImages); this class holds what it works on and turns keys and taps into its calls.
 */
public class Game extends ViewSlot {
    /** The key of the OK (fire) key. */
    public static final int KEY_OK = 8;

    public static CricketMatch match;
    public static MenuTable menu;
    /** The open menu, -1 when none is. */
    public static int currentMenu = -1;
    /** The play state (GameScreenRenderer.updateAndDraw). */
    public static int state;
    public static boolean paused;
    public static TurnRecorder recorder;
    public static ImageSprite soundLoader;
    /** Holds the key the player holds down (isPressed). */
    public static Game input;
    public static boolean roundStarted, secondaryMode, fieldNear, humanFavored, careerBonusGiven;
    public static boolean demoMode, assist, showMap, hasSavedGame;
    public static int defaultState, ballCounter, baseAngle;

    GameScreenRenderer renderer;
    GameCanvas canvas;
    Engine engine;
    ScoreOverlay scoreOverlay;
    PathWalker deliveryWalker, fieldWalker, secondaryFieldWalker, resultWalker, pageWalker, duckWalker;
    CursorController batAnimator;
    Trajectory ball;
    /** The aim counter value and the aim walker frame at which the delivery's aim stops. */
    int aimStopCount, aimStopFrame;
    /** The view the ball leaves when the shot goes into the field. */
    Rectangle pitchRect = new Rectangle();
    Point touch = new Point();
    Point focusPoint = new Point();
    ImageSprite bannerImage, titleImage, subtitleImage, headerImage, footerImage, logoImage;
    Object pendingDialog;
    boolean inPlay, hintSuppressed, usePhaseB, canAdvance, skipTransition, menuPending, openedFromResult;
    boolean pagesVisible, tossWon, cpuBats, firstInnings, scoreShown, quickSim, simulated, inputHappened;
    int leftKeyIcon = -1, rightKeyIcon = -1, phaseA, phaseB, startPhase, startSub, focusIndex;
    int tossHandIndex = 2, tossCoinIndex = 3, tossCoinStartIndex = 1, tossWinIndex = 4, tossLoseIndex = 5;
    int bannerY, variantA, variantB, variantC, menuOffset, menuCursor, lastMenuId = -1, returnMenuId = -1;
    int selectedIdx = -1, pendingIdx = -1, nextIdx = -1;
    int resultType, missingWickets, extraOvers, maxWickets, runRate, careerScore;
    long roundTimer, hintTimer;
    float nextTimeThreshold;
    int pressedKey = -1;
    /** The score line's runs: each ball's runs are added as they are recorded. */
    Hud hud = new Hud();

    static class Hud {
        int runs;
        /** The bowler of the last ball recorded. */
        int activeEntry;

        void addRuns(int n) {
            this.runs += n;
        }
    }

    public Game() {
        // The screen's context must be the Engine, or this cast fails.
        this.engine = (Engine) getContext();
        this.canvas = GameCanvas.getInstance();
        // The play screen keeps running each 30 ms, comes back after a pause and is not
        // destroyed when the menu screen takes over.
        this.options.loop = true;
        this.options.restartOnResume = true;
        this.options.timeoutMs = 30L;
        this.options.destroyOnLeave = false;
        // The static handle always points at the newest Game.
        input = this;
        currentMenu = -1;
        state = 0;
        paused = false;
        Images.load();
        Level.load();
        // These are made only once across Game instances, so a new Game keeps the series progress
        // and the ticker.
        if (Engine.cardSet == null) {
            Engine.cardSet = new FontData(this.engine);
        }
        if (Engine.career == null) {
            Engine.career = new TrackState();
        }
        if (Engine.ticker == null) {
            Engine.ticker = new TextTicker(this.engine);
        }
        if (Engine.fontTable == null) {
            Engine.fontTable = FontManager.getInstance();
        }
        Rectangle area = new Rectangle();
        area.set(0, 0, Engine.screenWidth, Engine.screenHeight);
        Engine.fontHolder = new ScrollingTextView(area);
        // One null check guards all four sprites, so they load once per engine.
        if (this.engine.zoneImage == null) {
            Engine.iconA = new ImageSprite();
            Engine.iconA.loadImage(30724, null);
            Engine.iconB = new ImageSprite();
            Engine.iconB.loadImage(30725, null);
            this.engine.zoneImage = new ImageSprite();
            this.engine.zoneImage.loadImage(30726, null);
            this.engine.zoneImageAlt = new ImageSprite();
            this.engine.zoneImageAlt.loadImage(30727, null);
        }
        this.bannerImage = new ImageSprite();
        this.bannerImage.loadImage(30728, null);
        soundLoader = new ImageSprite();
        // A new match's sprites have no pictures yet: its kits are loaded again (loadSpriteImages).
        CricketMatch.lastBatKit = CricketMatch.lastBowlKit = -1;
        match = new CricketMatch(this.engine);
        recorder = new TurnRecorder(this);
        // The ball exists before the first entry loads the match's pictures (loadAssets).
        CricketMatch.ball = new Trajectory();
        this.renderer = new GameScreenRenderer(this);
        this.scoreOverlay = new ScoreOverlay(this);
        menu = new MenuTable(37);
        this.deliveryWalker = new PathWalker(this.engine);
        this.fieldWalker = new PathWalker(this.engine);
        this.secondaryFieldWalker = new PathWalker(this.engine);
        this.resultWalker = new PathWalker(this.engine);
        this.pageWalker = new PathWalker(this.engine);
        this.duckWalker = new PathWalker(this.engine);
        this.batAnimator = new CursorController(this);
        // The ball the play screen moves and tests for landing is the match's ball.
        this.ball = CricketMatch.ball;
        // The delivery meters (run-up, pace, line) and the result labels.
        this.deliveryWalker.load(11264);
        this.resultWalker.load(11264);
        this.fieldWalker.load(11264);
        // Sound and vibration choices of the options page.
        Engine.optionA = SoundManager.soundEnabled ? 54 : 55;
        Engine.optionB = this.canvas.soundReady ? 56 : 57;
        Engine.optionC = -1;
    }

    /** First entry: starts the match and opens the first page (toss, fixture or challenge). */
    void setup() {
        clearPlay();
        // A series (mode 1) not yet started takes its type from subMode and its first opponent. A
        // running series keeps both.
        if (Engine.gameMode == 1 && Engine.career.getType() == -1) {
            Engine.career.initType(Engine.subMode);
            Engine.teamCpu = Engine.career.advance();
        }
        // With no opponent, user team 0 plays team 1 and any other user team plays team 0.
        if (Engine.teamCpu == -1) {
            Engine.teamCpu = Engine.teamHuman == 0 ? 1 : 0;
        }
        // The player's squad plays in its listed order.
        for (int i = 0; i < Engine.slots.length; i++) {
            Engine.slots[i] = i;
        }
        Engine.cardSet.loadSlot(0, Engine.teamHuman);
        Engine.cardSet.loadSlot(1, Engine.teamCpu);
        // The match starts before the scoreboard and before a saved match is read back over it.
        match.startMatch(CricketMatch.ball, recorder.log);
        // The challenge's dialogs read its end from the scoreboard, a continued challenge's too.
        Engine.scoreboard = new ScoreScreen(this.engine);
        // A saved match goes on where it was left
        if (keepMatch(false)) {
            return;
        }
        // Mode 1 opens the fixture page (32), mode 2 tosses and opens the match intro (17), and
        // any other mode opens the toss (15).
        if (Engine.gameMode == 1) {
            openMenu(32, true);
        } else if (Engine.gameMode == 2) {
            Engine.scoreboard.tossCoin();
            Engine.scoreboard.showScore();
            openMenu(17, true);
        } else {
            openMenu(15, true);
        }
    }

    // Continue a saved match
    /**
     * save: the match in play goes into its mode's slot of record 2 (with the series bracket) and
     * its mode and kind into record 0, and the main menu offers to continue it. Otherwise, when a
     * match is saved, the slot of the mode chosen is read back into the scorecard and the scorer
     * and play goes on from there; the saved match is taken (leaving it again saves it again).
     * Returns whether a saved match was continued.
     */
    boolean keepMatch(boolean save) {
        if (save) {
            // A series whose bracket is done (type 3, which TrackState.copyFrom cannot copy) has no match to keep.
            if (recorder.log.slots == null || Engine.gameMode != 0 && Engine.career.type == 3) {
                // With nothing recorded (no log slots) there is nothing to save.
                return false;
            }
            // These are set before save(), so the saved record carries them.
            Engine.flagSaved = true;
            Engine.lastLevel = Engine.gameMode;
            Engine.lastStage = Engine.subMode;
            if (Engine.gameMode == 0) {
                Engine.settings.storeSlot(recorder.log, match.scorer);
            } else {
                Engine.settings.applySlotWith(recorder.log, match.scorer, Engine.career);
            }
            // savePending is true only while save() runs.
            SettingsManager.savePending = true;
            Engine.settings.save();
            SettingsManager.savePending = false;
            Engine.settings.saveGlobal();
            // The result reports a continued match, so saving always returns false.
            return false;
        }
        // Nothing saved means a new match is started.
        if (!Engine.flagSaved) {
            return false;
        }
        if (Engine.gameMode == 0) {
            Engine.settings.loadSlot(recorder.log, match.scorer);
        } else {
            Engine.settings.loadSlotWith(recorder.log, match.scorer, Engine.career);
        }
        // The teams' cards are loaded again after the read-back, so they match the teams then in
        // force.
        Engine.cardSet.loadSlot(0, Engine.teamHuman);
        Engine.cardSet.loadSlot(1, Engine.teamCpu);
        // The flag is cleared and saved at once, so a saved match is continued only once.
        Engine.flagSaved = false;
        Engine.settings.save();
        // The match intro's way into play: a match with balls played resumes at the next ball.
        this.returnMenuId = 17;
        openMenu(9, true);
        return true;
    }

    /** Clears the play state for a new match. */
    void clearPlay() {
        // phaseA 1 makes the first beginRound start a ball.
        state = 0;
        paused = false;
        roundStarted = false;
        fieldNear = false;
        ballCounter = 0;
        this.inPlay = true;
        this.usePhaseB = false;
        this.phaseA = 1;
        this.quickSim = false;
        this.simulated = false;
        this.selectedIdx = -1;
        this.pendingIdx = -1;
        this.nextIdx = -1;
        this.roundTimer = 0L;
    }

    @Override
    protected void paint() {
        // Each frame is drawn whole: the screen is cleared first.
        Engine.graphics.fillScreen(-16777216);
        this.renderer.updateAndDraw();
    }

    @Override
    protected void loadImages(boolean force) {
        this.renderer.onPauseChanged(force);
    }

    @Override
    protected void releaseImages(boolean force) {
        match.releaseAssets(force);
    }

    @Override
    public void destroy() {
        this.bannerImage = null;
        this.titleImage = null;
        this.subtitleImage = null;
    }

    void openMenu(int id, boolean reset) {
        this.renderer.showMenu(id, reset);
    }

    /** The menus call it when they open: their timers count from here. */
    void onMenuShown(int id) {
        Engine.timer.reset();
    }

    /**
     * Puts the touch regions of what is on screen: the items and soft keys of the open page, or
     * in play the pause key and a tap anywhere.
     */
    void commitMenu() {
        this.options.capacity = 20;
        clearTouchRegions();
        int w = Engine.layout.buttonWidth;
        int h = Engine.layout.buttonHeight;
        if (currentMenu != -1) {
            MenuTable.Page page = menu.pages[currentMenu];
            // Only pages of kind -1 get item regions. count follows the number of items put.
            for (int i = 0; page.kind == -1 && i < menu.entryCount; i++) {
                Rectangle cell = menu.cells[i];
                setItem(i, cell.x, cell.y, cell.width, cell.height, 27);
                this.count = i + 1;
            }
            if (page.rightTarget != -1) {
                addTouchRegion(Engine.screenWidth - w, Engine.screenHeight - h, w, h, 29);
            }
            // A tap anywhere else on the page is key 21, the same as fire.
            addTouchRegion(0, 0, Engine.screenWidth, Engine.screenHeight, 21);
        } else {
            addTouchRegion(Engine.screenWidth - w, Engine.screenHeight - h, w, h, 29);
            // In play the screen is the keypad: three rows of three keys, 17 to 25; 21, the
            // middle, is the fire key (a tap to go on, to lock the aim, to run).
            int cw = Engine.screenWidth / 3, ch = Engine.screenHeight / 3;
            for (int i = 0; i < 9; i++) {
                addTouchRegion(i % 3 * cw, i / 3 * ch, cw, ch, 17 + i);
            }
        }
    }

    /** The text of the open page, in its text view; flags are the view's text flags. */
    void setText(byte[] text, boolean scroll, int flags) {
        // The current style is copied first, so only the fields set below change.
        TextStyle style = new TextStyle(Engine.fontHolder);
        Engine.fontHolder.copyStyleTo(style);
        style.textFlags = flags;
        style.horizontalScrollBar = false;
        style.verticalScrollBar = scroll;
        Engine.fontHolder.setStyle(style);
        Engine.fontHolder.renderer.style.area.copyFrom(menu.getBounds());
        Engine.fontHolder.open(text, null);
    }

    void clearText() {
        Engine.fontHolder.clearText();
    }

    @Override
    protected void onKeyPressed(int key, int index) {
        // Only the last key pressed counts for isPressed, until it is released.
        this.pressedKey = key;
        this.inputHappened = true;
    }

    public boolean isPressed(int key) {
        return this.pressedKey == key;
    }

    @Override
    protected void onKeyReleased(int key, int index) {
        this.pressedKey = -1;
        // An open page takes every key, ahead of the play branches below.
        if (currentMenu != -1) {
            menuKey(key, index);
        } else if (key == 29) {
            // The right soft key pauses; the pause page does not open between balls.
            openMenu(0, true);
        } else if (state == 1 && !roundStarted) {
            // The first tap in state 1 starts the round and marks the profile's current slot
            // active.
            roundStarted = true;
            CricketMatch.profile.slots[CricketMatch.profile.currentSlot].active = true;
            this.roundTimer = 0L;
        } else if (match.getState() == 1) {
            // The player bowls: aims (fire locks the aim), then stops the pace and line meters.
            if (state == 1) {
                match.aimer.moveCursor(key);
            } else if ((state == 3 || state == 4) && this.deliveryWalker.isActive()) {
                // Once stopped, the next step waits half a second. beginRound sets the threshold
                // to Float.MAX_VALUE, so nothing moves on until the meter is stopped.
                this.nextTimeThreshold = Engine.timer.getElapsedSeconds() + 0.5F;
                this.deliveryWalker.setActive(false);
            }
        } else if (state == 6 && !this.inPlay) {
            // Manual running: a tap in the field view sends the batsmen off for a run (or back).
            if (secondaryMode && match.getState() == 0 && match.scorer.canRun) {
                // Manual running needs secondaryMode (labels 52/53 on page 6), the player batting
                // (match state 0) and the scorer allowing a run.
                match.updateRunners();
            }
        } else if (state == 6) {
            match.handleShotInput(key);
        } else if (state != 0 && state != 10) {
            // All other play states except 0 and 10 move the batsman sideways.
            match.moveBatsmanSideways(key);
        }
    }

    /** A soft key or a tap on the open page: does the page's choice and opens its target. */
    void menuKey(int key, int index) {
        int id = currentMenu;
        MenuTable.Page page = menu.pages[id];
        int target;
        if (key == 1 || key == 6) {
            // Up and down move the choice; fire takes it, or goes on as a tap does.
            page.selectedIndex = (page.selectedIndex + (key == 6 ? 1 : menu.entryCount - 1)) % Math.max(menu.entryCount, 1);
            return;
        } else if (key == KEY_OK) {
            index = page.selectedIndex;
            // Fire on a page of items acts as a tap on the selected item (27). On any other page
            // it acts as a tap anywhere (21).
            key = page.kind == -1 && menu.entryCount > 0 ? 27 : 21;
        }
        if (key == 29) {
            target = menu.getTarget(id, 1);
        } else if ((key == 27 || key == 21) && id == 20 && !this.menuPending) {
            // The end-of-over page: its left key shows the second page, which moves on by itself
            // (or at a tap).
            this.menuPending = true;
            // Target 20 is this same page, so openMenu runs without reset. menuPending lets the
            // next press fall through.
            target = 20;
        } else if (key == 27 && page.kind == -1 && index < menu.entryCount && (id != 15 || !this.pagesVisible)) {
            // Page 15 ignores its items once the coin is shown.
            target = menu.select(id, index);
            int label = menu.entries[index].labelId;
            if (id == 15) {
                // The call starts the coin; the page moves on when the coin has landed.
                Engine.coinFace = index;
                this.pagesVisible = true;
                this.pageWalker.setActive(true);
                // No page opens here; the page moves on when the coin has landed.
                return;
            } else if (id == 16) {
                // Row 0 chooses to bat.
                boolean bat = index == 0;
                Engine.battingTeam = bat ? Engine.teamHuman : Engine.teamCpu;
                Engine.bowlingTeam = bat ? Engine.teamCpu : Engine.teamHuman;
                match.scorer.setBattingTeam(Engine.battingTeam);
                match.scorer.setBowlingTeam(Engine.bowlingTeam);
            } else if (id == 6) {
                if (label == 52 || label == 53) {
                    secondaryMode = !secondaryMode;
                } else if (label == 54 || label == 55) {
                    SoundManager.soundEnabled = !SoundManager.soundEnabled;
                    Engine.optionA = SoundManager.soundEnabled ? 54 : 55;
                } else if (label == 56 || label == 57) {
                    this.canvas.soundReady = !this.canvas.soundReady;
                    Engine.optionB = this.canvas.soundReady ? 56 : 57;
                }
            } else if (id == 1) {
                // The row goes through bowlerAt, because the page skips bowlers who do not
                // qualify.
                recorder.log.currentEntry = match.scorer.bowlerIdx = bowlerAt(index);
            } else if (id == 5) {
                // The chosen one of the six layouts takes the field (as the page does when it opens).
                match.fieldSetup.applyLayout(label - 241);
            }
        } else if (id == 15 || id == 16 && this.tossWon) {
            // The toss pages, and page 16 after the toss is won, ignore other keys.
            return;
        } else {
            target = menu.getTarget(id, 0);
        }
        if (id == 7 && target == 10) {
            keepMatch(true); // The match left for the main menu is saved
        }
        if (target != -1) {
            // Opening the same page again keeps its state (no reset).
            openMenu(target, target != id);
        }
    }

    /** The bowler the change-bowler page lists at row (the page lists them last first). */
    int bowlerAt(int row) {
        int shown = 0;
        // Each bowler may bowl a fifth of the overs: 5 overs allows 1 and 20 allows 4. Below 5
        // overs no one qualifies and the current bowler is kept.
        int max = Engine.overLimit * 2 / 10;
        if (Engine.subMode == 0 && Engine.gameMode == 1) {
            max = Engine.roundLimit >> 1;
        }
        for (int i = recorder.log.entryCount - 1; i >= 0; i--) {
            int j = recorder.log.entryCount - 1 - i;
            // To qualify, an entry needs a player, must not be the current bowler, and must have
            // fewer completed overs (balls / ballsPerOver) than max.
            if (recorder.log.entries[j].playerIndex != -1 && j != recorder.log.currentEntry && recorder.log.entries[j].balls / match.scorer.ballsPerOver < max) {
                if (shown++ == row) {
                    return j;
                }
            }
        }
        return recorder.log.currentEntry;
    }

    /** Play states pass through state 0: the next state starts half a second later. */
    void transitionTo(int next) {
        state = 0;
        this.usePhaseB = false;
        // 0 is the waiting state itself, so asking for it starts a ball (1).
        this.phaseA = next == 0 ? 1 : next;
        Engine.timer.reset();
        commitMenu();
    }

    void beginRound() {
        // phaseB is used once; the flag is cleared so the next round falls back to phaseA.
        int next = this.usePhaseB ? this.phaseB : this.phaseA;
        this.usePhaseB = false;
        // Bit 2048 without 4096 is the end of the first innings. A first innings of 150 sets a
        // target of 151, and the sides swap.
        if (next == 1 && match.scorer.isInputSet(2048) && !match.scorer.isInputSet(4096)) {
            // The innings is over: the other side chases one run more.
            TurnController scorer = match.scorer;
            int target = scorer.getRuns() + 1, batting = scorer.bowlingTeam, bowling = scorer.battingTeam;
            scorer.clear();
            scorer.setTarget(target);
            scorer.chasingSide = Engine.battingTeam = batting;
            scorer.settingSide = Engine.bowlingTeam = bowling;
            setTeams(batting, bowling);
            // State 10 is the innings start; updateGame waits 1 s there and then starts a ball.
            next = 10;
        }
        if (next == 1) {
            // The score line catches up with balls that were not played out (quick simulation).
            this.hud.runs = match.scorer.getRuns();
            startBall();
            this.inPlay = true;
            this.roundTimer = 0L;
        } else if (next >= 2 && next <= 4) {
            // The delivery meters: each runs until it finishes or is stopped.
            this.deliveryWalker.setActive(true);
            // Meter states 2, 3 and 4 play walker tracks 0, 1 and 2.
            this.deliveryWalker.restartWalker(next - 2, 0, this.touch.x, this.touch.y);
            this.nextTimeThreshold = Float.MAX_VALUE;
        } else if (next == 6) {
            deliver();
        } else if (next == 8) {
            this.canAdvance = true;
        } else if (next == 11) {
            // The result label: out, six, four or the runs.
            TurnController scorer = match.scorer;
            // The tests run in this order, so a wicket wins over the boundary bits 512 and 256.
            this.pendingIdx = scorer.getActiveSlot() != -1 ? 2 : scorer.isInputSet(512) ? 1 : scorer.isInputSet(256) ? 0 : 3;
            selectItem(this.pendingIdx);
        }
        state = next;
        // The timer is reset after the state is set, so the new state counts from zero.
        Engine.timer.reset();
        commitMenu();
    }

    void beginPlay() {
        paused = false;
        Engine.timer.reset();
    }

    void finishFrame() {
        Engine.drawSoftKeys(this.leftKeyIcon, this.rightKeyIcon, false, Engine.graphics);
    }

    /** The innings starts: the side that bats takes the field, then the first ball. */
    void updateGame(float dt, long tick) {
        setPlayMode(0);
        if (state == 10 && Engine.timer.getElapsedSeconds() >= 1.0F) {
            // With roundStarted false, the first ball waits for a tap (onKeyReleased, state 1).
            roundStarted = false;
            this.inPlay = true;
            transitionTo(1);
        }
    }

    void setPlayMode(int mode) {
        if (mode == 0) {
            match.viewport.stop();
        } else {
            updateCamera();
        }
        match.setPlayMode(mode);
    }

    void updateCamera() {
        match.viewport.update(Engine.timer.getDeltaMillis());
    }

    void refreshHud() {
        match.drawHud(match.hudPos.x, match.hudPos.y);
    }

    /** The score line: runs/wickets and overs of the batting side. */
    void updateScoreboard() {
        // This shows hud.runs, which catches up with the scorer only in beginRound. Example: "45/3
        // 4.2".
        String line = this.hud.runs + "/" + match.scorer.getWickets() + "  " + match.scorer.getOvers() + "." + match.scorer.getBalls();
        Engine.setFont(Engine.font, 4);
        Engine.font.drawText(Engine.graphics, 5, 5, line.getBytes(), 0, 8);
    }

    void tickEffects() {
        // The ticker moves only while a round is live, the game is not paused, and the innings is
        // not just starting.
        if (!paused && roundStarted && state != 10) {
            Engine.ticker.update(Engine.timer.getDeltaMillis());
        }
    }

    void updatePhysics(long tick) {
        // tick is in milliseconds; the match takes seconds as well.
        match.updateFieldPlayerSprites(tick / 1000.0F, tick);
    }

    /** Field view, each tick: the ball's box follows the ball. */
    void resetBall() {
        match.updateBallRect();
    }

    /** A new ball: the match and the scorer are reset, the computer picks its aim. */
    void startBall() {
        match.reset();
        // The batsmen stand at their creases with no runs, and may run on this ball (as the quick
        // simulation's balls may).
        match.resetRunners();
        match.scorer.canRun = true;
        // Each over draws the balls on which a shot goes off specially (hasRandomShot).
        if (match.scorer.getBalls() == 0) {
            match.generateRandomShots();
        }
        recorder.updatedThisTurn = false;
        if (match.getState() == 0) {
            match.aimer.selectZone(-1);
        }
        // The touch starts 60 px left of centre and 120 px above the bottom: (180, 680) on 480 x
        // 800.
        this.touch.set(Engine.screenWidth / 2 - 60, Engine.screenHeight - 120);
        // The pace meter counts 0 to at least 2; the line meter stops on one of its frames.
        this.aimStopCount = Engine.random(3);
        // Track 2 must have at least one frame, since random needs a positive bound.
        this.aimStopFrame = Engine.random(this.deliveryWalker.getFrameCount(2));
        // A struck ball that leaves the match's pitch area (set at its start) is followed in the field view.
        this.pitchRect.copyFrom(CricketMatch.pitchRect);
    }

    /** The bowler runs up to deliver the ball at the aim, swung as the meters set it. */
    void deliver() {
        match.trajectory.copyFrom(match.planDelivery(match.aimer.getCursor(), match.bowler.getType()));
        // Where the second meter stopped sets the swing (2: none).
        baseAngle = ballCounter;
        this.batAnimator.updateTransform();
        match.startDelivery(this.batAnimator.transform);
        // The shots that can meet this ball: the computer's pick, or the player's choices.
        match.selectAndPlay();
        // The bowler is set moving only after the delivery and shots are set up.
        match.bowler.setState(1);
    }

    /** The field view: the fielders stand in their places, free to chase; the ball is turned a quarter and
     *  scaled from the batting view's pitch (release to the striker's stumps) to the field's (100 px). */
    void prepareField() {
        match.fieldSetup.applyLayout(1);
        match.resetFieldPlayers();
        for (int i = 0; i < 11; i++) {
            match.fieldPlayers[i].assigned = false;
        }
        Trajectory b = CricketMatch.ball;
        // The scale maps the release-to-stumps distance to 100 px. startY 400 with the top line at
        // 200 gives 0.5.
        float s = 100.0F / (b.startY - match.topLine.start.y);
        float dx = b.x - (match.stumps.bounds.x + (match.stumps.bounds.width >> 1)), dy = b.y - match.topLine.start.y;
        // vx is kept because b.vx is overwritten before vy needs it. Velocity turns the same
        // quarter as position: (vx, vy) becomes (vy*s, -vx*s).
        float vx = b.vx;
        b.x = CricketMatch.targetPoint.x + dy * s;
        b.y = CricketMatch.targetPoint.y - dx * s;
        b.vx = b.vy * s;
        b.vy = -vx * s;
        // The ball's boxes follow its new position.
        b.updateRects();
    }

    void advanceRun() {
        match.advanceRunners();
    }

    void advanceBall() {
        match.advanceFieldPlayers();
    }

    void stopBatting() {
        match.unlockFieldPlayers();
    }

    /** An over ends in a simulation while the player bowls: the change-bowler page's first bowler bowls next. */
    void stopBatting2() {
        // Row 0 of the change-bowler page is chosen.
        match.scorer.bowlerIdx = bowlerAt(0);
    }

    void finishShot() {
        match.resetFlags();
    }

    void showRunPrompt() {
        // The hint is hidden only during manual running while the player bats and no ball is in
        // play.
        this.hintSuppressed = secondaryMode && !this.inPlay && match.getState() == 0;
    }

    void updateTrajectoryArea() {
        match.updateBallRect();
    }

    /** The 4, 6 or out banner over the field. */
    void updateOverlay(long tick) {
        tickOverlay();
    }

    void updateDialog(long tick) {
        this.canAdvance = true;
    }

    void tickOverlay() {
        Engine.ticker.update(Engine.timer.getDeltaMillis());
    }

    void closeOverlay() {
        this.canAdvance = false;
        Engine.ticker.setVisible(false);
    }

    void stopAudio() {
        // sound is null until Engine.setup has run.
        if (this.engine.sound != null) {
            this.engine.sound.pauseAll();
        }
    }

    void selectItem(int index) {
        this.resultWalker.restartWalker(index, 0, 0, 0);
    }

    void openScreen(int index, boolean restart) {
        notifyChange(index, restart);
    }

    /** Scorecard page 1: the batters, their runs and balls. */
    void paintStartPage() {
        TurnLog log = recorder.log;
        // One header line, then one line per batter.
        String[] lines = new String[log.slotCount + 1];
        // Team names start at text 207, so team 3 reads texts[210].
        lines[0] = Engine.texts[match.scorer.battingTeam + 207] + "  " + match.scorer.getRuns() + "/" + match.scorer.getWickets();
        for (int i = 0; i < log.slotCount; i++) {
            lines[i + 1] = (i + 1) + ".  " + log.slots[i].runs + " (" + log.slots[i].balls + ")";
        }
        paintPage(86, lines);
    }

    /** Scorecard page 2: the bowlers, their balls, runs and wickets. */
    void paintMiddlePage() {
        TurnLog log = recorder.log;
        String[] lines = new String[log.entryCount + 1];
        lines[0] = Engine.texts[match.scorer.bowlingTeam + 207];
        for (int i = 0; i < log.entryCount; i++) {
            lines[i + 1] = (i + 1) + ".  " + log.entries[i].balls + "  " + log.entries[i].runs + "-" + log.entries[i].wickets;
        }
        paintPage(87, lines);
    }

    /** Scorecard page 3: totals, extras and overs. */
    void paintLastPage() {
        TurnLog log = recorder.log;
        TurnController s = match.scorer;
        String[] lines = {"TOTAL: " + s.getRuns() + "/" + s.getWickets(), "EXTRAS: " + s.extras, "OVERS: " + s.getOvers() + "." + s.getBalls(), ""};
        if (s.isInputSet(4096)) {
            // The match result: the chase reached its target, fell one short (a tie) or short.
            int winner = s.getRuns() >= s.target ? s.battingTeam : s.getRuns() == s.target - 1 ? -1 : s.bowlingTeam;
            lines[3] = winner == -1 ? "MATCH TIED" : Engine.texts[winner + 207] + " WON";
        }
        paintPage(88, lines);
    }

    void paintPage(int title, String[] lines) {
        Engine.graphics.fillScreen(-16777216);
        Engine.setFont(Engine.font, 7);
        Engine.font.drawText(Engine.graphics, 0, Engine.layout.menuTop, Engine.texts[title].getBytes(), 0, 32);
        Engine.setFont(Engine.font, 4);
        // Rows start two line heights below the title, 2 px apart.
        int y = Engine.layout.menuTop + Engine.font.getLineHeight() * 2;
        for (int i = 0; i < lines.length; i++) {
            Engine.font.drawText(Engine.graphics, Engine.layout.menuX, y, lines[i].getBytes(), 0, 8);
            y += Engine.font.getLineHeight() + 2;
        }
        // A page must be open (currentMenu not -1) when this runs.
        MenuTable.Page page = menu.pages[currentMenu];
        Engine.drawSoftKeys(page.leftIcon, page.rightIcon, false, Engine.graphics);
    }

    /**
     * The series fixture page: each fixture with the player's result once played (a step's result: 2
     * won, 1 tied, 0 lost), and the wins, ties and losses so far (after the last, the series result).
     */
    void paintCareerMenu() {
        TrackState career = Engine.career;
        String[] lines = new String[career.count + 1];
        String[] words = {"  LOST", "  TIED", "  WON"};
        int[] kinds = new int[3];
        for (int i = 0; i < career.count; i++) {
            BoxState step = career.steps[i];
            // The fixture's other team is whichever of its two is not the user's.
            int other = step.teamA == Engine.teamHuman ? step.teamB : step.teamA;
            lines[i] = (i + 1) + ".  " + Engine.texts[Engine.teamHuman + 207] + " - " + Engine.texts[other + 207];
            // An unplayed step (result below 0) shows no result and is not counted.
            if (step.result >= 0) {
                lines[i] += words[step.result];
                kinds[step.result]++;
            }
        }
        lines[career.count] = "WON " + kinds[2] + "  TIED " + kinds[1] + "  LOST " + kinds[0];
        paintPage(menu.pages[32].titleId, lines);
    }

    /** The match intro: header, footer and logo pictures around the "team vs team" text. */
    void updateMenuFrame(float dt, long tick) {
        Engine.graphics.fillScreen(-16777216);
        Engine.graphics.drawSpriteTiled(this.headerImage, 0, 0, 0, 0, this.headerImage.width, this.headerImage.height, 0, 0);
        Engine.graphics.drawSpriteTiled(this.footerImage, 0, Engine.screenHeight - this.footerImage.height, 0, 0, this.footerImage.width, this.footerImage.height, 0, 0);
        // The minus binds tighter than >>, so this is (screenWidth - width) / 2. 480 and 200 give
        // 140.
        Engine.graphics.drawSpriteTiled(this.logoImage, Engine.screenWidth - this.logoImage.width >> 1, this.headerImage.height, 0, 0, this.logoImage.width, this.logoImage.height, 0, 0);
        Engine.fontHolder.draw(Engine.graphics);
        Engine.drawSoftKeys(menu.pages[17].leftIcon, menu.pages[17].rightIcon, false, Engine.graphics);
    }

    /** The series result page: title and result pictures. */
    void updateTime(long tick) {
        Engine.graphics.fillScreen(-16777216);
        int y = Engine.layout.menuTop;
        Engine.graphics.drawSpriteTiled(this.titleImage, Engine.screenWidth - this.titleImage.width >> 1, y, 0, 0, this.titleImage.width, this.titleImage.height, 0, 0);
        y += this.titleImage.height + 10;
        Engine.graphics.drawSpriteTiled(this.subtitleImage, Engine.screenWidth - this.subtitleImage.width >> 1, y, 0, 0, this.subtitleImage.width, this.subtitleImage.height, 0, 0);
        Engine.drawSoftKeys(menu.pages[14].leftIcon, menu.pages[14].rightIcon, false, Engine.graphics);
    }

    /** The toss: the coin walkers, then the page's items or its text. */
    void updateMenuPanel(long tick) {
        Engine.graphics.fillScreen(-16777216);
        this.pageWalker.paintAt(0);
        // The coin shows its start pose until the call is made.
        this.pageWalker.paintAt(this.pagesVisible ? this.tossCoinIndex : this.tossCoinStartIndex);
        if (currentMenu == 16) {
            this.pageWalker.paintAt(this.tossWon ? this.tossWinIndex : this.tossLoseIndex);
        }
        // The items are hidden while the coin is shown.
        if (!this.pagesVisible) {
            menu.draw(currentMenu, tick, false);
        }
    }

    /** The batter-out card: the duck walks on after a score of nought. */
    void updateLongMenu(long tick) {
        if (this.duckWalker.isActive()) {
            this.duckWalker.advance(tick, 0);
            this.duckWalker.paintAt(0);
        }
    }

    /** Puts the ticker picture of page 5 at x, y. */
    void placeTicker(int x, int y) {
        Engine.graphics.drawSpriteTiled(match.hudImage, x, y, 0, 0, match.hudImage.width, match.hudImage.height, 0, 0);
    }

    void clearSession() {
        match.resetFlags();
    }

    /** The series result is kept: the series is over. */
    void updateResults() {
        Engine.career.initType(3);
        // The next series unlocks only when the user's team won it.
        if (this.resultType == Engine.teamHuman) {
            Engine.career.unlockNext();
        }
    }

    /** The ball's result reached the innings record. */
    void recordDelivery(int runs, boolean wicket) {
        this.scoreOverlay.updateLastStroke(runs);
        // After a wicket the next ball waits for a tap again.
        if (wicket) {
            roundStarted = false;
        }
    }

    public static void changeState(int s) {
        InputState.setCurrent(s);
    }

    public static void setMenuActive(boolean active) {
        // paused follows the menu, and the match pauses with it.
        paused = active;
        match.setPaused(active);
    }

    /** A new innings: the record of batting and bowling starts for these two sides. */
    public static void setTeams(int batting, int bowling) {
        // Match state 0: the player bats; 1: the player bowls.
        match.setState(batting == Engine.teamHuman ? 0 : 1);
        match.scorer.setBattingTeam(batting);
        match.scorer.setBowlingTeam(bowling);
        recorder.beginTurn(batting, bowling);
    }
}
