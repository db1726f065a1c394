package unnamed;

/**
 * Plain holder for a chunk table's header fields and its layer entries.
 */
public class ChunkTable {
	int version;
	int chunkCount;
	int tableOffset;
	LayerData[] entries;
}
