/*
 * Drives a table of devices for working out payments, one row per Device. Per-device choices and
 * amounts live in FuelRow objects that the owner panel looks up by device id. Read-only columns
 * come from each device's sensor settings and from the owner's tariff. Columns 7 and 8 are
 * combo-box edits: setValueAt stores the chosen service and count, recomputes the row amount, and
 * fireTableDataChanged re-sums every row into the owner's total label. Column 10 shows the date a
 * payment would extend service to.
 */
package app.monitor;

import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GComboBoxItem;
import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.tariff.TariffPriceModel;
import gts.common.device.Device;
import gts.common.account.RoleSnapshot;

import java.util.Calendar;
import java.util.Date;

class FuelTableModel
  extends GTableModel
{
  /**
   * Panel that holds the rows, tariff, combo items, table and total label; this model reads and
   * writes that state directly.
   */
  final FuelMonitorPanel owner;
  
  public FuelTableModel(FuelMonitorPanel owner)
  {
    this.owner = owner;
    super(owner.headerTooltips, owner.rows);
  }
  
  @Override
  public Object getValue(Object objElement, int nColumnIndex)
  {
    Object objVal = null;
    if ((objElement != null) && ((objElement instanceof Device)))
    {
      Device device = (Device)objElement;
      // Null when the owner has no price for this device's protocol; column 4 and the amount
      // recalculation in setValueAt both depend on it.
      TariffPriceModel tariffPriceModel = owner.findPriceByProtocol(device.getRecord().getProtocolId());
      // May be null; each column that reads fuelRow has a branch for that case.
      FuelRow fuelRow = owner.getRowById(device.getId());
      switch (nColumnIndex)
      {
      case 1: 
        objVal = device.getName();
        break;
      case 2: 
        objVal = (device.getRecord().getSensorSettings() != null) && (device.getRecord().getSensorSettings().getPaymentTo() != null) ? UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentTo()) : null;
        break;
      case 3: 
        objVal = (device.getRecord().getSensorSettings() != null) && (device.getRecord().getSensorSettings().getPaymentSIMSupportTo() != null) ? UIManager.dateFormat.format(device.getRecord().getSensorSettings().getPaymentSIMSupportTo()) : null;
        break;
      case 4: 
        // A positive per-device payment price wins, else the tariff price is used: a device price
        // of 0 with a tariff price of 150 shows 150.0. Without a protocol price nothing is shown,
        // even if the device has its own price.
        objVal = tariffPriceModel != null ? Double.valueOf((device.getRecord().getSensorSettings() != null) && (device.getRecord().getSensorSettings().getPaymentPrice() > 0.0D) ? device.getRecord().getSensorSettings().getPaymentPrice() : tariffPriceModel.price) : null;
        break;
      case 5: 
        // The SIM support price is shown only for devices whose settings have SIM support enabled.
        objVal = (owner.tariff != null) && (device.getRecord().getSensorSettings() != null) && (device.getRecord().getSensorSettings().isPaymentSIMSupport()) ? Double.valueOf(owner.tariff.simSupportPrice) : null;
        break;
      case 6: 
        objVal = owner.tariff != null ? owner.tariff.currency : null;
        break;
      case 7: 
        // serviceId is used directly as an index, so it must stay within methodItems.
        objVal = fuelRow != null ? owner.methodItems[fuelRow.serviceId] : null;
        break;
      case 8: 
        // Rows with no FuelRow show the first type item instead of an empty cell.
        objVal = fuelRow != null ? GComboBox.getComboBoxItem(owner.typeItems, Integer.valueOf(fuelRow.index)) : owner.typeItems[0];
        break;
      case 9: 
        objVal = (fuelRow != null) && (fuelRow.amount > 0.0D) ? Double.valueOf(fuelRow.amount) : null;
        break;
      case 10: 
        RoleSnapshot roleSnapshot = owner.window.getBroker().getSession();
        // A date is produced only once a positive amount exists and there is a session, sensor
        // settings and a tariff.
        if ((roleSnapshot != null) && (device.getRecord().getSensorSettings() != null) && (fuelRow != null) && (fuelRow.amount > 0.0D) && (owner.tariff != null))
        {
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(roleSnapshot.getServerTime());
          // Fields 11 to 14 are hour of day, minute, second and millisecond, so this truncates
          // server time to midnight; that is the base when no start date applies.
          calendar.set(11, 0);
          calendar.set(12, 0);
          calendar.set(13, 0);
          calendar.set(14, 0);
          
          Date dateStartCharge = null;
          // Service 0 extends from the paid-until date; service 1 from the SIM-support date,
          // falling back to paid-until when that is unset; any other service starts from today.
          switch (fuelRow.serviceId)
          {
          case 0: 
            dateStartCharge = device.getRecord().getSensorSettings().getPaymentTo();
            break;
          case 1: 
            dateStartCharge = device.getRecord().getSensorSettings().getPaymentSIMSupportTo();
            if (dateStartCharge == null) {
              dateStartCharge = device.getRecord().getSensorSettings().getPaymentTo();
            }
            break;
          default: 
            dateStartCharge = null;
          }
          if (dateStartCharge != null)
          {
            // Field 5 is the day of month. A start date later than paymentInterval days before
            // today is kept, an older one restarts from today: with an interval of 30, a date 10
            // days ago is kept and one 40 days ago gives today.
            calendar.add(5, -owner.tariff.paymentInterval);
            if (dateStartCharge.after(calendar.getTime())) {
              calendar.setTime(dateStartCharge);
            } else {
              calendar.setTime(roleSnapshot.getServerTime());
            }
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
          }
          // Each step of the count adds 30 days, so a kept date 10 days ago with index 2 yields 50
          // days from today.
          calendar.add(5, fuelRow.index * 30);
          
          objVal = UIManager.dateFormat.format(calendar.getTime());
        }
        break;
      }
    }
    return objVal;
  }
  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    Object objVal = null;
    try
    {
      // getValue has no case for column 0, so it is overwritten here with the 1-based row number.
      objVal = getValue(getFilteredDataList().get(rowIndex), columnIndex);
      switch (columnIndex)
      {
      case 0: 
        objVal = Integer.valueOf(rowIndex + 1);
        break;
      }
    }
    catch (IndexOutOfBoundsException e) {}
    // A row index past the end of the filtered list and any null value both render as an empty
    // string.
    return objVal != null ? objVal : "";
  }
  
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return (columnIndex == 7) || (columnIndex == 8);
  }
  
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    // Only the two combo columns are written, and only with a GComboBoxItem; its key is cast to
    // Integer below.
    if (((columnIndex != 7) && (columnIndex != 8)) || (!(aValue instanceof GComboBoxItem))) {
      return;
    }
    Object objElement = getFilteredDataList().get(rowIndex);
    if ((objElement != null) && ((objElement instanceof Device)))
    {
      Device device = (Device)objElement;
      TariffPriceModel tariffPriceModel = owner.findPriceByProtocol(device.getRecord().getProtocolId());
      FuelRow fuelRow = owner.getRowById(device.getId());
      if (fuelRow != null)
      {
        fuelRow.device = device;
        switch (columnIndex)
        {
        case 7: 
          fuelRow.serviceId = ((Integer)((GComboBoxItem)aValue).getKey()).intValue();
          break;
        case 8: 
          fuelRow.index = ((Integer)((GComboBoxItem)aValue).getKey()).intValue();
        }
        // The amount is recomputed only when a protocol price exists, and a serviceId other than 0
        // or 1 keeps the previous amount. For service 0, index 3 at a price of 100 gives 300.
        if (tariffPriceModel != null) {
          switch (fuelRow.serviceId)
          {
          case 0: 
            fuelRow.amount = (fuelRow.index * ((device.getRecord().getSensorSettings() != null) && (device.getRecord().getSensorSettings().getPaymentPrice() > 0.0D) ? device.getRecord().getSensorSettings().getPaymentPrice() : tariffPriceModel.price));
            break;
          // Service 1 charges index times the tariff SIM price, or 0 when the device has no SIM
          // support enabled.
          case 1: 
            // This reads simSupportPrice without a null check on tariff.
            fuelRow.amount = ((device.getRecord().getSensorSettings() != null) && (device.getRecord().getSensorSettings().isPaymentSIMSupport()) ? fuelRow.index * owner.tariff.simSupportPrice : 0.0D);
            break;
          }
        }
      }
      // The editor is cancelled before the change event so the table redraws from the model values
      // just computed.
      owner.table.getCellEditor().cancelCellEditing();
      fireTableDataChanged();
    }
  }
  
  @Override
  public void fireTableDataChanged()
  {
    super.fireTableDataChanged();
    
    // The total is rebuilt on every data change from all rows in rowItems, not only the filtered
    // ones. The label is the raw double with the currency appended directly, such as 300.0
    // followed by the currency text.
    owner.total = 0.0D;
    for (FuelRow fuelRow : (java.util.List<FuelRow>)owner.rowItems) {
      owner.total += fuelRow.amount;
    }
    owner.totalLabel.setText(String.valueOf(owner.total) + ((owner.tariff != null) && (owner.tariff.currency != null) ? owner.tariff.currency : ""));
  }
}
