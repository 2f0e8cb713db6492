/*
 * Wraps a text field, combo box or check box as a table cell editor and sets how many clicks start
 * editing. The text-field variant installs its own delegate, which shows Double values through the
 * shared decimal formatter when one is set.
 */
package gts.client.swing.gtable;

import gts.client.swing.GComponent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class GTableCellEditorDefault extends DefaultCellEditor {

	public GTableCellEditorDefault(final JTextField tf) {
		super(tf);
		
		initializeClickCountToStartEdit();
		
		delegate = new EditorDelegate(){
			
			public void setValue(Object value) {
				tf.setText((value != null) ? (value instanceof Double ? 
						GComponent.FormatHelperDefault!=null ? GComponent.FormatHelperDefault.formatDecimal(value) : value.toString() 
						: value.toString()) : "");
			}
			
			public Object getCellEditorValue() {
				return tf.getText();
			}
		};
	}
	
	public GTableCellEditorDefault(JComboBox combo) {
		super(combo);
		
		initializeClickCountToStartEdit();
	}

	public GTableCellEditorDefault(JCheckBox checkBox) {
		super(checkBox);
		
		initializeClickCountToStartEdit();
		
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
	}
	
	/**
	 * Runs after super() has stored the component: text fields and combo boxes need a double
	 * click, and anything else needs a single click.
	 */
	public void initializeClickCountToStartEdit(){
		clickCountToStart = 1;
		if(editorComponent instanceof JTextField || 
				editorComponent instanceof JComboBox)
			clickCountToStart = 2;
	}
}
