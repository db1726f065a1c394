package unnamed;

import java.io.DataInputStream;

public class PathWalker implements Playable {
	public Region2[][] regions;
	public ImageSprite[] images;
	public ChunkTable[] tables;
	public ShotGrid[] grids;
	public IntArrayHolder[] timings;
	public TimerState[] timers;
	public byte imageCount;
	public int tableCount;
	public static Game2 game;
	public boolean reverse;
	public boolean active;
	public boolean repaint;
	public static int[] timeScales = new int[] { 100 };
	public boolean pingPong;

	public PathWalker(final Game2 game) {
		super();
		PathWalker.game = game;
		this.images = null;
		this.reset();
	}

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

	public void setFlags(final byte b) {
		this.reverse = false;
		this.pingPong = false;
		if ((b & 1) == 0x1) {this.reverse = false;
		            this.pingPong = false;}
		// Bit 0x10 blocks bits 2 and 4 from turning reverse on. Bit 8 turns ping-pong on whatever
		// the other bits are. Bit 1 leaves both off.
		if ((b & 0x10) != 0x10) {
			if ((b & 0x2) == 0x2) {this.reverse = true;}
			if ((b & 0x4) == 0x4) {this.reverse = true;}
		}
		if ((b & 0x8) == 0x8) {this.pingPong = true;}
	}

	public void setWalkerFlags(final int n, final byte b) {
		if (!this.isOutOfRange(n)) {
			// Bit 1 cancels ping-pong by clearing mode bit 8. Otherwise bit 8 is added. Other mode
			// bits are only ever set here, never cleared, except as bit 1 and bit 0x10 do.
			if ((b & 1) == 0x1) {
				final TimerState timerState = this.timers[n];
				timerState.mode |= 0x1;
				final TimerState timerState2 = this.timers[n];
				timerState2.mode &= 0xFFFFFFF7;
			}
			else if ((b & 0x8) == 0x8) {
				final TimerState timerState3 = this.timers[n];
				timerState3.mode |= 0x8;
			}
			// Bit 0x10 clears bits 2 and 4 and stays set. Once 0x10 is in the mode, setFlags
			// ignores any later 2 or 4.
			if ((b & 0x10) == 0x10) {
				final TimerState timerState4 = this.timers[n];
				timerState4.mode &= 0xFFFFFFF9;
				final TimerState timerState5 = this.timers[n];
				timerState5.mode |= 0x10;
			}
			else {
				if ((b & 0x2) == 0x2) {
					final TimerState timerState6 = this.timers[n];
					timerState6.mode |= 0x2;
				}
				if ((b & 0x4) == 0x4) {
					final TimerState timerState7 = this.timers[n];
					timerState7.mode |= 0x4;
				}
			}
			// reverse and pingPong are shared by all walkers. They follow the mode of whichever
			// walker last set, advanced or painted them.
			this.setFlags(this.timers[n].mode);
		}
	}

	public void setOffset(final int n, final int n2, final int flags) {
		if (!this.isOutOfRange(n)) {
			this.timers[n].repeatCount=n2;
			this.timers[n].flags=flags;
		}
	}

	public void startWalker(final int n, int ticks, final int repeatCount, final int flags, final byte b) {
		if (this.isInvalid(n, ticks)) {
			return;
		}
		this.timers[n].reset();
		// The caller passes the start frame. lastValue is the frame before it, and ticks is reused
		// as that frame, clamped to 0. For a start frame of 3, lastValue and ticks are 2 and the
		// current frame becomes 3.
		final int lastValue = ticks - 1;
		ticks = ((lastValue < 0) ? 0 : lastValue);
		this.active = true;
		this.repaint = true;
		this.clearTimings(n);
		this.timers[n].repeatCount=repeatCount;
		this.timers[n].flags=flags;
		this.timers[n].lastValue=ticks;
		this.timers[n].ticks=lastValue + 1;
		this.timers[n].counter=lastValue + 1;
		this.timers[n].mode=b;
		this.setFlags(this.timers[n].mode);
		// This is true only when the start frame is 0 (lastValue -1, ticks clamped to 0). The
		// clock then starts at zero. Otherwise the clock starts at the end time of the previous
		// frame, which is where the start frame begins.
		if (ticks == lastValue + 1) {
			this.timers[n].timestamp= 0L;
			return;
		}
		final TimerState timerState = this.timers[n];
		final int n3 = this.grids[0].cells[n][ticks];
		final int timestamp = this.timings[n].values[ticks];
		timerState.timestamp=n3 + timestamp;
	}

