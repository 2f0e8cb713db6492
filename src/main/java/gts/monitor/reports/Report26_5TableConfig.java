package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Класс конфигурации таблицы.
 */
class Report26_5TableConfig extends GTableConfig {

    /** Панель. */
    final Report26_5Panel panel;

    /**
     * Класс конфигурации таблицы.
     * <br> Переопределяет GTableConfig.
     *
     * @param panel панель.
     */
    Report26_5TableConfig(final Report26_5Panel panel) {
        this.panel = panel;
        super();
    }

    /**
     * Создание пунка меню сброса настроек колонок.
     *
     * @param popupMenu объект PopupMenu.
     * @return this.
     */
    @Override
    protected GTableConfig createMenuItemResetWidths(
        final JPopupMenu popupMenu) {
        // With the setting on, the reset-widths item is omitted.
        return UIManager.settings.getBoolean("ReportTablesResetWidths")
            ? this
            : super.createMenuItemResetWidths(popupMenu);
    }
}
