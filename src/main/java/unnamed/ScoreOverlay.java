/*
 * Draws a score overlay: a tiled pitch background with the stumps, the flight path of each
 * recorded stroke plotted as dots in a legend colour, a header with a label and a player's name,
 * and a footer with overs, total and the colour legend. addStroke records strokes, and
 * updateLastStroke then sets the newest one's colour from the scorer's input flags. Both buffers
 * are static and replaced by each constructor, and clearQueues empties them by game mode, game
 * state and scorer flags. showOverlay and hideOverlay load and free a sprite, clearing the image
 * cache each time.
 */
package unnamed;

import java.util.Vector;

public class ScoreOverlay
{
    private static Game game;
    /**
     * Flat list of Floats in groups of four: x, y and two -10 entries.
     */
    public static Vector pointBuffer;
    /**
     * Flat list in groups of four: from and to Vector2, speed as a Float, and a colour index as a
     * Float that holds -10 until updateLastStroke sets it.
     */
    public static Vector strokeBuffer;
    ImageSprite sprite;
    int selectedIndex;
    public float offsetX;
    public float offsetY;
    /**
     * These match index values updateLastStroke stores: 7, 2 and 3.
     */
    final byte ballColorIndex;
    final byte wideColorIndex;
    final byte dotColorIndex;
    int[] strokeColorsA;
    int[] strokeColors;
    boolean dirty;
    Vector2 lastPoint;

    public ScoreOverlay(Game owner) {
        this.ballColorIndex = 7;
        this.wideColorIndex = 2;
        this.dotColorIndex = 3;
        this.strokeColorsA = new int[]{-16777216, -526591, -1, -392998, -16711690, -1, -16773889, -6029312};
        // Indexed by a stroke's colour index in paint; the legend uses entries 0, 1, 2, 7 and 3
        // for DOT, RUN, NO BALL, WKT and WIDE.
        this.strokeColors = new int[]{-16711690, -16773889, -1, -392998, -6029312, -1, -16773889, -6029312};
        game = owner;
        this.dirty = false;
        pointBuffer = new Vector();
        strokeBuffer = new Vector();
        this.lastPoint = new Vector2();
    }

    public static void clearQueues() {
        if (Engine.gameMode == 2) {
            pointBuffer.removeAllElements();
            strokeBuffer.removeAllElements();
        }

        if (Game.match.scorer.isInputSet(2048) || Game.state == 10) {
            pointBuffer.removeAllElements();
        }

        // Strokes are cleared on every call; points only in game mode 2, in state 10, or when
        // scorer flag 2048 or 4096 is set.
        strokeBuffer.removeAllElements();
        if (Game.match.scorer.isInputSet(4096)) {
            pointBuffer.removeAllElements();
        }

    }

    public static void addPoint(float x, float y) {
        // Game mode 2 records nothing here, in addStroke or in updateLastStroke.
        if (Engine.gameMode != 2) {
            pointBuffer.addElement(new Float(x));
            pointBuffer.addElement(new Float(y));
            pointBuffer.addElement(new Float(-10.0F));
            pointBuffer.addElement(new Float(-10.0F));
        }

    }

    public void addStroke(Vector2 from, Vector2 to, float speed) {
        if (Engine.gameMode != 2) {
            int index = 0;

            // Scans stored strokes four entries at a time; if one has the same start and end, the
            // caller's to vector is nudged by Engine.randomRange(-2, 2) on each axis and the scan
            // restarts, so the new stroke never exactly repeats a stored one. from and to are
            // stored by reference, not copied.
            while (true) {
                if (index >= strokeBuffer.size()) {
                    strokeBuffer.addElement(from);
                    strokeBuffer.addElement(to);
                    strokeBuffer.addElement(new Float(speed));
                    strokeBuffer.addElement(new Float(-10.0F));
                    // Selects the current profile entry, whose player name paint draws.
                    this.selectedIndex = CricketMatch.profile.currentEntry;
                    break;
                }

                Vector2 vector2 = (Vector2) strokeBuffer.elementAt(index + 1);
                Vector2 oldFrom = (Vector2) strokeBuffer.elementAt(index);
                if (vector2.x == to.x && vector2.y == to.y && oldFrom.x == from.x && oldFrom.y == from.y) {
                    int x = Engine.randomRange(-2, 2);
                    int y = Engine.randomRange(-2, 2);
                    to.x += x;
                    to.y += y;
                    // Set to -4 then raised by 4 below, so the rescan restarts at the first
                    // stroke.
                    index = -4;
                }

                index += 4;
            }
        }

    }

