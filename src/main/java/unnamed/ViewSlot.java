package unnamed;

public abstract class ViewSlot {
   static SlotManager manager;

   static Object context;

   private Hotspot[] items;

   public int count;

   int slotIndex;

   int previousIndex;

   boolean dirty;

   int keyFlags;

   protected SlotCallback options;

   protected void paint() {
   }

   /**
    * On first use this allocates options.capacity slots and forces index to 0, so the first call
    * always writes slot 0. It leaves count alone, so getItem sees the entry only once count covers
    * it.
    */
   public void setItem(int index, int x, int y, int width, int height, int id) {
      if (this.items == null) {
         this.items = new Hotspot[this.options.capacity];
         index = 0;
      }

      this.items[index] = new Hotspot(x, y, width, height, id);
   }

   public Hotspot getHotspot(int index) {
      // Indices at or above count return null; a negative index throws.
      return index < this.count ? this.items[index] : null;
   }

   /**
    * count must stay below options.capacity, which SlotCallback sizes.
    */
   public void addTouchRegion(int x, int y, int width, int height, int id) {
      if (this.items == null) {
         this.count = 0;
         this.items = new Hotspot[this.options.capacity];
      }

      this.items[this.count] = new Hotspot(x, y, width, height, id);
      this.count++;
   }

   protected void advanceState() {
   }

   public void destroy() {
   }

   protected void onReset() {
   }

   protected Object getContext() {
      return context;
   }

   /**
    * Drops each rect and the array itself; the next add or set reallocates at the current
    * capacity.
    */
   public void clearTouchRegions() {
      if (this.items != null) {
         for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] != null) {
               this.items[i].rect = null;
               this.items[i] = null;
            }
         }

         this.items = null;
      }

      this.count = 0;
   }

   public int hotspotCount() {
      return this.count;
   }

   protected void releaseImages(boolean force) {
   }

   protected void loadImages(boolean force) {
   }

   protected void notifyChange(int index, boolean force) {
      if (manager != null) {
         manager.scheduleSwitch(index, force);
      }
   }

   protected void onKeyPressed(int key, int param) {
   }

   protected void onKeyReleased(int key, int param) {
   }

   public void keyPressed(int key, int param) {
      onKeyPressed(key, param);
   }

   public void keyReleased(int key, int param) {
      onKeyReleased(key, param);
   }

   /**
    * Entering or coming back to the slot loads its images; leaving or hiding it releases them.
    */
   public void setFocused(boolean force) {
      loadImages(force);
   }

   public void setPaused(boolean force) {
      releaseImages(force);
   }

   public void reset() {
      onReset();
   }

   public void tick() {
      advanceState();
   }

   public void redraw() {
      paint();
   }

   public ViewSlot() {
      this.slotIndex = 0;
      this.previousIndex = -1;
      this.dirty = true;
      this.keyFlags = 0;
      this.options = new SlotCallback();
   }
}
