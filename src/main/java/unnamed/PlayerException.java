/*
 * Checked exception type that may carry a message.
 */
package unnamed;

public class PlayerException extends Exception {
   public PlayerException() {
   }

   public PlayerException(String message) {
      super(message);
   }
}
