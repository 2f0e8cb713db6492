/*
 * Background task that stores a new edit flag in one link, saves that link and reloads the tables.
 * The value must be a Boolean; LinkTableModel2 creates this task only for Boolean input.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogFuelTypeLink;

/**
 * Установка статуса редактирования
 */
class SetLinkEditTask3
	extends LoaderThread4 {

	private LinkTableModel2 model;
	private BUserCatalogFuelTypeLink        link;
	private Object          value;

	//~ Constructors ///////////////////////////////////////////////////////////

	SetLinkEditTask3(
		LinkTableModel2 model,
		BUserCatalogFuelTypeLink link,
		Object   value) {
		this.model = model;
		this.link = link;
		this.value = value;
		super(model.panel);
	}

	//~ Methods ////////////////////////////////////////////////////////////////

	public void run() {
		super.run();
		// The link object held in the table's list is changed in place before the save.
		link.edit = (Boolean) value;
		model.panel.service.saveUserCatalogFuelTypeLinks(link);
	}

	public void afterRun() {
		super.afterRun();
		model.panel.reloadTables();
	}
}