    public void updateLastStroke(int btnAction) {
        if (Engine.gameMode != 2 && strokeBuffer.size() > 0) {
            float index = btnAction;
            // Scorer flags override btnAction: 4, 8, 16 or 32 give index 7, 64 gives 2 and 128
            // gives 3. With no flag, a positive btnAction gives 1 and zero gives 0.
            if (Game.match.scorer.isInputSet(4) || Game.match.scorer.isInputSet(32) || Game.match.scorer.isInputSet(4) || Game.match.scorer.isInputSet(8) || Game.match.scorer.isInputSet(16)) {
                index = 7.0F;
                btnAction = 0;
            } else if (Game.match.scorer.isInputSet(64)) {
                index = 2.0F;
                btnAction = 0;
            } else if (Game.match.scorer.isInputSet(128)) {
                index = 3.0F;
                btnAction = 0;
            }

            float colorIndex = btnAction > 0 ? 1.0F : index;

            // Replaces the last entry, the colour slot of the most recently added stroke.
            strokeBuffer.removeElementAt(strokeBuffer.size() - 1);
            strokeBuffer.addElement(new Float(colorIndex));
        }
    }

    public void paint(int pointer_id) {
        Engine.resetCanvas();
        int fh = Engine.font.getLineHeight(Level.fontBall);
        int fh2 = Engine.font.getLineHeight(Level.fontStat);
        int pitchY = Engine.layout.headerY + Level.scoreboard.height + fh;
        int pitchW = Engine.layout.lineWidth;
        int pitchH = Engine.layout.panelHeight;
        int pitchLineY = Engine.layout.lineY;
        int stumpsX = Game.match.stumps.position.x;
        // Half the screen width; startX centres the first viewport image on it.
        int pointW = Engine.screenWidth >> 1;
        int startX = pointW - Game.match.viewport.animation.images[0].width / 2;
        int startY = pitchY;
        Engine.graphics.drawSpriteTiled(Game.match.viewport.animation.images[0], startX, startY, 0, pitchW, Game.match.viewport.animation.images[0].width, pitchH, 2, 0);
        // The walker's offset is moved to the pitch line just for this paint and then put back, so
        // other code drawing it keeps its own position.
        int stumpsY = Game.match.stumps.walkerA.getPosition(0).y;
        int stumpsStartX = Game.match.stumps.walkerA.getPosition(0).x;
        Game.match.stumps.walkerA.setOffset(0, stumpsX, pitchLineY);
        Game.match.stumps.walkerA.paintAt(0);
        Game.match.stumps.walkerA.setOffset(0, stumpsStartX, stumpsY);
        Rectangle keeperLine = new Rectangle();
        keeperLine.set(startX, startY + (fh * 3 >> 1), Game.match.viewport.animation.images[0].width * 2, Game.match.viewport.animation.images[0].height - (fh * 3 >> 1));
        Trajectory trajectory = new Trajectory();

        // Any exception stops plotting the remaining strokes, but the header, footer and legend
        // are still drawn.
        try {
            int index = 0;

            // Each stroke is re-simulated from the start in steps of 0.005 until the trajectory
            // reports landing; each step whose shifted shadow y lies strictly between startY and
            // pitchY + pitchH draws a 1-by-1 dot in the stroke's colour.
            for (int len = strokeBuffer.size(); index < len; index += 4) {
                Vector2 from = (Vector2) strokeBuffer.elementAt(index);
                Vector2 to = (Vector2) strokeBuffer.elementAt(index + 1);
                Float speed = (Float) strokeBuffer.elementAt(index + 2);
                Float colorIndex = (Float) strokeBuffer.elementAt(index + 3);
                trajectory.setFlightTime(0.0F);
                trajectory.setSwingEnabled(true);
                trajectory.setSwingActive(true);
                trajectory.setActive(true);
                trajectory.aimAt(from, to, speed.floatValue(), 1.05F);
                Rectangle dot = new Rectangle();
                boolean completed = false;

                // Plot the ball's path point by point until it lands
                while (!completed) {
                    trajectory.update(0.005F);
                    int ballY = trajectory.shadowRect.y + (pitchW >> 1);
                    int ballX = 0;
                    if (ballY > startY && ballY < pitchY + pitchH) {
                        dot.set(trajectory.shadowRect.x - ballX, ballY, 1, 1);
                        Engine.graphics.drawRectBounds(dot, this.strokeColors[colorIndex.intValue()], true);
                    }

                    if (trajectory.hasLanded()) {
                        completed = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        Rectangle dRect = new Rectangle();
        dRect.x = 0;
        dRect.y = startY;
        dRect.width = Engine.screenWidth;
        // fh * 2 >> 1 evaluates as (fh * 2) >> 1, so the bar is fh tall and shShotStyle below
        // works out to dRect.y.
        dRect.height = fh * 2 >> 1;
        int scoreY = dRect.y - Level.scoreboard.height;
        byte[] string = Engine.texts[248].getBytes();
        Engine.setFont(Engine.font, 7);
        Engine.graphics.drawSpriteTiled(Level.scoreboard, 0, scoreY, 0, 0, Level.scoreboard.width, Level.scoreboard.height, 0, 1);
        Engine.graphics.drawSpriteTiled(Level.scoreboard, Engine.screenWidth - Level.scoreboard.getWidth(), scoreY, 0, 0, Level.scoreboard.width, Level.scoreboard.height, 0, 1);
        Engine.font.drawText(Engine.graphics, Level.scoreX, scoreY, string, 0, 8);
        Engine.graphics.drawRectBounds(dRect, -16777216, true);
        int shShotStyle = dRect.y + (dRect.height - fh >> 1);
        // Pressing OK selects the current profile entry, whose player name is drawn below.
        if (Game.input.isPressed(Game.KEY_OK)) {
            this.selectedIndex = CricketMatch.profile.currentEntry;
        }

        Engine.setFont(Engine.font, 10);
        byte[] label = Engine.texts[pointer_id + 207].getBytes();
        Engine.font.drawText(Engine.graphics, Level.scoreX >> 1, shShotStyle, label, 0, 8);
        Engine.setFontSpacing(Engine.font, -1);
        byte[] shShot = Engine.cardSet.slots[game.engine.getTeamIndex(1, Game.match.state)].players[CricketMatch.profile.entries[this.selectedIndex].playerIndex].name;
        Engine.setFont(Engine.font, 4);
        Engine.font.drawText(Engine.graphics, -10, shShotStyle, shShot, 0, 32);
        Engine.setFont(Engine.font, 4);
        Rectangle footer = new Rectangle();
        footer.x = 0;
        footer.y = startY + pitchH - 20;
        footer.width = Engine.screenWidth;
        footer.height = fh2 * 3 + 8 + 20;
        Engine.graphics.drawRectBounds(footer, -16777216, true);
        // Overs 12 and balls 3 give "OVERS: 12.3"; with 0 balls it is just "OVERS: 12".
        String overs = Game.match.scorer.getBalls() > 0
                ? "OVERS: " + Game.match.scorer.getOvers() + "." + Game.match.scorer.getBalls()
                : "OVERS: " + Game.match.scorer.getOvers();

        String total = "TOTAL: " + Game.match.scorer.getRuns();
        // 85 runs for 4 wickets shows "TOTAL: 85/4"; at 10 wickets only "TOTAL: 85".
        if (Game.match.scorer.getWickets() < 10) {
            total = total + "/" + Game.match.scorer.getWickets();
        }

        byte[] totalBytes = total.getBytes();
        byte[] oversBytes = overs.getBytes();
        // With fh2 of 11 the footer is 61 tall, statGap is (61 - 22) / 3 = 13, and the overs line
        // sits at footer.y - 2 with the total one line below.
        int statGap = (footer.height - fh2 * 2) / 3;
        int scoreY2 = footer.y + statGap - 15;
        Engine.font.drawText(Engine.graphics, -5, scoreY2 + fh2, totalBytes, 0, 16);
        Engine.font.drawText(Engine.graphics, -5, scoreY2, oversBytes, 0, 16);
        // Legend swatches are fh2 squares stacked with 2-pixel gaps: DOT and RUN in a first column
        // at x 5, NO BALL, WKT and WIDE in a second column four swatch widths to the right; each
        // label starts two swatch widths right of its swatch.
        Rectangle dotBall = new Rectangle();
        dotBall.x = 5;
        dotBall.y = footer.y + 2;
        dotBall.width = fh2;
        dotBall.height = fh2;
        Engine.graphics.drawRectBounds(dotBall, this.strokeColors[0], true);
        Engine.font.drawText(Engine.graphics, dotBall.x + dotBall.width * 2, dotBall.y, "DOT".getBytes(), 0, 8);
        dotBall.y += dotBall.height + 2;
        Engine.graphics.drawRectBounds(dotBall, this.strokeColors[1], true);
        Engine.font.drawText(Engine.graphics, dotBall.x + dotBall.width * 2, dotBall.y, "RUN".getBytes(), 0, 8);
        dotBall.x += dotBall.width * 4;
        dotBall.y = footer.y + 2;
        Engine.graphics.drawRectBounds(dotBall, this.strokeColors[2], true);
        Engine.font.drawText(Engine.graphics, dotBall.x + dotBall.width * 2, dotBall.y, "NO BALL".getBytes(), 0, 8);
        dotBall.y += dotBall.height + 2;
        Engine.graphics.drawRectBounds(dotBall, this.strokeColors[7], true);
        Engine.font.drawText(Engine.graphics, dotBall.x + dotBall.width * 2, dotBall.y, "WKT".getBytes(), 0, 8);
        dotBall.y += dotBall.height + 2;
        Engine.graphics.drawRectBounds(dotBall, this.strokeColors[3], true);
        Engine.font.drawText(Engine.graphics, dotBall.x + dotBall.width * 2, dotBall.y, "WIDE".getBytes(), 0, 8);
    }

    public void showOverlay() {
        // The sprite is loaded only once and kept until hideOverlay.
        if (this.sprite == null) {
            this.sprite = new ImageSprite();
            this.sprite.loadImage(48128, null);
        }

        ImageLoader.clearCache();
    }

    public void hideOverlay() {
        if (this.sprite != null) {
            // Nulling the sprite makes the next showOverlay load it again.
            this.sprite.destroy();
            this.sprite = null;
        }

        ImageLoader.clearCache();
    }
}
