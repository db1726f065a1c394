package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the entries of the raw data banks. A resource id is (bank << 10) | entry; bank n is the raw
 * file "rp<n>" or, when chunked (see ChunkedImageLoader), the files "rp<n>part0..K".
 * The entry table, big-endian, is the whole RPHe chunk of a chunked bank and the start of a plain
 * bank, whose entry data follows it directly:
 *   int count; count x { int offset; int length; byte kind }
 * where offset counts from the first byte of the bank data. tools/MakeBanks.java writes the banks.
 */
public class BaseLoader {
	protected int currentBank = -1;
	protected boolean spareFlag;
	protected boolean streamMode;
	protected boolean bankLoaded;
	protected byte[] bankData;
	private int[] entryOffsets;
	private int[] entryLengths;
	private byte[] entryKinds;

	/**
	 * Part -1 names the single file of a plain bank.
	 */
	static String resourcePathOf(int bankId, int part) {
		return part < 0 ? "rp" + bankId : "rp" + bankId + "part" + part;
	}

	/**
	 * The raw file of a VFSO entry: "rp<bank>_<folder>_<file>".
	 */
	static String buildPath(int bankId, int folderId, String fileName) {
		return "rp" + bankId + "_" + folderId + "_" + fileName;
	}

	/**
	 * Opens a raw file as a class resource under /res/raw, the way BitmapImage.createImage does.
	 */
	protected DataInputStream openStream(String path) {
		InputStream input = BaseLoader.class.getResourceAsStream(path.startsWith("/res/raw/") ? path : "/res/raw/" + path);
		if (input == null) {
			throw new RuntimeException("Resource not found: " + path);
		}
		return new DataInputStream(input);
	}

	public DataInputStream openBank(int bankId) {
		return this.openStream(resourcePathOf(bankId, -1));
	}

	protected void loadHeader(DataInputStream stream) throws IOException {
		int count = stream.readInt();
		this.entryOffsets = new int[count];
		this.entryLengths = new int[count];
		this.entryKinds = new byte[count];
		int end = 0;
		for (int i = 0; i < count; ++i) {
			this.entryOffsets[i] = stream.readInt();
			this.entryLengths[i] = stream.readInt();
			this.entryKinds[i] = stream.readByte();
			end = Math.max(end, this.entryOffsets[i] + this.entryLengths[i]);
		}

		// A plain bank carries its data right after the table.
		if (this.streamMode) {
			this.bankData = new byte[end];
			stream.readFully(this.bankData);
			this.bankLoaded = true;
		}
	}

	protected void ensureBank(int id) {
		int bank = id >> 10;
		if (bank != this.currentBank) {
			this.unloadAll();
			DataInputStream stream = this.openBank(bank);
			if (stream != null) {
				try {
					this.streamMode = true;
					this.loadHeader(stream);
					stream.close();
				} catch (IOException e) {
					throw new RuntimeException(e.toString());
				}
			}
			this.currentBank = bank;
		}
	}

	/**
	 * A non-null palette is swapped into the PNG's PLTE data for the decoding and swapped back.
	 */
	public BitmapImage readEntry(int id, byte[] palette) {
		this.ensureBank(id);
		int entry = id & 1023;
		ImageLoader.swapPayload(this.bankData, this.entryOffsets[entry], palette);
		BitmapImage image = ImageLoader.createImage(this.bankData, this.entryOffsets[entry], this.entryLengths[entry]);
		ImageLoader.swapPayload(this.bankData, this.entryOffsets[entry], palette);
		return image;
	}

	protected void readInto(int id, byte[] buffer) {
		System.arraycopy(this.bankData, this.entryOffsets[id & 1023], buffer, 0, buffer.length);
	}

	public String readText(int id) {
		this.ensureBank(id);
		return resourcePathOf(this.currentBank, -1);
	}

	public DataInputStream openEntry(int id) {
		return new DataInputStream(new ByteArrayInputStream(this.getBytes(id)));
	}

	public byte getEntryFlag(int id) {
		this.ensureBank(id);
		return this.entryKinds[id & 1023];
	}

	public byte[] getBytes(int id) {
		this.ensureBank(id);
		byte[] bytes = new byte[this.entryLengths[id & 1023]];
		this.readInto(id, bytes);
		return bytes;
	}

	public void unloadAll() {
		this.bankData = null;
		this.bankLoaded = false;
		this.entryOffsets = null;
		this.entryLengths = null;
		this.entryKinds = null;
		this.currentBank = -1;
	}

	/**
	 * A text list entry is: unsigned short count; count x a writeUTF string.
	 */
	public static int getTextCount(int id) {
		DataInputStream stream = ImageLoader.getStream(id);
		try {
			return stream.readUnsignedShort();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			ImageLoader.clearCache();
		}
	}

	public static void loadTexts(int id, String[] out) {
		DataInputStream stream = ImageLoader.getStream(id);
		try {
			stream.readUnsignedShort();
			for (int i = 0; i < out.length; ++i) {
				out[i] = stream.readUTF();
			}
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			ImageLoader.clearCache();
		}
	}

	/**
	 * A table entry is: unsigned short rows; rows x cols big-endian ints.
	 */
	public static int[][] loadTable(int id, int cols) {
		DataInputStream stream = ImageLoader.getStream(id);
		try {
			int[][] rows = new int[stream.readUnsignedShort()][cols];
			for (int r = 0; r < rows.length; ++r) {
				for (int c = 0; c < cols; ++c) {
					rows[r][c] = stream.readInt();
				}
			}
			return rows;
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} finally {
			ImageLoader.clearCache();
		}
	}
}
