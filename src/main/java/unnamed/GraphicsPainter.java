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
		Game2.canvas.setColor(colour);
		// Resets the clip first so an earlier narrow clip cannot cut off the fill.
		Game2.canvas.setClip(0, 0, this.width, this.height);
		Game2.canvas.fillRect(0, 0, this.width, this.height);
	}
	

	public void drawRect(int x, int y, int w, int h, int colour, boolean fill)
	{
		Game2.canvas.setColor(colour);
		Game2.canvas.setClip(0, 0, this.width, this.height);
		
		if(fill)
			Game2.canvas.fillRect(x, y, w, h);
		else
			Game2.canvas.drawRect(x, y, w, h);
	}


	
	public void drawSpriteTiled(ImageSprite sprite, int x, int y, int srcX, int srcY, int w, int h, int mode, int reserved)
	{
		if (sprite.image == null || Game2.canvas == null) {
			return;
		}
		
		if (mode == 0) {
			Game2.canvas.setClip(x, y, w, h);
			Game2.canvas.drawImage(sprite.image, x - srcX, y - srcY, 20);
		}
		else if (mode == 2) {
			
			// Mode 2 mirrors horizontally one column at a time. Column i takes source column
			// w-1-i, e.g. w=3 shows 2,1,0.
			int xx = w - 1;
			for (int i = 0; i < w; i++) {
				Game2.canvas.setClip(x + i, y, 1, h);
				Game2.canvas.drawImage(sprite.image, (x + i - srcX) - xx, y - srcY, 20);
				// Restores the clip to the full screen after each column strip.
				Game2.canvas.setClip(0, 0, this.width, this.height);
				
				xx--;
			} // for...
			
		}
	}

	
	
	public void drawRectBounds(Rectangle region, int colour, boolean fill)
	{
		// Draws only when the alpha byte is non-zero, so fully transparent colours are skipped.
		if ((0xff000000 & colour) != 0)
		{
			drawRect(region.x, region.y, region.width, region.height, colour, fill);
		}
	}


	private int width;
	private int height;
}
