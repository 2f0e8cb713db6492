package gts.client.swing.gtable;

import java.awt.Dimension;

/**
 * Span table of a GTableModel, one {rows, columns} pair per cell. A plain cell holds {1, 1}; the
 * first cell of a combined block holds the block size; every other cell of the block is hidden and
 * holds the (zero or negative) offsets back to that first cell, e.g. {-1, -2} one row down and two
 * columns right of it. Cells outside the table count as plain visible cells.
 */
public class GTableCellSpanAttributeDefault implements GTableCellSpanAttributeInterface {

	private int rowSize;
	private int columnSize;
	private int[][][] span;

	public GTableCellSpanAttributeDefault(int rows, int columns) {
		setSize(new Dimension(rows, columns));
	}

	private void initSpan() {
		// ROW and COLUMN index the pair of each cell; every cell starts plain at {1, 1}.
		span = new int[rowSize][columnSize][2];
		for (int i = 0; i < rowSize; i++) {
			for (int j = 0; j < columnSize; j++) {
				span[i][j][ROW] = 1;
				span[i][j][COLUMN] = 1;
			}
		}
	}

	private boolean isOutOfBounds(int row, int column) {
		return row < 0 || row >= rowSize || column < 0 || column >= columnSize;
	}

	@Override
	public int[] getSpan(int row, int column) {
		if (isOutOfBounds(row, column))
			return new int[] { 1, 1 };
		// The stored pair itself is returned; changes to it change the table.
		return span[row][column];
	}

	@Override
	public void setSpan(int[] span, int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		// The given array is stored as it is, not copied.
		this.span[row][column] = span;
	}

	@Override
	public boolean isVisible(int row, int column) {
		if (isOutOfBounds(row, column))
			return true;
		// Only plain cells and the first cell of a block have both values at least 1.
		return span[row][column][ROW] >= 1 && span[row][column][COLUMN] >= 1;
	}

	/**
	 * Combines the block from the first given row and column over as many rows and columns as
	 * given; nothing changes when the block leaves the table or overlaps a combined cell.
	 */
	@Override
	public void combine(int[] rows, int[] columns) {
		if (rows == null || columns == null || rows.length == 0 || columns.length == 0)
			return;
		int rowSpan = rows.length;
		int columnSpan = columns.length;
		int startRow = rows[0];
		int startColumn = columns[0];
		// Both corners must lie inside. rows {2,3} and columns {1,2,3} need rows 2..3 and columns
		// 1..3.
		if (isOutOfBounds(startRow, startColumn) || isOutOfBounds(startRow + rowSpan - 1, startColumn + columnSpan - 1))
			return;
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				// Every cell is checked before anything is written, so a refused combine leaves
				// the table unchanged.
				if (span[startRow + i][startColumn + j][ROW] != 1 || span[startRow + i][startColumn + j][COLUMN] != 1)
					return;
			}
		}
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				// The first cell gets {0, 0} here and its block size just below.
				span[startRow + i][startColumn + j][ROW] = -i;
				span[startRow + i][startColumn + j][COLUMN] = -j;
			}
		}
		span[startRow][startColumn][ROW] = rowSpan;
		span[startRow][startColumn][COLUMN] = columnSpan;
	}

	@Override
	public boolean isCombinedAnyCell(int row, int column) {
		if (isOutOfBounds(row, column))
			return false;
		return span[row][column][ROW] != 1 || span[row][column][COLUMN] != 1;
	}

	/**
	 * Splits the block the cell belongs to back into plain cells.
	 */
	@Override
	public void split(int row, int column) {
		if (isOutOfBounds(row, column))
			return;
		if (!isVisible(row, column)) {
			int _row = row;
			// _row keeps the original row, because row is moved before the column offset is read.
			row += span[_row][column][ROW];
			column += span[_row][column][COLUMN];
		}
		int rowSpan = span[row][column][ROW];
		int columnSpan = span[row][column][COLUMN];
		// For a plain cell this resets just that cell.
		for (int i = 0; i < rowSpan; i++) {
			for (int j = 0; j < columnSpan; j++) {
				span[row + i][column + j][ROW] = 1;
				span[row + i][column + j][COLUMN] = 1;
			}
		}
	}

	@Override
	public void addColumn() {
		int[][][] oldSpan = span;
		columnSize++;
		span = new int[rowSize][columnSize][2];
		for (int i = 0; i < rowSize; i++) {
			// Existing pairs are carried over as they are, so combined blocks keep their shape.
			System.arraycopy(oldSpan[i], 0, span[i], 0, columnSize - 1);
			span[i][columnSize - 1][ROW] = 1;
			span[i][columnSize - 1][COLUMN] = 1;
		}
	}

	@Override
	public void addRow() {
		insertRow(rowSize);
	}

	@Override
	public void insertRow(int index) {
		if (index < 0 || index > rowSize)
			return;
		int[][][] oldSpan = span;
		rowSize++;
		span = new int[rowSize][][];
		System.arraycopy(oldSpan, 0, span, 0, index);
		// Rows from index on move down by one. Inserting at index 1 of 3 rows gives old rows 0,
		// new, 1, 2.
		System.arraycopy(oldSpan, index, span, index + 1, rowSize - 1 - index);
		span[index] = new int[columnSize][2];
		for (int j = 0; j < columnSize; j++) {
			span[index][j][ROW] = 1;
			span[index][j][COLUMN] = 1;
		}
	}

	@Override
	public Dimension getSize() {
		return new Dimension(rowSize, columnSize);
	}

	/**
	 * Resets every cell to plain; width is the row count, height the column count.
	 */
	@Override
	public void setSize(Dimension size) {
		rowSize = size.width;
		columnSize = size.height;
		// All spans are lost; every cell becomes plain.
		initSpan();
	}
}
