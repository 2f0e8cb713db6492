/*
 * Dialog form for a zones profile: a name, an info text, a type chosen from typeNames, and a
 * security contact section shown only when type index 1 is selected. The constructor stores the
 * profile and the type names, then builds, lays out and fills the components in that order. OK
 * checks the name, applies the form to a copy of the profile and publishes the copy as the new
 * value of an ACTION_OK property change. Cancel publishes ACTION_CANCEL and hides the dialog.
 * SaveProfileThread calls disableControls, enableControls and hideDialog around its broker call.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

/**
 * ZoneEditPanel
 * 
 * 
 */
public class ZoneEditPanel extends GDialogPanel implements ActionListener {

	/**
	 * Profile being edited; actionPerformed never changes it, only a copy made on each OK.
	 */
	private gts.common.zones.ZonesProfile profile;
	/**
	 * Combo entries; the selected index is stored as the profile's type, so indexes 0 and 1 must
	 * match the type codes used in actionPerformed.
	 */
	private String[] typeNames;
	
	// editors
	protected GTextField 	nameField;
	protected GTextField 	infoField;
	protected GComboBox 	typeCombo;
	protected GButton 	okButton;
	protected GButton 	cancelButton;
	
	/**
	 * Holds the phone, email and info fields; hidden until the type combo selects index 1.
	 */
	private GComponent 	securityPanel;
	protected GTextField 	securityInfoField;
	protected GTextField 	securityPhone1Field;
	protected GTextField 	securityPhone2Field;
	protected GTextField	securityPhone3Field;
	protected GTextField 	securityEmailField;
	
	/**
	 * Constructor
	 */
	public ZoneEditPanel(gts.common.zones.ZonesProfile profile, String[] typeNames, PropertyChangeListener listener) {
		
		this.profile = profile;
		this.typeNames = typeNames;
		// profile and typeNames are assigned first because createComponents builds the combo from
		// typeNames and initializeComponents reads profile.
		super(new GridBagLayout(), false);
		
		createComponents();
		layoutComponents();
		initializeComponents();
		
		if(listener != null) addPropertyChangeListener(listener);
	}
	
	/**
	 * create components
	 */
	@Override
	protected void createComponents() {
		super.createComponents();
		nameField = new GTextField();
		nameField.setPreferredSize(new Dimension(300, 0));
		infoField = new GTextField();
		infoField.setPreferredSize(new Dimension(300, 0));
		
		typeCombo = new GComboBox(typeNames);
		typeCombo.addActionListener(this);
		
		securityPanel = new GComponent(new GridBagLayout());
		securityPanel.setBorder(new GTitledBorder(
				UIManager.getStrings().get(Integer.valueOf(779))));
		securityPanel.setVisible(false);
		
		securityInfoField = new GTextField();
		securityPhone1Field = new GTextField();
		securityPhone2Field = new GTextField();
		securityPhone3Field = new GTextField();
		securityEmailField = new GTextField();
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
	}
	
