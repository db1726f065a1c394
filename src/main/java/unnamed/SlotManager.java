/*
 * Holds a fixed array of ViewSlots with one active slot, forwards key input to it and switches
 * slots on request. scheduleSwitch or setPendingIndex only records a switch; the next update
 * leaves the old slot and enters the new one according to their options, and while a switch is
 * pending, keys, resume and suspend are ignored. update also runs a per-slot timer whose deadline
 * armTimer sets from the active slot's timeout, ticking the slot once it passes. init must run
 * first; until then most calls do nothing.
 */
package unnamed;

public class SlotManager
{
    /**
     * -1 means no timer is running; otherwise an absolute time in milliseconds.
     */
    private long deadline;
    private boolean autoResume;
    private ViewSlot[] slots = null;
    /**
     * -1 means no slot; pendingIndex holds a requested switch until update handles it.
     */
    private int activeIndex = -1;
    private int pendingIndex = -1;

    /**
     * Requires activeIndex to point at a non-null slot; the deadline is the current time plus that
     * slot's options timeout in milliseconds.
     */
    private void armTimer() {
        this.deadline = System.currentTimeMillis() + this.slots[this.activeIndex].options.timeoutMs;
    }

    private void clearTimer() {
        this.deadline = -1L;
    }

    /**
     * Returns the id of the first enabled hotspot containing the point, or -1. Edges are
     * inclusive, so a rect at x 10 of width 5 matches x 10 through 15.
     */
    public int findHitId(int x, int y) {
        ViewSlot slot = this.getActiveSlot();
        if (slot != null) {
            int index = 0;
            int hsSize = slot.hotspotCount();

            while (index < hsSize) {
                Hotspot segment = slot.getHotspot(index);
                if (segment != null && segment.enabled && x >= segment.rect.x && x <= segment.rect.x + segment.rect.width && y >= segment.rect.y && y <= segment.rect.y + segment.rect.height) {
                    return segment.id;
                }
                ++index;
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Same test as findHitId, but returns the hotspot's position in the slot instead of its id;
     * null and disabled hotspots are skipped.
     */
    public int findHitIndex(int x, int y) {
        ViewSlot slot = this.getActiveSlot();
        if (slot != null) {
            int index = 0;
            int hsSize = slot.hotspotCount();

            while (index < hsSize) {
                Hotspot segment = slot.getHotspot(index);
                if (segment != null && segment.enabled && x >= segment.rect.x && x <= segment.rect.x + segment.rect.width && y >= segment.rect.y && y <= segment.rect.y + segment.rect.height) {
                    return index;
                }
                ++index;
            }
            return -1;
        } else {
            return -1;
        }
    }

    public void setSlot(int index, ViewSlot newSlot, SlotCallback options) {
        // Ignored before init, for a null slot, for an index out of range, or for a slot equal to
        // the one already there; otherwise the previous occupant is destroyed first.
        if (this.slots != null && newSlot != null && index >= 0 && index < this.slots.length && !newSlot.equals(this.slots[index])) {
            newSlot.slotIndex = index;
            if (this.slots[index] != null) {
                this.slots[index].destroy();
                this.slots[index] = null;
            }
            this.slots[index] = newSlot;
            if (options != null) {
                // The slot keeps its own options object and copies the given values into it.
                newSlot.options.copyFrom(options);
            }
        }
    }

    public void init(int count, Object context) {
        // Only the first call takes effect; later calls keep the existing array and the static
        // manager and context.
        if (this.slots == null) {
            ViewSlot.manager = this;
            ViewSlot.context = context;
            this.slots = new ViewSlot[count];
        }
    }

    public ViewSlot getActiveSlot() {
        return this.slots != null && this.activeIndex >= 0 ? this.slots[this.activeIndex] : null;
    }

    public int getActiveIndex() {
        return this.slots != null && this.activeIndex >= 0 ? this.activeIndex : -1;
    }

    /**
     * Same as setPendingIndex: nothing changes until update, and restart decides whether the new
     * slot is reset and its timer armed.
     */
    void scheduleSwitch(int index, boolean restart) {
        this.pendingIndex = index;
        this.autoResume = restart;
    }

    public void setPendingIndex(int index, boolean animate) {
        this.pendingIndex = index;
        this.autoResume = animate;
    }

    public void keyPressed(int keyCode, int id) {
        if (this.slots != null && this.pendingIndex < 0 && this.activeIndex >= 0 && this.slots[this.activeIndex] != null) {
            // Sets bit keyCode - 48 in the slot's keyFlags before forwarding, so keyCode 50 sets
            // bit 2.
            this.slots[this.activeIndex].keyFlags |= 1 << keyCode - 48;
            this.slots[this.activeIndex].keyPressed(keyCode, id);
        }

    }

    public void keyReleased(int keyCode, int id) {
        if (this.slots != null && this.pendingIndex < 0 && this.activeIndex >= 0 && this.slots[this.activeIndex] != null) {
            // Clears bit keyCode - 16, so keyCode 20 clears bit 4.
            this.slots[this.activeIndex].keyFlags &= ~(1 << keyCode - 16);
            this.slots[this.activeIndex].keyReleased(keyCode, id);
        }

    }

    public void resume() {
        if (this.slots != null && this.pendingIndex < 0 && this.activeIndex >= 0 && this.slots[this.activeIndex] != null) {
            this.slots[this.activeIndex].setFocused(true);
            // refreshOnEnter drops held key flags and forces a redraw; restartOnResume also resets
            // the slot and re-arms its timer.
            if (this.slots[this.activeIndex].options.refreshOnEnter) {
                this.slots[this.activeIndex].keyFlags = 0;
                this.slots[this.activeIndex].dirty = true;
            }

            if (this.slots[this.activeIndex].options.restartOnResume) {
                this.slots[this.activeIndex].reset();
                this.armTimer();
            }
        }

    }

    public void suspend() {
        if (this.slots != null && this.pendingIndex < 0 && this.activeIndex >= 0 && this.slots[this.activeIndex] != null) {
            this.clearTimer();
            this.slots[this.activeIndex].setPaused(true);
        }

    }

    public void update() {
        if (this.slots != null) {
            if (this.pendingIndex >= 0) {
                // Leaving a slot always stops its timer; destroyOnLeave also frees it and empties
                // its entry.
                this.clearTimer();
                if (this.activeIndex >= 0 && this.slots[this.activeIndex] != null) {
                    if (this.slots[this.activeIndex].options.swapImages) {
                        this.slots[this.activeIndex].setPaused(false);
                    }

                    if (this.slots[this.activeIndex].options.destroyOnLeave) {
                        this.slots[this.activeIndex].destroy();
                        this.slots[this.activeIndex] = null;
                    }
                }

                if (this.pendingIndex < this.slots.length && this.slots[this.pendingIndex] != null) {
                    // previousIndex records where this slot was entered from; activeIndex must be
                    // updated before armTimer, which reads the timeout of the slot at activeIndex.
                    this.slots[this.pendingIndex].previousIndex = this.activeIndex;
                    this.activeIndex = this.pendingIndex;
                    if (this.slots[this.pendingIndex].options.refreshOnEnter) {
                        this.slots[this.pendingIndex].keyFlags = 0;
                        this.slots[this.pendingIndex].dirty = true;
                    }

                    if (this.slots[this.pendingIndex].options.swapImages) {
                        this.slots[this.pendingIndex].setFocused(false);
                    }

                    if (this.autoResume) {
                        this.slots[this.pendingIndex].reset();
                        this.armTimer();
                    }
                }

                // Cleared whether or not the target slot existed, so a request for an empty or
                // out-of-range index is dropped.
                this.pendingIndex = -1;
            } else if (this.activeIndex >= 0 && this.deadline >= 0L) {
                long currentTime = System.currentTimeMillis();
                // Comparing the difference with 0 fires once the deadline has passed: deadline
                // 1000 fires at time 1001 but not at 1000.
                if (this.deadline - currentTime < 0L) {
                    this.slots[this.activeIndex].tick();
                    // A looping slot is reset and re-armed; otherwise the timer is cleared, so the
                    // tick happens once.
                    if (this.slots[this.activeIndex].options.loop) {
                        this.slots[this.activeIndex].reset();
                        this.armTimer();
                    } else {
                        this.clearTimer();
                    }

                    if (this.slots[this.activeIndex].dirty) {
                        this.slots[this.activeIndex].redraw();
                    }
                }
            }
        }

    }
}
