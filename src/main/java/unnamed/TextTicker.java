/*
 * Scrolls a byte-string text leftward through a rectangular area. setText stores the text and
 * measures the scroll step. restart places the text just past the right edge of bounds and starts
 * scrolling. update draws the background and the text on each call. Every 100 accumulated time
 * units it moves the text left by one step, until the text has fully left on the left side. The
 * scroll then stops, or starts over when repeat is set.
 */
package unnamed;

public class TextTicker {
    boolean repeat;
    boolean scrolling;
    boolean visible;
    byte[] text;
    long elapsed;
    int step;
    boolean active;
    final Engine owner;
    public Rectangle bounds;
    Rectangle textBounds;
    byte font;
    int backgroundColor;
    int fontStyle;

    public TextTicker(Engine owner){
        this.owner = owner;
        bounds = new Rectangle();
        textBounds = new Rectangle();
        // Runs before the font fields are given their defaults, so it touches only the text and
        // scroll state.
        reset();
        font = 4;
        backgroundColor = 0;
        fontStyle = -1;
    }
    public void setFont(byte font, int fontStyle){
        this.font = font;
        this.fontStyle = fontStyle;
    }
    public void setText(byte[] text, boolean repeat){
        // New text is ignored while a scroll is active.
        if (text != null && !active) {
            if (this.text != null) {
                this.text = null;
            }
            this.text = text;
            this.repeat = repeat;
            // scroll step is the width of 'W'
            byte[] sample = {87};
            step = Engine.font.measureLineWidth(sample, font);
            updateTextBounds();
        }
    }
    public void setVisible(boolean visible){
        this.visible = visible;
    }
    public void setBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }
    public void updateTextBounds(){
        if (text != null) {
            // The text starts just beyond the right edge, so it enters from the right.
            textBounds.x = bounds.x + bounds.width;
            textBounds.y = bounds.y;
            textBounds.width = Engine.font.measureLineWidth(text, font);
            // One extra step of width keeps the text moving one step further before the scroll
            // counts as finished.
            textBounds.width += step;
            textBounds.height = bounds.height;
        }
    }
    public void restart(){
        updateTextBounds();
        elapsed = 0L;
        active = true;
        scrolling = true;
        visible = true;
    }
    public void setBounds(int x, int y, int width, int height){
        bounds.set(x, y, width, height);
        textBounds.y = bounds.y;
        // The horizontal position is not touched here, so a scroll in progress keeps its place.
        textBounds.height = bounds.height;
    }
    public int getHeight(){
        // Returns 0 while the ticker is hidden.
        return visible ? bounds.height : 0;
    }
    public void update(long delta){
        if (!Engine.suspended && visible) {
            Engine.graphics.drawRectBounds(bounds, backgroundColor, true);
            if (text != null) {
                if (scrolling) {
                    elapsed += delta;
                    if (elapsed >= 100L) {
                        elapsed = 0L;
                        // Example: bounds.x 0, text width 50, step 10 gives width 60. x starts at
                        // bounds.x + bounds.width and moves left until it is no longer above -60.
                        if (textBounds.x > bounds.x - textBounds.width) {
                            textBounds.x -= step;
                        } else {
                            // Clearing active lets setText take new text again.
                            active = false;
                            scrolling = false;
                            if (repeat) {
                                restart();
                            }
                        }
                    }
                }
                if (visible) {
                    Engine.setFont(Engine.font, 4);
                    Engine.setArea(Engine.font, textBounds);
                    Engine.font.drawText(Engine.graphics, 0, 0, text, 0, 10);
                }
            }
        }
    }
    public void reset(){
        if (text != null) {
            text = null;
        }
        elapsed = 0L;
        step = 0;
        active = false;
        repeat = false;
        // Scrolling is left on but active off, so update will move the text again without a
        // restart.
        scrolling = true;
        visible = true;
    }
}
