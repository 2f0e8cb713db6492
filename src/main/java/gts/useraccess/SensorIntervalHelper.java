/*
 * A dialog helper for setting the value interval of one or more sensors. OK checks that a
 * CatalogSensor is selected in the panel's combo and, if so, starts a SensorIntervalSaveThread;
 * otherwise it shows an error. Cancel hides the dialog.
 */
package gts.useraccess;

import gts.client.swing.GDialogPanelHelper;
import gts.client.swing.GOptionPane;
import gts.common.UIManager;
import gts.common.catalog.CatalogSensor;

/**
 * настройка интервала датчика
 */
class SensorIntervalHelper extends GDialogPanelHelper
{
    final AdminPanel adminPanel;
    final int[] sensorIds;

    SensorIntervalHelper(
            AdminPanel adminPanel,
            int[] sensorIds)
    {
        this.adminPanel = adminPanel;

        this.sensorIds = sensorIds;
        super();
    }

    @Override
    public void actionOK()
    {
        // The empty first entry that SensorListLoadThread places in the combo is a String, so
        // selecting it fails the check below.
        Object o = ((RangeDialogPanel) getDialogPanel()).groupCombo.getSelectedItem();
        if (o == null
                || !(o instanceof CatalogSensor))
        {
            GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2310));
            return;
        }
        // Saving and closing are left to the thread, so the dialog stays open here.
        new SensorIntervalSaveThread(this, o);
    }

    @Override
    public void actionCancel()
    {
        ((RangeDialogPanel) getDialogPanel()).hideDialog();
    }
}
