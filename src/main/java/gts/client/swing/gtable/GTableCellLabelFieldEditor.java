package gts.client.swing.gtable;

import gts.client.swing.gfield.GLabelFieldBtn;

/**
 * Cell editor showing a GLabelFieldBtn; the subclass fills the label's text for the edited row,
 * and the label's own listener handles the select and clear buttons.
 */
@SuppressWarnings("serial")
public class GTableCellLabelFieldEditor extends GTableCellEditorCustom {

	public GTableCellLabelFieldEditor(GLabelFieldBtn labelFieldBtn) {
		super();
		// Replaces the null editorComponent left by the superclass constructor.
		editorComponent = labelFieldBtn;
	}
}
