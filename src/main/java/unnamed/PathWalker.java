/*
 * Plays frame animations for several walkers indexed by n. load reads image regions and per-walker
 * frame tables from a stream, builds cumulative frame end times and zeroes each frame's extra
 * delay. Images come from loadImage, loadLevelImages or replaceFrom, and isLoaded needs both
 * images and tables. startWalker or restartWalker set a walker's frame, position and clock;
 * advance adds elapsed time, steps to the frame whose end time covers the clock and shifts the
 * position by the change in frame offsets. paintWalker draws the current frame's items through
 * Engine.graphics. The reverse and pingPong flags are held once for the whole object and reloaded
 * from a walker's mode before use.
 */
package unnamed;

import java.io.DataInputStream;

public class PathWalker implements Playable {
	/**
	 * Indexed by image, then by region; a frame item's imageIndex and regionIndex select an entry.
	 */
	public ImageRegion[][] regions;
	public ImageSprite[] images;
	/**
	 * One table per walker index; tableCount is its length and the bound for every index check.
	 */
	public ChunkTable[] tables;
	/**
	 * One entry per timeScales value, each holding per-walker rows of cumulative frame end times;
	 * only entry 0 is read when timing frames.
	 */
	public ShotGrid[] grids;
	/**
	 * Extra delay per walker and frame, added to the end time from grids wherever a frame's end is
	 * tested.
	 */
	public IntArrayHolder[] timings;
	/**
	 * Per-walker playback state: position, current, previous and start frame, mode and clock.
	 */
	public TimerState[] timers;
	public byte imageCount;
	public int tableCount;
	/**
	 * Static, so the last constructed PathWalker sets it for all instances.
	 */
	public static Engine game;
	public boolean reverse;
	public boolean active;
	public boolean repaint;
	/**
	 * Each value scales frame lengths as length * value / 10, so 100 makes each length unit worth
	 * 10 clock units.
	 */
	public static int[] timeScales = new int[] { 100 };
	public boolean pingPong;

	public PathWalker(final Engine game) {
		super();
		PathWalker.game = game;
		this.images = null;
		this.reset();
	}

	/**
	 * Each sprite is destroyed before its slot is nulled; a walker that shares ImageSprite objects
	 * would lose them too.
	 */
	public void clearImages() {
		if (this.images != null) {
			for (int n = this.images.length, i = 0; i < n; ++i) {
				if (this.images[i] != null) {
					this.images[i].destroy();
					this.images[i] = null;
				}
			}
			this.images = null;
			this.imageCount = 0;
		}
	}

	/**
	 * Bit 0x10 stops bits 0x2 and 0x4 from turning on reverse, and bit 0x8 turns on pingPong. For
	 * 0x0A both flags end up true; for 0x12 both stay false.
	 */
	public void setFlags(final byte mode) {
		this.reverse = false;
		this.pingPong = false;
		if ((mode & 1) == 0x1) {this.reverse = false;
		            this.pingPong = false;}
		if ((mode & 0x10) != 0x10) {
			if ((mode & 0x2) == 0x2) {this.reverse = true;}
			if ((mode & 0x4) == 0x4) {this.reverse = true;}
		}
		if ((mode & 0x8) == 0x8) {this.pingPong = true;}
	}

	/**
	 * Flag 1 sets mode bit 1 and clears 0x8, so it turns ping-pong off; 0x10 clears 0x2 and 0x4
	 * and sets 0x10, so reverse stays off. Other bits are only added, never removed.
	 */
	public void setWalkerFlags(final int n, final byte flags) {
		if (!this.isOutOfRange(n)) {
			if ((flags & 1) == 0x1) {
				this.timers[n].mode |= 0x1;
				this.timers[n].mode &= 0xFFFFFFF7;
			}
			else if ((flags & 0x8) == 0x8) {
				this.timers[n].mode |= 0x8;
			}
			if ((flags & 0x10) == 0x10) {
				this.timers[n].mode &= 0xFFFFFFF9;
				this.timers[n].mode |= 0x10;
			}
			else {
				if ((flags & 0x2) == 0x2) {
					this.timers[n].mode |= 0x2;
				}
				if ((flags & 0x4) == 0x4) {
					this.timers[n].mode |= 0x4;
				}
			}
			// reverse and pingPong are shared by all walkers. They follow the mode of whichever
			// walker last set, advanced or painted them.
			this.setFlags(this.timers[n].mode);
		}
	}

