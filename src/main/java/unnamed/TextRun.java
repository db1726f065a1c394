package unnamed;

/**
 * Holds the index range, font, colours, alignment, space stretch and height of one laid-out line
 * of a ScrollingTextView.
 */
class TextRun {
    int offset;
    int fontId;
    int backgroundColor;
    int align;
    int spaceStretch;
    int firstSpaceStretch;
    int height;
    int length;
    int textColor;
    final ScrollingTextView view;

    TextRun(ScrollingTextView view) {
        this.view = view;
    }
}
