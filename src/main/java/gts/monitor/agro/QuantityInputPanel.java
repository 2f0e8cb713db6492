/*
 * Dialog panel asking for one non-negative decimal quantity, with a caption, the number field, a
 * unit label and OK/Cancel buttons on a GridBagLayout grid. askQuantity shows it over the main
 * frame and returns whatever showDialog returns. The buttons close it through hideDialog with
 * YES_COMMAND or NO_COMMAND. Callers read the entered number through getQuantityField.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class QuantityInputPanel extends GDialogPanel implements ActionListener {

    /**
     * The OK and Cancel buttons pass these strings to hideDialog when they close the dialog.
     */
    public static final String YES_COMMAND  = "ACTION_YES";
    public static final String NO_COMMAND  = "ACTION_NO";

    private GNumberFloatUnsignedField quantityField  = new GNumberFloatUnsignedField();
	private GButton okButton;
	private GButton cancelButton;
    
	public QuantityInputPanel(final double initialValue) {
		super(new GridBagLayout());
		quantityField.setPreferredSize(new Dimension(80, 0));
		quantityField.setText(initialValue);

	    // The panel listens to both buttons itself; actionPerformed tells them apart by event
	    // source, so the command string set here does not decide the outcome.
	    okButton  = GButton.newInstanceOK(this);
	    okButton.setActionCommand(YES_COMMAND);
	    cancelButton = GButton.newInstanceCancel(this);

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 0, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_START;
        // Row 0 places the caption in column 0 and the field in column 1.
        add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1911)) + ":", SwingConstants.RIGHT), gbc);
        gbc.gridx++;
        gbc.insets = new Insets(5, 5, 0, 5);
        add(quantityField, gbc);
        // the unit label shares the field's cell, shifted right past the field
        gbc.insets.left += quantityField.getPreferredSize().width + 2;
        add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(175))), gbc);
        gbc.gridx = 0;
        gbc.gridy ++;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.LINE_END;
        // Both buttons share one two-column cell in row 1, anchored to its end. OK's right inset
        // of 20 plus Cancel's width pushes it left of Cancel. For example, a 75-pixel Cancel gives
        // OK a right inset of 95, leaving a 10-pixel gap between the two buttons.
        gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
		add(okButton, gbc);
        gbc.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, gbc);
	}
	
	/**
	 * Disabling and enabling also cover both buttons, on top of what the base class handles.
	 */
	public void disableControls() {
		super.disableControls();
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
	
	public void enableControls() {
		super.enableControls();
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}
	
	public GNumberFloatUnsignedField getQuantityField() {
		return(quantityField);
	}
	
	/**
	 * Events from any other source are ignored and leave the dialog open.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (e.getSource().equals(okButton)) {
	    	hideDialog(YES_COMMAND);
	    } else if (e.getSource().equals(cancelButton)) {
	    	hideDialog(NO_COMMAND);
	    }
	}
	
	/**
	 * The dialog title reuses the same strings entry as the field's caption.
	 */
	public String askQuantity() {
		return(super.showDialog(UIManager.mainFrame, 
				UIManager.getImages().get("images/agro_16x16.png"), 
				UIManager.getStrings().get(Integer.valueOf(1911)), false, null));
	}
	
}
