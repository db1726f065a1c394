/*
 * Runs the game screen's per-frame update and drawing, builds each menu, and handles pause
 * changes. updateAndDraw reads the timer unless paused and switches on Game.state to run the
 * match, the delivery animations and the physics for each play phase. It then draws or advances
 * whichever menu Game.currentMenu names, or the soft-key bar when no menu is open. showMenu
 * switches to a menu id, records where it came from, and fills its items, text, touch regions and
 * soft-key targets; some ids act at once and open another menu. onPauseChanged reloads assets,
 * restarts play and reassigns teams, sharing state with the others through the static Game and
 * Engine fields and the game instance.
 */
package unnamed;

/**
 * Per-frame update and drawing of the game screen, menu setup and pause handling.
 */
class GameScreenRenderer {

    /**
     * Holds the per-session state (phases, walkers, timers, touch regions, images) that all three
     * methods read and write alongside the static Game and Engine fields.
     */
    final Game game;

    public GameScreenRenderer(Game game) {
        this.game = game;
    }

    /**
     * Runs one frame. The state switch updates and draws the field first, then the menu block
     * paints over it. The menu 20 and 15 auto-advance and the menu 23 score overlay come last, so
     * they end up on top.
     */
    public void updateAndDraw() {
        boolean clockUpdated;
        float delta;
        float frameDt;
        long clockTick;
        if (!Game.paused) {
            // update() must run first so the three readings below all belong to the same timer
            // step.
            Engine.timer.update();
            // delta is the timer's running elapsed value, compared with absolute thresholds such
            // as nextTimeThreshold = delta + 0.5. frameDt and clockTick are this frame's step in
            // seconds and in milliseconds.
            delta = Engine.timer.getElapsedSeconds();
            frameDt = Engine.timer.getDeltaSeconds();
            clockTick = Engine.timer.getDeltaMillis();
            // Records that the timer has already stepped this frame, so the paused-menu block
            // after the switch does not step it a second time.
            clockUpdated = true;
        } else {
            // While paused, every advance, update and physics call below receives zero, and the
            // delta-based checks see 0.
            clockUpdated = false;
            clockTick = 0L;
            delta = 0.0F;
            frameDt = 0.0F;
        }
        // Every frame, whatever the state or pause, two one-pixel rectangles are filled at the
        // top-left and bottom-right corners with the same colour.
        Rectangle paint = new Rectangle();
        paint.set(0, 0, 1, 1);
        Engine.graphics.drawRectBounds(paint, 0xff000000, true);
        paint.set(Engine.screenWidth - 1, Engine.screenHeight - 1, 1, 1);
        Engine.graphics.drawRectBounds(paint, 0xff000000, true);
        // Collects a menu id for phase 6 to pass to transitionTo after scoring. -1 means none.
        int menuId = -1;
        // While the ball is in play and menu 8 is open, the viewport's first animation image is
        // drawn at x 0. Its y is the animation's first path point minus 10, and it goes down
        // before the menu paints.
        if (game.inPlay && Game.currentMenu == 8) {
            PathWalker vwalk = Game.match.viewport.animation;
            Scroller toss = Game.match.viewport;
            int vshift = vwalk.getPosition(0).y - 10;
            Engine.graphics.drawSpriteTiled(Game.match.viewport.animation.images[0], 0, vshift, 0, 0, Game.match.viewport.animation.images[0].width, Game.match.viewport.animation.images[0].height, 0, 0);
        }
        // Each case is one phase. Most run the match, stop the viewport, step physics only when
        // not paused, tick effects, and call transitionTo with the next case number when an
        // animation or timer completes. The chain runs 1 to 2 when the aimer is done, 2 to 3 when
        // delivery track 0 finishes, 3 to 4 and 4 to 5 on a half-second timer, and 5 to 6 when the
        // scorer is in play.
        switch (Game.state) {
            case 0:
                // Phase 0 clears the hint flag and sets both soft-key icon ids to -1 before
                // anything else runs.
                game.hintSuppressed = false;
                game.leftKeyIcon = -1;
                game.rightKeyIcon = -1;
                // The full updateGame runs only when the selected phase counter equals 10: phaseB
                // if usePhaseB is set, else phaseA. In every other case only the play mode,
                // physics and effects are stepped.
                if ((game.usePhaseB || game.phaseA != 10) && (!game.usePhaseB || game.phaseB != 10)) {
                    // Play mode 0 is used while the ball is in play and 1 otherwise. The HUD is
                    // refreshed only in mode 1.
                    if (game.inPlay) {
                        game.setPlayMode(0);
                    } else {
                        game.setPlayMode(1);
                        game.refreshHud();
                    }
                    if (!Game.paused) {
                        game.updatePhysics(clockTick);
                    }
                    game.tickEffects();
                } else {
                    game.updateGame(frameDt, clockTick);
                }
                // With usePhaseB, beginRound runs every frame. Otherwise it runs only once delta
                // reaches 0.5, and since delta is 0 while paused, no round begins during a pause.
                if (game.usePhaseB || delta >= 0.5F) {
                    game.beginRound();
                }
                // Game.state is read again after beginRound, so the ticker is hidden only if phase
                // 0 is still current.
                if (game.usePhaseB && Game.state == 0) {
                    Engine.ticker.setVisible(false);
                }
                game.finishFrame();
                break;
            case 1:
                game.hintSuppressed = false;
                // Phase 1 runs the match only when no menu is busy and the round has started.
                // Before that, the batter panel further down is drawn instead.
                if (!Engine.menuBusy && Game.roundStarted) {
                    Game.match.runState(0, frameDt, clockTick);
                    // Scorer frames 5 and 1 each switch the scorer animation off on the first
                    // frame their track's current value is 1.
                    if (Game.match.scorer.frameIndex == 5) {
                        if (Game.match.scorer.animation.getCurrent(5) == 1) {
                            Game.match.scorer.animation.setActive(false);
                        }
                    } else if (Game.match.scorer.frameIndex == 1) {
                        if (Game.match.scorer.animation.getCurrent(1) == 1) {
                            Game.match.scorer.animation.setActive(false);
                        }
                    }
                    if (Game.match.getState() != 0) {
                        CricketMatch cricketmatch = Game.match;
                    } else if (!Game.paused) {
                        // The aimer snaps to its target only when the match state is 0 and the
                        // game is not paused.
                        Game.match.aimer.snapToTarget();
                    }
                }
                Game.match.viewport.stop();
                Game.match.setPlayMode(0);
                // Once the match reaches state 1 after the round has started, changeState runs
                // with defaultState and then with 0, in that order, in the same frame.
                if (Game.match.getState() == 1 && Game.roundStarted) {
                    Game.changeState(Game.defaultState);
                    Game.changeState(0);
                }
                if (!Game.paused) {
                    if (Game.roundStarted) {
                        game.updatePhysics(clockTick);
                    }
                }
                game.tickEffects();
                // Phase 1 ends when the aimer reports done. The rest of this case still runs in
                // the same frame.
                if (Game.match.aimer.isDone()) {
                    game.transitionTo(2);
                }
                game.updateScoreboard();
                // roundTimer accumulates unpaused milliseconds. At 5000 (five seconds of play) the
                // round starts by itself, the current profile slot is marked active and the timer
                // restarts, even with no input.
                if (!Game.paused) {
                    game.roundTimer += clockTick;
                }
                if (game.roundTimer >= 5000L) {
                    Game.roundStarted = true;
                    CricketMatch.profile.slots[CricketMatch.profile.currentSlot].active = true;
                    game.roundTimer = 0L;
                }
                // The batter panel is drawn only before the round starts and while the current
                // profile slot is inactive. Both the 5000 ms timer above and the pause handling in
                // onPauseChanged set those two values, which stops the panel.
                if (!Game.paused && !Game.roundStarted && !CricketMatch.profile.slots[CricketMatch.profile.currentSlot].active) {
                    // Panel y is the screen height minus the menu top minus twice the footer
                    // height, e.g. 320 - (40 + 2 * 20) = 240.
                    int panelY = (Engine.screenHeight - (Engine.layout.menuTop + (Engine.getFooterHeight() << 1)));
                    // The panel is centred horizontally, e.g. a 480 screen and a 200 panel give x
                    // 140.
                    int panelX = ((Engine.screenWidth - Images.panelImage.getWidth()) / 2);
                    Engine.graphics.drawSpriteTiled(Images.panelImage, panelX, panelY, 0, 0, Images.panelImage.width, Images.panelImage.height, 0, 1);
                    // The icon at the panel's bottom-left follows the batting team: iconA for team
                    // 0, iconB for team 1, none for any other value.
                    if (Game.match.scorer.battingTeam == 0) {
                        Engine.graphics.drawSpriteTiled(Engine.iconA, panelX, ((panelY + (Images.panelImage.height)) - Engine.iconA.height), 0, 0, (Engine.iconA.getWidth()), (Engine.iconA.getHeight()), 0, 1);
                    } else if (Game.match.scorer.battingTeam == 1) {
                        Engine.graphics.drawSpriteTiled(Engine.iconB, panelX, ((panelY + (Images.panelImage.height)) - Engine.iconB.height), 0, 0, (Engine.iconB.getWidth()), (Engine.iconB.getHeight()), 0, 1);
                    }
                    // The name comes from the card slot that getTeamIndex(2, match.state) returns,
                    // at the player index held by the current profile slot's frameId.
                    byte[] batterName = Engine.cardSet.slots[game.engine.getTeamIndex(2, Game.match.state)].players[CricketMatch.profile.slots[CricketMatch.profile.currentSlot].frameId].name;
                    Engine.setFont(Engine.font, 7);
                    // The name starts one iconA height to the right of the panel. It is centred
                    // vertically by (panel height - line height) >> 1, e.g. (40 - 12) >> 1 = 14
                    // below the panel top.
                    Engine.font.drawText(Engine.graphics, panelX + Engine.iconA.getHeight(), panelY + (((Images.panelImage.height) - Engine.font.getLineHeight()) >> 1), batterName, 0, 8);
                    // The label is one of two texts, chosen by whether the batsman's facing value
                    // is 0.
                    byte[] labelText = Game.match.batsman.getFacing() == 0 ? Engine.texts[286].getBytes() : Engine.texts[287].getBytes();
                    // Two button images are stacked under the panel. The label below is centred
                    // across their combined height, ((button height << 1) - line height) >> 1.
                    Engine.graphics.drawSpriteTiled(Images.buttonImage, panelX, panelY + (Images.panelImage.height), 0, 0, (Images.buttonImage.width), (Images.buttonImage.height), 0, 1);
                    Engine.graphics.drawSpriteTiled(Images.buttonImage, panelX, (panelY + (Images.panelImage.height)) + (Images.buttonImage.height), 0, 0, (Images.buttonImage.width), (Images.buttonImage.height), 0, 1);
                    Engine.setFont(Engine.font, 4);
                    Engine.font.drawText(Engine.graphics, (panelX + Engine.iconA.getWidth()) + 5, panelY + (Images.panelImage.height) + ((((Images.buttonImage.height) << 1) - Engine.font.getLineHeight()) >> 1), labelText, 0, 8);
                    int teamIconY = (Game.match.scorer.battingTeam == 1) ? -3 : 0;
                    int statusY = ((Engine.screenHeight - (Engine.layout.menuTop + Engine.getFooterHeight())) + ((Images.panelImage.height) - Engine.layout.menuTop));
                    // Soft keys here show no left icon and icon 7 on the right, and commitMenu
                    // follows.
                    Engine.drawSoftKeys(-1, 7, false, Engine.graphics);
                    game.commitMenu();
                }
                break;
            case 2:
                // Phase 2 plays delivery walker track 0. When that track finishes, phase 3 begins.
                Game.match.runState(0, frameDt, clockTick);
                Game.match.viewport.stop();
                Game.match.setPlayMode(0);
                // Match state 1 sends the game to state 0. Match state 0 outside secondaryMode
                // sends it to defaultState. Phase 3 repeats this pair, and phase 5 keeps only the
                // second check.
                if (Game.match.state == 1) {
                    Game.changeState(0);
                } else if (Game.match.state == 0 && !Game.secondaryMode) {
                    Game.changeState(Game.defaultState);
                }
                if (!Engine.menuBusy) {
                    // The walker advances only when not paused but is painted every frame, so the
                    // delivery stays on screen during a pause.
                    if (!Game.paused) {
                        game.deliveryWalker.advance(clockTick, 0);
                    }
                    game.deliveryWalker.paintAt(0);
                    game.batAnimator.update(frameDt);
                    if (game.deliveryWalker.isFinished(0)) {
                        game.transitionTo(3);
                    }
                }
                game.updateScoreboard();
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                break;
            case 3:
                Game.match.runState(0, frameDt, clockTick);
                Game.match.viewport.stop();
                Game.match.setPlayMode(0);
                if (Game.match.state == 1) {
                    Game.changeState(0);
                } else if (Game.match.state == 0 && !Game.secondaryMode) {
                    Game.changeState(Game.defaultState);
                }
                if (!Engine.menuBusy) {
                    // ev becomes the current bowler's bowling skill, which sets how far
                    // ballCounter climbs before it wraps.
                    int ev = 0;
                    if (!Game.paused) {
                        game.deliveryWalker.advance(clockTick, 1);
                    }
                    game.deliveryWalker.paintAt(1);
                    if (!Game.paused) {
                        if (game.deliveryWalker.isFinished(1)) {
                            // Each finish of track 1 increments ballCounter, which wraps to 0 once
                            // it exceeds 4 - skill. For skill 1 the values run 1, 2, 3, 0, 1. For
                            // skill 4 every increment is reset to 0.
                            Game.ballCounter++;
                            ev = Engine.cardSet.slots[game.engine.getTeamIndex(1, Game.match.state)].players[CricketMatch.profile.entries[CricketMatch.profile.currentEntry].playerIndex].bowlingSkill;
                            if (Game.ballCounter > 4 - ev) {
                                Game.ballCounter = 0;
                            }
                            // Track 1 is restarted at the last touch coordinates, so it repeats
                            // for as long as this phase lasts.
                            game.deliveryWalker.restartWalker(1, 0, game.touch.x, game.touch.y);
                        }
                        if (game.deliveryWalker.isActive() && Game.match.getState() == 0) {
                            // When the counter equals aimStopCount, the walker is frozen and phase
                            // 4 is scheduled half a second later. For example, delta 3.2 sets the
                            // threshold to 3.7, and the check below moves on once delta reaches
                            // 3.7. Freezing the walker makes the scheduling happen once.
                            if (Game.ballCounter == game.aimStopCount) {
                                game.nextTimeThreshold = 0.5F + delta;
                                game.deliveryWalker.setActive(false);
                            }
                        }
                        // This runs every unpaused frame against whatever threshold is stored,
                        // including one left from an earlier phase.
                        if (delta >= game.nextTimeThreshold) {
                            game.transitionTo(4);
                        }
                    }
                    game.batAnimator.update(frameDt);
                }
                game.updateScoreboard();
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                break;
            case 4:
                Game.match.runState(0, frameDt, clockTick);
                Game.match.viewport.stop();
                Game.match.setPlayMode(0);
                if (Game.match.state == 1) {
                    Game.changeState(0);
                }
                if (Game.match.state == 0 && !Game.secondaryMode) {
                    Game.changeState(Game.defaultState);
                }
                if (!Engine.menuBusy) {
                    // Unlike phases 2 and 3, track 2 is advanced even while paused, when clockTick
                    // is 0.
                    game.deliveryWalker.advance(clockTick, 2);
                    game.deliveryWalker.paintAt(2);
                    game.updateTrajectoryArea();
                    if (!Game.paused) {
                        if (game.deliveryWalker.isFinished(2)) {
                            game.deliveryWalker.restartWalker(2, 0, game.touch.x, game.touch.y);
                        }
                        if (game.deliveryWalker.isActive() && Game.match.getState() == 0) {
                            // Here the stop condition is track 2's current value reaching
                            // aimStopFrame rather than a ball count. Phase 5 is then scheduled
                            // half a second later in the same way.
                            if (game.deliveryWalker.getCurrent(2) == game.aimStopFrame) {
                                game.nextTimeThreshold = 0.5F + delta;
                                game.deliveryWalker.setActive(false);
                            }
                        }
                        if (delta >= game.nextTimeThreshold) {
                            game.transitionTo(5);
                        }
                    }
                    game.batAnimator.update(frameDt);
                }
                game.updateScoreboard();
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                break;
            case 5:
                Game.match.runState(0, frameDt, clockTick);
                Game.match.viewport.stop();
                Game.match.setPlayMode(0);
                if (Game.match.state == 0 && !Game.secondaryMode) {
                    Game.changeState(Game.defaultState);
                }
                if (!Engine.menuBusy) {
                    // Track 2 is painted here but no longer advanced.
                    game.deliveryWalker.paintAt(2);
                    game.updateTrajectoryArea();
                    // Once the batsman's state is 0, the scorer animation is switched on every
                    // frame, and phase 6 follows as soon as the scorer reports in play.
                    if (Game.match.batsman.getState() == 0) {
                        Game.match.scorer.animation.setActive(true);
                        if (Game.match.scorer.isInPlay()) {
                            game.transitionTo(6);
                        }
                    }
                }
                game.updateScoreboard();
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                break;
            case 6:
                // Phase 6 follows the struck ball. menuId may collect 11 or 7 below, and it is
                // used only near the end of this case, after scoring has been recorded.
                menuId = -1;
                if (game.inPlay) {
                    // A started shot outside zone 7 ends once the stroke is finished and the ball
                    // has left pitchRect or landed. Batting then stops, the ball box is set,
                    // inPlay goes false, and the field, subsystems 3 and 4 and the paths are
                    // rebuilt with ballInFlight set.
                    if (Game.match.isShotStarted() && Game.match.getSelectedZone() != 7) {
                        if (Game.match.isStrokeFinished() && (Game.match.isOutsideRect(game.pitchRect) || game.ball.hasLanded())) {
                            game.stopBatting();
                            game.ball.setBox(2, 2, 1, 1);
                            game.inPlay = false;
                            game.commitMenu();
                            game.prepareField();
                            Game.match.resetSubsystem(3);
                            Game.match.resetSubsystem(4);
                            Game.match.buildPaths();
                            Game.match.ballInFlight = true;
                        }
                    } else if ((CricketMatch.strokeLocked || Game.match.getSelectedZone() == 7) && game.ball.hasLanded()
                            || Game.match.ballAtLineFour && Game.match.keeper.fired) {
                        // Otherwise the ball settles in either of two cases: a locked stroke or
                        // zone 7 with a landed ball, or the ball at line four after the keeper
                        // fired. A scorer that is not ready then gets 0 runs, and a ready scorer
                        // whose isOver is true queues menu 11.
                        if (!Game.match.scorer.isReady()) {
                            Game.match.scorer.setRuns(0);
                        } else if (Game.match.scorer.isOver()) {
                            menuId = 11;
                        }
                    }
                }
                // The ball moves only when no menu is busy, the game is not paused and the ball is
                // active.
                if (!Engine.menuBusy && !Game.paused && game.ball.isActive()) {
                    game.ball.update(frameDt);
                }
                if (game.inPlay) {
                    // In secondaryMode, while the match and batsman are in state 0 and running is
                    // allowed, fieldNear is set from zoneDelta. A value above nearThreshold leaves
                    // it unchanged. A value from -farThreshold (exclusive) up to nearThreshold
                    // turns it on. A value at or below -farThreshold turns it off.
                    if (Game.secondaryMode && Game.match.getState() == 0 && Game.match.batsman.getState() == 0 && Game.match.scorer.canRun) {
                        float nearThreshold = 2.0f;
                        // Slower balls narrow the near window: speed below 5 gives 0.5, below 8
                        // gives 1.0, and anything faster keeps 2.0.
                        if (CricketMatch.ball.getSpeed() < 5.0f) {
                            nearThreshold = 0.5f;
                        } else if (CricketMatch.ball.getSpeed() < 8.0f) {
                            nearThreshold = 1.0f;
                        }
                        // zoneDelta is the selected candidate's time minus the ball's x position.
                        // For example, 12.0 - 11.2 = 0.8 falls inside a 1.0 window, so fieldNear
                        // turns on.
                        float zoneDelta = Game.match.selectedCandidate.time - CricketMatch.ball.getPosition().x;
                        if (zoneDelta <= nearThreshold) {
                            Game.fieldNear = true;
                        }
                        // farThreshold grows with the bowling team's average sample (integer
                        // division): 9 or more gives 3.0, 7 or 8 gives 2.5, else 2.0. For example,
                        // samples 8, 9 and 10 sum to 27, average 9, giving 3.0. The sample array's
                        // length is the divisor, so it must not be empty.
                        float farThreshold = 2.0f;
                        int zoneSum = MenuScreen.samples[Engine.bowlingTeam].length - 1;
                        int zoneTotal = 0;
                        while (zoneSum >= 0) {
                            zoneTotal += MenuScreen.samples[Engine.bowlingTeam][zoneSum];
                            zoneSum--;
                        }
                        int zoneAvg = zoneTotal / MenuScreen.samples[Engine.bowlingTeam].length;
                        if (zoneAvg >= 9) {
                            farThreshold = 3.0f;
                        } else if (zoneAvg >= 7) {
                            farThreshold = 2.5f;
                        }
                        if (zoneDelta <= -farThreshold) {
                            Game.fieldNear = false;
                        }
                    }
                    // The match runs only when no menu is busy. A pending mode with exactly one
                    // pending ball (count above 0 and below 2) in match state 1 opens menu 30,
                    // passing false as the second argument.
                    if (!Engine.menuBusy) {
                        Game.match.runState(0, frameDt, clockTick);
                        if (Game.match.scorer.pendingMode && Game.match.scorer.pendingBallCount > 0 && Game.match.scorer.pendingBallCount < 2 && Game.match.state == 1) {
                            game.openMenu(30, false);
                        }
                    }
                    if (!Game.paused) {
                        // With no active scorer slot, copy is called on track 2's position point
                        // with the viewport delta, and the point is set back as the track's
                        // offset.
                        if (Game.match.scorer.getActiveSlot() == -1) {
                            Point batPos = game.deliveryWalker.getPosition(2);
                            batPos.copy(Game.match.viewport.delta);
                            game.deliveryWalker.setOffsetPoint(2, batPos);
                        } else {
                            // Otherwise the point moves 4 left each unpaused frame while x plus
                            // the current node's width is at least 0. For example, x -10 and width
                            // 12 give 2, so x becomes -14; then -2 is below 0 and it stops.
                            Rectangle batRect = game.deliveryWalker.getNode(2, game.deliveryWalker.getCurrent(2));
                            Point batPos = game.deliveryWalker.getPosition(2);
                            int batRight = batPos.x;
                            if (batRect.width + batRight >= 0) {
                                batPos.x -= 4;
                                game.deliveryWalker.setOffsetPoint(2, batPos);
                            }
                        }
                    }
                    game.setPlayMode(0);
                    // While fieldNear is set, its text is drawn at the left edge, a little above
                    // mid-screen.
                    if (Game.fieldNear) {
                        Engine.setFont(Engine.font, 4);
                        Engine.font.drawText(Engine.graphics, 0, (Engine.screenHeight >> 1) - Engine.layout.textOffset - 5, Engine.texts[123].getBytes(), 0, 32);
                    }
                } else {
                    // With the ball no longer in play, fieldNear is cleared. While no menu is
                    // busy, the ball is reset and the match runs in mode 1 every frame. Once the
                    // scorer is ready, menu 7 is queued.
                    Game.fieldNear = false;
                    if (!Engine.menuBusy) {
                        game.resetBall();
                        Game.match.runState(1, frameDt, clockTick);
                    }
                    game.setPlayMode(1);
                    if (Game.match.scorer.isReady()) {
                        menuId = 7;
                    }
                }
                // While in play with the match in state 0, the game goes to state 0 in
                // secondaryMode and to defaultState otherwise.
                if (Game.match.state == 0 && game.inPlay) {
                    if (Game.secondaryMode) {
                        Game.changeState(0);
                    } else {
                        Game.changeState(Game.defaultState);
                    }
                }
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                // A ready scorer's ball is recorded in three steps: the recorder takes the runs
                // and slots, the scorer commits, then the recorder stores the slots as pending.
                // Those fields are read again after commit, so the pending call gets whatever
                // commit left in them.
                if (Game.match.scorer.isReady()) {
                    Game.recorder.update(Game.match.scorer.ballRuns, Game.match.scorer.currentSlot, Game.match.scorer.targetSlot, Game.match.scorer.bowlerIdx);
                    Game.match.scorer.commit();
                    Game.recorder.setPending(Game.match.scorer.currentSlot, Game.match.scorer.targetSlot, Game.match.scorer.bowlerIdx);
                }
                if (Game.match.scorer.canRun) {
                    game.showRunPrompt();
                }
                // The queued id reaches transitionTo only now, after the ball has been recorded
                // and the run prompt shown.
                if (menuId != -1) {
                    game.transitionTo(menuId);
                }
                game.updateScoreboard();
                game.refreshHud();
                // A hint line is shown when the hint flag, a free hit, a wide or a no-ball is set,
                // checked in that order. It blinks: drawn while hintTimer is at most 300 ms,
                // hidden from there until 500 ms, and then the timer restarts from 0.
                if (game.hintSuppressed || Game.match.scorer.freeHit || Game.match.scorer.noBall || Game.match.scorer.wideBall) {
                    game.hintTimer += clockTick;
                    String hintStr = "";
                    if (game.hintSuppressed) {
                        hintStr = "Tap on screen to run";
                    } else if (Game.match.scorer.freeHit) {
                        hintStr += Engine.texts[157];
                    } else if (Game.match.scorer.wideBall) {
                        hintStr += Engine.texts[148];
                    } else if (Game.match.scorer.noBall) {
                        hintStr += Engine.texts[149];
                    } else {
                        hintStr += "Tap on screen to run";
                    }
                    // hintX right-aligns the text with one trailing space of margin. It is
                    // measured with 4, the same style later passed to setFont, e.g. screen 480
                    // minus a 150-wide text gives x 330.
                    int hintX = ((Engine.screenWidth) - Engine.font.measureLineWidth((hintStr + " ").getBytes(), 4));
                    if (Game.match.scorer.battingTeam == Engine.teamHuman) {
                        hintStr = hintStr;
                    }
                    if (!game.inPlay) {
                        hintStr = hintStr;
                    }
                    // Drawing needs the ball in play or the hint flag. The timer still advances
                    // and wraps either way.
                    if (game.hintTimer <= 300L) {
                        if (game.inPlay || game.hintSuppressed) {
                            Engine.setFont(Engine.font, 4);
                            Engine.font.drawText(Engine.graphics, hintX, 5, hintStr.getBytes(), 0, 8);
                        }
                    } else if (game.hintTimer >= 500L) {
                        game.hintTimer = 0L;
                    }
                    hintStr = null;
                }
                break;
            case 7:
                // Phase 7 works only while the ball is not in play. On its first frame (field
                // walker inactive), the walker is switched on and the focus track's offset is set
                // from its position after copy with focusPoint. The two println calls write that
                // position to standard output.
                game.hintSuppressed = false;
                if (!game.inPlay) {
                    if (!game.fieldWalker.isActive()) {
                        game.fieldWalker.setActive(true);
                        CricketMatch.scrollOffset.copy(game.focusPoint);
                        Point _offset = game.fieldWalker.getPosition(game.focusIndex);
                        _offset.copy(game.focusPoint);
                        game.fieldWalker.setOffset(game.focusIndex, (_offset.x), (_offset.y));
                        System.out.println("pos.x " + _offset.x);
                        System.out.println("pos.y " + _offset.y);
                    }
                    // Each frame the match runs in mode 1, the camera follows, physics and effects
                    // step, and the banner and overlay are drawn.
                    Game.match.runState(1, frameDt, clockTick);
                    game.updateCamera();
                    Game.match.setPlayMode(1);
                    if (!Game.paused) {
                        game.updatePhysics(clockTick);
                    }
                    game.tickEffects();
                    // The banner is centred horizontally by shifting it left by half its excess
                    // width, e.g. 600 wide on a 480 screen gives x -60. It sits flush with the
                    // bottom edge.
                    Engine.graphics.drawSpriteTiled(game.bannerImage, -((game.bannerImage.width - Engine.screenWidth) >> 1), Engine.screenHeight - (game.bannerImage.getHeight()), 0, 0, (game.bannerImage.getWidth()), (game.bannerImage.getHeight()), 0, 1);
                    game.updateOverlay(clockTick);
                    if (game.fieldWalker.isActive()) {
                        if (!Game.paused) {
                            game.fieldWalker.advance(clockTick, game.focusIndex);
                        }
                        // When the focus track finishes, both field walkers stop and stop
                        // repainting, and phase 11 follows. The track is still painted this frame.
                        if (game.fieldWalker.isFinished(game.focusIndex)) {
                            game.fieldWalker.setActive(false);
                            game.fieldWalker.setRepaint(false);
                            game.secondaryFieldWalker.setRepaint(false);
                            game.secondaryFieldWalker.setActive(false);
                            game.transitionTo(11);
                        }
                        game.fieldWalker.paintAt(game.focusIndex);
                        // The dialog advances only while not paused and only when scorer input
                        // 512, 4, 8 or 256 is set.
                        if (!Game.paused && (Game.match.scorer.isInputSet(512) || Game.match.scorer.isInputSet(4) || Game.match.scorer.isInputSet(8) || Game.match.scorer.isInputSet(256))) {
                            game.updateDialog(clockTick);
                        }
                    }
                }
                break;
            case 8:
                // Phase 8 keeps the field updating and waits. Once canAdvance is set and delta
                // reaches 1.0, the overlay closes and the next step follows from the scorer's
                // input bits.
                game.hintSuppressed = false;
                game.hintTimer += clockTick;
                if (game.inPlay) {
                    Game.match.viewport.stop();
                    Game.match.setPlayMode(0);
                } else {
                    game.updateCamera();
                    Game.match.setPlayMode(1);
                }
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                game.tickOverlay();
                game.refreshHud();
                if (game.canAdvance) {
                    if (delta >= 1.0F) {
                        game.closeOverlay();
                        // Input 4096 opens the scoreboard's result menu in game mode 2, or menu 2
                        // otherwise. Input 1024 or 2048 stops audio and returns to phase 0 in game
                        // mode 2, or else clears menuPending and opens menu 20. Anything else
                        // returns to phase 0.
                        if (Game.match.scorer.isInputSet(4096)) {
                            game.skipTransition = false;
                            game.openMenu(Engine.gameMode == 2 ? Engine.scoreboard.resultMenu() : 2, true);
                        } else if (Game.match.scorer.isInputSet(1024) || Game.match.scorer.isInputSet(2048)) {
                            if (Engine.gameMode == 2) {
                                game.stopAudio();
                                game.transitionTo(0);
                            } else {
                                game.menuPending = false;
                                game.openMenu(20, true);
                            }
                        } else {
                            game.transitionTo(0);
                        }
                    }
                }
                break;
            case 10:
                // Phase 10 sets font style 6 and hands the frame to updateGame.
                Engine.setFont(Engine.font, 6, -1);
                game.updateGame(frameDt, clockTick);
                break;
            case 11:
                // Phase 11 plays result walker items one after another. pendingIdx is the playing
                // item and nextIdx an optional queued one; when the last one finishes, phase 8 or
                // menu 21 follows.
                if (game.inPlay) {
                    game.setPlayMode(0);
                } else {
                    game.setPlayMode(1);
                    game.refreshHud();
                }
                if (!Game.paused) {
                    game.updatePhysics(clockTick);
                }
                game.tickEffects();
                // In game mode 2 the walker is skipped, and every unpaused frame decides at once:
                // phase 8 when neither an index is selected nor a scorer slot is active, else menu
                // 21.
                if (Engine.gameMode == 2) {
                    if (!Game.paused) {
                        if (game.selectedIdx == -1 && Game.match.scorer.getActiveSlot() == -1) {
                            game.transitionTo(8);
                        } else {
                            game.openMenu(21, true);
                        }
                    }
                    break;
                }
                // pendingIdx -1 means nothing is queued to play, so the case ends here and waits.
                if (game.pendingIdx == -1) {
                    break;
                }
                if (!Game.paused) {
                    game.resultWalker.advance(clockTick, game.pendingIdx);
                }
                game.resultWalker.paintAt(game.pendingIdx);
                game.resultWalker.setRepaint(true);
                game.resultWalker.setActive(true);
                boolean heavyDone = false;
                // On finish, a queued nextIdx becomes the playing item and is selected, and
                // nextIdx is cleared so it plays once. For example, pendingIdx 2 with nextIdx 5
                // plays 2, then 5, then finishes. The sequence is done only when nothing is
                // queued.
                if (game.resultWalker.isFinished(game.pendingIdx)) {
                    if (game.nextIdx != -1) {
                        game.pendingIdx = game.nextIdx;
                        game.nextIdx = -1;
                        game.selectItem(game.pendingIdx);
                    } else {
                        heavyDone = true;
                    }
                }
                if (!Game.paused && heavyDone) {
                    if (game.selectedIdx == -1 && Game.match.scorer.getActiveSlot() == -1) {
                        game.transitionTo(8);
                    } else {
                        game.openMenu(21, true);
                    }
                }
                break;
            default:
                break;
        }
        // The clock is advanced here when the game is paused but a menu is open.
        if (!clockUpdated && Game.paused && Game.currentMenu != -1) {
            Engine.timer.update();
            // Only frameDt and clockTick are refreshed here. delta stays 0, and the menu 10 and 20
            // checks below read the timer directly.
            frameDt = Engine.timer.getDeltaSeconds();
            clockTick = Engine.timer.getDeltaMillis();
        }
        // An open menu replaces the soft-key bar. Menus 15 and 16 run the toss animation, menus
        // 32, 17, 18, 14, 10, 2, 3 and 4 have their own handling, and the rest draw through
        // Game.menu.
        if (Game.currentMenu != -1) {
            if (Game.currentMenu != 15 && Game.currentMenu != 16) {
                if (Game.currentMenu == 32) {
                    game.paintCareerMenu();
                } else if (Game.currentMenu == 17) {
                    game.updateMenuFrame(frameDt, clockTick);
                    if (Engine.gameMode == 2) {
                        Engine.scoreboard.blinkRole();
                    }
                } else if (Game.currentMenu == 18) {
                    Engine.resetCanvas();
                    game.clearSession();
                    Engine.font.drawText(Engine.graphics, Engine.layout.menuX, Engine.layout.menuY, Engine.texts[95].getBytes(), 0, 8);
                    Engine.drawSoftKeys(2, -1, false, Engine.graphics);
                } else if (Game.currentMenu == 14) {
                    game.updateTime(clockTick);
                } else if (Game.currentMenu == 10) {
                    game.canvas.inputBlocked = true;
                    // Menu 10 blocks input and closes itself once 0.5 s have elapsed on the timer
                    // that showMenu(10) reset. It then calls notifyChange(1, true).
                    if (Engine.timer.getElapsedSeconds() >= 0.5F) {
                        Game.currentMenu = -1;
                        game.returnMenuId = -1;
                        game.notifyChange(1, true);
                    }
                } else if (Game.currentMenu == 2) {
                    game.paintStartPage();
                } else if (Game.currentMenu == 3) {
                    game.paintMiddlePage();
                } else if (Game.currentMenu == 4) {
                    game.paintLastPage();
                } else {
                    // Menus 12 and 13 keep the camera moving behind them, but only in demo mode.
                    if ((Game.currentMenu == 12 || Game.currentMenu == 13) && Game.demoMode) {
                        game.updateCamera();
                    }
                    // panelTop places the panel image directly above the menu bounds. It is drawn
                    // only for menu 21, before the menu, so the menu paints over it.
                    int panelTop = (Game.menu.getBounds().y - (Images.panelImage.height));
                    if (Game.currentMenu == 21) {
                        Engine.graphics.drawSpriteTiled(Images.panelImage, (((Engine.screenWidth - (Images.panelImage.width)) >> 1)), panelTop, 0, 0, (Images.panelImage.width), (Images.panelImage.height), 0, 1);
                    }
                    Game.menu.draw(Game.currentMenu, clockTick, false);
                    if (Game.currentMenu == 5) {
                        Rectangle menuBounds = Game.menu.getBounds();
                        // For menu 5, the ticker is centred on the HUD image's width, half a line
                        // below the menu's top.
                        int tickerX = ((Engine.screenWidth - (Game.match.hudImage.getWidth())) >> 1);
                        int tickerY = menuBounds.y + (Engine.font.getLineHeight() >> 1);
                        game.placeTicker(tickerX, tickerY);
                    } else if (Game.currentMenu == 21) {
                        game.updateLongMenu(clockTick);
                    }
                }
            } else {
                // Toss animation: while pagesVisible is set, the hand and coin tracks advance.
                // Once the hand track finishes, the win or lose track advances according to
                // tossWon. showMenu(15) restarts all of these tracks and clears pagesVisible.
                if (game.pagesVisible) {
                    game.pageWalker.advance(clockTick, game.tossHandIndex);
                    game.pageWalker.advance(clockTick, game.tossCoinIndex);
                }
                if (game.pageWalker.isFinished(game.tossHandIndex)) {
                    if (game.tossWon) {
                        game.pageWalker.advance(clockTick, game.tossWinIndex);
                    } else {
                        game.pageWalker.advance(clockTick, game.tossLoseIndex);
                    }
                }
                game.updateMenuPanel(clockTick);
            }
        } else if (Game.state != 0) {
            // With no menu open, outside phase 0, the ticker scrolls only during an unpaused,
            // started round, and never in phases 7 and 10.
            if (!Game.paused && Game.roundStarted && Game.state != 10 && Game.state != 7) {
                Engine.ticker.update(clockTick);
            }
            // With no left icon (and outside phase 10), an area the size of zoneImage at the
            // bottom-left is filled with the corner-pixel colour, and the zone image or its
            // alternate is drawn over it. The right icon becomes 6 only while a menu is busy in a
            // started round.
            if (game.leftKeyIcon == -1 && Game.state != 10) {
                Engine.graphics.drawRect(0, (Engine.screenHeight - (game.engine.zoneImage.height)), (game.engine.zoneImage.width), (game.engine.zoneImage.height), 0xff000000, true);
                if (Engine.altZone) {
                    Engine.graphics.drawSpriteTiled(game.engine.zoneImageAlt, 0, (Engine.screenHeight - (game.engine.zoneImageAlt.getHeight())), 0, 0, (game.engine.zoneImageAlt.getWidth()), (game.engine.zoneImageAlt.getHeight()), 0, 1);
                } else {
                    Engine.graphics.drawSpriteTiled(game.engine.zoneImage, 0, (Engine.screenHeight - (game.engine.zoneImage.getHeight())), 0, 0, (game.engine.zoneImage.getWidth()), (game.engine.zoneImage.getHeight()), 0, 1);
                }
                if (Engine.menuBusy && Game.roundStarted) {
                    game.rightKeyIcon = 6;
                } else {
                    game.rightKeyIcon = -1;
                }
            }
            if (Game.currentMenu == 3 || Game.currentMenu == 2 || Game.currentMenu == 4) {
                game.leftKeyIcon = -1;
                game.rightKeyIcon = 6;
            }
            Engine.drawSoftKeys(game.leftKeyIcon, game.rightKeyIcon, false, Engine.graphics);
        }
        // Menu 20 with menuPending opens its target 0 once the timer reaches 2 s. Menu 15 opens
        // its target 0 as soon as the hand or coin track finishes. In both, the second argument is
        // true only when the target differs from the current menu.
        if (Game.currentMenu == 20 && game.menuPending) {
            if (Engine.timer.getElapsedSeconds() >= 2.0F && Game.menu.hasTarget(Game.currentMenu, 0)) {
                int targetMenu = Game.menu.getTarget(Game.currentMenu, 0);
                boolean isNew = targetMenu != Game.currentMenu;
                game.openMenu(targetMenu, isNew);
            }
        } else if (Game.currentMenu == 15 && (game.pageWalker.isFinished(game.tossHandIndex) || game.pageWalker.isFinished(game.tossCoinIndex)) && Game.menu.hasTarget(Game.currentMenu, 0)) {
            int targetMenu = Game.menu.getTarget(Game.currentMenu, 0);
            boolean isNew = targetMenu != Game.currentMenu;
            game.openMenu(targetMenu, isNew);
        }
        // Menu 23 paints the score overlay for the bowling team. It shows icon 6 on the right, or
        // icon 2 on the left when opened from the result.
        if (Game.currentMenu == 23) {
            game.scoreOverlay.paint(Game.match.scorer.bowlingTeam);
            if (!game.openedFromResult) {
                Engine.drawSoftKeys(-1, 6, false, Engine.graphics);
            } else {
                Engine.drawSoftKeys(2, -1, false, Engine.graphics);
            }
        }
    }

