/*
 * Shows a byte-coded text in a rectangle with scroll bars, scroll arrows, and optional word wrap
 * and justification. When the byte source is opened, onOpened reads the whole content into a
 * zero-terminated buffer. layoutLines then splits it into TextRun lines, each holding a byte
 * range, font, colours, alignment, height and justification stretch, and also computes the
 * viewport left after bars and arrows and the content size. draw runs the layout again first if
 * the renderer's layoutPending flag is set, then paints tracks, thumbs and arrows and hands each
 * visible line to the TextRenderer, shifted by scrollOffsetX and scrollOffsetY. scroll moves those
 * offsets between zero and the negative limit of viewport size minus content size, and both
 * layoutLines and draw copy a saved ParamSet back into the renderer's shared style before
 * returning.
 */
package unnamed;

import java.util.Objects;

/**
 * As a ByteSource it receives its text only through onOpened; until then lines is null and draw
 * paints nothing.
 */
public class ScrollingTextView extends ByteSource {
	/**
	 * False when the text is vertically centred (align bit 2); then scroll ignores every action
	 * and no arrows are drawn.
	 */
	private boolean scrollable;
	/**
	 * Whole source content plus a trailing zero byte, so the layout scan always meets a
	 * terminator; null after clearText.
	 */
	private byte[] textBytes;
	private int textLength;
	/**
	 * Number of used entries in lines, while lineCapacity is the array length, grown ten slots at
	 * a time.
	 */
	private int lineItemCount;
	private int lineCapacity;
	/**
	 * Scroll thumb lengths in pixels, set by layoutLines only when the matching bar is enabled:
	 * the full track when the content fits, otherwise proportional to the visible share with a
	 * minimum of 5.
	 */
	int thumbWidth;
	int thumbHeight;
	/**
	 * Widest line and total line height from the last layout; together with the viewport they set
	 * the scroll limits.
	 */
	private int maxLineWidth;
	private int contentHeight;
	/**
	 * For scrollable text these range from zero down to viewport size minus content size, so a
	 * negative value moves the text left or up.
	 */
	private int scrollOffsetX;
	private int scrollOffsetY;
	private TextStyle style = new TextStyle(this);
	/**
	 * Area left for text inside the renderer's area once scroll bars and arrow glyphs are
	 * subtracted; recomputed by every layout.
	 */
	public Rectangle viewport = new Rectangle();
	private TextRun[] lines = null;
	public TextRenderer renderer;

	/**
	 * The renderer must exist before setStyle(null), which loads the default style and writes the
	 * renderer's layoutPending flag.
	 */
	public ScrollingTextView(Rectangle bounds) {
		this.clearText();
		this.renderer = new TextRenderer(bounds);
		this.setStyle(null);
	}

