/*
 * Reads bytes, little-endian shorts and blocks from one backing source chosen by sourceType: a
 * byte array walked by a BufferCursor index, an InputStream, or another ByteSource to which each
 * call is forwarded. open and openResource install an array, record its length and then call the
 * onOpened hook, whose answer becomes their result. close releases the source and returns to type
 * 0, where read and available yield 0 and seek does nothing. seek, read and available all switch
 * on the same type, so they must agree on how the position is kept.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteSource {
    // 1 = byte buffer, 2 = input stream, 3 = another ByteSource
    private byte sourceType = 0;
    protected Object source = null;
    private int length = 0;

    /**
     * origin 0 seeks from the start, 1 from the end and 2 from the current position; for an array
     * of length 100, seek(1, -10) sets index 90, seek(1, -100) or any non-negative offset sets
     * 100, and seek(2, 20) from index 90 is capped at 100.
     */
    public void seek(int origin, int offset) {
        switch(this.sourceType) {
            case 1:
                switch(origin) {
                    case 0:
                        ((BufferCursor)this.source).index = this.length > offset ? offset : this.length;
                        break;
                    case 1:
                        if (offset >= 0 || -offset >= this.length) {
                            ((BufferCursor)this.source).index = this.length;
                            break;
                        }

                        ((BufferCursor)this.source).index = this.length + offset;
                        break;
                    case 2:
                        ((BufferCursor)this.source).index = this.length > ((BufferCursor)this.source).index + offset ? ((BufferCursor)this.source).index + offset : this.length;
                        break;
                }
                break;
            case 2:
                try {
                    switch(origin) {
                        case 0:
                            // InputStream.reset throws when marks are unsupported, so in that case
                            // an absolute seek is skipped and the position stays where it was.
                            if(((InputStream)this.source).markSupported()) {
                                ((InputStream)this.source).reset();
                                ((InputStream)this.source).skip((long)offset);
                            }
                            break;
                        case 1:
                            ((InputStream)this.source).reset();
                            if(offset < 0 && -offset < this.length) {
                                ((InputStream)this.source).skip((long)(this.length + offset));
                            } else {
                                ((InputStream)this.source).skip((long)this.length);
                            }
                            break;
                        case 2:
                            // A stream cannot move backwards, so the bytes already consumed are
                            // worked out as length minus available, the stream is rewound, and the
                            // skip covers consumed plus offset; with length 100, 60 available and
                            // offset -10 it skips 30.
                            if(offset < 0) {
                                int total = this.length;
                                InputStream stream = (InputStream)this.source;
                                int consumed = total - stream.available();
                                stream.reset();
                                offset += consumed;
                            }

                            ((InputStream)this.source).skip((long)offset);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                ((ByteSource)this.source).seek(origin, offset);
        }

    }

    public boolean openResource(int resourceId, Object tag) {
        boolean b = false;
        // Unlike open, this does not close an earlier source first, and a null or empty result
        // leaves the current state untouched and returns false.
        byte[] bytes = ImageLoader.getBytes(resourceId);
        if(bytes != null && bytes.length > 0) {
            this.source = new BufferCursor(this);
            ((BufferCursor)this.source).buf = bytes;
            ((BufferCursor)this.source).index = 0;
            this.sourceType = 1;
            this.length = bytes.length;
            ImageLoader.clearCache();
            b = this.onOpened(tag);
        }

        return b;
    }

    public boolean open(byte[] buf, Object tag) {
        // Closing first releases any earlier source, so a null or empty buf leaves the object
        // closed with type 0 and returns false.
        this.close();
        boolean opened = false;
        if(buf != null && buf.length > 0) {
            this.source = new BufferCursor(this);
            ((BufferCursor)this.source).buf = buf;
            ((BufferCursor)this.source).index = 0;
            this.sourceType = 1;
            this.length = buf.length;
            opened = this.onOpened(tag);
        }

        return opened;
    }

    public int available() {
        switch(this.sourceType) {
            case 1:
                return ((BufferCursor)this.source).buf.length - ((BufferCursor)this.source).index;
            case 2:
                try {
                    return ((InputStream)this.source).available();
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                }
            case 3:
                return ((ByteSource)this.source).available();
            default:
                return 0;
        }
    }

    /**
     * Hook run once a source is installed; its result is returned by open and openResource, so an
     * override can reject the data.
     */
    protected boolean onOpened(Object tag) {
        return true;
    }

    // little-endian 16-bit value
    public short readShort() {
        // Each byte is masked to 0..255 so a value such as 0xFF does not sign-extend over the high
        // byte; bytes 0x34 then 0x12 give 0x1234.
        short low = (short) (this.readByte() & 0xff);
        int high = (this.readByte() & 0xff) << 8;
        return (short) (low | high);
    }

    public void close() {
        try {
            switch(this.sourceType) {
                case 1:
                    ((BufferCursor)this.source).buf = null;
                    break;
                case 2:
                    ((InputStream)this.source).close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.sourceType = 0;
        this.source = null;
        this.length = 0;
    }

    /**
     * Always writes from buffer[0]. For an array it copies the smaller of count and the bytes
     * left, advances the index by that much and returns it, which is 0 at the end; a stream
     * returns InputStream.read's result, which can be -1.
     */
    public int read(byte[] buffer, int count) {
        byte offset = 0;
        switch(this.sourceType) {
            case 1:
                int remaining = ((BufferCursor)this.source).buf.length - ((BufferCursor)this.source).index;
                if(remaining > count) {
                    remaining = count;
                } else {
                    count = remaining;
                }

                System.arraycopy(((BufferCursor)this.source).buf, ((BufferCursor)this.source).index, buffer, offset, remaining);
                if(count > 0) {
                    ((BufferCursor)this.source).index += count;
                }
                break;
            case 2:
                try {
                    count = ((InputStream)this.source).read(buffer, offset, count);
                } catch (IOException e) {
                    count = 0;
                    e.printStackTrace();
                }
                break;
            case 3:
                count = ((ByteSource)this.source).read(buffer, count);
                break;
            default:
                count = 0;
        }

        return count;
    }

    public int getLength() {
        return this.length;
    }

    public byte readByte() {
        // The fresh array is zero-filled, so when nothing is left to read this returns 0, the same
        // as a real zero byte.
        byte[] single = new byte[1];
        this.read(single, 1);
        return single[0];
    }
}
