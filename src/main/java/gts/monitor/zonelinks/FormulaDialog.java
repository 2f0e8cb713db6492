/*
 * Edits an alarm rule's name and its formula, a comma-separated list of tokens, through a grid of
 * rows made of combo boxes, value fields and arrow buttons. Every row component lives in one flat
 * list, rows, where each row begins with a header-type TypedComboBox and runs up to the next one.
 * actionPerformed edits that list and rebuildRows turns it back into the panel layout. loadFormula
 * parses the stored formula into rows, and OK walks the list to write the formula onto the rule
 * from zone.copy(), which goes to CounterRequestThread.
 */
package gts.monitor.zonelinks;

import gts.client.swing.GSpaceComponent;
import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.zones.AlarmRule;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingConstants;

public class FormulaDialog extends GDialogPanel implements ActionListener{
	
	/**
	 * Type codes compared with TypedComboBox.getType(). A header combo opens a row, a select combo
	 * picks a sensor condition that may take a number field, and a threshold combo picks a
	 * threshold option.
	 */
	private static byte headerType = 0;
	private static byte selectType = 1;
	private static byte thresholdType = 2;
	
	/**
	 * Option texts split on "::" from localized strings in createComponents. The options arrays
	 * are indexed by a combo's selected index when the formula is written, so their order must
	 * match sensorLabels and thresholdLabels.
	 */
	private String[] typeLabels, sensorLabels, thresholdLabels; 
	private String[] sensorOptions;
	private String[] thresholdOptions;
	
	private String title;
	private GTextField nameField;
	private GComponent rowsPanel;
	/**
	 * Ordered list of every row component. Order matters: rows are found by scanning for header
	 * combos, and a value field is read as the element right after its combo.
	 */
	private List rows;
	private GButton okButton, cancelButton;
	
	ZoneListPanel host;
	AlarmRule zone;
	

