package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ChunkedImageLoader extends BaseLoader {
	private RpChunk[] chunks;
	private VfsoChunk index;

	/**
	 * Chunked banks are loaded fully here and return null; other banks use the base stream.
	 */
	@Override
	public DataInputStream openBank(int bankId) {
		this.chunks = null;
		this.index = null;
		// Banks flagged in these masks are stored in the chunked RP format
		boolean chunked = bankId <= 32?(0xf759feff & 1 << bankId - 1) != 0:(0x2bfeec3f & 1 << bankId - 33) != 0;
		DataInputStream result;
		if (chunked) {
			String path = resourcePathOf(bankId, 0);
			// spareFlag is set only around opening the bank stream.
			this.spareFlag = true;
			DataInputStream bankStream = this.openStream(path);
			this.spareFlag = false;

			try {
				this.checkHeader(bankStream);
				this.readChunks(bankStream);
				RpChunk headerChunk = this.getChunk(RpChunk.idRphe);
				this.streamMode = false;
				// The header chunk is parsed from memory, so streamMode is cleared first.
				this.loadHeader(new DataInputStream(new ByteArrayInputStream(headerChunk.getBytes())));
				// A VFSO chunk means entries are read as separate files by index; otherwise the
				// data parts are concatenated into bankData.
				if (this.hasChunk(RpChunk.idVfso)) {
					this.loadIndex();
				} else {
					this.loadChunkedData(bankId);
				}

				this.closeQuietly(bankStream);
				// Chunks are dropped once the bank is loaded; index keeps its own chunk.
				this.chunks = null;
				result = null;
			} catch (Exception e) {
				this.closeQuietly(bankStream);
				e.printStackTrace();
				throw new RuntimeException(e.toString());
			}
		} else {
			result = super.openBank(bankId);
		}

		return result;
	}

	private void loadChunkedData(int bankId) throws IOException {
		RpChunk layoutChunk = this.getChunk(RpChunk.idFslm);
		DataInputStream layout = new DataInputStream(new ByteArrayInputStream(layoutChunk.getBytes()));
		this.bankLoaded = true;
		// The layout chunk gives total size, part count, then each part size; part i + 1 is read
		// at the running offset, so the parts must sum to the total.
		this.bankData = new byte[layout.readInt()];
		int partCount = layout.readInt();
		int[] partSizes = new int[partCount];

		int cursor;
		for(cursor = 0; cursor < partCount; ++cursor) {
			partSizes[cursor] = layout.readInt();
		}

		cursor = 0;

		for(int part = 0; part < partSizes.length; cursor += partSizes[part++]) {
			DataInputStream partStream = this.openStream(resourcePathOf(bankId, part + 1));

			try {
				partStream.readFully(this.bankData, cursor, partSizes[part]);
			} finally {
				partStream.close();
			}
		}

	}

	private boolean hasChunk(int chunkId) {
		return this.findChunk(chunkId) != null;
	}

	private RpChunk findChunk(int chunkId) {
		RpChunk found = null;

		for(int i = 0; i < this.chunks.length; ++i) {
			RpChunk chunk = this.chunks[i];
			if (chunk.hasChunkId(chunkId)) {
				found = chunk;
				break;
			}
		}

		return found;
	}

	private void loadIndex() throws IOException {
		this.bankLoaded = false;
		this.index = (VfsoChunk)this.getChunk(RpChunk.idVfso);
	}

	private void checkHeader(DataInputStream stream) throws IOException {
		int marker = stream.readInt();
		if (marker != RpChunk.idHeader) {
			// Marker ids are shown as four characters, lowest byte first.
			throw new IOException("Invalid chunked RP file marker, expecting \'" + getString(RpChunk.idHeader) + "\' instead of \'" + getString(marker) + "\'");
		} else {
			// The version is a 2-byte char, not an int.
			char version = stream.readChar();
			if (version != 4) {
				throw new IOException("Invalid RP version, expecting \'4\' instead of \'" + version + "\'");
			}
		}
	}

	private void readChunks(DataInputStream stream) throws IOException {
		char chunkCount = stream.readChar();
		this.chunks = new RpChunk[chunkCount];

		for(int i = 0; i < chunkCount; ++i) {
			this.chunks[i] = RpChunk.read(stream);
		}

	}

	private void closeQuietly(DataInputStream stream) {
		try {
			stream.close();
		} catch (Exception e) {
			;
		}

	}

	private static String getString(int value) {
		byte[] bytes = new byte[4];

		for(int i = 0; i < bytes.length; ++i) {
			bytes[i] = (byte)(value >> i * 8 & 255);
		}

		return new String(bytes);
	}

	@Override
	public BitmapImage readEntry(int entryId, byte[] buffer) {
		this.ensureBank(entryId);
		BitmapImage image = null;
		if (buffer == null && this.index != null) {
			// Index lookups use only the low 10 bits of the entry id.
			entryId &= 1023;
			// Entries with no header become an image straight from their own file; others fall
			// back to the base reader.
			if (this.index.headerSize(entryId) == 0) {
				try {
					image = BitmapImage.createImage(buildPath(this.currentBank, this.index.folderId(entryId), this.index.fileName(entryId)));
				} catch (IOException e) {
					throw new RuntimeException(e.toString());
				}
			}
		}

		return image != null?image:super.readEntry(entryId, buffer);
	}

	@Override
	protected void readInto(int entryId, byte[] buffer) {
		if (this.index != null) {
			DataInputStream stream = this.openStream(this.readText(entryId));

			try {
				int headerSize = this.index.headerSize(entryId);
				if (headerSize != 0) {
					// Skips the per-entry header so buffer receives only the payload, which must
					// fill buffer exactly.
					stream.skipBytes(headerSize);
				}

				stream.readFully(buffer, 0, buffer.length);
			} catch (Exception e) {
				this.closeQuietly(stream);
				throw new RuntimeException(e.toString());
			}

			this.closeQuietly(stream);
		} else {
			super.readInto(entryId, buffer);
		}

	}

	@Override
	public String readText(int entryId) {
		this.ensureBank(entryId);
		String path;
		if (this.index != null) {
			int folderId = this.index.folderId(entryId);
			String fileName = this.index.fileName(entryId);
			path = buildPath(this.currentBank, folderId, fileName);
		} else {
			path = super.readText(entryId);
		}

		return path;
	}

	/**
	 * Unlike findChunk, a missing chunk is an IOException rather than null.
	 */
	public RpChunk getChunk(int chunkId) throws IOException {
		RpChunk chunk = this.findChunk(chunkId);
		if (chunk == null) {
			throw new IOException("Missing RP chunk \'" + RpChunk.idToString(chunkId) + "\'");
		} else {
			return chunk;
		}
	}
}
