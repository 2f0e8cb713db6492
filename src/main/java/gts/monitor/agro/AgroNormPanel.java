/*
 * Builds and runs a modal-style form for creating or editing one norm record (a WorkNode): device,
 * equipment and its group, working width, work type and its group, crop, two speed norms and seven
 * fuel norms. The constructor lays out the controls with GridBagLayout, then fills them from the
 * given record, or with zeros when there is none. Picker buttons route through actionPerformed to
 * the context's selector dialogs, and the private setters keep the chosen objects and their
 * display text in step. On OK the form validates, writes every field into a copy of the record and
 * hands it to NormSaveTask, which sends it and on success updates the original record and closes
 * the dialog.
 */
package gts.monitor.agro;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GLabelFieldBtn;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GTextField;
import gts.client.swing.gtree.GTreeNodeDefault;
import gts.common.UIManager;
import gts.common.agrocache.AgroEquipment;
import gts.common.agrocache.AgroEquipmentGroup;
import gts.common.agrocache.AgroWorkGroup;
import gts.common.agrocache.AgroWorkType;
import gts.common.agrocache.CatalogRecord;
import gts.common.agrocache.WorkNode;
import gts.common.catalog2.EquipmentGroupData;
import gts.common.catalog2.WorkGroupData;
import gts.common.catalog2.WorkGroupTreeNode;
import gts.common.device.Device;
import app.monitor.DeviceSelector;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class AgroNormPanel extends GDialogPanel implements ActionListener {

	/**
	 * Caption passed to showDialog by openDialog.
	 */
	private String title;
	
	private GLabelFieldBtn deviceButton;
	private GTextField equipmentGroupField;
	private GLabelFieldBtn equipmentButton;
	private GNumberFloatUnsignedField widthWorkField;
	private GTextField workGroupField;
	private GLabelFieldBtn workTypeButton;
	private GComboBox cropCombo;
	private GNumberFloatUnsignedField fuelNormAreaField;
	private GNumberFloatUnsignedField fuelNormMove0Field;
	private GNumberFloatUnsignedField fuelNormMove1Field;
	private GNumberFloatUnsignedField fuelNormMoveUnit0Field;
	private GNumberFloatUnsignedField fuelNormMoveUnit1Field;
	private GNumberFloatUnsignedField fuelNormWorkUnit0Field;
	private GNumberFloatUnsignedField fuelNormWorkUnit1Field;
	private GNumberFloatUnsignedField speedNormMoveField;
	private GNumberFloatUnsignedField speedNormMoveWorkField;
	private GButton okButton;
	private GButton cancelButton;

	/**
	 * Currently chosen device; null means none, and OK refuses to save while it is null.
	 */
	private Device device;
	
	/**
	 * Currently chosen equipment; optional, saved as id 0 when null.
	 */
	private AgroEquipment equipment;
	
	/**
	 * Currently chosen work type; required, OK shows an error while it is null.
	 */
	private AgroWorkType workType;
	
	/**
	 * Source of agro catalog data, devices, selector dialogs and the broker; NormSaveTask also
	 * reaches the broker through this field.
	 */
	AgroWorksPanel context;
	
	/**
	 * Record being edited, or null for a new one; it is only changed by NormSaveTask after the
	 * server accepts the edited copy.
	 */
	WorkNode norms;

	public AgroNormPanel(String title, WorkNode norms, AgroWorksPanel context) {

		this.title = title;
		
		this.norms = norms;
		
		this.context = context;
		super(new GridBagLayout());
		
		deviceButton = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
		equipmentGroupField = new GTextField();
		equipmentGroupField.setPreferredSize(new Dimension(200,0));
		equipmentGroupField.setEditable(false);
		equipmentButton = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
		widthWorkField = new GNumberFloatUnsignedField();
		widthWorkField.setPreferredSize(new Dimension(80,0));
		workGroupField = new GTextField();
		workGroupField.setPreferredSize(new Dimension(200,0));
		workGroupField.setEditable(false);
		workTypeButton = new GLabelFieldBtn(this, UIManager.getStrings().get(191));
		// The list starts with a blank CatalogRecord as the "no crop" entry; when the context has
		// no agro data, that blank entry is the only item.
		java.util.List cropComboItems = new ArrayList();
		cropComboItems.add(new CatalogRecord());
		cropComboItems.addAll(context.getAgroData() != null ? context.getAgroData().getCropsList() : new ArrayList());
		cropCombo = new GComboBox(cropComboItems);
		fuelNormAreaField = new GNumberFloatUnsignedField();
		fuelNormAreaField.setPreferredSize(new Dimension(80,0));
		fuelNormMove0Field = new GNumberFloatUnsignedField();
		fuelNormMove0Field.setPreferredSize(new Dimension(80,0));
		fuelNormMove1Field = new GNumberFloatUnsignedField();
		fuelNormMove1Field.setPreferredSize(new Dimension(80,0));
		fuelNormMoveUnit0Field = new GNumberFloatUnsignedField();
		fuelNormMoveUnit0Field.setPreferredSize(new Dimension(80,0));
		fuelNormMoveUnit1Field = new GNumberFloatUnsignedField();
		fuelNormMoveUnit1Field.setPreferredSize(new Dimension(80,0));
		fuelNormWorkUnit0Field = new GNumberFloatUnsignedField();
		fuelNormWorkUnit0Field.setPreferredSize(new Dimension(80,0));
		fuelNormWorkUnit1Field = new GNumberFloatUnsignedField();
		fuelNormWorkUnit1Field.setPreferredSize(new Dimension(80,0));
		speedNormMoveField = new GNumberFloatUnsignedField();
		speedNormMoveField.setPreferredSize(new Dimension(80,0));
		speedNormMoveWorkField = new GNumberFloatUnsignedField();
		speedNormMoveWorkField.setPreferredSize(new Dimension(80,0));
		
		// The main form is one grid column: every row is placed at gridx 0 and stacked by
		// incrementing gridy. A second control on the same row is pushed right by a left inset
		// equal to the first control's width plus a gap, so with the 200-wide group field the
		// equipment label gets 5+200+5 = 210.
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		super.add(GLabel.newInstance(UIManager.getStrings().get(57)+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		super.add(deviceButton, c);
		
		c.insets = new Insets(5, 5, 0, 5);
		c.gridy++;
		super.add(GLabel.newInstance(UIManager.getStrings().get(1415)+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		super.add(equipmentGroupField, c);
		// Step back up to the label row so the second label sits beside the first one instead of
		// on a new row.
		c.gridy--;
		c.insets = new Insets(5, 5+equipmentGroupField.getPreferredSize().width+5, 0, 5);
		super.add(GLabel.newInstance(UIManager.getStrings().get(1374)+":"), c);
		c.gridy++;
		// Only the top inset changes, so the button keeps the 210 left offset and lines up under
		// its label.
		c.insets.top = 2;
		super.add(equipmentButton, c);

		c.insets = new Insets(5, 5, 0, 5);
		c.gridy++;
		super.add(GLabel.newInstance(UIManager.getStrings().get(1335)+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		super.add(widthWorkField, c);
		// The unit label goes in the same cell as the width field, offset 5+80+2 = 87 pixels,
		// anchored to the bottom so it sits level with the field text.
		c.insets = new Insets(2, 5+widthWorkField.getPreferredSize().width+2, 0, 5);
		c.anchor = GridBagConstraints.LAST_LINE_START;
		super.add(GLabel.newInstance(UIManager.getStrings().get(169)), c);

		c.insets = new Insets(5, 5, 0, 5);
		c.gridy++;
		super.add(GLabel.newInstance(UIManager.getStrings().get(1386)+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		super.add(workGroupField, c);
		c.gridy--;
		c.insets = new Insets(5, 5+workGroupField.getPreferredSize().width+5, 0, 5);
		super.add(GLabel.newInstance(UIManager.getStrings().get(1375)+":"), c);
		c.gridy++;
		c.insets.top = 2;
		super.add(workTypeButton, c);

		c.insets = new Insets(5, 5, 0, 5);
		c.gridy++;
		super.add(GLabel.newInstance(UIManager.getStrings().get(1379)+":"), c);
		c.gridy++;
		c.insets = new Insets(2, 5, 0, 5);
		super.add(cropCombo, c);

		// Speed norms box: each row is label, field, unit, followed by a filler column that soaks
		// up extra width.
		GComponent panel = new GComponent(new GridBagLayout());
		panel.setBorder(new GTitledBorder(UIManager.getStrings().get(1416)));
		GridBagConstraints c2 = new GridBagConstraints();
		
		c2.gridx = 0;
		c2.gridy = 0;
		c2.weightx = 0;
		c2.insets = new Insets(0, 5, 0, 0);
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.LINE_END;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1336)+":", SwingConstants.RIGHT), c2);
		c2.gridx++;
		c2.insets = new Insets(0, 2, 0, 0);
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(speedNormMoveField, c2);
		c2.gridx++;
		c2.insets = new Insets(0, 2, 0, 5);
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(122)), c2);
		c2.gridx = 0;
		c2.gridy++;
		c2.insets = new Insets(5, 5, 5, 0);
		c2.anchor = GridBagConstraints.LINE_END;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1337)+":", SwingConstants.RIGHT), c2);
		c2.gridx++;
		c2.insets = new Insets(5, 2, 5, 0);
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(speedNormMoveWorkField, c2);
		c2.gridx++;
		c2.insets = new Insets(5, 2, 5, 5);
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(122)), c2);
		c2.gridx++;
		// After two rows gridy is 1, so the filler spans 1+1 = 2 rows starting at row 0; its
		// weights of 1 keep the real columns packed to the left.
		c2.gridheight = c2.gridy+1;
		c2.gridy = 0;
		c2.weightx = 1;
		c2.weighty = 1;
		c2.insets = new Insets(0, 0, 0, 0);
		c2.fill = GridBagConstraints.BOTH;
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(new GSpaceComponent(), c2);

		// gridx is still 0 here, so the boxes span 0+1 = 1 column and stretch across the form with
		// weightx 1.
		c.gridwidth = c.gridx+1;
		c.gridx = 0;
		c.gridy++;
		c.weightx = 1;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.BOTH;
		super.add(panel, c);
		
		// Fuel norms box: the first two rows each hold a pair of fields split by a label, and the
		// third row has the area field followed by the work-unit pair, so the filler must span
		// three rows.
		panel = new GComponent(new GridBagLayout());
		panel.setBorder(new GTitledBorder(UIManager.getStrings().get(1325)));
		c2 = new GridBagConstraints();
		
		c2.gridx = 0;
		c2.gridy = 0;
		c2.weightx = 0;
		c2.insets = new Insets(0, 5, 0, 0);
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.LINE_END;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(149)+":", SwingConstants.RIGHT), c2);
		c2.gridx++;
		c2.insets = new Insets(0, 2, 0, 0);
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormMove0Field, c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1330)+","), c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormMove1Field, c2);
		c2.gridx++;
		c2.insets = new Insets(0, 2, 0, 5);
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1331)), c2);
		c2.gridx = 0;
		c2.gridy++;
		c2.insets = new Insets(5, 5, 0, 0);
		c2.anchor = GridBagConstraints.LINE_END;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1332)+":", SwingConstants.RIGHT), c2);
		c2.gridx++;
		c2.insets = new Insets(5, 2, 0, 0);
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormMoveUnit0Field, c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1330)+","), c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormMoveUnit1Field, c2);
		c2.gridx++;
		c2.insets = new Insets(5, 2, 0, 5);
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1331)), c2);
		c2.gridx = 0;
		c2.gridy++;
		c2.insets = new Insets(5, 5, 5, 0);
		c2.anchor = GridBagConstraints.LINE_END;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1333)+":", SwingConstants.RIGHT), c2);
		c2.gridx++;
		c2.insets = new Insets(5, 2, 5, 0);
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormAreaField, c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1414)+","), c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormWorkUnit0Field, c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1330)+","), c2);
		c2.gridx++;
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(fuelNormWorkUnit1Field, c2);
		c2.gridx++;
		c2.insets = new Insets(5, 2, 5, 5);
		c2.anchor = GridBagConstraints.LINE_START;
		panel.add(GLabel.newInstance(UIManager.getStrings().get(1331)), c2);
		c2.gridx++;
		// After three rows gridy is 2, giving the filler a height of 2+1 = 3.
		c2.gridheight = c2.gridy+1;
		c2.gridy = 0;
		c2.weightx = 1;
		c2.weighty = 1;
		c2.insets = new Insets(0, 0, 0, 0);
		c2.fill = GridBagConstraints.BOTH;
		c2.anchor = GridBagConstraints.CENTER;
		panel.add(new GSpaceComponent(), c2);

		c.gridy++;
		c.insets = new Insets(5, 5, 5, 5);
		super.add(panel, c);
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
		c.gridy++;
		// Reset the height and widen to two columns for the button row.
		c.gridheight = 1;
		c.gridwidth = 2;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.LINE_END;
		c.fill = GridBagConstraints.NONE;
		// leave room on the right for the cancel button placed in the same cell
		c.insets = new Insets(10, 10, 10, 20+(int)cancelButton.getPreferredSize().getWidth());
		// With a cancel button 80 pixels wide, OK keeps 20+80 = 100 pixels clear on its right,
		// while cancel in the same cell sits 10 pixels from the edge, leaving a 10-pixel gap
		// between them.
		super.add(okButton, c);
		c.insets = new Insets(10, 10, 10, 10);
		super.add(cancelButton, c);

		// Ids are resolved through the context; a missing data source or unknown id yields null,
		// which the setters show as the placeholder text. setEquipment overwrites the width and
		// move-speed fields with the equipment's defaults, so the stored width and speed are
		// written after it to keep the record's own values.
		if(norms != null) {
			setDevice(context.getDeviceSource() != null ? context.getDeviceSource().getDevice(norms.deviceId) : null);
			setEquipment(context.getAgroData() != null ? context.getAgroData().getEquipment(norms.agroEquipmentId) : null);
			widthWorkField.setText(norms.widthWork);
			setWorkType(context.getAgroData() != null ? context.getAgroData().getWorkType(norms.agroWorkTypeId) : null);
			cropCombo.setSelectedItem(context.getAgroData() != null ? context.getAgroData().getCrop(norms.agroCropId) : null);
			fuelNormAreaField.setText(norms.fuelNormArea);
			fuelNormMove0Field.setText(norms.fuelNormMove0);
			fuelNormMove1Field.setText(norms.fuelNormMove1);
			fuelNormMoveUnit0Field.setText(norms.fuelNormMoveUnit0);
			fuelNormMoveUnit1Field.setText(norms.fuelNormMoveUnit1);
			fuelNormWorkUnit0Field.setText(norms.fuelNormWorkUnit0);
			fuelNormWorkUnit1Field.setText(norms.fuelNormWorkUnit1);
			speedNormMoveField.setText(norms.speedNormMove);
			speedNormMoveWorkField.setText(norms.speedNormMoveWork);
		} else {
			// A new record starts with every numeric field at 0, so the parse on OK has a number
			// to read.
			widthWorkField.setText(0d);
			fuelNormAreaField.setText(0d);
			fuelNormMove0Field.setText(0d);
			fuelNormMove1Field.setText(0d);
			fuelNormMoveUnit0Field.setText(0d);
			fuelNormMoveUnit1Field.setText(0d);
			fuelNormWorkUnit0Field.setText(0d);
			fuelNormWorkUnit1Field.setText(0d);
			speedNormMoveField.setText(0d);
			speedNormMoveWorkField.setText(0d);
		}
		
	}

	/**
	 * Returns the action string produced by showDialog when the dialog closes.
	 */
	public String openDialog() {
		return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/agro_16x16.png"), title, false, null);
	}

	/**
	 * Also locks OK and cancel; NormSaveTask calls this before sending so the form cannot be
	 * submitted twice.
	 */
	@Override
	public void disableControls() {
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

	/**
	 * A null device restores the same placeholder text the button was created with.
	 */
	private void setDevice(Device device) {
		this.device = device;
		if(device != null) {
			deviceButton.setText(device.getName());
		} else {
			deviceButton.setText(UIManager.getStrings().get(191));
		}
	}

	/**
	 * Picking equipment copies its working width and move speed into the fields, replacing
	 * whatever the user typed there. The group name is looked up by the equipment's group id and
	 * shown blank when no group is found.
	 */
	private void setEquipment(AgroEquipment equipment) {
		this.equipment = equipment;
		if(equipment != null) {
			equipmentButton.setText(equipment.toString());
			widthWorkField.setText(equipment.widthWork);
			speedNormMoveField.setText(equipment.speedNormMove);
			AgroEquipmentGroup group = context.getAgroData() != null ? context.getAgroData().getEquipmentGroup(equipment.agroEquipmentGroupId) : null;
			equipmentGroupField.setText(group != null ? group.toString() : "");
		} else {
			equipmentButton.setText(UIManager.getStrings().get(191));
			equipmentGroupField.setText("");
		}
	}

	/**
	 * Shows the work type and looks up its group by id, leaving the group field blank when the
	 * group is unknown.
	 */
	private void setWorkType(AgroWorkType workType) {
		this.workType = workType;
		if(workType != null) {
			workTypeButton.setText(workType.toString());
			AgroWorkGroup workGroup = context.getAgroData() != null ? context.getAgroData().getWorkGroup(workType.agroWorkGroupId) : null;
			workGroupField.setText(workGroup != null ? workGroup.toString() : "");
		} else {
			workTypeButton.setText(UIManager.getStrings().get(191));
			workGroupField.setText("");
		}
	}

	/**
	 * Dispatches on the event source: OK saves, cancel closes, and each picker button further
	 * dispatches on its action command, clear or select.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		if(event.getSource().equals(okButton)) {
			// Device and work type are required, checked in that order, so only the first missing
			// one is reported; equipment and crop are optional.
			if(device == null) {
				GOptionPane.showDialogWarningOK(UIManager.mainFrame, UIManager.getStrings().get(199));
			} else if(workType == null) {
				GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(1427));
			} else {
				// Edits go into a copy, so the original record stays unchanged if the save fails.
				WorkNode n = norms.copy();
				n.deviceId = device.getId();
				n.agroEquipmentId = equipment != null ? equipment.id : 0;
				n.agroWorkTypeId = workType.id;
				// Each numeric field's text is parsed with Double.parseDouble.
				n.widthWork = Double.parseDouble(widthWorkField.getText());
				// The instanceof check guards the cast; a null or non-record selection saves crop
				// id 0.
				n.agroCropId = cropCombo.getSelectedItem() != null && cropCombo.getSelectedItem() instanceof CatalogRecord ? ((CatalogRecord)cropCombo.getSelectedItem()).id : 0;
				n.fuelNormArea = Double.parseDouble(fuelNormAreaField.getText());
				n.fuelNormMove0 = Double.parseDouble(fuelNormMove0Field.getText());
				n.fuelNormMove1 = Double.parseDouble(fuelNormMove1Field.getText());
				n.fuelNormMoveUnit0 = Double.parseDouble(fuelNormMoveUnit0Field.getText());
				n.fuelNormMoveUnit1 = Double.parseDouble(fuelNormMoveUnit1Field.getText());
				n.fuelNormWorkUnit0 = Double.parseDouble(fuelNormWorkUnit0Field.getText());
				n.fuelNormWorkUnit1 = Double.parseDouble(fuelNormWorkUnit1Field.getText());
				n.speedNormMove = Double.parseDouble(speedNormMoveField.getText());
				n.speedNormMoveWork = Double.parseDouble(speedNormMoveWorkField.getText());
				
				// Saving is left to NormSaveTask, which closes the dialog itself only when the
				// server accepts the record.
				new NormSaveTask(this, n);
			}
		} else if(event.getSource().equals(cancelButton)) {
			hideDialog();
		} else if(event.getSource().equals(deviceButton)) {
			switch(event.getActionCommand()) {
				case "ACTION_CLEAR_BTN":
					setDevice(null);
					break;
				case "ACTION_SELECT_BTN":
					// The selector is preselected with the current device's id, or nothing when no
					// device is chosen; if the context has no selector, the click does nothing.
					DeviceSelector deviceSelector = context.getMonitorContext();
					if(deviceSelector != null) {
						deviceSelector.selectIdsInMode(device != null ? new int[]{device.getId()} : null, -1);
						String action = deviceSelector.showInMode(0);
						if(action != null && action.equals("ACTION_OK")) {
							java.util.List selection = deviceSelector.getSelection(-1);
							// the last selected device wins
							setDevice(!selection.isEmpty() ? (Device)selection.get(selection.size()-1) : null);
						}
					}
					// An empty selection after OK clears the device.
					break;
			}
		} else if(event.getSource().equals(equipmentButton)) {
			switch(event.getActionCommand()) {
				case "ACTION_CLEAR_BTN":
					setEquipment((AgroEquipment)null);
					break;
				case "ACTION_SELECT_BTN":
					// The equipment dialog opens at the current equipment's group; with no
					// equipment chosen it uses the selected tree node's id only when that node is
					// a WorkGroupTreeNode holding EquipmentGroupData, otherwise 0. The current
					// equipment id, or 0, is passed as the item to highlight.
					Object selected = context.getSelectedComponent();
					String action = context.getOrderContext().getEquipmentDialog().openAt(equipment != null ? equipment.agroEquipmentGroupId : 
						selected == null || !(selected instanceof WorkGroupTreeNode) || !(((GTreeNodeDefault)selected).data instanceof EquipmentGroupData) ? 0 :
						((GTreeNodeDefault)selected).data.getId(), equipment != null ? equipment.id : 0);
					if(action != null && action.equals("ACTION_OK")) {
						// Only an OK result replaces the equipment; any other result keeps the
						// previous choice.
						setEquipment(context.getOrderContext().getEquipmentDialog().getSelectedEquipment());
					}
					break;
			}
		} else if(event.getSource().equals(workTypeButton)) {
			switch(event.getActionCommand()) {
				case "ACTION_CLEAR_BTN":
					setWorkType((AgroWorkType)null);
					break;
				case "ACTION_SELECT_BTN":
					Object selected = context.getSelectedComponent();
					// Same rule as the equipment picker: current work type's group first, then a
					// selected WorkGroupTreeNode holding WorkGroupData, otherwise 0.
					String action = context.getOrderContext().getWorkTypeDialog().openAt(workType != null ? workType.agroWorkGroupId : 
						selected == null || !(selected instanceof WorkGroupTreeNode) || !(((GTreeNodeDefault)selected).data instanceof WorkGroupData) ? 0 :
						((GTreeNodeDefault)selected).data.getId(), workType != null ? workType.id : 0);
					if(action != null && action.equals("ACTION_OK")) {
						// Only an OK result replaces the work type.
						setWorkType(context.getOrderContext().getWorkTypeDialog().getSelectedWorkType());
					}
					break;
			}
		}
	}

}
