/*
 * Builds a dialog form for creating or editing a TariffModel, and writes the form back into that
 * same model when OK is pressed. The constructor lays out labelled controls in a two-column
 * GridBagLayout. It then fills them from the model when its id is positive, or otherwise with
 * default message texts in three languages. On OK, actionPerformed copies every widget into the
 * model and checks the name and start setting. Only then does it send the listener an
 * ACTION_TARIFF_CHANGE event whose source is this panel, and the listener can read the edited
 * model back through getTariff.
 */
package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GTextArea;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;
import gts.common.tariff.TariffModel;
import gts.common.catalog2.DateTimeCombo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class TariffPanel extends GDialogPanel implements ActionListener {
    /**
     * The model being edited: the constructor reads from it and actionPerformed writes into it in
     * place, so the caller's own object ends up holding the edits.
     */
    private TariffModel tariff;
    /**
     * Receives the change event only after OK passes both checks; it is never told about Cancel.
     */
    private ActionListener listener;
    
    /**
     * This is the only choice offered by currencyBox, so a stored currency other than this one has
     * no matching item in the list when the constructor tries to select it.
     */
    private final String[] currencies = {"UAH"};
    
    private GTextField nameField;
    private GComboBox currencyBox;
    private GNumberFloatUnsignedField simPriceField;
    private GCounter paymentIntervalCounter;
    private GDateTimeComboBox startDateBox;
    private GTabbedPane disableDevicesTabs;
    private GTextArea disableDevicesRuArea;
    private GTextArea disableDevicesUaArea;
    private GTextArea disableDevicesEnArea;
    private GTabbedPane paymentDevicesTabs;
    private GTextArea paymentDevicesRuArea;
    private GTextArea paymentDevicesUaArea;
    private GTextArea paymentDevicesEnArea;
    private GCounter paymentDaysCounter;
    private GTabbedPane testIntervalTabs;
    private GTextArea testIntervalRuArea;
    private GTextArea testIntervalUaArea;
    private GTextArea testIntervalEnArea;
    private GCounter testIntervalCounter;
    private GButton okButton;
    private GButton cancelButton;
    
    /**
     * Command string of the event sent to listener; because the event's source is this panel, the
     * listener can call getTariff on it.
     */
    public static final String ACTION_TARIFF_CHANGE_COMMAND = "ACTION_TARIFF_CHANGE";
    
    public TariffPanel(TariffModel tariff, ActionListener listener){
        
        this.tariff = tariff;
        this.listener = listener;
        super(new GridBagLayout());
        
        nameField = new GTextField();
        nameField.setPreferredSize(new Dimension(500, 0));
        currencyBox = new GComboBox(currencies);
        simPriceField = new GNumberFloatUnsignedField();
        simPriceField.setPreferredSize(new Dimension(40, 0));
        paymentIntervalCounter = new GCounter(5, 90, 5);
        paymentIntervalCounter.setPreferredSize(new Dimension(40, 0));
        // The selected item of this combo is later cast to GDateTimeComboBoxItem in
        // actionPerformed to read the chosen date.
        startDateBox = new DateTimeCombo(false, true);
        disableDevicesRuArea = new GTextArea(4, 1);
        disableDevicesUaArea = new GTextArea(4, 1);
        disableDevicesEnArea = new GTextArea(4, 1);
        paymentDevicesRuArea = new GTextArea(4, 1);
        paymentDevicesUaArea = new GTextArea(4, 1);
        paymentDevicesEnArea = new GTextArea(4, 1);
        paymentDaysCounter = new GCounter(1, 30, 5);
        paymentDaysCounter.setPreferredSize(new Dimension(40,0));
        testIntervalRuArea = new GTextArea(4, 1);
        testIntervalUaArea = new GTextArea(4, 1);
        testIntervalEnArea = new GTextArea(4, 1);
        testIntervalCounter = new GCounter(1, 30, 3);
        testIntervalCounter.setPreferredSize(new Dimension(40,0));
        
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        
        setLayout(new GridBagLayout());
        // Every row puts a right-aligned label in column 0 and its control in column 1; one
        // constraints object is reused throughout, so anchor, fill and insets are reset explicitly
        // whenever a row needs different ones.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        
        // localized strings may hold several parts separated by "::"
        c.gridx = 0; c.gridy = 0; c.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(90)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5);
        add(nameField, c); c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0);
        // Short controls such as the currency box and counters use LINE_START with no fill, so
        // they keep their preferred width instead of stretching to the 500-pixel width of the name
        // column.
        add(GLabel.newInstance(UIManager.getStrings().get(865)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        add(currencyBox, c); c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.BOTH;
        add(GLabel.newInstance(UIManager.getStrings().get(874)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        add(simPriceField, c); c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.BOTH;
        add(GLabel.newInstance(UIManager.getStrings().get(878).split("::")[0]+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        // The unit label that follows goes into the same cell as the counter, since gridx is not
        // advanced; its left inset is pushed past the counter, e.g. 5 + 40 + 2 = 47 pixels with
        // the 40-pixel width set above, so the text sits just right of the counter instead of on
        // top of it.
        add(paymentIntervalCounter, c); c.insets = new Insets(5, 5 + paymentIntervalCounter.getPreferredSize().width + 2, 5, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(877).split("::")[1], SwingConstants.RIGHT), c); c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.BOTH;
        add(GLabel.newInstance(UIManager.getStrings().get(850)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        add(startDateBox, c);
        
        // Each message has one text area per language shown as tabs; entry 841 splits on "::" into
        // three titles, and the UA area is added first with part 1, then RU with part 0, then EN
        // with part 2, so UA is the first tab.
        disableDevicesTabs = new GTabbedPane();
        disableDevicesTabs.add(UIManager.getStrings().get(841).split("::")[1], new GScrollPane(disableDevicesUaArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        disableDevicesTabs.add(UIManager.getStrings().get(841).split("::")[0], new GScrollPane(disableDevicesRuArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        disableDevicesTabs.add(UIManager.getStrings().get(841).split("::")[2], new GScrollPane(disableDevicesEnArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        // The label of a multi-line block is anchored FIRST_LINE_END with no fill so it lines up
        // with the top of the tabbed pane rather than its vertical centre.
        c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.FIRST_LINE_END; c.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(875)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.BOTH;
        add(disableDevicesTabs, c);
        
        // Same three-language tab layout as the disable-devices block, in the same UA, RU, EN
        // order.
        paymentDevicesTabs = new GTabbedPane();
        paymentDevicesTabs.add(UIManager.getStrings().get(841).split("::")[1], new GScrollPane(paymentDevicesUaArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        paymentDevicesTabs.add(UIManager.getStrings().get(841).split("::")[0], new GScrollPane(paymentDevicesRuArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        paymentDevicesTabs.add(UIManager.getStrings().get(841).split("::")[2], new GScrollPane(paymentDevicesEnArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.FIRST_LINE_END; c.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(876)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.BOTH;
        add(paymentDevicesTabs, c);
        c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(877).split("::")[0]+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        // Same same-cell trick as the payment interval row: the second "::" part of entry 877 is
        // placed 47 pixels in, just after the 40-pixel counter.
        add(paymentDaysCounter, c); c.insets = new Insets(5, 5 + paymentDaysCounter.getPreferredSize().width + 2, 5, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(877).split("::")[1], SwingConstants.RIGHT), c);
        
        // Test-interval messages use the same tab layout and language order as the two blocks
        // above.
        testIntervalTabs = new GTabbedPane();
        testIntervalTabs.add(UIManager.getStrings().get(841).split("::")[1], new GScrollPane(testIntervalUaArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        testIntervalTabs.add(UIManager.getStrings().get(841).split("::")[0], new GScrollPane(testIntervalRuArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        testIntervalTabs.add(UIManager.getStrings().get(841).split("::")[2], new GScrollPane(testIntervalEnArea, GScrollPane.VERTICAL_SCROLLBAR_ALWAYS, GScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS).applyViewStyle());
        c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 0, 0); c.anchor = GridBagConstraints.FIRST_LINE_END; c.fill = GridBagConstraints.NONE;
        add(GLabel.newInstance(UIManager.getStrings().get(1539)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5); c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.BOTH;
        add(testIntervalTabs, c);
        // Bottom inset 5 on this last field row leaves space above the button row.
        c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 5, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(1541).split("::")[0]+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 5, 0); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        // The offset is taken from paymentDaysCounter's width; both counters are given the same
        // 40-pixel preferred width, so the unit label lands in the same place.
        add(testIntervalCounter, c); c.insets = new Insets(5, 5 + paymentDaysCounter.getPreferredSize().width + 2, 5, 5);
        add(GLabel.newInstance(UIManager.getStrings().get(1541).split("::")[1], SwingConstants.RIGHT), c);
        
        // OK and Cancel share one cell spanning both columns, anchored at its right end; OK's
        // right inset is 20 plus Cancel's width, so with Cancel 80 pixels wide OK ends 100 pixels
        // from the edge while Cancel ends at 10, leaving a 10-pixel gap.
        c.gridy++; c.gridwidth = 2; c.fill = GridBagConstraints.NONE; c.anchor = GridBagConstraints.LINE_END;
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c); c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);
        
        // A positive id marks a stored tariff whose values are loaded into the widgets; otherwise
        // only the message areas get defaults, and name, price, counters and start date keep their
        // widget defaults.
        if (tariff.id > 0){
            nameField.setText(tariff.name);
            currencyBox.setSelectedItem(tariff.currency);
            simPriceField.setText(tariff.simSupportPrice);
            paymentIntervalCounter.setValue(tariff.paymentInterval);
            // A missing start date leaves the combo's own initial selection in place.
            if (tariff.getStartDate() != null)
                startDateBox.setSelectedItem(tariff.getStartDate());
            disableDevicesRuArea.setText(tariff.msgDisableDevicesRU);
            disableDevicesUaArea.setText(tariff.msgDisableDevicesUA);
            disableDevicesEnArea.setText(tariff.msgDisableDevicesEN);
            paymentDevicesRuArea.setText(tariff.msgPaymentDevicesRU);
            paymentDevicesUaArea.setText(tariff.msgPaymentDevicesUA);
            paymentDevicesEnArea.setText(tariff.msgPaymentDevicesEN);
            paymentDaysCounter.setValue(tariff.msgPaymentDevicesDays);
            testIntervalRuArea.setText(tariff.msgTestIntervalRU);
            testIntervalUaArea.setText(tariff.msgTestIntervalUA);
            testIntervalEnArea.setText(tariff.msgTestIntervalEN);
            testIntervalCounter.setValue(tariff.testInterval);
        }
        else {
            // new tariff: default message texts per language (0 - RU, 1 - UA, 2 - EN)
            disableDevicesRuArea.setText(UIManager.getStrings(0).get(863));
            // Each area takes its default from its own language's string table, not the current UI
            // language, using entries 863, 864 and 1542 for the three messages.
            disableDevicesUaArea.setText(UIManager.getStrings(1).get(863));
            disableDevicesEnArea.setText(UIManager.getStrings(2).get(863));
            paymentDevicesRuArea.setText(UIManager.getStrings(0).get(864));
            paymentDevicesUaArea.setText(UIManager.getStrings(1).get(864));
            paymentDevicesEnArea.setText(UIManager.getStrings(2).get(864));
            testIntervalRuArea.setText(UIManager.getStrings(0).get(1542));
            testIntervalUaArea.setText(UIManager.getStrings(1).get(1542));
            testIntervalEnArea.setText(UIManager.getStrings(2).get(1542));
        }
    }
    
    @Override
    public void disableControls() {
        // The base class handles its own controls; OK and Cancel are switched off here as well,
        // and come back only through enableControls.
        super.disableControls();
        
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    @Override
    public void enableControls() {
        // Mirrors disableControls, re-enabling OK and Cancel after the base class restores its
        // controls.
        super.enableControls();
        
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // OK copies every widget into the model first and checks afterwards, so a rejected OK
        // still leaves the edited values in the model; this method does not call hideDialog on OK,
        // and Cancel hides the dialog without writing anything.
        if (e.getSource().equals(okButton)){
            tariff.name = nameField.getText();
            tariff.currency = String.valueOf(currencyBox.getSelectedItem());
            // Text that does not parse as a double, such as an empty field, leaves simSupportPrice
            // at its previous value instead of aborting the save.
            try {
                tariff.simSupportPrice = Double.parseDouble(simPriceField.getText());
            } catch (NumberFormatException ex) {}
            tariff.paymentInterval = paymentIntervalCounter.getValue();
            // The start date becomes null when nothing is selected or when the selected item
            // carries no date.
            tariff.setStartDate((startDateBox.getSelectedItem() == null || ((GDateTimeComboBoxItem)startDateBox.getSelectedItem()).getDate() == null) 
                    ? null : ((GDateTimeComboBoxItem)startDateBox.getSelectedItem()).getDate());
            tariff.msgDisableDevicesRU = disableDevicesRuArea.getText();
            tariff.msgDisableDevicesUA = disableDevicesUaArea.getText();
            tariff.msgDisableDevicesEN = disableDevicesEnArea.getText();
            tariff.msgPaymentDevicesRU = paymentDevicesRuArea.getText();
            tariff.msgPaymentDevicesUA = paymentDevicesUaArea.getText();
            tariff.msgPaymentDevicesEN = paymentDevicesEnArea.getText();
            tariff.msgPaymentDevicesDays = paymentDaysCounter.getValue();
            tariff.msgTestIntervalRU = testIntervalRuArea.getText();
            tariff.msgTestIntervalUA = testIntervalUaArea.getText();
            tariff.msgTestIntervalEN = testIntervalEnArea.getText();
            tariff.testInterval = testIntervalCounter.getValue();
            
            // The name is trimmed before the check, so a name of only spaces is rejected. Format
            // string 107 is filled with the label of the failing field, 90 for the name or 850 for
            // the start date. The start check reads the model's startWith field and rejects zero.
            // The listener is called only when both checks pass.
            if (tariff.name.trim().isEmpty())
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(107), UIManager.getStrings().get(90)));
            else if (tariff.startWith == 0)
                GOptionPane.showDialogErrorOK(UIManager.mainFrame, String.format(UIManager.getStrings().get(107), UIManager.getStrings().get(850)));
            else
                listener.actionPerformed(new ActionEvent(this, 0, ACTION_TARIFF_CHANGE_COMMAND));
        }
        else if (e.getSource().equals(cancelButton))
            hideDialog();
    }

    /**
     * Returns the same instance given to the constructor, carrying whatever the last OK copied
     * into it.
     */
    public TariffModel getTariff() {
        return tariff;
    }
    
    public GButton getOkButton() {
        return okButton;
    }
    
    public GButton getCancelButton() {
        return cancelButton;
    }
}
