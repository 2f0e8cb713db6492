/*
 * Dialog that asks for one transparency value between 0 and 255 for a set of zones, prefilled with
 * the current value. OK parses the field and hands the dialog to ZoneTransparentColorEditThread,
 * which reads zoneIds and transparentColor from it, sends the change and closes the dialog on
 * success. disableControls and enableControls keep both buttons disabled for the length of that
 * request.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoneTransparentColorDialog extends GDialogPanel implements ActionListener {
    private String title;

    private GNumberUnsignedField transparentField;

    /**
     * Ids of the zones the new value goes to; the edit thread reads them directly.
     */
    int[] zoneIds;
    /**
     * Starts as the passed-in value and is replaced on OK before the edit thread reads it.
     */
    int transparentColor;

    private GButton okButton, cancelButton;

    ZoneListPanel owner;

    public ZoneTransparentColorDialog(final String title,
            final int[] zoneIds,
            final int transparentColor,
            final ZoneListPanel owner) {
        // set fields data
        this.title = title;
        this.zoneIds = zoneIds;
        this.transparentColor = transparentColor;
        this.owner = owner;
        super(new GridBagLayout());

        // build panel
        transparentField = new GNumberUnsignedField(UIManager.getStrings().get(155), Integer.valueOf(0), Integer.valueOf(255));
        // The field is given the bounds 0 and 255, matching the range label beside it.
        transparentField.setPreferredSize(new Dimension(50, 0));

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;

        add(GLabel.newInstance(UIManager.getStrings().get(155) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 0);
        add(transparentField, c);

        // The range label shares the field's cell, pushed right past the field's width plus 2
        // pixels.
        c.insets.left += transparentField.getPreferredSize().width + 2;
        add(GLabel.newInstance("(0..255)"), c);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        // OK and Cancel share one right-anchored cell; this inset leaves room for Cancel so OK
        // sits to its left.
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);

        // set values
        transparentField.setText(transparentColor);
    }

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
                // Text that does not parse leaves transparentColor at its previous value; no
                // further check runs before sending.
                transparentColor = Integer.parseInt(transparentField.getText());
            } catch (NumberFormatException ex) {}
            // The thread object is not kept; this dialog carries all the data it sends.
            new ZoneTransparentColorEditThread(this);
        }
    }
}
