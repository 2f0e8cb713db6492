/*
 * Builds a small dialog form that edits one TariffPriceModel: which device protocol it applies to
 * and its price. The constructor fills a combo with one item per protocol in array order, selects
 * the model's protocol id and shows its price. On OK, actionPerformed maps the selected combo
 * index back into the same protocols array and copies the id and price into the model. It then
 * sends an ACTION_TARIFF_PRICE_CHANGE event with this panel as source; Cancel only hides the
 * dialog.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceProtocol;
import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.UIManager;
import gts.common.tariff.TariffPriceModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class TariffPricePanel extends GDialogPanel implements ActionListener {
    /**
     * Kept so the selected combo index can be turned back into a protocol id; item i of
     * protocolBox is built from protocols[i].
     */
    private BDeviceProtocol[] protocols;
    private TariffPriceModel tariffPrice;
    private ActionListener listener;
    
    private GComboBox protocolBox;
    private GNumberFloatUnsignedField priceField;
    private GButton okButton;
    private GButton cancelButton;
    
    public static final String ACTION_TARIFF_PRICE_CHANGE_COMMAND = "ACTION_TARIFFPRICE_CHANGE";
    
    public TariffPricePanel(BDeviceProtocol[] protocols, TariffPriceModel tariffPrice, ActionListener listener){
        
        this.tariffPrice = tariffPrice;
        this.listener = listener;
        this.protocols = protocols;
        super(new GridBagLayout());
        
        protocolBox = new GComboBox();
        // With a null or empty array the combo is left without items.
        if (protocols != null && protocols.length > 0){
            GComboBoxItem[] items = new GComboBoxItem[protocols.length];
            for (int i = 0; i < protocols.length; i++){
                BDeviceProtocol protocol = protocols[i];
                items[i] = new GComboBoxItem(protocol.id, protocol.name);
            }
            protocolBox.setObjects(items);
        }
        priceField = new GNumberFloatUnsignedField();
        priceField.setPreferredSize(new Dimension(50, 0));
        okButton = GButton.newInstanceOK(this);
        cancelButton = GButton.newInstanceCancel(this);
        
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        
        c.gridx = 0; c.gridy = 0; c.insets = new Insets(5, 5, 0, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(93)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 0, 5);
        add(protocolBox, c); c.gridx = 0; c.gridy++; c.insets = new Insets(5, 5, 5, 0);
        add(GLabel.newInstance(UIManager.getStrings().get(866)+":", SwingConstants.RIGHT), c); c.gridx++; c.insets = new Insets(5, 5, 5, 5); c.anchor = GridBagConstraints.LINE_START; c.fill = GridBagConstraints.NONE;
        add(priceField, c);
        
        // Same OK/Cancel placement as in TariffPanel: both share one right-anchored cell, and OK's
        // right inset clears Cancel's width plus 20 pixels.
        c.gridy++; c.gridwidth = 2; c.fill = GridBagConstraints.NONE; c.anchor = GridBagConstraints.LINE_END;
        c.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
        add(okButton, c); c.insets = new Insets(10, 10, 10, 10);
        add(cancelButton, c);
        
        // Selection is by protocol id, the value each GComboBoxItem was built with alongside the
        // protocol name.
        protocolBox.setSelectedComboBoxItem(tariffPrice.protocolId);
        // The price is shown through UIManager.plainTwoDecimalFormat, while OK reads it back with
        // Double.parseDouble.
        priceField.setText(UIManager.plainTwoDecimalFormat.format(tariffPrice.price));
    }
    
    @Override
    public void disableControls() {
        // OK and Cancel are disabled along with whatever the base class disables, until
        // enableControls turns them back on.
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
        if (e.getSource().equals(okButton)){
            // Relies on the index alignment built in the constructor. An unparsable price keeps
            // the previous value, and no check runs before the listener is notified.
            tariffPrice.protocolId = protocols[protocolBox.getSelectedIndex()].id;
            try {
                tariffPrice.price = Double.parseDouble(priceField.getText());
            } catch (NumberFormatException ex) {}
            listener.actionPerformed(new ActionEvent(this, 0, ACTION_TARIFF_PRICE_CHANGE_COMMAND));
        }
        else if (e.getSource().equals(cancelButton))
            hideDialog();
    }

    public TariffPriceModel getTariffPrice() {
        return tariffPrice;
    }
    
    public GButton getOkButton() {
        return okButton;
    }
    
    public GButton getCancelButton() {
        return cancelButton;
    }
}
