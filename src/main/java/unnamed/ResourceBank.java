package unnamed;

/**
 * Base of objects that hold data loaded from the banks; onUnload drops it.
 */
public abstract class ResourceBank {
   /**
    * Does nothing here; subclasses that hold data override it.
    */
   void onUnload() {
   }
}
