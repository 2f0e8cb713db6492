/*
 * Top-level access panel holding a tabbed pane with a single tab, built from defaultTab and titled
 * from UI string 81. The selected tab index is kept in a static field. It is restored on
 * construction and updated by stateChanged, which is registered after the restore so that the
 * restore isn't reported back.
 */
package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;
import gts.common.UIManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UserAccessPanel extends GComponent implements ActionListener, ChangeListener {

	/**
	 * Shared by all instances, so each new panel opens on the last tab selected.
	 */
	private static int selectedTabIndex = 0;
	private GTabbedPane tabbedPane;
	private SmsRegistrationPanel defaultTab;

	public UserAccessPanel() {
		super(new GridBagLayout());
		tabbedPane = new GTabbedPane();

		defaultTab = new ForwardingCatalogActionListener(this);
		tabbedPane.add(UIManager.getStrings().get(Integer.valueOf(81)), defaultTab);

		tabbedPane.setSelectedIndex(selectedTabIndex);
		tabbedPane.addChangeListener(this);

		// layout

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// gridy starts at GridBagConstraints.RELATIVE (-1), so the increment places the pane in
		// row 0.
		gridBagConstraints.gridy++;
		gridBagConstraints.weightx = 1.0f;
		gridBagConstraints.weighty = 1.0f;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(tabbedPane, gridBagConstraints);
	}

	public void stateChanged(ChangeEvent e) {
		if (e.getSource().equals(tabbedPane)) {
			selectedTabIndex = tabbedPane.getSelectedIndex();
		}
	}

	public void actionPerformed(ActionEvent e) {
	}

	protected List getItems() {
		return null;
	}

	public void handleAdd() {
		switch (tabbedPane.getSelectedIndex()) {
		case 0:
			break;
		}
	}

	public void handleEdit() {
		switch (tabbedPane.getSelectedIndex()) {
		case 0:

			break;
		}
	}

	public void handleDelete() {
		switch (tabbedPane.getSelectedIndex()) {
		case 0:

			break;
		}
	}
}
