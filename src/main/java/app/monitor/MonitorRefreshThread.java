/*
 * Background loader for MainMonitorPanel data. beforeRun does a one-time load in this order: tile
 * settings, devices and their locations, map fit and viewport, then catalogs, agro data, zones,
 * routes, fuel data and reports. Each run pass refreshes data on separate timers, which slow down
 * when the map has been idle, and then serves the refresh requests counted in the monitor's
 * userInit fields. Each isAlive() check lets the work stop between steps.
 */
package app.monitor;

import gts.client.swing.GThread;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.util.logging.Level;

class MonitorRefreshThread extends GThread {
    /**
     * These timestamps start at construction time, so the first periodic devices, locations,
     * catalog and popup refreshes wait a full interval after the load in beforeRun.
     */
    private long lastDevicesRefresh = System.currentTimeMillis();
    private long lastLocationsRefresh = System.currentTimeMillis();
    private long lastCatalogRefresh = System.currentTimeMillis();
    /**
     * Starts at 0 so that counters and fuel tanks, which beforeRun does not load, are refreshed on
     * the first run pass.
     */
    private long lastCountersRefresh = 0;
    private long lastPopupRefresh = System.currentTimeMillis();
    final MainMonitorPanel monitor;

    MonitorRefreshThread(MainMonitorPanel monitor, int sleepTime, boolean daemon, int priority) {
        this.monitor = monitor;
        super(sleepTime, daemon, priority);
	}

	@Override
	public void beforeRun() {
		super.beforeRun();
	    // The session is read once here and used later for the agro flag check.
	    RoleSnapshot session = monitor.broker.getSession();
		// The busy state covers only the device and map part. The finally block clears it on every
		// exit, including the early returns.
		monitor.setBusy(true);

		try {
			if (!isAlive()) {
				return;
			}

			// -----------------------------------------------------------------
			// initialize settings

			monitor.mapCache.applyTileSettings(monitor.broker.getMapTileSettings());

			// -----------------------------------------------------------------
			// refresh devices

			monitor.devices.refreshDevices();

			if (!isAlive()) {
				return;
			}

			monitor.devices.wakeRefreshThread();

			if (!isAlive()) {
				return;
			}

			monitor.devices.refreshDevicesLocations();

			if (!isAlive()) {
				return;
			}
			monitor.checkPaymentNotifications();

			if (!isAlive()) {
				return;
			}

			// Setting the time here means the first periodic devices refresh comes 30 s after this
			// load.
			lastDevicesRefresh = System.currentTimeMillis();

			// resize map
			if (UIManager.settings.getString("MapScaleIndex" + monitor.mode) == null || !UIManager.settings.getBoolean("MapRememberState", Boolean.valueOf(false))) {
				monitor.zoomToFitDevices();
			}

			if (!isAlive()) {
				return;
			}

			monitor.updateMapViewport();

		} finally {
			monitor.setBusy(false);
		}

		if (!isAlive()) {
			return;
		}

		// -----------------------------------------------------------------
		// refresh other static data and history data

		monitor.devices.refreshAllInfo();

		if (!isAlive()) {
			return;
		}

		monitor.catalogData.refreshAll();
		monitor.checkPaymentNotifications();

		if (!isAlive()) {
			return;
		}

		// Today's agro orders are loaded only when the session carries the mon_func_agro flag; a
		// null session skips them.
		if (session != null) {
			if (session.getFlag("mon_func_agro")) {
				monitor.agroData.refreshOrdersNow();
			}
		}

		if (!isAlive()) {
			return;
		}

		monitor.zonesManager.refreshAll();

		if (!isAlive()) {
			return;
		}

		monitor.routesManager.refresh();

		if (!isAlive()) {
			return;
		}

		monitor.agroData.refreshWorkGroups();

		if (!isAlive()) {
			return;
		}

		monitor.agroData.refreshCrops();

		if (!isAlive()) {
			return;
		}

		monitor.agroData.refreshWorks();

		if (!isAlive()) {
			return;
		}

		monitor.agroData.refreshEquipmentGroups();

		if (!isAlive()) {
			return;
		}

		monitor.catalogData.refreshFuelStationsAndNotify();

		if (!isAlive()) {
			return;
		}

		monitor.catalogData.refreshFuelTypesAndNotify();

		if (!isAlive()) {
			return;
		}

		monitor.reportData.refresh();
	}

