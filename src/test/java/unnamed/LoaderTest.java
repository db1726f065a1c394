package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank reader: the shipped banks, and chunked banks made here. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest
{
    @Test
    public void shippedTextsTableAndFontLoad()
    {
        String[] texts = new String[BaseLoader.getTextCount(41984)];
        BaseLoader.loadTexts(41984, texts);
        assertTrue(texts.length >= 288);
        assertEquals("Team A", texts[207]);
        CsvTable table = new CsvTable();
        assertTrue(table.openResource(18432, null));
        assertEquals("Team B$0$", new String((byte[]) table.getCell(1, 0), 0, 9));
        FontManager.loadFonts();
        assertEquals(18, FontManager.getInstance().getLineHeight((byte) 7));
    }

    @Test
    public void grayscalePngDecodes() throws IOException
    {
        BufferedImage gray = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_GRAY);
        gray.getRaster().setSample(1, 0, 0, 255);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(gray, "png", png);
        Bitmap bitmap = new PngDecoder(png.toByteArray(), 0, png.size()).toBitmapImage().getBitmap();
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, bitmap.getPixel(1, 0));
    }

    @Test
    public void anEmptyFieldHasNoCell()
    {
        CsvTable table = new CsvTable();
        assertTrue(table.open("a\t\tc\r\n".getBytes(), null));
        assertNull(table.getCell(1, 0));
        assertEquals('c', ((byte[]) table.getCell(2, 0))[0]);
    }

    @Test
    public void chunkedBankJoinsItsPartsInOrder() throws IOException
    {
        // entry 0 = bytes 0-1, entry 1 = bytes 2-6, cut into parts of 3, 2 and 2 bytes
        BaseLoader loader = loader(4, RpChunk.idRphe, new byte[] {1, 2, 3, 4, 5, 6, 7}, 3, 2, 2);
        assertArrayEquals(new byte[] {3, 4, 5, 6, 7}, loader.getBytes(5 << 10 | 1));
        assertEquals(9, loader.getEntryFlag(5 << 10 | 1));
    }

    @Test
    public void wrongVersionOrUnknownChunkIsRefused() throws IOException
    {
        for (BaseLoader loader : new BaseLoader[] {loader(3, RpChunk.idRphe, new byte[] {1, 2}, 2),
                loader(4, RpChunk.fourCc('X', 'X', 'X', 'X'), new byte[] {1, 2}, 2)})
        {
            try
            {
                loader.getBytes(5 << 10);
                fail();
            }
            catch (RuntimeException expected)
            {
            }
        }
    }

    /** Bank 5 as files rp5part0..K: header version, first chunk id (then FSLM), data and part sizes. */
    private static BaseLoader loader(int version, int firstChunk, byte[] data, int... parts) throws IOException
    {
        final Map<String, byte[]> files = new HashMap<>();
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(table);
        t.writeInt(2);
        t.writeInt(0); t.writeInt(2); t.writeByte(1);
        t.writeInt(2); t.writeInt(data.length - 2); t.writeByte(9);
        ByteArrayOutputStream layout = new ByteArrayOutputStream();
        DataOutputStream l = new DataOutputStream(layout);
        l.writeInt(data.length);
        l.writeInt(parts.length);
        int from = 0;
        for (int k = 0; k < parts.length; k++)
        {
            l.writeInt(parts[k]);
            byte[] part = new byte[parts[k]];
            System.arraycopy(data, from, part, 0, part.length);
            files.put("rp5part" + (k + 1), part);
            from += parts[k];
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        h.writeInt(RpChunk.idHeader);
        h.writeChar(version);
        h.writeChar(2);
        for (Object[] chunk : new Object[][] {{firstChunk, table}, {RpChunk.idFslm, layout}})
        {
            byte[] payload = ((ByteArrayOutputStream) chunk[1]).toByteArray();
            h.writeInt((Integer) chunk[0]);
            h.writeInt(payload.length);
            h.writeInt(1);
            h.write(payload);
        }
        files.put("rp5part0", head.toByteArray());
        return new ChunkedImageLoader()
        {
            @Override
            protected DataInputStream openStream(String path)
            {
                return new DataInputStream(new ByteArrayInputStream(files.get(path)));
            }
        };
    }
}
