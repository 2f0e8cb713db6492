/*
 * Paints one colour cell of a table as a swatch on the cell's own colours. It takes those colours
 * from the model's cell style types when the table is a GTable with a GTableModel, or otherwise
 * from the table's plain or selection colours, and returns the same component for every cell.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.client.swing.gtable.GTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the colour of a sensor row of report 17-19 as a swatch; rows without a colour (boolean
 * sensors) show an empty cell.
 */
class ColorCellRenderer extends ColorChooserButton implements TableCellRenderer {
	final Report17To19Panel panel;

	ColorCellRenderer(Report17To19Panel panel) {
		this.panel = panel;
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Both checks are needed: the style types come from the GTableModel, so a GTable with
		// another model falls back to the table's colours.
		if (table instanceof GTable && table.getModel() instanceof GTableModel) {
			GTableModel model = (GTableModel) table.getModel();
			setForeground(GTableCellRendererDefault.getCellForegroundByType(model.getCellForegroundType(row, column), isSelected));
			setBackground(GTableCellRendererDefault.getCellBackgroundByType(model.getCellBackgroundType(row, column), isSelected));
		} else {
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		}
		// Any non-Color value, null included, clears the swatch, so the reused component keeps no
		// colour from the previous cell.
		setColor(value instanceof Color ? (Color) value : null);
		return this;
	}
}