	@Override
	public void run() {
		super.run();
		int i;

		if (!isAlive()) {
			return;
		}

        RoleSnapshot session = monitor.broker.getSession();

        // -----------------------------------------------------------------
		// periodically refresh static data

		if (isAlive()
				&& (System.currentTimeMillis() - lastDevicesRefresh >= 30000l
				&& (monitor.mapPanel == null || (System.currentTimeMillis() - monitor.mapPanel.getLastActivityTime()) < (long) 5*60*1000 || (System.currentTimeMillis() - lastDevicesRefresh) >= 60000l))) {
			try {
				monitor.devices.refreshDevices();

                if (session != null) {
                    if (session.getFlag("mon_func_agro")) {
                        monitor.agroData.refreshOrdersNow();
                    }
                }
			} catch (Exception e) {
				MainMonitorPanel.logger.log(Level.WARNING, ".monitorThread Refresh devices Error: ", e);
			}

			// The timestamp is updated even after a logged failure, so a failing refresh is
			// retried after a full interval rather than on every pass.
			lastDevicesRefresh = System.currentTimeMillis();
		}

		// -----------------------------------------------------------------
		// periodically refresh dynamic data

		if (isAlive()
				&& (System.currentTimeMillis() - lastLocationsRefresh >= 10000l
				&& (monitor.mapPanel == null || (System.currentTimeMillis() - monitor.mapPanel.getLastActivityTime()) < (long) 5*60*1000 || (System.currentTimeMillis() - lastLocationsRefresh) >= 30000l))) {
			try {
				monitor.devices.refreshDevicesLocations();
				monitor.checkPaymentNotifications();
			} catch (Exception e) {
				MainMonitorPanel.logger.log(Level.WARNING, ".monitorThread Refresh devices locations Error: ", e);
			}

			lastLocationsRefresh = System.currentTimeMillis();
		}

		// -----------------------------------------------------------------
		// periodically refresh device catalog properties

		if (isAlive()
				&& (System.currentTimeMillis() - lastCatalogRefresh >= 300000l)) {
			// Catalog data refreshes every 5 minutes (300000 ms), whatever the map activity.
			try {
				monitor.devices.refreshAllInfo();
				monitor.catalogData.refreshAll();
			} catch (Exception e) {
				MainMonitorPanel.logger.log(Level.WARNING, ".monitorThread Refresh catalog Error: ", e);
			}

			lastCatalogRefresh = System.currentTimeMillis();
		}
		// -----------------------------------------------------------------
		// periodically refresh popup events

		if (isAlive()
				&& (System.currentTimeMillis() - lastPopupRefresh >= 5000l
				&& (monitor.mapPanel == null || (System.currentTimeMillis() - monitor.mapPanel.getLastActivityTime()) < (long) 5*60*1000 || (System.currentTimeMillis() - lastPopupRefresh) >= 10000l))) {
			try {
				monitor.refreshEventTrackPoints();
			} catch (Exception e) {
				MainMonitorPanel.logger.log(Level.WARNING, ".monitorThread Refresh popup events Error: ", e);
			}

			lastPopupRefresh = System.currentTimeMillis();
		}

		// -----------------------------------------------------------------
		// periodically refresh counters and fuel tanks values

		if (isAlive()
				&& (System.currentTimeMillis() - lastCountersRefresh >= 60000l)) {
			try {
				monitor.devices.refreshCounters();
				monitor.devices.refreshFuelTanks();

				monitor.checkDeviceAutoInfo();
			} catch (Exception e) {
				MainMonitorPanel.logger.log(Level.WARNING, ".monitorThread Refresh counters and fuel tanks values Error: ", e);
			}

			lastCountersRefresh = System.currentTimeMillis();
		}



		// -----------------------------------------------------------------
		// initialize/refresh requested

		// settings
		i = 0;
		// Each request counter is read into i and then reduced by that amount rather than set to
		// 0, so a request counted after the read stays for the next pass. Several requests made
		// before one pass lead to a single refresh.
		if (isAlive() && (i = monitor.userInitGeneration) > 0) {
			monitor.userInitGeneration -= i;

			monitor.mapCache.applyTileSettings(monitor.broker.getMapTileSettings());
		}

		// catalog
		i = 0;
		if (isAlive() && (i = monitor.userInitEpoch) > 0) {
			monitor.userInitEpoch -= i;

			monitor.catalogData.refreshAll();
		}

		// zones
		i = 0;
		if (isAlive() && (i = monitor.userInitRevision) > 0) {
			monitor.userInitRevision -= i;

			monitor.zonesManager.refreshAll();
		}

		// routes
		i = 0;
		if (isAlive() && (i = monitor.userInitVersion) > 0) {
			monitor.userInitVersion -= i;

			monitor.routesManager.refresh();
		}

		// agro
		i = 0;
		if (isAlive() && (i = monitor.userInitStamp) > 0) {
			monitor.userInitStamp -= i;

			monitor.agroData.refreshAll();
		}
	}

}
