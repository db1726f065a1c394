/*
 * Reads tagged chunks from a binary stream: read takes a four-character id, hands VFSO chunks to
 * VfsoChunk, keeps RPHe and FSLM chunks as plain RpChunk, and rejects any other id. Each chunk is
 * a length and a version followed by that many payload bytes, which are held in memory for
 * getBytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RpChunk
{
    public static final int idHeader = fourCc('%', 'R', 'P', '%');
    public static final int idVfso = fourCc('V', 'F', 'S', 'O');
    public static final int idFslm = fourCc('F', 'S', 'L', 'M');
    public static final int idRphe = fourCc('R', 'P', 'H', 'e');

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream bufferOut = new DataOutputStream(buffer);
    protected int version = 1;

    private final int chunkId;

    public RpChunk(int id, DataInputStream input) throws IOException
    {
        this.chunkId = id;

        // chunk length
        int len = input.readInt();

        // chunk version
        version = input.readInt();

        if (len < 0)
        { throw new IOException("Invalid RP chunk length " + len); }

        // Copying in blocks of at most 8192 bytes keeps a large declared length from being
        // allocated all at once; readFully throws if the stream ends early.
        byte[] block = new byte[Math.min(len, 8192)];
        int remaining = len;
        while (remaining > 0)
        {
            int n = Math.min(remaining, block.length);
            input.readFully(block, 0, n);
            bufferOut.write(block, 0, n);
            remaining -= n;
        }
    }

    public static String idToString(int id)
    {
        byte[] buffer = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            // Bytes are taken from most significant first, the order fourCc packs them in.
            int bval = (id >> ((3 - i) * 8)) & 0xFF;
            buffer[i] = (byte) bval;
        }
        return new String(buffer);
    }

    public static int fourCc(char a, char b, char c, char d)
    {
        // Packs the characters big-endian, so fourCc('V','F','S','O') is 0x5646534F.
        return (a << 24) | (b << 16) | (c << 8) | d;
    }

    public static RpChunk read(DataInputStream input) throws IOException
    {
        int id = input.readInt();

        RpChunk result;
        if (idVfso == id)
        { result = new VfsoChunk(input); }
        else if (idRphe == id)
        { result = new RpChunk(idRphe, input); }
        else if (idFslm == id)
        { result = new RpChunk(idFslm, input); }
        else
        { throw new IOException("Unknown RP chunk id '" + idToString(id) + "'"); }
        return result;
    }

    public boolean hasChunkId(int id)
    {
        return chunkId == id;
    }

    public byte[] getBytes()
    {
        // toByteArray returns a fresh copy, so callers cannot change the stored payload.
        return buffer.toByteArray();
    }
}
