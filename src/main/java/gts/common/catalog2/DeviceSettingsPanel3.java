/*
 * Edits a device's settings array in a form and hands the edited array back. The constructor
 * copies the strings from Device2.getSetting into number fields, float fields, checkboxes and a
 * sensor combo box. It does this through createComponents, then layoutComponents, then
 * initializeComponents, in that order. The components sit in six titled grid-bag groups, and one
 * of them appears only when the device's protocol code matches a pattern. getValue reads every
 * component back into a new 47-element String array with the same index layout the loader uses, so
 * a loaded array can be saved again. getTitle returns the caption given to the constructor.
 */
package gts.common.catalog2;

import gts.client.swing.GCheckBox;
import gts.client.swing.GComponent;
import gts.client.swing.GLabel;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.GTitledBorder;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberFloatField;
import gts.client.swing.gfield.GNumberFloatUnsignedField;
import gts.client.swing.gfield.GNumberUnsignedField;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.device.Device2;
import gts.common.device.DeviceSensor;
import gts.common.device.InternalNumberComparator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * Implements ValueProvider, so a caller can show this component, ask for its caption with getTitle
 * and collect the edited settings with getValue. The index map is 0-7 general numbers, 8-27 twenty
 * colon-joined activation rows, 28-35 primary numbers, 36-38 sensor entries, 39-42 value-panel
 * numbers, 43 the selected sensor's internal number and 44-46 the three gate flags.
 */
public class DeviceSettingsPanel3 extends GComponent implements ValueProvider {

	/**
	 * Caption passed to the constructor and returned unchanged by getTitle; nothing in this class
	 * changes it afterwards.
	 */
	private String title;
	/**
	 * Device whose settings are edited; layoutComponents reads its protocol code to decide whether
	 * the sensor-type group is shown, and initializeComponents reads its setting array to fill the
	 * fields.
	 */
	private Device2 device;
	/**
	 * Choices for deviceCombo; initializeComponents copies and sorts them, and both the loader and
	 * getValue cast the entries to DeviceSensor to read internalNumber, so every entry must be a
	 * DeviceSensor.
	 */
	private List deviceTypes;
	/**
	 * Sensor-type selector shown in the optional top group; its selection is written to setting
	 * index 43 as the chosen entry's internal number.
	 */
	private GComboBox deviceCombo;
	/**
	 * numberField1 to numberField8 hold setting indexes 0 to 7 and are laid out as two columns of
	 * four in the general group.
	 */
	private GNumberUnsignedField numberField1;
	private GNumberUnsignedField numberField2;
	private GNumberUnsignedField numberField3;
	private GNumberUnsignedField numberField4;
	private GNumberUnsignedField numberField5;
	private GNumberUnsignedField numberField6;
	private GNumberUnsignedField numberField7;
	private GNumberUnsignedField numberField8;
	/**
	 * entryField1 to entryField20 hold the first colon-separated part of activation rows 1 to 20,
	 * that is setting indexes 8 to 27; each is a dedicated subclass that receives this panel in
	 * its constructor.
	 */
	private GNumberUnsignedField entryField1;
	private GNumberUnsignedField entryField2;
	private GNumberUnsignedField entryField3;
	private GNumberUnsignedField entryField4;
	private GNumberUnsignedField entryField5;
	private GNumberUnsignedField entryField6;
	private GNumberUnsignedField entryField7;
	private GNumberUnsignedField entryField8;
	private GNumberUnsignedField entryField9;
	private GNumberUnsignedField entryField10;
	private GNumberUnsignedField entryField11;
	private GNumberUnsignedField entryField12;
	private GNumberUnsignedField entryField13;
	private GNumberUnsignedField entryField14;
	private GNumberUnsignedField entryField15;
	private GNumberUnsignedField entryField16;
	private GNumberUnsignedField entryField17;
	private GNumberUnsignedField entryField18;
	private GNumberUnsignedField entryField19;
	private GNumberUnsignedField entryField20;
	/**
	 * unsignedFloatField1 to unsignedFloatField20 hold the second colon-separated part of
	 * activation rows 1 to 20.
	 */
	GNumberFloatUnsignedField unsignedFloatField1;
	GNumberFloatUnsignedField unsignedFloatField2;
	GNumberFloatUnsignedField unsignedFloatField3;
	GNumberFloatUnsignedField unsignedFloatField4;
	GNumberFloatUnsignedField unsignedFloatField5;
	GNumberFloatUnsignedField unsignedFloatField6;
	GNumberFloatUnsignedField unsignedFloatField7;
	GNumberFloatUnsignedField unsignedFloatField8;
	GNumberFloatUnsignedField unsignedFloatField9;
	GNumberFloatUnsignedField unsignedFloatField10;
	GNumberFloatUnsignedField unsignedFloatField11;
	GNumberFloatUnsignedField unsignedFloatField12;
	GNumberFloatUnsignedField unsignedFloatField13;
	GNumberFloatUnsignedField unsignedFloatField14;
	GNumberFloatUnsignedField unsignedFloatField15;
	GNumberFloatUnsignedField unsignedFloatField16;
	GNumberFloatUnsignedField unsignedFloatField17;
	GNumberFloatUnsignedField unsignedFloatField18;
	GNumberFloatUnsignedField unsignedFloatField19;
	GNumberFloatUnsignedField unsignedFloatField20;
	/**
	 * floatField1 to floatField20 hold the fourth colon-separated part of activation rows 1 to 20,
	 * shown after a "+" label in each row.
	 */
	GNumberFloatField floatField1;
	GNumberFloatField floatField2;
	GNumberFloatField floatField3;
	GNumberFloatField floatField4;
	GNumberFloatField floatField5;
	GNumberFloatField floatField6;
	GNumberFloatField floatField7;
	GNumberFloatField floatField8;
	GNumberFloatField floatField9;
	GNumberFloatField floatField10;
	GNumberFloatField floatField11;
	GNumberFloatField floatField12;
	GNumberFloatField floatField13;
	GNumberFloatField floatField14;
	GNumberFloatField floatField15;
	GNumberFloatField floatField16;
	GNumberFloatField floatField17;
	GNumberFloatField floatField18;
	GNumberFloatField floatField19;
	GNumberFloatField floatField20;
	/**
	 * enabledBox1 to enabledBox20 hold the third colon-separated part of activation rows 1 to 20,
	 * stored as "1" when checked and "0" otherwise, although on screen each box is the last cell
	 * of its row.
	 */
	private GCheckBox enabledBox1;
	private GCheckBox enabledBox2;
	private GCheckBox enabledBox3;
	private GCheckBox enabledBox4;
	private GCheckBox enabledBox5;
	private GCheckBox enabledBox6;
	private GCheckBox enabledBox7;
	private GCheckBox enabledBox8;
	private GCheckBox enabledBox9;
	private GCheckBox enabledBox10;
	private GCheckBox enabledBox11;
	private GCheckBox enabledBox12;
	private GCheckBox enabledBox13;
	private GCheckBox enabledBox14;
	private GCheckBox enabledBox15;
	private GCheckBox enabledBox16;
	private GCheckBox enabledBox17;
	private GCheckBox enabledBox18;
	private GCheckBox enabledBox19;
	private GCheckBox enabledBox20;
	/**
	 * entryField21 to entryField23 hold setting indexes 28 to 30 and fill the first three cells of
	 * the primary group's top row.
	 */
	GNumberUnsignedField entryField21;
	GNumberUnsignedField entryField22;
	GNumberUnsignedField entryField23;
	/**
	 * numberField9 to numberField13 hold setting indexes 31 to 35; numberField9 ends the primary
	 * group's top row and the other four form its second row.
	 */
	private GNumberUnsignedField numberField9;
	private GNumberUnsignedField numberField10;
	private GNumberUnsignedField numberField11;
	private GNumberUnsignedField numberField12;
	private GNumberUnsignedField numberField13;
	/**
	 * entryField24 to entryField26 hold setting indexes 36 to 38, each shown in the sensor group
	 * just before its gate checkbox.
	 */
	GNumberUnsignedField entryField24;
	GNumberUnsignedField entryField25;
	GNumberUnsignedField entryField26;
	/**
	 * gateBox1 to gateBox3 hold setting indexes 44 to 46 as "1" or "0" and sit beside entryField24
	 * to entryField26 respectively.
	 */
	private GCheckBox gateBox1;
	private GCheckBox gateBox2;
	private GCheckBox gateBox3;
	/**
	 * numberField14 to numberField17 hold setting indexes 39 to 42 and form the single row of the
	 * value panel.
	 */
	private GNumberUnsignedField numberField14;
	private GNumberUnsignedField numberField15;
	private GNumberUnsignedField numberField16;
	private GNumberUnsignedField numberField17;

