/*
 * Holds a selection window, an offset and a size, that set picks from a key value and this
 * object's mode, using the static Engine.gameMode and Engine.subMode to choose the table. reset
 * clears the window and the done, pressed and hold fields but keeps mode.
 */
package unnamed;

class InputState {
	/**
	 * Static, so every InputState shares one value; within this class it is changed only through
	 * setCurrent.
	 */
	public static int current;
	public int offset;
	public int size;
	public int mode;
	public int hold;
	public boolean done;
	public boolean pressed;
	
	
	/**
	 * Only mode is set here; the other instance fields keep their defaults of 0 and false until
	 * set or reset runs.
	 */
	public InputState(int mode) {
		this.mode = mode;
	}
	
	static void setCurrent(int newState) {current = newState;}

	/**
	 * mode is left as it is, so an object keeps the mode it was built with across resets.
	 */
	public void reset() {
		this.offset = 0;
		this.size = 0;
		this.done = false;
		this.pressed = false;
		this.hold = 0;
	}
	
	/**
	 * A key or mode that matches no case leaves offset and size as they were, as does a sub mode
	 * other than 0, 1 or 2 in game mode 1. Call reset first if a miss must read as zero.
	 */
	public void set(int key) {
		if(Engine.gameMode == 1) {
			if (Engine.subMode != 2 && Engine.subMode != 0) {
				if (Engine.subMode == 1) {
					// In sub mode 1 the offset is (mode - 1) * size. For key 40 and mode 3 the
					// window starts at 6 and spans 3.
					switch (key) {
					case 10:
						switch (mode) {
						case 0x0001:
							offset = 0;
							size = 1;
							break;
						case 0x0002:
							offset = 1;
							size = 1;
							break;
						case 0x0003:
							offset = 2;
							size = 1;
							break;
						}
						break;
					case 20:
						switch (mode) {
						case 0x0001:
							offset = 0;
							size = 2;
							break;
						case 0x0002:
							offset = 2;
							size = 2;
							break;
						case 0x0003:
							offset = 4;
							size = 2;
							break;
						}
						break;
					case 40:
						switch (mode) {
						case 0x0001:
							offset = 0;
							size = 3;
							break;
						case 0x0002:
							offset = 3;
							size = 3;
							break;
						case 0x0003:
							offset = 6;
							size = 3;
							break;
						}
						break;
					case 50:
						switch (mode) {
						case 0x0001:
							offset = 0;
							size = 5;
							break;
						case 0x0002:
							offset = 5;
							size = 5;
							break;
						case 0x0003:
							offset = 10;
							size = 5;
							break;
						}
						break;
					}
				}
			} else {
				// Sub modes 0 and 2 use the same table as game mode 0 below. Only mode 1 is
				// handled, always at offset 0.
				switch (key) {
				case 5:
					switch (mode) {
					case 0x0001:
						offset = 0;
						size = 1;
						break;
					}
					break;
				case 10:
					switch (mode) {
					case 0x0001:
						offset = 0;
						size = 3;
						break;
					}
					break;
				case 15:
					switch (mode) {
					case 0x0001:
						offset = 0;
						size = 4;
						break;
					}
					break;
				case 20:
					switch (mode) {
					case 0x0001:
						offset = 0;
						size = 6;
						break;
					}
					break;
				}
			}
		} else if(Engine.gameMode == 0) {
			switch (key) {
			case 5:
				switch (mode) {
				case 0x0001:
					offset = 0;
					size = 1;
					break;
				}
				break;
			case 10:
				switch (mode) {
				case 0x0001:
					offset = 0;
					size = 3;
					break;
				}
				break;
			case 15:
				switch (mode) {
				case 0x0001:
					offset = 0;
					size = 4;
					break;
				}
				break;
			case 20:
				switch (mode) {
				case 0x0001:
					offset = 0;
					size = 6;
					break;
				}
				break;
			}
		}
	 }
}