	public void setOffset(final int n, final int x, final int y) {
		if (!this.isOutOfRange(n)) {
			this.timers[n].x=x;
			this.timers[n].y=y;
		}
	}

	public void startWalker(final int n, int frame, final int x, final int y, final byte mode) {
		if (this.isInvalid(n, frame)) {
			return;
		}
		this.timers[n].reset();
		// The caller passes the start frame. before is the frame before it, and frame is reused
		// as that frame, clamped to 0. For a start frame of 3, before and frame are 2 and the
		// current frame becomes 3.
		final int before = frame - 1;
		frame = ((before < 0) ? 0 : before);
		this.active = true;
		this.repaint = true;
		// The walker's delays are zeroed, so its frame end times are the bare values from the
		// grid.
		this.clearTimings(n);
		this.timers[n].x=x;
		this.timers[n].y=y;
		this.timers[n].previousFrame=frame;
		this.timers[n].frame=before + 1;
		this.timers[n].startFrame=before + 1;
		this.timers[n].mode=mode;
		this.setFlags(this.timers[n].mode);
		// This is true only when the start frame is 0 (before -1, frame clamped to 0). The
		// clock then starts at zero. Otherwise the clock starts at the end time of the previous
		// frame, which is where the start frame begins.
		if (frame == before + 1) {
			this.timers[n].clock= 0L;
			return;
		}
		final int end = this.grids[0].cells[n][frame];
		final int delay = this.timings[n].values[frame];
		this.timers[n].clock=end + delay;
	}

	public void setOffsetPoint(final int n, final Point point) {
		if (!this.isOutOfRange(n)) {
			this.timers[n].x=point.x;
			this.timers[n].y=point.y;
		}
	}

	/**
	 * clearImages runs first, so the earlier sprites are destroyed and the array is rebuilt with
	 * one sprite per id.
	 */
	public void loadLevelImages(final IntArrayHolder imageIds) {
		final int length = imageIds.values.length;
		this.clearImages();
		if (this.images == null) {
			this.images = new ImageSprite[length];
		}
		for (int i = 0; i < length; ++i) {
			this.images[i] = new ImageSprite();
			this.images[i].loadImage(imageIds.values[i], null);
		}
	}

	/**
	 * regions, tables and grids are shared with source by reference, while timers and timings are
	 * new for this object and start at frame 0 with zero delays. images is not touched here.
	 */
	public void copyFrom(final PathWalker source) {
		    reset();
			clearData();
        this.imageCount = source.imageCount;
        this.tableCount = source.tableCount;
        this.regions = source.regions;
        this.tables = source.tables;
        this.grids = source.grids;
        this.timers = new TimerState[this.tableCount];
        for (int i = 0; i < this.tableCount; ++i) {
        	this.timers[i] = new TimerState();
        }
        this.timings = new IntArrayHolder[this.tableCount];
        for (int j = 0; j < this.tableCount; ++j) {
        	this.timings[j] = new IntArrayHolder();
        	final int frameCount = this.tables[j].frameCount;
        	this.timings[j].values = new int[frameCount];
            for (int k = 0; k < frameCount; ++k) {
            	this.timings[j].values[k] = 0;
            }
        }
	}

	public void setActive(final boolean active) {
		     this.active=active;
	}

