package gts.client.swing.gtable;

import java.awt.Dimension;

/**
 * All indices are view coordinates. After sorting or moving columns, callers must convert them
 * before passing them in.
 */
public interface GTableCellSpanAttributeInterface {

	/**
	 * These are indexes into the span array: ROW gives the number of rows and COLUMN the number of
	 * columns.
	 */
	static final int ROW = 0;
	static final int COLUMN = 1;

	/**
	 * Gets span attribute for cell
	 * @param row - index of row in view coordinates (not in model coordinates!)
	 * @param column - index of column in view coordinates (not in model coordinates!)
	 * @return array of {rowCount, columnCount}
	 */
	public int[] getSpan(int row, int column);

	/**
	 * Sets span attribute for cell
	 * @param span - array of {rowCount, columnCount}
	 * @param row - index of row in view coordinates (not in model coordinates!)
	 * @param column - index of column in view coordinates (not in model coordinates!)
	 */
	public void setSpan(int[] span, int row, int column);

	/**
	 * Gets visibility attribute for cell
	 * @param row - index of row in view coordinates (not in model coordinates!)
	 * @param column - index of column in view coordinates (not in model coordinates!)
	 */
	public boolean isVisible(int row, int column);

	/**
	 * Combines cells into one.
	 * @param rows - indexes of rows in view coordinates
	 * @param columns - indexes of columns in view coordinates
	 */
	public void combine(int[] rows, int[] columns);

	/**
	 * @param row - index of row in view coordinates
	 * @param column - index of column in view coordinates
	 * @return true if selected cell is combined
	 */
	public boolean isCombinedAnyCell(int row, int column);
	
	/**
	 * Split combined cell
	 * @param row - index of row in view coordinates
	 * @param column - index of column in view coordinates
	 */
	public void split(int row, int column);

	/**
	 * Adds an empty column to the model
	 */
	public void addColumn();

	/**
	 * Adds an empty row to the model
	 */
	public void addRow();

	/**
	 * Inserts an empty row to the model
	 * @param index - index of the new row in view coordinates
	 */
	public void insertRow(int index);
	
	/**
	 * Gets size of the attibute array
	 * @return {rowCount, columnCount}
	 */
	public Dimension getSize();

	/**
	 * Sets size of the attibute array
	 * @param size - {rowCount, columnCount}
	 */
	public void setSize(Dimension size);

}
