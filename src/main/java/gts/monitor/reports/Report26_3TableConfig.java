package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Класс конфигурации таблицы.
 */
class Report26_3TableConfig extends GTableConfig {

    /** Панель. */
    final Report26_3Panel panel;

    /**
     * Класс конфигурации таблицы.
     * <br> Переопределяет GTableConfig.
     *
     * @param panel панель.
     */
    Report26_3TableConfig(final Report26_3Panel panel) {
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
        // When the setting is on, the reset-widths menu item is left out and the config is
        // returned unchanged.
        return UIManager.settings.getBoolean("ReportTablesResetWidths")
            ? this
            : super.createMenuItemResetWidths(popupMenu);
    }
}