	public void setOffsetPoint(final int n, final Point point) {
		if (!this.isOutOfRange(n)) {
			this.timers[n].repeatCount=point.x;
			this.timers[n].flags=point.y;
		}
	}

	public void loadLevelImages(final IntArrayHolder2 from) {
		final int length = from.data.length;
		this.clearImages();
		if (this.images == null) {
			this.images = new ImageSprite[length];
		}
		for (int i = 0; i < length; ++i) {
			this.images[i] = new ImageSprite();
			this.images[i].loadImage(from.data[i], null);
		}
	}

	/**
	 * Tables, regions and grids are shared with the source. Timers and timings are new, so each
	 * copy runs its own clocks. The images this object holds stay as they are.
	 */
	public void copyFrom(final PathWalker pathWalker) {
		    reset();
			clearData();
        this.imageCount = pathWalker.imageCount;
        this.tableCount = pathWalker.tableCount;
        this.regions = pathWalker.regions;
        this.tables = pathWalker.tables;
        this.grids = pathWalker.grids;
        this.timers = new TimerState[this.tableCount];
        for (int i = 0; i < this.tableCount; ++i) {
        	this.timers[i] = new TimerState();
        }
        this.timings = new IntArrayHolder[this.tableCount];
        for (int j = 0; j < this.tableCount; ++j) {
        	this.timings[j] = new IntArrayHolder();
        	final int version = this.tables[j].version;
        	this.timings[j].values = new int[version];
            for (int k = 0; k < version; ++k) {
            	this.timings[j].values[k] = 0;
            }
        }
	}

	public void setActive(final boolean active) {
		     this.active=active;
	}

