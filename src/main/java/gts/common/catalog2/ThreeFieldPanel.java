/*
 * A dialog for editing a Contact's three-part name in BasicEditDialog's name, alias and code
 * fields. When the record exists with a positive id, the fields are filled from record.name
 * indices 0, 1 and 2; SaveArrayTask writes them back in that order.
 */
package gts.common.catalog2;

import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog.Contact;

/**
 * Диалоговое окно редактирования трёх наименований записи
 *
 */
@SuppressWarnings("serial")
class ThreeFieldPanel extends BasicEditDialog {
    final Contact record; //редактируемая запись
    final CatalogSensorGroupsPanel panel;

    /**
     * Both fields are assigned before super(...), so any initializeComponents call made while the
     * superclass is being built already sees record.
     */
    ThreeFieldPanel(CatalogSensorGroupsPanel panel, String title, GDialogPanelHelper helper, Contact record) {
        this.panel = panel;
        this.record = record;
        super(title, helper);
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        //если редактируемая запись не нулевая, указываем исходные значения в поле редактирования
        if (record != null && record.id > 0) {
            // Each field is filled only if the array is long enough. For example, a two-element
            // name fills name and alias and leaves codeField empty.
            nameField.setText(record.name != null && record.name.length > 0 ? record.name[0] : "");
            aliasField.setText(record.name != null && record.name.length > 1 ? record.name[1] : "");
            codeField.setText(record.name != null && record.name.length > 2 ? record.name[2] : "");
        }
    }
}
