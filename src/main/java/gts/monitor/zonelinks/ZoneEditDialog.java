/*
 * Builds a form for editing one zone's name, info text, optional type and crop, enabled flag, and
 * outline and fill colours, and reports the result as a property change. The constructor lays the
 * controls out in one GridBagLayout column and fills them from the zone. A click on either colour
 * swatch sets colorTarget and opens a shared colour chooser; the chooser's OK command stores the
 * picked colour in outlineColor or fillColor. OK checks the name, applies the form values to the
 * object returned by zone.copy(true) and fires ACTION_OK with it, while Cancel fires ACTION_CANCEL
 * and hides the panel.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;
import gts.common.catalog2.ColorChooserDialog;
import gts.common.zones.Zone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Панель редактирования полигона
 */
public class ZoneEditDialog extends GDialogPanel
        implements ActionListener, MouseListener {

    private int colorTarget = 0; //захват цвета из контрола 0-граница полигона, 1-запонение поигона.

    /**
     * Both swatches share this chooser; colorTarget records which field its OK command writes.
     */
    private ColorChooserDialog colorChooser;

    private String title;
    private GTextField nameField;
    private GTextField infoField;
    private GComboBox typeCombo;
    private GComboBox cropCombo;

    private GCheckBox enabledCheckBox;
    private GComponent outlineSwatch;
    private GComponent fillSwatch;
    /**
     * Package-visible so EditOutlineColorPanel can read it. outlineColor and fillColor hold the
     * working colours, which are set on the new zone only when OK is pressed.
     */
    Color outlineColor;
    Color fillColor;

    private GButton okButton;
    private GButton cancelButton;

    /**
     * Изменемая Зона
     */
    private Zone zone;

    /**
     * Редактируем Зону
     */
    public ZoneEditDialog(
            String title,
            Zone zone,
            String[] typesStrings,
            List cropList,
            PropertyChangeListener listener) {

        super(new GridBagLayout());

        this.title = title;
        this.zone = zone;
        // The colours are read before the swatches are built, so outlineColor already holds the
        // zone's colour when the outline swatch that reads it is created.
        if (zone != null) {
            this.outlineColor = zone.getOutlineColor();
            this.fillColor = zone.getFillColor();
        }

        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(300, 0));
        infoField = new GTextField();
        infoField.setPreferredSize(new Dimension(300, 0));
        // The type and crop combos exist only when their lists are given. Later code tests them
        // for null, and the layout skips their rows.
        if (typesStrings != null) {
            typeCombo = new GComboBox(typesStrings);
            typeCombo.addActionListener(this);
        }
        // A blank CatalogRecord is put first, ahead of the given crops. A null or empty list
        // leaves cropCombo null.
        if (cropList != null && !cropList.isEmpty()) {
            CatalogRecord emptyRecord = new CatalogRecord();
            List catalogList = new ArrayList();
            catalogList.add(emptyRecord);
            catalogList.addAll(cropList);
            cropCombo = new GComboBox(catalogList);
        }

        enabledCheckBox = new GCheckBox(UIManager.getStrings().get(212), true);

        outlineSwatch = new EditOutlineColorPanel(this);
        outlineSwatch.setToolTipText(UIManager.getStrings().get(540));
        // This panel listens for clicks on both swatches, and mouseClicked tells them apart by
        // event source.
        outlineSwatch.addMouseListener(this);
        fillSwatch = new ZoneColorSelectPanel(this);
        fillSwatch.setToolTipText(UIManager.getStrings().get(539));
        fillSwatch.addMouseListener(this);

        // Everything sits in column 0, and each row advances gridy. Labels use fill NONE with a
        // 5-pixel top inset; text fields use fill BOTH with a 2-pixel gap below their label.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), gbc);
        gbc.gridy = gbc.gridy + 1;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        add(nameField, gbc);
        gbc.gridy = gbc.gridy + 1;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(370) + ":"), gbc);
        gbc.gridy = gbc.gridy + 1;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        add(infoField, gbc);
        // Optional rows shift every later row. With both combos present the checkbox lands on row
        // 8, and with neither on row 4. The combos keep fill NONE from their label, so they stay
        // at their preferred width.
        if (typeCombo != null) {
            gbc.gridy = gbc.gridy + 1;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.fill = GridBagConstraints.NONE;
            add(GLabel.newInstance(UIManager.getStrings().get(73) + ":"), gbc);
            gbc.gridy = gbc.gridy + 1;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(typeCombo, gbc);
        }
        if (cropCombo != null) {
            gbc.gridy = gbc.gridy + 1;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.fill = GridBagConstraints.NONE;
            add(GLabel.newInstance(UIManager.getStrings().get(1379) + ":"), gbc);
            gbc.gridy = gbc.gridy + 1;
            gbc.insets = new Insets(2, 5, 0, 5);
            add(cropCombo, gbc);
        }

        gbc.gridy = gbc.gridy + 1;
        gbc.insets = new Insets(10, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        add(enabledCheckBox, gbc);
        gbc.gridy = gbc.gridy + 1;
        gbc.insets = new Insets(10, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        add(outlineSwatch, gbc);
        // The label shares the swatch's cell, and its left inset pushes it past the swatch's
        // preferred width plus 5 pixels. For example, a 20-pixel swatch gives a left inset of 5 +
        // 20 + 5 = 30.
        gbc.insets = new Insets(10, gbc.insets.left + outlineSwatch.getPreferredSize().width + 5, 0, 5);
        add(GLabel.newInstance("- " + UIManager.getStrings().get(540)), gbc);

        gbc.gridy = gbc.gridy + 1;
        gbc.insets = new Insets(2, 5, 0, 0);
        add(fillSwatch, gbc);
        gbc.insets = new Insets(2, gbc.insets.left + fillSwatch.getPreferredSize().width + 5, 0, 5);
        add(GLabel.newInstance("- " + UIManager.getStrings().get(539)), gbc);

        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        gbc.gridy = gbc.gridy + 1;
        gbc.gridheight = 1;
        // Both buttons go in one cell anchored at LINE_END. OK's right inset reserves Cancel's
        // width plus 20, so OK sits to the left of Cancel; a 90-pixel Cancel gives OK a right
        // inset of 110.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;

        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbc);

        // This panel is the chooser's action listener, so the chooser's OK and Cancel commands
        // arrive in actionPerformed.
        colorChooser = new ColorChooserDialog(UIManager.getStrings().get(373), false, true, this);

        if (zone != null) {
            nameField.setText(zone.name);
            infoField.setText(zone.info);
            if (typeCombo != null) {
                // zone.type is used directly as the combo index, so it must lie within the range
                // of typesStrings.
                typeCombo.setSelectedIndex(zone.type);
            }
            // The zone's crop is matched by id. If no record matches, crop stays null and null is
            // passed to setSelectedItem.
            if (cropCombo != null && cropList != null) {
                CatalogRecord crop = null;
                for (Object object : cropList) {
                    CatalogRecord cropRecord = (CatalogRecord) object;
                    if (cropRecord.id == zone.agroCropId) {
                        crop = cropRecord;
                        break;
                    }
                }
                cropCombo.setSelectedItem(crop);
            }
            this.enabledCheckBox.setSelected(zone.enable);
            this.outlineColor = zone.getOutlineColor();
            this.fillColor = zone.getFillColor();
        }
        if (listener != null) {
            addPropertyChangeListener(listener);
        }
    }

    /**
     * Returns the zone passed to the constructor, not the edited result, which is delivered only
     * through ACTION_OK.
     */
    public Zone getZone() {
        return zone;
    }

    public String showEditDialog() {
        return super.showDialog(UIManager.mainFrame,
                UIManager.getImages().get("images/zone_.png"), title, false, null);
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

    /**
     * Handles both this panel's buttons and the chooser's commands. For each event, the
     * button-source check runs first and the action-command switch runs after it.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) {
            // A blank or whitespace-only name shows an error, and nothing is fired.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,
                        UIManager.getStrings().get(563));
                return;
            }
            // The panel is not hidden here, unlike on Cancel.
            Zone newZone = zone.copy(true);
            newZone.name = nameField.getText().trim();
            newZone.info = infoField.getText().trim();
            if (typeCombo != null) {
                newZone.type = (byte) typeCombo.getSelectedIndex();
            }
            if (cropCombo != null) {
                // A missing selection, or one that is not a CatalogRecord, stores crop id 0.
                newZone.agroCropId =
                        (cropCombo.getSelectedItem() != null
                        && cropCombo.getSelectedItem() instanceof CatalogRecord)
                        ? ((CatalogRecord) cropCombo.getSelectedItem()).id : 0;
            }
            newZone.enable = enabledCheckBox.isSelected();
            newZone.setOutlineColor(outlineColor);
            newZone.setFillColor(fillColor);
            firePropertyChange("ACTION_OK", null, newZone);
        } else if (e.getSource().equals(cancelButton)) {
            firePropertyChange("ACTION_CANCEL", null, null);
            hideDialog();
        }
        switch (e.getActionCommand()) {
            // The chooser's OK writes its colour to the field picked by colorTarget (0 outline, 1
            // fill), then repaints so the swatches are drawn again.
            case "OK_ACTION_COLORCHOOSE":
                colorChooser.hideDialog();
                switch (colorTarget) {
                    case 0:
                        outlineColor = colorChooser.getColor();
                        break;
                    case 1:
                        fillColor = colorChooser.getColor();
                        break;
                }
                repaint();
            case "CANCEL_ACTION_COLORCHOOSE":
                // Close the dialog
                colorChooser.hideDialog();
                break;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource().equals(outlineSwatch)) {
            colorTarget = 0;
            colorChooser.setColor(outlineColor);
            colorChooser.setVisibleAlphaChanelPanel(false);
            colorChooser.pickColor();
        } else if (e.getSource().equals(fillSwatch)) {
            colorTarget = 1;
            colorChooser.setColor(fillColor);
            colorChooser.setVisibleAlphaChanelPanel(true);
            colorChooser.pickColor();
        }
    }

    /**
     * Only clicks are used; the other MouseListener callbacks are left empty.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