	// advances the clock of walker n and steps to the frame whose end time covers it
	public boolean advance(final long elapsed, final int n) {
		// moved is true when the frame index changed. When the scan reaches the end, the frame
		// changes but moved stays false.
		boolean moved;
		if (this.active && !this.isOutOfRange(n)) {
			int previous = this.timers[n].frame;
			final int frameCount = this.tables[n].frameCount;
            this.setFlags(this.timers[n].mode);
            this.timers[n].clock+=elapsed;
            long clock = this.timers[n].clock;
            // cells holds cumulative end times. With frame lengths 5, 5, 5 and scale 100 they are
            // 50, 100, 150.
            final int cell = this.grids[0].cells[n][previous];
            final int delay = this.timings[n].values[previous];
            int frame;
			if (clock >= cell + delay) {
				frame = previous;
				moved = false;
				// Frames are scanned for the first one whose end plus delay reaches the clock.
				// From frame 0, a clock of 110 skips frame 1 (100) and lands on frame 2 (150).
				for (int i = previous + 1; i < frameCount; ++i) {
					final int frameEnd = this.grids[0].cells[n][i];
					final int frameDelay = this.timings[n].values[i];
					if (frameEnd + frameDelay >= clock) {
						this.timers[n].frame=(i);
						moved = true;
						frame=(i);
						break;
					}
					// When even the last frame has ended, the walker is placed on the last frame
					// and the clock is pulled back to the end of the frame before it, which is
					// where the last frame begins.
					if (i == frameCount - 1) {
						frame=(this.timers[n].frame=i);
						this.timers[n].clock=(this.grids[0].cells[n][this.timers[n].frame - 1] + this.timings[n].values[this.timers[n].frame - 1]);
						clock = this.timers[n].clock;
					}
				}
			}
			else {
				moved = false;
				frame = previous;
			}
			if (this.pingPong) {
				// Ping-pong only wraps once the last frame's end time has passed. The walker then
				// jumps to the start frame kept in startFrame.
				if (this.timers[n].frame >= this.tables[n].frameCount - 1) {
					final int lastEnd = this.grids[0].cells[n][this.timers[n].frame];
					final int lastDelay = this.timings[n].values[this.timers[n].frame];
					if (clock >= lastEnd + lastDelay) {
						// wrap back to the start frame
						frame=(this.timers[n].frame=this.timers[n].startFrame);
						// previous is set to the last frame, so the position shift below runs from
						// the last frame back to the start frame.
						previous = frameCount - 1;
						moved = true;
						if (this.timers[n].startFrame == 0) {
							 this.timers[n].clock= 0L;
						}
						else {
							final int startEnd = this.grids[0].cells[n][this.timers[n].startFrame - 1];
							final int startDelay = this.timings[n].values[this.timers[n].startFrame - 1];
							this.timers[n].clock= startEnd + startDelay;
						}
					}
				}
			}
			this.timers[n].previousFrame=(previous);
			// Position follows the change in frame offsets. With offsetX 10 and 16 the x grows by
			// 6; when reversed, with widths 20 and 24, x falls by 6 + 4 = 10.
			if (previous != frame) {
				final int n6 = this.tables[n].frames[frame].offsetX - this.tables[n].frames[previous].offsetX;
				final int n7 = this.tables[n].frames[frame].offsetY - this.tables[n].frames[previous].offsetY;
				if (this.reverse) {
					final int n8 = this.tables[n].frames[frame].width - this.tables[n].frames[previous].width;
					this.timers[n].x-=(n6 + n8);
				}
				else {
					this.timers[n].x+=n6;
				}
				this.timers[n].y+=n7;
			}
		}
		else {
			moved = false;
		}
		return moved;
	}

	/**
	 * Returns source minus target for offset and size, or an all-zero rectangle when either frame
	 * is invalid or both are the same.
	 */
	public Rectangle getBounds(final int n, final int source, final int target) {
		final Rectangle rect2=new Rectangle();
		if (this.isInvalid(n, source) || this.isInvalid(n, target)) {
			return rect2;
		}
		if (source == target) {
			return rect2;
		}
		rect2.x=(this.tables[n].frames[source].offsetX - this.tables[n].frames[target].offsetX);
		rect2.y=(this.tables[n].frames[source].offsetY - this.tables[n].frames[target].offsetY);
		rect2.width=(this.tables[n].frames[source].width - this.tables[n].frames[target].width);
		rect2.height=(this.tables[n].frames[source].height - this.tables[n].frames[target].height);
		return rect2;
	}

