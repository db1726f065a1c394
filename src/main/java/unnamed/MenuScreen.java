package unnamed;

/**
 * The main menu (slot 1), entered after the title and again after a match. Engine.menuIndex is the
 * page shown and Engine.menuSubIndex the row last touched; each row is a touch region whose id is
 * ITEM plus the row, and the soft keys send 27 (left) and 29 (right).
 */
public class MenuScreen extends ViewSlot {
    /** The team ratings the match reads, [team][k] on a 0-10 scale; Engine.loadMenuData fills them. */
    public static int[][] samples = new int[0][];

    static final int PAGE_MAIN = 0, PAGE_SETUP = 1, PAGE_HELP = 2, PAGE_ABOUT = 3;
    static final int ITEM = 100;
    static final int PLAY = 0, CONTINUE = 1, SOUND = 2, HELP = 3, ABOUT = 4, EXIT = 5, MODE = 6, KIND = 7, TEAM = 8, RIVAL = 9, OVERS = 10, LEVEL = 11, START = 12;
    /** Text ids of the labels: the rows in the order above, then the values. */
    static final int TEXT_ROW = 300, TEXT_MODE = 313, TEXT_KIND = 316, TEXT_LEVEL = 319, TEXT_ON = 322, TEXT_OFF = 323, TEXT_LOCKED = 324;
    /** The overs a side may choose; a bowler may bowl a fifth of them. */
    static final int[] OVER_CHOICES = {5, 10, 20};
    /** Settings.difficulty runs from 2 (its starting value) to 4: it also sizes the saved innings arrays. */
    static final int LEVEL_FIRST = 2, LEVEL_LAST = 4;

    /**
     * Holds at most 8 rows. The main page fills up to 6 and the setup page up to 7, so a new row
     * must stay within 8.
     */
    int[] rows = new int[8];
    int rowCount;
    /** The text id of the note under the rows (a refusal), or -1. */
    int note = -1;
    int rowHeight;
    int rowTop;
    /** How many lines of a text page the last frame showed. */
    int shownLines;
    GameCanvas canvas = GameCanvas.getInstance();

    public MenuScreen() {
        this.options.loop = true;
        this.options.restartOnResume = true;
        this.options.timeoutMs = 30L;
        // The menu is entered again after each match, so leaving it must not destroy it.
        this.options.destroyOnLeave = false;
    }

    String label(int id) {
        return Engine.texts[id];
    }

    /**
     * Fills rows with the items of the page shown and puts a touch region on each row and soft key.
     */
    void buildPage() {
        // The help and about pages add no rows here, so rowCount stays 0 for them.
        this.rowCount = 0;
        switch (Engine.menuIndex) {
            case PAGE_MAIN:
                this.rows[this.rowCount++] = PLAY;
                if (Engine.flagSaved) {
                    this.rows[this.rowCount++] = CONTINUE;
                }
                this.rows[this.rowCount++] = SOUND;
                this.rows[this.rowCount++] = HELP;
                this.rows[this.rowCount++] = ABOUT;
                this.rows[this.rowCount++] = EXIT;
                break;
            case PAGE_SETUP:
                this.rows[this.rowCount++] = MODE;
                if (Engine.gameMode == 1) {
                    this.rows[this.rowCount++] = KIND;
                }
                this.rows[this.rowCount++] = TEAM;
                this.rows[this.rowCount++] = RIVAL;
                this.rows[this.rowCount++] = OVERS;
                this.rows[this.rowCount++] = LEVEL;
                this.rows[this.rowCount++] = START;
                break;
        }

        // For example, with a screen height of 240, rowHeight is 20 and rowTop is 40.
        this.rowHeight = Engine.screenHeight / 12;
        this.rowTop = Engine.screenHeight / 6;
        clearTouchRegions();
        for (int i = 0; i < this.rowCount; i++) {
            // Rows are stacked 5/4 of a row height apart. With rowHeight 20 and rowTop 40, row 2
            // starts at 90. paint uses the same formula, so the two must change together.
            addTouchRegion(Engine.screenWidth / 4, this.rowTop + i * this.rowHeight * 5 / 4, Engine.screenWidth / 2, this.rowHeight, ITEM + i);
        }
        if (Engine.menuIndex == PAGE_HELP) {
            // A tap on the text shows its next lines.
            addTouchRegion(0, this.rowTop, Engine.screenWidth, Engine.screenHeight - this.rowTop - Engine.layout.buttonHeight, ITEM);
        }
        addTouchRegion(0, Engine.screenHeight - Engine.layout.buttonHeight, Engine.layout.buttonWidth, Engine.layout.buttonHeight, 27);
        addTouchRegion(Engine.screenWidth - Engine.layout.buttonWidth, Engine.screenHeight - Engine.layout.buttonHeight, Engine.layout.buttonWidth, Engine.layout.buttonHeight, 29);
    }

