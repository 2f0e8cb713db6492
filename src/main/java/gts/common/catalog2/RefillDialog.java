/*
 * Creates or edits a FuelEntry: a date and time, a kind chosen from a fixed list, a fuel type and
 * an amount. The constructor builds and lays out every control itself and, for an entry with an id
 * above zero, preloads date, kind and amount. OK checks date, fuel type and amount in that order
 * and writes them into a copy of the entry. It passes the copy to RefillSaveThread, which updates
 * the original only after the broker accepts it.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.catalog.FuelEntry;
import gts.common.catalog.FuelType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class RefillDialog extends GDialogPanel implements ActionListener {

    /**
     * Kind labels come from one localized string split on "::", and a label's index is the value
     * stored in entry.type, so their order must stay stable; two separators give three kinds,
     * indices 0 to 2.
     */
    private final String[] choices
            = UIManager.getStrings().get(1107).split("::");
    private String title;
    private GDateTimeComboBox dateCombo;
    private GComboBox typeCombo, fuelTypeCombo;
    private GNumberFloatUnsignedField valueField;
    private GButton okButton, cancelButton;
    /**
     * Package-visible, like entry, so RefillSaveThread can reach the broker, reload the owner and
     * update the original entry.
     */
    CatalogPanel owner;
    FuelEntry entry;

    public RefillDialog(String title, FuelEntry entry, List fuelTypes, CatalogPanel owner) {
        this.title = title;
        this.entry = entry;
        this.owner = owner;
        super(new GridBagLayout());

        dateCombo = new DateTimeCombo(true, true);
        typeCombo = new GComboBox(choices);
        // The combo holds the caller's list as given, and OK casts the selected item to FuelType,
        // so the list must hold FuelType objects.
        fuelTypeCombo = new GComboBox(fuelTypes);
        valueField = new GNumberFloatUnsignedField(false);
        valueField.setPreferredSize(new Dimension(80, 0));

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 5, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(
                UIManager.getStrings().get(273)
                + ":"), constraints);

        constraints.gridy++;
        constraints.insets = new Insets(2, 5, 0, 5);
        add(dateCombo, constraints);

        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(
                UIManager.getStrings().get(1113)
                + ":"), constraints);

        constraints.gridy++;
        constraints.insets = new Insets(2, 5, 0, 5);
        add(typeCombo, constraints);

        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(
                UIManager.getStrings().get(1112)
                + ":"), constraints);

        constraints.gridy++;
        constraints.insets = new Insets(2, 5, 0, 5);
        add(fuelTypeCombo, constraints);

        constraints.gridy++;
        constraints.insets = new Insets(5, 5, 0, 5);
        add(GLabel.newInstance(
                UIManager.getStrings().get(1108)
                + ":"), constraints);

        constraints.gridy++;
        constraints.insets = new Insets(2, 5, 0, 0);
        add(valueField, constraints);
        // The unit label shares the amount field's cell, shifted right past the field: the left
        // inset becomes 5 + 80 + 2 = 87 with the 80-pixel preferred width set above.
        constraints.insets.left += valueField.getPreferredSize().width + 2;
        constraints.insets.right = 5;

        add(GLabel.newInstance(
                UIManager.getStrings().get(261)), constraints);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        constraints.gridy++;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.fill = GridBagConstraints.NONE;
        // OK's right inset of 20 plus Cancel's width places it just left of Cancel in the same
        // cell, 10 pixels apart.
        constraints.insets = new Insets(10, 10, 10, 20
                + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, constraints);
        constraints.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, constraints);

        if (entry != null && entry.id > 0) {
            dateCombo.setSelectedItem(
                    CommonUtils.decodeDate(entry.valueTime));
            // The stored kind is used directly as the combo index, matching how OK stores it.
            typeCombo.setSelectedIndex(entry.type);
            valueField.setText(entry.value);
        }
    }

    public String open() {
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/144_.png"), title,
                false, null);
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

        if (e.getSource().equals(okButton)) {

            // A missing item and an item without a date both count as no date.
            if (dateCombo.getSelectedItem() == null
                    || ((GDateTimeComboBoxItem) dateCombo.getSelectedItem()).
                    getDate() == null) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1109));
                return;
            }

            // Edits go into a copy so that a failed or rejected save leaves this.entry untouched;
            // entry must not be null here.
            FuelEntry entry = this.entry.copy();
            entry.valueTime = CommonUtils.encodeDate(
                    ((GDateTimeComboBoxItem) dateCombo.getSelectedItem()).
                    getDate());
            // The index is cast to byte, so the kind list must stay small enough for a byte.
            entry.type = (byte) typeCombo.getSelectedIndex();

            if (fuelTypeCombo.getSelectedItem() == null) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1114));
                return;
            }
            entry.numberFuelType = ((FuelType) fuelTypeCombo.getSelectedItem()).
                    number;

            // If parsing fails, value keeps the copied amount and the check below decides.
            try {
                entry.value = Double.parseDouble(valueField.getText().
                        trim());
            } catch (NumberFormatException ex) {
            }
            // Zero and negative amounts are rejected; an edited entry whose amount field is
            // cleared keeps its old amount and passes if that amount is above zero.
            if (entry.value <= 0) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(1110));
                return;
            }

            new RefillSaveThread(this, entry);
        } else if (e.getSource().equals(cancelButton)) {
            // Cancel closes without touching entry.
            hideDialog();
        }
    }
};
