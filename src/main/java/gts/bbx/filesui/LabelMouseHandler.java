/*
 * Turns left clicks on the label table into canvas selection, and turns double clicks into an edit
 * action sent straight to the designer with the label as the event source.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXLabel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Clicks on the label table: a click selects the row's label on the canvas, a double click edits
 * it.
 */
class LabelMouseHandler extends MouseAdapter {
    LabelMouseHandler(ControllerDesignerPanel owner) {
        super();

        this.owner = owner;
    }

    ControllerDesignerPanel owner;

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) return;
        int row = owner.labelTable.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 off the rows, and the bound check also covers a filtered list
        // shorter than the table's rows.
        if (row < 0 || row >= owner.labelTable.getModel().getFilteredDataList().size()) return;
        BBXLabel label = (BBXLabel) owner.labelTable.getModel().getFilteredDataList().get(row);
        owner.designCanvas.selectLabel(label);
        if (e.getClickCount() == 2) {
            owner.actionPerformed(new ActionEvent(label, 0, ControllerDesignerPanel.ACTION_BXLABEL_EDIT));
        }
    }
}