    String rowText(int row) {
        switch (row) {
            case SOUND:
                return label(TEXT_ROW + row) + ": " + label(SoundManager.soundEnabled ? TEXT_ON : TEXT_OFF);
            case MODE:
                return label(TEXT_ROW + row) + ": " + label(TEXT_MODE + Engine.gameMode);
            case KIND:
                return label(TEXT_ROW + row) + ": " + label(TEXT_KIND + Engine.subMode);
            case TEAM:
                return label(TEXT_ROW + row) + ": " + label(207 + Engine.teamHuman);
            case RIVAL:
                return label(TEXT_ROW + row) + ": " + label(207 + Engine.teamCpu);
            case OVERS:
                return label(TEXT_ROW + row) + ": " + Engine.overLimit;
            case LEVEL:
                // Difficulty 2 to 4 maps to text ids 319 to 321.
                return label(TEXT_ROW + row) + ": " + label(TEXT_LEVEL + Settings.difficulty - LEVEL_FIRST);
            default:
                return label(TEXT_ROW + row);
        }
    }

    @Override
    protected void paint() {
        Engine engine = (Engine) getContext();
        int lineHeight = Engine.font.getLineHeight();
        Engine.graphics.fillScreen(-16755589);
        Engine.selectFontStyle(Engine.font, 4);
        Engine.setFontColor(Engine.font, 16777215);
        String title = Engine.menuIndex == PAGE_MAIN ? engine.appName : label(TEXT_ROW + (Engine.menuIndex == PAGE_SETUP ? PLAY : Engine.menuIndex == PAGE_HELP ? HELP : ABOUT));
        Engine.font.drawText(Engine.graphics, 0, this.rowTop - lineHeight * 2, title.getBytes(), 0, 32);

        for (int i = 0; i < this.rowCount; i++) {
            int y = this.rowTop + i * this.rowHeight * 5 / 4;
            Engine.graphics.drawRect(Engine.screenWidth / 4, y, Engine.screenWidth / 2, this.rowHeight, i == Engine.menuSubIndex ? -22016 : -13619152, true);
            // Centres the text in the row: (rowHeight - lineHeight) / 2. With 20 and 12, that is
            // 4.
            Engine.font.drawText(Engine.graphics, 0, y + (this.rowHeight - lineHeight >> 1), rowText(this.rows[i]).getBytes(), 0, 32);
        }

        String[] lines = null;
        if (Engine.menuIndex == PAGE_HELP) {
            lines = Engine.extraTexts;
        } else if (Engine.menuIndex == PAGE_ABOUT) {
            lines = new String[] {engine.appName, engine.appVersion, engine.appVendor};
        }
        if (lines != null) {
            int y = this.rowTop;
            this.shownLines = 0;
            // Lines are 1.5 line heights apart, and drawing stops before the soft-key band.
            // shownLines counts what fitted, so a tap moves on by exactly that many.
            for (int i = Engine.textIndex; i < lines.length && y + lineHeight < Engine.screenHeight - Engine.layout.buttonHeight; i++) {
                Engine.font.drawText(Engine.graphics, 0, y, lines[i].getBytes(), 0, 32);
                y += lineHeight * 3 / 2;
                this.shownLines++;
            }
        }

        if (this.note != -1) {
            Engine.setFontColor(Engine.font, 16737894);
            // The note sits (buttonHeight + lineHeight) / 2 above the bottom edge, because the
            // minus binds before the shift.
            Engine.font.drawText(Engine.graphics, 0, Engine.screenHeight - (Engine.layout.buttonHeight + lineHeight >> 1), label(this.note).getBytes(), 0, 32);
        }
        Engine.drawSoftKeys(Engine.menuIndex == PAGE_SETUP ? 2 : -1, Engine.menuIndex == PAGE_MAIN ? -1 : 6, false, Engine.graphics);
    }

    @Override
    protected void loadImages(boolean force) {
        // Entered after the title or a match (which leaves the loading band up): input comes back.
        this.canvas.inputBlocked = false;
        if (Engine.gameMode == -1) {
            Engine.gameMode = 0;
        }
        // The rival must differ from the player's team.
        if (Engine.teamCpu == -1 || Engine.teamCpu == Engine.teamHuman) {
            Engine.teamCpu = nextTeam(Engine.teamHuman, Engine.teamHuman);
        }
        buildPage();
        GameCanvas.getInstance().requestRedraw();
    }

    /** The team after team in the table, never skip. */
    int nextTeam(int team, int skip) {
        // Wraps past the last team. With 8 teams, team 6 and skip 7 give 0. Only one team is
        // skipped, so samples needs at least two entries for the result to differ from skip.
        int next = (team + 1) % samples.length;
        return next == skip ? (next + 1) % samples.length : next;
    }

