package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;

import javax.swing.JPopupMenu;

/**
 * Класс конфигурации таблицы.
 */
class Report26_4TableConfig extends GTableConfig {

    /** Панель. */
    final Report26_4Panel panel;

    /**
     * Класс конфигурации таблицы.
     * <br> Переопределяет GTableConfig.
     *
     * @param panel панель.
     */
    Report26_4TableConfig(final Report26_4Panel panel) {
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
        // When the setting is true, no reset-widths item is added.
        return UIManager.settings.getBoolean("ReportTablesResetWidths")
            ? this
            : super.createMenuItemResetWidths(popupMenu);
    }
}
