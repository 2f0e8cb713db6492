/*
 * Dialog panel with a group combo and a range row. The row holds a read-only from-field, a dash,
 * an editable to-field and a value label, with OK and Cancel buttons underneath. The constructor
 * builds, lays out and initialises the components in that order. OK and Cancel are forwarded to
 * the dialog helper, which decides what the choice means.
 */
package gts.useraccess;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GLabel;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GNumberFloatField;
import gts.common.UIManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

public class RangeDialogPanel extends GDialogPanel implements ActionListener {

	// variables --------------------------------------------------------------

	protected GComboBox groupCombo;

	/**
	 * Only toField accepts typing; fromField is set non-editable when it is created.
	 */
	protected GNumberFloatField fromField, toField;

	protected JLabel valueLabel;

	private GButton okButton, cancelButton;

	// constructors -----------------------------------------------------------

	public RangeDialogPanel(GDialogPanelHelper helper) {
		super(new GridBagLayout(), false, helper);
		// Creation must come before layout, because layoutComponents adds these fields and reads
		// cancelButton's preferred size.
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	// creation/layout/initialization -----------------------------------------

	protected void createComponents() {
		super.createComponents();

		groupCombo = new GComboBox();
		// Combo events also reach actionPerformed, which acts only on the OK and Cancel buttons.
		groupCombo.addActionListener(this);

		fromField = new GNumberFloatField();
		// Both number fields get a preferred width of 50 pixels.
		fromField.setPreferredSize(new Dimension(50, 0));
		fromField.setEditable(false);

		toField = new GNumberFloatField();
		toField.setPreferredSize(new Dimension(50, 0));

		valueLabel = GLabel.newInstance("");

		okButton = GButton.newInstanceOK(this);

		cancelButton = GButton.newInstanceCancel(this);
	}

	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints gbc = new GridBagConstraints();

		// column: 0; rows: 0...

		gbc.gridx = 0;
		// Row 0 holds a caption spanning the four columns of the range row below it.
		gbc.gridy = 0;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(710) + ":"), gbc);

		gbc.gridy++;
		gbc.insets = new Insets(2, 5, 0, 5);
		add(groupCombo, gbc);

		// Row 2 places one caption in column 0 above fromField and another in column 2 above
		// toField, leaving column 1 free for the dash.
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(5, 5, 0, 0);
		add(GLabel.newInstance(UIManager.getStrings().get(2308) + ":"), gbc);
		gbc.gridx++;
		gbc.gridx++;
		gbc.insets = new Insets(5, 0, 0, 0);
		add(GLabel.newInstance(UIManager.getStrings().get(2309) + ":"), gbc);

		// Row 3 holds fromField, the dash, toField and valueLabel in columns 0 to 3.
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets = new Insets(2, 5, 0, 0);
		add(fromField, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(2, 0, 0, 0);
		add(GLabel.newInstance(" - "), gbc);
		gbc.gridx++;
		gbc.insets = new Insets(2, 0, 0, 0);
		add(toField, gbc);
		gbc.gridx++;
		gbc.insets = new Insets(2, 2, 0, 5);
		add(valueLabel, gbc);

		// row: rows++...
		
		gbc.gridwidth = gbc.gridx + 1;
		// The width was derived from the last column used, 3 + 1 = 4, so the button row spans the
		// whole grid.
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.LINE_END;
		gbc.fill = GridBagConstraints.NONE;
		// Both buttons share one cell anchored at the line end. OK's right inset of 20 plus
		// Cancel's width keeps it to the left of Cancel: a Cancel 80 pixels wide gives OK an inset
		// of 100. Cancel then ends 10 pixels from the edge, leaving a 10-pixel gap between them.
		gbc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
		add(okButton, gbc);
		gbc.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, gbc);
	}

	protected void initializeComponents() {
		super.initializeComponents();
	}

	// actions ----------------------------------------------------------------

	public String openDialog() {
		// The returned string is whatever showDialog returns for this non-modal call.
		return showDialog(UIManager.mainFrame, UIManager.getImages().get("images/135.png"),
				UIManager.getStrings().get(2307), false, null);
	}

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

	public void actionPerformed(ActionEvent e) {
		// With no helper set, both buttons do nothing.
		if (e.getSource().equals(cancelButton) && helper != null) {
			helper.actionCancel();
		} else if (e.getSource().equals(okButton) && helper != null) {
			helper.actionOK();
		}
	}
	
}
