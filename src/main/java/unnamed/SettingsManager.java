/*
 * Holds settings and unlock flags and moves them between static game fields and storage through
 * GameCanvas's shared cursor. loadGlobal and saveGlobal use record 0 (last level, stage,
 * difficulty, sound). loadProgress and save use record 1 (saved flag, difficulty, sound, five
 * unlock flags), and save also writes the game slot through SaveManager when savePending is set.
 * Each record starts with the header string, and a load applies values only when that header
 * matches. The slot methods copy turn and track state into or out of SaveManager.
 */
package unnamed;

public class SettingsManager {
    public static SettingsManager instance;
    public static boolean unlockedBase = false;
    public static boolean unlockedExtra = false;
    public static boolean unlockedMid = false;
    public static boolean unlockedHard = false;
    // The first series kind (subMode 0) is open from the start; the others are earned.
    public static boolean unlockedEasy = true;
    /**
     * When true and gameMode is not -1, save also writes the game slot.
     */
    public static boolean savePending = false;
    byte difficulty;
    boolean soundOn;
    public GameCanvas storage;
    String header;
    boolean needsDefaults;
    int size;
    int headerLength;
    public int lastLevel;
    public int lastStage;
    public boolean flagSaved;
    public SaveManager saveManager;

    public SettingsManager(GameCanvas storage) {
        this.storage = storage;
        this.header = "";
        this.needsDefaults = true;
        this.size = 0;
        // header text plus a two-byte length prefix
        this.headerLength = "JUMP GAMES".length() + 2;
        this.size += this.headerLength;
        this.lastLevel = -1;
        this.size += 4;
        this.lastStage = -1;
        this.size += 4;
        this.flagSaved = false;
        this.size += 1;
        this.saveManager = new SaveManager(this);
        this.size += this.saveManager.getSize();
    }

    /**
     * Builds the single instance on first call; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager(GameCanvas.getInstance());
        }

        return instance;
    }

    /**
     * Fills slotState only in memory; nothing is stored until SaveManager.save runs.
     */
    void applySlot(TurnLog log, TurnController controller) {
        this.saveManager.slotState.copyFrom(log, controller);
    }

    /**
     * Also copies the track into progress, which save writes only for modes other than 0.
     */
    void applySlotWith(TurnLog log, TurnController controller, TrackState track) {
        this.saveManager.slotState.copyFrom(log, controller);
        this.saveManager.progress.copyFrom(track);
    }

    /**
     * The result comes from Engine.gameMode and, in mode 1, Engine.subMode; any other mode or
     * subMode gives false.
     */
    public boolean isUnlocked(int index) {
        boolean unlocked = false;
        if (Engine.gameMode == 0) {
            unlocked = unlockedBase;
        } else {
            if (Engine.gameMode == 1) {
                switch (Engine.subMode) {
                    case 0:
                        unlocked = unlockedEasy;
                        break;
                    case 1:
                        unlocked = unlockedMid;
                        break;
                    case 2:
                        unlocked = unlockedHard;
                }
            }
        }

        return unlocked;
    }

    void storeSlot(TurnLog log, TurnController controller) {
        this.saveManager.slotState.copyFrom(log, controller);
    }

    void loadSlotWith(TurnLog log, TurnController controller, TrackState track) {
        // slotState is reset first so that, when record 2 is absent and load reads nothing, copyTo
        // hands over reset values.
        this.saveManager.slotState.reset();
        this.saveManager.load(Engine.gameMode);
        this.saveManager.slotState.copyTo(log, controller);
        this.saveManager.progress.copyTo(track);
    }

    public synchronized void loadGlobal() {
        GameCanvas.readOffset = 0;
        // If record 0 is missing, every field keeps its value and needsDefaults is left unchanged.
        GameCanvas.inputBuffer = this.storage.loadData(0);
        if (GameCanvas.inputBuffer != null) {
            this.size = 0;
            this.header = GameCanvas.readString();
            if (this.header.compareTo("JUMP GAMES") == 0) {
                this.size += this.headerLength;
                // The read order must match saveGlobal's write order: header, level, stage,
                // difficulty byte, sound flag.
                this.lastLevel = GameCanvas.readInt();
                Engine.lastLevel = this.lastLevel;
                this.size += 4;
                this.lastStage = GameCanvas.readInt();
                Engine.lastStage = this.lastStage;
                this.size += 4;
                this.difficulty = GameCanvas.readByte();
                Settings.difficulty = this.difficulty;
                ++this.size;
                this.soundOn = GameCanvas.readBoolean();
                SoundManager.soundEnabled = this.soundOn;
                ++this.size;
                this.needsDefaults = false;
                this.size += this.saveManager.getSize();
            }
        }


    }

