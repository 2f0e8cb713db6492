/*
 * Dialog form for creating or editing one catalog item, with name and info fields above OK and
 * Cancel. OK rejects a blank trimmed name. Otherwise it copies the item, writes the trimmed texts
 * into the copy and hands the copy to CatalogObjectSaveThread. That thread disables the controls
 * while it saves and, on success, updates the original item, hides the dialog and reloads the
 * parent panel. Cancel only hides the dialog.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CatalogObjectEditPanel extends GDialogPanel implements ActionListener {

    private String title;
    private GTextField nameField;
    private GTextField infoField;
    private GButton okButton;
    private GButton cancelButton;
    CatalogObjectsClientsPanel parentPanel;
    /**
     * Item being edited; it changes only when the save thread gets a TYPE_OK reply for the copy
     * built in actionPerformed.
     */
    ComboItem catalogObject;

    public CatalogObjectEditPanel(String title, ComboItem catalogObject, CatalogObjectsClientsPanel parentPanel) {


        this.title = title;
        this.catalogObject = catalogObject;
        this.parentPanel = parentPanel;
        super(new GridBagLayout());

        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(300, 0));

        infoField = new GTextField();
        infoField.setPreferredSize(new Dimension(300, 0));

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        c.fill = GridBagConstraints.BOTH;
        add(nameField, c);
        c.gridy++;
        c.insets = new Insets(5, 5, 0, 5);
        c.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(580) + ":"), c);
        c.gridy++;
        c.insets = new Insets(2, 5, 0, 5);
        c.fill = GridBagConstraints.BOTH;
        add(infoField, c);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        c.gridy++;
        c.gridheight = 1;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.LINE_END;
        c.fill = GridBagConstraints.NONE;
        // OK and Cancel share one cell, both anchored to LINE_END. With an 80 px Cancel, OK's
        // right inset is 100 and Cancel's is 10, so Cancel spans 10–90 px from the right edge and
        // OK ends 10 px to its left.
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth()); // место справа под кнопку отмены
        add(okButton, c);
        c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);

        // Items without a positive id, like the one built by the add action, start with empty
        // fields.
        if (catalogObject != null && catalogObject.id > 0) {
            this.nameField.setText(catalogObject.name);
            this.infoField.setText(catalogObject.info);
        }

    }

    public String showEditor() {
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"),
                this.title,
                false,
                null);
    }

    @Override
    public void disableControls() {
        // CatalogObjectSaveThread calls this in beforeRun, so neither button can be pressed while
        // a save runs; enableControls restores them in afterRun.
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
        if (e.getSource().equals(okButton)) {

            // A blank or whitespace-only name shows an error and leaves the dialog open with
            // nothing sent.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1865)
                );
                return;
            }

            // Edits go into the copy, so a failed save leaves the original item as it was.
            ComboItem cv = this.catalogObject.copy();

            cv.name = this.nameField.getText().trim();
            cv.info = this.infoField.getText().trim();

            new CatalogObjectSaveThread(this, cv);

        } else if (e.getSource().equals(cancelButton)) {

            hideDialog();

        }
    }

}