    /**
     * Switches to newMenu. An id below 0 or at or beyond the page count closes the menu and clears
     * the return id and cursor. Otherwise the previous id is saved, the menu is restyled, and the
     * per-id case fills it. onMenuShown runs at the end for every id except 9.
     */
    public void showMenu(int newMenu, boolean resetPage) {
        // panelX centres iconImage on the screen, e.g. (480 - 200) >> 1 = 140. It is the x of
        // every item touch region added below.
        int panelX = (Engine.screenWidth - (Images.iconImage.width)) >> 1;
        if (newMenu == -1 || newMenu < 0 || newMenu >= Game.menu.pageCount) {
            Game.currentMenu = -1;
            game.returnMenuId = -1;
            game.menuCursor = 0;
            return;
        }
        // Menu 0 cannot open in phase 0 or 10. The call returns before anything changes, so
        // lastMenuId and returnMenuId keep their values.
        if (newMenu == 0 && (Game.state == 0 || Game.state == 10)) {
            return;
        }
        game.lastMenuId = Game.currentMenu;
        // returnMenuId changes only when switching to a different id, so reopening the same menu
        // keeps the way back. For example, 8 then 2 then 2 leaves returnMenuId at 8 while
        // lastMenuId becomes 2.
        if (newMenu != Game.currentMenu) {
            game.returnMenuId = Game.currentMenu;
        }
        SoundManager.lastTrack = -1;
        Game.currentMenu = newMenu;
        Engine.resetFont(Engine.font);
        Engine.resetFontHolder(Engine.fontHolder);
        Game.menu.setColumns(1);
        Game.menu.setAlign(0);
        Game.menu.setStyle((byte) 1, (byte) 0, (byte) 0);
        Game.menu.setColors(-2241903, -1, -1709845, -1, -16777216, -16777216);
        // resetPage resets only the target page's own state. Cases 13 and 16 also use it to decide
        // whether to draw new random values.
        if (resetPage) {
            Game.menu.pages[newMenu].reset();
        }
        Game.setMenuActive(true);
        // Five items is the default that the list menus below replace with their own count.
        Game.menu.setItemCount(5, false);
        System.out.println(("curr_menu : ") + newMenu);
        // Menus 2, 3, 4 and 15 to 17 use menu mode 1 and all others mode 2. onPauseChanged picks
        // the mode from the same list.
        if (newMenu == 2 || newMenu == 3 || newMenu == 4 || newMenu == 15 || newMenu == 16 || newMenu == 17) {
            Engine.setMenuMode(1);
        } else {
            Engine.setMenuMode(2);
        }
        boolean menuPanelShown = false;
        switch (newMenu) {
            case 0: {
                // Menu 0 is the in-game menu. Audio pauses, and the item list depends on whether
                // the match is in state 1. A hidden entry gets -1 in both items and labels and is
                // counted, and only setItemCount receives the reduced number.
                Engine.menuBusy = false;
                if (game.engine != null && game.engine.sound != null) {
                    game.engine.sound.pauseAll();
                }
                Game.setMenuActive(true);
                if (Game.match.getState() == 1) {
                    int[] items = {83, 89, 74, 110, 85, 75, 90};
                    int[] labels = {9, 5, 6, 26, 8, 11, 7};
                    int itemCount = 0;
                    // Outside phases 1 to 4, the second and third entries are hidden, the fifth
                    // too when the ball is not in play, and the fourth in phase 7 with input 2048
                    // or 4096.
                    switch (Game.state) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            break;
                        default:
                            // Each hide first checks that the entry is still visible, so an entry
                            // hidden by several rules is counted once.
                            if (items[1] != -1) {
                                items[1] = -1;
                                labels[1] = -1;
                                itemCount++;
                            }
                            if (items[2] != -1) {
                                items[2] = -1;
                                labels[2] = -1;
                                itemCount++;
                            }
                            if (!game.inPlay && items[4] != -1) {
                                items[4] = -1;
                                labels[4] = -1;
                                itemCount++;
                            }
                            if (Game.state == 7 && (Game.match.scorer.isInputSet(2048) || Game.match.scorer.isInputSet(4096)) && items[3] != -1) {
                                items[3] = -1;
                                labels[3] = -1;
                                itemCount++;
                            }
                            break;
                    }
                    // Game mode 2 also hides the fourth and fifth entries. For example, outside
                    // phases 1 to 4 with the ball not in play, the switch hides entries 2, 3 and 5
                    // and this check adds 4, so itemCount is 4 and 3 entries remain.
                    if (Engine.gameMode == 2) {
                        if (items[3] != -1) {
                            items[3] = -1;
                            labels[3] = -1;
                            itemCount++;
                        }
                        if (items[4] != -1) {
                            items[4] = -1;
                            labels[4] = -1;
                            itemCount++;
                        }
                    }
                    // On a free hit, the third entry is also hidden when no free-hit batter is
                    // recorded or that batter is the current slot.
                    if (Game.match.scorer.freeHit) {
                        if (Game.recorder.freeHitBatter == -1 || Game.recorder.freeHitBatter == Game.recorder.log.currentSlot) {
                            if (items[2] != -1) {
                                items[2] = -1;
                                labels[2] = -1;
                                itemCount++;
                            }
                        }
                    }
                    // visibleCount is the full array length, 7. configure, setItems,
                    // options.capacity and the touch-region loop therefore cover every slot,
                    // hidden ones included.
                    int visibleCount = items.length;
                    Game.menu.clearItems();
                    Game.menu.setItemCount(visibleCount - itemCount, false);
                    Game.menu.configure(newMenu, items, labels, 84, -1, visibleCount, -1, -1, -1, -1);
                    Game.menu.setItems(newMenu, items, visibleCount);
                    game.options.capacity = visibleCount;
                    game.clearTouchRegions();
                    int dI = 0;
                    while (dI < visibleCount) {
                        game.setItem(dI, panelX, Game.menu.cells[dI].y, Images.buttonImage.width, Images.buttonImage.height, 27);
                        dI++;
                    }
                    game.count = visibleCount;
                    Game.menu.setScrollLimit(Game.menu.getBounds().height);
                } else {
                    // This six-entry list is used when the match is not in state 1. In game mode 1
                    // with subMode 0, the second entry starts hidden. It is shown when fewer overs
                    // than tenthOfOvers have been bowled, or when the chasing side's score plus
                    // maxRemainingRuns is at most the setting side's score.
                    int[] items = {83, 110, 74, 85, 75, 90};
                    int[] labels = {9, 26, 6, 8, 11, 7};
                    int[] visibleItems = {83, -1, 74, 85, 75, 90};
                    int[] visibleLabels = {9, -1, 6, 8, 11, 7};
                    int hiddenCount = 0;
                    // tenthOfOvers is a tenth of overLimit, truncated: 20 gives 2, 15 gives 1.
                    int tenthOfOvers = (int) (Engine.overLimit / 100.0f * 10.0f);
                    if (Engine.subMode != 0 || Engine.gameMode != 1) {
                        visibleItems = items;
                        visibleLabels = labels;
                    } else if (Game.match.scorer.overs < tenthOfOvers || Game.match.scorer.getScore(Game.match.scorer.chasingSide) + Game.match.scorer.maxRemainingRuns() <= Game.match.scorer.getScore(Game.match.scorer.settingSide)) {
                        visibleItems = items;
                        visibleLabels = labels;
                    }
                    // The third entry is hidden when the ball is not in play. The second is hidden
                    // in phase 7 with input 2048 or 4096, and game mode 2 hides both the second
                    // and third.
                    if (!game.inPlay && visibleItems[2] != -1) {
                        visibleItems[2] = -1;
                        visibleLabels[2] = -1;
                        hiddenCount++;
                    }
                    if (Game.state == 7 && (Game.match.scorer.isInputSet(2048) || Game.match.scorer.isInputSet(4096))) {
                        if (visibleItems[1] != -1) {
                            visibleItems[1] = -1;
                            visibleLabels[1] = -1;
                            hiddenCount++;
                        }
                    }
                    if (Engine.gameMode == 2) {
                        if (visibleItems[1] != -1) {
                            visibleItems[1] = -1;
                            visibleLabels[1] = -1;
                            hiddenCount++;
                        }
                        if (visibleItems[2] != -1) {
                            visibleItems[2] = -1;
                            visibleLabels[2] = -1;
                            hiddenCount++;
                        }
                    }
                    int visibleCount = visibleItems.length;
                    Game.menu.setItemCount(visibleCount - hiddenCount, false);
                    Game.menu.configure(newMenu, visibleItems, visibleLabels, 84, -1, visibleCount, -1, -1, -1, -1);
                    Game.menu.setItems(newMenu, visibleItems, visibleCount);
                    game.options.capacity = visibleCount;
                    game.clearTouchRegions();
                    int dI = 0;
                    while (dI < visibleCount) {
                        game.setItem(dI, panelX, Game.menu.cells[dI].y, Images.buttonImage.width, Images.buttonImage.height, 27);
                        dI++;
                    }
                    game.count = visibleCount;
                    Game.menu.setScrollLimit(Game.menu.getBounds().height);
                }
                game.scoreOverlay.hideOverlay();
                break;
            }
            case 1: {
                // Menu 1 lists players from the recorder log in index order from 0, since dJ =
                // entryCount - 1 - dI. It keeps entries that have a player, are not the current
                // entry, and are below maxOvers. Each kept player's name bytes, followed by the
                // suffix bytes, become one row.
                game.openedFromResult = false;
                // Rows are never added for the current entry, so entryCount - 1 slots are
                // allocated; any slots left unused stay null.
                byte[][] tempBuffer = new byte[(Game.recorder.log.entryCount - 1)][];
                // maxOvers is overLimit * 2 / 10 in integer arithmetic, e.g. 20 gives 4. In game
                // mode 1 with subMode 0 it is half of roundLimit instead, e.g. 100 >> 1 = 50.
                int maxOvers = Engine.overLimit * 2 / 10;
                if (Engine.subMode == 0 && Engine.gameMode == 1) {
                    maxOvers = Engine.roundLimit >> 1;
                }
                int shown = 0;
                int dI = Game.recorder.log.entryCount - 1;
                while (dI >= 0) {
                    int dJ = Game.recorder.log.entryCount - 1 - dI;
                    // An entry's overs are balls / ballsPerOver, e.g. 23 balls at 6 per over gives
                    // 3, which is below 4, so the player is listed.
                    if (Game.recorder.log.entries[dJ].playerIndex != -1 && dJ != Game.recorder.log.currentEntry
                            && Game.recorder.log.entries[dJ].balls / Game.match.scorer.ballsPerOver < maxOvers) {
                        String statSuffix = "";
                        if (Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].hasFlag(16)) {
                            statSuffix = statSuffix + "";
                        }
                        if (Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].hasFlag(256)) {
                            statSuffix = statSuffix + "";
                        } else if (Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].hasFlag(128)) {
                            statSuffix = statSuffix + "";
                        } else if (Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].hasFlag(512)) {
                            statSuffix = statSuffix + "";
                        } else if (Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].hasFlag(1024)) {
                            statSuffix = statSuffix + "";
                        }
                        byte[] nameBuffer = statSuffix.getBytes();
                        // Each row array is sized for the player's name plus the suffix, and the
                        // two are copied in back to back using fieldOff.
                        tempBuffer[shown] = new byte[Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].name.length + nameBuffer.length];
                        int fieldOff = 0;
                        game.engine.copyBytes(tempBuffer[shown], Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].name, fieldOff);
                        fieldOff += Engine.cardSet.slots[0].players[Game.recorder.log.entries[dJ].playerIndex].name.length;
                        game.engine.copyBytes(tempBuffer[shown], nameBuffer, fieldOff);
                        shown++;
                    }
                    dI--;
                }
                // The menu gets a null item array plus the rows through setRows, with shown as the
                // count and 9 as its left target.
                Game.menu.setItemCount(shown, false);
                Game.menu.configure(newMenu, null, null, 91, -1, shown, 9, -1, -1, -1);
                Game.menu.setItems(newMenu, null, shown);
                game.options.capacity = shown;
                game.clearTouchRegions();
                dI = 0;
                while (dI < shown) {
                    game.setItem(dI, panelX, Game.menu.cells[dI].y, Images.buttonImage.width, Images.buttonImage.height, 27);
                    dI++;
                }
                game.count = shown;
                Game.menu.setRows(tempBuffer);
                break;
            }
            case 2: {
                // Menus 2, 3 and 4 are a paged sequence whose soft keys depend on returnMenuId.
                // Reached from menu 8, only the right key (icon 6) leads back to 8. Otherwise the
                // left key (icon 2) leads on: 2 to 3, 3 to 4 only when reached from 2, and 4 to 12
                // or 9 (by input 4096) only when reached from 3.
                Engine.pendingReset = false;
                game.openedFromResult = false;
                Engine.ticker.setVisible(false);
                Game.menu.setStyle((byte) 1, (byte) 0, (byte) 3);
                int rightIcon;
                int leftIcon;
                int rightTarget;
                int leftTarget;
                if (game.openedFromResult) {
                    rightIcon = -1;
                    leftIcon = 2;
                    rightTarget = -1;
                    leftTarget = 20;
                } else if (game.returnMenuId == 8) {
                    rightIcon = 6;
                    leftIcon = -1;
                    rightTarget = 8;
                    leftTarget = -1;
                } else {
                    // Opening menu 2 from anywhere but menu 8 clears the shared score overlay
                    // point buffer. Returning from 8 keeps it.
                    ScoreOverlay.pointBuffer.removeAllElements();
                    rightIcon = -1;
                    leftIcon = 2;
                    rightTarget = -1;
                    leftTarget = 3;
                }
                // Each page starts with menuOffset 0.
                game.menuOffset = 0;
                Game.menu.configure(newMenu, null, null, 86, -2, 0, leftTarget, rightTarget, leftIcon, rightIcon);
                game.commitMenu();
                break;
            }
            case 3: {
                Engine.pendingReset = false;
                game.openedFromResult = false;
                Engine.ticker.setVisible(false);
                if (game.phaseA == 8) {
                    game.openedFromResult = false;
                }
                Game.menu.setStyle((byte) 1, (byte) 0, (byte) 3);
                int rightIcon;
                int leftIcon;
                int rightTarget;
                int leftTarget;
                if (game.openedFromResult) {
                    rightIcon = -1;
                    leftIcon = 2;
                    rightTarget = -1;
                    leftTarget = 20;
                } else if (game.returnMenuId == 8) {
                    rightIcon = 6;
                    leftIcon = -1;
                    rightTarget = 8;
                    leftTarget = -1;
                } else if (game.returnMenuId == 2) {
                    rightIcon = -1;
                    leftIcon = 2;
                    rightTarget = -1;
                    leftTarget = 4;
                } else {
                    rightIcon = -1;
                    leftIcon = -1;
                    rightTarget = -1;
                    leftTarget = -1;
                }
                game.menuOffset = 0;
                Game.menu.configure(newMenu, null, null, 87, -2, 0, leftTarget, rightTarget, leftIcon, rightIcon);
                game.commitMenu();
                break;
            }
            case 4: {
                Engine.pendingReset = false;
                game.openedFromResult = false;
                Engine.ticker.setVisible(false);
                Game.menu.setStyle((byte) 1, (byte) 0, (byte) 3);
                if (game.phaseA == 8) {
                    game.openedFromResult = false;
                }
                int rightIcon;
                int leftIcon;
                int rightTarget;
                int leftTarget;
                if (game.openedFromResult) {
                    rightIcon = -1;
                    leftIcon = 2;
                    rightTarget = -1;
                    leftTarget = 20;
                } else if (game.returnMenuId == 8) {
                    rightIcon = 6;
                    leftIcon = -1;
                    rightTarget = 8;
                    leftTarget = -1;
                } else if (game.returnMenuId == 3) {
                    rightIcon = -1;
                    leftIcon = 2;
                    rightTarget = -1;
                    leftTarget = Game.match.scorer.isInputSet(4096) ? 12 : 9;
                } else {
                    rightIcon = -1;
                    leftIcon = -1;
                    rightTarget = -1;
                    leftTarget = -1;
                }
                game.menuOffset = 0;
                Game.menu.configure(newMenu, null, null, 88, -2, 0, leftTarget, rightTarget, leftIcon, rightIcon);
                game.commitMenu();
                break;
            }
            case 5: {
                // Menu 5 offers six run items. The first three are hidden unless the game is in
                // mode 2 or InputState.current is 4.
                int[] runItems = {241, 242, 243, 244, 245, 246};
                int visibleCount = (runItems.length);
                if ((Engine.gameMode != 2 || Engine.subMode != 0 && Engine.gameMode == 1) && InputState.current != 4) {
                    runItems[0] = -1;
                    runItems[1] = -1;
                    runItems[2] = -1;
                }
                // In game mode 2 the menu bounds grow upward by one footer height, e.g. y 200 and
                // height 80 become 180 and 100 with a 20 footer.
                if (Engine.gameMode == 2) {
                    Rectangle menuBounds = Game.menu.getBounds();
                    menuBounds.y -= Engine.getFooterHeight();
                    menuBounds.height += Engine.getFooterHeight();
                    Game.menu.setBounds(menuBounds);
                    Game.menu.setItems(newMenu, runItems, visibleCount);
                    Game.menu.setScrollLimit(Game.menu.getBounds().height);
                }
                Game.menu.setAlign(1);
                Game.menu.configure(newMenu, runItems, null, 89, -1, visibleCount, 0, 0, 1, 6);
                game.commitMenu();
                // The field layout is applied at once for the selected entry, whose label id minus
                // 241 gives an index, e.g. 243 gives layout 2. The runners are reset afterwards.
                int runIdx = (Game.menu.entries[Game.menu.pages[Game.currentMenu].selectedIndex].labelId) - 241;
                Game.match.fieldSetup.applyLayout(runIdx);
                Game.match.resetRunners();
                break;
            }
            case 6: {
                // Menu 6 is an options list whose fourth entry depends on secondaryMode. Before
                // initDone, the third entry is -1 and lastSlot becomes 2.
                if (Game.secondaryMode) {
                    Engine.optionD = 52;
                } else {
                    Engine.optionD = 53;
                }
                int lastSlot = 3;
                int[] items = {Engine.optionA, Engine.optionB, Engine.optionC, Engine.optionD};
                int itemTotal = items.length;
                if (!game.canvas.initDone) {
                    items[2] = -1;
                    lastSlot = 3 - 1;
                }
                int visibleCount;
                // When the human side bowls, items[lastSlot] is set to -1 and the count drops to
                // 3. setItems and the touch loop then use only the first three slots; otherwise
                // all four are used.
                if (Game.match.scorer.bowlingTeam == Engine.teamHuman) {
                    items[lastSlot] = -1;
                    visibleCount = itemTotal - 1;
                } else {
                    visibleCount = itemTotal;
                }
                Game.menu.clearItems();
                Game.menu.setItemCount(visibleCount, false);
                Game.menu.configure(newMenu, items, null, 74, -1, visibleCount, 6, 0, -1, 6);
                Game.menu.setItems(newMenu, items, visibleCount);
                // options.capacity is one more than the entry count, matching the extra
                // bottom-right region (29) added after the entries.
                game.options.capacity = (visibleCount + 1);
                game.clearTouchRegions();
                int dI = 0;
                while (dI < visibleCount) {
                    game.setItem(dI, panelX, Game.menu.cells[dI].y, Images.buttonImage.width, Images.buttonImage.height, 27);
                    dI++;
                }
                game.count = visibleCount;
                game.addTouchRegion(Engine.screenWidth - (Engine.layout.buttonWidth), Engine.screenHeight - (Engine.layout.buttonHeight), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                break;
            }
            case 7: {
                // Menu 7 shows a text with two soft keys: left to menu 10, and right back to the
                // previous menu, or 0 when there is none. Touch regions cover the bottom-left (27)
                // and bottom-right (29) buttons.
                Engine.ticker.setVisible(false);
                int rightTarget = (game.returnMenuId != -1) ? game.returnMenuId : 0;
                byte[] words = Engine.texts[124].getBytes();
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 2);
                Game.menu.configure(newMenu, null, null, 90, -2, 0, 10, rightTarget, 3, 4);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                game.addTouchRegion(((Engine.screenWidth) - (Engine.layout.buttonWidth)), (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                break;
            }
            case 8: {
                // Menu 8 shows four entries with the score overlay, a right key to menu 0 with
                // icon 6, and a bottom-right touch region.
                game.openedFromResult = false;
                int[] items = {31, 32, 33, 248};
                int[] labels = {2, 3, 4, 23};
                int visibleCount = (items.length);
                Game.menu.clearItems();
                Game.menu.setItemCount(visibleCount, false);
                game.scoreOverlay.showOverlay();
                Game.menu.configure(newMenu, items, labels, 85, -1, visibleCount, -1, 0, -1, 6);
                Game.menu.setItems(newMenu, items, visibleCount);
                game.options.capacity = (visibleCount + 1);
                game.clearTouchRegions();
                int dI = 0;
                while (dI < visibleCount) {
                    game.setItem(dI, panelX, Game.menu.cells[dI].y, Images.buttonImage.width, Images.buttonImage.height, 27);
                    dI++;
                }
                game.count = visibleCount;
                game.addTouchRegion(Engine.screenWidth - (Engine.layout.buttonWidth), Engine.screenHeight - (Engine.layout.buttonHeight), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                Game.menu.setScrollLimit(Game.menu.getBounds().height);
                break;
            }
            case 9:
                // Menu 9 closes the menu system and resumes play. The timer is reset, the ticker
                // spans the footer and is shown, and menuPanelShown skips onMenuShown.
                Game.menu.configure(newMenu, null, null, -1, -1, 0, -1, -1, -1, -1);
                Game.setMenuActive(false);
                Engine.timer.reset();
                Engine.ticker.setBounds(0, (Engine.screenHeight - (Engine.getFooterHeight())), Engine.screenWidth, (Engine.getFooterHeight()));
                Engine.ticker.setVisible(true);
                menuPanelShown = true;
                // Where play resumes depends on returnMenuId. From 0 play simply continues. From
                // 17 the play is cleared and, unless input 4096 is set, a scorecard with no overs,
                // balls or runs starts phase 10 (startPhase 0 if the human side bats, else 4)
                // while any other goes to phase 1. From 21, 27, 28, 29 or 31 it goes to phase 8.
                // Anything else goes to phase 0.
                if (game.returnMenuId == 0) {
                    game.returnMenuId = -1;
                    Game.currentMenu = -1;
                } else if (game.returnMenuId == 17) {
                    game.returnMenuId = -1;
                    Game.currentMenu = -1;
                    game.clearPlay();
                    if (!Game.match.scorer.isInputSet(4096)) {
                        if (Game.match.scorer.overs == 0 && Game.match.scorer.ballIndex == 0 && Game.match.scorer.totalRuns == 0) {
                            if (Game.match.scorer.battingTeam == Engine.teamHuman) {
                                game.startPhase = 0;
                            } else {
                                game.startPhase = 4;
                            }
                            game.startSub = 0;
                            game.transitionTo(10);
                            Game.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);
                        } else {
                            game.transitionTo(1);
                        }
                    }
                } else if (game.returnMenuId == 21) {
                    game.returnMenuId = -1;
                    Game.currentMenu = -1;
                    game.transitionTo(8);
                } else if (game.returnMenuId == 29 || game.returnMenuId == 31 || game.returnMenuId == 27 || game.returnMenuId == 28) {
                    game.returnMenuId = -1;
                    Game.currentMenu = -1;
                    game.transitionTo(8);
                } else {
                    game.returnMenuId = -1;
                    Game.currentMenu = -1;
                    game.transitionTo(0);
                }
                break;
            case 10:
                // Menu 10 tears the session down. The title and subtitle images are destroyed and
                // nulled, the timer and counters reset, play and career reset, input is blocked,
                // loadingId set and audio paused.
                if (game.titleImage != null) {
                    game.titleImage.destroy();
                    game.titleImage = null;
                }
                if (game.subtitleImage != null) {
                    game.subtitleImage.destroy();
                    game.subtitleImage = null;
                }
                game.returnMenuId = -1;
                Game.currentMenu = -1;
                Game.menu.configure(newMenu, null, null, -1, -1, 0, -1, -1, -1, -1);
                Engine.timer.reset();
                Engine.resetA = 0;
                Engine.resetB = 0;
                game.clearPlay();
                Engine.career.reset();
                game.canvas.inputBlocked = true;
                game.canvas.loadingId = 2;
                if (game.engine != null && game.engine.sound != null) {
                    game.engine.sound.pauseAll();
                }
                // currentMenu is set to 10 last, after the menu was cleared. updateAndDraw's menu
                // 10 branch then runs until 0.5 s pass on the timer reset above.
                Game.currentMenu = 10;
                break;
            case 11: {
                // Menu 11 loads the text pages on first use, sized by getTextCount, and shows the
                // second page.
                if (Engine.textPages == null) {
                    Engine.textPages = new String[game.engine.getTextCount(40960)];
                    game.engine.loadTexts(40960, Engine.textPages);
                }
                byte[] words = Engine.textPages[1].getBytes();
                game.setText(words, true, 136);
                Game.menu.clearItems();
                Game.menu.configure(newMenu, null, null, 75, -2, 0, -1, 0, -1, 6);
                // bannerY follows the screen width: 569 and up gives 195, 533 to 568 gives 180,
                // 480 to 532 gives 155, and narrower gives 130.
                if (Engine.screenWidth >= 569) {
                    game.bannerY = 195;
                } else if (Engine.screenWidth >= 533) {
                    game.bannerY = 180;
                } else if (Engine.screenWidth >= 480) {
                    game.bannerY = 155;
                } else {
                    game.bannerY = 130;
                }
                game.commitMenu();
                break;
            }
            case 12: {
                // Menu 12 resets the viewport, stumps and subsystems 2, 1, 0 and 4, then picks its
                // left target by game mode. Mode 0 gives 10. In mode 1, career type 3 gives 13;
                // any other type records the result, advances to a new CPU team and gives 32, or
                // 13 once the career is done. Other modes keep -1.
                Game.match.viewport.reset();
                Game.match.stumps.reset();
                Game.match.resetSubsystem(2);
                Game.match.resetSubsystem(1);
                Game.match.resetSubsystem(0);
                Game.match.resetSubsystem(4);
                int leftTarget = -1;
                if (Engine.gameMode == 0) {
                    leftTarget = 10;
                } else if (Engine.gameMode == 1) {
                    if (Engine.career.getType() == 3) {
                        Engine.career.initType(3);
                        leftTarget = 13;
                    } else {
                        leftTarget = 32;
                        Engine.career.keepResult(Game.match.scorer);
                        Engine.teamCpu = Engine.career.advance();
                        if (leftTarget == 32 && Engine.career.isDone()) {
                            Engine.career.initType(3);
                            leftTarget = 13;
                        }
                    }
                }
                // Card slot 0 is used when the best team is the human team, else slot 1.
                int carrierSide;
                if (Game.recorder.bestTeam == Engine.teamHuman) {
                    carrierSide = 0;
                } else {
                    carrierSide = 1;
                }
                // The text is name, ' ( ', team name, ' )', so the array holds name length + team
                // text length + 5 added bytes. For example, a 6-byte name and a 5-letter team give
                // 16 bytes.
                byte[] words = new byte[Engine.texts[Game.recorder.bestTeam + 207].length() + 5 + Engine.cardSet.slots[carrierSide].players[Game.recorder.bestPlayer].name.length];
                Engine.fillBytes(words);
                game.engine.copyBytes(words, Engine.cardSet.slots[carrierSide].players[Game.recorder.bestPlayer].name, 0);
                int ptr = 0 + (Engine.cardSet.slots[carrierSide].players[Game.recorder.bestPlayer].name.length);
                words[(ptr++)] = (byte) ' ';
                words[(ptr++)] = (byte) '(';
                words[(ptr++)] = (byte) ' ';
                game.engine.copyBytes(words, Engine.texts[Game.recorder.bestTeam + 207].getBytes(), ptr);
                ptr += Engine.texts[Game.recorder.bestTeam + 207].length();
                words[(ptr++)] = (byte) ' ';
                words[(ptr++)] = (byte) ')';
                Game.menu.clearItems();
                game.setText(words, false, 162);
                Game.menu.setText(words, (Engine.font.getLineHeight(Images.menuFont)));
                Game.menu.configure(newMenu, null, null, 92, -2, 0, leftTarget, -1, 2, -1);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                // The CPU team's cards are loaded into slot 1 whenever teamCpu is not -1.
                if (Engine.teamCpu != -1) {
                    Engine.cardSet.loadSlot(1, Engine.teamCpu);
                }
                // In demo mode the menu moves straight on to its left target.
                if (Game.demoMode) {
                    game.openMenu(leftTarget, true);
                }
                break;
            }
            case 13: {
                // Menu 13 names a rival player. With resetPage, a missing CPU team becomes the
                // other of teams 0 and 1, and the rival player comes from Engine.random(11). The
                // text is then built the same way as menu 12's.
                Game.match.viewport.reset();
                Game.match.stumps.reset();
                Game.match.resetSubsystem(2);
                Game.match.resetSubsystem(1);
                Game.match.resetSubsystem(0);
                Game.match.resetSubsystem(4);
                if (resetPage) {
                    if (Engine.teamCpu == -1) {
                        if (Engine.teamHuman == 0) {
                            Engine.teamCpu = 1;
                        } else if (Engine.teamHuman == 1) {
                            Engine.teamCpu = 0;
                        }
                    }
                    Game.recorder.rivalTeam = Engine.teamCpu;
                    Game.recorder.rivalPlayer = Engine.random(11);
                }
                int carrierSide;
                if (Game.recorder.rivalTeam == Engine.teamHuman) {
                    carrierSide = 0;
                } else {
                    carrierSide = 1;
                }
                byte[] words = new byte[Engine.texts[Game.recorder.rivalTeam + 207].length() + 5 + Engine.cardSet.slots[carrierSide].players[Game.recorder.rivalPlayer].name.length];
                Engine.fillBytes(words);
                game.engine.copyBytes(words, Engine.cardSet.slots[carrierSide].players[Game.recorder.rivalPlayer].name, 0);
                int ptr = 0 + (Engine.cardSet.slots[carrierSide].players[Game.recorder.rivalPlayer].name.length);
                words[(ptr++)] = (byte) ' ';
                words[(ptr++)] = (byte) '(';
                words[(ptr++)] = (byte) ' ';
                game.engine.copyBytes(words, Engine.texts[Game.recorder.rivalTeam + 207].getBytes(), ptr);
                ptr += Engine.texts[Game.recorder.rivalTeam + 207].length();
                words[(ptr++)] = (byte) ' ';
                words[(ptr++)] = (byte) ')';
                Game.menu.clearItems();
                game.setText(words, false, 162);
                Game.menu.setText(words, (Engine.font.getLineHeight(Images.menuFont)));
                Game.menu.configure(newMenu, null, null, 96, -2, 0, 32, -1, 2, -1);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                break;
            }
            case 14: {
                // Menu 14 unpauses and totals career results. Result 0 gives the CPU 2 points and
                // 2 gives the human 2. Result 1 gives one point each, or 2 to the human in game
                // mode 1 with subMode 2. For example, results 2, 1, 0, 2 give human 5 and CPU 3,
                // so the human team wins.
                Game.paused = false;
                game.firstInnings = false;
                int humanPoints = 0;
                int cpuPoints = 0;
                for (int dI = 0; dI < Engine.career.count; dI++) {
                    switch (Engine.career.steps[dI].result) {
                        case 0:
                            cpuPoints += 2;
                            break;
                        case 1:
                            if (Engine.subMode == 2 && Engine.gameMode == 1) {
                                humanPoints += 2;
                                break;
                            }
                            cpuPoints++;
                            humanPoints++;
                            break;
                        case 2:
                            humanPoints += 2;
                            break;
                        default:
                            break;
                    }
                }
                // resultType starts as the leading team id. A tie sets it to 1 in game mode 1 with
                // subMode 0, also setting firstInnings when the human team is 0, and to 3 in any
                // other mode.
                int resultType = humanPoints > cpuPoints ? Engine.teamHuman : Engine.teamCpu;
                // The two images are created only when null; menu 10 destroys and nulls them.
                if (game.titleImage == null) {
                    game.titleImage = new ImageSprite();
                }
                if (game.subtitleImage == null) {
                    game.subtitleImage = new ImageSprite();
                }
                if (humanPoints == cpuPoints) {
                    if (Engine.subMode == 0 && Engine.gameMode == 1) {
                        if (Engine.teamHuman == 0) {
                            resultType = 1;
                            game.firstInnings = true;
                        } else {
                            resultType = 1;
                        }
                    } else {
                        resultType = 3;
                    }
                }
                game.resultType = resultType;
                // The title image depends on subMode. A subtitle is loaded only for result types 0
                // and 1, and any other value loads none.
                if (Engine.subMode == 0) {
                    game.titleImage.loadImage(51200, null);
                    if (game.resultType == 1) {
                        game.subtitleImage.loadImage(53248, null);
                    } else if (game.resultType == 0) {
                        game.subtitleImage.loadImage(52224, null);
                    }
                } else {
                    game.titleImage.loadImage(56320, null);
                    if (game.resultType == 1) {
                        game.subtitleImage.loadImage(53248, null);
                    } else if (game.resultType == 0) {
                        game.subtitleImage.loadImage(52224, null);
                    }
                }
                Game.menu.configure(newMenu, null, null, 97, -2, 0, 10, -1, 2, -1);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                game.updateResults();
                break;
            }
            case 15: {
                // Menu 15 starts a toss. It clears the score points and scorer, resets bestRuns,
                // viewport and stumps, and loads one of two sound resources by coin face. In game
                // mode 1 demo mode it opens menu 12 instead and builds nothing more.
                ScoreOverlay.pointBuffer.removeAllElements();
                Game.match.scorer.clear();
                Game.recorder.bestRuns = -1;
                Game.match.viewport.reset();
                Game.match.stumps.reset();
                if (Engine.coinFace != 2 && Engine.coinFace != 0) {
                    Game.soundLoader.loadImage(27650, null);
                } else {
                    Game.soundLoader.loadImage(27649, null);
                }
                if (Engine.gameMode == 1 && Game.demoMode) {
                    game.openMenu(12, true);
                    break;
                }
                int[] tossItems = {46, 47};
                int itemCount = tossItems.length;
                Game.menu.clearItems();
                Game.menu.setItemCount(itemCount, true);
                Game.menu.configure(newMenu, tossItems, null, 80, -1, itemCount, 16, -1, -1, -1);
                Game.menu.setItems(newMenu, null, itemCount);
                Engine.setFont(Engine.font, (Game.menu.fontStyle), Images.tossTextColour);
                game.commitMenu();
                // The scorer animation's first node is centred horizontally, e.g. width 40 on a
                // 480 screen gives x 220. It sits one node height above the stumps' top minus
                // their height.
                int labelW = (Game.match.scorer.animation.getNode(0, 0).width);
                int labelH = (Game.match.scorer.animation.getNode(0, 0).height);
                int wicket_batx = (Engine.screenWidth - labelW >> 1);
                int wicket_baty = (Game.match.stumps.bounds.y - (Game.match.stumps.bounds.height) - labelH);
                Game.match.scorer.animation.setOffset(0, wicket_batx, wicket_baty);
                int handH = game.pageWalker.getNode(0, 0).height;
                // The hand starts left of the label by its own width plus Engine.random(10), and
                // half its height plus another random amount above it. The coin starts at the
                // label's right edge with randomRange(-10, 10) jitter on both axes.
                int wicket_xhand = (wicket_batx - (game.pageWalker.getNode(0, 0).width)) - Engine.random(10);
                int wicket_yhand = wicket_baty - (handH >> 1) - Engine.random(10);
                int wicket_man1 = labelW + wicket_batx + Engine.randomRange(-10, 10);
                int wicket_man2 = wicket_yhand - Engine.randomRange(-10, 10);
                int menuBK_X = (Engine.screenWidth - (game.pageWalker.getNode(game.tossWinIndex, 0).width) >> 1);
                // By operator precedence menuBK_Y is (screen height - win node height - menu
                // height) >> 1. For example, (320 - 60 - 100) >> 1 = 80, which becomes 50 because
                // the screen is taller than 300.
                int menuBK_Y = Engine.screenHeight - (game.pageWalker.getNode(game.tossWinIndex, 0).height) - (Game.menu.getBounds().height) >> 1;
                if (Engine.screenHeight > 300) {
                    menuBK_Y -= 30;
                }
                // All six tracks restart at these positions. The walker is left inactive but
                // repainting, and pagesVisible stays false, so the hand and coin do not advance
                // until it is set.
                game.pageWalker.restartWalker(0, 0, wicket_xhand, wicket_yhand);
                game.pageWalker.restartWalker(game.tossCoinStartIndex, 0, wicket_man1, wicket_man2);
                game.pageWalker.restartWalker(game.tossHandIndex, 0, wicket_xhand, wicket_yhand);
                game.pageWalker.restartWalker(game.tossCoinIndex, 0, wicket_man1, wicket_man2);
                game.pageWalker.restartWalker(game.tossWinIndex, 0, menuBK_X, menuBK_Y);
                game.pageWalker.restartWalker(game.tossLoseIndex, 0, menuBK_X, menuBK_Y);
                game.pageWalker.setActive(false);
                game.pageWalker.setRepaint(true);
                game.pagesVisible = false;
                break;
            }
            case 16: {
                // Menu 16 decides the toss. With resetPage, both teams are cleared and tossWon is
                // true when Engine.random(79) % 8 is even (0, 2, 4 or 6), with a vibration when
                // sound is ready. Without resetPage the earlier toss stands.
                game.pagesVisible = false;
                if (resetPage) {
                    Engine.battingTeam = -1;
                    Engine.bowlingTeam = -1;
                    game.tossWon = false;
                    switch (Engine.random(79) % 8) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                            game.tossWon = true;
                            if (game.canvas.soundReady) {
                                GameCanvas.getInstance().vibrate();
                            }
                            break;
                        default:
                            game.tossWon = false;
                            break;
                    }
                }
                int[] choiceItems = {48, 49};
                int itemCount = choiceItems.length;
                // A won toss returns here with the two choice items to pick from, leaving the team
                // fields as the reset set them.
                if (game.tossWon) {
                    Game.menu.clearItems();
                    Game.menu.setItemCount(itemCount, true);
                    Game.menu.configure(newMenu, choiceItems, null, 81, -1, itemCount, 17, -1, -1, -1);
                    Game.menu.setItems(newMenu, null, itemCount);
                    game.commitMenu();
                    Engine.setFont(Engine.font, 4);
                    break;
                }
                // A lost toss draws cpuBats the same even/odd way, but only with resetPage.
                if (resetPage) {
                    game.cpuBats = false;
                    switch (Engine.random(79) % 8) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                            game.cpuBats = true;
                            break;
                        default:
                            game.cpuBats = false;
                            break;
                    }
                }
                int choiceText;
                // cpuBats puts the CPU team in to bat and the human team to bowl, and the reverse
                // otherwise; both are copied into the scorer. The shown text is the CPU team's
                // name with one of two texts.
                if (game.cpuBats) {
                    choiceText = 166;
                    Engine.battingTeam = Engine.teamCpu;
                    Engine.bowlingTeam = Engine.teamHuman;
                } else {
                    choiceText = 167;
                    Engine.battingTeam = Engine.teamHuman;
                    Engine.bowlingTeam = Engine.teamCpu;
                }
                Game.match.scorer.setBattingTeam(Engine.battingTeam);
                Game.match.scorer.setBowlingTeam(Engine.bowlingTeam);
                byte[] teamNameB = ((Engine.texts[Engine.teamCpu + 207]) + " " + (Engine.texts[choiceText])).getBytes();
                Game.menu.clearItems();
                Game.menu.setItemCount(itemCount, true);
                game.setText(teamNameB, false, 162);
                Engine.setFont(Engine.font, 4);
                Game.menu.configure(newMenu, null, null, 82, -2, 0, 17, -1, 2, -1);
                game.commitMenu();
                break;
            }
            case 17: {
                // Menu 17 is the match intro. It shows the human team vs the CPU team, switches to
                // two columns with the font table, resets the field players, sets the teams from
                // the toss, and draws random header, footer and variant values. Its left key leads
                // to 12 in game mode 1 demo mode, else 9.
                int labelA = Engine.teamHuman + 207;
                int labelB = Engine.teamCpu + 207;
                byte[] scoreStrB = ((Engine.texts[labelA]) + " vs " + (Engine.texts[labelB])).getBytes();
                Game.menu.setFonts(Engine.fontTable);
                Game.menu.setStyle((byte) 1, (byte) 0, (byte) 2);
                game.setText(scoreStrB, false, 162);
                int leftTarget = (Engine.gameMode == 1 && Game.demoMode) ? 12 : 9;
                Game.menu.configure(newMenu, null, null, -1, -2, 0, leftTarget, -1, 2, -1);
                Game.menu.endBuild();
                Game.menu.shift(-(Engine.layout.scrollGap), 0);
                Game.menu.setColumns(2);
                Engine.setFontStyleAligned(Engine.fontHolder.renderer, 2, -1, (byte) 2);
                Engine.setFontFaceSet(Engine.fontHolder.renderer, Engine.fontTable);
                game.scoreShown = false;
                Game.match.resetFieldPlayers();
                Game.match.setFieldPlayerState(Game.match.fieldPlayers[0], 7);
                Game.setTeams(Engine.battingTeam, Engine.bowlingTeam);
                game.headerImage = null;
                game.footerImage = null;
                game.variantA = Engine.randomRange(0, 1);
                game.variantB = Engine.randomRange(21, 39);
                game.variantC = Engine.randomRange(0, 4);
                // headerImage and footerImage were just nulled, so they are rebuilt on every visit
                // and chosen by variantA (0 or 1). Only logoImage is kept between visits.
                if (game.headerImage == null) {
                    game.headerImage = new ImageSprite();
                    if (game.variantA == 0) {
                        game.headerImage.loadImage(23553, null);
                    } else if (game.variantA == 1) {
                        game.headerImage.loadImage(23554, null);
                    }
                }
                if (game.footerImage == null) {
                    game.footerImage = new ImageSprite();
                    if (game.variantA == 0) {
                        game.footerImage.loadImage(23555, null);
                    } else if (game.variantA == 1) {
                        game.footerImage.loadImage(23556, null);
                    }
                }
                if (game.logoImage == null) {
                    game.logoImage = new ImageSprite();
                    game.logoImage.loadImage(23552, null);
                }
                game.commitMenu();
                break;
            }
            case 19:
                // Menu 19 switches a finished career to type 3 if it is not already there, loads
                // the CPU team's cards into slot 1, and leads left to 12.
                if (Engine.career.isDone() && Engine.career.getType() != 3) {
                    Engine.career.initType(3);
                }
                Engine.cardSet.loadSlot(1, Engine.teamCpu);
                Game.menu.configure(newMenu, null, null, -1, -1, 0, 12, -1, 2, -1);
                break;
            case 20: {
                // Menu 20 resets the field like menu 12 and hides the ticker. Without menuPending
                // it offers two keys: left back to 20, right to 2 for input 2048, 1 when the match
                // is in state 1, else 9. With menuPending it shows another text, no keys, and that
                // same choice as its left target, which updateAndDraw opens after 2 s.
                Game.match.viewport.reset();
                Game.match.stumps.reset();
                Game.match.resetSubsystem(2);
                Game.match.resetSubsystem(1);
                Game.match.resetSubsystem(0);
                Game.match.resetSubsystem(4);
                Engine.ticker.setVisible(false);
                int rightIcon;
                int leftIcon;
                int rightTarget;
                int leftTarget;
                int textId;
                if (!game.menuPending) {
                    if (Game.match.scorer.isInputSet(2048)) {
                        rightTarget = 2;
                    } else if (Game.match.getState() == 1) {
                        rightTarget = 1;
                    } else {
                        rightTarget = 9;
                    }
                    leftTarget = 20;
                    rightIcon = 4;
                    leftIcon = 3;
                    textId = 125;
                } else {
                    textId = 126;
                    if (Game.match.scorer.isInputSet(2048)) {
                        leftTarget = 2;
                    } else if (Game.match.getState() == 1) {
                        leftTarget = 1;
                    } else {
                        leftTarget = 9;
                    }
                    rightTarget = -1;
                    rightIcon = -1;
                    leftIcon = -1;
                }
                byte[] words = (Engine.texts[textId]).getBytes();
                Engine.setFont(Engine.fontHolder.renderer, 4);
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 3);
                Game.menu.configure(newMenu, null, null, 107, -2, 0, leftTarget, rightTarget, leftIcon, rightIcon);
                game.commitMenu();
                break;
            }
            case 21: {
                // Menu 21 shows a dismissed batter's card. The batter is the scorer's last batter
                // index, else selectedIdx. A batter with 0 runs in the log starts the duck walker.
                game.clearText();
                byte[] nameBuffer = new byte[0];
                int cardIndex = -1;
                int batter = Game.match.scorer.lastBatterIndex();
                if (batter == -1) {
                    batter = game.selectedIdx;
                }
                if (batter != -1) {
                    if (Game.recorder.log.slots[batter].runs == 0) {
                        game.duckWalker.setActive(true);
                        game.duckWalker.setRepaint(true);
                    }
                    cardIndex = Game.recorder.log.slots[batter].frameId;
                }
                int dJ;
                // Card slot 0 is used when the human team bats, else slot 1.
                if (Game.match.scorer.battingTeam == Engine.teamHuman) {
                    dJ = 0;
                } else {
                    dJ = 1;
                }
                byte[] batterNameBuffer;
                if (cardIndex != -1) {
                    // The first part is the dismissal text plus a newline. The batter's name is
                    // copied into its own buffer and becomes the menu's sub-text.
                    nameBuffer = ((Engine.texts[Game.recorder.log.slots[batter].howOut]) + "\n").getBytes();
                    Engine.fillBytes(nameBuffer);
                    game.engine.copyBytes(nameBuffer, ((Engine.texts[Game.recorder.log.slots[batter].howOut]) + "\n").getBytes(), 0);
                    byte[] cardBuffer = new byte[Engine.cardSet.slots[dJ].players[cardIndex].name.length];
                    Engine.fillBytes(cardBuffer);
                    game.engine.copyBytes(cardBuffer, Engine.cardSet.slots[dJ].players[cardIndex].name, 0);
                    batterNameBuffer = cardBuffer;
                } else {
                    batterNameBuffer = null;
                }
                // Each figure fills a column as wide as "WWWW" with a fixed advance (31, width, '='). The
                // column heads hold no words (a 0 byte first, which ends the text): the card begins with the name.
                char columnWidth = (char) Engine.font.measureLineWidth(("WWWW").getBytes(), Images.menuFont);
                byte[] batterLabelBuffer = new byte[0];
                byte[] statsBuffer;
                if (batter != -1) {
                    // Each gap is the column width minus 1 minus the figure's measured width,
                    // stored as one char. For example, column 40 and a figure 12 wide give 27.
                    char runsGap = (char) (columnWidth - 1 - (Engine.font.measureLineWidth((("" + Game.recorder.log.slots[batter].runs).getBytes()), Images.menuFont)));
                    char ballsGap = (char) (columnWidth - 1 - (Engine.font.measureLineWidth((("" + Game.recorder.log.slots[batter].balls).getBytes()), Images.menuFont)));
                    char foursGap = (char) (columnWidth - 1 - (Engine.font.measureLineWidth((("" + Game.recorder.log.slots[batter].fours).getBytes()), Images.menuFont)));
                    char sixesGap = (char) (columnWidth - 1 - (Engine.font.measureLineWidth((("" + Game.recorder.log.slots[batter].sixes).getBytes()), Images.menuFont)));
                    // Negative runs are written back to the log as 0 before the stats text is
                    // built.
                    if (Game.recorder.log.slots[batter].runs < 0) {
                        Game.recorder.log.slots[batter].runs = 0;
                    }
                    statsBuffer = ("" + (Game.recorder.log.slots[batter].runs) + "\u001f" + (runsGap) + "=" + (Game.recorder.log.slots[batter].balls) + "\u001f" + (ballsGap) + "=" + (Game.recorder.log.slots[batter].fours) + "\u001f" + (foursGap) + "=" + (Game.recorder.log.slots[batter].sixes) + "\u001f" + (sixesGap) + "").getBytes();
                } else {
                    statsBuffer = new byte[0];
                }
                // playerBuffer holds label, dismissal text and stats plus one extra byte, which
                // keeps whatever fillBytes put there.
                byte[] playerBuffer = new byte[nameBuffer.length + batterLabelBuffer.length + statsBuffer.length + 1];
                Engine.fillBytes(playerBuffer);
                game.engine.copyBytes(playerBuffer, batterLabelBuffer, 0);
                int ptr = batterLabelBuffer.length + 0;
                game.engine.copyBytes(playerBuffer, nameBuffer, ptr);
                ptr = nameBuffer.length + ptr;
                game.engine.copyBytes(playerBuffer, statsBuffer, ptr);
                Game.menu.clearItems();
                Game.menu.setText(playerBuffer, 2);
                game.setText(playerBuffer, false, 8);
                Game.menu.configure(newMenu, null, null, -2, -2, 0, 9, -1, 2, -1);
                Game.menu.setSubText(batterNameBuffer, newMenu);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                break;
            }
            case 23: {
                // Menu 23 shows the score overlay page, and in phase 8 of phaseA the result flag
                // is cleared first. Normally the right key leads to 8. Opened from the result, it
                // has a left key to 20 instead and shows the overlay.
                if (game.phaseA == 8) {
                    game.openedFromResult = false;
                }
                int rightTarget = 8;
                int leftTarget = -1;
                if (game.openedFromResult) {
                    rightTarget = -1;
                    leftTarget = 20;
                    game.scoreOverlay.showOverlay();
                }
                Game.menu.configure(newMenu, null, null, 248, -2, 0, leftTarget, rightTarget, -1, 6);
                game.commitMenu();
                break;
            }
            case 26: {
                // Menu 26 offers three simulation choices. It also draws the parameters the menus
                // 27 to 29 case reads: a run rate, a wicket cap and, in subMode 0, extra overs.
                int[] items = {172, 173, 174};
                int[] labels = {27, 28, 29};
                int visibleCount = (items.length);
                Game.menu.clearItems();
                Game.menu.setItemCount(visibleCount, false);
                Game.menu.configure(newMenu, items, labels, 110, -1, visibleCount, -1, 0, -1, 6);
                Game.menu.setItems(newMenu, items, visibleCount);
                game.options.capacity = (visibleCount + 1);
                game.clearTouchRegions();
                int dI = 0;
                while (dI < visibleCount) {
                    game.setItem(dI, panelX, Game.menu.cells[dI].y, Images.buttonImage.width, Images.buttonImage.height, 27);
                    dI++;
                }
                game.count = visibleCount;
                game.addTouchRegion(Engine.screenWidth - (Engine.layout.buttonWidth), Engine.screenHeight - (Engine.layout.buttonHeight), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                int[] rates = {4, 5, 5, 6, 6, 6, 7, 7, 8, 9};
                int rateIndex = Engine.randomRange(0, 9);
                game.missingWickets = 0;
                game.extraOvers = 0;
                // maxWickets comes from randomRange starting at wicketsLost (when above 5) or 6,
                // up to 13. Any draw above 10 becomes 10.
                if (Game.match.scorer.wicketsLost > 5) {
                    game.maxWickets = Engine.randomRange(Game.match.scorer.wicketsLost, 13);
                } else {
                    game.maxWickets = Engine.randomRange(6, 13);
                }
                if (game.maxWickets > 10) {
                    game.maxWickets = 10;
                }
                // In subMode 0 a cap below 10 adds overs in proportion. For example, cap 8 with 20
                // overs gives 2 missing wickets and 20 * 2 / 8 = 5 extra overs.
                if (Engine.subMode == 0 && game.maxWickets < 10) {
                    game.missingWickets = 10 - game.maxWickets;
                    game.extraOvers = Engine.overLimit * game.missingWickets / game.maxWickets;
                }
                // runRate is a rates entry at a random index, plus 2 in game mode 0 or mode 1
                // subMode 1, or plus 3 in mode 1 subMode 2. For example, index 3 (rate 6) in mode
                // 0 gives 8.
                game.runRate = rates[rateIndex];
                if (Engine.gameMode == 1) {
                    if (Engine.subMode == 1) {
                        game.runRate += 2;
                    } else if (Engine.subMode == 2) {
                        game.runRate += 3;
                    }
                } else if (Engine.gameMode == 0) {
                    game.runRate += 2;
                }
                break;
            }
            case 27:
            case 28:
            case 29: {
                // Menus 27, 28 and 29 simulate deliveries through the real scorer and recorder,
                // with no animation. Menu 28 stops after simLimit balls and stops scoring past
                // simLimit runs. Menu 27 stops at input 1024. Any of them stops on flag 2048 or
                // 4096. The loop has no ball limit of its own.
                game.quickSim = true;
                int[] items = {1, 2, 4, 8, 32, 64, 128};
                // dismissing is the budget for wides and no-balls: total overs (limit + extra)
                // shifted right by 2 in subMode 0, else by 1. For example, 20 + 5 overs in subMode
                // 0 give 25 >> 2 = 6.
                int dismissing = ((Engine.overLimit + game.extraOvers) >> ((Engine.subMode == 0) ? 2 : 1));
                int nextMenu = 9;
                int runsScored = 0;
                int extrasCount = 0;
                int ballsBowled = 0;
                int simLimit = 0;
                boolean simulating = true;
                if (newMenu == 28) {
                    simLimit = Engine.randomRange(1, 10);
                }
                // Simulates deliveries until the innings or match ends.
                while (simulating) {
                    // Each pass clears the scorer's per-ball fields, then draws a raw value with
                    // randomRange(0, 300) % 18 that is mapped to runs below.
                    Game.match.scorer.reset();
                    Game.match.scorer.flags = 0;
                    Game.match.scorer.ballHit = false;
                    Game.match.scorer.ballMissed = false;
                    Game.recorder.updatedThisTurn = false;
                    Game.match.scorer.canRun = true;
                    Game.match.scorer.ballBowled = true;
                    Game.match.shotStarted = false;
                    Game.match.scorer.ballRuns = (Engine.randomRange(0, 300) % 18);
                    // autoPlay overrides the draw: every ball gives 6 when the side at the bat is
                    // favoured and 0 when it is not.
                    if (Engine.autoPlay) {
                        if (Game.match.scorer.battingTeam == Engine.teamHuman) {
                            if (Game.humanFavored) {
                                Game.match.scorer.ballRuns = 6;
                            } else {
                                Game.match.scorer.ballRuns = 0;
                            }
                        } else if (Game.match.scorer.bowlingTeam == Engine.teamHuman) {
                            if (Game.humanFavored) {
                                Game.match.scorer.ballRuns = 0;
                            } else {
                                Game.match.scorer.ballRuns = 6;
                            }
                        }
                    }
                    // Raw values map to runs as follows: 5, 15 and 16 give 0; 7, 9, 10, 14 and 17
                    // give 1; 8 and 11 give 2; 12 gives 3. 4 and 13 give 4 with flag 256, 6 gives
                    // 6 with flag 512, and 0 to 3 pass through.
                    if (Game.match.scorer.ballRuns == 5 || Game.match.scorer.ballRuns == 16 || Game.match.scorer.ballRuns == 15) {
                        Game.match.scorer.ballRuns = 0;
                    } else if (Game.match.scorer.ballRuns == 7 || Game.match.scorer.ballRuns == 9 || Game.match.scorer.ballRuns == 10 || Game.match.scorer.ballRuns == 14 || Game.match.scorer.ballRuns >= 17) {
                        Game.match.scorer.ballRuns = 1;
                    } else if (Game.match.scorer.ballRuns == 8 || Game.match.scorer.ballRuns == 11) {
                        Game.match.scorer.ballRuns = 2;
                    } else if (Game.match.scorer.ballRuns == 12) {
                        Game.match.scorer.ballRuns = 3;
                    } else if (Game.match.scorer.ballRuns == 13 || Game.match.scorer.ballRuns == 4) {
                        Game.match.scorer.flags |= 256;
                        Game.match.scorer.ballRuns = 4;
                    } else if (Game.match.scorer.ballRuns == 6) {
                        Game.match.scorer.flags |= 512;
                        Game.match.scorer.ballRuns = 6;
                    }
                    // For menu 28, once runsScored exceeds simLimit, each further ball scores 0
                    // with no flags.
                    if (newMenu == 28 && runsScored > simLimit) {
                        Game.match.scorer.flags = 0;
                        Game.match.scorer.ballRuns = 0;
                    }
                    boolean limitBalls = true;
                    // The other menus zero the ball once totalRuns exceeds (overs + 1) * runRate,
                    // e.g. 40 runs at overs 4 and rate 8. Clearing limitBalls then lets the flags
                    // checked below stand.
                    if (newMenu != 28) {
                        int runCap = (Game.match.scorer.overs + 1) * game.runRate;
                        if (Game.match.scorer.totalRuns > runCap) {
                            limitBalls = false;
                            Game.match.scorer.ballRuns = 0;
                        }
                    }
                    // A ball under 4 runs gets one flag from items at index
                    // Engine.random(items.length - 1). Flag 64 becomes a wide while extrasCount is
                    // below the budget, else flag 1. Flag 128 becomes a no-ball while below it.
                    // Both count toward extrasCount.
                    if (Game.match.scorer.ballRuns < 4) {
                        Game.match.scorer.flags = 0;
                        Game.match.scorer.flags |= items[Engine.random(items.length - 1)];
                        if ((Game.match.scorer.flags & 64) == 64) {
                            if (extrasCount < dismissing) {
                                Game.match.scorer.wideBall = true;
                            } else {
                                Game.match.scorer.flags = 0;
                                Game.match.scorer.flags |= 1;
                            }
                            extrasCount++;
                        } else if ((Game.match.scorer.flags & 128) == 128 && extrasCount < dismissing) {
                            if (extrasCount < dismissing) {
                                Game.match.scorer.noBall = true;
                            } else {
                                Game.match.scorer.flags = 0;
                                Game.match.scorer.flags |= 1;
                            }
                            extrasCount++;
                        } else if ((Game.match.scorer.flags & 1) != 1 && ((Game.match.scorer.flags & 2) == 2 || (Game.match.scorer.flags & 8) == 8 || (Game.match.scorer.flags & 4) == 4 || (Game.match.scorer.flags & 32) == 32 || (Game.match.scorer.flags & 16) == 16)) {
                            if (newMenu != 28) {
                                if (Game.match.scorer.overs * 6 + Game.match.scorer.ballIndex < (Engine.overLimit + game.extraOvers) * 6 / (game.maxWickets + game.missingWickets) * Game.match.scorer.wicketsLost || limitBalls || Game.match.scorer.wicketsLost >= game.maxWickets + game.missingWickets) {
                                    Game.match.scorer.flags = 0;
                                    Game.match.scorer.flags |= 1;
                                }
                            } else {
                                Game.match.scorer.flags = 0;
                                Game.match.scorer.flags |= 1;
                            }
                        }
                    }
                    // Menu 28 clears roundStarted while fewer than 9 wickets are down and counts
                    // balls without inputs 64 and 128. Once simLimit is reached on a ball that is
                    // not a wide, no-ball or free hit, the loop ends after this ball with an items
                    // entry picked by randomRange(1, 4).
                    if (newMenu == 28) {
                        if (Game.match.scorer.wicketsLost < 9) {
                            Game.roundStarted = false;
                        }
                        if (!Game.match.scorer.isInputSet(64) && !Game.match.scorer.isInputSet(128)) {
                            ballsBowled++;
                        }
                        if (ballsBowled >= simLimit && !Game.match.scorer.wideBall && !Game.match.scorer.noBall && !Game.match.scorer.freeHit) {
                            simulating = false;
                            Game.match.scorer.flags = 0;
                            Game.match.scorer.flags |= items[Engine.randomRange(1, 4)];
                        }
                        runsScored += Game.match.scorer.ballRuns;
                        game.advanceBall();
                        game.advanceRun();
                    }
                    // update(0) settles the ball with no elapsed time. A pending mode with exactly
                    // one pending ball in match state 1 changes the final menu to 30.
                    Game.match.scorer.update(0L);
                    if (Game.match.scorer.pendingMode && Game.match.scorer.pendingBallCount > 0 && Game.match.scorer.pendingBallCount < 2 && Game.match.state == 1) {
                        nextMenu = 30;
                    }
                    if (newMenu == 29 || newMenu == 28) {
                        game.simulated = true;
                    }
                    // The ball is recorded in the same record, commit, set-pending order as phase
                    // 6.
                    Game.recorder.update(Game.match.scorer.ballRuns, Game.match.scorer.currentSlot, Game.match.scorer.targetSlot, Game.match.scorer.bowlerIdx);
                    Game.match.scorer.commit();
                    Game.recorder.setPending(Game.match.scorer.currentSlot, Game.match.scorer.targetSlot, Game.match.scorer.bowlerIdx);
                    // Input 1024 without both 2048 and 4096 starts the round. Menu 27 stops here,
                    // while the others call stopBatting2 when the match is in state 1 and
                    // continue.
                    if (Game.match.scorer.isInputSet(1024) && (!Game.match.scorer.isInputSet(2048) || !Game.match.scorer.isInputSet(4096))) {
                        Game.roundStarted = true;
                        if (newMenu == 27) {
                            simulating = false;
                        } else if (Game.match.getState() == 1) {
                            game.stopBatting2();
                        }
                    }
                    // Flag 2048 or 4096 ends the loop for every simulation menu after finishShot.
                    // For menu 29 this is the only way out.
                    if ((Game.match.scorer.flags & 2048) == 2048 || (Game.match.scorer.flags & 4096) == 4096) {
                        Game.roundStarted = true;
                        game.finishShot();
                        simulating = false;
                    }
                }
                // nextMenu opens before this call's trailing onMenuShown runs for the simulation
                // id.
                game.openMenu(nextMenu, true);
                break;
            }
            case 30: {
                // Menu 30 resets the field and shows a text whose left and right keys both lead to
                // 9, with both bottom touch regions.
                Game.match.viewport.reset();
                Game.match.stumps.reset();
                Game.match.resetSubsystem(2);
                Game.match.resetSubsystem(1);
                Game.match.resetSubsystem(0);
                Game.match.resetSubsystem(4);
                Engine.ticker.setVisible(false);
                byte[] words = Engine.texts[133].getBytes();
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 3);
                Game.menu.configure(newMenu, null, null, 178, -2, 0, 9, 9, 3, 4);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                game.addTouchRegion(((Engine.screenWidth) - (Engine.layout.buttonWidth)), (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                break;
            }
            case 31: {
                // Menu 31 shows a text with a left key to 9 and a right key back to the previous
                // menu, or 9 when there is none.
                Engine.ticker.setVisible(false);
                int rightTarget = (game.returnMenuId != -1) ? game.returnMenuId : 9;
                byte[] words = (Engine.texts[137]).getBytes();
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 2);
                Game.menu.configure(newMenu, null, null, 177, -2, 0, 9, rightTarget, 3, 4);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                game.addTouchRegion(((Engine.screenWidth) - (Engine.layout.buttonWidth)), (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                break;
            }
            case 32: {
                // Menu 32 starts a career. In game mode 1 with subMode 0, roundLimit becomes five
                // times overLimit (20 gives 100), startOverLimit is saved, and spent, careerScore
                // and the bonus flag reset. Career type 3 shows one text leading to 14, and any
                // other type another text leading to 15.
                if (Engine.subMode == 0 && Engine.gameMode == 1) {
                    Engine.roundLimit = Engine.overLimit * 5;
                    Engine.startOverLimit = Engine.overLimit;
                    Engine.spent = 0;
                    game.careerScore = 0;
                    Game.careerBonusGiven = false;
                }
                int textId;
                int leftTarget;
                if (Engine.career.getType() == 3) {
                    textId = 68;
                    leftTarget = 14;
                } else {
                    textId = 63;
                    leftTarget = 15;
                }
                Game.menu.configure(newMenu, null, null, textId, -2, 0, leftTarget, -1, 2, -1);
                game.commitMenu();
                break;
            }
            case 33: {
                // Menu 33 unblocks input and offers a left key to 34 and a right key back to the
                // previous menu, or 10.
                game.canvas.inputBlocked = false;
                Engine.ticker.setVisible(false);
                int rightTarget = (game.returnMenuId != -1) ? game.returnMenuId : 10;
                byte[] words = (Engine.texts[130]).getBytes();
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 2);
                Game.menu.configure(newMenu, null, null, 10, -2, 0, 34, rightTarget, 3, 4);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                game.addTouchRegion(((Engine.screenWidth) - (Engine.layout.buttonWidth)), (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                break;
            }
            case 34:
                // Menu 34 closes the menu, tosses the scoreboard coin, shows the score and opens
                // menu 17 with reset.
                Game.currentMenu = -1;
                game.returnMenuId = -1;
                Engine.scoreboard.tossCoin();
                Engine.scoreboard.showScore();
                game.openMenu(17, true);
                break;
            case 35: {
                // Menu 35 is built like menu 33 with a different text.
                game.canvas.inputBlocked = false;
                Engine.ticker.setVisible(false);
                int rightTarget = (game.returnMenuId != -1) ? game.returnMenuId : 10;
                byte[] words = (Engine.texts[131]).getBytes();
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 2);
                Game.menu.configure(newMenu, null, null, 81, -2, 0, 34, rightTarget, 3, 4);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                game.addTouchRegion(((Engine.screenWidth) - (Engine.layout.buttonWidth)), (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 29);
                break;
            }
            case 36: {
                // Menu 36 unblocks input and offers a left key to 10 and a right key back to the
                // previous menu, or none.
                game.canvas.inputBlocked = false;
                Engine.ticker.setVisible(false);
                int rightTarget = (game.returnMenuId != -1) ? game.returnMenuId : -1;
                byte[] words = (Engine.texts[132]).getBytes();
                game.setText(words, false, 162);
                Game.menu.clearItems();
                Game.menu.setText(words, 2);
                Game.menu.configure(newMenu, null, null, 176, -2, 0, 10, rightTarget, 2, -1);
                game.clearTouchRegions();
                game.addTouchRegion(0, (Engine.screenHeight - (Engine.layout.buttonHeight)), (Engine.layout.buttonWidth), (Engine.layout.buttonHeight), 27);
                break;
            }
            default:
                break;
        }
        if (!menuPanelShown) {
            game.onMenuShown(newMenu);
        }
    }

    /**
     * Handles a pause change. With shouldSkipPaint on resume, nothing is reloaded: play restarts
     * and the in-game menu opens, then it returns. Otherwise the menu mode is re-chosen, a resume
     * reloads sound, backgrounds and setup, a pause restarts play and opens the menu, and teams
     * are reassigned at the end.
     */
    public void onPauseChanged(boolean paused) {
        int rBase = 0;
        int cur = 0;
        if (game.canvas.shouldSkipPaint() && !paused) {
            // In phase 0 play begins. With input 2048, phase 10 follows with startPhase 4 when the
            // human side bats, else 0, the reverse of menu 9's choice. Without it, phase 1
            // follows.
            if (Game.state == 0) {
                game.beginPlay();
                if (Game.match.scorer.isInputSet(2048)) {
                    if (Game.match.scorer.battingTeam == Engine.teamHuman) {
                        game.startPhase = 4;
                    } else {
                        game.startPhase = 0;
                    }
                    game.startSub = 0;
                    game.transitionTo(10);
                } else {
                    game.transitionTo(1);
                }
            }
            // The in-game menu opens only with no menu open, input not blocked and no pending
            // dialog, and never in phases 0 and 10. Opening it also starts the round and activates
            // the profile slot if needed, as phase 1's five-second timer would.
            if (Game.currentMenu == -1 && !game.canvas.inputBlocked && game.pendingDialog == null) {
                switch (Game.state) {
                    case 0:
                    case 10:
                        break;
                    default:
                        game.openMenu(0, true);
                        if (!Game.roundStarted) {
                            Game.roundStarted = true;
                            CricketMatch.profile.slots[CricketMatch.profile.currentSlot].active = true;
                            game.roundTimer = 0L;
                        }
                        break;
                }
            }
            // Readings of getElapsedSeconds after this reset count from here.
            Engine.timer.reset();
            return;
        }
        if (Game.currentMenu == 2 || Game.currentMenu == 3 || Game.currentMenu == 4 || Game.currentMenu == 15 || Game.currentMenu == 16 || Game.currentMenu == 17) {
            Engine.setMenuMode(1);
        } else {
            Engine.setMenuMode(2);
        }
        if (!paused) {
            // The sound resource is chosen by coin face, as in menu 15.
            if (Engine.coinFace != 2 && Engine.coinFace != 0) {
                Game.soundLoader.loadImage(27650, null);
            } else {
                Game.soundLoader.loadImage(27649, null);
            }
            // The background list is image 4101 plus one of four ids at rBase + teamHuman. rBase
            // is 2 in game mode 1 with subMode 0, else 0, so mode 1 subMode 0 with human team 1
            // picks the fourth. teamHuman must be 0 or 1 here, or the index leaves the table.
            if (Engine.subMode != 0 || Engine.gameMode != 1) {
                rBase = 0;
            } else {
                rBase = 2;
            }
            int[] bgIds = new int[2];
            bgIds[0] = 4101;
            cur = rBase + Engine.teamHuman;
            bgIds[1] = new int[]{4097, 4098, 4099, 4100}[cur];
            IntArrayHolder imageIds = new IntArrayHolder(bgIds);
            game.pageWalker.loadLevelImages(imageIds);
            game.pageWalker.load(4096);
        }
        // The match loads assets for the new pause flag in both directions.
        Game.match.loadAssets(paused);
        if (!paused) {
            game.setup();
        } else {
            if (Game.state == 0) {
                game.beginPlay();
                if (Game.match.scorer.isInputSet(2048)) {
                    if (Game.match.scorer.battingTeam == Engine.teamHuman) {
                        game.startPhase = 4;
                    } else {
                        game.startPhase = 0;
                    }
                    game.startSub = 0;
                    game.transitionTo(10);
                } else {
                    game.transitionTo(1);
                }
            }
            if (Game.currentMenu == -1 && !game.canvas.inputBlocked && game.pendingDialog == null) {
                switch (Game.state) {
                    case 0:
                    case 10:
                        break;
                    default:
                        game.openMenu(0, true);
                        if (!Game.roundStarted) {
                            Game.roundStarted = true;
                            CricketMatch.profile.slots[CricketMatch.profile.currentSlot].active = true;
                            game.roundTimer = 0L;
                        }
                        break;
                }
            }
        }
        Engine.timer.reset();
        // A continued or resumed match keeps its scorecard: only a new innings starts one.
        boolean fresh = Game.match.scorer.overs + Game.match.scorer.ballIndex + Game.match.scorer.totalRuns == 0;
        // Teams are set only without input 4096, and only for a fresh scorecard or on resume with
        // input 2048. On resume with 2048 the order is swapped, bowling side first.
        if (!Game.match.scorer.isInputSet(4096) && (fresh || !paused && Game.match.scorer.isInputSet(2048))) {
            if (Game.match.scorer.isInputSet(2048)) {
                if (!paused) {
                    Game.setTeams(Game.match.scorer.bowlingTeam, Game.match.scorer.battingTeam);
                } else {
                    Game.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);
                }
            } else {
                Game.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);
            }
        }
        // Pausing a fresh match in game mode 1 with subMode 0 sets the teams in normal order
        // again, even when input 4096 is set.
        if (paused && fresh && Engine.subMode == 0 && Engine.gameMode == 1) {
            Game.setTeams(Game.match.scorer.battingTeam, Game.match.scorer.bowlingTeam);
        }
        // Input is unblocked only on this path. The early-return path leaves inputBlocked as it
        // was.
        game.canvas.inputBlocked = false;
        GameCanvas.getInstance().requestRedraw();
    }

}