	/**
	 * Rebuilds lines, viewport, content size and thumb sizes from textBytes using the renderer's
	 * current style; if the current font is not available it only sets layoutPending so that draw
	 * retries later.
	 */
	private void layoutLines() {
		BitmapFont font = this.renderer.fonts.getFont(this.renderer.style.fontIndex);
		if (font != null) {
			if (this.lines != null) {
				for (int i = 0; i < this.lineItemCount; i++)
					this.lines[i] = null;
				this.lines = null;
			}
			this.lineItemCount = 0;
			this.lineCapacity = 0;
			this.contentHeight = 0;
			this.maxLineWidth = 0;
			this.scrollOffsetY = 0;
			this.scrollOffsetX = 0;
			// Saved because colour codes in the text overwrite the renderer's colours during the
			// scan; copied back at the end.
			ParamSet param = new ParamSet(Objects.requireNonNull(this.renderer));
			param.copyFrom(this.renderer.style);
			int fontId = this.renderer.style.fontIndex;
			int align = this.style.textFlags;
			// Example with the default style (both bars 5 wide with gap 5): a 200x100 area leaves
			// a 190x90 viewport before arrows are subtracted.
			this.viewport.copyFrom(this.renderer.style.area);
			if (this.style.horizontalScrollBar) {
				this.viewport.height = this.viewport.height
						- (this.style.horizontalBarHeight + this.style.horizontalBarGap);
				if (this.viewport.height < 0)
					this.viewport.height = 0;
			}
			if (this.style.verticalScrollBar) {
				this.viewport.width = this.viewport.width - (this.style.verticalBarWidth + this.style.verticalBarGap);
				if (this.viewport.width < 0)
					this.viewport.width = 0;
			}
			// reserve room for the horizontal scroll arrows
			switch (this.style.arrowLayout) {
			// Layouts 1 and 7 to 9 put the left arrow at the left edge and the right arrow at the
			// right edge; 2 and 10 to 12 put both at the left, reserving the wider glyph's
			// advance; 3 and 13 to 15 put both at the right. The vertical switch below pairs 4, 5
			// and 6 the same way, so 7 to 15 each combine one horizontal and one vertical
			// placement.
			case 1:
			case 7:
			case 8:
			case 9:
				this.viewport.x = this.viewport.x + font.getAdvance(this.style.leftArrowChar)
						+ this.style.horizontalArrowMargin;
				this.viewport.width = this.viewport.width - (font.getAdvance(this.style.leftArrowChar)
						+ font.getAdvance(this.style.rightArrowChar) + (this.style.horizontalArrowMargin << 1));
				break;
			case 2:
			case 10:
			case 11:
			case 12: {
				short leftAdvance = font.getAdvance(this.style.leftArrowChar);
				int margin = (leftAdvance < font.getAdvance(this.style.rightArrowChar)
						? font.getAdvance(this.style.rightArrowChar)
						: leftAdvance) + this.style.horizontalArrowMargin;
				this.viewport.x = this.viewport.x + margin;
				this.viewport.width = this.viewport.width - margin;
				break;
			}
			case 3:
			case 13:
			case 14:
			case 15: {
				short leftAdvance = font.getAdvance(this.style.leftArrowChar);
				int margin = (leftAdvance < font.getAdvance(this.style.rightArrowChar)
						? font.getAdvance(this.style.rightArrowChar)
						: leftAdvance) + this.style.horizontalArrowMargin;
				this.viewport.width = this.viewport.width - margin;
				break;
			}
			default:
				break;
			}
			// reserve room for the vertical scroll arrows
			switch (this.style.arrowLayout) {
			case 4:
			case 7:
			case 10:
			case 13:
				this.viewport.y = this.viewport.y + font.getLineHeight() + this.style.verticalArrowMargin;
				// The plus binds tighter than the shift, so line height and margin are both
				// doubled: line height 12 with margin 0 removes 24 pixels, one row above and one
				// below.
				this.viewport.height = this.viewport.height
						- (font.getLineHeight() + this.style.verticalArrowMargin << 1);
				break;
			case 5:
			case 8:
			case 11:
			case 14: {
				int margin = font.getLineHeight() + this.style.verticalArrowMargin;
				this.viewport.y = this.viewport.y + margin;
				this.viewport.height = this.viewport.height - margin;
				break;
			}
			case 6:
			case 9:
			case 12:
			case 15:
				this.viewport.height = this.viewport.height - (font.getLineHeight() + this.style.verticalArrowMargin);
				break;
			default:
				break;
			}
			// Narrow areas or wide arrows could drive the sizes negative; they are clamped so
			// wrapping and thumb maths see zero instead.
			if (this.viewport.width < 0)
				this.viewport.width = 0;
			if (this.viewport.height < 0)
				this.viewport.height = 0;
			int pos;
			// Each pass builds one TextRun starting at startPos; pos ends just past the bytes that
			// line consumed, which becomes the next start.
			for (int startPos = 0; startPos < this.textLength; startPos = pos) {
				// Grows within the line when a larger font or a gap code appears.
				int height = font.getLineHeight();
				this.lineItemCount++;
				// When the array is full it is replaced by one ten entries longer and the old
				// entries are copied over.
				if (this.lineItemCount > this.lineCapacity) {
					this.lineCapacity = this.lineCapacity + 10;
					if (this.lines == null)
						this.lines = new TextRun[this.lineCapacity];
					else {
						TextRun[] newItems = new TextRun[this.lineCapacity];
						System.arraycopy(this.lines, 0, newItems, 0, this.lines.length);
						this.lines = null;
						this.lines = newItems;
					}
				}
				TextRun line = (this.lines[this.lineItemCount - 1] = new TextRun(this));
				line.offset = startPos;
				line.length = 0;
				// Font, colours and align carry over from codes met on earlier lines, since
				// fontId, align and the renderer colours are not reset per line.
				line.fontId = fontId;
				line.textColor = this.renderer.style.textColour;
				line.backgroundColor = this.renderer.style.backColour;
				// Bit 2 marks vertical centring for the whole text and is cleared from each line's
				// own align flags.
				line.align = align & ~2;
				// spacesFit counts spaces for justification and charsFit counts ordinary glyphs so
				// letter spacing goes only between them; breakWidth and lastSpacesFit record width
				// and space count at the last break point, whose index is kept in startPos.
				int spacesFit = 0;
				int charsFit = 0;
				int runStart = startPos;
				int breakWidth = 0;
				int lastSpacesFit = 0;
				int lineWidth = 0;
				boolean wrapped = false;
				boolean endOfLine = false;
				int skippedBytes;
				pos = startPos;
				// Each pass consumes one byte or one multi-byte code and sets charAdvance;
				// skippedBytes tells how many of the consumed bytes are left out of the line's
				// length.
				do {
					int charAdvance = 0;
					switch (this.textBytes[pos] & 255) {
					case 0:
						endOfLine = true;
						skippedBytes = 1;
						charAdvance = 0;
						break;
					case 1: // text color
					case 2: // background color
						// A colour code in mid-line changes only the renderer's colours, not this
						// line's starting colours, and so carries into later lines, which read
						// their colours from the renderer.
						if ((this.textBytes[pos] & 255) == 1)
							this.renderer.style.textColour = (this.textBytes[pos + 1] & 255) << 16
									| (this.textBytes[pos + 2] & 255) << 8
									| this.textBytes[pos + 3] & 255;
						else
							this.renderer.style.backColour = (this.textBytes[pos + 1] & 255) << 16
									| (this.textBytes[pos + 2] & 255) << 8
									| this.textBytes[pos + 3] & 255;
						if (pos == runStart) {
							// A colour code takes six bytes in total: the code, three RGB bytes,
							// one more byte and the closing '='.
							runStart = pos + 6;
							line.offset = runStart;
							line.textColor = this.renderer.style.textColour;
							line.backgroundColor = this.renderer.style.backColour;
						}
						// Five here plus the increment at the end of the loop skip all six bytes.
						pos += 5;
						charAdvance = 0;
						skippedBytes = 0;
						break;
					// Three bytes: the code, a letter and one more byte. A recognised letter
					// replaces the alignment bits 8, 16 and 32 (mask 0x38) and stays in force for
					// following lines; any other letter leaves align unchanged.
					case 7: { // alignment
						int alignFlag = 0;
						switch (this.textBytes[pos + 1] & 255) {
						case 67: // 'C'
						case 99: // 'c'
							alignFlag = 32;
							break;
						case 76: // 'L'
						case 108: // 'l'
							alignFlag = 8;
							break;
						case 82: // 'R'
						case 114: // 'r'
							alignFlag = 16;
							break;
						default:
							break;
						}
						if (alignFlag > 0)
							align = alignFlag | align & ~0x38;
						if (pos == runStart) {
							runStart = pos + 3;
							line.offset = runStart;
							line.align = align & ~2;
						}
						pos += 2;
						charAdvance = 0;
						skippedBytes = 0;
						// Resetting lineWidth means wrapping measures width from this code onward.
						lineWidth = 0;
						break;
					}
					case 9: // '\t'
						// Example: tabSpaces 4 with a 3-pixel space gives 12.
						charAdvance = this.renderer.style.tabSpaces * font.getAdvance((byte) 32);
						skippedBytes = 0;
						break;
					case 10: // '\n'
						endOfLine = true;
						skippedBytes = 1;
						charAdvance = 0;
						break;
					case 11: // extra line gap
						// The byte after the code adds that many pixels to this line's height, and
						// the code also ends the line.
						height = (this.textBytes[pos + 1] & 255) + height;
						pos += 2;
						endOfLine = true;
						skippedBytes = 3;
						charAdvance = 0;
						break;
					// The new font stays in effect for the remaining lines; the line's height
					// becomes that of the tallest font used on it.
					case 12: { // font switch
						byte newFontId = this.textBytes[pos + 1];
						font = this.renderer.fonts.getFont(newFontId);
						if (height <= font.getLineHeight())
							height = font.getLineHeight();
						if (pos == runStart) {
							runStart = pos + 3;
							line.offset = runStart;
							line.fontId = newFontId;
						}
						pos += 2;
						fontId = newFontId;
						charAdvance = 0;
						skippedBytes = 0;
						break;
					}
					// A carriage return takes no width and does not end the line.
					case 13: // '\r'
						charAdvance = 0;
						skippedBytes = 0;
						break;
					// The next byte gives the advance directly, less letterSpacing, and a zero
					// byte gives none; three bytes in all.
					case 31: // fixed advance
						if ((this.textBytes[pos + 1] & 255) > 0)
							charAdvance = (this.textBytes[pos + 1] & 255) - this.renderer.style.letterSpacing;
						pos += 2;
						skippedBytes = 0;
						break;
					case 32: // ' '
						charAdvance = font.getAdvance((byte) 32);
						spacesFit++;
						skippedBytes = 0;
						break;
					default: {
						short advance = font.getAdvance(this.textBytes[pos]);
						// Example: letterSpacing 1 and three glyphs of advance 5 give 5, 6 and 6.
						int spacing = charsFit > 0 ? this.renderer.style.letterSpacing : 0;
						charsFit++;
						charAdvance = advance + spacing;
						skippedBytes = 0;
						break;
					}
					}
					// Wrapping applies only with align bit 0x80; otherwise lines end only at a
					// newline, terminator or gap code, and lineWidth becomes the full width.
					if ((align & 0x80) != 0 && !endOfLine) {
						// word wrap
						if (lineWidth + charAdvance > this.viewport.width) {
							// The overflowing byte is a glyph. With a break point the scan returns
							// there. Without one, if something already fits, pos-- leaves the
							// glyph for the next line, and a glyph alone wider than the viewport
							// stays so the scan still moves forward.
							if ((this.textBytes[pos] & 255) != 32 && (this.textBytes[pos] & 255) != 9) {
								if (breakWidth > 0) {
									// A space at the break point is dropped from the line: its
									// width and count are removed and skippedBytes leaves it out
									// of the length, while a tab or '.' break stays at the line's
									// end.
									if ((this.textBytes[startPos] & 255) == 32) {
										lineWidth = breakWidth - font.getAdvance((byte) 32);
										spacesFit = lastSpacesFit - 1;
										skippedBytes = 1;
									} else {
										spacesFit = lastSpacesFit;
										lineWidth = breakWidth;
									}
									pos = startPos;
									wrapped = true;
								} else if (lineWidth > 0) {
									pos--;
								}
							} else {
								// An overflowing space or tab ends the line and is itself left
								// out.
								skippedBytes = 1;
								wrapped = true;
							}
							endOfLine = true;
						} else {
							lineWidth = charAdvance + lineWidth;
							// A break byte at the run's first position is not recorded, so a break
							// never falls on the line's first byte.
							if (pos != runStart) {
								switch (this.textBytes[pos] & 255) {
								case 9: // '\t'
								case 32: // ' '
								// A '.' is also a break point, and it remains on the line before
								// the wrap.
								case 46: // '.'
									breakWidth = lineWidth;
									lastSpacesFit = spacesFit;
									startPos = pos;
									break;
								default:
									break;
								}
							}
						}
					} else
						lineWidth = charAdvance + lineWidth;
					pos++;
				} while (!endOfLine);
				// skippedBytes counts the bytes that ended the line but are not drawn: the newline or
				// terminator, the skipped break space, or the three bytes of a code-11 gap.
				line.length = pos - runStart - skippedBytes;
				this.lines[this.lineItemCount - 1].height = this.renderer.style.lineSpacing + height;
				// Only wrapped lines with bits 8 and 16 both set are justified, so a line ended by
				// a newline keeps normal spacing. Example: viewport 100, lineWidth 83 and 5 spaces
				// give 3 per space and 2 extra in firstSpaceStretch.
				if ((align & 0x18) == 24 && wrapped && spacesFit > 0) {
					// justified text: spread the free width over the spaces
					int freeWidth = this.viewport.width - lineWidth;
					int perSpace = freeWidth / spacesFit;
					this.lines[this.lineItemCount - 1].spaceStretch = perSpace;
					this.lines[this.lineItemCount - 1].firstSpaceStretch = freeWidth - perSpace * spacesFit;
				} else {
					this.lines[this.lineItemCount - 1].spaceStretch = 0;
					this.lines[this.lineItemCount - 1].firstSpaceStretch = 0;
				}
				this.contentHeight = this.contentHeight + this.lines[this.lineItemCount - 1].height;
				// maxLineWidth keeps the widest line seen so far.
				this.maxLineWidth = this.maxLineWidth > lineWidth ? this.maxLineWidth : lineWidth;
			}
			// Each line's height includes lineSpacing, but the last needs none; with no text the
			// result is minus lineSpacing.
			this.contentHeight = this.contentHeight - this.renderer.style.lineSpacing;
			// Vertically centred text is fixed in place. Example: viewport height 100 and content
			// 60 give scrollOffsetY 20.
			if ((align & 2) == 2) {
				this.scrollable = false;
				this.scrollOffsetY = this.viewport.height - this.contentHeight >> 1;
			} else
				this.scrollable = true;
			if (this.style.horizontalScrollBar) {
				int width = this.viewport.width;
				if (this.maxLineWidth < this.viewport.width)
					this.thumbWidth = width;
				else {
					this.thumbWidth = width * width / this.maxLineWidth;
					if (this.thumbWidth < 5)
						this.thumbWidth = 5;
				}
			}
			if (this.style.verticalScrollBar) {
				int height = this.viewport.height;
				if (this.contentHeight < this.viewport.height)
					this.thumbHeight = height;
				else {
					this.thumbHeight = height * height / this.contentHeight;
					if (this.thumbHeight < 5)
						this.thumbHeight = 5;
				}
			}
			// Undoes the colour codes' changes to the renderer style.
			this.renderer.style.copyFrom(param);
		} else
			this.renderer.layoutPending = true;
	}

