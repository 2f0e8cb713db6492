package gts.monitor.reports;

import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Editor component of the colour column of report 17-19: a click opens the colour chooser at the
 * row's colour, and OK stores the chosen colour in the row through the table model.
 */
class ColorEditorAdapter extends ColorChooserButton implements ActionListener {
	final ColorCellEditor editor;
	final Report17To19Panel panel;
	private ColorChooserDialog colorDialog;

	ColorEditorAdapter(ColorCellEditor editor, Report17To19Panel panel) {
		this.editor = editor;
		this.panel = panel;
		super();
		setToolTipText(UIManager.getStrings().get(397));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				pickColor();
			}
		});
	}

	private void pickColor() {
		// Rows without a colour, such as boolean sensors, cannot be edited.
		if (getColor() == null) {
			return;
		}
		// The chooser is created on the first click and reused for later ones.
		if (colorDialog == null) {
			colorDialog = new ColorChooserDialog(UIManager.getStrings().get(373), false, true, this);
		}
		colorDialog.setColor(getColor());
		colorDialog.pickColor();
	}

	/**
	 * OK writes the colour into the edited row; both OK and cancel close the chooser and end the
	 * editing.
	 */
	public void actionPerformed(ActionEvent event) {
		switch (event.getActionCommand()) {
			case "OK_ACTION_COLORCHOOSE": {
				// Read before the editing is cancelled, because the table reports -1 for both once
				// editing has ended.
				int row = panel.summaryTable.getEditingRow();
				int column = panel.summaryTable.getEditingColumn();
				setColor(colorDialog.getColor());
				editor.cancelCellEditing();
				if (row >= 0 && column >= 0) {
					// The model expects model column indexes, so the view column is converted in
					// case columns were moved.
					panel.summaryTable.getModel().setValueAt(getColor(), row, panel.summaryTable.convertColumnIndexToModel(column));
				}
				colorDialog.hideDialog();
				break;
			}
			case "CANCEL_ACTION_COLORCHOOSE":
				editor.cancelCellEditing();
				colorDialog.hideDialog();
				break;
		}
	}
}
