/*
 * Edits one BBXLabel in place through a two-column grid form. The constructor copies the label's
 * fields into the controls and clamps position and size to the selected panel's area from the
 * canvas. It lays out the rows through addRow, which advances the shared GridBagConstraints.
 * Subclasses insert their rows through addExtraRows. The label is written only when OK calls
 * store. Cancel and the colour chooser never touch the label, so only OK's notification can change
 * what the designer holds.
 */
package gts.bbx.filesui;

import gts.broker.bx.BBXLabel;
import gts.client.swing.GButton;
import gts.client.swing.GCheckBox;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.SwingConstants;

/**
 * Dialog of one label (or ticker): text, font, size, colour, alignment, position and size within
 * the selected panel, and the antialiasing, upper case and wrap flags. OK writes the values into
 * the label and reports ACTION_BXLABEL_CHANGE to the listener, which stores it and closes the
 * dialog.
 */
class LabelDialogBase extends GDialogPanel implements ActionListener {
    final ControllerDesignerPanel owner;
    private final BBXLabel label;
    private final ActionListener listener;
    /** Column names of the label table, used as the field captions. */
    final String[] captions;

    private final GTextField textField;
    private final GTextField fontField;
    private final GCounter fontSizeCounter;
    private final GButton colorButton;
    /**
     * Working colour for the button and chooser; it reaches the label only in store, so Cancel
     * discards a chosen colour.
     */
    private Color color;
    private final GComboBox alignHBox;
    private final GComboBox alignVBox;
    private final GCounter xCounter;
    private final GCounter yCounter;
    private final GCounter widthCounter;
    private final GCounter heightCounter;
    private final GCheckBox antialiasingBox;
    private final GCheckBox upperCaseBox;
    private final GCheckBox wrapBox;
    private final GButton okButton;
    private final GButton cancelButton;
    /**
     * Shared by every addRow call, which moves gridx and gridy and resets insets, so the call
     * order is the row order.
     */
    private final GridBagConstraints gbc = new GridBagConstraints();