	/**
	 * Copies the current scroll bar and arrow style out, so a caller can change the copy and pass
	 * it back to setStyle.
	 */
	public void copyStyleTo(TextStyle param) {
		param.copyFrom(this.style);
	}

	/**
	 * Reads getLength() bytes in one call and appends the zero terminator the scan stops on.
	 * textLength is taken from TextRenderer.findTextEnd on that buffer, and the text is laid out
	 * at once so draw has lines. The source is then closed, since the bytes are held here.
	 */
	@Override
	protected boolean onOpened(Object object) {
		this.clearText();
		this.textBytes = new byte[this.getLength() + 1];
		this.read(this.textBytes, this.textBytes.length - 1);
		this.textBytes[this.textBytes.length - 1] = (byte) 0;
		this.textLength = TextRenderer.findTextEnd(this.textBytes);
		this.layoutLines();
		this.renderer.layoutPending = false;
		super.close();
		return true;
	}

	/**
	 * Copies a style in and marks a relayout only when a field that shapes the viewport or the
	 * lines changed; colours, arrow glyphs and scroll steps are copied without one. A null
	 * argument loads defaults (both bars, arrow layout 7 with '<', '>', '^' and 'v', steps of 10,
	 * no text flags) and always marks a relayout.
	 */
	public void setStyle(TextStyle param) {
		if (param != null) {
			if (this.style.horizontalScrollBar != param.horizontalScrollBar
					|| this.style.horizontalBarHeight != param.horizontalBarHeight
					|| this.style.horizontalBarGap != param.horizontalBarGap
					|| this.style.verticalScrollBar != param.verticalScrollBar
					|| this.style.verticalBarWidth != param.verticalBarWidth
					|| this.style.verticalBarGap != param.verticalBarGap
					|| this.style.arrowLayout != param.arrowLayout
					|| this.style.verticalArrowMargin != param.verticalArrowMargin
					|| this.style.horizontalArrowMargin != param.horizontalArrowMargin
					|| this.style.textFlags != param.textFlags)
				this.renderer.layoutPending = true;
			this.style.copyFrom(param);
		} else {
			this.style.trackBorderColor = -5197648;
			this.style.trackFillColor = -986896;
			this.style.thumbBorderColor = -6842473;
			this.style.thumbFillColor = -5197648;
			this.style.horizontalScrollBar = true;
			this.style.horizontalBarHeight = 5;
			this.style.horizontalBarGap = 5;
			this.style.verticalScrollBar = true;
			this.style.verticalBarWidth = 5;
			this.style.verticalBarGap = 5;
			this.style.arrowActiveColor = -1;
			// A colour whose top eight bits are zero is never drawn, so inactive arrows are hidden
			// by default.
			this.style.arrowInactiveColor = 0;
			this.style.arrowLayout = 7;
			this.style.horizontalArrowMargin = 5;
			this.style.leftArrowChar = 60;
			this.style.rightArrowChar = 62;
			this.style.verticalArrowMargin = 0;
			this.style.upArrowChar = 94;
			this.style.downArrowChar = 118;
			this.style.horizontalScrollStep = 10;
			this.style.verticalScrollStep = this.style.horizontalScrollStep;
			this.style.textFlags = 0;
			this.renderer.layoutPending = true;
		}
	}

