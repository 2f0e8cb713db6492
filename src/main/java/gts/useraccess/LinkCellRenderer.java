/*
 * Renders user-link table cells, replacing the normal rendering of column 9 whenever the panel's
 * device protocol id is neither 19 nor 44, and otherwise deferring to the default renderer.
 */
package gts.useraccess;

import gts.client.swing.gtable.GTableCellRendererDefault;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;

public class LinkCellRenderer extends GTableCellRendererDefault {
    final DeviceAccessUsersPanel owner;

    public LinkCellRenderer(DeviceAccessUsersPanel parent, int[] alignments) {
        this.owner = parent;
        super(alignments);
    }

    public LinkCellRenderer(DeviceAccessUsersPanel parent) {
        this.owner = parent;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        int[] delote_id = {19, 44};
        Component c = null;
        // binarySearch needs delote_id sorted ascending, and a negative result means the id is
        // absent, so protocol 7 takes the seven-argument call with a null value while 19 or 44
        // falls through.
        if (column == 9 && Arrays.binarySearch(delote_id, owner.device.getDevice().getProtocolId()) < 0) {
            c = getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column, true);
        }
        // The fallback also covers the case where the seven-argument overload returns null.
        if (c == null) {
            c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return c;
    }

}
