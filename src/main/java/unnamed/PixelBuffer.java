package unnamed;

/**
 * Holds raw pixel bytes with their format and start offset; owner is fixed for the buffer's
 * lifetime.
 */
public class PixelBuffer {
	public int format;
	public byte[] data;
	public int dataOffset;
	final CsvTable owner;

	public PixelBuffer(CsvTable owner) {
		this.owner = owner;
		this.release();
	}

	public void release() {
		this.data = null;
		this.dataOffset = 0;
		this.format = 0;
	}
}
