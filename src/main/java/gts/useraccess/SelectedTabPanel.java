package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.gtabbedpane.GTabbedPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that fills itself with a tabbed pane and remembers the selected tab index in a static
 * field. The index is shared by every instance, so a newly built panel opens on the tab last
 * selected in any of them, and on index 0 before any change.
 */
public class SelectedTabPanel extends GComponent implements ChangeListener {

	// variables --------------------------------------------------------------

	protected GTabbedPane tabbedPane;

	protected static int selectedTabIndex;

	// constructors -----------------------------------------------------------

	public SelectedTabPanel() {
		super(new GridBagLayout(), false);
		createComponents();
		layoutComponents();
		initializeComponents();
	}

	// creation/layout/initialization -----------------------------------------

	protected void createComponents() {
		super.createComponents();
		tabbedPane = new GTabbedPane();
	}

	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		add(tabbedPane, gbc);
	}

	protected void initializeComponents() {
		super.initializeComponents();

		// The stored index is applied before the listener is added, so restoring it does not pass
		// through stateChanged.
		tabbedPane.setSelectedIndex(selectedTabIndex);
		tabbedPane.addChangeListener(this);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Only changes from this panel's own tabbed pane overwrite the shared index.
		if (e.getSource().equals(tabbedPane)) {
			selectedTabIndex = tabbedPane.getSelectedIndex();
		}
	}

}
