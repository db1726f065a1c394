/*
 * Holds the difficulty as a single static byte shared by the whole program, starting at 2.
 */
package unnamed;

public class Settings 
{
	public static byte difficulty = 2; 
}