	/**
	 * count is taken before tableCount is reset, and it bounds the loops over grids and timings.
	 * Frames, items and grid rows are nulled inside the shared objects, so any PathWalker sharing
	 * them through copyFrom or replaceFrom loses them too.
	 */
	public void clearData() {
       final int count = this.tableCount;
		if (this.tables != null) {
			for (int i = 0; i < count; ++i) {
				if (this.tables[i] != null) {
					for (int j = this.tables[i].frameCount, k = 0; k < j; ++k) {
						if (this.tables[i].frames[k] != null && this.tables[i].frames[k].items != null) {
							this.tables[i].frames[k].items=(null);
						}
					}
					this.tables[i].frameCount=(0);
					if (this.tables[i].frames != null) {
						this.tables[i].frames=(null);
					}
				}
			}
			this.tables=(null);
		}
		if (this.timers != null) {
			for (int l = this.timers.length, n = 0; n < l; ++n) {
				if (this.timers[n] != null) {
					this.timers[n]=(null);
				}
			}
			this.timers=(null);
		}
		if (this.grids != null) {
			// The grid loops run to timeScales.length, the same size load gave grids.
			for (int n2 = 0; n2 < PathWalker.timeScales.length; ++n2) {
				if (this.grids[n2] != null) {
					for (int n3 = 0; n3 < count; ++n3) {
						if (this.grids[n2].cells[n3] != null) {
							this.grids[n2].cells[n3]=(null);
						}
					}
				}
			}
			for (int n4 = 0; n4 < PathWalker.timeScales.length; ++n4) {
				if (this.grids[n4] != null && this.grids[n4].cells != null) {
					this.grids[n4].cells=(null);
				}
			}
			for (int n5 = 0; n5 < PathWalker.timeScales.length; ++n5) {
				if (this.grids[n5] != null) {
					this.grids[n5]=(null);
				}
			}
			this.grids=(null);
		}
		if (this.timings != null) {
			for (int n6 = 0; n6 < count; ++n6) {
				if (this.timings[n6] != null && this.timings[n6].values != null) {
					this.timings[n6].values=(null);
				}
			}
			this.timings=(null);
		}
		if (this.regions != null) {
			for (int n7 = this.regions.length, n8 = 0; n8 < n7; ++n8) {
				if (this.regions[n8] != null) {
					this.regions[n8]=(null);
				}
			}
			this.regions=(null);
		}
		this.tableCount=(0);
	}

	/**
	 * Loads a single image before the data, so only items with imageIndex 0 have a sprite to draw.
	 */
	public void loadAt(final int dataId, final int imageId) {
		this.loadImage(imageId);
		this.load(dataId);
	}

	/**
	 * Unlike startWalker, frame here is the start frame itself. With frame 3, previous is 2 and
	 * the clock begins at the end of frame 2.
	 */
	public void restartWalker(final int n, final int frame, final int x, final int y) {
		if (this.isInvalid(n, frame)) {
			return;
		}
		 this.timers[n].reset();
		final int before = frame - 1;
		final int previous = (before < 0) ? 0 : before;
        this.active=true;
        this.repaint=true;
        this.clearTimings(n);
		this.timers[n].x=x;
		this.timers[n].y=y;
		 this.timers[n].previousFrame=previous;
		 this.timers[n].frame=frame;
		 this.timers[n].startFrame=frame;
		 // Mode 1 leaves reverse and pingPong off for this walker.
		 this.timers[n].mode=1;
         this.setFlags(this.timers[n].mode);
		if (previous == frame) {
			this.timers[n].clock=0L;
			return;
		}
		final int end = this.grids[0].cells[n][previous];
		final int delay = this.timings[n].values[previous];
		this.timers[n].clock=end + delay;
	}

	public void setRepaint(final boolean repaint) {
        this.repaint=repaint;
	}

