/*
 * Mutable float 2D vector changed in place. add, sub and mul work component by component with
 * another vector, and snap rounds both coordinates through FloatMath.round.
 */
package unnamed;

public class Vector2 {
   public float x;

   public float y;

   public Vector2() {
      this.reset();
   }

   public Vector2(float x, float y) {
      this.x = x;
      this.y = y;
   }

   public void snap() {
      this.x = FloatMath.round(this.x);
      this.y = FloatMath.round(this.y);
   }

   public void add(Vector2 other) {
      this.x += other.x;
      this.y += other.y;
   }

   public void sub(Vector2 other) {
      this.x -= other.x;
      this.y -= other.y;
   }

   /**
    * Component-wise product, not a dot product: (2,3) times (4,5) gives (8,15).
    */
   public void mul(Vector2 other) {
      this.x *= other.x;
      this.y *= other.y;
   }

   public void copy(Vector2 other) {
      this.x = other.x;
      this.y = other.y;
   }

   public void reset() {
      this.x = 0.0F;
      this.y = 0.0F;
   }

   public void set(float x, float y) {
      this.x = x;
      this.y = y;
   }
}