    void openPage(int page) {
        Engine.menuIndex = page;
        Engine.menuSubIndex = 0;
        Engine.textIndex = 0;
        this.note = -1;
        buildPage();
    }

    /** Difficulty and sound are kept in both settings records at once. */
    void saveSettings() {
        Engine.settings.save();
        Engine.settings.saveGlobal();
    }

    void choose(int row) {
        Engine engine = (Engine) getContext();
        this.note = -1;
        switch (row) {
            case PLAY:
                openPage(PAGE_SETUP);
                break;
            case CONTINUE:
                // The saved match is the one of the mode and kind played last.
                if (Engine.lastLevel != -1) {
                    Engine.gameMode = Engine.lastLevel;
                    Engine.subMode = Engine.lastStage;
                }
                // The main page is set before leaving, so it is the page shown when the menu is
                // entered again.
                Engine.menuIndex = PAGE_MAIN;
                notifyChange(2, true);
                break;
            case SOUND:
                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                Engine.selectedOption = SoundManager.soundEnabled ? 23 : 24;
                if (engine.sound != null) {
                    if (SoundManager.soundEnabled) {
                        engine.sound.playTrack((byte) 0);
                    } else {
                        engine.sound.pauseAll();
                    }
                }
                saveSettings();
                break;
            case HELP:
                openPage(PAGE_HELP);
                break;
            case ABOUT:
                openPage(PAGE_ABOUT);
                break;
            case EXIT:
                new Thread(new Launcher(this)).start();
                break;
            case MODE:
                // Cycles the modes 0, 1, 2. The page is rebuilt because the KIND row appears only
                // in mode 1.
                Engine.gameMode = (Engine.gameMode + 1) % 3;
                Engine.subMode = 0;
                buildPage();
                break;
            case KIND:
                Engine.subMode = (Engine.subMode + 1) % 3;
                // A locked kind is refused; the choice goes back to the first kind.
                if (!Engine.settings.isUnlocked(Engine.subMode)) {
                    Engine.subMode = 0;
                    this.note = TEXT_LOCKED;
                }
                break;
            case TEAM:
                Engine.teamHuman = nextTeam(Engine.teamHuman, -1);
                if (Engine.teamCpu == Engine.teamHuman) {
                    Engine.teamCpu = nextTeam(Engine.teamHuman, Engine.teamHuman);
                }
                break;
            case RIVAL:
                Engine.teamCpu = nextTeam(Engine.teamCpu, Engine.teamHuman);
                break;
            case OVERS:
                int i = 0;
                // Picks the first choice above the current limit. 10 gives 20, 7 gives 10, and 20
                // runs off the end and wraps to 5.
                while (i < OVER_CHOICES.length && OVER_CHOICES[i] <= Engine.overLimit) {
                    i++;
                }
                Engine.overLimit = OVER_CHOICES[i % OVER_CHOICES.length];
                break;
            case LEVEL:
                // Cycles 2, 3, 4, then back to 2.
                Settings.difficulty = (byte) (Settings.difficulty >= LEVEL_LAST ? LEVEL_FIRST : Settings.difficulty + 1);
                saveSettings();
                break;
            case START:
                // A locked kind blocks the start; the setup page stays open with the note shown.
                if (Engine.gameMode == 1 && !Engine.settings.isUnlocked(Engine.subMode)) {
                    this.note = TEXT_LOCKED;
                    break;
                }
                Engine.menuIndex = PAGE_MAIN;
                // A new match: the saved one is not continued.
                Engine.flagSaved = false;
                notifyChange(2, true);
                break;
        }
    }

    @Override
    protected void onKeyPressed(int key, int param) {
        // A press only highlights the row; the choice is made on release.
        if (key >= ITEM && key < ITEM + this.rowCount) {
            Engine.menuSubIndex = key - ITEM;
        } else if (key == 27) {
            Engine.leftSoftKeyDown = true;
        } else if (key == 29) {
            Engine.rightSoftKeyDown = true;
        }
    }

    @Override
    protected void onKeyReleased(int key, int param) {
        // Both soft-key flags are cleared on any release, whatever key was released.
        Engine.leftSoftKeyDown = false;
        Engine.rightSoftKeyDown = false;
        if (Engine.menuIndex == PAGE_HELP && key == ITEM) {
            // Moves on by the lines just shown and goes back to the first line past the end. If no
            // line fitted, shownLines is 0 and the text never moves on.
            Engine.textIndex += this.shownLines;
            if (Engine.textIndex >= Engine.extraTexts.length) {
                Engine.textIndex = 0;
            }
        } else if (key >= ITEM && key < ITEM + this.rowCount) {
            choose(this.rows[key - ITEM]);
        } else if (key == 27 && Engine.menuIndex == PAGE_SETUP) {
            choose(START);
        } else if (key == 29 && Engine.menuIndex != PAGE_MAIN) {
            openPage(PAGE_MAIN);
        }
    }
}
