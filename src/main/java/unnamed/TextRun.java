package unnamed;

/**
 * Holds the index range, position, size and color of one text run for the renderer.
 */
class TextRun {
    int startIndex;
    int startX;
    int startY;
    int flags;
    int endIndex;
    int width;
    int height;
    int length;
    int textColor;
    final ScrollingTextView renderer;

    TextRun(ScrollingTextView renderer) {
        this.renderer = renderer;
    }
}
