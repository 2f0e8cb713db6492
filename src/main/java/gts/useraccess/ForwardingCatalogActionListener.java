/*
 * Takes its user list from the given panel and passes each action to the inherited handler first,
 * then on to that panel.
 */
package gts.useraccess;

import java.awt.event.ActionEvent;
import java.util.List;

class ForwardingCatalogActionListener extends SmsRegistrationPanel
{
	final UserAccessPanel panel;
	
	ForwardingCatalogActionListener(UserAccessPanel panel)
	{
		this.panel = panel;
		super();
	}

	protected List getUsers()
	{
		return panel.getItems();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		
		panel.actionPerformed(e);
	}
}
