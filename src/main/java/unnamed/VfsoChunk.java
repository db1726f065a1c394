package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The 'VFSO' chunk: an index whose entries are separate raw files (see BaseLoader.buildPath).
 * Payload, big-endian: int count; count x { int folderId; int headerSize; UTF fileName }.
 * Entry numbers are taken from the low 10 bits, so full resource ids may be passed.
 */
public class VfsoChunk extends RpChunk
{
    private int[] folderIds;
    private int[] headerSizes;
    private String[] fileNames;

    public VfsoChunk(DataInputStream input) throws IOException
    {
        super(RpChunk.idVfso, input);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(getBytes()));
        // A count of 0 leaves the three arrays empty.
        int count = data.readInt();
        folderIds = new int[count];
        headerSizes = new int[count];
        fileNames = new String[count];
        for (int i = 0; i < count; i++)
        {
            folderIds[i] = data.readInt();
            headerSizes[i] = data.readInt();
            fileNames[i] = data.readUTF();
        }
    }

    public int folderId(int entry)
    {
        // Only the low 10 bits pick the entry: 3077 & 1023 = 5.
        return folderIds[entry & 1023];
    }

    public int headerSize(int entry)
    {
        return headerSizes[entry & 1023];
    }

    public String fileName(int entry)
    {
        return fileNames[entry & 1023];
    }
}