    LabelDialogBase(ControllerDesignerPanel owner, BBXLabel label, ActionListener listener) {
        this.owner = owner;
        this.label = label;
        this.listener = listener;
        super(new GridBagLayout());
        // Indices 1 to 10 are read below, so the string must split into at least eleven parts or
        // the constructor throws.
        captions = UIManager.getStrings().get(996).split("::");

        Rectangle area = owner.designCanvas.getArea();
        // A null text is shown as empty, and after OK the label holds the empty string instead of
        // null.
        textField = new GTextField(label.text != null ? label.text : "");
        textField.setPreferredSize(new Dimension(250, 0));
        fontField = new GTextField(label.font != null ? label.font : "");
        // The counter runs from 1 to 500, and a stored size below 1, such as 0, starts it at 1.
        fontSizeCounter = new GCounter(1, 500, Math.max(1, label.fontSize));
        // Color(int) ignores the top byte and makes the colour opaque, so after OK a fontColor of
        // 0x00FF0000 comes back as getRGB() 0xFFFF0000.
        color = new Color(label.fontColor);
        colorButton = new GButton(this, "   ");
        colorButton.setBackground(color);
        alignHBox = new GComboBox(owner.alignmentItems);
        // Selection is by Integer key, and store reads the key back with an Integer cast, so these
        // items must carry Integer keys.
        alignHBox.setSelectedComboBoxItem(Integer.valueOf(label.alignH));
        alignVBox = new GComboBox(owner.panelItems);
        alignVBox.setSelectedComboBoxItem(Integer.valueOf(label.alignV));
        // Position and size are limited to the area of the selected panel.
        xCounter = new GCounter(0, Math.max(0, area.width - 1), Math.min(Math.max(0, label.x), Math.max(0, area.width - 1)));
        // Same clamping as x, e.g. an area height of 200 and a label y of 250 give the range
        // 0..199 and the value 199, and a negative y gives 0.
        yCounter = new GCounter(0, Math.max(0, area.height - 1), Math.min(Math.max(0, label.y), Math.max(0, area.height - 1)));
        // Width and height may reach the full area regardless of x and y; store cuts them so the
        // label ends inside the area.
        widthCounter = new GCounter(1, Math.max(1, area.width), Math.min(Math.max(1, label.width), Math.max(1, area.width)));
        heightCounter = new GCounter(1, Math.max(1, area.height), Math.min(Math.max(1, label.height), Math.max(1, area.height)));
        antialiasingBox = new GCheckBox(UIManager.getStrings().get(1928), label.antialiasing);
        upperCaseBox = new GCheckBox(UIManager.getStrings().get(1929), label.upperCase);
        wrapBox = new GCheckBox(UIManager.getStrings().get(1930), label.wrap);
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Caption indices follow the columns of LabelTableModel.getValue, e.g. 10 is font size and
        // 7 and 8 the alignments.
        addRow(captions[1], textField);
        addRow(captions[6], fontField);
        addRow(captions[10], fontSizeCounter);
        addRow(UIManager.getStrings().get(415), colorButton);
        addRow(captions[7], alignHBox);
        addRow(captions[8], alignVBox);
        addRow(captions[2], xCounter);
        addRow(captions[3], yCounter);
        addRow(captions[4], widthCounter);
        addRow(captions[5], heightCounter);
        addExtraRows();
        // An empty caption gives an empty label cell, so the check boxes line up in the field
        // column.
        addRow("", antialiasingBox);
        addRow("", upperCaseBox);
        addRow("", wrapBox);
        // OK and Cancel share the same spanning cell at LINE_END, and OK's right inset is Cancel's
        // width plus 20, so OK sits just left of Cancel.
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, gbc);
    }

    /**
     * Room for the fields of subclasses, before the flags.
     */
    void addExtraRows() {
    }

    /**
     * Puts a right-aligned caption, with a colon unless it is empty, in column 0 and the field in
     * column 1, then moves to the next row; caption must not be null.
     */
    final void addRow(String caption, Component field) {
        gbc.gridx = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(caption.isEmpty() ? "" : caption + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(field, gbc);
        gbc.gridy++;
    }

    public BBXLabel getLabel() {
        return label;
    }

    /**
     * Writes the fields into the label; a size that would leave the area is cut at its edge.
     */
    void store() {
        // The area is read again at OK, so the cut below uses the panel selected at that moment.
        Rectangle area = owner.designCanvas.getArea();
        label.text = textField.getText();
        label.font = fontField.getText().trim();
        label.fontSize = fontSizeCounter.getValue();
        label.fontColor = color.getRGB();
        // Assumes a selected item with an Integer key; a null selection would throw here before
        // the label is fully written.
        label.alignH = ((Integer) ((GComboBoxItem) alignHBox.getSelectedItem()).getKey()).intValue();
        label.alignV = ((Integer) ((GComboBoxItem) alignVBox.getSelectedItem()).getKey()).intValue();
        label.x = xCounter.getValue();
        label.y = yCounter.getValue();
        // Keeps x + width inside the area, e.g. area width 300, x 250 and counter 100 give
        // min(100, 50) = 50; x 299 gives 1, and the max keeps it at least 1.
        label.width = Math.max(1, Math.min(widthCounter.getValue(), area.width - label.x));
        label.height = Math.max(1, Math.min(heightCounter.getValue(), area.height - label.y));
        label.antialiasing = antialiasingBox.isSelected();
        label.upperCase = upperCaseBox.isSelected();
        label.wrap = wrapBox.isSelected();
    }

    /**
     * Command sent to the listener after OK; overridable so a subclass can report its own change.
     */
    String getChangeCommand() {
        return "ACTION_BXLABEL_CHANGE";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton)) {
            // Stored before notifying, so the listener already sees the new values in the label.
            store();
            listener.actionPerformed(new ActionEvent(this, 0, getChangeCommand()));
        } else if (e.getSource().equals(cancelButton)) {
            hideDialog();
        } else if (e.getSource().equals(colorButton)) {
            // The chooser returns null when dismissed, which keeps the previous colour.
            Color chosen = JColorChooser.showDialog(this, UIManager.getStrings().get(415), color);
            if (chosen != null) {
                color = chosen;
                colorButton.setBackground(color);
            }
        }
    }
}
