/*
 * Dialog that asks for one radius to apply to a set of zones: a float field prefilled with the
 * current radius, a unit label, and OK and Cancel buttons. OK parses the field, shows an error for
 * values not above zero, and otherwise hands the dialog to ZoneRadiusEditThread. That thread reads
 * zoneIds and radius from this object, sends the change and closes the dialog on success, while
 * disableControls and enableControls bracket the request.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoneRadiusDialog extends GDialogPanel implements ActionListener {
    private String title;

    private GNumberFloatUnsignedField radiusField;

    /**
     * Ids of the zones the new radius goes to; the edit thread reads them directly.
     */
    int[] zoneIds;
    /**
     * Starts as the passed-in radius and is replaced on OK before the edit thread reads it.
     */
    double radius;

    private GButton okButton, cancelButton;

    ZoneListPanel owner;

    public ZoneRadiusDialog(final String title,
            final int[] zoneIds,
            final double radius,
            final ZoneListPanel owner) {
        // set fields data
        this.title = title;
        this.zoneIds = zoneIds;
        this.radius = radius;
        this.owner = owner;
        super(new GridBagLayout());

        // build panel
        radiusField = new GNumberFloatUnsignedField();
        radiusField.setPreferredSize(new Dimension(300, 0));

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;

        add(GLabel.newInstance(UIManager.getStrings().get(1324) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 0);
        add(radiusField, c);

        c.gridx++;
        c.insets = new Insets(2, 2, 0, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(169)), c);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        // The button row spans both columns of the field row.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        // OK and Cancel share one cell anchored at the line end; the right inset of 20 plus
        // Cancel's width leaves room for Cancel, so OK sits to its left.
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);

        // set values
        radiusField.setText(radius);
    }

    /**
     * Returns whatever the dialog framework's showDialog returns.
     */
    public String openDialog() {
        return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/zone_.png"), title, false, null);
    }

    @Override
    public void disableControls() {
        super.disableControls();

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        super.enableControls();

        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(cancelButton)) {
            hideDialog();
        } else if (e.getSource().equals(okButton)) {
            try {
                // Text that does not parse leaves radius at its previous value, and the check
                // below runs on that.
                radius = Double.parseDouble(radiusField.getText());
            } catch (NumberFormatException ex) {}

            // Zero or negative radii keep the dialog open after the error message.
            if (radius <= 0) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1573));
                return;
            }
            // The thread object is not kept; this dialog carries all the data it sends.
            new ZoneRadiusEditThread(this);
        }
    }
}
