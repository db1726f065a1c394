/*
 * Maps key codes to characters or negative control codes through two 85-entry lookup tables filled
 * once in a static block; translateKey picks the Alt table while Alt is held. Any code without an
 * assigned entry reads as 0.
 */
package unnamed;

import android.view.KeyEvent;

public class KeyTranslator
{
	public static final int[] normalKeys = new int[85];
	public static final int[] altKeys = new int[85];

	/**
	 * Each entry is set by first storing its index in i. The order of assignments does not matter,
	 * because no index is written twice within one table.
	 */
	static
	{
		// Codes 7 to 16 map to 48 through 57 in order.
		int i = 7;
		normalKeys[i] = 48;
		i = 8;
		normalKeys[i] = 49;
		i = 9;
		normalKeys[i] = 50;
		i = 10;
		normalKeys[i] = 51;
		i = 11;
		normalKeys[i] = 52;
		i = 12;
		normalKeys[i] = 53;
		i = 13;
		normalKeys[i] = 54;
		i = 14;
		normalKeys[i] = 55;
		i = 15;
		normalKeys[i] = 56;
		i = 16;
		normalKeys[i] = 57;
		i = 18;
		normalKeys[i] = 35;
		i = 17;
		normalKeys[i] = 42;
		i = 20;
		normalKeys[i] = -2;
		i = 19;
		normalKeys[i] = -1;
		i = 21;
		normalKeys[i] = -3;
		i = 22;
		normalKeys[i] = -4;
		i = 23;
		normalKeys[i] = -5;
		// letter keys map to lower-case ASCII
		i = 29;
		while (i <= 54)
		{
			// Worked: code 29 gives 97, code 54 gives 122.
			normalKeys[i] = i + 68;
			i++;
		}
		i = 4;
		normalKeys[i] = -9;
		i = 82;
		normalKeys[i] = -8;
		i = 5;
		normalKeys[i] = -10;
		i = 6;
		normalKeys[i] = -11;
		i = 66;
		normalKeys[i] = 10;
		i = 56;
		normalKeys[i] = 46;
		i = 55;
		normalKeys[i] = 44;
		i = 77;
		normalKeys[i] = 64;
		i = 67;
		normalKeys[i] = 8;
		i = 62;
		normalKeys[i] = 32;
		i = 24;
		normalKeys[i] = -36;
		i = 25;
		normalKeys[i] = -37;
		i = 7;
		altKeys[i] = 41;
		i = 8;
		altKeys[i] = 33;
		i = 9;
		altKeys[i] = 64;
		i = 10;
		altKeys[i] = 35;
		i = 11;
		altKeys[i] = 36;
		i = 12;
		altKeys[i] = 37;
		i = 13;
		altKeys[i] = 94;
		i = 14;
		altKeys[i] = 38;
		i = 15;
		altKeys[i] = 42;
		i = 16;
		altKeys[i] = 40;
		i = 29;
		// Stored zeros equal the default, so Alt with these keys returns 0 just as an unmapped
		// code does.
		altKeys[i] = 0;
		i = 30;
		altKeys[i] = 93;
		i = 31;
		altKeys[i] = 0;
		i = 32;
		altKeys[i] = 92;
		i = 33;
		altKeys[i] = 95;
		i = 34;
		altKeys[i] = 123;
		i = 35;
		altKeys[i] = 125;
		i = 36;
		altKeys[i] = 58;
		i = 37;
		altKeys[i] = 45;
		i = 38;
		altKeys[i] = 59;
		i = 39;
		altKeys[i] = 34;
		i = 40;
		altKeys[i] = 39;
		i = 41;
		altKeys[i] = 62;
		i = 42;
		altKeys[i] = 60;
		i = 43;
		altKeys[i] = 43;
		i = 44;
		altKeys[i] = 61;
		i = 45;
		altKeys[i] = 9;
		i = 46;
		altKeys[i] = 0;
		i = 47;
		altKeys[i] = 124;
		i = 48;
		altKeys[i] = 0;
		i = 49;
		altKeys[i] = 0;
		i = 50;
		altKeys[i] = 91;
		i = 51;
		altKeys[i] = 96;
		i = 52;
		altKeys[i] = 0;
		i = 53;
		altKeys[i] = 0;
		i = 54;
		altKeys[i] = 0;
		i = 56;
		altKeys[i] = 47;
		i = 55;
		altKeys[i] = 63;
		i = 77;
		altKeys[i] = 126;
	}

	/**
	 * Alt selects the Alt table. A keyCode outside 0 to 84 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int translateKey(int keyCode, KeyEvent event)
	{
		// Codes from 0 to 84 without an entry, such as 26, return 0 from both tables.
		return (event.isAltPressed() ? altKeys[keyCode] : normalKeys[keyCode]);
	}
}
