/*
 * Header cell editor that uses a combo box as a column filter. It keeps the chosen value and
 * coordinates a filter index number with the owning GTableHeaderGroupable. When the user makes a
 * choice, it signals the header with a "PROP_CHANGE_FILTER" property change. setTableHeader must
 * be called before any value is set, since initIndexFilter calls the header without a null check.
 */
package gts.client.swing.gtable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

public class GTableHeaderCellComboBoxEditor extends GTableHeaderCellComboBoxRenderer implements GTableHeaderCellEditor, ActionListener {
	private GTableHeaderGroupable tableHeader;
	private Object value;

	public GTableHeaderCellComboBoxEditor() {
		this(new Object[0], null);
	}

	public GTableHeaderCellComboBoxEditor(Object[] items, int[] columnAlign) {
		super(items, columnAlign);
	}

	public GTableHeaderGroupable getTableHeader() {
		return tableHeader;
	}

	public void setTableHeader(GTableHeaderGroupable tableHeader) {
		this.tableHeader = tableHeader;
	}

	public Component getTableHeaderCellEditorComponent(int column) {
		if(tableHeader != null) {
			// The editor component is the renderer component, set up with the column's header
			// value at row 0.
			return getTableCellRendererComponent(tableHeader.getTable(), tableHeader.getColumnModel().getColumn(column).getHeaderValue(), false, false, 0, column);
		} else {
			return null;
		}
	}

	public Object getEditorValue() {
		return value;
	}

	public void setEditorValue(Object value) {
		this.value = value;
		setValue(value);
		initIndexFilter();
	}

	public void setValue(Object value) {
		// The listener is detached around the update so that programmatic changes do not reach
		// actionPerformed and fire a filter event.
		comboBox.removeActionListener(this);
		super.setValue(value);
		comboBox.addActionListener(this);
	}

	private void initIndexFilter() {
		// A null or empty value clears the filter: an existing index is handed back to the header
		// as index minus one. A non-empty value with index 0 takes the next number from
		// incIndexFilter. A value with an existing index passes that index to resetIndexFilter.
		if(value == null || value instanceof String && ((String)value).isEmpty()) {
			if(getIndexFilter() > 0) tableHeader.resetIndexFilter(getIndexFilter() - 1);
		} else {
			if(getIndexFilter() == 0) setIndexFilter(tableHeader.incIndexFilter()); else tableHeader.resetIndexFilter(getIndexFilter());
		}
	}

	public void actionPerformed(ActionEvent e) {
		if(tableHeader != null && e.getSource().equals(comboBox)) {
			value = getValue();
			initIndexFilter();
			tableHeader.firePropertyChange("PROP_CHANGE_FILTER", null, null);
		}
	}

	public void setObjectsToComboBox(Object[] items) {
		Object editorValue = value;
		// The value is treated as a String here. A leading caret is stripped before reselecting,
		// so "^abc" selects "abc".
		if(editorValue != null && !((String)editorValue).isEmpty() && ((String)editorValue).charAt(0) == '^') {
			editorValue = ((String)editorValue).substring(1);
		}
		// The items are replaced only when their array hash differs, so an unchanged list keeps
		// the current combo model.
		if(this.comboBox.getObjects() == null || Arrays.hashCode(this.comboBox.getObjects()) != Arrays.hashCode(items)) {
			this.comboBox.setObjects(items);
		}
		this.setValue(editorValue);
	}

}
