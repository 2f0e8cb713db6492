/*
 * Links an edit dialog's OK and Cancel actions to one Contact record: Cancel hides the dialog, and
 * OK starts a SaveArrayTask that copies the dialog's fields into the record and sends it.
 */
package gts.common.catalog2;

import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog.Contact;

/**
 * Помощник редактирования наименований
 *
 */
class ArrayEditHelper extends GDialogPanelHelper {
    final Contact record; //передаваемая запись
    final CatalogSensorGroupsPanel panel;

    ArrayEditHelper(CatalogSensorGroupsPanel panel, Contact record) {
        this.panel = panel;
        this.record = record;
        super();
    }

    /**
     * getDialogPanel() must return a BasicEditDialog here, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void actionCancel() {
        ((BasicEditDialog) getDialogPanel()).hideDialog();
    }

    /**
     * The field values are not read here; SaveArrayTask reads them from the dialog.
     */
    @Override
    public void actionOK() {
        //передаём запрос
        new SaveArrayTask(this);
    }
}
