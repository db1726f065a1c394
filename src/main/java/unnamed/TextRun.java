package unnamed;

/**
 * Holds the index range, position, size and color of one text run for the renderer.
 */
class TextRun {
    int offset;
    int fontId;
    int backgroundColor;
    int flags;
    int spaceStretch;
    int firstSpaceStretch;
    int height;
    int length;
    int textColor;
    final ScrollingTextView renderer;

    TextRun(ScrollingTextView renderer) {
        this.renderer = renderer;
    }
}
