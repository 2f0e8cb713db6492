/*
 * Saves one link's edit flag. run writes the new value into the link object itself and sends that
 * link to the broker, and afterRun reloads the panel.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogCompanyLink;

class SetEditFlagTask extends LoadingThread {

	final BUserCatalogCompanyLink link;
	final Object value;
	final LinkTableModel3 model;

	SetEditFlagTask(LinkTableModel3 model,
			BUserCatalogCompanyLink link, Object value) {

		this.model = model;
		this.link = link;
		this.value = value;
		super(model.panel);
	}

	@Override
	public void run() {
		super.run();

		// The cast needs a Boolean, and LinkTableModel3 creates this task only for Boolean values.
		link.edit = ((Boolean) value).booleanValue();
		model.panel.broker.saveUserCatalogCompanyLinks(link);
	}

	@Override
	public void afterRun() {
		super.afterRun();

		model.panel.reloadData();
	}
}
