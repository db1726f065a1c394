package unnamed;

/**
 * Plain holder for a walker's header fields (frame count, width, height) and its frames.
 */
public class ChunkTable {
	int frameCount;
	int width;
	int height;
	LayerData[] frames;
}
