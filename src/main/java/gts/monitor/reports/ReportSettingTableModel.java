/*
 * Table model of name strings with a checkbox column backed by the setting panel's selectedNames
 * list. Column 0 shows whether a name is selected and is the only editable column; column 1 shows
 * the name itself. Editing a checkbox adds or removes the name, and while Swing's UIManager holds
 * 1 under PRESSED_STATE_VK_SHIFT, the same change is applied to every row from the previously
 * selected row to the edited one.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableModel;

import javax.swing.UIManager;

// Custom table model
class ReportSettingTableModel extends GTableModel {
	final ReportSettingPanel settingPanel;

	public ReportSettingTableModel(ReportSettingPanel settingPanel, String[] headCols) {
		this.settingPanel = settingPanel;
		super(headCols);
	}

    public Object getValue(Object value, int column) {
    	Object result = null;
    	if (value != null && value instanceof String) {
	    	switch (column) {
		    	// Membership test: true when the name is already in selectedNames.
		    	case 0: result = (settingPanel.selectedNames.indexOf(value) >= 0);
		    		break;
		    	case 1: result = (String) value;
		    		break;
		    }
    	}
    	return result;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	Object object = null;
    	try {
			object = getValue(getFilteredDataList().get(rowIndex), columnIndex);
		} catch (IndexOutOfBoundsException ignore) {
		}
		// Rows outside the filtered list and non-string values show as an empty string.
		return (object != null ? object : "");
	}	

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
    	return (columnIndex == 0);
	}
	
	@Override
	public void setValueAt(final Object aValue, int rowIndex, int columnIndex) {
		Object value = null;
		try {
			value = getFilteredDataList().get(rowIndex);
		} catch (IndexOutOfBoundsException ignore) { }
		if (value != null && value instanceof String && columnIndex == 0 && aValue instanceof Boolean) {
			String name = (String) value;
			int indSelRowPrev = getIndexSelectedRowPrev();
	    	// UIManager.getInt returns 0 when the key holds no Integer, so the range path needs
	    	// both the flag and a previous row index.
	    	if(UIManager.getInt("PRESSED_STATE_VK_SHIFT") == 1 && indSelRowPrev >= 0) {
		    	Object[] data = getFilteredDataList().toArray();
		    	// Example: previous row 5 and edited row 2 cover rows 2 through 5, stopping at the
		    	// list size. Checking adds each missing name once, and unchecking removes each
		    	// name.
		    	for (int i = Math.min(indSelRowPrev, rowIndex); i <= Math.max(indSelRowPrev, rowIndex) && i < data.length; i++) {
			    	if (data[i] != null && data[i] instanceof String) {
			    		String string = (String) data[i];
			    		if ((Boolean) aValue) {
			    			if (settingPanel.selectedNames.indexOf(string) == -1) {
					    		settingPanel.selectedNames.add(string);
			    			}
				    	} else {
			    			settingPanel.selectedNames.remove(string);
				    	}
			    	}
		    	}   
	    	} else {
	    		if ((Boolean) aValue) {
	    			if (settingPanel.selectedNames.indexOf(name) == -1) {
	    				settingPanel.selectedNames.add(name);
	    			}
		    	} else {
		    		settingPanel.selectedNames.remove(name);
		    	}
	    	}
			if (getTable() != null) {
				getTable().repaint();
			}
		}
	}	
}