	/**
	 * layout components
	 */
	@Override
	protected void layoutComponents() {
		super.layoutComponents();
		
		// create constraints
		GridBagConstraints c = new GridBagConstraints();
		
		// Main rows all sit in column 0: labels at gridy 0, 2 and 4, and the name, info and type
		// editors at 1, 3 and 5.
		c.gridx = 0; 
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(90))+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		add(nameField, c);
		c.gridy++;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(370))+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		add(infoField, c);
		c.gridy++;
		c.insets = new Insets(0, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(73))+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		add(typeCombo, c);
		
		// the security panel gets its own constraints, the dialog's are resumed afterwards
		GridBagConstraints mainConstraints = c;
		c = new GridBagConstraints();
		c.gridx = 0; 
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		securityPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(115))+" 1:"), c);
		c.gridy++;
		// Inside the security panel, fields get weightx 1 and labels get 0, so only the fields
		// widen with the panel.
		c.weightx = 1;
		c.insets = new Insets(2, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		securityPanel.add(securityPhone1Field, c);
		c.gridy++;
		c.weightx = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		securityPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(115))+" 2:"), c);
		c.gridy++;
		c.weightx = 1;
		c.insets = new Insets(2, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		securityPanel.add(securityPhone2Field, c);
		c.gridy++;
		c.weightx = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		securityPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(115))+" 3:"), c);
		c.gridy++;
		c.weightx = 1;
		c.insets = new Insets(2, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		securityPanel.add(securityPhone3Field, c);
		c.gridy++;
		c.weightx = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		securityPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(694))+":"), c);
		c.gridy++;
		c.weightx = 1;
		c.insets = new Insets(2, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		securityPanel.add(securityEmailField, c);
		c.gridy++;
		c.weightx = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		securityPanel.add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(370))+":"), c);
		c.gridy++;
		c.weightx = 1;
		c.insets = new Insets(2, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		securityPanel.add(securityInfoField, c);
		
		// mainConstraints is the same object as the dialog's c, so gridy resumes at 5; the
		// security panel goes on row 6 and the buttons on row 7.
		c = mainConstraints;
		c.gridy++;
		c.weightx = 1;
		c.insets = new Insets(5, 5, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		add(securityPanel, c);
		
		// add buttons
		c.gridy++;
		c.gridheight = 1;
		c.gridwidth = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		// Both buttons share one cell anchored east; OK's right inset is 20 plus Cancel's width,
		// so OK sits left of Cancel. E.g. a Cancel 80 px wide gives OK a right inset of 100,
		// Cancel spans 10 to 90 px from the edge, and a 10 px gap remains between the buttons.
		c.insets = new Insets(10, 10, 10, 20+(int)cancelButton.getPreferredSize().getWidth());
		add(okButton, c); c.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, c);
	}
	
	/**
	 * initialize components
	 */
	@Override
	protected void initializeComponents() {
		super.initializeComponents();
				
		// A null profile, or one with id 0 or below, leaves every field empty, as for a new
		// profile.
		if(profile != null && profile.id > 0) {
			nameField.setText(profile.name);
			infoField.setText(profile.info);
			typeCombo.setSelectedIndex(profile.type);
			securityInfoField.setText(profile.securityInfo);
			securityPhone1Field.setText(profile.securityPhone1);
			securityPhone2Field.setText(profile.securityPhone2);
			securityPhone3Field.setText(profile.securityPhone3);
			securityEmailField.setText(profile.securityEmail);
		}	
	}
	
	/**
	 * disable controls
	 */
	@Override
	public void disableControls() {
		super.disableControls();
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
	
	/**
	 * enable controls
	 */
	@Override
	public void enableControls() {
		super.enableControls();
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}
	
	/**
	 * action listener
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource().equals(okButton)) {
			
			gts.common.zones.ZonesProfile edited = this.profile.copyProfile();
			// A null copy or a blank name shows an error dialog and fires nothing, so the dialog
			// stays open for correction.
			if(edited == null || nameField.getText().trim().isEmpty()) {
				GOptionPane.showDialogErrorOK(
						UIManager.mainFrame, 
						UIManager.getStrings().get(564));
				return; 
			}
			
			// Name and info are trimmed; the security fields below are stored as typed.
			edited.name = nameField.getText().trim();
			edited.info = infoField.getText().trim();
			edited.type = (byte)typeCombo.getSelectedIndex();
			
			// Type 0 blanks every security field so contacts from an earlier type 1 are not kept;
			// any other index except 1 keeps the values copied from the profile.
			switch(edited.type) {
			case 0:
				edited.securityInfo = "";
				edited.securityPhone1 = "";
				edited.securityPhone2 = "";
				edited.securityPhone3 = "";
				edited.securityEmail = "";
				break;
			case 1:
				edited.securityInfo = securityInfoField.getText();
				edited.securityPhone1 = securityPhone1Field.getText();
				edited.securityPhone2 = securityPhone2Field.getText();
				edited.securityPhone3 = securityPhone3Field.getText();
				edited.securityEmail = securityEmailField.getText();
				break;
			}
			
			// OK does not hide the dialog; in SaveProfileThread the dialog is hidden only after a
			// reply of type 1.
			firePropertyChange("ACTION_OK", null, edited);			
		} else if(evt.getSource().equals(cancelButton)) {
			firePropertyChange("ACTION_CANCEL", null, null);
			
			hideDialog();
		} else if(evt.getSource().equals(typeCombo)) {
			// Index 0 hides the security section and index 1 shows it; other indexes leave its
			// visibility as it was.
			switch(typeCombo.getSelectedIndex()) {
			case 0:
				securityPanel.setVisible(false);
				break;
			case 1:
				securityPanel.setVisible(true);
				break;
			}
		}
	}
}
