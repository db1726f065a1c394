package unnamed;

public abstract class ViewSlot {
   static SlotManager listener;

   static Object context;

   private Hotspot[] items;

   public int count;

   int startIndex;

   int selectedIndex;

   boolean visible;

   int state;

   protected SlotCallback config;

   protected void onCreate() {
   }

   /**
    * On first use this allocates config.capacity slots and forces index to 0, so the first call
    * always writes slot 0. It leaves count alone, so getItem sees the entry only once count covers
    * it.
    */
   public void setItem(int index, int x, int y, int width, int height, int flags) {
      if (this.items == null) {
         this.items = new Hotspot[this.config.capacity];
         index = 0;
      }

      this.items[index] = new Hotspot(x, y, width, height, flags);
   }

   public Hotspot getItem(int index) {
      // Indices at or above count return null; a negative index throws.
      return index < this.count ? this.items[index] : null;
   }

   /**
    * count must stay below config.capacity, which defaults to 0 and then leaves no room.
    */
   public void addItem(int x, int y, int width, int height, int flags) {
      if (this.items == null) {
         this.count = 0;
         this.items = new Hotspot[this.config.capacity];
      }

      this.items[this.count] = new Hotspot(x, y, width, height, flags);
      this.count++;
   }

   protected void onUpdate() {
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
   public void clear() {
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

   public int getCount() {
      return this.count;
   }

   protected void onPause(boolean pause) {
   }

   protected void onVisibility(boolean visible) {
   }

   protected void notifyChange(int index, boolean force) {
      if (listener != null) {
         listener.scheduleSwitch(index, force);
      }
   }

   protected void onPress(int x, int y) {
   }

   protected void onRelease(int x, int y) {
   }

   public ViewSlot() {
      this.startIndex = 0;
      this.selectedIndex = -1;
      this.visible = true;
      this.state = 0;
      this.config = new SlotCallback();
   }
}