	/**
	 * Builds the panel for one device. device and deviceTypes must be set before the build steps
	 * run, because layoutComponents reads the device's protocol code and initializeComponents
	 * reads both the setting array and the type list.
	 */
	public DeviceSettingsPanel3(String title, Device2 device, List deviceTypes) {
		this.title = title;
		this.device = device;
		this.deviceTypes = deviceTypes;
		// The panel itself uses a GridBagLayout, which layoutComponents relies on when it adds the
		// group panels with GridBagConstraints.
		super(new GridBagLayout(), false);
		// Order matters: components must exist before layoutComponents adds them to groups, and
		// initializeComponents fills values into the already placed fields and chooses the combo
		// selection.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	/**
	 * Creates every input component with no values yet; initializeComponents fills them later from
	 * the device's settings.
	 */
	@Override
	protected void createComponents() {
		// Runs the base class's component creation first so anything it sets up exists before this
		// panel's own components.
		super.createComponents();
		// Created empty; the sorted sensor list is supplied in initializeComponents, after layout,
		// so the combo's choices do not depend on layout order.
		deviceCombo = new GComboBox();
		// Every numeric field gets a preferred width of 50 and a preferred height of 0, so within
		// the grid-bag rows the height comes from the other cells, and fill BOTH stretches the
		// field to that row height.
		numberField1 = new GNumberUnsignedField(true);
		numberField1.setPreferredSize(new Dimension(50, 0));
		numberField2 = new GNumberUnsignedField(true);
		numberField2.setPreferredSize(new Dimension(50, 0));
		numberField3 = new GNumberUnsignedField(true);
		numberField3.setPreferredSize(new Dimension(50, 0));
		numberField4 = new GNumberUnsignedField(true);
		numberField4.setPreferredSize(new Dimension(50, 0));
		numberField5 = new GNumberUnsignedField(true);
		numberField5.setPreferredSize(new Dimension(50, 0));
		numberField6 = new GNumberUnsignedField(true);
		numberField6.setPreferredSize(new Dimension(50, 0));
		numberField7 = new GNumberUnsignedField(true);
		numberField7.setPreferredSize(new Dimension(50, 0));
		numberField8 = new GNumberUnsignedField(true);
		numberField8.setPreferredSize(new Dimension(50, 0));
		// Unsigned float fields for the second part of each activation row, sized like the integer
		// fields so all 20 rows line up in fixed-width columns.
		unsignedFloatField1 = new GNumberFloatUnsignedField(true);
		unsignedFloatField1.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField2 = new GNumberFloatUnsignedField(true);
		unsignedFloatField2.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField3 = new GNumberFloatUnsignedField(true);
		unsignedFloatField3.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField4 = new GNumberFloatUnsignedField(true);
		unsignedFloatField4.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField5 = new GNumberFloatUnsignedField(true);
		unsignedFloatField5.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField6 = new GNumberFloatUnsignedField(true);
		unsignedFloatField6.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField7 = new GNumberFloatUnsignedField(true);
		unsignedFloatField7.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField8 = new GNumberFloatUnsignedField(true);
		unsignedFloatField8.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField9 = new GNumberFloatUnsignedField(true);
		unsignedFloatField9.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField10 = new GNumberFloatUnsignedField(true);
		unsignedFloatField10.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField11 = new GNumberFloatUnsignedField(true);
		unsignedFloatField11.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField12 = new GNumberFloatUnsignedField(true);
		unsignedFloatField12.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField13 = new GNumberFloatUnsignedField(true);
		unsignedFloatField13.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField14 = new GNumberFloatUnsignedField(true);
		unsignedFloatField14.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField15 = new GNumberFloatUnsignedField(true);
		unsignedFloatField15.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField16 = new GNumberFloatUnsignedField(true);
		unsignedFloatField16.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField17 = new GNumberFloatUnsignedField(true);
		unsignedFloatField17.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField18 = new GNumberFloatUnsignedField(true);
		unsignedFloatField18.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField19 = new GNumberFloatUnsignedField(true);
		unsignedFloatField19.setPreferredSize(new Dimension(50, 0));
		unsignedFloatField20 = new GNumberFloatUnsignedField(true);
		unsignedFloatField20.setPreferredSize(new Dimension(50, 0));
		// Float fields for the fourth part of each activation row, again 50 pixels wide to keep
		// the activation columns even.
		floatField1 = new GNumberFloatField(true);
		floatField1.setPreferredSize(new Dimension(50, 0));
		floatField2 = new GNumberFloatField(true);
		floatField2.setPreferredSize(new Dimension(50, 0));
		floatField3 = new GNumberFloatField(true);
		floatField3.setPreferredSize(new Dimension(50, 0));
		floatField4 = new GNumberFloatField(true);
		floatField4.setPreferredSize(new Dimension(50, 0));
		floatField5 = new GNumberFloatField(true);
		floatField5.setPreferredSize(new Dimension(50, 0));
		floatField6 = new GNumberFloatField(true);
		floatField6.setPreferredSize(new Dimension(50, 0));
		floatField7 = new GNumberFloatField(true);
		floatField7.setPreferredSize(new Dimension(50, 0));
		floatField8 = new GNumberFloatField(true);
		floatField8.setPreferredSize(new Dimension(50, 0));
		floatField9 = new GNumberFloatField(true);
		floatField9.setPreferredSize(new Dimension(50, 0));
		floatField10 = new GNumberFloatField(true);
		floatField10.setPreferredSize(new Dimension(50, 0));
		floatField11 = new GNumberFloatField(true);
		floatField11.setPreferredSize(new Dimension(50, 0));
		floatField12 = new GNumberFloatField(true);
		floatField12.setPreferredSize(new Dimension(50, 0));
		floatField13 = new GNumberFloatField(true);
		floatField13.setPreferredSize(new Dimension(50, 0));
		floatField14 = new GNumberFloatField(true);
		floatField14.setPreferredSize(new Dimension(50, 0));
		floatField15 = new GNumberFloatField(true);
		floatField15.setPreferredSize(new Dimension(50, 0));
		floatField16 = new GNumberFloatField(true);
		floatField16.setPreferredSize(new Dimension(50, 0));
		floatField17 = new GNumberFloatField(true);
		floatField17.setPreferredSize(new Dimension(50, 0));
		floatField18 = new GNumberFloatField(true);
		floatField18.setPreferredSize(new Dimension(50, 0));
		floatField19 = new GNumberFloatField(true);
		floatField19.setPreferredSize(new Dimension(50, 0));
		floatField20 = new GNumberFloatField(true);
		floatField20.setPreferredSize(new Dimension(50, 0));
		// All twenty activation checkboxes share one tooltip looked up from the UI string table,
		// since each row's box has the same meaning for a different row.
		enabledBox1 = new GCheckBox();
		enabledBox1.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox2 = new GCheckBox();
		enabledBox2.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox3 = new GCheckBox();
		enabledBox3.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox4 = new GCheckBox();
		enabledBox4.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox5 = new GCheckBox();
		enabledBox5.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox6 = new GCheckBox();
		enabledBox6.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox7 = new GCheckBox();
		enabledBox7.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox8 = new GCheckBox();
		enabledBox8.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox9 = new GCheckBox();
		enabledBox9.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox10 = new GCheckBox();
		enabledBox10.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox11 = new GCheckBox();
		enabledBox11.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox12 = new GCheckBox();
		enabledBox12.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox13 = new GCheckBox();
		enabledBox13.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox14 = new GCheckBox();
		enabledBox14.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox15 = new GCheckBox();
		enabledBox15.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox16 = new GCheckBox();
		enabledBox16.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox17 = new GCheckBox();
		enabledBox17.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox18 = new GCheckBox();
		enabledBox18.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox19 = new GCheckBox();
		enabledBox19.setToolTipText(UIManager.getStrings().get(1576));
		enabledBox20 = new GCheckBox();
		enabledBox20.setToolTipText(UIManager.getStrings().get(1576));
		// The activation entry fields are separate subclasses, one per row, each given this panel
		// as its first argument, so their behaviour can differ per row while the loader and
		// getValue treat them alike through getText and setText.
		entryField1 = new LinkedUnsignedFieldOne(this, true);
		entryField1.setPreferredSize(new Dimension(50, 0));
		entryField2 = new ResetNumberFieldB(this, true);
		entryField2.setPreferredSize(new Dimension(50, 0));
		entryField3 = new ResetNumberFieldJ(this, true);
		entryField3.setPreferredSize(new Dimension(50, 0));
		entryField4 = new ResetNumberFieldK(this, true);
		entryField4.setPreferredSize(new Dimension(50, 0));
		entryField5 = new ResetNumberFieldL(this, true);
		entryField5.setPreferredSize(new Dimension(50, 0));
		entryField6 = new ResetNumberFieldM(this, true);
		entryField6.setPreferredSize(new Dimension(50, 0));
		entryField7 = new ResetNumberFieldN(this, true);
		entryField7.setPreferredSize(new Dimension(50, 0));
		entryField8 = new ResetNumberFieldO(this, true);
		entryField8.setPreferredSize(new Dimension(50, 0));
		entryField9 = new ResettingUnsignedField(this, true);
		entryField9.setPreferredSize(new Dimension(50, 0));
		entryField10 = new LinkedUnsignedFieldTwo(this, true);
		entryField10.setPreferredSize(new Dimension(50, 0));
		entryField11 = new LinkedUnsignedFieldThree(this, true);
		entryField11.setPreferredSize(new Dimension(50, 0));
		entryField12 = new LinkedUnsignedFieldFour(this, true);
		entryField12.setPreferredSize(new Dimension(50, 0));
		// Rows 13 to 18 use another group of subclasses; like the others they receive this panel
		// and the same flag as every other field here.
		entryField13 = new EmptyResetFieldA(this, true);
		entryField13.setPreferredSize(new Dimension(50, 0));
		entryField14 = new EmptyResetFieldB(this, true);
		entryField14.setPreferredSize(new Dimension(50, 0));
		entryField15 = new EmptyResetFieldC(this, true);
		entryField15.setPreferredSize(new Dimension(50, 0));
		entryField16 = new EmptyResetFieldD(this, true);
		entryField16.setPreferredSize(new Dimension(50, 0));
		entryField17 = new EmptyResetFieldE(this, true);
		entryField17.setPreferredSize(new Dimension(50, 0));
		entryField18 = new EmptyResetFieldF(this, true);
		entryField18.setPreferredSize(new Dimension(50, 0));
		// Rows 19 and 20 and the three primary entry fields reuse the reset-number family, each
		// with its own subclass.
		entryField19 = new ResetNumberFieldA(this, true);
		entryField19.setPreferredSize(new Dimension(50, 0));
		entryField20 = new ResetNumberFieldC(this, true);
		entryField20.setPreferredSize(new Dimension(50, 0));
		entryField21 = new ResetNumberFieldD(this, true);
		entryField21.setPreferredSize(new Dimension(50, 0));
		entryField22 = new ResetNumberFieldE(this, true);
		entryField22.setPreferredSize(new Dimension(50, 0));
		entryField23 = new ResetNumberFieldF(this, true);
		entryField23.setPreferredSize(new Dimension(50, 0));
		// Plain unsigned fields for the primary group's remaining five cells, created like
		// numberField1 to numberField8.
		numberField9 = new GNumberUnsignedField(true);
		numberField9.setPreferredSize(new Dimension(50, 0));
		numberField10 = new GNumberUnsignedField(true);
		numberField10.setPreferredSize(new Dimension(50, 0));
		numberField11 = new GNumberUnsignedField(true);
		numberField11.setPreferredSize(new Dimension(50, 0));
		numberField12 = new GNumberUnsignedField(true);
		numberField12.setPreferredSize(new Dimension(50, 0));
		numberField13 = new GNumberUnsignedField(true);
		numberField13.setPreferredSize(new Dimension(50, 0));
		// Each sensor entry field is created next to its gate checkbox; the three gate boxes share
		// one tooltip from the UI string table.
		entryField24 = new ResetNumberFieldG(this, true);
		entryField24.setPreferredSize(new Dimension(50, 0));
		gateBox1 = new GCheckBox();
		gateBox1.setToolTipText(UIManager.getStrings().get(1839));
		entryField25 = new ResetNumberFieldH(this, true);
		entryField25.setPreferredSize(new Dimension(50, 0));
		gateBox2 = new GCheckBox();
		gateBox2.setToolTipText(UIManager.getStrings().get(1839));
		entryField26 = new ResetNumberFieldI(this, true);
		entryField26.setPreferredSize(new Dimension(50, 0));
		gateBox3 = new GCheckBox();
		gateBox3.setToolTipText(UIManager.getStrings().get(1839));
		// Plain unsigned fields for the value panel, with the same 50-pixel preferred width as the
		// other numeric fields.
		numberField14 = new GNumberUnsignedField(true);
		numberField14.setPreferredSize(new Dimension(50, 0));
		numberField15 = new GNumberUnsignedField(true);
		numberField15.setPreferredSize(new Dimension(50, 0));
		numberField16 = new GNumberUnsignedField(true);
		numberField16.setPreferredSize(new Dimension(50, 0));
		numberField17 = new GNumberUnsignedField(true);
		numberField17.setPreferredSize(new Dimension(50, 0));
	}

	/**
	 * Builds six titled group panels with their own grid-bag constraints, then places the groups
	 * into this panel's grid. The placement depends on the device's protocol code, which decides
	 * whether the sensor-type group appears above the rest.
	 */
	@Override
	protected void layoutComponents() {
		// Lets the base class do its own layout work before the groups are added.
		super.layoutComponents();

		// deviceGroupPanel
		GComponent deviceGroupPanel = new GComponent(new GridBagLayout());
		// The group title is a localized string looked up by id from the UI string table, as are
		// the other group titles below.
		deviceGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(709)));
		GridBagConstraints subConstraints;
		{
			// The device group is a single row: a right-aligned caption at column 0 and the combo
			// at column 1. Insets leave 5 pixels around the pair and only 2 pixels between caption
			// and combo.
			subConstraints = new GridBagConstraints();
			subConstraints.gridx = 0;
			subConstraints.gridy = 0;
			subConstraints.insets = new Insets(5, 5, 5, 0);
			subConstraints.fill = GridBagConstraints.BOTH;
			deviceGroupPanel.add(GLabel.newInstance(UIManager.getStrings().get(710) + ":", SwingConstants.RIGHT), subConstraints);
			subConstraints.gridx++;
			subConstraints.insets = new Insets(5, 2, 5, 5);
			deviceGroupPanel.add(deviceCombo, subConstraints);
			subConstraints.gridx++;
			// The trailing spacer at column 2 spans gridy + 1 rows, here 0 + 1 = 1, and its
			// weightx of 1 takes all extra width, so the caption and combo stay at their preferred
			// widths on the left.
			subConstraints.gridheight = subConstraints.gridy + 1;
			subConstraints.gridy = 0;
			subConstraints.weightx = 1;
			subConstraints.insets = new Insets(0, 0, 0, 0);
			deviceGroupPanel.add(new GSpaceComponent(), subConstraints);
		}

