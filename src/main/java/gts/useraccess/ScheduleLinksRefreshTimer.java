package gts.useraccess;

/**
 * Отложенное обновление таблицы расписаний после смены выбора в таблице назначенных маршрутов.
 * Every selection change restarts the wait, so the table is rebuilt once the selection settles.
 */
class ScheduleLinksRefreshTimer extends LoadingThread4 {
    /** Пауза перед обновлением, мс */
    private static final int WAIT = 300;

    private final UserAccessRoutesPanel owner;

    ScheduleLinksRefreshTimer(UserAccessRoutesPanel owner) {
        this.owner = owner;
        // WAIT is the delay, in milliseconds, before run.
        super(owner, WAIT);
    }

    @Override
    public void run() {
        super.run();
        // No data is fetched here; only the table's listeners are told its data changed.
        owner.schedulesTable.getModel().fireTableDataChanged();
    }

    @Override
    public void afterRun() {
        super.afterRun();
        // The next selection change starts a new timer.
        owner.refreshTimer = null;
    }
}
