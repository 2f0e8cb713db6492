package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.GListCellRenderer;
import gts.client.swing.GScrollPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Закладка регистрации по SMS: список учётных записей, которые даёт подкласс через getUsers().
 * The list is filled when the tab is shown and again on every action.
 */
public class SmsRegistrationPanel extends GComponent implements ActionListener {

	private final DefaultListModel usersModel = new DefaultListModel();

	public SmsRegistrationPanel() {
		super(new GridBagLayout());

		JList usersList = new JList(usersModel);
		usersList.setCellRenderer(new GListCellRenderer());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1.0f;
		constraints.weighty = 1.0f;
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.fill = GridBagConstraints.BOTH;
		add(new GScrollPane(usersList), constraints);
	}

	/**
	 * The accounts to list; null lists none.
	 */
	protected List getUsers() {
		return null;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Filled here, not in the constructor, so that a subclass is fully built first.
		refreshUsers();
	}

	public void actionPerformed(ActionEvent e) {
		refreshUsers();
	}

	private void refreshUsers() {
		usersModel.clear();
		List users = getUsers();
		if (users != null) {
			for (Object user : users) {
				usersModel.addElement(user);
			}
		}
	}
}
