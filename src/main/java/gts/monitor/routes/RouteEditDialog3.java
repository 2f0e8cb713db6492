/*
 * Lays out a vertical form for a route's name, post and class choices, person number and info,
 * fills it from the given route, and on OK checks the name and passes an edited copy to
 * RouteSaveThread4. The two combos are stored by selected index under "post" and "class", and the
 * person number as raw text under "person_numb". With editable false only OK is shown, and it just
 * closes the dialog. The save thread reads owner and route from here and brackets the save with
 * disableControls and enableControls.
 */
package gts.monitor.routes;

import gts.client.swing.GButton;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gfield.GTextField;
import gts.common.UIManager;
import gts.common.catalog.ComboItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RouteEditDialog3 extends GDialogPanel implements ActionListener {
	/**
	 * Choices come from a UI string table entry split on "::"; a saved "post" value is an index
	 * into this array, so reordering the entries changes what stored routes show.
	 */
	private final String[] postOptions = UIManager.getStrings().get(Integer.valueOf(1847)).split("::");
	private final String[] classOptions = UIManager.getStrings().get(Integer.valueOf(1844)).split("::");
	private String title;
	private GTextField nameField, personNumField, infoField;
	private GComboBox postCombo, classCombo;
	private GButton okButton, cancelButton;
	/**
	 * RouteSaveThread4 uses owner to reach the broker and to reload the executor or monitor list
	 * after a save.
	 */
	RouteListPanel owner;
	/**
	 * The edited item; changes go into a copy, and RouteSaveThread4 updates this object in place
	 * only after the broker accepts the save.
	 */
	ComboItem route;

	public RouteEditDialog3(String title, ComboItem route, RouteListPanel owner) {
		this(title, route, owner, true);
	}

	public RouteEditDialog3(String title, ComboItem route, RouteListPanel owner, boolean editable) {
		super(new GridBagLayout());
		this.title = title;
		this.route = route;
		this.owner = owner;
		nameField = new GTextField();
		nameField.setPreferredSize(new Dimension(300, 0));
		nameField.setEditable(editable);
		postCombo = new GComboBox(postOptions);
		postCombo.setEditable(editable);
		postCombo.addActionListener(this);
		classCombo = new GComboBox(classOptions);
		classCombo.setEditable(editable);
		classCombo.addActionListener(this);
		personNumField = new GTextField();
		personNumField.setPreferredSize(new Dimension(100, 0));
		personNumField.setEditable(editable);
		infoField = new GTextField();
		infoField.setPreferredSize(new Dimension(300, 0));
		infoField.setEditable(editable);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(5, 5, 0, 5);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.LINE_START;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(114)) + ":"), gc);
		gc.gridy++;
		gc.insets = new Insets(2, 5, 0, 5);
		gc.fill = GridBagConstraints.BOTH;
		add(nameField, gc);
		gc.gridy++;
		gc.insets = new Insets(5, 5, 0, 5);
		gc.fill = GridBagConstraints.NONE;
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1848)) + ":"), gc);
		gc.gridy++;
		gc.insets = new Insets(2, 5, 0, 5);
		add(postCombo, gc);
		gc.gridy++;
		gc.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1849)) + ":"), gc);
		gc.gridy++;
		gc.insets = new Insets(2, 5, 0, 5);
		add(classCombo, gc);
		gc.gridy++;
		gc.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(1850)) + ":"), gc);
		gc.gridy++;
		gc.insets = new Insets(2, 5, 0, 5);
		add(personNumField, gc);
		gc.gridy++;
		gc.insets = new Insets(5, 5, 0, 5);
		add(GLabel.newInstance(UIManager.getStrings().get(Integer.valueOf(580)) + ":"), gc);
		gc.gridy++;
		gc.insets = new Insets(2, 5, 0, 5);
		gc.fill = GridBagConstraints.BOTH;
		add(infoField, gc);
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
		gc.gridy++;
		gc.gridheight = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.fill = GridBagConstraints.NONE;
		if (editable) {
			// OK and Cancel share one cell anchored at LINE_END, so OK's right inset is widened by
			// Cancel's width plus 10 pixels to sit beside it instead of under it.
			gc.insets = new Insets(10, 10, 10, 20 + (int) cancelButton.getPreferredSize().getWidth());
			add(okButton, gc);
			gc.insets = new Insets(10, 10, 10, 10);
			add(cancelButton, gc);
		} else {
			gc.insets = new Insets(10, 10, 10, 10);
			add(okButton, gc);
		}
		if (route != null) {
			// Only items with a positive id are loaded into the form; any other id leaves every
			// field at its default.
			if (route.id > 0) {
				nameField.setText(route.name);
				// Missing properties fall back to index 0 or an empty string; a value of any other
				// type is ignored, and the current selection or text stays.
				Object o = route.getProperty("post", Integer.valueOf(0));
				if (o != null && o instanceof Number)
					postCombo.setSelectedIndex(((Number) o).intValue());
				o = route.getProperty("class", Integer.valueOf(0));
				if (o != null && o instanceof Number)
					classCombo.setSelectedIndex(((Number) o).intValue());
				o = route.getProperty("person_numb", "");
				if (o != null && o instanceof String)
					personNumField.setText((String) o);
				infoField.setText(route.info);
			}
		}
	}

	public String openDialog() {
		return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"),
				title, false, null);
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

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(okButton)) {
			// A read-only dialog is recognised by the fields not being editable, and in that case
			// OK only closes it.
			if (nameField.isEditable() && infoField.isEditable()) {
				if (!nameField.getText().trim().isEmpty()) {
					// Editing a copy leaves the shown route untouched if the save fails; name and
					// info are trimmed, while the person number is stored exactly as typed.
					ComboItem item = route.copy();
					item.name = nameField.getText().trim();
					item.getProperties().put("post", postCombo.getSelectedIndex());
					item.getProperties().put("class", classCombo.getSelectedIndex());
					item.getProperties().put("person_numb", personNumField.getText());
					item.info = infoField.getText().trim();
					new RouteSaveThread4(this, item);
				} else {
					// A name that is empty or only whitespace gets an error box, and the dialog
					// stays open.
					GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(Integer.valueOf(922)));
				}
			} else {
				hideDialog();
			}
		} else if (e.getSource().equals(cancelButton)) {
			hideDialog();
		}
	}
}
