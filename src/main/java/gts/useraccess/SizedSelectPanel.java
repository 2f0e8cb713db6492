/*
 * Select-from-table dialog panel that remembers its size per table. When the dialog hides, it
 * stores the front panel's size under the table name plus "SelectPanel". When showDialog is given
 * no dimension, it reuses that stored size.
 */
package gts.useraccess;

import gts.client.swing.GSelectFromTableDialogPanel;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JFrame;

class SizedSelectPanel extends GSelectFromTableDialogPanel {

    final AdminPanel panel;

    SizedSelectPanel(AdminPanel panel) {
        this.panel = panel;
        super();
    }

    @Override
    protected boolean beforeHideDialog() {
        // Saved before the base hide logic runs, so the size is taken while the dialog is still
        // up.
        UIManager.settings.put(this.table.getName() + "SelectPanel", this.dialog.getFrontPanel().getSize());
        return super.beforeHideDialog();
    }

    @Override
    public String showDialog(JFrame frame, Image image, String s, boolean flag, Dimension dimension, boolean flag1) {
        // A dimension passed by the caller wins. Otherwise the stored size is used, with null
        // given as the default when nothing is stored.
        return super.showDialog(frame, image, s, flag, dimension == null?UIManager.settings.getDimension(this.table.getName() + "SelectPanel", (Dimension) null):dimension, flag1);
    }
}