	/**
	 * Unlike copyFrom, this releases this object's own images and then takes sprites of its own
	 * for the source's images, so clearing either object's images leaves the other's.
	 */
	public void replaceFrom(final PathWalker source) {
		// release must run before reset, because reset nulls the references that clearImages and
		// clearData walk.
		this.release();
		this.reset();
		this.imageCount = source.imageCount;
		this.tableCount=(source.tableCount);
		this.regions=(source.regions);
		if (source.images != null) {
			this.images=(new ImageSprite[source.images.length]);
			for (int i = 0; i < this.images.length; ++i) {
				this.images[i]=(new ImageSprite());
				// Each new sprite points at the same image as the source's sprite, with only width
				// and height copied beside it.
				this.images[i].image=(source.images[i].image);
				this.images[i].width=(source.images[i].width);
				this.images[i].height=(source.images[i].height);
			}
		}
		this.tables=(source.tables);
		this.grids=(source.grids);
		this.timers=(new TimerState[this.tableCount]);
		for (int i = 0; i < this.tableCount; ++i) {
			this.timers[i]=(new TimerState());
		}
		this.timings=(new IntArrayHolder[this.tableCount]);
		for (int j = 0; j < this.tableCount; ++j) {
			this.timings[j]=(new IntArrayHolder());
			final int frameCount = this.tables[j].frameCount;
			this.timings[j].values=(new int[frameCount]);
			for (int k = 0; k < frameCount; ++k) {
				this.timings[j].values[k]  =0;
			}
		}
	}

	public void paintWalker(final int n, final int n2) {
		if (!this.repaint) {
			return;
		}
        if(this.images==null) {return;} // images not loaded
		if (this.tables==null) {return;} // nothing to paint
        if(this.isInvalid(n,this.timers[n].frame)) {return;}
        // The shared direction flags are reloaded from this walker's mode, as advance does.
        this.setFlags(this.timers[n].mode);
		final int frame = this.timers[n].frame;
		for (int itemCount = this.tables[n].frames[frame].itemCount, i = 0; i < itemCount; ++i) {
			final int dx = this.tables[n].frames[frame].items[i].offsetX;
			final int dy = this.tables[n].frames[frame].items[i].offsetY;
			final int regionIndex = this.tables[n].frames[frame].items[i].regionIndex;
			final byte imageIndex = this.tables[n].frames[frame].items[i].imageIndex;
			final int width = this.tables[n].frames[frame].width;
			final int regionWidth = this.regions[imageIndex][regionIndex].width;
			final int height = this.regions[imageIndex][regionIndex].height;
			final int y = this.regions[imageIndex][regionIndex].y;
			final int drawY = dy + this.timers[n].y;
			// When reversed, each item is mirrored inside the frame's width. With width 40, dx 5,
			// region width 10 and walker x 100, the item is drawn at 125, and at 105 when not
			// reversed.
			final int drawX = (this.reverse) ? (width - dx - regionWidth + this.timers[n].x) : (dx + this.timers[n].x);
			final int x = this.regions[imageIndex][regionIndex].x;
			boolean flipped = this.reverse;
			// A mirrored item flips the other way from the walker, so in reverse it is drawn
			// unflipped; 2 is passed to drawSpriteTiled only when the item ends up flipped.
			if (this.tables[n].frames[frame].items[i].mirrored) {
				flipped = !this.reverse;
			}
			if (!flipped) {
				Engine.graphics.drawSpriteTiled(this.images[imageIndex], drawX, drawY, x, y, regionWidth, height, 0, n2);
			}
			else {
				Engine.graphics.drawSpriteTiled(this.images[imageIndex], drawX, drawY, x, y, regionWidth, height, 2, n2);
			}
		}
	}

	public int getFrameTime(final int n, final int frame) {
		if (this.isInvalid(n, frame)) {
			return 0;
		}
		// frameLength is the frame's own length; load sums the lengths into the grid's end times.
		return this.tables[n].frames[frame].frameLength;
	}

	public void setCurrent(final int n, final int frame) {
		if (this.isInvalid(n, frame)) {
			return;
		}
		this.timers[n].frame=(frame);
	}