	// advances the clock of walker n and steps to the frame whose end time covers it
	public boolean advance(final long timestamp, final int n) {
		boolean b;
		if (this.active && !this.isOutOfRange(n)) {
			int n2 = this.timers[n].ticks;
			final int version = this.tables[n].version;
            // The shared direction flags are reloaded from this walker's mode before they are
            // used.
            this.setFlags(this.timers[n].mode);
            final TimerState timerState = this.timers[n];
            timerState.timestamp+=timestamp;
            long timestamp2 = this.timers[n].timestamp;
            final int cell = this.grids[0].cells[n][n2];
            final int timestamp3 = this.timings[n].values[n2];
            int ticks;
			// The frame has ended. Scan forward to the first frame whose end time (grid plus
			// timing) reaches the clock, so one large step can skip several frames.
			if (timestamp2 >= cell + timestamp3) {
				ticks = n2;
				b = false;
				for (int i = n2 + 1; i < version; ++i) {
					final int n3 = this.grids[0].cells[n][i];
					final int timestamp4 = this.timings[n].values[i];
					if (n3 + timestamp4 >= timestamp2) {
						this.timers[n].ticks=(i);
						b = true;
						ticks=(i);
						break;
					}
					// No later frame covers the clock. The walker stays on the last frame, and the
					// clock is pulled back to the end of the frame before it, so the last frame is
					// never skipped past.
					if (i == version - 1) {
						ticks=(this.timers[n].ticks=i);
						this.timers[n].timestamp=(this.grids[0].cells[n][this.timers[n].ticks - 1] + this.timings[n].values[this.timers[n].ticks - 1]);
						timestamp2 = this.timers[n].timestamp;
					}
				}
			}
			else {
				b = false;
				ticks = n2;
			}
			if (this.pingPong) {
				// Ping-pong only wraps once the last frame's end time has passed. The walker then
				// jumps to the start frame kept in counter.
				if (this.timers[n].ticks >= this.tables[n].version - 1) {
					final int n4 = this.grids[0].cells[n][this.timers[n].ticks];
					final int timestamp5 = this.timings[n].values[this.timers[n].ticks];
					if (timestamp2 >= n4 + timestamp5) {
						// wrap back to the start frame
						ticks=(this.timers[n].ticks=this.timers[n].counter);
						// Treat the wrap as coming from the last frame, so the position delta
						// below is taken from the last frame to the start frame.
						n2 = version - 1;
						b = true;
						// Rewind the clock to the start of the start frame: zero for frame 0,
						// otherwise the end time of the frame before it.
						if (this.timers[n].counter == 0) {
							 this.timers[n].timestamp= 0L;
						}
						else {
							final TimerState timerState2 = this.timers[n];
							final int n5 = this.grids[0].cells[n][this.timers[n].counter - 1];
							final int timestamp6 = this.timings[n].values[this.timers[n].counter - 1];
							timerState2.timestamp= n5 + timestamp6;
						}
					}
				}
			}
			this.timers[n].lastValue=(n2);
			// Moving frames shifts the stored position by the change in frame offsets. When
			// reversed, x moves the other way and also absorbs the width change, so a mirrored
			// sprite keeps its right edge aligned.
			if (n2 != ticks) {
				final int n6 = this.tables[n].entries[ticks].offsetX - this.tables[n].entries[n2].offsetX;
				final int n7 = this.tables[n].entries[ticks].offsetY - this.tables[n].entries[n2].offsetY;
				if (this.reverse) {
					final int n8 = this.tables[n].entries[ticks].width - this.tables[n].entries[n2].width;
					final TimerState timerState3 = this.timers[n];
					timerState3.repeatCount-=(n6 + n8);
				}
				else {
					final TimerState timerState4 = this.timers[n];
					timerState4.repeatCount+=n6;
				}
				final TimerState timerState5 = this.timers[n];
				timerState5.flags+=n7;
			}
		}
		else {
			b = false;
		}
		return b;
	}

	/**
	 * Returns source-minus-target differences of offset and size. It returns an all-zero rect for
	 * invalid indices or for the same frame.
	 */
	public Rectangle getBounds(final int n, final int n2, final int n3) {
		final Rectangle rect2=new Rectangle();
		if (this.isInvalid(n, n2) || this.isInvalid(n, n3)) {
			return rect2;
		}
		if (n2 == n3) {
			return rect2;
		}
		rect2.x=(this.tables[n].entries[n2].offsetX - this.tables[n].entries[n3].offsetX);
		rect2.y=(this.tables[n].entries[n2].offsetY - this.tables[n].entries[n3].offsetY);
		rect2.width=(this.tables[n].entries[n2].width - this.tables[n].entries[n3].width);
		rect2.height=(this.tables[n].entries[n2].height - this.tables[n].entries[n3].height);
		return rect2;
	}

