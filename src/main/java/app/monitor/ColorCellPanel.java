/*
 * Shows one device's history track color as a small swatch in a table cell. Clicking the swatch
 * opens a color chooser seeded with the current line color. On OK, the chosen color is written to
 * both the device's history recorder and its history track, the tracks are repainted and the table
 * is refreshed. When painting, the cell's colors follow the owner's per-mode selection, not the
 * JTable selection.
 */
package app.monitor;

import gts.client.swing.GComponent;
import gts.client.swing.gtable.GTableCellRendererDefault;
import gts.common.UIManager;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.device.Device;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

class ColorCellPanel extends GComponent implements ActionListener, MouseListener {
    protected Device device;
    private int row;
    private int column;
    private GComponent colorButton;
    private ColorChooserDialog colorDialog;
    final DeviceSelector owner;

    public ColorCellPanel(DeviceSelector owner) {
        this.owner = owner;
        super(new GridBagLayout());
        // The 16x16 swatch reads its color from this panel's device, so it always shows the
        // current track color.
        colorButton = new ColorSwatch(this, 16, 16, owner);
        colorButton.setToolTipText(UIManager.getStrings().get(397));
        colorButton.addMouseListener(this);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        add(colorButton, gridBagConstraints);

        // One chooser dialog is created per panel and reused for every device this panel is
        // pointed at.
        colorDialog = new ColorChooserDialog(UIManager.getStrings().get(373), false, true, this);
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * These are stored only for paint, which passes them to the table model to pick the cell
     * colors.
     */
    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Handles the chooser's buttons; the panel was passed to the dialog as its action listener.
     */
    public void actionPerformed(ActionEvent event) {
        switch (event.getActionCommand()) {
            case "OK_ACTION_COLORCHOOSE":
                // With no device set, OK changes nothing and only closes the dialog.
                if (device != null) {
                    device.getHistoryRecorder().setColorLineStyle(colorDialog.getColor());
                    device.getHistoryTrack().setColorLineStyle(colorDialog.getColor());
                    owner.monitor.repaintHistoryTracks();
                    owner.fireTableDataChanged();
                }
            // OK falls through to this case so the dialog closes after the color is applied.
            case "CANCEL_ACTION_COLORCHOOSE":
                colorDialog.hideDialog();
                break;
        }
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getSource().equals(colorButton)) {
            // A click while no device is set does nothing.
            if (device == null) {
                return;
            }

            colorDialog.setColor(device.getHistoryTrack().getLineStyle().getColor());
            colorDialog.pickColor();
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    /**
     * The selection test matches FilteredCellRenderer. In modes 0 and 2 the device counts as
     * selected if its id is in the selection table for the current mode, or for key -1 while a
     * dialog is open. In mode 1 it counts when it is the monitor's selected device.
     */
    public void paint(Graphics g) {
        boolean selected = false;
        if (device != null && (
                (owner.currentMode == 0 || owner.currentMode == 2)
                        && ((Hashtable)owner.selectionByMode.get(
                                owner.dialogOpen ? -1 : owner.currentMode)).get(device.getId()) != null
                        ||
                        (owner.currentMode == 1
                                && owner.monitor.getSelectedDevice() != null && owner.monitor.getSelectedDevice().equals(device)))) {
            selected = true;
        }
        setForeground(GTableCellRendererDefault.getCellForegroundByType(
                owner.trackerTable.getModel().getCellForegroundType(row, column),
                selected));
        setBackground(GTableCellRendererDefault.getCellBackgroundByType(
                owner.trackerTable.getModel().getCellBackgroundType(row, column),
                selected));
        super.paint(g);
    }
}
