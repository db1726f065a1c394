/*
 * Holds a series of fixtures as an array of BoxState steps and walks the human team through it.
 * setType and initType size the series by kind (kinds 0, 1 and 2 give 5, 7 and 2 steps); advance
 * moves index to the next step involving Engine.teamHuman, marking skipped ones, and keepResult
 * stores the outcome in the current step. size totals 4 bytes per scalar field plus each step's
 * byteSize, rebuilt by reset and copyFrom; copyTo hands it over unchanged.
 */
package unnamed;

public class TrackState {
    /**
     * Byte tally: 20 after reset (five fields at 4 each), then in copyFrom grown by each step's
     * byteSize and 4 more for index.
     */
    public int size;
    public int type;
    public int count;
    public int depth;
    public boolean done;
    /**
     * Current step: -1 before the first advance, and advance never moves it above count - 1.
     */
    public int index = 0;
    public BoxState[] steps = null;

    public TrackState() {
        this.reset();
    }

    public void copyFrom(TrackState source) {
        // setType allocates steps by the source's kind, matching source.count when the source was
        // built by kind too; size is then rebuilt from zero, so type 0 totals 24 plus its five
        // steps' byteSize.
        this.setType(source.type);
        this.size = 0;
        this.size += 4;
        this.type = source.type;
        this.size += 4;
        this.count = source.count;
        this.size += 4;
        this.depth = source.depth;
        this.size += 4;
        this.done = source.done;
        this.size += 4;

        int i;
        // i runs downward but slot = count - 1 - i runs upward from 0, so steps are copied in
        // order.
        for(i = source.count - 1; i >= 0; --i) {
            int slot = source.count - 1 - i;
            this.steps[slot].copyFrom(source.steps[slot]);
            this.size += this.steps[slot].byteSize;
        }

        this.index = source.index;
        this.size += 4;
    }

    public void setStepValues(IntVector valueSource1, IntVector valueSource2) {
        // Precondition: index is between 0 and count - 1, which holds only once advance has moved
        // it; at -1 the array access throws.
        this.steps[this.index].left = valueSource1.get(0);
        this.steps[this.index].right = valueSource1.get(1);
        this.steps[this.index].bottom = valueSource1.get(2);
        this.steps[this.index].pitch = valueSource2.get(0);
        this.steps[this.index].anchorX = valueSource2.get(1);
        this.steps[this.index].anchorY = valueSource2.get(2);
    }

    public void copyTo(TrackState target) {
        target.setType(this.type);
        target.type = this.type;
        target.count = this.count;
        target.depth = this.depth;

        int i;
        for(i = this.count - 1; i >= 0; --i) {
            int slot = this.count - 1 - i;
            target.steps[slot].copyFrom(this.steps[slot]);
        }

        target.index = this.index;
        target.done = this.done;
        target.size = this.size;
    }

    public void checkDivisor(int divisor) {
        if(this.depth / divisor - 1 == 0) {
        }

    }

    public void setType(int seriesKind) {
        // clearSteps and then reset, which clears again, leave type -1, index -1 and no steps
        // before the kind is applied; unknown kinds stay that way.
        this.clearSteps();
        this.reset();
        switch (seriesKind) {
            case 0:
                this.type = 0;
                this.count = 5;
                this.depth = 2;
                break;
            case 1:
                this.type = 1;
                this.count = 7;
                this.depth = 2;
                break;
            case 2:
                this.type = 2;
                this.count = 2;
                this.depth = 2;
                break;
            case 3:
                this.type = 3;
                this.count = 0;
                this.depth = 0;
                break;
            default:
                this.type = -1;
                this.index = -1;
                this.count = 0;
                this.depth = 0;
                this.steps = null;
        }

        // Only kinds 0 to 2 have count above zero; kind 3 and unknown kinds end with steps null.
        if (this.count > 0) {
            this.steps = new BoxState[this.count];
        }

        for(int i = this.count - 1; i >= 0; --i) {
            this.steps[i] = new BoxState(this);
        }

    }

    public void initType(int seriesKind) {
        // Unlike setType this does not call reset: size is untouched, and kind 3 keeps whatever
        // count, depth and steps the object already held.
        this.type = seriesKind;
        switch (this.type) {
            case 0:
                this.clearSteps();
                this.count = 5;
                this.depth = 2;
                this.steps = new BoxState[this.count];

                for(int i = this.count - 1; i >= 0; --i) {
                    this.steps[i] = new BoxState(this);
                }

                for(int i = 0; i < this.count; ++i) {
                    // Every step starts with teams 0 and 1.
                    this.steps[i].setTeams(0, 1);
                }
                break;
            case 1:
                this.clearSteps();
                this.count = 7;
                this.depth = 2;
                this.steps = new BoxState[this.count];

                for(int i = this.count - 1; i >= 0; --i) {
                    this.steps[i] = new BoxState(this);
                }

                for(int i = 0; i < this.count; ++i) {
                    this.steps[i].setTeams(0, 1);
                }
                break;
            case 2:
                this.clearSteps();
                this.count = 2;
                this.depth = 2;
                this.steps = new BoxState[this.count];

                for(int i = this.count - 1; i >= 0; --i) {
                    this.steps[i] = new BoxState(this);
                }

                for(int i = 0; i < this.count; ++i) {
                    this.steps[i].setTeams(0, 1);
                }
                break;
            case 3:
                this.checkDivisor(1);
                break;
            default:
                this.clearSteps();
                // The kind was stored first, so an unknown kind is overwritten with -1 here.
                this.type = -1;
                this.done = false;
                this.count = 0;
                this.depth = 0;
                this.steps = null;
        }
    }

