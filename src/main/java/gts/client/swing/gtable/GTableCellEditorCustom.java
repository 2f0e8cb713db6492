package gts.client.swing.gtable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for a component of any kind. The subclass puts its component in editorComponent
 * and keeps the edited value in delegate (delegate.setValue), which getCellEditorValue returns.
 * Editing starts on a single click.
 */
@SuppressWarnings("serial")
public class GTableCellEditorCustom extends DefaultCellEditor {

	public GTableCellEditorCustom() {
		// DefaultCellEditor has no constructor without a component; the text field only stands in
		// until the subclass sets its own component.
		super(new JTextField());
		editorComponent = null;
		// The plain delegate only stores what setValue is given and returns it as the editor's
		// value.
		delegate = new EditorDelegate() {
		};
		// Editing starts on one click rather than DefaultCellEditor's two for a text field.
		clickCountToStart = 1;
	}

	public Component getEditorComponent() {
		return editorComponent;
	}
}
