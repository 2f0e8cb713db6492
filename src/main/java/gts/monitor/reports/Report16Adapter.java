/*
 * Resolves zone ids for the report-16 table model by asking the owning panel's monitor zones
 * manager, returning that zone's broker form, or null when the id matches no zone.
 */
package gts.monitor.reports;

import gts.broker.zones.BZone;
import gts.common.report.ReportAdapterDefault;
import gts.common.zones.Zone;

class Report16Adapter extends ReportAdapterDefault {
    final Report16TableModel parent;

    Report16Adapter(Report16TableModel parent) {
        super();
        this.parent = parent;
    }

    @Override
    public BZone getZoneById(int id) {
        Zone zone = parent.parent.getMonitor().getZonesManager().getZone(id);
        return zone != null ? zone.getBrokerZone() : null;
    }
}
