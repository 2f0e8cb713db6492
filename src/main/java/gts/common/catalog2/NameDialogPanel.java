/*
 * Asks for a name in a dialog with a label, a text field and OK and Cancel buttons, leaving what
 * OK and Cancel do to the GDialogPanelHelper. The constructor runs createComponents,
 * layoutComponents and initializeComponents in that order. Subclasses may override these protected
 * steps and reach the protected field and buttons.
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

public class NameDialogPanel extends GDialogPanel implements ActionListener {
	private String title;  
	protected GTextField nameField;
	protected GButton okButton;
	protected GButton cancelButton;
	
	public NameDialogPanel(String title, GDialogPanelHelper dph) {
		
		this.title = title;		
		super(new GridBagLayout(), false, dph);
		
		// layoutComponents adds nameField, so createComponents must have made it already; the
		// buttons themselves are made in layoutComponents.
		createComponents();
		layoutComponents();
		initializeComponents();
	}
	
	protected void createComponents() {
		super.createComponents();
		
		nameField = new GTextField();
		// Width 300 fixes the preferred width; the layout's fill BOTH decides the height.
		nameField.setPreferredSize(new Dimension(300, 0));
	}
	
	protected void layoutComponents() {
		super.layoutComponents();
		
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
		// OK and Cancel share the right-edge cell. OK's right inset of 20 plus Cancel's width
		// keeps it left of Cancel.
		gridBagConstraints.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());

		add(okButton, gridBagConstraints);         
  
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, gridBagConstraints);    
    } 
	
    public String askName() {
    	return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/144_.png"), title, false, null); 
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
		// Button presses are only forwarded to the inherited helper; with no helper they do
		// nothing.
		if (ae.getSource().equals(cancelButton) && helper != null)
			helper.actionCancel();
		else if (ae.getSource().equals(okButton) && helper != null)
			helper.actionOK();
	}		
	
}
