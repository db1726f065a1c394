/*
 * Parses tab-separated text, where each line ends in a CR plus the byte after it, into a grid of
 * PixelBuffer cells when the source is opened. onOpened runs readTable. readTable sizes the grid
 * from the field count of the first line via countRows, then reads that many cells per line
 * through readCell until every byte is consumed. cells is indexed as cells[field][line], the order
 * in which getCell takes x and y.
 */
package unnamed;

public class CsvTable extends ByteSource
{
	public PixelBuffer[][] cells = null;
	/**
	 * Holds the number of fields per line, as countRows counts them on the first line.
	 */
	private int rowCount = 0;
	private int colCount = 0;
	private int cellCount = 0;

	/**
	 * Returns one cell and puts the bytes it consumed, separators included, in size[0]; size[0] is
	 * 0 only when a zero byte ends the data first. For "ab" then a tab, length is 3 and the cell
	 * holds 2 bytes plus a trailing 0; for "ab" then CR and one more byte, length is 4.
	 */
	private PixelBuffer readCell(int[] size)
	{
		PixelBuffer cell = null;
		int qc = 0;
		int length = 0;
		byte c = 0;
		byte sepChars = 0;
		do
		{
			c = readByte();
			if (c == 0)
			{
				size[0] = 0;
				return cell;
			}
			length++;
			if (c == '"')
			{
				qc++;
				continue;
			}
			if (c == '\r')
			{
				sepChars = 2;
				length++;
				seek(2, 1);
				break;
			}
			if (c == '\t')
			{
				sepChars = 1;
				break;
			}
		}
		while (true);

		size[0] = length;

		// An empty field yields a null cell, but size[0] is already set, so the caller still
		// subtracts its separator bytes.
		if (length - sepChars == 0)
		{
			return null;
		}
		seek(2, -length);
		cell = new PixelBuffer(this);
		cell.data = new byte[(length - sepChars) + 1];
		cell.format = 0;

		if (qc != 0)
		{
			// quotes are dropped, a doubled quote keeps one
			cell.length = 0;
			byte last = 0;
			for (int i = 0; i < length - sepChars; i++)
			{
				c = readByte();
				if (!(c == '"') || (c == '"' && last == '"'))
				{
					cell.data[cell.length++] = c;
					last = 0;
					continue;
				}
				last = c;
			}
		}
		else
		{
			cell.length = length - sepChars;
			read(cell.data, cell.length);
		}

		cell.data[cell.length] = 0;
		seek(2, sepChars);
		return cell;
	}

	/**
	 * Fails and frees everything if countRows finds no line end or a cell meets the end byte. Each
	 * line must have as many fields as the first, since each pass of the outer loop reads exactly
	 * that many cells.
	 */
	private boolean readTable()
	{
		boolean success = false;
		release();
		rowCount = countRows();
		if (rowCount == 0)
			return success;
		colCount = 0;
		cells = new PixelBuffer[rowCount][];
		seek(0, 0);
		if (available() != getLength())
			return success;
		int totalLength = getLength();
		int[] size = new int[1];
		int capacity = 0;
		while (totalLength > 0)
		{
			colCount++;
			for (int row = 0; row < rowCount; row++)
			{
				// grow every row by 100 cells when full
				if (colCount > capacity)
					if (cells[row] == null)
					{
						cells[row] = new PixelBuffer[capacity + 100];
					}
					else
					{
						PixelBuffer[] temp = new PixelBuffer[capacity + 100];
						System.arraycopy(cells[row], 0, temp, 0, capacity);
						cells[row] = temp;
					}

				cells[row][colCount - 1] = readCell(size);
				if (size[0] == 0)
				{
					release();
					return success;
				}
				totalLength -= size[0];
			}
			if (colCount > capacity)
				capacity += 100;
		}

		close();
		success = true;
		return success;
	}

	private int countRows()
	{
		seek(0, 0);
		int rowCount = 0;
		byte c;
		do
		{
			c = readByte();
			if (c == 0)
			{
				return 0;
			}
			if (c == '\t')
			{
				rowCount++;
				continue;
			}
			if (c == '\r')
			{
				rowCount++;
			}
		}
		while (c != '\r');
		return rowCount;
	}

	public Object getCell(int x, int y)
	{
		return (cells == null || cells[x] == null || cells[x][y] == null ? null : cells[x][y].data);
	}

	@Override
	protected boolean onOpened(Object tag)
	{
		boolean result = readTable();
		super.close();
		return result;
	}

	public void release()
	{
		int r;
		int c;
		if (cells != null)
		{
			for (r = 0; r < rowCount; r++)
				if (cells[r] != null)
				{
					for (c = 0; c < colCount && c < cells[r].length; c++)
					{
						if (cells[r][c] != null)
							cells[r][c].release();
						cells[r][c] = null;
					}

					cells[r] = null;
				}

			cells = null;
		}
		rowCount = 0;
		colCount = 0;
	}
}
