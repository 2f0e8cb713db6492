/*
 * Lets a GCounter edit table cells: each counter action copies its value into the inherited
 * delegate, and opening the editor first loads an Integer cell value into the counter.
 */
package gts.client.swing.gtable;

import gts.client.swing.GCounter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

@SuppressWarnings("serial")
public class GTableCellCounterEditor extends GTableCellEditorCustom {

	public GTableCellCounterEditor(GCounter counter) {
		
		counter.setActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Reads editorComponent when the event fires, so it relies on the assignment below
				// having already run.
				delegate.setValue(((GCounter)editorComponent).getValue());
			}
		});
		
		editorComponent = counter;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if(value!=null && value instanceof Integer)
			((GCounter)editorComponent).setValue((Integer)value);
		
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