	public void clearData() {
       // The count is read before tables is cleared. The grid and timing loops below run over the
       // same number of walkers.
       final int count = this.tableCount;
		if (this.tables != null) {
			for (int i = 0; i < count; ++i) {
				if (this.tables[i] != null) {
					for (int j = this.tables[i].version, k = 0; k < j; ++k) {
						if (this.tables[i].entries[k] != null && this.tables[i].entries[k].items != null) {
							this.tables[i].entries[k].items=(null);
						}
					}
					this.tables[i].version=(0);
					if (this.tables[i].entries != null) {
						this.tables[i].entries=(null);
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

	public void loadAt(final int n, final int n2) {
		// The image is loaded before the data. loadImage replaces the whole images array with one
		// sprite.
		this.loadImage(n2);
		this.load(n);
	}

	public void restartWalker(final int n, final int n2, final int repeatCount, final int flags) {
		if (this.isInvalid(n, n2)) {
			return;
		}
		 this.timers[n].reset();
		final int lastValue = n2 - 1;
		final int ticks = (lastValue < 0) ? 0 : lastValue;
        this.active=true;
        this.repaint=true;
        this.clearTimings(n);
		this.timers[n].repeatCount=repeatCount;
		this.timers[n].flags=flags;
		 this.timers[n].lastValue=ticks;
		 this.timers[n].ticks=n2;
		 this.timers[n].counter=n2;
		 // Mode 1 restarts the walker forward and without ping-pong.
		 this.timers[n].mode=1;
         this.setFlags(this.timers[n].mode);
		if (ticks == n2) {
			this.timers[n].timestamp=0L;
			return;
		}
		final TimerState timerState = this.timers[n];
		final int n3 = this.grids[0].cells[n][ticks];
		final int timestamp = this.timings[n].values[ticks];
		timerState.timestamp=n3 + timestamp;
	}

	public void setRepaint(final boolean repaint) {
        this.repaint=repaint;
	}

	/**
	 * Unlike copyFrom, this releases this object's own images and then takes sprites of its own
	 * for the source's images, so clearing either object's images leaves the other's.
	 */
	public void replaceFrom(final PathWalker pathWalker) {
		this.release();
		this.reset();
		this.imageCount = pathWalker.imageCount;
		this.tableCount=(pathWalker.tableCount);
		this.regions=(pathWalker.regions);
		if (pathWalker.images != null) {
			this.images=(new ImageSprite[pathWalker.images.length]);
			for (int i = 0; i < this.images.length; ++i) {
				this.images[i]=(new ImageSprite());
				this.images[i].image=(pathWalker.images[i].image);
				this.images[i].width=(pathWalker.images[i].width);
				this.images[i].height=(pathWalker.images[i].height);
			}
		}
		this.tables=(pathWalker.tables);
		this.grids=(pathWalker.grids);
		this.timers=(new TimerState[this.tableCount]);
		for (int i = 0; i < this.tableCount; ++i) {
			this.timers[i]=(new TimerState());
		}
		this.timings=(new IntArrayHolder[this.tableCount]);
		for (int j = 0; j < this.tableCount; ++j) {
			this.timings[j]=(new IntArrayHolder());
			final int version = this.tables[j].version;
			this.timings[j].values=(new int[version]);
			for (int k = 0; k < version; ++k) {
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
        // The frame index is checked before any entry is read, so a walker that has not been
        // started still passes this check at frame 0.
        if(this.isInvalid(n,this.timers[n].ticks)) {return;}
        // The shared direction flags are reloaded from this walker's mode, as advance does.
        this.setFlags(this.timers[n].mode);
		final boolean b = this.reverse;
		final int ticks = this.timers[n].ticks;
		for (int itemCount = this.tables[n].entries[ticks].itemCount, i = 0; i < itemCount; ++i) {
			final int dx = this.tables[n].entries[ticks].items[i].offsetX;
			final int n3 = this.tables[n].entries[ticks].items[i].offsetY;
			final int regionIndex = this.tables[n].entries[ticks].items[i].regionIndex;
			final byte imageIndex = this.tables[n].entries[ticks].items[i].imageIndex;
			final int width = this.tables[n].entries[ticks].width;
			final int width2 = this.regions[imageIndex][regionIndex].width;
			final int height = this.regions[imageIndex][regionIndex].height;
			final int y = this.regions[imageIndex][regionIndex].y;
			final int n4 = n3 + this.timers[n].flags;
			// In reverse the item's x is mirrored inside the frame box. For frame width 40, item
			// offset 5 and region width 10, the item is drawn at 25 past the walker x.
			final int n5 = (this.reverse) ? (width - dx - width2 + this.timers[n].repeatCount) : (dx + this.timers[n].repeatCount);
			final int x = this.regions[imageIndex][regionIndex].x;
			boolean b2 = this.reverse;
			// A mirrored item flips against the walker direction, so it is drawn unflipped when
			// the walker is reversed.
			if (this.tables[n].entries[ticks].items[i].mirrored) {
				b2 = !this.reverse;
			}
			if (!b2) {
				// The value 0 draws the region as is. The else branch passes 2 to draw it flipped.
				Game2.graphics.drawSpriteTiled(this.images[imageIndex], n5, n4, x, y, width2, height, 0, n2);
			}
			else {
				Game2.graphics.drawSpriteTiled(this.images[imageIndex], n5, n4, x, y, width2, height, 2, n2);
			}
		}
	}

	public int getFrameTime(final int n, final int n2) {
		if (this.isInvalid(n, n2)) {
			return 0;
		}
		// frameLength is the frame's own length; load sums the lengths into the grid's end times.
		int n3 = this.tables[n].entries[n2].frameLength;
		return n3;
	}

	public void setCurrent(final int n, final int ticks) {
		if (this.isInvalid(n, ticks)) {
			return;
		}
		this.timers[n].ticks=(ticks);
	}

	public void applyFrame(final int frame) {
		// images must be loaded, because the array is used without a null check.
		for (int i = 0; i < this.images.length; ++i) {
			this.images[i].onFrame(frame);
		}
	}

	/**
	 * Both walker indices must be in range, because tables is indexed with them directly.
	 */
	public int getYOffset(final int n, final int n2) {
		final int current = this.getCurrent(n);
		final int n3 = this.getCurrent(n2);
		return this.tables[n2].entries[n3].height - this.tables[n].entries[current].height;
	}

    public void loadImage(final int n) {
		this.images = new ImageSprite[1];
		if (this.images[0] == null) {
			this.images[0] = new ImageSprite();
		}
		this.images[0].loadImage(n, null);
	}

	public void moveTo(final int n, final int n2) {
		if (this.isInvalid(n, n2)) {
			return;
		}
		final int ticks = this.timers[n].ticks;
		final int lastValue = this.timers[n].lastValue;
		// This acts only when the last advance skipped more than one frame and n2 lies in the
		// skipped range [lastValue, ticks). n2 must be at least 1, because frame n2 - 1 is read
		// for the clock.
		if (ticks - lastValue > 1 && lastValue <= n2 && ticks > n2) {
			// First take back the shift the skip applied to the position, then re-anchor the clock
			// at the end of frame n2 - 1.
			final int n3 = this.tables[n].entries[ticks].offsetX - this.tables[n].entries[lastValue].offsetX;
			final int n4 = this.tables[n].entries[ticks].offsetY - this.tables[n].entries[lastValue].offsetY;
			if (this.reverse) {
				final int n5 = this.tables[n].entries[ticks].width - this.tables[n].entries[lastValue].width;
				final TimerState timerState = this.timers[n];
				timerState.repeatCount+=(n3 + n5);
			}
			else {
				final TimerState timerState2 = this.timers[n];
				timerState2.repeatCount-=n3;
			}
			final TimerState timerState3 = this.timers[n];
			timerState3.flags-=n4;
			this.timers[n].ticks=(n2);
			this.timers[n].lastValue=(n2 - 1);
			final TimerState timerState4 = this.timers[n];
			final int n6 = this.grids[0].cells[n][n2 - 1];
			final int timestamp = this.timings[n].values[n2 - 1];
			timerState4.timestamp=n6 + timestamp;
			final int n7 = this.tables[n].entries[n2].offsetX - this.tables[n].entries[lastValue].offsetX;
			final int n8 = this.tables[n].entries[n2].offsetY - this.tables[n].entries[lastValue].offsetY;
			if (this.reverse) {
				final int n9 = this.tables[n].entries[n2].width - this.tables[n].entries[lastValue].width;
				final TimerState timerState5 = this.timers[n];
				timerState5.repeatCount-=(n7 + n9);
			}
			else {
				final TimerState timerState6 = this.timers[n];
				timerState6.repeatCount+=n7;
			}
			final TimerState timerState7 = this.timers[n];
			timerState7.flags+=n8;
		}
	}

	public Rectangle getNode(final int n, final int n2) {
		final Rectangle rect2=new Rectangle();
		if (this.isInvalid(n, n2)) {
			return rect2;
		}
		rect2.x=(this.tables[n].entries[n2].offsetX);
		rect2.y=(this.tables[n].entries[n2].offsetY);
		rect2.width=(this.tables[n].entries[n2].width);
		rect2.height=(this.tables[n].entries[n2].height);
		return rect2;
	}

	  		/**
	  		 * The stream is read in a fixed order, and any change in the reader calls misaligns
	  		 * everything after it. The order is an image count byte, then region quads per image,
	  		 * then the table count, then three shorts per table, six shorts per frame, and per
	  		 * item three shorts and two bytes.
	  		 */
	  		public void load(final int resourceId) {
			final DataInputStream stream = ImageLoader.getStream(resourceId);
			final Reader reader = new Reader();
			this.imageCount = reader.readByte(stream);
			this.regions = new Region2[ this.imageCount][];
			for (int layer = 0; layer <  this.imageCount; ++layer) {
				final short regionCount = reader.readShort(stream);
				this.regions[layer] = new Region2[regionCount];
				final short[] values = new short[4];
				for (int i = 0; i < regionCount >> 3; ++i) {
					for (int j = 0; j < 4; ++j) {
						values[j] = reader.readShort(stream);
					}
					this.regions[layer][i] = new Region2(values[0], values[1], values[2], values[3]);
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
				final short frameCount = reader.readShort(stream);
				final short chunkCount = reader.readShort(stream);
				final short tableOffset = reader.readShort(stream);
				(this.tables[l] = new ChunkTable()).version = frameCount;
				this.tables[l].chunkCount = chunkCount;
				this.tables[l].tableOffset = tableOffset;
				this.tables[l].entries = new LayerData[frameCount];
				for (int n = 0; n < frameCount; ++n) {
					final short itemCount = reader.readShort(stream);
					final short width = reader.readShort(stream);
					final short height = reader.readShort(stream);
					final short frameLength = reader.readShort(stream);
					final short offsetX = reader.readShort(stream);
					final short offsetY = reader.readShort(stream);
					(this.tables[l].entries[n] = new LayerData()).itemCount = itemCount;
					this.tables[l].entries[n].width = width;
					this.tables[l].entries[n].height = height;
					this.tables[l].entries[n].frameLength = frameLength;
					this.tables[l].entries[n].offsetX = offsetX;
					this.tables[l].entries[n].offsetY = offsetY;
					this.tables[l].entries[n].items = new Hit[itemCount];
					for (int n2 = 0; n2 < itemCount; ++n2) {
						(this.tables[l].entries[n].items[n2] = new Hit()).offsetX = reader.readShort(stream);
						this.tables[l].entries[n].items[n2].offsetY = reader.readShort(stream);
						this.tables[l].entries[n].items[n2].regionIndex = reader.readShort(stream);
						final byte flag = reader.readByte(stream);
						// Only item flag values 2 and 4 mark an item as mirrored. Every other
						// value draws it unflipped.
						if (flag == 2 || flag == 4) {
							this.tables[l].entries[n].items[n2].mirrored = true;
						}
						else {
							this.tables[l].entries[n].items[n2].mirrored = false;
						}
						this.tables[l].entries[n].items[n2].imageIndex = reader.readByte(stream);
					}
				}
			}
			// cumulative frame end times, one table per entry of timeScales
			this.grids = new ShotGrid[PathWalker.timeScales.length];
			for (int n3 = 0; n3 < this.grids.length; ++n3) {
				this.grids[n3] = new ShotGrid();
				this.grids[n3].cells = new int[count][];
				for (int n4 = 0; n4 < count; ++n4) {
					final int n5 = this.tables[n4].version;
					this.grids[n3].cells[n4] = new int[n5];
					for (int n6 = 0; n6 < n5; ++n6) {
						if (n6 == 0) {
							this.grids[n3].cells[n4][n6] = this.tables[n4].entries[n6].frameLength * PathWalker.timeScales[n3] / 10;
						}
						else {
							this.grids[n3].cells[n4][n6] = this.grids[n3].cells[n4][n6 - 1] + this.tables[n4].entries[n6].frameLength * PathWalker.timeScales[n3] / 10;
						}
					}
				}
			}
			this.timings = new IntArrayHolder[count];
			// Each timings table starts all zero, one slot per frame. The walker code adds it to
			// the grid end time as a per-frame extra delay.
			for (int n7 = 0; n7 < count; ++n7) {
				this.timings[n7] = new IntArrayHolder();
				final int version = this.tables[n7].version;
				this.timings[n7].values = new int[version];
				for (int n8 = 0; n8 < version; ++n8) {
					this.timings[n7].values[n8] = 0;
				}
			}
		}

	public void paintAt(final int n) {
		this.paintWalker(n, 1);
	}

	public boolean isInvalid(final int n, final int n2) {
		// The walker index is checked before tables is indexed, so the frame check never reads
		// outside the tables array.
		return (n < 0 || n >= this.tableCount) || (n2 < 0 || n2 >= this.tables[n].version);
	}

	public boolean isActive() {
	return this.active;
	}

	public boolean isLoaded() {
		// Loaded means both images and frame tables are present. Either can be cleared on its own.
		return this.images != null && this.tables != null;
	}

	public Rectangle getSize(final int n) {
		if (this.isOutOfRange(n)) {
			// The size comes from the table's chunkCount and tableOffset fields, with the origin
			// fixed at 0,0.
			return null;
		}
		final Rectangle rect2=new Rectangle();
		rect2.x=(0);
		rect2.y=(0);
		rect2.width=(this.tables[n].chunkCount);
		rect2.height=(this.tables[n].tableOffset);
		return rect2;
	}

	public int getCurrent(final int n) {
		return this.isOutOfRange(n) ? 0 : this.timers[n].ticks;
	}

	public int getStart(final int n) {
		return this.isOutOfRange(n) ? 0 : this.timers[n].counter;
	}

	public int getPrevious(final int n) {
		return this.isOutOfRange(n) ? 0 : this.timers[n].lastValue;
	}

	public int getLastFrame(final int n) {
		return this.isOutOfRange(n) ? 0 : (this.tables[n].version - 1);
	}

	public int getFrameCount(final int n) {
		return this.isOutOfRange(n) ? 0 : this.tables[n].version;
	}

	public int[] getFrameTimes(final int n) {
		return this.isOutOfRange(n) ? null : this.timings[n].values;
	}

	public Point getPosition(final int n) {
		final Point point=new Point();
		if (this.isOutOfRange(n)) {
			return point;}
		point.x=(this.timers[n].repeatCount);
		point.y=(this.timers[n].flags);
		return point;
	}

	public boolean isFinished(final int n) {
		if (this.isOutOfRange(n)) {
			return false;
		}
		boolean b = false;
		// Finished means the walker is on the last frame and its clock has reached that frame's
		// end time.
		if (this.timers[n].ticks >= this.tables[n].version - 1) {
			final int n2 = this.grids[0].cells[n][this.timers[n].ticks];
			final int timestamp = this.timings[n].values[this.timers[n].ticks];
			if (this.timers[n].timestamp >= n2 + timestamp) {
				b = true;
			}
		}
		return b;
	}

	public void release() {
		this.clearImages();
		this.clearData();
	}

	/**
	 * Images are left in place. The active and repaint flags come back on.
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

	public void clearTimings(final int n) {
		if (this.isOutOfRange(n)) {return;}
		// The delays are cleared for every frame of walker n, so end times fall back to the plain
		// grid values.
		for (int i = this.tables[n].version - 1; i >= 0; --i) {
			this.timings[n].values[i]=0;
		}
	}
}
