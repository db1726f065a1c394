/*
 * Holds the scroll bar colours, bar sizes and gaps, arrow layout and margins, scroll steps, arrow
 * glyph bytes and text flags for one text view. Every field starts at Java's default, 0 or false,
 * until it is assigned or copied. ScoreScreen.drawResult fills a style from its canvas, turns the
 * bars off and applies it back. copyFrom moves every setting except owner, so a copied style stays
 * tied to its own view.
 */
package unnamed;

/**
 * The scroll bar and arrow look and the text flags of one ScrollingTextView; owner is final and
 * never reassigned.
 */
public class TextStyle {
   public int trackBorderColor;

   public int trackFillColor;

   public int thumbBorderColor;

   public int thumbFillColor;

   public boolean horizontalScrollBar;

   public boolean verticalScrollBar;

   public int horizontalBarHeight;

   public int horizontalBarGap;

   public int verticalBarWidth;

   public int verticalBarGap;

   public int arrowLayout;

   public int horizontalArrowMargin;

   public int verticalArrowMargin;

   public int horizontalScrollStep;

   public int verticalScrollStep;

   public byte leftArrowChar;

   public byte rightArrowChar;

   public byte upArrowChar;

   public byte downArrowChar;

   public int arrowActiveColor;

   public int arrowInactiveColor;

   public int textFlags;

   final ScrollingTextView owner;

   /**
    * The fields start at 0 or false; only owner is set here.
    */
   public TextStyle(ScrollingTextView owner) {
      this.owner = owner;
   }

   /**
    * Copies all 22 settings. owner is final and stays as it is.
    */
   public void copyFrom(TextStyle other) {
      this.trackBorderColor = other.trackBorderColor;
      this.trackFillColor = other.trackFillColor;
      this.thumbBorderColor = other.thumbBorderColor;
      this.thumbFillColor = other.thumbFillColor;
      this.horizontalScrollBar = other.horizontalScrollBar;
      this.verticalScrollBar = other.verticalScrollBar;
      this.horizontalBarHeight = other.horizontalBarHeight;
      this.horizontalBarGap = other.horizontalBarGap;
      this.verticalBarWidth = other.verticalBarWidth;
      this.verticalBarGap = other.verticalBarGap;
      this.arrowLayout = other.arrowLayout;
      this.horizontalArrowMargin = other.horizontalArrowMargin;
      this.verticalArrowMargin = other.verticalArrowMargin;
      this.horizontalScrollStep = other.horizontalScrollStep;
      this.verticalScrollStep = other.verticalScrollStep;
      this.leftArrowChar = other.leftArrowChar;
      this.rightArrowChar = other.rightArrowChar;
      this.upArrowChar = other.upArrowChar;
      this.downArrowChar = other.downArrowChar;
      this.arrowActiveColor = other.arrowActiveColor;
      this.arrowInactiveColor = other.arrowInactiveColor;
      this.textFlags = other.textFlags;
   }
}