	/**
	 * Every slot of images must hold a sprite, or this call fails.
	 */
	public void applyFrame(final int frame) {
		for (int i = 0; i < this.images.length; ++i) {
			this.images[i].onFrame(frame);
		}
	}

	/**
	 * Compares the current frames of two walkers: the height of n2's frame minus the height of
	 * n's.
	 */
	public int getYOffset(final int n, final int n2) {
		final int current = this.getCurrent(n);
		final int n3 = this.getCurrent(n2);
		return this.tables[n2].frames[n3].height - this.tables[n].frames[current].height;
	}

    /**
     * Any earlier images array is replaced here without its sprites being destroyed; clearImages
     * is what destroys them.
     */
    public void loadImage(final int imageId) {
		this.images = new ImageSprite[1];
		if (this.images[0] == null) {
			this.images[0] = new ImageSprite();
		}
		this.images[0].loadImage(imageId, null);
	}

	public void moveTo(final int n, final int target) {
		if (this.isInvalid(n, target)) {
			return;
		}
		final int current = this.timers[n].frame;
		final int previous = this.timers[n].previousFrame;
		// This acts only when the last advance skipped more than one frame and target lies in the
		// skipped range [previous, current). target must be at least 1, because frame target - 1 is read
		// for the clock.
		if (current - previous > 1 && previous <= target && current > target) {
			// First take back the shift the skip applied to the position, then re-anchor the clock
			// at the end of frame target - 1.
			final int n3 = this.tables[n].frames[current].offsetX - this.tables[n].frames[previous].offsetX;
			final int n4 = this.tables[n].frames[current].offsetY - this.tables[n].frames[previous].offsetY;
			if (this.reverse) {
				final int n5 = this.tables[n].frames[current].width - this.tables[n].frames[previous].width;
				this.timers[n].x+=(n3 + n5);
			}
			else {
				this.timers[n].x-=n3;
			}
			this.timers[n].y-=n4;
			// For previous 2, current 5 and target 3: the shift from 2 to 5 is undone, the frame
			// becomes 3 with previous 2, the clock is set to the end of frame 2, and the shift
			// from 2 to 3 is applied.
			this.timers[n].frame=(target);
			this.timers[n].previousFrame=(target - 1);
			final int end = this.grids[0].cells[n][target - 1];
			final int delay = this.timings[n].values[target - 1];
			this.timers[n].clock=end + delay;
			final int n7 = this.tables[n].frames[target].offsetX - this.tables[n].frames[previous].offsetX;
			final int n8 = this.tables[n].frames[target].offsetY - this.tables[n].frames[previous].offsetY;
			if (this.reverse) {
				final int n9 = this.tables[n].frames[target].width - this.tables[n].frames[previous].width;
				this.timers[n].x-=(n7 + n9);
			}
			else {
				this.timers[n].x+=n7;
			}
			this.timers[n].y+=n8;
		}
	}

	/**
	 * Gives the frame's offset and size, or an all-zero rectangle for an invalid walker or frame.
	 */
	public Rectangle getNode(final int n, final int frame) {
		final Rectangle rect2=new Rectangle();
		if (this.isInvalid(n, frame)) {
			return rect2;
		}
		rect2.x=(this.tables[n].frames[frame].offsetX);
		rect2.y=(this.tables[n].frames[frame].offsetY);
		rect2.width=(this.tables[n].frames[frame].width);
		rect2.height=(this.tables[n].frames[frame].height);
		return rect2;
	}

