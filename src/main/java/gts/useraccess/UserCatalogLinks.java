/*
 * Fetches the selected user's catalog links of six kinds (company, driver, object, vehicle group,
 * fuel station, fuel type) from the broker connection passed to the base class, for the owning
 * links panel.
 */
package gts.useraccess;

import gts.broker.users.BUserCatalogCompanyLink;
import gts.broker.users.BUserCatalogDriverLink;
import gts.broker.users.BUserCatalogFuelStationLink;
import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.common.AppBrokerConnection;
import gts.common.catalog.CatalogRefresher;

class UserCatalogLinks extends CatalogRefresher
{
	/**
	 * selectedUser is read on every call, so the links fetched follow whatever user the panel has
	 * selected at that moment.
	 */
	final LinkTabsPanel owner;

	UserCatalogLinks (LinkTabsPanel owner, AppBrokerConnection source) 
	{
		super (source);
		this.owner = owner;
	}

	@Override
	protected BUserCatalogCompanyLink[] getUserCompanyLinkSource () 
	{
		return this.source.getUserCatalogCompanyLinks (this.owner.selectedUser.getId ());
	}

	@Override
	protected BUserCatalogDriverLink[] getUserDriverLinkSource () 
	{
		return this.source.getUserCatalogDriverLinks (this.owner.selectedUser.getId ());
	}

	@Override
	protected BUserCatalogObjectLink[] getUserObjectLinkSource () 
	{
		// Unlike the other fetches, this one passes a fixed second argument of 2.
		return this.source.getUserCatalogObjectLinks (this.owner.selectedUser.getId (), 2);
	}

	@Override
	protected BUserCatalogVehicleGroupLink[] getUserVehicleGroupLinkSource () 
	{
		return this.source.getUserCatalogVehicleGroupLinks (this.owner.selectedUser.getId ());
	}

	@Override
	protected BUserCatalogFuelStationLink[] getUserFuelStationLinkSource () 
	{
		return this.source.getUserCatalogFuelStationLinks (this.owner.selectedUser.getId ());
	}

	@Override
	protected BUserCatalogFuelTypeLink[] getUserFuelTypeLinkSource ()
	{
		return this.source.getUserCatalogFuelTypeLinks (this.owner.selectedUser.getId ());
	}
}
