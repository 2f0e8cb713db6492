/*
 * Supplies a catalog refresher with its data by forwarding each hook to the broker connection held
 * in the inherited source field. The six link getters each fetch one kind of user-to-catalog link,
 * all passing 0 as the first argument. messageById passes the id to deleteCatalogCalendar, and
 * calendarMessage saves the given calendar. Both return the broker's BMessage as received.
 */
package gts.useraccess;

import gts.broker.BMessage;
import gts.broker.catalogs.BCatalogCalendar;
import gts.broker.users.BUserCatalogCompanyLink;
import gts.broker.users.BUserCatalogDriverLink;
import gts.broker.users.BUserCatalogFuelStationLink;
import gts.broker.users.BUserCatalogFuelTypeLink;
import gts.broker.users.BUserCatalogObjectLink;
import gts.broker.users.BUserCatalogVehicleGroupLink;
import gts.common.AppBrokerConnection;

class CalendarCatalogAdapter extends gts.common.catalog.CatalogRefresher {

    /**
     * Admin panel that created this adapter.
     */
    final AdminPanel owner;

    CalendarCatalogAdapter(AdminPanel owner, AppBrokerConnection source) {
        super(source);
        this.owner = owner;
    }

    @Override
    protected BUserCatalogCompanyLink[] getUserCompanyLinkSource() {
        return source.getUserCatalogCompanyLinks(0);
    }

    @Override
    protected BUserCatalogDriverLink[] getUserDriverLinkSource() {
        return source.getUserCatalogDriverLinks(0);
    }

    @Override
    protected BUserCatalogObjectLink[] getUserObjectLinkSource() {
        // This getter alone passes a second argument, 2, after the 0 used by every getter.
        return source.getUserCatalogObjectLinks(0, 2);
    }

    @Override
    protected BUserCatalogVehicleGroupLink[] getUserVehicleGroupLinkSource() {
        return source.getUserCatalogVehicleGroupLinks(0);
    }

    @Override
    protected BUserCatalogFuelStationLink[] getUserFuelStationLinkSource() {
        return source.getUserCatalogFuelStationLinks(0);
    }

    @Override
    protected BUserCatalogFuelTypeLink[] getUserFuelTypeLinkSource() {
        return source.getUserCatalogFuelTypeLinks(0);
    }

    @Override
    public BMessage messageById(int id) {
        // The reply is not checked here; the caller receives it and decides what a failed or null
        // reply means.
        return source.deleteCatalogCalendar(id);
    }

    @Override
    public BMessage calendarMessage(BCatalogCalendar calendar) {
        return source.saveCatalogCalendar(calendar);
    }
}
