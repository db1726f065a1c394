/*
 * Mutable integer rectangle with position and size; starts at all zeros and is changed in place by
 * set, reset or copyFrom.
 */
package unnamed;

public class Rectangle {
    public int x=0,y=0,width=0,height=0;

    public Rectangle()
    {
        reset();
    }

    public void copyFrom(Rectangle other)
    {
        this.x=other.x;
        this.y=other.y;
        this.width=other.width;
        this.height=other.height;
    }

    public void reset()
    {
        set(0,0, 0,0);
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