    public synchronized void saveGlobal() {
        this.size = 0;
        this.size += this.headerLength;
        this.size += 4;
        this.size += 1;
        this.size += this.saveManager.getSize();
        GameCanvas.writeOffset = 0;
        // The fixed 40 bytes must fit the header with its prefix (12) plus 4 + 4 + 1 + 1, which
        // makes 22 bytes written.
        GameCanvas.outputBuffer = new byte[40];
        GameCanvas.writeString("JUMP GAMES");
        this.lastLevel = Engine.lastLevel;
        GameCanvas.writeInt(this.lastLevel);
        this.lastStage = Engine.lastStage;
        GameCanvas.writeInt(this.lastStage);
        this.difficulty = Settings.difficulty;
        GameCanvas.writeByte(this.difficulty);
        this.soundOn = SoundManager.soundEnabled;
        GameCanvas.writeBoolean(this.soundOn);
        this.storage.saveData(0, GameCanvas.outputBuffer);
        System.out.println("in the save seeting end");
    }

    /**
     * Unlike loadGlobal, a missing record or a wrong header sets needsDefaults and calls reset.
     */
    public synchronized void loadProgress() {
        GameCanvas.readOffset = 0;
        GameCanvas.inputBuffer = this.storage.loadData(1);
        if (GameCanvas.inputBuffer != null) {
            this.size = 0;
            this.header = GameCanvas.readString();
            if (this.header.compareTo("JUMP GAMES") == 0) {
                this.size += this.headerLength;
                this.flagSaved = GameCanvas.readBoolean();
                Engine.flagSaved = this.flagSaved;
                ++this.size;
                this.difficulty = GameCanvas.readByte();
                Settings.difficulty = this.difficulty;
                ++this.size;
                this.soundOn = GameCanvas.readBoolean();
                SoundManager.soundEnabled = this.soundOn;
                ++this.size;
                // The unlock flags are read as base, extra, hard, mid, easy, the same order that
                // save writes them.
                unlockedBase = GameCanvas.readBoolean();
                ++this.size;
                unlockedExtra = GameCanvas.readBoolean();
                ++this.size;
                unlockedHard = GameCanvas.readBoolean();
                ++this.size;
                unlockedMid = GameCanvas.readBoolean();
                ++this.size;
                unlockedEasy = GameCanvas.readBoolean();
                ++this.size;
                this.needsDefaults = false;
            } else {
                this.needsDefaults = true;
            }
        } else {
            this.needsDefaults = true;
        }

        if (this.needsDefaults) {
            this.reset();
        }

    }

    void loadSlot(TurnLog log, TurnController controller) {
        this.saveManager.slotState.reset();
        this.saveManager.load(Engine.gameMode);
        this.saveManager.slotState.copyTo(log, controller);
    }

    /**
     * Recomputes only the size tally and resets the slot data; the unlock flags and static
     * settings keep their values.
     */
    public void reset() {
        this.size = 0;
        this.size += this.headerLength;
        this.size += 4;
        this.saveManager.reset();
        this.size += this.saveManager.getSize();
    }

    public synchronized void save() {
        this.size = 0;
        this.size += this.headerLength;
        // Example: 12 + 12 + 3 + 8 = 35 bytes, enough for the 12 + 1 + 1 + 1 + 5 = 20 bytes
        // written below.
        this.size += 12;
        this.size += 3;
        this.size += 8;
        GameCanvas.writeOffset = 0;
        GameCanvas.outputBuffer = new byte[this.size];
        GameCanvas.writeString("JUMP GAMES");
        this.flagSaved = Engine.flagSaved;
        GameCanvas.writeBoolean(this.flagSaved);
        this.difficulty = Settings.difficulty;
        GameCanvas.writeByte(this.difficulty);
        this.soundOn = SoundManager.soundEnabled;
        GameCanvas.writeBoolean(this.soundOn);
        GameCanvas.writeBoolean(unlockedBase);
        GameCanvas.writeBoolean(unlockedExtra);
        GameCanvas.writeBoolean(unlockedHard);
        GameCanvas.writeBoolean(unlockedMid);
        GameCanvas.writeBoolean(unlockedEasy);
        this.storage.saveData(1, GameCanvas.outputBuffer);
        // The slot is written after record 1, and only when a game mode is active and a slot save
        // was requested.
        if (Engine.gameMode != -1 && savePending) {
            this.saveManager.save(Engine.gameMode);
        }

    }
}
