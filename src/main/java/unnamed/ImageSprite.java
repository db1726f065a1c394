/*
 * Fetches an image by id from ImageLoader and caches its width and height. If no image comes back,
 * loadImage returns false and leaves the old size in place; destroy clears all three fields.
 */
package unnamed;

public class ImageSprite {
  public BitmapImage image;
  public int width = 0;
  public int height = 0;

  public boolean loadImage(int id, Object context) {
    this.image = ImageLoader.getImage(id);
    if (this.image != null) {
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
      return true;
    }
    return false;
  }

  public void destroy() {
    this.image = null;
    this.width = 0;
    this.height = 0;
  }

  public void onFrame(int frame) {}

  public int getHeight() {
    return this.height;
  }

  public int getWidth() {
    return this.width;
  }
}
