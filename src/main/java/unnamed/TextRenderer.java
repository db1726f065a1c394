/*
 * Lays out and draws byte-array text in bitmap fonts inside a style area, where byte values act as
 * inline codes: 1 and 2 set text and background colour, 7 alignment, 9 tab, 10 newline, 11 a break
 * with a pixel gap, 12 a font switch and 31 extra spacing. The measure methods skip each code's
 * argument bytes the same way drawLine does, so their sizes match what is drawn. drawText finds
 * the terminator, draws through drawLine and restores the font index that code 12 may change.
 */
package unnamed;

public class TextRenderer
{
	
	/**
	 * bounds must be filled before setStyle(null), whose defaults copy it into style.area;
	 * layoutPending, set by setStyle, is then cleared.
	 */
	public TextRenderer(Rectangle area)
	{
		bounds = new Rectangle();
		style = new ParamSet(this);
		bounds.copyFrom(area);
		
		setStyle(null);
		
		fonts = FontManager.getInstance();
		layoutPending = false;
	}
	
	
	/**
	 * Returns the index of the first 0 byte or the array length. Codes 1 and 2 are skipped as 6
	 * bytes and codes 7, 11, 12 and 31 as 3 bytes only when their last byte is 61; otherwise the
	 * scan stops at the code. Example: {65, 1, a, b, c, d, 61, 66, 0} returns 8.
	 */
	public static int findTextEnd(byte[] text)
	{	
		int idx = 0;
		
		while (true)
		{		
			if (idx >= text.length || text[idx] == 0)
				break;
					
			switch (text[idx] & 0xff)
			{
				case 1:
				case 2:
					if ((0xff & text[idx + 5]) == 61)
					{
						idx += 6;
						continue;
					}
					return idx;
					
				case 7:
				case 11:
				case 12:
				case 31:
					if ((0xff & text[idx + 2]) == 61)
					{
						idx += 3;
						continue;
					}
					return idx;
					
				default:					
					break;
			}
			
			idx++;
			continue;
		}
		
		return idx;
	}
	
	
	public int getFontIndex()
	{
		return style.fontIndex;
	}
	
	
	public int getLineHeight()
	{
		return fonts.getLineHeight((byte)this.style.fontIndex);
	}
	
	
	/**
	 * Total height of the whole array for the font at fontIndex: line heights plus lineSpacing per
	 * newline plus gaps from code 11.
	 */
	public int measureTextHeight(int fontIndex, byte[] text, int lineSpacing)
	{	
		int total = 0;
		BitmapFont font = fonts.getFont(fontIndex);
		int length = text.length;
		
		if (font != null && length > 0)
		{
			short height = font.getLineHeight();			
			int idx = 0;
			
			int extra = 0;

			for (; idx < length; idx++)
			{
				switch (0xff & text[idx])
				{
				case '\01':
				case '\02':
					idx += 5;
					continue;

				case '\07':
					idx += 2;
					continue;

				case '\n':
					short nextHeight = font.getLineHeight();
					// Each newline adds the finished line's height plus the lineSpacing.
					total = total + height + lineSpacing;
					height = nextHeight;
					break;

				case '\013':
					short lineHeight = font.getLineHeight();
					extra += 0xff & text[idx + 1];
					height = lineHeight;
					idx += 2;
					continue;

				case '\f':
					font = fonts.getFont(0xff & text[idx + 1]);
					// A font switch only raises the current line's height, so a smaller font after
					// a larger one keeps the larger height.
					if (height <= font.getLineHeight())
						height = font.getLineHeight();

					idx += 2;
					break;

				default:
					break;
				}

			}

			// With a 10-pixel font and lineSpacing 1, "ab", newline, "cd" gives 11 for the newline
			// plus 10 for the last line, 21. Code 11 adds only its gap byte, not the finished
			// line's height.
			return extra + total + height;
		}
		else
		{
			return 0;
		}
	}
	
	
	/**
	 * Width of one line from from, stopping at the first newline, 11 or 7. Letter spacing
	 * falls only between glyphs, so 3 glyphs add 2 * letterSpacing.
	 */
	public int measureLineSpan(byte[] text, int from, int count)
	{		
		int width = 0;
		BitmapFont font = fonts.getFont(this.style.fontIndex);
		int glyphCount = 0;
		
		if (font != null && count > 0)
		{
			// Argument bytes are skipped by adding to from before the loop's own increment, so a
			// colour code consumes 6 bytes and a font or spacing code 3.
			int end = from + count;
			
			while (from < end)
			{
				if ((0xff & text[from]) == 10
					|| (0xff & text[from]) == 11
					|| (0xff & text[from]) == 7)
					break; 
				
				switch (0xff & text[from])
				{				
				case 1:
				case 2:
					from += 5;
					break;
						
				case 9:
					// A tab is tabSpaces spaces wide, 4 by default.
					width += this.style.tabSpaces * font.getAdvance((byte)32);
					break;

				case 12:
					font = this.fonts.getFont(0xff & text[from + 1]);
					from += 2;
					break;

				case 13:
					break;

				case 31:
					if (text[from + 1] > 0) {
						// A positive code-31 argument adds a gap of that many pixels less letterSpacing.
						width += text[from + 1] - this.style.letterSpacing;
					}
					from += 2;
					break;

				case 32:
					width += font.getAdvance((byte)32);
					break;

				default:
					width += font.getAdvance(text[from]);
					glyphCount++;
					break;
				}

				from++;
			}

			// Example: advances 5, 6 and 7 with letterSpacing 1 give 18 + 2 = 20; spaces and tabs
			// add width but no spacing.
			int spacing = glyphCount > 0 ? (glyphCount - 1) * this.style.letterSpacing : 0;
			return width + spacing;
		}
		else
		{
			return 0;
		}
	}
	
	
	/**
	 * Draws count bytes from from at dstX, dstY relative to style.area, acting on the inline codes
	 * as it goes; bit 0x100 of align draws a backColour box behind each glyph, space and tab. Code
	 * 12 writes style.fontIndex, which drawText restores.
	 */
	void drawLine(CanvasGraphics g, int dstX, int dstY, byte[] text, int from, int count, int align)
	{	
		int fill = 0;
		BitmapFont font = fonts.getFont(this.style.fontIndex);
		
		Vector2 position;
		Rectangle box;
		int colour;
		int backColour;
				
		if (font != null)
		{
			position = new Vector2();
			box = new Rectangle();
			colour = this.style.textColour;
			backColour = this.style.backColour;
			
			if ((align & 0x100) != 0)
				fill = 1;
			
			dstX += this.style.area.x;
			dstY += this.style.area.y;
			
			
			// draw text
			
			font.setColor(colour);
			
			short lineHeight = font.getLineHeight();
			int charCount = 0;
			int spaceCount = 0;
							
			// alignLine measures only up to the first line break, so this offset places the first
			// line; later lines are realigned at their breaks.
			alignLine(position, text, from, count, align);
			
			position.x += dstX;
			position.y += dstY;
			
			int to = from + count;
			// Clears the low three bits so realignments at later breaks skip the vertical offset;
			// y is also saved and restored around them.
			align &= 0xfffffff8;
						
			int newColour;
			int temp;
			
			for (; from < to; from++)
			{				
				g.setClip(this.style.area.x, this.style.area.y, this.style.area.width, this.style.area.height);
				
				switch (text[from] & 0xff)
				{
				case 1:
					// The three bytes after the code form a 0xRRGGBB colour; the last two argument
					// bytes are skipped unread.
					newColour = (text[from + 1] & 0xff) << 16;
					newColour |= (text[from + 2] & 0xff) << 8;
					newColour |= text[from + 3] & 0xff;
					
					colour = newColour;
					font.setColor(newColour);
					
					from += 5;
					break;

				case 2:
					newColour = (text[from + 1] & 0xff) << 16;
					newColour |= (text[from + 2] & 0xff) << 8;
					newColour |= text[from + 3] & 0xff;
					
					backColour = newColour;					
					from += 5;
					break;

				case 7:
					byte alignFlag = 0;
					
					switch (text[from + 1] & 0xff)
					{
					case 76:
					case 108:
						alignFlag = 8; // left
						break;

					case 82:
					case 114:
						alignFlag = 16; // right
						break;

					case 67:
					case 99:
						alignFlag = 32; // centre
						break;
					}
					
					from += 2;
					// An unknown letter leaves alignment unchanged. A known one replaces the
					// horizontal bits 8, 16 and 32 and realigns the rest of the line from the byte
					// after the code; dstX is added back because alignLine resets x to an in-area
					// offset.
					if (alignFlag != 0)
					{
						align &= 0xffffffc7; // ~0x38
						align |= alignFlag;
						
						temp = (int)position.y;		
						alignLine(position, text, from + 1, to - from - 1, align);					
						position.y = temp;
						position.x += dstX;	
						spaceCount = 0;
						charCount = 0;
					}
					break;
					
				case 9:
					temp = this.style.tabSpaces * font.getAdvance((byte)' ');
					
					if (fill != 0)
					{
						// The box reaches letterSpacing back to the previous glyph, or boxPadding before the
						// first glyph, so the boxes meet without gaps.
						box.x = (int)position.x - (charCount > 0 ? this.style.letterSpacing : this.style.boxPadding);
						box.y = (int)position.y - 1;
						box.width = temp + (charCount > 0 ? this.style.boxPadding	+ this.style.letterSpacing : this.style.boxPadding << 1);
						box.height = lineHeight + 2;
						g.setColor(backColour);
						g.fillRect(box.x, box.y, box.width, box.height);
					}
					position.x = position.x + temp;					
					break;

				case 10:
					temp = (int)position.y;			
					alignLine(position, text, from + 1, to - from - 1, align);					
					position.y = temp;					
					position.x += dstX;					
					// Advances by lineSpacing plus the height of the finished line.
					position.y += this.style.lineSpacing + lineHeight;
					
					lineHeight = font.getLineHeight();
					spaceCount = 0;
					charCount = 0;
					break;
					
				case 11:
					temp = (int)position.y;			
					alignLine(position, text, from + 3, to - from - 3, align);					
					position.y = temp;					
					position.x += dstX;					
					// Code 11 moves down only by its gap byte, without lineSpacing or the line
					// height.
					position.y += 0xff & text[from + 1];
					
					lineHeight = font.getLineHeight();
					charCount = 0;
					from += 2;
					spaceCount = 0;
					break;
					
				case 12:
					this.style.fontIndex = text[from + 1];
					font = this.fonts.getFont(this.style.fontIndex);
					font.setColor(colour);
					// The line height keeps the tallest font used on the line, so the next break
					// clears its glyphs.
					lineHeight = lineHeight > font.getLineHeight() ? lineHeight : font.getLineHeight();
					from += 2;
					break;

				case 13:
					break;

				case 31:
					if (text[from + 1] > 0)
						position.x += text[from + 1] - this.style.letterSpacing;
					from += 2;
					break;

				case 32:
					temp = font.getAdvance((byte)' ');
					temp += this.spaceStretch;
					// firstSpaceStretch is added only to the first space since the last break or
					// alignment change, spaceStretch to every space.
					temp += spaceCount > 0 ? 0 : this.firstSpaceStretch;
					
					if (fill != 0)
					{
						box.x = (int)position.x - (charCount > 0 ? this.style.letterSpacing : this.style.boxPadding);
						box.y = (int)position.y - 1;
						box.width = temp + (charCount > 0 ? this.style.boxPadding + this.style.letterSpacing : this.style.boxPadding << 1);
						box.height = lineHeight + 2;
						g.setColor(backColour);
						g.fillRect(box.x, box.y, box.width, box.height);
					}
					position.x = position.x + temp;					
					spaceCount++;
					break;

				default:
					if (fill != 0)
					{
						// With boxPadding 2, letterSpacing 1 and advance 6 at x = 100, the first
						// box starts at 98 with width 10; the next glyph, at 107, gets a box from
						// 106 with width 9, overlapping by two pixels. charCount only rises while
						// filling.
						box.x = (int)position.x - (charCount > 0 ? this.style.letterSpacing : this.style.boxPadding);
						box.y = (int)position.y - 1;
						box.width = font.getAdvance(text[from]) + (charCount > 0 ? this.style.boxPadding + this.style.letterSpacing : this.style.boxPadding << 1);
						box.height = lineHeight + 2;
						g.setColor(backColour);
						g.fillRect(box.x, box.y, box.width, box.height);
						charCount++;
					}
					font.drawChar(g, text[from], (int)position.x, (int)position.y, 0, 0);					
					position.x += font.getAdvance(text[from]) + this.style.letterSpacing;
					break;
				}
				
			}
		}
	}
	
	
	/**
	 * Sets position to the offset of the text inside style.area, or to (0,0) when align is 0
	 * or when left alignment (bit 8) is set horizontally.
	 */
	protected void alignLine(Vector2 position, byte[] text, int from, int count, int align)
	{
		position.x = 0;
		position.y = 0;
		
		if (align > 0)
		{
			// The subtraction runs before the shift, so area height 50 and block height 21 give
			// (50 - 21) >> 1 = 14; bit 4 aligns to the bottom instead. A negative align skips both
			// axes.
			if ((align & 2) > 0)
				position.y = this.style.area.height - measureBlockHeight(text, from, count) >> 1;
			else if ((align & 4) > 0)
				position.y = this.style.area.height - measureBlockHeight(text, from, count);

			
			if ((align & 8) == 0)
			{
				// Centre (32) takes precedence over right (16) when both are set.
				if ((align & 32) != 0)
					position.x = this.style.area.width - measureLineSpan(text, from, count) >> 1;
				else if ((align & 16) != 0)
					position.x = this.style.area.width - measureLineSpan(text, from, count);
			}
		}		
	}
	
		
	/**
	 * Fills the whole style.area with areaColour first when align has bit 256 and that colour's
	 * alpha byte is non-zero.
	 */
	public void drawText(GraphicsPainter painter, int dstX, int dstY, byte[] text, int from, int align)
	{
		CanvasGraphics g = Engine.canvas;
		int savedFont = this.style.fontIndex;
		boolean fill = (align & 256) != 0;

		if (fill && (this.style.areaColour & 0xff000000) != 0)
		{
			g.setColor(this.style.areaColour);
			g.fillRect(this.style.area.x, this.style.area.y, this.style.area.width, this.style.area.height);
		}

		
		// Draws from from up to the terminator.
		int end = findTextEnd(text);
		drawLine(g, dstX, dstY, text, from, end - from, align);
		// drawLine's font codes overwrite style.fontIndex, so restoring it makes the next call
		// start in the same font.
		this.style.fontIndex = savedFont;		
	}
	
	
	/**
	 * Returns the line height of the font at fontIndex.
	 */
	public int getLineHeight(byte fontIndex)
	{
		return fonts.getLineHeight(fontIndex);
	}
	
	
	/**
	 * Like measureTextHeight but over count bytes from from, starting with the style's current
	 * font; alignLine uses it for vertical placement, so the total covers every line in the range.
	 */
	public int measureBlockHeight(byte[] text, int from, int count)
	{
		int total = 0;
		BitmapFont font = this.fonts.getFont(this.style.fontIndex);
		
		if (font != null && count > 0)
		{		
			short lineHeight = font.getLineHeight();
			int end = from + count;
			int extra = 0;
			
			for (; from < end; from++)
			{
				switch ((0xff & text[from]))
				{
				case 1:
				case 2:
					from += 5;
					break;
					
				case 7:
					from += 2;
					break;
					
				case 10:
					short nextHeight = font.getLineHeight();					
					total = total + lineHeight + this.style.lineSpacing;
					lineHeight = nextHeight;
					break;
					
				case 11:
					lineHeight = font.getLineHeight();
					
					int gap = text[from + 1];
					gap &= 0xff;
					extra += gap;					
					from += 2;
					break;
					
				case 12:
					font = this.fonts.getFont(0xff & text[from + 1]);
					if (lineHeight <= font.getLineHeight())
						lineHeight = font.getLineHeight();					
					from += 2;
					break;
					
				default:
					break;
				}
			}
			
			return total + extra + lineHeight;
		}
		else
		{
			return 0;
		}
	}
	
	
	public void applyStyleTo(ParamSet target)
	{
		target.copyFrom(this.style);
	}
	
	
	/**
	 * Same as measureLineSpan but scans the whole array from index 0 with the font at fontIndex.
	 */
	public int measureLineWidth(byte[] text, int fontIndex)
	{
		int width = 0;
		BitmapFont font = this.fonts.getFont(fontIndex);
		int length = text.length;
		
		if (font != null && length > 0)
		{
			int end = length;
			int glyphCount = 0;
			int idx = 0;
			
			for (; idx < end; idx++)
			{				
				if ((0xff & text[idx]) == 10
					|| (0xff & text[idx]) == 11
					|| (0xff & text[idx]) == 7)
					break;
				
				switch (text[idx] & 0xff)
				{
				case 1:
				case 2:
					idx += 5;
					continue;
					
				case 9:
					width += this.style.tabSpaces * font.getAdvance((byte)32);
					break;

				case 12:
					font = this.fonts.getFont(0xff & text[idx + 1]);
					idx += 2;
					continue;

				case 13:
					break;

				case 31:
					if (text[idx + 1] > 0)
						width += text[idx + 1] - this.style.letterSpacing;
					idx += 2;
					continue;

				case 32:
					width += font.getAdvance((byte)32);
					break;

				default:
					width += font.getAdvance(text[idx]);
					glyphCount++;
					break;
				}
			}
			
			return width + (glyphCount > 0 ? (glyphCount - 1) * this.style.letterSpacing : 0);	
		}
		else
		{
			return 0;
		}
	}
	
	
	/**
	 * Copies params into style, or with null restores defaults: letter and line spacing 1, a
	 * 4-space tab, box padding 2, area and background colour 0 (so drawText skips the area fill),
	 * textColour -1 and font 4, with area set to the constructor's bounds. Either way
	 * layoutPending becomes true.
	 */
	public void setStyle(ParamSet params)
	{
		if (params != null)
		{
			this.style.copyFrom(params);
		}
		else
		{
			this.style.letterSpacing = 1;
			this.style.tabSpaces = 4;
			this.style.lineSpacing = 1;
			this.style.boxPadding = 2;
			this.style.areaColour = 0;
			this.style.backColour = 0;
			this.style.textColour = -1;
			this.style.fontIndex = 4;
			this.style.area.copyFrom(this.bounds);
		}
		
		this.layoutPending = true;
	}


	Rectangle bounds;
	public ParamSet style;
	FontManager fonts;
	boolean layoutPending;
	
	int spaceStretch;
	int firstSpaceStretch;
}
