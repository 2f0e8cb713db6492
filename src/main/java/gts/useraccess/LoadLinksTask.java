/*
 * Loads the user's driver links and the full driver catalog, then fills both tables of the panel.
 * Links are indexed by driver id so the free list can skip drivers already linked. Every driver is
 * also indexed by id into the panel's companyMap, which the links table model reads to show driver
 * details.
 */
package gts.useraccess;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.users.BUserCatalogDriverLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Загрузка списков привязанных и свободных водителей <br>
 *
 */
class LoadLinksTask extends UserLinkTask {

    final UserAccessCatalogDriversPanel dialog;

    LoadLinksTask(UserAccessCatalogDriversPanel dialog) {
        this.dialog = dialog;
        super(dialog);
    }

    @Override
    public void run() {
        super.run();

        List list = new ArrayList();
        Map map = new HashMap();
        BUserCatalogDriverLink[] links = dialog.service.getUserCatalogDriverLinks(dialog.user.getId());
        // With no links returned, the links list stays empty and no driver is excluded as linked.
        if (links != null && links.length > 0) {
            list = CommonUtils.getList(links);
            for (BUserCatalogDriverLink link : links) {
                map.put(link.catalogDriverId, link);
            }
        }

        List list1 = new ArrayList();
        Map map1 = new HashMap();
        BCatalogDriver[] drivers = dialog.service.getCatalogDrivers();
        if (drivers != null && drivers.length > 0) {
            for (BCatalogDriver driver : drivers) {
                // Every driver goes into this map, linked or not, because the links table needs
                // details for linked drivers too.
                map1.put(driver.id, driver);
                // A driver is free only if it belongs to another user and has no link yet, so the
                // user's own drivers never appear in either table.
                if (driver.userId != dialog.user.getId()) {
                    if (map.get(driver.id) == null)
                        list1.add(driver);
                }
            }
        }

        // companyMap is replaced before the links table is refreshed, so its rows resolve against
        // the newly loaded drivers.
        dialog.companyMap = map1;
        dialog.driversTable.getModel().fireTableDataChanged(list1);
        dialog.linksTable.getModel().fireTableDataChanged(list);
    }

}
