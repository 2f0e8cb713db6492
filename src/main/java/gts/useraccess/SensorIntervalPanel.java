/*
 * A range dialog panel that fills its combo with the sensors fetched for the first id in
 * sensorIds. When a sensor is chosen, it copies that sensor's stored low and high interval into
 * the fields and the unit into the label.
 */
package gts.useraccess;

import gts.broker.devices.BDeviceSensor;
import gts.client.swing.GDialogPanelHelper;
import gts.common.catalog.CatalogSensor;

import java.awt.event.ActionEvent;
import java.util.Map;

class SensorIntervalPanel extends RangeDialogPanel
{
    final AdminPanel adminPanel;
    /**
     * Maps each internal name to its BDeviceSensor. It is null until SensorListLoadThread assigns
     * it.
     */
    Map sensorsByName;

    final int[] sensorIds;

    SensorIntervalPanel(final AdminPanel adminPanel,
            GDialogPanelHelper helper,
            int[] sensorIds)
    {

        this.adminPanel = adminPanel;

        this.sensorIds = sensorIds;
        super(helper);
    }

    @Override
    protected void initializeComponents()
    {
        super.initializeComponents();

        // With no ids there is nothing to load, so the combo stays as the superclass left it.
        if (sensorIds == null
                || sensorIds.length == 0)
        {
            return;
        }
        // загрузка списка датчиков в фоне
        new SensorListLoadThread(this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        super.actionPerformed(e);
        // Only combo events update the fields; events from any other source get just the
        // superclass handling.
        if (!e.getSource().equals(groupCombo))
        {
            return;
        }
        Object obj = groupCombo.getSelectedItem();
        if (obj != null
                && obj instanceof CatalogSensor)
        {
            CatalogSensor cg = (CatalogSensor) obj;
            BDeviceSensor bds = (BDeviceSensor) sensorsByName.get(cg.internalName);
            // Without a stored entry, both fields reset to 0.0 and the unit label is cleared.
            if (bds != null)
            {
                fromField.setText(bds.intervalLow);
                toField.setText(bds.intervalHigh);
                valueLabel.setText(cg.unitName);
            }
            else
            {
                fromField.setText(0.0);
                toField.setText(0.0);
                valueLabel.setText("");
            }
        }
    }
}