	/**
	 * The name is filled in only for a rule with a positive id, while the formula is loaded for
	 * any non-null rule. With a null rule no rows, not even an empty header, exist before the
	 * first rebuildRows.
	 */
	public FormulaDialog(String title, AlarmRule zone, ZoneListPanel host){
	
		this.title=title;
		this.zone = zone;
		this.host = host;
		super(new GridBagLayout());
		nameField = new GTextField();
		nameField.setPreferredSize(new Dimension(300,0));
	
		rowsPanel = new GComponent(new GridBagLayout());
		rowsPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(748)));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5,5,0,5);
		c.fill= GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(90)+":"),c);
		c.gridy++;
		c.insets = new Insets(2,5,0,5);
		c.fill= GridBagConstraints.BOTH;
		add(nameField,c);
		c.gridy++;
		c.insets = new Insets(5,5,0,5);
		add(rowsPanel,c);
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
		
		c.gridy++;
		c.anchor = GridBagConstraints.LINE_END;
		c.fill= GridBagConstraints.NONE;
		// OK and Cancel share one grid cell anchored at the line end. The right inset of OK, 20
		// plus Cancel's width, keeps OK clear to the left of Cancel.
		c.insets = new Insets(10,10,10,20+(int)cancelButton.getPreferredSize().getWidth());
		add(okButton,c);
		c.insets = new Insets(10,10,10,10);
		add(cancelButton,c);
		
		if(zone!=null){
			if(zone.id>0){
				nameField.setText(zone.name);
			}
			loadFormula(); 
		}
		rebuildRows();		
		
	}
	
	/**
	 * Fills the label and option arrays and creates rows, which must exist before loadFormula or
	 * rebuildRows runs.
	 */
	protected void createComponents() {
		super.createComponents();
	    typeLabels = UIManager.getStrings().get(743).split("::");
	    sensorLabels = UIManager.getStrings().get(746).split("::");
	    thresholdLabels = UIManager.getStrings().get(747).split("::");
	    sensorOptions = UIManager.getStrings().get(749).split("::");
	    thresholdOptions = UIManager.getStrings().get(750).split("::");
	    rows = new ArrayList();
	}

	public String open(){
		return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/zone_.png"), title, false, null);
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
	
	
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource().equals(okButton)){
			
			// An empty or blank name stops the save with an error message and leaves the dialog
			// open.
			if(nameField.getText().trim().isEmpty()){
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(742));
				return;
			}
			AlarmRule updated = zone.copy();
			updated.name = nameField.getText().trim();
			TypedComboBox combo;
			GTextField textField;
			StringBuilder formula = new StringBuilder();
			
			Component component;
			Object[] rw = rows.toArray();
			
			// Only select and threshold combos write a token; headers, value fields and arrow
			// buttons are skipped. Example: a select combo at index 1 followed by a field holding
			// 10 writes sensorOptions[1] then 10, and a field holding "abc" writes 0 instead.
			for(int i=0;i<rw.length;i++){
				component = (Component)rw[i];
				if(!(component instanceof TypedComboBox))continue;
				combo = (TypedComboBox)component;
				if(combo.getType()==selectType || combo.getType()==thresholdType){
					if(formula.length()>0){
						formula.append(",");
					}
					if(combo.getType()==selectType){
						formula.append(sensorOptions[combo.getSelectedIndex()]);
					}
					else if(combo.getType()==thresholdType){
						formula.append(thresholdOptions[combo.getSelectedIndex()]);
					}
					// a value field follows the combo box unless its first option is selected
					if(combo.getSelectedIndex()>0){
						// Advancing i consumes the next element, so the outer loop does not visit
						// it again. When that element is not a GTextField, nothing more is
						// appended for this combo.
						component = (Component)rw[++i];
						if(component instanceof GTextField){
							textField = (GTextField)component;
							try{
								formula.append(String.valueOf(Integer.parseInt(textField.getText())));
							}
							catch(NumberFormatException nfe){
								formula.append("0");
							}
						}
					}
				}
			}
			updated.formula = formula.toString();
			new CounterRequestThread(this, updated);
			
		}
		else if(e.getSource().equals(cancelButton)){
			hideDialog(); 
		}
		
		else if(e.getSource() instanceof TypedComboBox){
			
			TypedComboBox combo = (TypedComboBox)e.getSource();
			int i = rows.indexOf(combo);
			Component component;
			
			if(combo.getType()==headerType){
				
				// Choosing the first option on a header clears everything after that header,
				// including later rows and the trailing empty header. Options 1 and 2 replace only
				// the rest of this row.
				switch(combo.getSelectedIndex()){

				case 0:
					while((rows.size()>i+1)){						
						rows.remove(i+1);
					}
					break;
					
				case 1:
				case 2:
					while((rows.size()>i+1)){
						component = (Component)rows.get(i+1);
						if(component instanceof TypedComboBox && 
							((TypedComboBox)component).getType()== headerType){
							break;
						}
						rows.remove(i+1);
					}
					// Both inserts use index i+1, so the combo added next lands before the arrow,
					// giving header, combo, arrow.
					GArrowButton arrowButton = new GArrowButton(104);
					arrowButton.addActionListener(this);
					rows.add(i+1, arrowButton);
					
					switch(combo.getSelectedIndex()){
					case 1:
						rows.add(i+1,new TypedComboBox(this,sensorLabels,selectType,this));
						break;
					case 2:
						rows.add(i+1,new TypedComboBox(this,thresholdLabels,thresholdType,this));
						break;
					}
					// A size of i+3 means this header was the last one, so a fresh empty header is
					// appended as the slot for the next row. Example: rows [header] with i=0 grows
					// to [header, combo, arrow] of size 3, then gets a new header.
					if(rows.size()==i+3)
						rows.add(new TypedComboBox(this,typeLabels,headerType,this));				
					
				}
				rebuildRows();
			}
			
			
			else if(combo.getType()==selectType){
				
				// Changing a sensor choice rebuilds the rest of its row. A selection above 0 puts
				// a value field starting at 0 between the combo and the arrow, giving combo,
				// field, arrow.
				while((rows.size()>i+1)){
					component = (Component)rows.get(i+1);
					if(component instanceof TypedComboBox && 
							((TypedComboBox)component).getType()== headerType){
						break;
					}
					rows.remove(i+1);
				}
				GArrowButton arrowButton = new GArrowButton(104);
				arrowButton.addActionListener(this);
				rows.add(i+1, arrowButton);
				if(combo.getSelectedIndex()>0){
					GTextField textField = new GTextField("0");
					textField.setHorizontalAlignment(SwingConstants.RIGHT);
					textField.setPreferredSize(new Dimension(40,0));
					rows.add(i+1, textField);					
				}
				rebuildRows();
			}
				
		}
		else if(e.getSource() instanceof GButton){
			GButton bt  = (GButton)e.getSource();
			int i = rows.indexOf(bt), k;
			Component component;
			
			// Any other GButton is looked up in rows, and a source not in the list is ignored.
			if(i<0 || i>=rows.size())return;
			// remove the whole row, from its header combo box up to the next one
			k=i;
			// Walks back from the button to its row's header. The do-while then removes from that
			// header onward until the next header shifts into the same index.
			while(k>=0){
				component = (Component)rows.get(k);
				if(component instanceof TypedComboBox && 
						((TypedComboBox)component).getType()== headerType){
					break;
				}
				k--;
			}
			do{
				rows.remove(k);
				component = (Component)rows.get(k);
			}while((!(component instanceof TypedComboBox && 
					((TypedComboBox)component).getType()== headerType))&&(rows.size()>k));
			
			rebuildRows();
		}
		
	}

	
	/**
	 * Maps each token to one row. "0" or "1" gives a threshold row whose combo index is 1 or 0
	 * respectively. s and t tokens give a sensor row: s=0 takes index 0 with no field, while s<
	 * takes 1, s> 2, t< 3 and t> 4, each with a field holding the digits after the operator.
	 * Example: "s<10,1" yields [header 1, select 1, field 10, arrow] then [header 2, threshold 0,
	 * arrow]. Tokens matching neither pattern are dropped.
	 */
	private void loadFormula(){
		if(zone!=null && zone.formula!=null && !zone.formula.trim().isEmpty()){
		
			GArrowButton arrowButton;
			GTextField textField;
			
			String[] tokens = zone.formula.split(",");
			
			for(String token : tokens){
				
				if(token.matches("^[01]$")){
					
					rows.add(new TypedComboBox(this, typeLabels, headerType, this, 2));				
					rows.add(new TypedComboBox(this, thresholdLabels, thresholdType, this, token.equals("1")? 0:1));
					
					arrowButton = new GArrowButton(104);
					arrowButton.addActionListener(this);
					rows.add(arrowButton);
				}
				else if(token.matches("^[st]{1}[=<>]{1}[0-9]+$")){
					
					rows.add(new TypedComboBox(this, typeLabels, headerType, this, 1));
					
					if(token.equals("s=0")){					
						rows.add(new TypedComboBox(this, sensorLabels, selectType, this, 0));
						arrowButton = new GArrowButton(104);
						arrowButton.addActionListener(this);
						rows.add(arrowButton);
					}
					else{
						
						if(token.charAt(0)=='s'){
							if(token.charAt(1)=='<'){
								rows.add(new TypedComboBox(this, sensorLabels, selectType, this, 1));
							}
							else if(token.charAt(1)=='>'){
								rows.add(new TypedComboBox(this, sensorLabels, selectType, this, 2));
							}
							
							textField = new GTextField(token.substring(2));
							textField.setHorizontalAlignment(SwingConstants.RIGHT);
							textField.setPreferredSize(new Dimension(40,0));
							rows.add(textField);
							
							arrowButton = new GArrowButton(104);
							arrowButton.addActionListener(this);
							rows.add(arrowButton);
						}
						else if(token.charAt(0)=='t'){
							if(token.charAt(1)=='<'){
								rows.add(new TypedComboBox(this, sensorLabels, selectType, this, 3));
							}
							else if(token.charAt(1)=='>'){
								rows.add(new TypedComboBox(this, sensorLabels, selectType, this, 4));
							}
							
							textField = new GTextField(token.substring(2));
							textField.setHorizontalAlignment(SwingConstants.RIGHT);
							textField.setPreferredSize(new Dimension(40,0));
							rows.add(textField);
							
							arrowButton = new GArrowButton(104);
							arrowButton.addActionListener(this);
							rows.add(arrowButton);
						}
					}				
				}
			}
		}
		// This trailing empty header is the slot the user picks from to add a row.
		rows.add(new TypedComboBox(this,typeLabels,headerType,this));
	}
	
	/**
	 * All components sit in grid column 0. A header starts a new grid row at left inset 5, and
	 * each later component in that row is pushed right by adding the previous component's
	 * preferred width plus 2 to the left inset. Example: a 100-pixel-wide header at inset 5 puts
	 * the next component at 107. GridBagLayout copies the constraints on each add, so changing
	 * c.insets in place does not move components already added.
	 */
	private void rebuildRows(){
		rowsPanel.removeAll();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0,5,0,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;

		Component previous = null, component;
		for(Iterator iRow=rows.iterator(); iRow.hasNext();){
			component = (Component)iRow.next();
			if(component==null)continue;
			if(component instanceof TypedComboBox && 
					((TypedComboBox)component).getType()==headerType){
				if(rowsPanel.getComponentCount()>0){
					c.gridy++;
					c.insets.top = 2;
				}
				c.insets.left = 5;
			}else{
				c.insets.left += (previous!=null?previous.getPreferredSize().width:0)+2;
			}
			rowsPanel.add(component,c);
			// Arrow buttons are made square, as tall as the component just before them.
			if(component instanceof GArrowButton && previous!=null)
				component.setPreferredSize(new Dimension(previous.getPreferredSize().height, previous.getPreferredSize().height));
			previous = component;
		}

		// A filler in column 1, spanning every row and weighted horizontally, takes the spare
		// width. A second filler spanning both columns goes below the last row.
		c.gridheight = c.gridy+1;
		c.gridx++;
		c.gridy = 0;
		c.weightx = 1;
		c.insets = new Insets(0,0,0,5);
		c.fill = GridBagConstraints.HORIZONTAL;
		rowsPanel.add(new GSpaceComponent(),c);
		
		c.gridwidth = c.gridx+1;
		c.gridx = 0;
		c.gridy = c.gridheight;
		c.gridy++;
		c.gridheight = 1;
		c.insets = new Insets(0,0,5,0);
		c.fill = GridBagConstraints.VERTICAL;
		rowsPanel.add(new GSpaceComponent(),c);

		// Makes the panel lay out again after its components were replaced.
		rowsPanel.revalidate();
		
		
	}
}
