package unnamed;

/**
 * One cell of a CsvTable: its bytes with a 0 terminator, their length and a format; owner is fixed
 * for the cell's lifetime.
 */
public class PixelBuffer {
	public int format;
	public byte[] data;
	public int length;
	final CsvTable owner;

	public PixelBuffer(CsvTable owner) {
		this.owner = owner;
		this.release();
	}

	public void release() {
		this.data = null;
		this.length = 0;
		this.format = 0;
	}
}
