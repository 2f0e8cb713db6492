/*
 * Edits the name of one catalog record in a small dialog with a label, a text field and OK and
 * Cancel buttons. The field is prefilled for stored records. OK rejects a blank name; otherwise it
 * copies the record, sets the trimmed name on the copy and hands it to a SaveRecordTask, so the
 * original is untouched. Cancel only hides the dialog, and disableControls and enableControls also
 * toggle both buttons.
 */
package gts.common.catalog2;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.agrocache.CatalogRecord;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EntityEditPanel extends GDialogPanel implements ActionListener {
	private String title;  
	private GTextField nameField;
	private GButton okButton;
	private GButton cancelButton;
	
	CatalogRecord record;
	AgroCropsDialog owner;
	
	public EntityEditPanel(String title, CatalogRecord record, AgroCropsDialog owner) {
		
		this.title = title;		
		this.record = record;
		this.owner = owner;
		super(new GridBagLayout());
		
		nameField = new GTextField();
		// Width 300 sets the field's preferred width; fill BOTH lets the layout decide its height.
		nameField.setPreferredSize(new Dimension(300, 0));  
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		gridBagConstraints.fill = GridBagConstraints.NONE;					
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;			

		add(GLabel.newInstance(UIManager.getStrings().get(90) + ":"), gridBagConstraints);
		
		gridBagConstraints.gridy++;
		gridBagConstraints.insets = new Insets(2, 5, 0, 5);  
		gridBagConstraints.fill = GridBagConstraints.BOTH; 
		add(nameField, gridBagConstraints);
		
 		okButton = GButton.newInstanceOK(this);			
		cancelButton = GButton.newInstanceCancel(this);
		
		gridBagConstraints.gridy++;
		
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 2;
		
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.anchor = GridBagConstraints.LINE_END;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		// Both buttons share the grid cell at the right edge. OK's right inset of 20 plus Cancel's
		// width pushes it left of Cancel, which keeps a 10-pixel inset.
		gridBagConstraints.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());

		add(okButton, gridBagConstraints);         
  
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, gridBagConstraints);    
		
		// Only a record with a positive id is prefilled; a null or new record starts with an empty
		// field.
		if (record != null && record.id > 0) 
	    	nameField.setText(record.name);
    } 
	
    public String askName() {
    	return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, false, null); 
    }
    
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
	
	public void actionPerformed (ActionEvent ae) {		
		if (ae.getSource().equals(okButton)) {
			// A blank or all-space name shows error string 1822 and leaves the dialog open.
			if (nameField.getText().trim().isEmpty()) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1822));
				return;
			}
			
			// The record must be non-null here, since it is copied; the edit goes to the copy.
			CatalogRecord edited = record.copy();
			edited.name = nameField.getText().trim();
			
			new SaveRecordTask(this, edited);
		} else if (ae.getSource().equals(cancelButton)) 
			hideDialog();
	}		
	
}