	/**
	 * Paints only when a default font exists and at least one line is laid out. It works on the
	 * renderer's shared style and on the canvas clip, and restores both before returning.
	 */
	public void draw(GraphicsPainter painter) {
		CanvasGraphics graphics = Engine.canvas;
		if (this.renderer.fonts.getDefaultFont() != null) {
			if (this.lines != null) {
				if (this.lineItemCount > 0) {
					if (this.renderer.layoutPending) {
						this.layoutLines();
						this.renderer.layoutPending = false;
					}
					// param is the renderer's own style, changed below for arrows and for each
					// line; saved restores it at the end.
					ParamSet param = this.renderer.style;
					ParamSet saved = new ParamSet(Objects.requireNonNull(this.renderer));
					saved.copyFrom(param);
					Rectangle rect = new Rectangle();
					Rectangle thumb = new Rectangle();
					graphics.getClip(rect);
					graphics.setClip(param.area.x, param.area.y, param.area.width, param.area.height);
					// The background is filled only with text flag 256 and a colour that has any
					// of its top eight bits set.
					if ((this.style.textFlags & 256) != 0 && (param.backColour & ~0xffffff) != 0) {
						graphics.setColor(param.backColour);
						graphics.fillRect(param.area.x, param.area.y, param.area.width,
								param.area.height);
					}
					// The track spans the viewport width along the bottom of the area, and the
					// thumb is painted over it.
					if (this.style.horizontalScrollBar) {
						int width = this.viewport.width;
						thumb.x = this.viewport.x;
						thumb.y = param.area.y + param.area.height - this.style.horizontalBarHeight;
						thumb.width = width;
						thumb.height = this.style.horizontalBarHeight;
						graphics.setColor(this.style.trackBorderColor);
						graphics.drawRect(thumb.x, thumb.y, thumb.width, thumb.height);
						graphics.setColor(this.style.trackFillColor);
						graphics.fillRect(thumb.x, thumb.y, thumb.width, thumb.height);
						thumb.x = this.viewport.x;
						if (this.viewport.width != this.maxLineWidth)
							thumb.x += (int) ((long) this.scrollOffsetX * (width - this.thumbWidth)
									/ (this.viewport.width - this.maxLineWidth));
						thumb.y = param.area.y + param.area.height - this.style.horizontalBarHeight;
						thumb.width = this.thumbWidth;
						thumb.height = this.style.horizontalBarHeight;
						graphics.setColor(this.style.thumbBorderColor);
						graphics.drawRect(thumb.x, thumb.y, thumb.width, thumb.height);
						graphics.setColor(this.style.thumbFillColor);
						graphics.fillRect(thumb.x, thumb.y, thumb.width, thumb.height);
					}
					if (this.style.verticalScrollBar) {
						int height = this.viewport.height;
						thumb.x = param.area.x + param.area.width - this.style.verticalBarWidth;
						thumb.y = this.viewport.y;
						thumb.width = this.style.verticalBarWidth;
						thumb.height = height;
						graphics.setColor(this.style.trackBorderColor);
						graphics.drawRect(thumb.x, thumb.y, thumb.width, thumb.height);
						graphics.setColor(this.style.trackFillColor);
						graphics.fillRect(thumb.x, thumb.y, thumb.width, thumb.height);
						thumb.x = param.area.x + param.area.width - this.style.verticalBarWidth;
						thumb.y = this.viewport.y;
						if (this.viewport.height != this.contentHeight)
							thumb.y += (int) ((long) this.scrollOffsetY * (height - this.thumbHeight)
									/ (this.viewport.height - this.contentHeight));
						thumb.width = this.style.verticalBarWidth;
						thumb.height = this.thumbHeight;
						graphics.setColor(this.style.thumbBorderColor);
						graphics.drawRect(thumb.x, thumb.y, thumb.width, thumb.height);
						graphics.setColor(this.style.thumbFillColor);
						graphics.fillRect(thumb.x, thumb.y, thumb.width, thumb.height);
					}
					// Shrinking the area keeps the arrow glyphs, which are placed by alignment
					// inside it, clear of the bars.
					if (this.style.horizontalScrollBar)
						param.area.height -= this.style.horizontalBarHeight + this.style.horizontalBarGap;
					if (this.style.verticalScrollBar)
						param.area.width -= this.style.verticalBarWidth + this.style.verticalBarGap;
					byte[] glyph = new byte[1];
					// An arrow takes the active colour while the text can still move that way:
					// offset below zero for left or up, above its negative limit for right or
					// down.
					if (this.scrollable) {
						switch (this.style.arrowLayout) {
						case 1:
						case 7:
						case 8:
						case 9:
							param.textColour = this.scrollOffsetX != 0 ? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							if ((param.textColour & ~0xffffff) != 0) {
								glyph[0] = this.style.leftArrowChar;
								this.renderer.drawLine(graphics, 0, 0, glyph, 0, 1, 2);
							}
							param.textColour = this.scrollOffsetX > this.viewport.width - this.maxLineWidth
									? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							if ((param.textColour & ~0xffffff) != 0) {
								glyph[0] = this.style.rightArrowChar;
								this.renderer.drawLine(graphics, 0, 0, glyph, 0, 1, 18);
							}
							break;
						case 2:
						case 10:
						case 11:
						case 12: {
							int leftColor = this.scrollOffsetX != 0 ? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							int rightColor = (this.scrollOffsetX > this.viewport.width - this.maxLineWidth)
									? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							// With both arrows visible on one side they are shifted half a line
							// height plus one up and down so they do not overlap; line height 12
							// gives 7.
							int offset = ((~0xffffff & leftColor) != 0 && ((~0xffffff & rightColor) != 0))
									? (this.renderer.fonts.getFont(param.fontIndex).getLineHeight() >> 1) + 1
									: 0;
							if ((~0xffffff & leftColor) != 0) {
								param.textColour = leftColor;
								glyph[0] = this.style.leftArrowChar;
								this.renderer.drawLine(graphics, 0, -offset, glyph, 0, 1, 2);
							}
							if ((~0xffffff & rightColor) != 0) {
								param.textColour = rightColor;
								glyph[0] = this.style.rightArrowChar;
								this.renderer.drawLine(graphics, 0, offset, glyph, 0, 1, 2);
							}
							break;
						}
						case 3:
						case 13:
						case 14:
						case 15: {
							int leftColor = this.scrollOffsetX != 0 ? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							int rightColor = (this.scrollOffsetX > this.viewport.width - this.maxLineWidth)
									? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							int offset = ((~0xffffff & leftColor) != 0 && ((~0xffffff & rightColor) != 0))
									? (this.renderer.fonts.getFont(param.fontIndex).getLineHeight() >> 1) + 1
									: 0;
							if ((~0xffffff & leftColor) != 0) {
								param.textColour = leftColor;
								glyph[0] = this.style.leftArrowChar;
								this.renderer.drawLine(graphics, 0, -offset, glyph, 0, 1, 18);
							}
							if ((~0xffffff & rightColor) != 0) {
								param.textColour = rightColor;
								glyph[0] = this.style.rightArrowChar;
								this.renderer.drawLine(graphics, 0, offset, glyph, 0, 1, 18);
							}
							break;
						}
						default:
							break;
						}
						switch (this.style.arrowLayout) {
						case 4:
						case 7:
						case 10:
						case 13:
							param.textColour = this.scrollOffsetY != 0 ? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							if ((param.textColour & ~0xffffff) != 0) {
								glyph[0] = this.style.upArrowChar;
								this.renderer.drawLine(graphics, 0, 0, glyph, 0, 1, 32);
							}
							param.textColour = this.scrollOffsetY > this.viewport.height - this.contentHeight
									? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							if ((param.textColour & ~0xffffff) != 0) {
								glyph[0] = this.style.downArrowChar;
								this.renderer.drawLine(graphics, 0, 0, glyph, 0, 1, 36);
							}
							break;
						case 5:
						case 8:
						case 11:
						case 14: {
							int upColor = this.scrollOffsetY != 0 ? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							int downColor = (this.scrollOffsetY > this.viewport.height - this.contentHeight)
									? this.style.arrowActiveColor
									: this.style.arrowInactiveColor;
							int offset;
							// Both arrows sharing one edge are shifted sideways by a quarter of
							// their summed advances plus one; advances of 6 each give 4.
							if ((~0xffffff & upColor) != 0 && ((~0xffffff & downColor) != 0))
								offset = ((this.renderer.fonts.getFont(param.fontIndex).getAdvance(this.style.upArrowChar)
										+ this.renderer.fonts.getFont(param.fontIndex)
												.getAdvance(this.style.downArrowChar)) >> 2) + 1;
							else
								offset = 0;
							if ((~0xffffff & upColor) != 0) {
								param.textColour = upColor;
								glyph[0] = this.style.upArrowChar;
								this.renderer.drawLine(graphics, -offset, 0, glyph, 0, 1, 32);
							}
							if ((~0xffffff & downColor) != 0) {
								param.textColour = downColor;
								glyph[0] = this.style.downArrowChar;
								this.renderer.drawLine(graphics, offset, 0, glyph, 0, 1, 32);
							}
							break;
						}
						case 6:
						case 9:
						case 12:
						case 15: {
							int upColor;
							// Here an arrow is drawn only while scrolling that way is possible, so
							// the inactive colour is never used.
							boolean showUp;
							if (this.scrollOffsetY != 0) {
								upColor = this.style.arrowActiveColor;
								showUp = true;
							} else {
								upColor = this.style.arrowInactiveColor;
								showUp = false;
							}
							int downColor;
							boolean showDown;
							if (this.scrollOffsetY > this.viewport.height - this.contentHeight) {
								downColor = this.style.arrowActiveColor;
								showDown = true;
							} else {
								downColor = this.style.arrowInactiveColor;
								showDown = false;
							}
							int offset = ((this.renderer.fonts.getFont(param.fontIndex).getAdvance(this.style.upArrowChar)
									+ this.renderer.fonts.getFont(param.fontIndex)
											.getAdvance(this.style.downArrowChar)) >> 2) + 20;
							if (showUp && (~0xffffff & upColor) != 0) {
								param.textColour = upColor;
								glyph[0] = this.style.upArrowChar;
								this.renderer.drawLine(graphics, -offset, 0, glyph, 0, 1, 36);
							}
							if (showDown && (~0xffffff & downColor) != 0) {
								param.textColour = downColor;
								glyph[0] = this.style.downArrowChar;
								this.renderer.drawLine(graphics, offset, 0, glyph, 0, 1, 36);
							}
							break;
						}
						default:
							break;
						}
					}
					// Lines are drawn within the viewport and clipped to it.
					param.area.copyFrom(this.viewport);
					graphics.setClip(this.viewport.x, this.viewport.y, this.viewport.width, this.viewport.height);
					int offsetY = this.scrollOffsetY;
					for (int index = 0; index < this.lineItemCount; index++) {
						// Lines wholly above the viewport are skipped but still advance offsetY;
						// drawing stops at the first line that starts below it.
						if (this.lines[index].height + offsetY < 0) {
							offsetY += this.lines[index].height;
						} else {
							if (offsetY > param.area.height)
								break;
							param.fontIndex = this.lines[index].fontId;
							// Justification stretch reaches drawLine through the renderer's
							// fields, which are cleared after the loop.
							this.renderer.spaceStretch = this.lines[index].spaceStretch;
							this.renderer.firstSpaceStretch = this.lines[index].firstSpaceStretch;
							param.textColour = this.lines[index].textColor;
							param.backColour = this.lines[index].backgroundColor;
							this.renderer.drawLine(graphics, this.scrollOffsetX, offsetY, this.textBytes,
									this.lines[index].offset, this.lines[index].length, this.lines[index].align);
							offsetY += this.lines[index].height;
						}
					}
					this.renderer.spaceStretch = 0;
					this.renderer.firstSpaceStretch = 0;
					param.copyFrom(saved);
					graphics.setClip(rect.x, rect.y, rect.width, rect.height);
				}
			}
		}
	}

