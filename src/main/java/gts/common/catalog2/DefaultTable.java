/*
 * GTable subclass that stops typing from starting a cell edit and gives the editor components it
 * hands out fixed names. It also leaves Escape to key bindings outside the table.
 */
package gts.common.catalog2;

import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableModel;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("serial")
public class DefaultTable extends GTable {
	private static final Logger logger = Logger.getLogger("TableDefault");

	public DefaultTable (String name, GTableConfig tableConfig, GTableModel model) {
		super (name, tableConfig, model);
		// With this Swing client property false, a keystroke on a selected cell does not start
		// editing on its own.
		putClientProperty("JTable.autoStartsEdit", false);
	}
	
	
	@Override
	public Component prepareEditor (TableCellEditor editor, int row, int column) {
		Component c = super.prepareEditor (editor, row, column);
		if (c instanceof JTextField) {
			c.setName("Table.editor.textField");
		} else if (c instanceof JComboBox) {
			// A combo with no editor gets the name itself; otherwise the name goes on the editor's
			// inner component, which is the part that takes focus and typing.
			if (((JComboBox<?>)c).getEditor() == null) {
				c.setName("Table.editor.comboBox");
			} else {
				((JComboBox<?>)c).getEditor().getEditorComponent().setName("Table.editor.comboBox");
			}
		}
		return c;
	}

	@Override
	protected boolean processKeyBinding (KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Escape is matched on either the stroke's or the event's key char; returning false means
		// the table handles no Escape binding, so the key can go on to bindings higher up.
		if (ks.getKeyChar() == KeyEvent.VK_ESCAPE || e.getKeyChar() == KeyEvent.VK_ESCAPE) {
			return false;
		} else {
			return super.processKeyBinding (ks, e, condition, pressed);
		}
	}
	
}
