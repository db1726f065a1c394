// Build tool: writes the game's raw data banks, src/main/res/raw/rp<n> and rp<n>part<k>, exactly the
// raw names that src/main/java/com/lanbero/lanbero/R.java lists, in the format BaseLoader and
// ChunkedImageLoader read, with placeholder content: solid-colour PNGs, one-frame animations, plain
// text lists, the team table, a score table, a 5x7 bitmap font (JFNT) and short silent WAVs.
// Run from the project root:  java tools/MakeBanks.java
//
// Bank layout (big-endian):
//   entry table  int count; count x { int offset; int length; byte kind }   (offsets into the bank data)
//   plain bank   rp<n>       = entry table + bank data
//   chunked bank rp<n>part0  = '%RP%' u16 4, u16 2, chunk 'RPHe' (the entry table),
//                              chunk 'FSLM' (int total; int K; K x int partSize); a chunk is
//                              int id; int length; int version; payload
//                rp<n>part1..K = the bank data cut into K slices
// Entry formats: texts u16 count + count x writeUTF; tables u16 rows + rows x 5 ints; animations and
// the font are little-endian (PathWalker.loadData, BitmapFont.readFont); the team table is
// tab-separated text (CsvTable, FontData).

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class MakeBanks {
    static final byte IMAGE = 1, ANIMATION = 2, TEXTS = 3, TABLE = 4, SOUND = 5, FONT = 6;

    static final Map<Integer, List<Object[]>> banks = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        // Sprite sheets, one per kit (four kits, told apart by colour), with their animations.
        sheets(1, 0, 30, 80, 0x2060FF, 2, 12, 20);   // batsman 1024 (shots of 12 frames, sidestep 20), sheets 1026-1029
        sheets(1, 1, 12, 30, 0xE0C080, 6);           // stumps 1025, sheets 1030-1033
        sheets(2, 0, 24, 48, 0xFF4040, 1, 20, 0);    // bowler 2048 (lets go at frame 17/14, 200 ms a frame), sheets 2049-2052
        put(4, 0, ANIMATION, toss());                // toss walker 4096: images 4101 and 4097-4100
        for (int team = 0; team < 4; team++) {
            put(4, 1 + team, IMAGE, png(40, 40, kit(0xF0B080, team), true));    // the hand, in the kit
        }
        put(4, 5, IMAGE, strip(40, 0xFFD700, 80, 0x00C000, 80, 0xC00000));   // coin, won, lost side by side
        sheets(5, 0, 16, 32, 0xFFFF40, 1, 4, 0);     // fielders 5120 (a throw lets go at frame 2), sheets 5121-5124
        put(6, 0, IMAGE, png(240, 160, 0xC02020, false));     // splash 1 (6144)
        sheets(8, 0, 16, 32, 0x40FF40, 1);           // fielder 8192, sheets 8193-8196
        put(10, 0, ANIMATION, anim(1, 16, 16));      // shot aimer 10240 (image 61440)
        put(11, 0, ANIMATION, anim(1, 120, 20));     // scroller 11264
        put(11, 1, IMAGE, png(120, 20, 0x004060, false));
        sheets(12, 0, 24, 48, 0xFF80FF, 1);          // runners 12288, sheets 12289-12292
        put(13, 0, ANIMATION, anim(1, 24, 48));      // bowler view 13312
        put(13, 1, IMAGE, png(24, 48, 0xFF8000, true));
        put(15, 0, ANIMATION, anim(1, 24, 40));      // keeper 15360
        put(15, 1, IMAGE, png(24, 40, 0x8000FF, true));
        put(18, 0, TABLE, teams());                  // team table 18432
        put(19, 0, FONT, font());                    // bitmap font 19456 (FontManager.loadFonts)
        put(20, 0, IMAGE, png(6, 6, 0xFF0000, true));         // ball 20480
        put(20, 1, IMAGE, png(6, 6, 0xFFFFFF, true));         // white ball 20481
        put(23, 0, IMAGE, png(160, 60, 0xFFD700, false));     // logo 23552
        put(23, 1, IMAGE, png(480, 40, 0x004080, false));     // headers 23553, 23554
        put(23, 2, IMAGE, png(480, 40, 0x408000, false));
        put(23, 3, IMAGE, png(480, 40, 0x002040, false));     // footers 23555, 23556
        put(23, 4, IMAGE, png(480, 40, 0x204000, false));
        put(25, 0, IMAGE, png(480, 40, 0x602000, false));     // title strip 25600
        put(25, 1, IMAGE, png(480, 320, 0x207020, false));    // title backgrounds 25601-25604
        put(25, 2, IMAGE, png(569, 320, 0x207040, false));
        put(25, 3, IMAGE, png(533, 320, 0x207060, false));
        put(25, 4, IMAGE, png(320, 240, 0x207080, false));
        put(27, 1, IMAGE, png(40, 40, 0xC0C0C0, true));       // coin faces 27649 (heads), 27650 (tails)
        put(27, 2, IMAGE, png(40, 40, 0xB08030, true));
        put(29, 1, IMAGE, png(480, 40, 0x404040, false));     // hud 29697
        put(29, 2, IMAGE, png(480, 320, 0x30A030, false));    // field 29698
        put(30, 0, IMAGE, png(360, 48, 0x1040A0, false));     // menu panel 30720 (Images)
        put(30, 1, IMAGE, png(360, 36, 0x2070C0, false));     // menu button 30721
        put(30, 2, IMAGE, png(360, 36, 0xA04000, false));     // menu item 30722 (the chosen entry)
        put(30, 3, IMAGE, png(480, 48, 0x102030, false));     // scoreboard 30723 (Level)
        put(30, 4, IMAGE, png(32, 32, 0x3060FF, true));       // team icons 30724, 30725
        put(30, 5, IMAGE, png(32, 32, 0xFFC020, true));
        put(30, 6, IMAGE, png(160, 120, 0x308030, false));    // pitch map 30726, 30727
        put(30, 7, IMAGE, png(160, 120, 0x306030, false));
        put(30, 8, IMAGE, png(480, 40, 0x802040, false));     // banner 30728
        put(35, 0, SOUND, wav(200));            // 35840: out / stumps effect
        put(35, 1, SOUND, wav(1000));           // 35841: menu music
        put(35, 2, SOUND, wav(100));           // 35842: bat hits ball
        put(39, 0, TABLE, scores());                 // score table 39936
        put(39, 1, TEXTS, texts(new String[] {"How to play", "Pick the match in the menu and tap Start.",
                "Tap the screen to bat and to bowl.", "Score more runs than the other team."}));   // help 39937
        put(40, 0, TEXTS, texts(new String[] {"Help", "Tap the screen to bat and to bowl. Score more runs than the other team."}));
        put(41, 0, TEXTS, texts(mainTexts()));       // main texts 41984
        put(47, 0, IMAGE, png(120, 24, 0x000080, false));     // score overlay 48128
        put(50, 0, IMAGE, png(240, 48, 0x00A000, false));     // result titles 51200, 56320
        put(55, 0, IMAGE, png(240, 48, 0xA00000, false));
        put(51, 0, IMAGE, png(240, 32, 0x00C0C0, false));     // result subtitles 52224, 53248
        put(52, 0, IMAGE, png(240, 32, 0xC0C000, false));
        put(56, 0, IMAGE, png(240, 160, 0x2020C0, false));    // splash 2 (57344)
        put(60, 0, IMAGE, png(16, 16, 0xFF00FF, true));       // aim cursor 61440

        // Every raw name of R.java, no other.
        String r = new String(Files.readAllBytes(new File("src/main/java/com/lanbero/lanbero/R.java").toPath()));
        Map<Integer, Integer> parts = new TreeMap<>();
        Matcher m = Pattern.compile("\\brp(\\d+)(?:part(\\d+))?\\s*=").matcher(r);
        while (m.find()) {
            int bank = Integer.parseInt(m.group(1));
            parts.merge(bank, m.group(2) == null ? -1 : Integer.parseInt(m.group(2)), Math::max);
        }
        File dir = new File("src/main/res/raw");
        dir.mkdirs();
        for (Map.Entry<Integer, Integer> e : parts.entrySet()) {
            writeBank(dir, e.getKey(), e.getValue());
        }
    }

    static void put(int bank, int entry, byte kind, byte[] data) {
        List<Object[]> list = banks.computeIfAbsent(bank, b -> new ArrayList<>());
        while (list.size() <= entry) {
            list.add(new Object[] {IMAGE, null});      // filler entries are a 1x1 image
        }
        list.set(entry, new Object[] {kind, data});
    }

    /** Animation at entry (index), then four kit sheets from entry firstSheet. */
    static void sheets(int bank, int index, int w, int h, int rgb, int firstSheet) throws IOException {
        sheets(bank, index, w, h, rgb, firstSheet, 1, 0);
    }

    /** frames: frames per walker; step: how far walker 10 (a sidestep) moves its item. */
    static void sheets(int bank, int index, int w, int h, int rgb, int firstSheet, int frames, int step) throws IOException {
        put(bank, index, ANIMATION, anim(1, w, h, frames, step));
        for (int k = 0; k < 4; k++) {
            put(bank, firstSheet + k, IMAGE, png(w, h, kit(rgb, k), true));
        }
    }

    static int kit(int rgb, int k) {
        Color c = new Color(rgb);
        return k == 0 ? rgb : k == 1 ? c.darker().getRGB() : k == 2 ? c.brighter().getRGB() : rgb ^ 0x808080;
    }

    /** lastPart -1: a plain bank, one file. */
    static void writeBank(File dir, int bank, int lastPart) throws IOException {
        List<Object[]> list = banks.getOrDefault(bank, new ArrayList<>());
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(table);
        t.writeInt(list.size());
        for (Object[] e : list) {
            byte[] bytes = e[1] != null ? (byte[]) e[1] : png(1, 1, 0x000000, false);
            t.writeInt(data.size());
            t.writeInt(bytes.length);
            t.writeByte((Byte) e[0]);
            data.write(bytes);
        }
        if (lastPart < 0) {
            write(new File(dir, "rp" + bank), table.toByteArray(), data.toByteArray());
            return;
        }
        // Every part file gets at least one byte.
        while (data.size() < lastPart) {
            data.write(0);
        }
        byte[] all = data.toByteArray();
        ByteArrayOutputStream layout = new ByteArrayOutputStream();
        DataOutputStream l = new DataOutputStream(layout);
        l.writeInt(all.length);
        l.writeInt(lastPart);
        for (int k = 0; k < lastPart; k++) {
            int from = all.length * k / lastPart, to = all.length * (k + 1) / lastPart;
            l.writeInt(to - from);
            write(new File(dir, "rp" + bank + "part" + (k + 1)), java.util.Arrays.copyOfRange(all, from, to));
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        h.writeInt(0x25525025);                       // '%RP%'
        h.writeChar(4);
        h.writeChar(2);
        chunk(h, 0x52504865, table.toByteArray());    // 'RPHe'
        chunk(h, 0x46534C4D, layout.toByteArray());   // 'FSLM'
        write(new File(dir, "rp" + bank + "part0"), head.toByteArray());
    }

    static void chunk(DataOutputStream out, int id, byte[] payload) throws IOException {
        out.writeInt(id);
        out.writeInt(payload.length);
        out.writeInt(1);
        out.write(payload);
    }

    static void write(File f, byte[]... pieces) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (byte[] p : pieces) {
                out.write(p);
            }
        }
    }

    /** Solid rectangles side by side, 40 high: pairs of width and colour. */
    static byte[] strip(int... widthColour) throws IOException {
        BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int i = 0, x = 0; i < widthColour.length; x += widthColour[i], i += 2) {
            g.setColor(new Color(widthColour[i + 1]));
            g.fillRect(x, 0, widthColour[i], 40);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A solid rectangle of one colour (sprites: on a transparent frame one pixel wide). */
    static byte[] png(int w, int h, int rgb, boolean sprite) throws IOException {
        BufferedImage img = new BufferedImage(w, h, sprite ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        if (sprite && w > 2 && h > 2) {
            g.fillRect(1, 1, w - 2, h - 2);
        } else {
            g.fillRect(0, 0, w, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] anim(int images, int w, int h) {
        return anim(images, w, h, 1, 0);
    }

    /**
     * PathWalker data: images x one region (the whole w x h image), then 64 walkers, each of frames
     * frames of one item that draws region 0 of image (walker % images) for 100 ms; walkers 10 and
     * 11 (the sidesteps) move their frames step pixels to the left and to the right.
     */
    /**
     * Frame times (10 ms) of the batsman's shots 1-9, up to their last contact frame: each contact
     * frame begins 40 ms before the time after the stroke's start at which CricketMatch.setupShotData
     * expects the ball at the bat (shot 1: frame 5 at 450 ms, frame 6 at 550 ms).
     */
    static final int[][] SHOT_FRAMES = {
        {8, 8, 8, 8, 9, 10}, {10, 10, 11, 10, 10}, {10, 10, 10, 10, 9, 9, 10, 7, 10, 7},
        {6, 6, 6, 6, 10, 10}, {5, 5, 6, 15, 15, 15}, {10, 10, 11, 15}, {10, 11, 10, 15},
        {13, 14, 14, 10}, {15, 16}};

    static byte[] anim(int images, int w, int h, int frames, int step) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(images);
        for (int i = 0; i < images; i++) {
            le(out, 8);                                // 8 x region count
            le(out, 0); le(out, 0); le(out, w); le(out, h);
        }
        le(out, 64);
        for (int t = 0; t < 64; t++) {
            le(out, frames); le(out, w); le(out, h);   // frames, size
            for (int f = 0; f < frames; f++) {
                int dx = frames > 1 && (t == 10 || t == 11) ? (t == 10 ? -step : step) * f / (frames - 1) : 0;
                // A run-up (20 frames) shows each frame 200 ms: the ball comes after the batsman,
                // who waits 3 s once the delivery is known, is ready again. A batsman's shots
                // (walkers 1-9) keep the frame times of SHOT_FRAMES, his sidesteps 30 ms.
                int length = frames >= 20 ? 20 : 10;
                if (step != 0 && t >= 1 && t <= 9 && f < SHOT_FRAMES[t - 1].length) {
                    length = SHOT_FRAMES[t - 1][f];
                } else if (step != 0 && (t == 10 || t == 11)) {
                    length = 3;
                }
                le(out, 1); le(out, w); le(out, h); le(out, length); le(out, dx); le(out, 0);
                le(out, 0); le(out, 0); le(out, 0);   // item: x, y, region
                out.write(0);                           // not mirrored
                out.write(t % images);
            }
        }
        return out.toByteArray();
    }

    /**
     * The toss (GameScreenRenderer menus 15, 16): walker 0 the hand, 1 the coin in it, 2 the hand
     * flicking (1.2 s, not drawn), 3 the coin flying up and down (1.2 s), 4 won and 5 lost (green
     * and red bars); hand and coin stand 150 px below their places. Image 0 holds the coin and the
     * two bars side by side, image 1 the hand.
     */
    static byte[] toss() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[][] regions = {{0, 0, 40, 40, 40, 0, 80, 40, 120, 0, 80, 40}, {0, 0, 40, 40}};
        out.write(2);
        for (int[] r : regions) {
            le(out, r.length / 4 * 8);
            for (int v : r) {
                le(out, v);
            }
        }
        int[][] walkers = {{1, 0}, {0, 0}, {1, 0}, {0, 0}, {0, 1}, {0, 2}};   // image, region
        le(out, walkers.length);
        for (int t = 0; t < walkers.length; t++) {
            int frames = t == 2 || t == 3 ? 12 : 1, w = walkers[t][1] == 0 ? 40 : 80;
            le(out, frames); le(out, w); le(out, 40);
            for (int f = 0; f < frames; f++) {
                le(out, 1); le(out, w); le(out, 40); le(out, 10); le(out, 0); le(out, 0);
                le(out, 0); le(out, t < 4 ? 150 - f * (11 - f) * 4 * (t & 1) : 0); le(out, walkers[t][1]);
                out.write(0);
                out.write(walkers[t][0]);
            }
        }
        return out.toByteArray();
    }

    static void le(ByteArrayOutputStream out, int v) {
        out.write(v & 255);
        out.write(v >> 8 & 255);
    }

    static byte[] texts(String[] list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(list.length);
        for (String s : list) {
            out.writeUTF(s);
        }
        return bytes.toByteArray();
    }

    /** The main text list; what the code shows at an index is named there, others read "Text n". */
    static String[] mainTexts() {
        String[] t = new String[325];
        for (int i = 0; i < t.length; i++) {
            t[i] = "Text " + i;
        }
        t[121] = "Enable Sound?";
        t[123] = "Fielders Close";
        t[148] = " Wide";
        t[149] = " No Ball";
        t[157] = " Free Hit";
        t[166] = "Chose To Bat";
        t[167] = "Chose To Bowl";
        t[188] = "Wrong Shot";
        t[189] = "Wrong Footwork";
        t[190] = "Too Late";
        t[191] = "Too Early";
        t[192] = "Mistimed";
        t[207] = "Team A";
        t[208] = "Team B";
        t[248] = "Shot";
        t[286] = "Right Hand";
        t[287] = "Left Hand";
        // The toss, the bat or bowl choice and the pause menu (GameScreenRenderer).
        t[46] = "Heads";
        t[47] = "Tails";
        t[48] = "Bat";
        t[49] = "Bowl";
        t[74] = "Options";
        t[75] = "Help";
        t[83] = "Resume";
        t[85] = "Statistics";
        t[90] = "Quit";
        t[63] = "Next Match";
        t[68] = "Series Result";
        t[110] = "Simulate";
        t[80] = "Toss";
        // 81 is also the challenge's success title (page 35).
        t[81] = "You Won";
        t[82] = "You Lost";
        t[84] = "Paused";
        t[172] = "To End Of Over";
        t[173] = "A Few Balls";
        t[174] = "To End Of Innings";
        t[124] = "Quit The Match?";
        t[92] = "Man Of The Match";
        t[52] = "Manual Running";
        t[53] = "Auto Running";
        t[54] = "Sound On";
        t[55] = "Sound Off";
        t[56] = "Vibration On";
        t[57] = "Vibration Off";
        // The challenge's failure and success dialogs (pages 33 and 35); 10 is the failure's title.
        t[10] = "Challenge Failed";
        t[130] = "Target Not Reached";
        t[131] = "Target Reached";
        // The title of the rival player page (13).
        t[96] = "Rival Player";
        // The Statistics page's entries and the titles of the scorecard pages they open (2, 3, 4).
        t[31] = "Batting";
        t[32] = "Bowling";
        t[33] = "Totals";
        t[86] = "Batting Card";
        t[87] = "Bowling Card";
        t[88] = "Innings Totals";
        // The field layouts (page 5), the change-bowler page (1) and the end-of-over page (20).
        t[89] = "Field Setting";
        t[91] = "Change Bowler";
        t[107] = "End Of Over";
        // How a batter is out (TurnRecorder: flags 2, 4, 8, 16, 32), on the batter-out card.
        t[143] = "Bowled";
        t[144] = "Caught";
        t[145] = "Run Out";
        t[146] = "Stumped";
        t[147] = "LBW";
        // The main menu (MenuScreen).
        String[] menu = {"Play Match", "Continue", "Sound", "Help", "About", "Exit", "Match Type", "Series Kind",
            "Your Team", "Other Team", "Overs", "Difficulty", "Start", "Single Match", "Series", "Challenge",
            "5 Match Series", "7 Match Series", "2 Match Series", "Easy", "Medium", "Hard", "On", "Off", "Locked"};
        System.arraycopy(menu, 0, t, 300, menu.length);
        return t;
    }

    /**
     * Team table: one column per team, line 0 "name$0$", lines 1-16 the players "name$value$"; value
     * bits 11-13, 14-16 and 17-19 are three skill groups, 16 / 128 / 256 role flags (a guess), 2 a bowler.
     */
    static byte[] teams() {
        StringBuilder s = new StringBuilder("Team A$0$\tTeam B$0$\r\n");
        for (int p = 0; p < 16; p++) {
            int value = 2048 << p % 3 | 16384 << (p + 1) % 3 | 131072 << (p + 2) % 3
                    | (p == 6 ? 16 : p > 10 ? 128 : p > 6 ? 256 : 0) | (p >= 6 && p <= 10 ? 2 : 0);
            s.append("Player A" + (p + 1) + "$" + value + "$\tPlayer B" + (p + 1) + "$" + value + "$\r\n");
        }
        return s.toString().getBytes();
    }

    /**
     * Two innings rows: runs, start runs, wickets, overs, balls. The chase starts at the start runs
     * (ScoreScreen.showScore: "150 - 90 + 1 = 61 runs to win").
     */
    static byte[] scores() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[][] rows = {{150, 90, 3, 15, 0}, {120, 80, 5, 15, 0}};
        out.writeShort(rows.length);
        for (int[] row : rows) {
            for (int v : row) {
                out.writeInt(v);
            }
        }
        return bytes.toByteArray();
    }

    /** WAV, 8 kHz, 8-bit mono: silence of the given length. */
    static byte[] wav(int ms) throws IOException {
        int n = 8 * ms;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write("RIFF".getBytes());
        le32(bytes, 36 + n);
        bytes.write("WAVEfmt ".getBytes());
        le32(bytes, 16);
        le(bytes, 1); le(bytes, 1); le32(bytes, 8000); le32(bytes, 8000); le(bytes, 1); le(bytes, 8);
        bytes.write("data".getBytes());
        le32(bytes, n);
        for (int i = 0; i < n; i++) {
            bytes.write(0x80);
        }
        return bytes.toByteArray();
    }

    static void le32(ByteArrayOutputStream out, int v) {
        le(out, v);
        le(out, v >>> 16);
    }

    // 5x7 glyphs for ' ' to '`' and '{' to '~', seven rows each, bit 4 = left column; a-z use A-Z.
    static final String[] GLYPHS = {
        "00 00 00 00 00 00 00", "04 04 04 04 04 00 04", "0A 0A 00 00 00 00 00", "0A 0A 1F 0A 1F 0A 0A",
        "04 0F 14 0E 05 1E 04", "18 19 02 04 08 13 03", "0C 12 14 08 15 12 0D", "04 04 00 00 00 00 00",
        "02 04 08 08 08 04 02", "08 04 02 02 02 04 08", "00 04 15 0E 15 04 00", "00 04 04 1F 04 04 00",
        "00 00 00 00 0C 04 08", "00 00 00 1F 00 00 00", "00 00 00 00 00 0C 0C", "00 01 02 04 08 10 00",
        "0E 11 13 15 19 11 0E", "04 0C 04 04 04 04 0E", "0E 11 01 02 04 08 1F", "1F 02 04 02 01 11 0E",
        "02 06 0A 12 1F 02 02", "1F 10 1E 01 01 11 0E", "06 08 10 1E 11 11 0E", "1F 01 02 04 08 08 08",
        "0E 11 11 0E 11 11 0E", "0E 11 11 0F 01 02 0C", "00 0C 0C 00 0C 0C 00", "00 0C 0C 00 0C 04 08",
        "02 04 08 10 08 04 02", "00 00 1F 00 1F 00 00", "08 04 02 01 02 04 08", "0E 11 01 02 04 00 04",
        "0E 11 01 0D 15 15 0E", "0E 11 11 1F 11 11 11", "1E 11 11 1E 11 11 1E", "0E 11 10 10 10 11 0E",
        "1C 12 11 11 11 12 1C", "1F 10 10 1E 10 10 1F", "1F 10 10 1E 10 10 10", "0E 11 10 17 11 11 0F",
        "11 11 11 1F 11 11 11", "0E 04 04 04 04 04 0E", "07 02 02 02 02 12 0C", "11 12 14 18 14 12 11",
        "10 10 10 10 10 10 1F", "11 1B 15 15 11 11 11", "11 11 19 15 13 11 11", "0E 11 11 11 11 11 0E",
        "1E 11 11 1E 10 10 10", "0E 11 11 11 15 12 0D", "1E 11 11 1E 14 12 11", "0F 10 10 0E 01 01 1E",
        "1F 04 04 04 04 04 04", "11 11 11 11 11 11 0E", "11 11 11 11 11 0A 04", "11 11 11 15 15 15 0A",
        "11 11 0A 04 0A 11 11", "11 11 11 0A 04 04 04", "1F 01 02 04 08 10 1F", "0E 08 08 08 08 08 0E",
        "00 10 08 04 02 01 00", "0E 02 02 02 02 02 0E", "04 0A 11 00 00 00 00", "00 00 00 00 00 00 1F",
        "08 04 00 00 00 00 00",
        "02 04 04 08 04 04 02", "04 04 04 04 04 04 04", "08 04 04 02 04 04 08", "00 00 08 15 02 00 00",
    };

    /**
     * JFNT: "JFNT", short line height, short glyph count, per glyph { byte code; short atlas x;
     * short atlas y; short advance }, then the PNG atlas: white glyphs, drawn twice the 5x7 size,
     * in 12 x 18 cells side by side.
     */
    static byte[] font() throws IOException {
        int cell = 12, height = 18, count = 127 - 32;
        BufferedImage atlas = new BufferedImage(cell * count, height, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("JFNT".getBytes());
        le(out, height);
        le(out, count);
        for (int i = 0; i < count; i++) {
            int c = 32 + i;
            int upper = c >= 'a' && c <= 'z' ? c - 32 : c;
            int g = upper <= '`' ? upper - ' ' : upper - '{' + 65;
            String[] rows = GLYPHS[g].split(" ");
            for (int y = 0; y < 7; y++) {
                int bits = Integer.parseInt(rows[y], 16);
                for (int x = 0; x < 5; x++) {
                    if ((bits & 16 >> x) != 0) {
                        for (int p = 0; p < 4; p++) {
                            atlas.setRGB(i * cell + 1 + 2 * x + p % 2, 2 + 2 * y + p / 2, 0xFFFFFFFF);
                        }
                    }
                }
            }
            out.write(c);
            le(out, i * cell);
            le(out, 0);
            le(out, cell);
        }
        ImageIO.write(atlas, "png", out);
        return out.toByteArray();
    }
}
