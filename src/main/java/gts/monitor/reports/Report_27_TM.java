/*
 * Report 27 table model: one row per BReport27 record, with no grouping or totals. getValue() maps
 * 18 columns. Times and amounts are taken from the record. The terminal is found by serial number
 * and leads to its station and device, the fuel type is found by number, and the zone and its
 * profile by zone id. Driver and vehicle RFIDs appear both raw and resolved through the adapter.
 * getValueAt() adds the row number, formats times and amounts, and blanks zeros;
 * getCellFontStyle() gives the RFID columns their own style.
 */
package gts.monitor.reports;

import gts.broker.catalogs.BCatalogDriver;
import gts.broker.catalogs.BCatalogFuelStation;
import gts.broker.catalogs.BCatalogFuelTerminal;
import gts.broker.catalogs.BCatalogFuelType;
import gts.broker.devices.BDevice;
import gts.broker.reports.BReport27;
import gts.broker.zones.BZone;
import gts.broker.zones.BZonesProfile;
import gts.common.CommonUtils;
import gts.common.UIManager;

/**
 * Данные строки таблицы отчета 27
 *
 */
public class Report_27_TM extends ReportTM {

    // конструктор по умолчанию
    public Report_27_TM() {
        // Column titles come from one localized string, split at "::".
        super(UIManager.getStrings().get(1636).split("::")); // колонки
    }

