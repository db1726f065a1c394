package unnamed;

/**
 * The main menu (slot 1), entered after the title and again after a match. Game2.menuIndex is the
 * page shown and Game2.menuSubIndex the row last touched; each row is a touch region whose id is
 * ITEM plus the row, and the soft keys send 27 (left) and 29 (right).
 */
public class MenuScreen extends ViewSlot {
    /** The team ratings the match reads, [team][k] on a 0-10 scale; Game2.loadMenuData fills them. */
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
        return Game2.texts[id];
    }

    /**
     * Fills rows with the items of the page shown and puts a touch region on each row and soft key.
     */
    void buildPage() {
        this.rowCount = 0;
        switch (Game2.menuIndex) {
            case PAGE_MAIN:
                this.rows[this.rowCount++] = PLAY;
                if (Game2.flagSaved) {
                    this.rows[this.rowCount++] = CONTINUE;
                }
                this.rows[this.rowCount++] = SOUND;
                this.rows[this.rowCount++] = HELP;
                this.rows[this.rowCount++] = ABOUT;
                this.rows[this.rowCount++] = EXIT;
                break;
            case PAGE_SETUP:
                this.rows[this.rowCount++] = MODE;
                if (Game2.gameMode == 1) {
                    this.rows[this.rowCount++] = KIND;
                }
                this.rows[this.rowCount++] = TEAM;
                this.rows[this.rowCount++] = RIVAL;
                this.rows[this.rowCount++] = OVERS;
                this.rows[this.rowCount++] = LEVEL;
                this.rows[this.rowCount++] = START;
                break;
        }

        this.rowHeight = Game2.screenHeight / 12;
        this.rowTop = Game2.screenHeight / 6;
        clearTouchRegions();
        for (int i = 0; i < this.rowCount; i++) {
            addTouchRegion(Game2.screenWidth / 4, this.rowTop + i * this.rowHeight * 5 / 4, Game2.screenWidth / 2, this.rowHeight, ITEM + i);
        }
        if (Game2.menuIndex == PAGE_HELP) {
            // A tap on the text shows its next lines.
            addTouchRegion(0, this.rowTop, Game2.screenWidth, Game2.screenHeight - this.rowTop - Game2.layout.buttonHeight, ITEM);
        }
        addTouchRegion(0, Game2.screenHeight - Game2.layout.buttonHeight, Game2.layout.buttonWidth, Game2.layout.buttonHeight, 27);
        addTouchRegion(Game2.screenWidth - Game2.layout.buttonWidth, Game2.screenHeight - Game2.layout.buttonHeight, Game2.layout.buttonWidth, Game2.layout.buttonHeight, 29);
    }

    String rowText(int row) {
        switch (row) {
            case SOUND:
                return label(TEXT_ROW + row) + ": " + label(SoundManager.soundEnabled ? TEXT_ON : TEXT_OFF);
            case MODE:
                return label(TEXT_ROW + row) + ": " + label(TEXT_MODE + Game2.gameMode);
            case KIND:
                return label(TEXT_ROW + row) + ": " + label(TEXT_KIND + Game2.subMode);
            case TEAM:
                return label(TEXT_ROW + row) + ": " + label(207 + Game2.teamHuman);
            case RIVAL:
                return label(TEXT_ROW + row) + ": " + label(207 + Game2.teamCpu);
            case OVERS:
                return label(TEXT_ROW + row) + ": " + Game2.overLimit;
            case LEVEL:
                return label(TEXT_ROW + row) + ": " + label(TEXT_LEVEL + Settings.difficulty - LEVEL_FIRST);
            default:
                return label(TEXT_ROW + row);
        }
    }

    @Override
    protected void paint() {
        Game2 engine = (Game2) getContext();
        int lineHeight = Game2.font.getLineHeight();
        Game2.graphics.fillScreen(-16755589);
        Game2.selectFontStyle(Game2.font, 4);
        Game2.setFontColor(Game2.font, 16777215);
        String title = Game2.menuIndex == PAGE_MAIN ? engine.appName : label(TEXT_ROW + (Game2.menuIndex == PAGE_SETUP ? PLAY : Game2.menuIndex == PAGE_HELP ? HELP : ABOUT));
        Game2.font.drawText(Game2.graphics, 0, this.rowTop - lineHeight * 2, title.getBytes(), 0, 32);

        for (int i = 0; i < this.rowCount; i++) {
            int y = this.rowTop + i * this.rowHeight * 5 / 4;
            Game2.graphics.drawRect(Game2.screenWidth / 4, y, Game2.screenWidth / 2, this.rowHeight, i == Game2.menuSubIndex ? -22016 : -13619152, true);
            Game2.font.drawText(Game2.graphics, 0, y + (this.rowHeight - lineHeight >> 1), rowText(this.rows[i]).getBytes(), 0, 32);
        }

        String[] lines = null;
        if (Game2.menuIndex == PAGE_HELP) {
            lines = Game2.extraTexts;
        } else if (Game2.menuIndex == PAGE_ABOUT) {
            lines = new String[] {engine.appName, engine.appVersion, engine.appVendor};
        }
        if (lines != null) {
            int y = this.rowTop;
            this.shownLines = 0;
            for (int i = Game2.textIndex; i < lines.length && y + lineHeight < Game2.screenHeight - Game2.layout.buttonHeight; i++) {
                Game2.font.drawText(Game2.graphics, 0, y, lines[i].getBytes(), 0, 32);
                y += lineHeight * 3 / 2;
                this.shownLines++;
            }
        }

        if (this.note != -1) {
            Game2.setFontColor(Game2.font, 16737894);
            Game2.font.drawText(Game2.graphics, 0, Game2.screenHeight - (Game2.layout.buttonHeight + lineHeight >> 1), label(this.note).getBytes(), 0, 32);
        }
        Game2.drawSoftKeys(Game2.menuIndex == PAGE_SETUP ? 2 : -1, Game2.menuIndex == PAGE_MAIN ? -1 : 6, false, Game2.graphics);
    }

    @Override
    protected void loadImages(boolean force) {
        // Entered after the title or a match (which leaves the loading band up): input comes back.
        this.canvas.inputBlocked = false;
        if (Game2.gameMode == -1) {
            Game2.gameMode = 0;
        }
        if (Game2.teamCpu == -1 || Game2.teamCpu == Game2.teamHuman) {
            Game2.teamCpu = nextTeam(Game2.teamHuman, Game2.teamHuman);
        }
        buildPage();
        GameCanvas.getInstance().requestRedraw();
    }

    /** The team after team in the table, never skip. */
    int nextTeam(int team, int skip) {
        int next = (team + 1) % samples.length;
        return next == skip ? (next + 1) % samples.length : next;
    }

    void openPage(int page) {
        Game2.menuIndex = page;
        Game2.menuSubIndex = 0;
        Game2.textIndex = 0;
        this.note = -1;
        buildPage();
    }

    /** Difficulty and sound are kept in both settings records at once. */
    void saveSettings() {
        Game2.settings.save();
        Game2.settings.saveGlobal();
    }

    void choose(int row) {
        Game2 engine = (Game2) getContext();
        this.note = -1;
        switch (row) {
            case PLAY:
                openPage(PAGE_SETUP);
                break;
            case CONTINUE:
                // The saved match is the one of the mode and kind played last.
                if (Game2.lastLevel != -1) {
                    Game2.gameMode = Game2.lastLevel;
                    Game2.subMode = Game2.lastStage;
                }
                Game2.menuIndex = PAGE_MAIN;
                notifyChange(2, true);
                break;
            case SOUND:
                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                Game2.selectedOption = SoundManager.soundEnabled ? 23 : 24;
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
                Game2.gameMode = (Game2.gameMode + 1) % 3;
                Game2.subMode = 0;
                buildPage();
                break;
            case KIND:
                Game2.subMode = (Game2.subMode + 1) % 3;
                // A locked kind is refused; the choice goes back to the first kind.
                if (!Game2.settings.isUnlocked(Game2.subMode)) {
                    Game2.subMode = 0;
                    this.note = TEXT_LOCKED;
                }
                break;
            case TEAM:
                Game2.teamHuman = nextTeam(Game2.teamHuman, -1);
                if (Game2.teamCpu == Game2.teamHuman) {
                    Game2.teamCpu = nextTeam(Game2.teamHuman, Game2.teamHuman);
                }
                break;
            case RIVAL:
                Game2.teamCpu = nextTeam(Game2.teamCpu, Game2.teamHuman);
                break;
            case OVERS:
                int i = 0;
                while (i < OVER_CHOICES.length && OVER_CHOICES[i] <= Game2.overLimit) {
                    i++;
                }
                Game2.overLimit = OVER_CHOICES[i % OVER_CHOICES.length];
                break;
            case LEVEL:
                Settings.difficulty = (byte) (Settings.difficulty >= LEVEL_LAST ? LEVEL_FIRST : Settings.difficulty + 1);
                saveSettings();
                break;
            case START:
                if (Game2.gameMode == 1 && !Game2.settings.isUnlocked(Game2.subMode)) {
                    this.note = TEXT_LOCKED;
                    break;
                }
                Game2.menuIndex = PAGE_MAIN;
                // A new match: the saved one is not continued.
                Game2.flagSaved = false;
                notifyChange(2, true);
                break;
        }
    }

    @Override
    protected void onKeyPressed(int key, int param) {
        if (key >= ITEM && key < ITEM + this.rowCount) {
            Game2.menuSubIndex = key - ITEM;
        } else if (key == 27) {
            Game2.leftSoftKeyDown = true;
        } else if (key == 29) {
            Game2.rightSoftKeyDown = true;
        }
    }

    @Override
    protected void onKeyReleased(int key, int param) {
        Game2.leftSoftKeyDown = false;
        Game2.rightSoftKeyDown = false;
        if (Game2.menuIndex == PAGE_HELP && key == ITEM) {
            Game2.textIndex += this.shownLines;
            if (Game2.textIndex >= Game2.extraTexts.length) {
                Game2.textIndex = 0;
            }
        } else if (key >= ITEM && key < ITEM + this.rowCount) {
            choose(this.rows[key - ITEM]);
        } else if (key == 27 && Game2.menuIndex == PAGE_SETUP) {
            choose(START);
        } else if (key == 29 && Game2.menuIndex != PAGE_MAIN) {
            openPage(PAGE_MAIN);
        }
    }
}