	/**
	 * Action 0 resets both offsets, 1 and 3 raise them toward zero (up and left), and 2 and 4
	 * lower them toward the negative limit. A non-scrollable view ignores all actions. Both step
	 * sizes are divisors here and must be nonzero.
	 */
	public void scroll(int controlAction) {
		if (this.scrollable) {
			switch (controlAction) {
			case 1:
				// At the bottom limit the first step back is the remainder, so later steps land on
				// multiples of the step. Example: content 250, viewport 100, step 40: scrolling
				// down gives -40, -80, -120, then -150 after clamping, and scrolling up gives
				// -120, -80, -40, 0.
				if (this.scrollOffsetY == this.viewport.height - this.contentHeight
						&& (this.contentHeight - this.viewport.height) % this.style.verticalScrollStep != 0)
					this.scrollOffsetY += (this.contentHeight - this.viewport.height) % this.style.verticalScrollStep;
				else
					this.scrollOffsetY += this.style.verticalScrollStep;
				if (this.scrollOffsetY > 0)
					this.scrollOffsetY = 0;
				break;
			case 2:
				// When the content fits there is nothing to scroll.
				if (this.contentHeight > this.viewport.height)
					if (this.scrollOffsetY > this.viewport.height - this.contentHeight) {
						this.scrollOffsetY -= this.style.verticalScrollStep;
						if (this.scrollOffsetY < this.viewport.height - this.contentHeight)
							this.scrollOffsetY = this.viewport.height - this.contentHeight;
					}
				break;
			case 3:
				// The same remainder rule as action 1, applied horizontally.
				if (this.scrollOffsetX == this.viewport.width - this.maxLineWidth
						&& (this.maxLineWidth - this.viewport.width) % this.style.horizontalScrollStep != 0)
					this.scrollOffsetX += (this.maxLineWidth - this.viewport.width) % this.style.horizontalScrollStep;
				else
					this.scrollOffsetX += this.style.horizontalScrollStep;
				if (this.scrollOffsetX > 0)
					this.scrollOffsetX = 0;
				break;
			case 4:
				if (this.maxLineWidth > this.viewport.width)
					if (this.scrollOffsetX > this.viewport.width - this.maxLineWidth) {
						this.scrollOffsetX -= this.style.horizontalScrollStep;
						if (this.scrollOffsetX < this.viewport.width - this.maxLineWidth)
							this.scrollOffsetX = this.viewport.width - this.maxLineWidth;
					}
				break;
			case 0:
				this.scrollOffsetX = 0;
				this.scrollOffsetY = 0;
				break;
			}
		}
	}

	/**
	 * Drops the text and lines and zeroes sizes and offsets; viewport, thumb sizes and style stay,
	 * and draw paints nothing until new text is laid out.
	 */
	public void clearText() {
		this.textLength = 0;
		this.textBytes = null;
		if (this.lines != null) {
			for (int i = 0; i < this.lineItemCount; i++)
				this.lines[i] = null;
			this.lines = null;
		}
		this.lineItemCount = 0;
		this.lineCapacity = 0;
		this.contentHeight = 0;
		this.maxLineWidth = 0;
		this.scrollOffsetY = 0;
		this.scrollOffsetX = 0;
	}
}
