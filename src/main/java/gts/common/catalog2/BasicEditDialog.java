/*
 * Dialog with three labelled text fields (alias, name and code, top to bottom) and OK and Cancel
 * buttons. The constructor creates the widgets, lays them out in a one-column GridBagLayout and
 * then initializes them. OK and Cancel clicks are passed on to the dialog's helper, and open shows
 * the dialog with the stored title. Each label joins string 90 with one '::'-separated part of
 * string 841, so that string must split into at least three parts or layout throws an index
 * exception.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GLabel;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BasicEditDialog extends GDialogPanel implements
    ActionListener {

    /**
     * Used only by open, which passes it to showDialog as the window title.
     */
    private String title;
    protected GTextField nameField;
    protected GTextField aliasField;
    protected GTextField codeField;
    protected GButton okButton;
    protected GButton cancelButton;

    public BasicEditDialog(String title, GDialogPanelHelper helper) {
        this.title = title;
        // createComponents must run before layoutComponents, which adds every field and reads
        // cancelButton's preferred width; on a null button that read would throw.
        super(new GridBagLayout(), false, helper);
        createComponents();
        layoutComponents();
        initializeComponents();
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        nameField = new GTextField();
        // Sets a preferred width of 300; layout also stretches each field across the column with
        // horizontal fill and weightx 1.
        nameField.setPreferredSize(new Dimension(300, 0));
        aliasField = new GTextField();
        aliasField.setPreferredSize(new Dimension(300, 0));
        codeField = new GTextField();
        codeField.setPreferredSize(new Dimension(300, 0));

        // The dialog is passed to both factory methods, and actionPerformed tells the buttons
        // apart by comparing the event source to these two fields.
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        // One constraints object is reused for every row: each block bumps gridy and resets fill,
        // weightx and insets, so labels keep their natural size with a 5-pixel gap above them,
        // while fields sit 2 pixels below their label and stretch.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;

        // Part [1] of string 841 labels the alias field, part [0] the name field and part [2] the
        // code field; UserEditDialog pairs its tab titles with the same fields.
        add(GLabel.newInstance(UIManager.getStrings().get(90)
            + " ("
            + UIManager.getStrings().get(841).split("::")[1]
            + ")" + ":"), gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);

        add(aliasField, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);

        add(GLabel.newInstance(UIManager.getStrings().get(90)
            + " ("
            + UIManager.getStrings().get(841).split("::")[0]
            + ")" + ":"), gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);

        add(nameField, gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);

        add(GLabel.newInstance(UIManager.getStrings().get(90)
            + " ("
            + UIManager.getStrings().get(841).split("::")[2]
            + ")" + ":"), gridBagConstraints);

        gridBagConstraints.gridy++;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 0, 5);

        add(codeField, gridBagConstraints);

        gridBagConstraints.gridy++;
        // Both buttons go into the same bottom cell, anchored at the line end, and are kept apart
        // only by their right insets.
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // OK's right inset reserves Cancel's width plus 20: with an 80-pixel Cancel, OK ends 100
        // pixels from the edge, while Cancel with inset 10 spans 10 to 90, leaving a 10-pixel gap.
        gridBagConstraints.insets = new Insets(10, 10, 10, 20
            + (int) cancelButton.getPreferredSize().getWidth());

        add(okButton, gridBagConstraints);
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);

        add(cancelButton, gridBagConstraints);
    }

    public String open() {
        // Shows the dialog over UIManager's main frame with a fixed icon and the stored title, and
        // returns showDialog's result unchanged.
        return super.showDialog(UIManager.mainFrame,
            UIManager.getImages().get("images/144_.png"),
            title, false, null);
    }

    @Override
    public void disableControls() {
        // After the superclass step, OK and Cancel are switched off as well; enableControls
        // switches them back on.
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
        // Clicks are ignored when the dialog has no helper; otherwise Cancel goes to actionCancel
        // and OK to actionOK.
        if (event.getSource().equals(cancelButton) && helper != null) {
            helper.actionCancel();
        } else if (event.getSource().equals(okButton) && helper != null) {
            helper.actionOK();
        }
    }
}
