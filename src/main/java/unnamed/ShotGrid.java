package unnamed;

/**
 * PathWalker's frame end times: cells[walker][frame] is the time at which that frame ends.
 */
class ShotGrid
{
	/**
	 * Null until filled; indexed [walker][frame].
	 */
	int[][] cells;
}