	  		/**
	  		 * The stream is read in a fixed order: image count, each image's regions, walker
	  		 * count, then each walker's frames and items. Any change to that order must match the
	  		 * resource.
	  		 */
	  		public void load(final int resourceId) {
			final DataInputStream stream = ImageLoader.getStream(resourceId);
			final Reader reader = new Reader();
			this.imageCount = reader.readByte(stream);
			this.regions = new ImageRegion[ this.imageCount][];
			for (int layer = 0; layer <  this.imageCount; ++layer) {
				final short regionCount = reader.readShort(stream);
				this.regions[layer] = new ImageRegion[regionCount];
				final short[] values = new short[4];
				// regionCount >> 3 regions are read, each as four shorts. For a count of 32, four
				// regions are filled and the other slots of the 32-slot array stay null.
				for (int i = 0; i < regionCount >> 3; ++i) {
					for (int j = 0; j < 4; ++j) {
						values[j] = reader.readShort(stream);
					}
					this.regions[layer][i] = new ImageRegion(values[0], values[1], values[2], values[3]);
				}
			}
			final short count = reader.readShort(stream);
			this.tableCount = count;
			this.timers  = new TimerState[count];
			for (int k = 0; k < count; ++k) {
				this.timers [k] = new TimerState();
			}
			this.tables = new ChunkTable[count];
			for (int l = 0; l < count; ++l) {
				// Per walker: frame count, width and height; then per frame six shorts; then per
				// item three shorts and two bytes.
				final short frameCount = reader.readShort(stream);
				final short tableWidth = reader.readShort(stream);
				final short tableHeight = reader.readShort(stream);
				(this.tables[l] = new ChunkTable()).frameCount = frameCount;
				this.tables[l].width = tableWidth;
				this.tables[l].height = tableHeight;
				this.tables[l].frames = new LayerData[frameCount];
				for (int n = 0; n < frameCount; ++n) {
					final short itemCount = reader.readShort(stream);
					final short width = reader.readShort(stream);
					final short height = reader.readShort(stream);
					final short frameLength = reader.readShort(stream);
					final short offsetX = reader.readShort(stream);
					final short offsetY = reader.readShort(stream);
					(this.tables[l].frames[n] = new LayerData()).itemCount = itemCount;
					this.tables[l].frames[n].width = width;
					this.tables[l].frames[n].height = height;
					this.tables[l].frames[n].frameLength = frameLength;
					this.tables[l].frames[n].offsetX = offsetX;
					this.tables[l].frames[n].offsetY = offsetY;
					this.tables[l].frames[n].items = new Hit[itemCount];
					for (int n2 = 0; n2 < itemCount; ++n2) {
						(this.tables[l].frames[n].items[n2] = new Hit()).offsetX = reader.readShort(stream);
						this.tables[l].frames[n].items[n2].offsetY = reader.readShort(stream);
						this.tables[l].frames[n].items[n2].regionIndex = reader.readShort(stream);
						// Only flag values 2 and 4 mark an item as mirrored; every other value
						// leaves it unmirrored.
						final byte flag = reader.readByte(stream);
						if (flag == 2 || flag == 4) {
							this.tables[l].frames[n].items[n2].mirrored = true;
						}
						else {
							this.tables[l].frames[n].items[n2].mirrored = false;
						}
						this.tables[l].frames[n].items[n2].imageIndex = reader.readByte(stream);
					}
				}
			}
			// cumulative frame end times, one table per entry of timeScales
			this.grids = new ShotGrid[PathWalker.timeScales.length];
			// End times are running sums of length * scale / 10. With scale 100 and frame lengths
			// 3 and 4 they are 30 and 70. The division happens per frame, so remainders are not
			// carried forward.
			for (int n3 = 0; n3 < this.grids.length; ++n3) {
				this.grids[n3] = new ShotGrid();
				this.grids[n3].cells = new int[count][];
				for (int n4 = 0; n4 < count; ++n4) {
					final int n5 = this.tables[n4].frameCount;
					this.grids[n3].cells[n4] = new int[n5];
					for (int n6 = 0; n6 < n5; ++n6) {
						if (n6 == 0) {
							this.grids[n3].cells[n4][n6] = this.tables[n4].frames[n6].frameLength * PathWalker.timeScales[n3] / 10;
						}
						else {
							this.grids[n3].cells[n4][n6] = this.grids[n3].cells[n4][n6 - 1] + this.tables[n4].frames[n6].frameLength * PathWalker.timeScales[n3] / 10;
						}
					}
				}
			}
			this.timings = new IntArrayHolder[count];
			for (int n7 = 0; n7 < count; ++n7) {
				this.timings[n7] = new IntArrayHolder();
				final int frameCount = this.tables[n7].frameCount;
				this.timings[n7].values = new int[frameCount];
				for (int n8 = 0; n8 < frameCount; ++n8) {
					this.timings[n7].values[n8] = 0;
				}
			}
		}

