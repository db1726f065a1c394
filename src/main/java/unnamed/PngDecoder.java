/*
 * Decodes a PNG held in a byte array into ARGB pixels and then a BitmapImage. The constructor
 * points GameEngine's shared input buffer and read offset at the data and walks the chunks twice.
 * The first pass reads IHDR, PLTE and tRNS and totals the IDAT lengths; the second inflates a lone
 * IDAT in place, or joins several into one array that is inflated afterwards. The old buffer and
 * offset are restored on exit. toBitmapImage then maps the inflated scanlines to pixels, through
 * the palette when bitDepth is 8 or less and through decodeScanlines otherwise; because the reader
 * state is static, a decode must not interleave with other reads of that buffer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class PngDecoder {
	private byte bytesPerPixel;
	public int width;
	public int height;
	private byte bitDepth;
	private byte colorType;
	private byte compressionMethod;
	private byte filterMethod;
	private byte interlaceMethod;
	private int pixelsPerByte;
	private int[] palette;
	public byte[] paletteData;
	public byte[] scanlines;
	private boolean hasAlpha;

	/**
	 * Saves GameEngine's buffer and offset first, so the caller's read position comes back in the
	 * finally block even when decoding fails.
	 */
	public PngDecoder(byte[] data, int offset, int length) {
		// save buffer state
		byte[] oldBuffer = getBytes();
		int oldOffset = getOffset();
		// set new buffer state
		setBuffer(data);
		setOffset(offset);
		try {
			/*SIGNATURE*/	readLong();
			// Chunks start right after the eight signature bytes, which are skipped here without
			// comparison; hasSignature performs that check.
			int firstChunkOffset = getOffset();
			byte[] bytes = null;
			int currOffset = 0;
			int bytesLength = 0;
			int numBlocks = 0;
			// The first pass must finish before the second, which needs the IDAT count and total
			// length. inflate also needs the scanline buffer that IHDR sizes.
			for (int processType = 1; processType <= 2; processType++) {
				int end = offset + length;
				setOffset(firstChunkOffset);
				boolean done = false;
				// A pass ends at IEND or at offset + length, whichever comes first.
				while (!done && getOffset() < end) {
					// Each chunk is length, type, data and CRC. The data is read in place, and
					// skip(len) below moves past it.
					int len = readInt();
					int type = readInt();
					switch (processType) {
						case 1:
							switch (type) {
								case 0x504c5445: // PLTE
									// The raw triplets are kept for toPixelArray, which merges
									// them into the palette built by readHeader.
									paletteData = new byte[len];
									System.arraycopy(data, getOffset(), paletteData, 0, len);
									break;
								case 0x49444154: // IDAT
									numBlocks++;
									bytesLength += len;
									break;
								case 0x74524e53: // tRNS
									// readTransparency needs the palette from IHDR, which comes
									// earlier in a valid file; with no palette it stores nothing.
									readTransparency(len);
									break;
								case 0x49454e44: // IEND
									done = true;
									break;
								case 0x49484452: // IHDR
									readHeader(len);
									break;
							}
							break;
						case 2:
							switch (type) {
								case 0x49444154: // IDAT
									// A single IDAT is inflated straight from the input buffer
									// without copying.
									if (numBlocks == 1) {
										inflate(len);
									} else {
										// With several IDATs the zlib stream is split across them,
										// so their data is joined in order into one array sized by
										// the first pass's total.
										if (bytes == null) {
											bytes = new byte[bytesLength];
										}
										byte[] tempData = getBytes();
										System.arraycopy(tempData, getOffset(), bytes, currOffset, len);
										currOffset += len;
									}
									break;
								case 0x49454e44: // IEND
									done = true;
									break;
							}
					}
					skip(len);
					// The CRC is read past and not compared.
					readInt(); // CRC
				}
			}
			// The joined data becomes the shared buffer only for inflate; the finally block
			// restores the caller's buffer.
			if (bytes != null) {
				setBuffer(bytes);
				setOffset(0);
				inflate(bytesLength);
			}
		} catch (Exception ex) {
			// Every failure, including index errors on truncated data, surfaces as a
			// RuntimeException carrying only the cause's text.
			throw new RuntimeException(ex.toString());
		} finally {
			// restore buffer state
			setBuffer(oldBuffer);
			setOffset(oldOffset);
		}
	}

	/**
	 * Byte arithmetic wraps modulo 256: a raw 200 over 100 gives 300, which is stored as 44.
	 */
	private static void unfilterUp(byte[] row, byte[] previous, int len) {
		for (int i = 0; i < len; i++) {
			row[i] = (byte) ((row[i] & 0xff) + (previous[i] & 0xff));
		}
	}

	/**
	 * The first bpp bytes have no left neighbour, so it counts as zero. For example, raw 10 with
	 * left 100 and above 51 gives 10 + 151 / 2 = 85.
	 */
	private static void unfilterAverage(byte[] row, byte[] previous, int len, int bpp) {
		for (int i=0; i < bpp; i++) {
			row[i] = (byte) ((row[i] & 0xff) + (previous[i] & 0xff) / 2);
		}
		for (int i=bpp; i < len; i++) {
			row[i] = (byte) ((row[i] & 0xff) + ((row[i - bpp] & 0xff) + (previous[i] & 0xff)) / 2);
		}
	}

	/**
	 * Each row is one filter byte followed by width * bytesPerPixel bytes. previous starts zeroed,
	 * standing for the row above the first one. row and previous swap after each line, so no array
	 * is allocated per row. Gray-alpha pairs copy the gray into red, green and blue. RGB leaves
	 * the alpha byte zero, and hasAlpha is false for that layout.
	 */
	private void decodeScanlines(int[] bitmap, int scanlineOffset, int bitmapOffset) {
		byte filter;
		int red, green, blue;
		int off = scanlineOffset;
		int byteWidth = width * bytesPerPixel;
		byte[] previous = new byte[byteWidth];
		byte[] row = new byte[byteWidth];
		for (int y = 0; y < height; y++) {
			filter = scanlines[off++];
			switch (filter) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					System.arraycopy(scanlines, off, row, 0, byteWidth);
					switch (filter) {
						case 0:
							break;
						case 1:
							unfilterSub(row, byteWidth, bytesPerPixel);
							break;
						case 2:
							unfilterUp(row, previous, byteWidth);
							break;
						case 3:
							unfilterAverage(row, previous, byteWidth, bytesPerPixel);
							break;
						case 4:
							unfilterPaeth(row, previous, byteWidth, bytesPerPixel);
							break;
						default:
							// do nothing
					}
					int xOff = 0;
					if (bytesPerPixel == 2) {
						for (int x = 0; x < width; x++, xOff += 2, bitmapOffset++) {
							int alpha = row[xOff + 1] & 0xff;
							green = red = blue = row[xOff + 0] & 0xff;
							bitmap[bitmapOffset] = (alpha << 24) | (red << 16) | (green << 8) | (blue);
						}
					} else if (bytesPerPixel == 3) {
						for (int x = 0; x < width; x++, xOff += 3, bitmapOffset++) {
							red   = row[xOff] & 0xff;
							green = row[xOff + 1] & 0xff;
							blue  = row[xOff + 2] & 0xff;
							bitmap[bitmapOffset] = (red << 16) | (green << 8) | (blue);
						}
					} else {
						for (int x = 0; x < width; x++, xOff += 4, bitmapOffset++) {
							red   = row[xOff] & 0xff;
							green = row[xOff + 1] & 0xff;
							blue  = row[xOff + 2] & 0xff;
							int alpha = row[xOff + 3] & 0xff;
							bitmap[bitmapOffset] = (alpha << 24) | (red << 16) | (green << 8) | (blue);
						}
					}
					off += byteWidth;
					byte[] temp = previous;
					previous = row;
					row = temp;
					break;
				default:
					// Filter bytes other than 0 to 4 stop decoding; a negative signed byte also
					// lands here.
					throw new RuntimeException("invalid filter:" + filter);
			}
		}
	}

	/**
	 * Moves the shared read offset; a negative count rewinds it.
	 */
	private static void skip(int count) {
		GameEngine.readOffset += count;
	}

	/**
	 * getByte reads relative to the chunk start without moving the offset, so the chunk loop's
	 * skip still lands correctly. Each byte becomes the alpha of the palette entry at its index.
	 * Reading stops once the palette runs out, and any value below 255 sets hasAlpha.
	 */
	private void readTransparency(int len) {
		for (int i = 0; i < len; i++) {
			// palette entry alpha from the tRNS chunk
			int alpha = getByte(i) & 0xff; 
			if (palette == null || i >= palette.length) {
				break;
			}
			palette[i] = (alpha << 24) | (palette[i] & 0xffffff);
			if (alpha != 0xff) {
				hasAlpha = true;
			}
		}
	}

	/**
	 * Reads the thirteen IHDR bytes and then rewinds over them, because the chunk loop afterwards
	 * skips the whole chunk by its length. Color type 4 gives 2 bytes per pixel, 2 gives 3, 6
	 * gives 4, and any other type gives 1.
	 */
	private void readHeader(int len) {
		width = readInt();
		height = readInt();
		bitDepth = readByte();
		colorType = readByte();
		compressionMethod = readByte();
		filterMethod = readByte();
		interlaceMethod = readByte();
		bytesPerPixel = (colorType == 4) ? (byte)2
			: ((colorType == 2) ? (byte)3 : ((colorType == 6) ? (byte)4: (byte)1));
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("invalid image size: " + width + "x" + height);
		}
		// Checks that the scanline buffer, filter bytes included, fits an int. Width 1000, 4 bytes
		// per pixel and height 1000 need (4000 + 1) * 1000 = 4,001,000 bytes.
		if (((long) width * bytesPerPixel + 1) * height > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("invalid image size: " + width + "x" + height);
		}
		if (bytesPerPixel == 1) {
			if (bitDepth < 1 || bitDepth > 16) {
				throw new IllegalArgumentException("invalid bit depth: " + bitDepth);
			}
			// One entry per possible index, opaque until tRNS lowers some alphas.
			palette = new int[1 << bitDepth];
			for (int i = 0; i < palette.length; i++) {
				palette[i] |= 0xff000000; // Make colour palette alpha opaque.
			}
			// Bit depth 2 packs four pixels per byte.
			pixelsPerByte = 8 / bitDepth;
		} else {
			hasAlpha = bytesPerPixel == 4 || bytesPerPixel == 2;
			// From here on bitDepth means bits per pixel, so 8-bit RGBA becomes 32 and
			// toPixelArray sends it to decodeScanlines.
			bitDepth *= bytesPerPixel;
		}
		// rewind; the chunk loop skips the whole header chunk
		skip(-13);
		int count;
		if (bytesPerPixel > 0) {
			// A 10-pixel RGB row takes 30 bytes, or 31 with its filter byte.
			count = width * bytesPerPixel; 
		} else {
			count = (width + pixelsPerByte - 1) / pixelsPerByte;
		}
		count++; // filter bytes
		scanlines = new byte[count * height];
	}

	/**
	 * For the first bpp bytes, left and above-left are zero and the predictor would return the
	 * byte above, so that byte is added directly.
	 */
	private static void unfilterPaeth(byte[] row, byte[] previous, int len, int bpp) {
		int a, b, c;
		int paeth;
		for (int i = 0; i < bpp; i++) {
			row[i] = (byte) ((row[i] & 0xff) + (previous[i] & 0xff));
		}
		for (int i = bpp; i < len; i++) {
			// a is left, b is above, c is above-left
			a = row[i - bpp] & 0xff;
			b = previous[i] & 0xff;
			c = previous[i - bpp] & 0xff;
			paeth = paethPredictor(a, b, c);
			row[i] = (byte) ((row[i] & 0xff) + paeth);
		}
	}

	/**
	 * Data of eight bytes or fewer never matches. Otherwise eight bytes are read as a long and
	 * compared with the PNG signature constant. The shared buffer and offset are restored either
	 * way.
	 */
	public static boolean hasSignature(byte[] data, int offset, int len) {
		boolean result;
		byte[] oldBuffer = getBytes();
		int oldOffset = getOffset();
		setBuffer(data);
		setOffset(offset);
		if (len <= 8) {
			result = false;
		} else {
			long bits = readLong();
			// PNG file signature
			result = bits == -8552249625308161526L;
		}
		setBuffer(oldBuffer);
		setOffset(oldOffset);
		return result;
	}

	/**
	 * Builds the full ARGB array. It releases paletteData and scanlines along the way, so it can
	 * run only once per decoder.
	 */
	private int[] toPixelArray() {
		int[] bitmap = new int[width * height];
		if (bitDepth <= 8) {
			if (paletteData == null) {
				// a grayscale image has no palette chunk: its levels spread evenly over 0 to 255
				for (int i = 0; i < palette.length; i++) {
					// For bit depth 2, i * 255 / 3 gives 0, 85, 170 and 255, and multiplying by
					// 0x010101 copies each level into red, green and blue.
					palette[i] |= i * 255 / (palette.length - 1) * 0x010101;
				}
			}
			// Only whole triplets that fit the palette are used, so extra PLTE entries are
			// ignored.
			int colorLength = paletteData == null ? 0 : Math.min(paletteData.length / 3, palette.length);
			// OR keeps the alpha already in the high byte, whether opaque from readHeader or
			// lowered by readTransparency.
			for (int i = 0, off = 0; i < colorLength; i++) {
				// must be |= .. !
				palette[i] |= (paletteData[off++] & 0xff) << 16;
				palette[i] |= (paletteData[off++] & 0xff) << 8;
				palette[i] |= (paletteData[off++] & 0xff);

			}
			// kill reference for GC
			paletteData = null;
			ImageLoader.touch();
			if (bitDepth == 8) {
				// At depth 8, each byte after the row's filter byte is one palette index.
				for (int y = 0, off = 0, pix = 0; y < height; y++) {
					off++; // skip filter byte
					for (int x = 0; x < width; x++, off++, pix++) {
						int index = scanlines[off] & 0xff;
						bitmap[pix] = palette[index];
					}
				}
			} else {
				// Pixels are packed from the high bits down. At depth 2 the shift runs 6, 4, 2, 0
				// with mask 3, so byte 0b11100100 yields indices 3, 2, 1, 0. The inner loop stops
				// at width, so padding bits at the end of a row are passed over.
				int rightShift = 8 - bitDepth;
				int mask = (1 << bitDepth) - 1;
				for (int y = 0, off = 0, pix = 0; y < height; y++) {
					off++; // skip filter byte
					for (int x = 0; x < width; off++) {
						int bits = scanlines[off];
						for (int s = rightShift; s >= 0 && x < width; s -= bitDepth, x++, pix++) {
							// The mask drops the sign bits that the signed byte brings in.
							int index = (bits >> s) & mask;
							bitmap[pix] = palette[index];
						}
					}
				}
			}
		} else {
			decodeScanlines(bitmap, 0, 0);
		}
		// kill reference for GC
		scanlines = null;
		return bitmap;
	}

	/**
	 * The first bpp bytes have no left neighbour and stay as they are.
	 */
	private static void unfilterSub(byte[] row, int len, int bpp) {
		for (int i = bpp; i < len; i++) {
			row[i] = (byte) ((row[i] & 0xff) + (row[i - bpp] & 0xff));
		}
	}

	private static void setBuffer(byte[] bytes) {
		GameEngine.inputBuffer = bytes;
	}

	private static byte getByte(int offset) {
		return GameEngine.inputBuffer[GameEngine.readOffset + offset];
	}

	private static byte[] getBytes() {
		return GameEngine.inputBuffer;
	}

	private static int getOffset() { return GameEngine.readOffset; }

	/**
	 * Picks the neighbour nearest to a + b - c, preferring a and then b on ties. For a = 10, b =
	 * 20, c = 15, p = 15 and the distances are 5, 5 and 0, so c wins.
	 */
	private static int paethPredictor(int a, int b, int c) {
        int p = a + b - c;
        int pa = Math.abs(p - a);
        int pb = Math.abs(p - b);
        int pc = Math.abs(p - c);
        return (pa <= pb && pa <= pc) ? a
             : ((pb <= pc ) ? b : c);
    }

	private static byte readByte() {
		return GameEngine.readByte();
	}

	private static int readInt() {
		return GameEngine.readInt();
	}

	private static long readLong() {
		return GameEngine.readLong();
	}

	private static void setOffset(int offset) {
		GameEngine.readOffset = offset;
	}

	/**
	 * Inflates len bytes at the current offset into scanlines, which readHeader must already have
	 * sized. read may return fewer bytes than asked, so the method loops until the buffer is full
	 * or the stream ends; a short stream leaves the rest zero. Ending the Inflater in finally
	 * frees its native memory.
	 */
	public void inflate(int len) {
		ImageLoader.touch();
		ByteArrayInputStream bais = new ByteArrayInputStream(getBytes(), getOffset(), len);
		Inflater inflater = new Inflater();
		InputStream zip = new InflaterInputStream(bais, inflater);
		try {
			int size = scanlines.length;
			int offset = 0;
			while (true) {
				int read = zip.read(scanlines, offset, size);
				if (read == -1) {
					break;
				}
				offset += read;
				size -= read;
				if (size <= 0) {
					break;
				}
			}
			zip.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			inflater.end();
		}
	}

	/**
	 * toPixelArray drops scanlines, so this conversion works only once per decoder.
	 */
	public BitmapImage toBitmapImage() {
		return GameEngine.createBitmap(toPixelArray(), width, height, hasAlpha);
	}
}
