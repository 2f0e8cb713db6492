package gts.useraccess;

import gts.client.swing.GComponent;
import gts.client.swing.GListCellRenderer;
import gts.client.swing.GScrollPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Закладка регистрации по SMS: список учётных записей, которые даёт подкласс через getUsers().
 * The list is filled when the tab is shown and again on every action; a double click on an
 * account is an action whose source is that account.
 */
public class SmsRegistrationPanel extends GComponent implements ActionListener {

	private final DefaultListModel usersModel = new DefaultListModel();

	public SmsRegistrationPanel() {
		super(new GridBagLayout());

		JList usersList = new JList(usersModel);
		usersList.setCellRenderer(new GListCellRenderer());
		// A double click hands the account to actionPerformed as the event's source.
		usersList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// locationToIndex returns the nearest cell, so a double click below the last entry
				// picks the last account; -1 comes only from an empty list.
				int index = usersList.locationToIndex(e.getPoint());
				if (e.getClickCount() == 2 && index >= 0) {
					// The command string is null, so an override of actionPerformed must identify
					// the account by getSource().
					actionPerformed(new ActionEvent(usersModel.get(index), ActionEvent.ACTION_PERFORMED, null));
				}
			}
		});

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
		// The base panel lists nothing; subclasses override this to supply accounts.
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
		// Cleared first so repeated fills never duplicate entries.
		usersModel.clear();
		List users = getUsers();
		if (users != null) {
			for (Object user : users) {
				usersModel.addElement(user);
			}
		}
	}
}
