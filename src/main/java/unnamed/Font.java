/*
 * Supplies Paint-backed fonts built from face, style and size flags, and measures text with them.
 * getFont and getDefault look up a static IntHashMap keyed by the OR of the three flags and build
 * a Font only on a miss, so repeated requests share one instance. The constructor sets up the
 * Paint in a fixed order: face, then a style derived from that typeface, then text size. The
 * measuring methods write into the object's own metrics and bounds holders rather than allocating
 * per call.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class Font
{
    /**
     * Face, style and size bits do not overlap, so OR-ing one value of each gives a distinct key;
     * for example FACE_MONOSPACE | STYLE_BOLD | SIZE_LARGE is 0x20 | 0x01 | 0x10 = 0x31.
     */
    public static final int FACE_SYSTEM = 0x00;
    public static final int FACE_MONOSPACE = 0x20;
    public static final int FACE_PROPORTIONAL = 0x40;

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 1 << 1;
    public static final int STYLE_UNDERLINED = 1 << 2;

    public static final int SIZE_SMALL = 0x08;
    public static final int SIZE_MEDIUM = 0x0;
    public static final int SIZE_LARGE = 0x10;

    private static IntHashMap cache = new IntHashMap(5);
    private Paint paint;
    private int face;
    private int style;
    private int size;
    private char[] charBuffer;
    private Paint.FontMetricsInt fontMetrics;
    private Rect textBounds;
    private String cachedDescription;

    private Font(int face, int style, int size)
    {
        paint = new Paint();
        // Face must be applied before style, because applyStyle creates its typeface from the one
        // applyFace set.
        applyFace(face);
        applyStyle(style);
        setSize(size);
        this.face = face;
        this.style = style;
        this.size = size;
        fontMetrics = new Paint.FontMetricsInt();
        textBounds = new Rect();
        charBuffer = new char[1];
        DisplayHolder.ignore(this);
    }

    private void applyFace(int f)
    {
        switch (f)
        {
            case FACE_SYSTEM:
                paint.setTypeface(Typeface.SERIF);
                break;
            case FACE_MONOSPACE:
                paint.setTypeface(Typeface.MONOSPACE);
                break;
            case FACE_PROPORTIONAL:
                paint.setTypeface(Typeface.SANS_SERIF);
                break;
            default:
                // An unknown face throws here, so getFont fails before anything is put in the
                // cache.
                throw new IllegalArgumentException("Font face is not a known type");
        }
    }

    private void applyStyle(int style)
    {
        if (style == 0)
        {
            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
        }
        else
        {
            // Underline is a Paint flag, separate from the typeface; a style of only
            // STYLE_UNDERLINED leaves the face's typeface as it was.
            if ((style & STYLE_UNDERLINED) == STYLE_UNDERLINED)
            { paint.setUnderlineText(true); }

            boolean fBold = (style & STYLE_BOLD) == STYLE_BOLD;
            boolean fItalic = (style & STYLE_ITALIC) == STYLE_ITALIC;

            if (fBold && fItalic)
            {
                paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD_ITALIC));
            }
            else if (fBold)
            {
                paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
            }
            else if (fItalic)
            {
                paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.ITALIC));
            }
        }
    }

    private String styleName(int f)
    {
        String result;
        // Only single flags have names; a combined style such as bold plus italic (3) falls to the
        // default and prints as STYLE_PLAIN.
        switch (f)
        {
            case STYLE_PLAIN:
                result = "STYLE_PLAIN";
                break;
            case STYLE_BOLD:
                result = "STYLE_BOLD";
                break;
            case STYLE_ITALIC:
                result = "STYLE_ITALIC";
                break;
            case STYLE_UNDERLINED:
                result = "STYLE_UNDERLINED";
                break;
            default:
                result = "STYLE_PLAIN";
        }
        return result;
    }

    private String sizeName(int f)
    {
        String result;
        switch (f)
        {
            case SIZE_MEDIUM:
                result = "SIZE_MEDIUM";
                break;
            case SIZE_LARGE:
                result = "SIZE_LARGE";
                break;
            case SIZE_SMALL:
                result = "SIZE_SMALL";
                break;
            default:
                result = "SIZE_SMALL";
        }
        return result;
    }

    private String faceName(int f)
    {
        String result;
        switch (f)
        {
            case FACE_SYSTEM:
                result = "FACE_SYSTEM";
                break;
            case FACE_MONOSPACE:
                result = "FACE_MONOSPACE";
                break;
            case FACE_PROPORTIONAL:
                result = "FACE_PROPORTIONAL";
                break;
            default:
                result = "FACE_SYSTEM";
        }
        return result;
    }


    public static Font getFont(int face, int style, int size)
    {
        // FACE_SYSTEM, STYLE_PLAIN and SIZE_MEDIUM are all zero, so their key is 0, the same entry
        // getDefault uses, and both calls return one shared instance.
        int key = face | style | size;
        Font font = (Font) (cache.get(key));
        if (font == null)
        {
            font = new Font(face, style, size);
            cache.put(key, font);
        }

        return font;
    }

    public static Font getDefault()
    {
        Font f = (Font) (cache.get(0));
        if (f == null)
        {
            f = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
            cache.put(0, f);
        }
        return f;
    }

    private void setSize(int size)
    {
        // Sizes map to 12, 16 and 22 pixels; any other value leaves the Paint's default text size,
        // though it is still stored in size and used in the key.
        if (size == SIZE_SMALL)
        { paint.setTextSize(12); }
        else if (size == SIZE_MEDIUM)
        { paint.setTextSize(16); }
        else if (size == SIZE_LARGE)
        { paint.setTextSize(22); }
    }


    public int measureWidth(String str)
    {
        // getTextBounds gives the tight rectangle around the drawn glyphs, so the width is the ink
        // extent rather than the advance.
        paint.getTextBounds(str, 0, str.length(), textBounds);
        return textBounds.width();
    }

    @Override public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Font))
            return false;
        if (((Font) o).face != face)
            return false;
        if (((Font) o).style != style)
            return false;
        if (((Font) o).size != size)
            return false;
        return true;
    }

    public int getHeight()
    {
        paint.getFontMetricsInt(fontMetrics);
        // Android reports ascent as negative, so subtracting it adds both parts; for ascent -15,
        // descent 4 and leading 1 the height is 20.
        return (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
    }

    protected Paint getPaint()
    {
        return paint;
    }

    @Override public int hashCode()
    {
        // Uses the same three fields that equals compares, and the value is the same key getFont
        // builds.
        return face | style | size;
    }

    public int getAscent()
    {
        paint.getFontMetricsInt(fontMetrics);
        // Negated so the distance above the baseline comes back positive, 15 for an ascent of -15.
        return -fontMetrics.ascent;
    }

    @Override public String toString()
    {
        // Built once and reused, which holds because face, style and size are set only in the
        // constructor; the default font yields Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
        // Font.SIZE_MEDIUM).
        if (cachedDescription == null)
        {
            StringBuilder strB = new StringBuilder();
            strB.append("Font.getFont(").append("Font.").append(faceName(face)).append(", Font.");
            strB.append(styleName(style)).append(", Font.").append(sizeName(size)).append(")");
            cachedDescription = strB.toString();
        }
        return cachedDescription;
    }
}