    // получить данные таблицы по строке data и номеру колонки column
    @Override
    public Object getValue(Object data, int column) {
        if (data == null) return null;
        if (data instanceof SummaryRow) return data;
        Object result = null;
        if (data instanceof BReport27) {
            BReport27 item = (BReport27) data;
            switch (column) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    // Both times stay raw Integers here, and getValueAt decodes them.
                    result = item.serverTime;
                    break;
                case 2:
                    result = item.fuelTerminalTime;
                    break;
                case 3: {
                    // The station is found through the terminal matched by serial number. When
                    // that yields nothing and the record carries a positive station id, that id is
                    // used instead.
                    BCatalogFuelTerminal fuelTerminal = getReportAdapter() != null ? getReportAdapter().getCatalogFuelTerminalBySerialNumber(item.serialNumberFuelTerminal) : null; // топл.терминал
                    BCatalogFuelStation fuelStation = fuelTerminal != null && getReportAdapter() != null ? getReportAdapter().getCatalogFuelStationById(fuelTerminal.catalogFuelStationId) : null; // заправка
                    if (fuelStation == null && item.catalogFuelStationId > 0 && getReportAdapter() != null) // берем из данных записи
                        fuelStation = getReportAdapter().getCatalogFuelStationById(item.catalogFuelStationId);
                    BDevice fuelStationDevice = fuelStation != null && getReportAdapter() != null ? getReportAdapter().getDeviceById(fuelStation.deviceId) : null; // устройство заправки
                    // The indicator is one of two localized strings, chosen by whether the
                    // station's device can be found.
                    result = fuelStationDevice != null ? UIManager.getStrings().get(1378) : UIManager.getStrings().get(1624);
                    break;
                }
                case 4: {
                    // Each call computes a single cell, so the same lookup chain is repeated for
                    // columns 3, 4 and 5.
                    BCatalogFuelTerminal fuelTerminal = getReportAdapter() != null ? getReportAdapter().getCatalogFuelTerminalBySerialNumber(item.serialNumberFuelTerminal) : null; // топл.терминал
                    BCatalogFuelStation fuelStation = fuelTerminal != null && getReportAdapter() != null ? getReportAdapter().getCatalogFuelStationById(fuelTerminal.catalogFuelStationId) : null; // заправка
                    if (fuelStation == null && item.catalogFuelStationId > 0 && getReportAdapter() != null) // берем из данных записи
                        fuelStation = getReportAdapter().getCatalogFuelStationById(item.catalogFuelStationId);
                    result = fuelStation != null ? fuelStation.name : null;
                    break;
                }
                case 5: {
                    BCatalogFuelTerminal fuelTerminal = getReportAdapter() != null ? getReportAdapter().getCatalogFuelTerminalBySerialNumber(item.serialNumberFuelTerminal) : null; // топл.терминал
                    // Column 5 only shows the catalog terminal found by serial number; it has no
                    // fallback to the record's station id.
                    result = fuelTerminal != null ? fuelTerminal.name : null;
                    break;
                }
                case 6: {
                    BCatalogFuelType fuelType = getReportAdapter() != null ? getReportAdapter().getCatalogFuelTypeByNumber(item.numberFuelType) : null; // тип топлива
                    result = fuelType != null ? fuelType.name : null;
                    break;
                }
                case 7:
                    // Columns 7, 8 and 15 are Doubles, formatted by getValueAt.
                    result = item.value;
                    break;
                case 8:
                    result = item.valueLogBalance;
                    break;
                case 9:
                    // Columns 9 to 12 are copied from the record, while columns 13 and 14 resolve
                    // the same RFIDs through the adapter's driver and device catalogs.
                    result = item.driverFIO;
                    break;
                case 10:
                    result = item.driverRFID;
                    break;
                case 11:
                    result = item.deviceName;
                    break;
                case 12:
                    result = item.deviceAutoRFID;
                    break;
                case 13: {
                    BCatalogDriver driver = getReportAdapter() != null ? getReportAdapter().getCatalogDriverByRFID(item.driverRFID) : null; // водитель
                    result = driver != null ? driver.fio : null;
                    break;
                }
                case 14: {
                    BDevice device = getReportAdapter() != null ? getReportAdapter().getDeviceByAutoRFID(item.deviceAutoRFID) : null; // устройство
                    result = device != null ? device.name : null;
                    break;
                }
                case 15:
                    result = item.valueReport6;
                    break;
				case 16: {
					// A zone id of zero or less skips the lookup, leaving null and so an empty
					// cell.
					if (item.zoneId > 0) {
						BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(item.zoneId) : null; // зона
						BZonesProfile zp = zone != null && getReportAdapter() != null ? getReportAdapter().getZonesProfileById(zone.zonesProfileId) : null; // профиль зон
						result = zp != null ? zp.name : null;
					}
					break;
				}
				case 17: {
					if (item.zoneId > 0) {
						BZone zone = getReportAdapter() != null ? getReportAdapter().getZoneById(item.zoneId) : null; // зона
						result = zone != null ? zone.name : null;
					}
					break;
				}
            }
        }
        return result;
    }

    // получить значение ячейки строка/колонка
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        try {
            // An index outside the filtered list leaves null, which is shown as an empty string.
            result = getValue(getFilteredDataList().get(rowIndex), columnIndex);
        } catch (IndexOutOfBoundsException ioob) {
        }
        // Summary rows are returned untouched, without column formatting.
        if (result != null && !(result instanceof SummaryRow))
            switch (columnIndex) {
                case 0: // номер строки в таблице
                    result = rowIndex + 1;
                    break;
                case 1:
                case 2: // дата и время записи
                    // Only positive times are decoded and formatted as date-time; zero or negative
                    // values give an empty cell.
                    result = (Integer) result > 0 ? UIManager.dateTimeFormat.format(CommonUtils.decodeDate((Integer) result)) : "";
                    break;
                case 7:
                case 8:
				case 15:
                    // A zero amount becomes null and then an empty string; other amounts use the
                    // two-decimal format.
                    result = (Double) result != 0 ? UIManager.twoDecimalFormat.format((Double) result) : null;
                    break;
            }
        return result != null ? result : "";
    }

    // тип шрифта определенной ячейки (передается рендерам)
    @Override
    public int getCellFontStyle(int rowIndex, int columnIndex) {
        // Columns 10 and 12 hold RFID codes and get font style 5; every other cell uses the
        // superclass style.
        if (columnIndex == 10 || columnIndex == 12) // RFID
            return 5;
        return super.getCellFontStyle(rowIndex, columnIndex);
    }
}