	public void paintAt(final int n) {
		this.paintWalker(n, 1);
	}

	/**
	 * n is checked first, and the || stops the check there, so tables[n] is indexed only for a
	 * walker in range.
	 */
	public boolean isInvalid(final int n, final int frame) {
		return (n < 0 || n >= this.tableCount) || (frame < 0 || frame >= this.tables[n].frameCount);
	}

	public boolean isActive() {
	return this.active;
	}

	/**
	 * Both images and tables are needed before paintWalker draws anything.
	 */
	public boolean isLoaded() {
		return this.images != null && this.tables != null;
	}

	/**
	 * Returns null, not an empty rectangle as getNode and getPosition do, for an out-of-range
	 * walker.
	 */
	public Rectangle getSize(final int n) {
		if (this.isOutOfRange(n)) {
			// The size comes from the table's width and height fields, with the origin
			// fixed at 0,0.
			return null;
		}
		final Rectangle rect2=new Rectangle();
		rect2.x=(0);
		rect2.y=(0);
		rect2.width=(this.tables[n].width);
		rect2.height=(this.tables[n].height);
		return rect2;
	}

	/**
	 * 0 is returned for a bad index, which is also a valid frame number, so callers cannot tell
	 * the two apart.
	 */
	public int getCurrent(final int n) {
		return this.isOutOfRange(n) ? 0 : this.timers[n].frame;
	}

	public int getStart(final int n) {
		return this.isOutOfRange(n) ? 0 : this.timers[n].startFrame;
	}

	public int getPrevious(final int n) {
		return this.isOutOfRange(n) ? 0 : this.timers[n].previousFrame;
	}

	public int getLastFrame(final int n) {
		return this.isOutOfRange(n) ? 0 : (this.tables[n].frameCount - 1);
	}

	public int getFrameCount(final int n) {
		return this.isOutOfRange(n) ? 0 : this.tables[n].frameCount;
	}

	/**
	 * The live delay array is returned, so writes to it change the end times that advance and
	 * isFinished test.
	 */
	public int[] getFrameTimes(final int n) {
		return this.isOutOfRange(n) ? null : this.timings[n].values;
	}

	public Point getPosition(final int n) {
		final Point point=new Point();
		if (this.isOutOfRange(n)) {
			return point;}
		point.x=(this.timers[n].x);
		point.y=(this.timers[n].y);
		return point;
	}

	/**
	 * True once the walker is on its last frame and the clock has reached that frame's end plus
	 * delay. With end times 50, 100, 150 that is frame 2 with a clock of at least 150.
	 */
	public boolean isFinished(final int n) {
		if (this.isOutOfRange(n)) {
			return false;
		}
		boolean finished = false;
		if (this.timers[n].frame >= this.tables[n].frameCount - 1) {
			final int end = this.grids[0].cells[n][this.timers[n].frame];
			final int delay = this.timings[n].values[this.timers[n].frame];
			if (this.timers[n].clock >= end + delay) {
				finished = true;
			}
		}
		return finished;
	}

	public void release() {
		this.clearImages();
		this.clearData();
	}

	/**
	 * images and pingPong are kept, and active and repaint become true again.
	 */
	public void reset() {
           this.imageCount=0;
           this.tableCount=0;
           this.regions=(null);
           this.tables=(null);
           this.timings=(null);
           this.grids=(null);
           this.timers=(null);
           this.reverse=(false);
           this.active=(true);
           this.repaint=(true);
	}

	public boolean isOutOfRange(final int n) {
	return n < 0 || n >= this.tableCount;
	}

	/**
	 * Zeroes every delay of walker n, leaving only the grid's end times.
	 */
	public void clearTimings(final int n) {
		if (this.isOutOfRange(n)) {return;}
		for (int i = this.tables[n].frameCount - 1; i >= 0; --i) {
			this.timings[n].values[i]=0;
		}
	}
}
