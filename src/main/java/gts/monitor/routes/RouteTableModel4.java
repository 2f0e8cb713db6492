/*
 * Table model behind RouteListTable that turns each RouteItem into cells by looking up its device
 * or device group in the panel's devices, and catalog entries in the panel's device types. Each
 * lookup allows a missing source or entry. getValueAt adds the 1-based row number and an
 * empty-string fallback on top of getValue, so it never returns null. Only checkbox column 0 is
 * editable, and its edits go to the row object returned by getDataSelectedRow.
 */
package gts.monitor.routes;

import gts.client.swing.gtable.GTableModel;
import gts.common.UIManager;
import gts.common.catalog.CatalogCompany;
import gts.common.catalog.CatalogDepartment;
import gts.common.catalog.CatalogVehicle;
import gts.common.catalog.CatalogVehicleGroup;
import gts.common.device.Device;
import gts.common.device.DeviceGroup;
import gts.common.routes.RouteItem;

class RouteTableModel4 extends GTableModel {
  
  final RouteDevicesLinkPanel panel;
  
  public RouteTableModel4(RouteDevicesLinkPanel panel, String[] columnNames) {
    
    this.panel = panel;
    super(columnNames);
  }
  
  @Override
  public Object getValue(Object dataRowObj, int colIndex) {
    Object value = null;
    
    // A null row or a row that is not a RouteItem yields null here, which getValueAt turns into an
    // empty string.
    if(dataRowObj != null && dataRowObj instanceof RouteItem) {
      RouteItem order = (RouteItem) dataRowObj; 
      
      switch(colIndex) {
      case 0:
        value = order.isSelected();
        
        break;
        
      case 1:
        // 0 is only a non-null placeholder; getValueAt swaps it for the row number because its
        // replacement runs only on non-null values.
        value = 0;  
        
        break;
        
      case 2:
        // A non-zero deviceId takes priority and shows the group of that device; only when
        // deviceId is 0 is deviceGroupId used to show the group directly.
        if(order.deviceId != 0) {
          Device device = (panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null);
          
          if(device != null && device.getGroup() != null) {
            value = device.getGroup().getName();
          }
          
        } else if(order.deviceGroupId != 0) {
          DeviceGroup deviceGroup = (panel.getDevices() != null ? panel.getDevices().getGroup(order.deviceGroupId) : null);
          
          if(deviceGroup != null) {
            value = deviceGroup.getName(); 
          }
        }
        
        break;
        
      case 3:
        Device device = (panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null);
        
        if(device != null) {
          value = device.getName();
        }
         
        break;
        
      case 4:
        device = panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null;
        
        CatalogCompany company = null; 
        
        if(device != null) {
          if(device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) { 
            // A department id above 0 wins: the company is found through that department's
            // catalogCompanyId. Otherwise a direct company id above 0 is used, and only company
            // records are looked up at all.
            if(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) { 
              CatalogDepartment department = (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId) : null);
              
              company = (department != null ? (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getCompany(department.catalogCompanyId) : null) : null);
              
            } else if(device.getRecord().getCompanyInfo().catalogCompanyId > 0) {
              company = (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getCompany(device.getRecord().getCompanyInfo().catalogCompanyId) : null);
            }
          }
        }
        
        // The cell holds the CatalogCompany object itself rather than a name, or an empty string
        // when nothing resolved.
        value = (company != null ? company : "");
        
        break;
        
      case 5:
        device = panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null;
        
        CatalogDepartment department = null; 
        
        if(device != null) {
          if(device.getRecord().isCompany() && device.getRecord().getCompanyInfo() != null) { 
            if(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId > 0) { 
              department = (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getDepartment(device.getRecord().getCompanyInfo().catalogCompanyDepartmentId) : null);
            }
          }
        }
        
        value = (department != null ? department : "");
        
        break;
        
      case 6:
        device = panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null;
        
        CatalogVehicleGroup vehicleGroup = null;
        
        if(device != null) {
          // Only auto records with a catalogVehicleId above 0 resolve, going through the vehicle's
          // catalogVehicleGroupId to the group.
          if(device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
            if(device.getRecord().getAutoInfo().catalogVehicleId > 0) { 
              CatalogVehicle catalogVehicle = (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getVehicle(device.getRecord().getAutoInfo().catalogVehicleId) : null);
              
              vehicleGroup = (catalogVehicle != null ? (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getVehicleGroup(catalogVehicle.catalogVehicleGroupId) : null) : null);
            }
          }
        }
        
        value = (vehicleGroup != null ? vehicleGroup : "");
        
        break;
        
      case 7:
        device = panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null;
        
        CatalogVehicle vehicle = null; 
        
        if(device != null) {
          if(device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
            if(device.getRecord().getAutoInfo().catalogVehicleId > 0) { 
              vehicle = (panel.getDeviceTypes() != null ? panel.getDeviceTypes().getVehicle(device.getRecord().getAutoInfo().catalogVehicleId) : null);
            }
          }
        }
        
        value = (vehicle != null ? vehicle : "");
        
        break;
        
      case 8:
        device = panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null;
        
        if(device != null) {
          if(device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
            value = device.getRecord().getAutoInfo().autoGovNumber; 
          }
        }
        
        // An empty string stands in for no device, a non-auto record or a null number, so sorting
        // and filtering see no nulls.
        if(value == null) {
          value = "";
        }
        
        break;
        
      case 9:
        device = panel.getDevices() != null ? panel.getDevices().getDevice(order.deviceId) : null;
        
        if(device != null) {
          if(device.getRecord().isAuto() && device.getRecord().getAutoInfo() != null) {
            value = device.getRecord().getAutoInfo().autoSerialNumber; 
          }
        }
        
        if(value == null) {
          value = "";
        }
        
        break;
        
      case 10:
        // Scheduled items show string 32 from UIManager's table, and all others show an empty
        // cell.
        value = (order.autoSchedules ? UIManager.getStrings().get(32) : ""); 
                
        break;
      }
    }
    
    return value;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object value = null;
    
    // A row index past the end of the filtered list is swallowed and gives an empty cell instead
    // of an exception.
    try {
      value = getValue(getFilteredDataList().get(rowIndex), columnIndex);
      
    } catch(IndexOutOfBoundsException e) {
    }
    
    if(value != null) {
      switch(columnIndex) { 
      case 1:
        // Column 1 shows the 1-based position within the filtered list, so row 0 shows 1; it is
        // replaced only when the row existed.
        value = (rowIndex + 1);
        
        break;
      }
    }
    
    return (value == null ? "" : value);
  }
  
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == 0;
  }
  
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    // The edit goes to the row returned by getDataSelectedRow, and only a Boolean in column 0
    // changes anything.
    Object dataRowObj = getDataSelectedRow(); 
    
    if(value != null && dataRowObj != null && dataRowObj instanceof RouteItem) {
      RouteItem order = (RouteItem) dataRowObj; 
      
      switch(columnIndex) {
      case 0:
        if(value instanceof Boolean) {
          order.setSelected((Boolean) value);
        }
        
        break;
      }
    }
  }
}
