package gts.monitor.reports;

/**
 * Lock object of a reports panel; rebuilding its tabs synchronizes on it.
 */
class ReportHolder {

    /**
     * The panel whose tab rebuild locks on this holder; final, so never replaced.
     */
    final MonitorReportsPanel owner;

    ReportHolder(MonitorReportsPanel owner) {
        this.owner = owner;
    }
}
