/*
 * A colour chooser that opens only when the owner's zone group and zone are both editable.
 * Otherwise pickColor shows a warning over the main frame and returns an empty string without
 * calling the base picker.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;

import java.awt.event.ActionListener;

class ZoneColorChooser extends ColorChooserDialog {

    final ObjectCellComponent owner;

    ZoneColorChooser(ObjectCellComponent owner, String title, boolean fillColor, boolean modeless, ActionListener actionListener) {
        this.owner = owner;
        super(title, fillColor, modeless, actionListener);
    }

    @Override
    public String pickColor() {
        // The group is checked first, so a non-editable group gets its own warning whatever the
        // zone's flag is.
        if (!owner.zoneGroup.edit) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(733));
            return "";
        }
        if (!owner.zone.edit) {
            GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(735));
            return "";
        }
        return super.pickColor();
    }

}
