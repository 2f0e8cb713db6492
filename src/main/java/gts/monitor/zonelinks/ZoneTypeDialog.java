/*
 * Dialog that lets the user pick a zone type from a caller-supplied list for a set of zones,
 * preselecting typeIndex. OK stores the selected index and hands the dialog to ZoneTypeEditThread,
 * which sends it and closes the dialog on success. disableControls and enableControls keep both
 * buttons disabled for the length of that request.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZoneTypeDialog extends GDialogPanel implements ActionListener {
    private String title;

    private GComboBox typeCombo;

    int[] zoneIds;
    /**
     * Index into the type list passed to the constructor; the edit thread sends it as the zone
     * type.
     */
    int typeIndex;

    private GButton okButton, cancelButton;

    ZoneListPanel owner;

    public ZoneTypeDialog(final String title,
            final int[] zoneIds,
            final int typeIndex,
            final String[] typeList,
            final ZoneListPanel owner) {
        // set fields data
        this.title = title;
        this.zoneIds = zoneIds;
        this.typeIndex = typeIndex;
        this.owner = owner;
        super(new GridBagLayout());

        // build panel
        typeCombo = new GComboBox(typeList);
        // Combo events reach actionPerformed too, but match neither button there and change
        // nothing.
        typeCombo.addActionListener(this);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;

        add(GLabel.newInstance(UIManager.getStrings().get( 73) + ":"), c);

        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        add(typeCombo, c);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        // The button row spans the single column, and OK is inset by Cancel's width so both fit in
        // one cell.
        c.gridwidth = c.gridx + 1;
        c.gridx = 0;
        c.gridy++;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);

        // set values
        if (typeCombo != null) {
            // The initial selection is the index passed in, so it must be a valid position in
            // typeList.
            typeCombo.setSelectedIndex(typeIndex);
        }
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
            // The index is read only on OK, so changing the combo and pressing Cancel sends
            // nothing.
            typeIndex = typeCombo.getSelectedIndex();
            new ZoneTypeEditThread(this);
        }
    }
}