		// generalGroupPanel
		GComponent generalGroupPanel = new GComponent(new GridBagLayout());
		generalGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(663)));
		GridBagConstraints subConstraints2;
		{
			// The general group is two columns of label and field pairs: labels 1 to 4 at columns
			// 0 and 1 on rows 0 to 3, and labels 5 to 8 at columns 2 and 3 on the same rows.
			subConstraints2 = new GridBagConstraints();
			subConstraints2.gridx = 0;
			subConstraints2.gridy = 0;
			subConstraints2.fill = GridBagConstraints.BOTH;
			// Labels get a right inset of 2 and fields a right inset of 5, so each label sits
			// close to its field while the pairs stay apart; only the last row adds a bottom inset
			// of 5.
			subConstraints2.insets = new Insets(5, 5, 0, 2);
			generalGroupPanel.add(GLabel.newInstance("1:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 0, 5);
			generalGroupPanel.add(numberField1, subConstraints2);
			subConstraints2.gridx = 0;
			subConstraints2.gridy++;
			subConstraints2.insets = new Insets(5, 5, 0, 2);
			generalGroupPanel.add(GLabel.newInstance("2:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 0, 5);
			generalGroupPanel.add(numberField2, subConstraints2);
			subConstraints2.gridx = 0;
			subConstraints2.gridy++;
			subConstraints2.insets = new Insets(5, 5, 0, 2);
			generalGroupPanel.add(GLabel.newInstance("3:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 0, 5);
			generalGroupPanel.add(numberField3, subConstraints2);
			subConstraints2.gridx = 0;
			subConstraints2.gridy++;
			subConstraints2.insets = new Insets(5, 5, 5, 2);
			generalGroupPanel.add(GLabel.newInstance("4:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 5, 5);
			generalGroupPanel.add(numberField4, subConstraints2);
			// Returning to row 0 at column 2 starts the second column of pairs; the left inset of
			// 10 separates it from the first column.
			subConstraints2.gridx = 2;
			subConstraints2.gridy = 0;
			subConstraints2.insets = new Insets(5, 10, 0, 2);
			generalGroupPanel.add(GLabel.newInstance("5:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 0, 5);
			generalGroupPanel.add(numberField5, subConstraints2);
			subConstraints2.gridx = 2;
			subConstraints2.gridy++;
			subConstraints2.insets = new Insets(5, 10, 0, 2);
			generalGroupPanel.add(GLabel.newInstance("6:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 0, 5);
			generalGroupPanel.add(numberField6, subConstraints2);
			subConstraints2.gridx = 2;
			subConstraints2.gridy++;
			subConstraints2.insets = new Insets(5, 10, 0, 2);
			generalGroupPanel.add(GLabel.newInstance("7:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 0, 5);
			generalGroupPanel.add(numberField7, subConstraints2);
			subConstraints2.gridx = 2;
			subConstraints2.gridy++;
			subConstraints2.insets = new Insets(5, 10, 5, 2);
			generalGroupPanel.add(GLabel.newInstance("8:"), subConstraints2);
			subConstraints2.gridx++;
			subConstraints2.insets = new Insets(5, 0, 5, 5);
			generalGroupPanel.add(numberField8, subConstraints2);
			subConstraints2.gridx++;
			// After the eighth field gridx is 4 and gridy is 3, so the side spacer sits at column
			// 4 and spans gridy + 2 = 5 rows from row 0, taking the spare width through weightx 1.
			subConstraints2.gridheight = subConstraints2.gridy + 2;
			subConstraints2.gridy = 0;
			subConstraints2.weightx = 1;
			subConstraints2.insets = new Insets(0, 0, 0, 0);
			generalGroupPanel.add(new GSpaceComponent(), subConstraints2);

			// The bottom spacer spans gridx + 1 = 5 columns from column 0 and starts at row 5, the
			// side spacer's height, with weighty 1, so extra height collects below the fields
			// instead of spreading them apart.
			subConstraints2.gridwidth = subConstraints2.gridx + 1;
			subConstraints2.gridx = 0;
			subConstraints2.gridy = subConstraints2.gridheight;
			subConstraints2.gridheight = 1;
			subConstraints2.weighty = 1;
			generalGroupPanel.add(new GSpaceComponent(), subConstraints2);
		}

		// activationGroupPanel
		GComponent activationGroupPanel = new GComponent(new GridBagLayout());
		// The activation title joins two localized strings with nothing between them.
		activationGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(667) + "" + UIManager.getStrings().get(451)));
		GridBagConstraints subConstraints3;
		{
			// Each activation row has eight cells, at columns 0 to 7 for rows 1 to 10: a
			// right-aligned number label, the entry field, an empty label, the unsigned float
			// field, a "+" label, the float field, an HTML label and the enabled checkbox.
			subConstraints3 = new GridBagConstraints();
			subConstraints3.gridx = 0;
			subConstraints3.gridy = 0;
			subConstraints3.fill = GridBagConstraints.BOTH;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("1:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			// Inner cells share a right inset of 2, and only the checkbox that ends the row gets
			// 5, so the eight cells read as one unit.
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField1, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField1, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField1, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox1, subConstraints3);
			// Each new row resets gridx to 0 and advances gridy while keeping the eight-cell
			// pattern; rows 2 to 9 repeat it exactly.
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("2:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField2, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField2, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField2, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox2, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("3:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField3, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField3, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField3, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox3, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("4:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField4, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField4, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField4, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox4, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("5:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField5, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField5, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField5, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox5, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("6:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField6, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField6, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField6, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox6, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("7:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField7, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField7, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField7, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox7, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("8:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField8, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField8, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField8, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox8, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 5, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("9:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField9, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField9, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField9, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox9, subConstraints3);
			subConstraints3.gridx = 0;
			subConstraints3.gridy++;
			// Row 10 is the last in the left half, so its cells get a bottom inset of 5 to close
			// the group's lower edge.
			subConstraints3.insets = new Insets(5, 5, 5, 2);
			activationGroupPanel.add(GLabel.newInstance("10:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 5, 2);
			activationGroupPanel.add(entryField10, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField10, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField10, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 5, 5);
			activationGroupPanel.add(enabledBox10, subConstraints3);
			// Rows 11 to 20 form a second block starting at column 8, back at row 0, so they stand
			// beside rows 1 to 10 and use columns 8 to 15; the label's left inset of 10 separates
			// the two blocks.
			subConstraints3.gridx = 8;
			subConstraints3.gridy = 0;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("11:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField11, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField11, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField11, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox11, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("12:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField12, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField12, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField12, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox12, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("13:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField13, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField13, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField13, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox13, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("14:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField14, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField14, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField14, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox14, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("15:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField15, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField15, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField15, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox15, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("16:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField16, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField16, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField16, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox16, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("17:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField17, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField17, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField17, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox17, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("18:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField18, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField18, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField18, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox18, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			subConstraints3.insets = new Insets(5, 10, 0, 2);
			activationGroupPanel.add(GLabel.newInstance("19:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 2);
			activationGroupPanel.add(entryField19, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField19, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField19, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 0, 5);
			activationGroupPanel.add(enabledBox19, subConstraints3);
			subConstraints3.gridx = 8;
			subConstraints3.gridy++;
			// Row 20 ends the right-hand block and, like row 10, gets a bottom inset of 5.
			subConstraints3.insets = new Insets(5, 10, 5, 2);
			activationGroupPanel.add(GLabel.newInstance("20:", SwingConstants.RIGHT), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 5, 2);
			activationGroupPanel.add(entryField20, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(""), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(unsignedFloatField20, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance("+"), subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(floatField20, subConstraints3);
			subConstraints3.gridx++;
			activationGroupPanel.add(GLabel.newInstance(String.format("<html>%s</html>", CommonUtils.fromChars(new char[0]))), subConstraints3);
			subConstraints3.gridx++;
			subConstraints3.insets = new Insets(5, 0, 5, 5);
			activationGroupPanel.add(enabledBox20, subConstraints3);
			// After the last checkbox gridx is 16 and gridy is 9, so the side spacer at column 16
			// spans 9 + 1 = 10 rows and takes the extra width.
			subConstraints3.gridx++;
			subConstraints3.gridheight = subConstraints3.gridy + 1;
			subConstraints3.gridy = 0;
			subConstraints3.weightx = 1;
			subConstraints3.insets = new Insets(0, 0, 0, 0);
			activationGroupPanel.add(new GSpaceComponent(), subConstraints3);

			// The bottom spacer spans 16 + 1 = 17 columns and sits at row 10, just below both
			// blocks, with weighty 1 so the rows keep their natural height.
			subConstraints3.gridwidth = subConstraints3.gridx + 1;
			subConstraints3.gridx = 0;
			subConstraints3.gridy = subConstraints3.gridheight;
			subConstraints3.gridheight = 1;
			subConstraints3.weighty = 1;
			activationGroupPanel.add(new GSpaceComponent(), subConstraints3);
		}

		// primaryGroupPanel
		GComponent primaryGroupPanel = new GComponent(new GridBagLayout());
		primaryGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(671)));
		GridBagConstraints subConstraints4;
		{
			// The primary group is two rows of four label and field pairs across columns 0 to 7;
			// the top row holds entryField21 to entryField23 and numberField9.
			subConstraints4 = new GridBagConstraints();
			subConstraints4.gridx = 0;
			subConstraints4.gridy = 0;
			subConstraints4.fill = GridBagConstraints.BOTH;
			subConstraints4.insets = new Insets(5, 5, 0, 2);
			primaryGroupPanel.add(GLabel.newInstance("1:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 0, 5);
			primaryGroupPanel.add(entryField21, subConstraints4);
			subConstraints4.gridx++;
			// From the second pair on, each label gets a left inset of 10 to keep adjacent pairs
			// apart, and each field's right inset of 5 ends its pair.
			subConstraints4.insets = new Insets(5, 10, 0, 2);
			primaryGroupPanel.add(GLabel.newInstance("2:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 0, 5);
			primaryGroupPanel.add(entryField22, subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 10, 0, 2);
			primaryGroupPanel.add(GLabel.newInstance("3:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 0, 5);
			primaryGroupPanel.add(entryField23, subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 10, 0, 2);
			primaryGroupPanel.add(GLabel.newInstance("4:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 0, 5);
			primaryGroupPanel.add(numberField9, subConstraints4);
			// The second row holds numberField10 to numberField13, with a bottom inset of 5 on
			// every cell because it is the group's last row.
			subConstraints4.gridx = 0;
			subConstraints4.gridy++;
			subConstraints4.insets = new Insets(5, 5, 5, 2);
			primaryGroupPanel.add(GLabel.newInstance("5:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 5, 5);
			primaryGroupPanel.add(numberField10, subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 10, 5, 2);
			primaryGroupPanel.add(GLabel.newInstance("6:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 5, 5);
			primaryGroupPanel.add(numberField11, subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 10, 5, 2);
			primaryGroupPanel.add(GLabel.newInstance("7:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 5, 5);
			primaryGroupPanel.add(numberField12, subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 10, 5, 2);
			primaryGroupPanel.add(GLabel.newInstance("8:"), subConstraints4);
			subConstraints4.gridx++;
			subConstraints4.insets = new Insets(5, 0, 5, 5);
			primaryGroupPanel.add(numberField13, subConstraints4);
			// After the eighth field gridx is 8 and gridy is 1, so the side spacer at column 8
			// spans 1 + 1 = 2 rows and takes the spare width.
			subConstraints4.gridx++;
			subConstraints4.gridheight = subConstraints4.gridy + 1;
			subConstraints4.gridy = 0;
			subConstraints4.weightx = 1;
			subConstraints4.insets = new Insets(0, 0, 0, 0);
			primaryGroupPanel.add(new GSpaceComponent(), subConstraints4);
		}

		// sensorGroupPanel
		GComponent sensorGroupPanel = new GComponent(new GridBagLayout());
		sensorGroupPanel.setBorder(new GTitledBorder(UIManager.getStrings().get(805)));
		GridBagConstraints subConstraints5;
		{
			// The sensor group is one row of three triplets, each a label, an entry field and its
			// gate checkbox, across columns 0 to 8.
			subConstraints5 = new GridBagConstraints();
			subConstraints5.gridx = 0;
			subConstraints5.gridy = 0;
			subConstraints5.fill = GridBagConstraints.BOTH;
			subConstraints5.insets = new Insets(5, 5, 5, 2);
			sensorGroupPanel.add(GLabel.newInstance("1:"), subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 0, 5, 2);
			sensorGroupPanel.add(entryField24, subConstraints5);
			subConstraints5.gridx++;
			// The checkbox, not the entry field, closes each triplet with a right inset of 5, and
			// the next label's left inset of 10 separates the triplets.
			subConstraints5.insets = new Insets(5, 0, 5, 5);
			sensorGroupPanel.add(gateBox1, subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 10, 5, 2);
			sensorGroupPanel.add(GLabel.newInstance("2:"), subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 0, 5, 2);
			sensorGroupPanel.add(entryField25, subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 0, 5, 5);
			sensorGroupPanel.add(gateBox2, subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 10, 5, 2);
			sensorGroupPanel.add(GLabel.newInstance("3:"), subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 0, 5, 2);
			sensorGroupPanel.add(entryField26, subConstraints5);
			subConstraints5.gridx++;
			subConstraints5.insets = new Insets(5, 0, 5, 5);
			sensorGroupPanel.add(gateBox3, subConstraints5);
			subConstraints5.gridx++;
			// The side spacer lands at column 9 and spans gridy + 1 = 1 row.
			subConstraints5.gridheight = subConstraints5.gridy + 1;
			subConstraints5.gridy = 0;
			subConstraints5.weightx = 1;
			subConstraints5.insets = new Insets(0, 0, 0, 0);
			sensorGroupPanel.add(new GSpaceComponent(), subConstraints5);

			// The bottom spacer stays at column 9, one row below, with weightx reset to 0 so it
			// takes only extra height, leaving the side spacer as the one that takes the spare
			// width.
			subConstraints5.gridy = subConstraints5.gridheight;
			subConstraints5.gridheight = 1;
			subConstraints5.weightx = 0;
			subConstraints5.weighty = 1;
			sensorGroupPanel.add(new GSpaceComponent(), subConstraints5);
		}

		// iofelhasznalonapszakValuePanel
		GComponent iofelhasznalonapszakValuePanel = new GComponent(new GridBagLayout());
		iofelhasznalonapszakValuePanel.setBorder(new GTitledBorder(UIManager.getStrings().get(1353)));
		GridBagConstraints subConstraints6;
		{
			// The value panel is one row of four right-aligned label and field pairs holding
			// numberField14 to numberField17, across columns 0 to 7.
			subConstraints6 = new GridBagConstraints();
			subConstraints6.gridx = 0;
			subConstraints6.gridy = 0;
			subConstraints6.fill = GridBagConstraints.BOTH;
			subConstraints6.insets = new Insets(5, 5, 5, 2);
			iofelhasznalonapszakValuePanel.add(GLabel.newInstance("1:", SwingConstants.RIGHT), subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 0, 5, 5);
			iofelhasznalonapszakValuePanel.add(numberField14, subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 10, 5, 2);
			iofelhasznalonapszakValuePanel.add(GLabel.newInstance("2:", SwingConstants.RIGHT), subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 0, 5, 5);
			iofelhasznalonapszakValuePanel.add(numberField15, subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 10, 5, 2);
			iofelhasznalonapszakValuePanel.add(GLabel.newInstance("3:", SwingConstants.RIGHT), subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 0, 5, 5);
			iofelhasznalonapszakValuePanel.add(numberField16, subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 10, 5, 2);
			iofelhasznalonapszakValuePanel.add(GLabel.newInstance("4:", SwingConstants.RIGHT), subConstraints6);
			subConstraints6.gridx++;
			subConstraints6.insets = new Insets(5, 0, 5, 5);
			iofelhasznalonapszakValuePanel.add(numberField17, subConstraints6);
			subConstraints6.gridx++;
			// The side spacer at column 8 spans 0 + 1 = 1 row and takes the spare width, so the
			// four pairs stay packed on the left.
			subConstraints6.gridheight = subConstraints6.gridy + 1;
			subConstraints6.gridy = 0;
			subConstraints6.weightx = 1;
			subConstraints6.insets = new Insets(0, 0, 0, 0);
			iofelhasznalonapszakValuePanel.add(new GSpaceComponent(), subConstraints6);
		}

		// mainConstraints var
		GridBagConstraints mainConstraints;
		{
			// The main grid has two columns and weightx 1, so both columns share width changes;
			// groups are stacked row by row from the top.
			mainConstraints = new GridBagConstraints();
			mainConstraints.fill = GridBagConstraints.BOTH;
			mainConstraints.gridx = 0;
			mainConstraints.gridy = 0;
			mainConstraints.gridwidth = 2;
			mainConstraints.weightx = 1;
			// The device group spans both columns at row 0 only when the protocol code matches the
			// pattern; gridy then advances so every later row moves down by one, and otherwise the
			// general group starts at row 0.
			if (device.getProtocolCode().matches("")) {
				mainConstraints.insets = new Insets(5, 5, 0, 5);
				add(deviceGroupPanel, mainConstraints);
				mainConstraints.gridy++;
			}
			// From here each group takes one column; the left-hand group has no right inset, so
			// the 5-pixel gap between columns appears only once.
			mainConstraints.gridwidth = 1;
			mainConstraints.insets = new Insets(5, 5, 0, 0);
			add(generalGroupPanel, mainConstraints);
			mainConstraints.gridx++;
			mainConstraints.insets = new Insets(5, 5, 0, 5);
			add(activationGroupPanel, mainConstraints);
			// The second row pairs the primary group on the left with the sensor group on the
			// right.
			mainConstraints.gridx = 0;
			mainConstraints.gridy++;
			mainConstraints.insets = new Insets(5, 5, 0, 0);
			add(primaryGroupPanel, mainConstraints);
			mainConstraints.gridx++;
			mainConstraints.insets = new Insets(5, 5, 0, 5);
			add(sensorGroupPanel, mainConstraints);
			// The value panel occupies the left column of its own row, with a bottom inset of 5.
			mainConstraints.gridx = 0;
			mainConstraints.gridy++;
			mainConstraints.insets = new Insets(5, 5, 5, 0);
			add(iofelhasznalonapszakValuePanel, mainConstraints);
			// A final spacer across both columns with weighty 1 takes any extra height, keeping
			// all groups packed at the top of the panel.
			mainConstraints.gridx = 0;
			mainConstraints.gridy++;
			mainConstraints.gridwidth = 2;
			mainConstraints.weighty = 1;
			mainConstraints.insets = new Insets(0, 0, 0, 0);
			add(new GSpaceComponent(), mainConstraints);
		}
	}

	/**
	 * Fills the sensor combo, then copies values from the device's setting array into the fields
	 * by index. Any index beyond the array's length is skipped, so a shorter array leaves the
	 * later fields as created. If the array is null, the combo gets its choices but no selection
	 * is made.
	 */
	@Override
	protected void initializeComponents() {
		// Lets the base class do its own setup before this panel's fields are filled.
		super.initializeComponents();
		// Copying into a new list means sorting changes only this panel's order; the caller's
		// deviceTypes keeps its order.
		List objects = new ArrayList();
		objects.addAll(deviceTypes);
		// InternalNumberComparator decides the order; the loader at index 43 and getValue both go
		// through this sorted list.
		Collections.sort(objects, new InternalNumberComparator());
		deviceCombo.setObjects(objects);
		// Every branch below reads the array again through getSetting and checks its length before
		// each index, so any array length is handled without going out of bounds.
		if (device.getSetting() != null) {
			// Indexes 0 to 7 are copied only when they are one or more ASCII digits: "42" fills
			// numberField1, while "", "-3", "2.5" or " 7" leave it unchanged.
			if (device.getSetting().length >= 1 && device.getSetting()[0].matches("^[0-9]+$")) {
				numberField1.setText(device.getSetting()[0]);
			}
			if (device.getSetting().length >= 2 && device.getSetting()[1].matches("^[0-9]+$")) {
				numberField2.setText(device.getSetting()[1]);
			}
			if (device.getSetting().length >= 3 && device.getSetting()[2].matches("^[0-9]+$")) {
				numberField3.setText(device.getSetting()[2]);
			}
			if (device.getSetting().length >= 4 && device.getSetting()[3].matches("^[0-9]+$")) {
				numberField4.setText(device.getSetting()[3]);
			}
			if (device.getSetting().length >= 5 && device.getSetting()[4].matches("^[0-9]+$")) {
				numberField5.setText(device.getSetting()[4]);
			}
			if (device.getSetting().length >= 6 && device.getSetting()[5].matches("^[0-9]+$")) {
				numberField6.setText(device.getSetting()[5]);
			}
			if (device.getSetting().length >= 7 && device.getSetting()[6].matches("^[0-9]+$")) {
				numberField7.setText(device.getSetting()[6]);
			}
			if (device.getSetting().length >= 8 && device.getSetting()[7].matches("^[0-9]+$")) {
				numberField8.setText(device.getSetting()[7]);
			}
			// Index 8 holds activation row 1 as up to four colon-separated parts,
			// entry:unsignedFloat:flag:float. For example "12:3.5:1:-0.25" gives entry 12,
			// unsigned float 3.5, a checked box and float -0.25.
			if (device.getSetting().length >= 9) {
				// String.split drops trailing empty parts, so "12:3.5" yields two parts and the
				// checkbox and float field are left unchanged, while "::" yields none at all,
				// which is why each part is guarded by a length check.
				String[] parts = device.getSetting()[8].split(":");
				if (parts.length > 0) {
					try {
						// Row 1 parses its entry with Integer.parseInt and passes the int to
						// setText, so "007" is given as 7 and non-numeric text such as "x" is
						// dropped, leaving the field unchanged.
						entryField1.setText(Integer.parseInt(parts[0]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						// Double.parseDouble accepts forms such as "3.5" or "1e2"; text it rejects
						// throws NumberFormatException, which is caught so the field keeps its
						// prior content.
						unsignedFloatField1.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					// Only the exact text "1" checks the box; any other third part such as "0",
					// "true" or " 1" clears it.
					enabledBox1.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						// The fourth part goes to the float field after Double.parseDouble, so
						// "-0.25" is accepted and unparsable text is dropped.
						floatField1.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			// Rows 2 to 10 at indexes 9 to 17 follow the same four-part format as row 1, but their
			// entry part is passed to setText as the raw string rather than an int.
			if (device.getSetting().length >= 10) {
				String[] parts = device.getSetting()[9].split(":");
				if (parts.length > 0) {
					try {
						// Unlike rows 1 and 11, the raw string is passed on, so "007" arrives as
						// the text "007" and how it is checked is left to that field's setText.
						entryField2.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField2.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox2.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField2.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 11) {
				String[] parts = device.getSetting()[10].split(":");
				if (parts.length > 0) {
					try {
						entryField3.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField3.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox3.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField3.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 12) {
				String[] parts = device.getSetting()[11].split(":");
				if (parts.length > 0) {
					try {
						entryField4.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField4.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox4.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField4.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 13) {
				String[] parts = device.getSetting()[12].split(":");
				if (parts.length > 0) {
					try {
						entryField5.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField5.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox5.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField5.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 14) {
				String[] parts = device.getSetting()[13].split(":");
				if (parts.length > 0) {
					try {
						entryField6.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField6.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox6.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField6.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 15) {
				String[] parts = device.getSetting()[14].split(":");
				if (parts.length > 0) {
					try {
						entryField7.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField7.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox7.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField7.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 16) {
				String[] parts = device.getSetting()[15].split(":");
				if (parts.length > 0) {
					try {
						entryField8.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField8.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox8.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField8.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 17) {
				String[] parts = device.getSetting()[16].split(":");
				if (parts.length > 0) {
					try {
						entryField9.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField9.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox9.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField9.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 18) {
				String[] parts = device.getSetting()[17].split(":");
				if (parts.length > 0) {
					try {
						entryField10.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField10.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox10.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField10.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			// Row 11 at index 18, like row 1, converts its entry part with Integer.parseInt, so
			// text that is not an integer is dropped here.
			if (device.getSetting().length >= 19) {
				String[] parts = device.getSetting()[18].split(":");
				if (parts.length > 0) {
					try {
						entryField11.setText(Integer.parseInt(parts[0]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField11.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox11.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField11.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			// Rows 12 to 20 at indexes 19 to 27 again pass their entry part as raw text; the float
			// parts and the flag follow the same rules as row 1.
			if (device.getSetting().length >= 20) {
				String[] parts = device.getSetting()[19].split(":");
				if (parts.length > 0) {
					try {
						entryField12.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField12.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox12.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField12.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 21) {
				String[] parts = device.getSetting()[20].split(":");
				if (parts.length > 0) {
					try {
						entryField13.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField13.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox13.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField13.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 22) {
				String[] parts = device.getSetting()[21].split(":");
				if (parts.length > 0) {
					try {
						entryField14.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField14.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox14.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField14.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 23) {
				String[] parts = device.getSetting()[22].split(":");
				if (parts.length > 0) {
					try {
						entryField15.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField15.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox15.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField15.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 24) {
				String[] parts = device.getSetting()[23].split(":");
				if (parts.length > 0) {
					try {
						entryField16.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField16.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox16.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField16.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 25) {
				String[] parts = device.getSetting()[24].split(":");
				if (parts.length > 0) {
					try {
						entryField17.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField17.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox17.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField17.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 26) {
				String[] parts = device.getSetting()[25].split(":");
				if (parts.length > 0) {
					try {
						entryField18.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField18.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox18.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField18.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 27) {
				String[] parts = device.getSetting()[26].split(":");
				if (parts.length > 0) {
					try {
						entryField19.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField19.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox19.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField19.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			if (device.getSetting().length >= 28) {
				String[] parts = device.getSetting()[27].split(":");
				if (parts.length > 0) {
					try {
						entryField20.setText(parts[0]);
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 1) {
					try {
						unsignedFloatField20.setText(Double.parseDouble(parts[1]));
					} catch (NumberFormatException nfe) {
					}
				}
				if (parts.length > 2) {
					enabledBox20.setSelected(parts[2].equals("1"));
				}
				if (parts.length > 3) {
					try {
						floatField20.setText(Double.parseDouble(parts[3]));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			// Indexes 28 to 42 hold single values for the primary, sensor and value-panel fields,
			// each accepted only when it is one or more ASCII digits, just like indexes 0 to 7.
			if (device.getSetting().length >= 29 && device.getSetting()[28].matches("^[0-9]+$")) {
				entryField21.setText(device.getSetting()[28]);
			}
			if (device.getSetting().length >= 30 && device.getSetting()[29].matches("^[0-9]+$")) {
				entryField22.setText(device.getSetting()[29]);
			}
			if (device.getSetting().length >= 31 && device.getSetting()[30].matches("^[0-9]+$")) {
				entryField23.setText(device.getSetting()[30]);
			}
			if (device.getSetting().length >= 32 && device.getSetting()[31].matches("^[0-9]+$")) {
				numberField9.setText(device.getSetting()[31]);
			}
			if (device.getSetting().length >= 33 && device.getSetting()[32].matches("^[0-9]+$")) {
				numberField10.setText(device.getSetting()[32]);
			}
			if (device.getSetting().length >= 34 && device.getSetting()[33].matches("^[0-9]+$")) {
				numberField11.setText(device.getSetting()[33]);
			}
			if (device.getSetting().length >= 35 && device.getSetting()[34].matches("^[0-9]+$")) {
				numberField12.setText(device.getSetting()[34]);
			}
			if (device.getSetting().length >= 36 && device.getSetting()[35].matches("^[0-9]+$")) {
				numberField13.setText(device.getSetting()[35]);
			}
			if (device.getSetting().length >= 37 && device.getSetting()[36].matches("^[0-9]+$")) {
				entryField24.setText(device.getSetting()[36]);
			}
			if (device.getSetting().length >= 38 && device.getSetting()[37].matches("^[0-9]+$")) {
				entryField25.setText(device.getSetting()[37]);
			}
			if (device.getSetting().length >= 39 && device.getSetting()[38].matches("^[0-9]+$")) {
				entryField26.setText(device.getSetting()[38]);
			}
			if (device.getSetting().length >= 40 && device.getSetting()[39].matches("^[0-9]+$")) {
				numberField14.setText(device.getSetting()[39]);
			}
			if (device.getSetting().length >= 41 && device.getSetting()[40].matches("^[0-9]+$")) {
				numberField15.setText(device.getSetting()[40]);
			}
			if (device.getSetting().length >= 42 && device.getSetting()[41].matches("^[0-9]+$")) {
				numberField16.setText(device.getSetting()[41]);
			}
			if (device.getSetting().length >= 43 && device.getSetting()[42].matches("^[0-9]+$")) {
				numberField17.setText(device.getSetting()[42]);
			}
			// Index 43 names the selected sensor by its internal number, used only when it is all
			// digits; otherwise the else branch below selects the first sorted entry.
			if (device.getSetting().length >= 44 && device.getSetting()[43].matches("^[0-9]+$")) {
				// Starts at 1, the value that remains if parsing fails.
				int value = 1;
				try {
					// The digit check has passed, so parsing fails only on overflow; "99999999999"
					// exceeds the int range and leaves value at 1.
					value = Integer.parseInt(device.getSetting()[43]);
				} catch (NumberFormatException nfe) {
				}
				// Selects the first sorted entry whose internalNumber equals value; if no entry
				// matches, the combo's selection is left as it was, and getValue then writes back
				// whatever item is selected, or 1 when none is.
				for (int i = 0; i < objects.size(); i++) {
					if (((DeviceSensor)objects.get(i)).internalNumber == value) {
						deviceCombo.setSelectedIndex(i);
						break;
					}
				}
			} else {
				// A missing or non-numeric index 43 selects the lowest entry in the sorted list
				// rather than leaving the combo blank.
				deviceCombo.setSelectedIndex(0);
			}
			// Indexes 44 to 46 set the three gate checkboxes; only the exact text "1" checks them,
			// and any other value clears them.
			if (device.getSetting().length >= 45) {
				gateBox1.setSelected(device.getSetting()[44].equals("1"));
			}
			if (device.getSetting().length >= 46) {
				gateBox2.setSelected(device.getSetting()[45].equals("1"));
			}
			if (device.getSetting().length >= 47) {
				gateBox3.setSelected(device.getSetting()[46].equals("1"));
			}
		}
	}

	/**
	 * Builds a new 47-element array in the same index layout initializeComponents reads, so values
	 * saved here load back into the same fields. The fields' text is copied as it is, with no
	 * check at this point, and the length is 47 however long the device's original array was.
	 */
	@Override
	public Object getValue() {
		String[] ln = new String[47];
		// Indexes 0 to 7 come straight from the general group's fields.
		ln[0] = numberField1.getText();
		ln[1] = numberField2.getText();
		ln[2] = numberField3.getText();
		ln[3] = numberField4.getText();
		ln[4] = numberField5.getText();
		ln[5] = numberField6.getText();
		ln[6] = numberField7.getText();
		ln[7] = numberField8.getText();
		// Each activation row is joined back as entry:unsignedFloat:flag:float, the order
		// initializeComponents splits. For example entry "12", unsigned "3.5", a checked box and
		// float "-0.25" give "12:3.5:1:-0.25". The checkbox is third here even though it is the
		// last cell on screen.
		ln[8] = entryField1.getText() + ":" + unsignedFloatField1.getText() + ":" + (enabledBox1.isSelected() ? "1" : "0") + ":" + floatField1.getText();
		ln[9] = entryField2.getText() + ":" + unsignedFloatField2.getText() + ":" + (enabledBox2.isSelected() ? "1" : "0") + ":" + floatField2.getText();
		ln[10] = entryField3.getText() + ":" + unsignedFloatField3.getText() + ":" + (enabledBox3.isSelected() ? "1" : "0") + ":" + floatField3.getText();
		ln[11] = entryField4.getText() + ":" + unsignedFloatField4.getText() + ":" + (enabledBox4.isSelected() ? "1" : "0") + ":" + floatField4.getText();
		ln[12] = entryField5.getText() + ":" + unsignedFloatField5.getText() + ":" + (enabledBox5.isSelected() ? "1" : "0") + ":" + floatField5.getText();
		ln[13] = entryField6.getText() + ":" + unsignedFloatField6.getText() + ":" + (enabledBox6.isSelected() ? "1" : "0") + ":" + floatField6.getText();
		ln[14] = entryField7.getText() + ":" + unsignedFloatField7.getText() + ":" + (enabledBox7.isSelected() ? "1" : "0") + ":" + floatField7.getText();
		ln[15] = entryField8.getText() + ":" + unsignedFloatField8.getText() + ":" + (enabledBox8.isSelected() ? "1" : "0") + ":" + floatField8.getText();
		ln[16] = entryField9.getText() + ":" + unsignedFloatField9.getText() + ":" + (enabledBox9.isSelected() ? "1" : "0") + ":" + floatField9.getText();
		ln[17] = entryField10.getText() + ":" + unsignedFloatField10.getText() + ":" + (enabledBox10.isSelected() ? "1" : "0") + ":" + floatField10.getText();
		ln[18] = entryField11.getText() + ":" + unsignedFloatField11.getText() + ":" + (enabledBox11.isSelected() ? "1" : "0") + ":" + floatField11.getText();
		ln[19] = entryField12.getText() + ":" + unsignedFloatField12.getText() + ":" + (enabledBox12.isSelected() ? "1" : "0") + ":" + floatField12.getText();
		ln[20] = entryField13.getText() + ":" + unsignedFloatField13.getText() + ":" + (enabledBox13.isSelected() ? "1" : "0") + ":" + floatField13.getText();
		ln[21] = entryField14.getText() + ":" + unsignedFloatField14.getText() + ":" + (enabledBox14.isSelected() ? "1" : "0") + ":" + floatField14.getText();
		ln[22] = entryField15.getText() + ":" + unsignedFloatField15.getText() + ":" + (enabledBox15.isSelected() ? "1" : "0") + ":" + floatField15.getText();
		ln[23] = entryField16.getText() + ":" + unsignedFloatField16.getText() + ":" + (enabledBox16.isSelected() ? "1" : "0") + ":" + floatField16.getText();
		ln[24] = entryField17.getText() + ":" + unsignedFloatField17.getText() + ":" + (enabledBox17.isSelected() ? "1" : "0") + ":" + floatField17.getText();
		ln[25] = entryField18.getText() + ":" + unsignedFloatField18.getText() + ":" + (enabledBox18.isSelected() ? "1" : "0") + ":" + floatField18.getText();
		ln[26] = entryField19.getText() + ":" + unsignedFloatField19.getText() + ":" + (enabledBox19.isSelected() ? "1" : "0") + ":" + floatField19.getText();
		ln[27] = entryField20.getText() + ":" + unsignedFloatField20.getText() + ":" + (enabledBox20.isSelected() ? "1" : "0") + ":" + floatField20.getText();
		// Indexes 28 to 42 follow the field order of the primary group, then the sensor entries,
		// then the value panel, matching the loader's indexes one for one.
		ln[28] = entryField21.getText();
		ln[29] = entryField22.getText();
		ln[30] = entryField23.getText();
		ln[31] = numberField9.getText();
		ln[32] = numberField10.getText();
		ln[33] = numberField11.getText();
		ln[34] = numberField12.getText();
		ln[35] = numberField13.getText();
		ln[36] = entryField24.getText();
		ln[37] = entryField25.getText();
		ln[38] = entryField26.getText();
		ln[39] = numberField14.getText();
		ln[40] = numberField15.getText();
		ln[41] = numberField16.getText();
		ln[42] = numberField17.getText();
		// Writes the selected sensor's internalNumber, cast to int, or 1 when nothing is selected,
		// the same default the loader uses when index 43 cannot be parsed.
		ln[43] = String.valueOf(deviceCombo.getSelectedItem() != null ? (int)((DeviceSensor)deviceCombo.getSelectedItem()).internalNumber : 1);
		// Gate flags are written as "1" or "0", the only form the loader reads as checked or
		// unchecked.
		ln[44] = gateBox1.isSelected() ? "1" : "0";
		ln[45] = gateBox2.isSelected() ? "1" : "0";
		ln[46] = gateBox3.isSelected() ? "1" : "0";
		return ln;
	}

	/**
	 * Returns the caption passed to the constructor, so a container can label this panel through
	 * ValueProvider.
	 */
	@Override
	public String getTitle() {
		return title;
	}
}