    public void clearSteps() {
        this.index = -1;
        this.done = false;
        if (this.steps != null) {
            for(int i = this.steps.length - 1; i >= 0; --i) {
                if (this.steps[i] != null) {
                    this.steps[i] = null;
                }
            }

            this.steps = null;
        }
    }

    public BoxState copyCurrentStep() {
        BoxState copy = new BoxState(this);
        // When index is -1 (no step yet) or past count the returned step keeps its fresh defaults.
        if (this.index >= 0 && this.index < this.count) {
            copy.copyFrom(this.steps[this.index]);
        }

        return copy;
    }

    public int getType() {
        return this.type;
    }

    public boolean isDone() {
        return this.done;
    }

    /**
     * Returns the other endpoint of the next step touching Engine.teamHuman, or -1 and sets
     * done when none remains; types 3 and up always return -1 without touching done.
     */
    public int advance() {
        int result = -1;
        boolean done = false;

        if (this.type >= 3) {
            result = -1;
        } else {
            // From index -1 the first call lands on step 0. With five steps all of teamA 0 and
            // teamB 1 and teamHuman 0, calls one to five return 1 and the sixth finds index at 4,
            // sets done and returns -1.
            if (this.index < this.count - 1) {
                ++this.index;

                while(this.steps[this.index].teamA != Engine.teamHuman && this.steps[this.index].teamB != Engine.teamHuman && this.index <= this.count - 1) {
                    // Steps that do not involve the current id are marked with result -1 as they are
                    // passed.
                    this.setStepResult(this.steps[this.index].teamA, this.steps[this.index].teamB, -1);
                    ++this.index;
                    // Running past the last step clamps index to it; that step was just marked and
                    // does not involve teamHuman, so the branch below also yields -1.
                    if (this.index > this.count - 1) {
                        this.index = this.count - 1;
                        done = true;
                        break;
                    }
                }

                if (this.steps[this.index].teamA == Engine.teamHuman) {
                    result = this.steps[this.index].teamB;
                } else if (this.steps[this.index].teamB == Engine.teamHuman) {
                    result = this.steps[this.index].teamA;
                } else {
                    done = true;
                    result = -1;
                }
            } else {
                done = true;
                result = -1;
            }

            if (done) {
                this.done = true;
            }
        }

        return result;
    }

    public void setStepResult(int teamA, int teamB, int result) {
        // Steps missing a team or pairing a team with itself are left as they are.
        if (teamA != -1 && teamB != -1 && teamA != teamB) {
            this.steps[this.index].result = result;
        }

    }

    /**
     * Keeps the result of the fixture just played in its step, as the series
     * result counts it: 2 won, 1 tied, 0 lost by Engine.teamHuman. The match ended on the chase.
     */
    public void keepResult(TurnController scorer) {
        // Kind is from the batting side: with target 150, 150 or more is 2, exactly 149 is 1,
        // anything lower 0. When the CPU batted, 2 and 0 swap to the human's view, so a CPU total
        // of 120 becomes 2.
        int kind = scorer.getRuns() >= scorer.target ? 2 : scorer.getRuns() == scorer.target - 1 ? 1 : 0;
        if (kind != 1 && scorer.battingTeam != Engine.teamHuman) {
            kind = 2 - kind;
        }
        this.setStepResult(Engine.teamHuman, Engine.teamCpu, kind);
    }

    /**
     * The user won the series of kind Engine.subMode: the next kind opens (the flags
     * SettingsManager.isUnlocked reads: kind 0 opens 1, kind 1 opens 2), saved at once.
     */
    public void unlockNext() {
        // Kinds other than 0 and 1 unlock nothing, yet the settings are still saved.
        if (Engine.subMode == 0) {
            SettingsManager.unlockedMid = true;
        } else if (Engine.subMode == 1) {
            SettingsManager.unlockedHard = true;
        }
        Engine.settings.save();
    }

    public void reset() {
        this.clearSteps();
        this.size = 0;
        this.type = -1;
        this.size += 4;
        this.count = 0;
        this.size += 4;
        this.depth = 0;
        this.size += 4;
        this.index = -1;
        this.size += 4;
        this.done = false;
        this.size += 4;
    }
}
