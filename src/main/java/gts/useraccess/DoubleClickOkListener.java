/*
 * Treats a double click as confirmation by calling the select dialog panel's okAction, so the user
 * can pick a row without pressing a button.
 */
package gts.useraccess;

import gts.client.swing.GMouseClickedListener;
import gts.client.swing.GSelectFromTableDialogPanel;

import java.awt.event.MouseEvent;

class DoubleClickOkListener implements GMouseClickedListener {

    final GSelectFromTableDialogPanel panelN;
    final AdminPanel panel;

    DoubleClickOkListener(AdminPanel panel, GSelectFromTableDialogPanel panelN) {
        this.panel = panel;
        this.panelN = panelN;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // The count must equal exactly 2, so single and triple clicks do nothing.
        if (mouseEvent.getClickCount() == 2) {
            panelN.okAction();
        }
    }
}
