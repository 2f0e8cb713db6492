/*
 * Dialog for editing an entry: a top combo box, then a tabbed pane whose three tabs each hold one
 * text field and three editable combo boxes, then OK and Cancel buttons. The constructor creates,
 * lays out and initializes the widgets in that order, and layout needs every widget to exist
 * already. OK and Cancel clicks are passed to the dialog's helper, and open shows the dialog with
 * the stored title. Tab titles are '::'-separated parts of string 841, which must split into at
 * least three parts.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UserEditDialog extends GDialogPanel implements
    ActionListener {

    /**
     * Used only by open, as the window title.
     */
    private String title;

    /**
     * Sits above the tabs under the label from string 106; createComponents sets no editable or
     * focusable flag on it, unlike the tab combos.
     */
    protected GComboBox topCombo;
    /**
     * Holds three panels, added as the alias tab first, the name tab second and the code tab
     * third.
     */
    private GTabbedPane tabbedPane;

    /**
     * Each text field sits on its own tab: nameField on the part [0] tab, aliasField on the part
     * [1] tab and codeField on the part [2] tab.
     */
    protected GTextField nameField;
    protected GTextField aliasField;
    protected GTextField codeField;

    /**
     * Naming is tab, then slot: tabOne, tabTwo and tabThree mean the panels holding the name,
     * alias and code field, and the trailing 1 marks the combo under the label from string 1134.
     */
    protected GComboBox tabOneCombo1;
    protected GComboBox tabTwoCombo1;
    protected GComboBox tabThreeCombo1;

    /**
     * The second combo of each tab, placed under the label from string 1135.
     */
    protected GComboBox tabOneCombo2;
    protected GComboBox tabTwoCombo2;
    protected GComboBox tabThreeCombo2;

    /**
     * The third combo of each tab, under the label from string 1136; it is the last row of its
     * panel.
     */
    protected GComboBox tabOneCombo3;
    protected GComboBox tabTwoCombo3;
    protected GComboBox tabThreeCombo3;

    protected GButton okButton;
    protected GButton cancelButton;

    public UserEditDialog(String title, GDialogPanelHelper helper) {
        this.title = title;
        // createComponents must come first because layoutComponents adds every field and reads
        // cancelButton's preferred width.
        super(new GridBagLayout(), false, helper);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        // The pane is created empty; layoutComponents builds its three panels and adds them as
        // tabs.
        topCombo = new GComboBox();
        tabbedPane = new GTabbedPane();

        nameField = new GTextField();
        // Each field gets a preferred width of 300, and layout also stretches the field
        // horizontally with weightx 1.
        nameField.setPreferredSize(new Dimension(300, 0));
        aliasField = new GTextField();
        aliasField.setPreferredSize(new Dimension(300, 0));
        codeField = new GTextField();
        codeField.setPreferredSize(new Dimension(300, 0));

        tabOneCombo1 = new GComboBox();
        // All nine tab combos are made focusable and editable, so a value can be typed as well as
        // picked; the same two calls repeat for each combo.
        tabOneCombo1.setFocusable(true);
        tabOneCombo1.setEditable(true);
        tabTwoCombo1 = new GComboBox();
        tabTwoCombo1.setFocusable(true);
        tabTwoCombo1.setEditable(true);
        tabThreeCombo1 = new GComboBox();
        tabThreeCombo1.setFocusable(true);
        tabThreeCombo1.setEditable(true);

        tabOneCombo2 = new GComboBox();
        tabOneCombo2.setFocusable(true);
        tabOneCombo2.setEditable(true);
        tabTwoCombo2 = new GComboBox();
        tabTwoCombo2.setFocusable(true);
        tabTwoCombo2.setEditable(true);
        tabThreeCombo2 = new GComboBox();
        tabThreeCombo2.setFocusable(true);
        tabThreeCombo2.setEditable(true);

        tabOneCombo3 = new GComboBox();
        tabOneCombo3.setFocusable(true);
        tabOneCombo3.setEditable(true);
        tabTwoCombo3 = new GComboBox();
        tabTwoCombo3.setFocusable(true);
        tabTwoCombo3.setEditable(true);
        tabThreeCombo3 = new GComboBox();
        tabThreeCombo3.setFocusable(true);
        tabThreeCombo3.setEditable(true);

        // The dialog is passed to both factory methods, and actionPerformed tells the buttons
        // apart by comparing the event source to these fields.
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        // The main grid is one column: the top label, the top combo, the tabbed pane, then a
        // shared button row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;

        add(GLabel.newInstance(UIManager.getStrings().get(106)
            + ":"), gridBagConstraints);

        // Horizontal fill makes the top combo span the width of the column.
        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);

        add(topCombo, gridBagConstraints);

        // Each tab panel has its own GridBagLayout and constraints, and builds eight rows: a label
        // from string 90 with its text field, then labels 1134, 1135 and 1136, each above one
        // combo.
        GComponent panel1 = new GComponent(new GridBagLayout());
        GridBagConstraints panel1Constraints = new GridBagConstraints();
        panel1Constraints.gridx = 0;
        panel1Constraints.gridy = 0;
        panel1Constraints.insets = new Insets(5, 5, 0, 5);
        panel1Constraints.fill = GridBagConstraints.NONE;
        panel1Constraints.anchor = GridBagConstraints.LINE_START;

        panel1.add(
            GLabel.newInstance(UIManager.getStrings().get(90)
                + ":"), panel1Constraints);

        // Only the text field gets horizontal fill and weightx 1. The next block resets both to
        // NONE and 0, and the combo blocks change only insets, so the combos keep their preferred
        // width instead of stretching.
        panel1Constraints.gridy++;
        panel1Constraints.fill = GridBagConstraints.HORIZONTAL;
        panel1Constraints.weightx = 1.0;
        panel1Constraints.insets = new Insets(2, 5, 0, 5);

        panel1.add(nameField, panel1Constraints);

        panel1Constraints.gridy++;
        panel1Constraints.fill = GridBagConstraints.NONE;
        panel1Constraints.weightx = 0.0;
        panel1Constraints.insets = new Insets(5, 5, 0, 5);

        panel1.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1134)
                + ":"), panel1Constraints);

        panel1Constraints.gridy++;
        // Each combo sits 2 pixels under its label, while labels have a 5-pixel gap above them,
        // the same spacing the text field uses.
        panel1Constraints.insets = new Insets(2, 5, 0, 5);

        panel1.add(tabOneCombo1, panel1Constraints);

        panel1Constraints.gridy++;
        panel1Constraints.insets = new Insets(5, 5, 0, 5);

        panel1.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1135)
                + ":"), panel1Constraints);

        panel1Constraints.gridy++;
        panel1Constraints.insets = new Insets(2, 5, 0, 5);

        panel1.add(tabOneCombo2, panel1Constraints);

        panel1Constraints.gridy++;
        panel1Constraints.weightx = 0;
        panel1Constraints.insets = new Insets(5, 5, 0, 5);

        panel1.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1136)
                + ":"), panel1Constraints);

        panel1Constraints.gridy++;
        // The last combo also gets a 5-pixel bottom inset, which leaves a margin before the edge
        // of the tab.
        panel1Constraints.insets = new Insets(2, 5, 5, 5);

        panel1.add(tabOneCombo3, panel1Constraints);

        // Same structure as panel1, built for the alias field and the tabTwo combos.
        GComponent panel2 = new GComponent(new GridBagLayout());
        GridBagConstraints panel2Constraints = new GridBagConstraints();
        panel2Constraints.gridx = 0;
        panel2Constraints.gridy = 0;
        panel2Constraints.insets = new Insets(5, 5, 0, 5);
        panel2Constraints.fill = GridBagConstraints.NONE;
        panel2Constraints.anchor = GridBagConstraints.LINE_START;

        panel2.add(
            GLabel.newInstance(UIManager.getStrings().get(90)
                + ":"), panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.fill = GridBagConstraints.HORIZONTAL;
        panel2Constraints.weightx = 1.0;
        panel2Constraints.insets = new Insets(2, 5, 0, 5);

        panel2.add(aliasField, panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.fill = GridBagConstraints.NONE;
        panel2Constraints.weightx = 0.0;
        panel2Constraints.insets = new Insets(5, 5, 0, 5);

        panel2.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1134)
                + ":"), panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.insets = new Insets(2, 5, 0, 5);

        panel2.add(tabTwoCombo1, panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.insets = new Insets(5, 5, 0, 5);

        panel2.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1135)
                + ":"), panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.insets = new Insets(2, 5, 0, 5);

        panel2.add(tabTwoCombo2, panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.insets = new Insets(5, 5, 0, 5);

        panel2.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1136)
                + ":"), panel2Constraints);

        panel2Constraints.gridy++;
        panel2Constraints.insets = new Insets(2, 5, 5, 5);

        panel2.add(tabTwoCombo3, panel2Constraints);

        // Same structure again, built for the code field and the tabThree combos.
        GComponent panel3 = new GComponent(new GridBagLayout());
        GridBagConstraints panel3Constraints = new GridBagConstraints();
        panel3Constraints.gridx = 0;
        panel3Constraints.gridy = 0;
        panel3Constraints.insets = new Insets(5, 5, 0, 5);
        panel3Constraints.fill = GridBagConstraints.NONE;
        panel3Constraints.anchor = GridBagConstraints.LINE_START;

        panel3.add(
            GLabel.newInstance(UIManager.getStrings().get(90)
                + ":"), panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.fill = GridBagConstraints.HORIZONTAL;
        panel3Constraints.weightx = 1.0;
        panel3Constraints.insets = new Insets(2, 5, 0, 5);

        panel3.add(codeField, panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.fill = GridBagConstraints.NONE;
        panel3Constraints.weightx = 0.0;
        panel3Constraints.insets = new Insets(5, 5, 0, 5);

        panel3.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1134)
                + ":"), panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.insets = new Insets(2, 5, 0, 5);

        panel3.add(tabThreeCombo1, panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.insets = new Insets(5, 5, 0, 5);

        panel3.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1135)
                + ":"), panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.insets = new Insets(2, 5, 0, 5);

        panel3.add(tabThreeCombo2, panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.insets = new Insets(5, 5, 0, 5);

        panel3.add(
            GLabel.newInstance(UIManager.getStrings()
                .get(1136)
                + ":"), panel3Constraints);

        panel3Constraints.gridy++;
        panel3Constraints.insets = new Insets(2, 5, 5, 5);

        panel3.add(tabThreeCombo3, panel3Constraints);

        // Tabs are added in the order alias, name, code, titled by parts [1], [0] and [2] of
        // string 841; this matches the labels in BasicEditDialog, so moving a tab means moving its
        // title index with its panel.
        tabbedPane.add(UIManager.getStrings().get(841)
            .split("::")[1], panel2);
        tabbedPane.add(UIManager.getStrings().get(841)
            .split("::")[0], panel1);
        tabbedPane.add(UIManager.getStrings().get(841)
            .split("::")[2], panel3);

        // The tabbed pane takes the row under the top combo and stretches across it.
        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);

        add(tabbedPane, gridBagConstraints);

        gridBagConstraints.gridy++;
        // Both buttons share this last cell, anchored at the line end.
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // OK's right inset is Cancel's preferred width plus 20: for a 75-pixel Cancel, OK ends 95
        // pixels from the edge, while Cancel with inset 10 spans 10 to 85, leaving 10 pixels
        // between them.
        gridBagConstraints.insets = new Insets(10, 10, 10, 20
            + (int) cancelButton.getPreferredSize().getWidth());

        add(okButton, gridBagConstraints);
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);

        add(cancelButton, gridBagConstraints);
    }

    public String open() {
        // Shows the dialog over UIManager's main frame with a fixed icon and the stored title, and
        // returns showDialog's result as it is.
        return super
            .showDialog(UIManager.mainFrame, UIManager
                .getImages().get("images/144_.png"), title, false, null);
    }

    @Override
    public void disableControls() {
        // After the superclass step, OK and Cancel are switched off too; enableControls switches
        // them back on.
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
    public void actionPerformed(ActionEvent event) {
        // Nothing happens without a helper; Cancel maps to actionCancel, OK maps to actionOK, and
        // other sources are ignored.
        if (event.getSource().equals(cancelButton) && helper != null) {
            helper.actionCancel();
        } else if (event.getSource().equals(okButton) && helper != null) {
            helper.actionOK();
        }
    }
}
