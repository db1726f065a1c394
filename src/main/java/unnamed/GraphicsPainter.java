/*
 * Draws fills, rectangles and sprite strips onto the shared Engine.canvas, clipping each call to
 * the size given at construction.
 */
package unnamed;

public class GraphicsPainter
{
	public GraphicsPainter(int w, int h)
	{
		this.width = w;
		this.height = h;
	}


	
	public void fillScreen(int colour)
	{
		Engine.canvas.setColor(colour);
		Engine.canvas.setClip(0, 0, this.width, this.height);
		Engine.canvas.fillRect(0, 0, this.width, this.height);
	}
	

	public void drawRect(int x, int y, int w, int h, int colour, boolean fill)
	{
		Engine.canvas.setColor(colour);
		Engine.canvas.setClip(0, 0, this.width, this.height);
		
		if(fill)
			Engine.canvas.fillRect(x, y, w, h);
		else
			Engine.canvas.drawRect(x, y, w, h);
	}


	
	public void drawSpriteTiled(ImageSprite sprite, int x, int y, int srcX, int srcY, int w, int h, int mode, int reserved)
	{
		if (sprite.image == null || Engine.canvas == null) {
			return;
		}
		
		if (mode == 0) {
			Engine.canvas.setClip(x, y, w, h);
			Engine.canvas.drawImage(sprite.image, x - srcX, y - srcY, 20);
		}
		else if (mode == 2) {
			
			// Mode 2 draws one-pixel columns with a shrinking offset, so column i shows source
			// column srcX + (w - 1 - i): with w = 3, column 0 shows srcX + 2, a mirrored copy.
			// Other modes than 0 and 2 draw nothing.
			int xx = w - 1;
			for (int i = 0; i < w; i++) {
				Engine.canvas.setClip(x + i, y, 1, h);
				Engine.canvas.drawImage(sprite.image, (x + i - srcX) - xx, y - srcY, 20);
				Engine.canvas.setClip(0, 0, this.width, this.height);
				
				xx--;
			} // for...
			
		}
	}

	
	
	public void drawRectBounds(Rectangle region, int colour, boolean fill)
	{
		// Draws only when the colour's top alpha byte is non-zero, so 0x00FF0000 is skipped.
		if ((0xff000000 & colour) != 0)
		{
			drawRect(region.x, region.y, region.width, region.height, colour, fill);
		}
	}


	private int width;
	private int height;
}
