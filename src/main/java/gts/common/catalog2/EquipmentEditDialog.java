/*
 * Dialog panel for creating or editing an AgroEquipment record. The constructor stacks labelled
 * inputs for name, working width, normative speed, serial number, RFID tag and technical condition
 * in one GridBag column, then fills them from the given equipment, or only sets the width to zero
 * when none is given. showDialogResult opens the panel over the main frame. On OK, actionPerformed
 * checks the name, writes the field values into a copy of the held equipment and passes that copy
 * to EquipmentSaveThread; Cancel only hides the dialog.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipment;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Класс диалога создания и редактирования технического оборудования
 */
public class EquipmentEditDialog
extends GDialogPanel
implements ActionListener {

    /**
     * Заголовок окна диалога
     */
    private String title;

    /**
     * Поле ввода наименования
     */
    private GTextField nameField;

    /**
     * Поле ввода рабочей ширины
     */
    private GNumberFloatUnsignedField widthField;

    /**
     * Поле ввода нормативной скорости движения
     */
    private GNumberFloatUnsignedField speedField;
    
    /**
     * Поле ввода серийного номера
     */
    private GTextField serialField;
    
    /**
     * Поле ввода RFID метки
     */
    private GTextField rfidField;

    /**
     * Выпадающий список технических состояний
     */
    private GComboBox techCondCombo;
    
    /**
     * Кнопка "ОК"
     */
    private GButton okButton;
    
    /**
     * Кнопка "Отмена"
     */
    private GButton cancelButton;

    /**
     * Панель технического оборудования
     */
    AgroEquipmentPanel host;
    
    /**
     * Техническое оборудование
     */
    AgroEquipment equipment;

    
    /**
     * Конструктор
     * 
     * @param _title Заголовок окна диалога
     * @param _equipment техническое оборудование или null
     * @param parent панель технического оборудования
     */
    public EquipmentEditDialog(String _title, AgroEquipment _equipment, AgroEquipmentPanel parent) {
        //Инициализировать содержимое диалогового окна

        this.title = _title;
        this.equipment = _equipment;
        // host has to be set here because the condition combo below takes its item list from
        // host's data model.
        this.host = parent;
        super(new GridBagLayout());
        
        int preferredWidth = 300;
        // Text inputs are given a preferred width of 300 and number inputs 80; every field gets
        // the same preferred height of 0.
        int preferredHeight = 0;
        int preferredNumberWidth = 80;
        
        //Поле ввода наименования
        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(preferredWidth, preferredHeight));

        //Поле ввода рабочей ширины
        widthField = new GNumberFloatUnsignedField();
        widthField.setPreferredSize(new Dimension(preferredNumberWidth, preferredHeight));

        //Поле ввода нормативной скорости движения
        speedField = new GNumberFloatUnsignedField();
        speedField.setPreferredSize(new Dimension(preferredNumberWidth, preferredHeight));
        
        //Поле ввода серийного номера
        serialField = new GTextField();
        serialField.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        
        //Поле ввода RFID метки
        rfidField = new GTextField();
        // Replaces the RFID field's font with one that UIManager returns for the field's current
        // font size, so the size stays the same.
        rfidField.setFont(UIManager.getFont(rfidField.getFont().getSize(), 5));
        rfidField.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        
        //Выпадающий список технических состояний
        techCondCombo = new GComboBox(host.getDataModel().getTechConds());
        techCondCombo.setFocusable(true);
        // The combo is editable, so a condition that is not in the list can be typed in.
        // actionPerformed reads the editor item rather than the selected item, so typed text is
        // what gets saved.
        techCondCombo.setEditable(true);
        techCondCombo.setPreferredSize(new Dimension(preferredWidth, preferredHeight));
        
        //Расположить компоненты по сетке
        GridBagConstraints gbc = new GridBagConstraints();
        // Every component goes in column 0, and each label or input moves down to the next gridy
        // row. A label has a top inset of 5 and the input under it a top inset of 2, which keeps
        // each label close to its own field.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), gbc);
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        // Inputs use fill BOTH to stretch across the cell; labels switch back to fill NONE.
        gbc.fill = GridBagConstraints.BOTH;
        this.add(nameField, gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(1335) + ":"), gbc);
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        this.add(widthField, gbc);
        // The unit label shares the width field's cell. Its left inset is 5 + the field's
        // preferred width (80) + 2, which is 87, so it sits just to the right of the field;
        // LAST_LINE_START aligns it to the bottom.
        gbc.insets = new Insets(2, 5 + widthField.getPreferredSize().width + 2, 0, 5);
        gbc.anchor = GridBagConstraints.LAST_LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(169)), gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(1336) + ":"), gbc);
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        this.add(speedField, gbc);
        // This reuses widthField's preferred width for the offset; speedField was given the same
        // width of 80, so both unit labels line up.
        gbc.insets = new Insets(2, 5 + widthField.getPreferredSize().width + 2, 0, 5);
        gbc.anchor = GridBagConstraints.LAST_LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(122)), gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.anchor = GridBagConstraints.LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(1362) + ":"), gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        this.add(serialField, gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(1353) + ":"), gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        this.add(rfidField, gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        this.add(GLabel.newInstance(UIManager.getStrings().get(1328) + ":"), gbc);
        
        gbc.gridy++;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;
        this.add(techCondCombo, gbc);
        
        //Кнопки "ОК" и "Отмена"
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        gbc.gridy++;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.fill = GridBagConstraints.NONE;
        // OK and Cancel share one cell anchored at LINE_END. OK's right inset is 10 + 10 +
        // Cancel's preferred width, so OK sits left of Cancel with a gap of 10. For example, a
        // Cancel button 90 pixels wide gives OK a right inset of 110.
        gbc.insets = new Insets(10, 10, 10, 10 + 10 + (int) cancelButton.getPreferredSize().getWidth());
        this.add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        this.add(cancelButton, gbc);
        
        // When editing, every field is filled from the record. When creating, the text fields
        // start empty and only the width is seeded with 0.0.
        if (_equipment != null) {
            nameField.setText(_equipment.name);
            widthField.setText(_equipment.widthWork);
            speedField.setText(_equipment.speedNormMove);
            serialField.setText(_equipment.serialNumb);
            rfidField.setText(_equipment.rfid);
            techCondCombo.setSelectedItem(_equipment.techCond);
        } else {
            widthField.setText(0.0D);
        }
    }

    /**
     * Метод отображения диалогового окна
     * 
     * @return Результат диалога
     */
    public String showDialogResult() {
        // Shows the panel over the main frame with the agro icon and the stored title, and returns
        // whatever showDialog returns.
        return super.showDialog(
                UIManager.mainFrame,
                UIManager.getImages().get("images/agro_16x16.png"),
                title,
                false,
                null);
    }

    /**
     * Переопределённый метод
     */
    @Override
    public void disableControls() {
        // Extends the base disabling to the OK and Cancel buttons; enableControls below turns both
        // back on.
        super.disableControls();
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Переопределённый метод
     */
    @Override
    public void enableControls() {
        super.enableControls();
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Переопределённый метод обработки действий
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource().equals(okButton)) {
            // A name that is empty or only whitespace shows an error message and returns, leaving
            // the dialog open with nothing saved.
            if (nameField.getText().trim().isEmpty()) {
                GOptionPane.showDialogErrorOK(
                        UIManager.mainFrame,
                        UIManager.getStrings().get(1406));
                return;
            }
            // The field values are written into the object returned by equipment.copy(), not into
            // equipment itself.
            AgroEquipment dev = equipment.copy();
            dev.name = nameField.getText().trim();
            // The number fields' text goes straight to Double.parseDouble, which throws
            // NumberFormatException for text it cannot parse, including an empty field.
            dev.widthWork = Double.parseDouble(widthField.getText());
            dev.speedNormMove = Double.parseDouble(speedField.getText());
            dev.serialNumb = serialField.getText().trim();
            // The RFID text is trimmed and upper-cased, so " ab12 " is stored as "AB12".
            dev.rfid = rfidField.getText().trim().toUpperCase();
            // A null editor item is stored as an empty string; otherwise its toString value is
            // used.
            dev.techCond = techCondCombo.getEditor().getItem() != null
                    ? techCondCombo.getEditor().getItem().toString()
                    : "";
            // Saving is handed to EquipmentSaveThread together with this dialog; the dialog is not
            // hidden at this point.
            new EquipmentSaveThread(this, dev);
        }
        else if (ev.getSource().equals(cancelButton)) {
            // Cancel hides the dialog without building or saving a record.
            hideDialog();
        }
    }
}
