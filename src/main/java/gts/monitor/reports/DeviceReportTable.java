/*
 * Table for the Report03_1Panel report. It installs combo-box header filters on most columns and a
 * time header without a sign on column 11. When no saved width layout exists, it hides a default
 * set of columns. Company and vehicle columns are removed when the session's role flags deny them.
 * Right-clicks open the parent's popup. A double-click feeds the selection to the parent and opens
 * the history map centred on the first selected track point.
 */
package gts.monitor.reports;

import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.account.RoleSnapshot;

import java.awt.event.MouseEvent;

import javax.swing.event.ListSelectionEvent;

class DeviceReportTable extends ReportTable4
{
	final Report03_1Panel parentPanel;

	DeviceReportTable(Report03_1Panel parent, String name, GTableConfig tableConfig, GTableModel tableModel)
	{
		super(name, tableConfig, tableModel);
		parentPanel = parent;
	}

	@Override
	protected void initializeColumns()
	{
		super.initializeColumns();

		// One renderer instance is shared by all these columns, while each column gets its own
		// editor. Columns 0, 9, 10 and 16 keep the headers the base class set.
		GTableHeaderCellComboBoxRenderer cbRenderer = new GTableHeaderCellComboBoxRenderer();
		setHeaderCellRenderer(cbRenderer, 1);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		setHeaderCellRenderer(cbRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		setHeaderCellRenderer(cbRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		setHeaderCellRenderer(cbRenderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
		setHeaderCellRenderer(cbRenderer, 5);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 5);
		setHeaderCellRenderer(cbRenderer, 6);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 6);
		setHeaderCellRenderer(cbRenderer, 7);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 7);
		setHeaderCellRenderer(cbRenderer, 8);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 8);

		setHeaderCellRenderer(new TimeHeaderRendererNoSign(this), 11);
		setHeaderCellEditor(new TimeHeaderEditorNoSign(this), 11);
		setHeaderCellRenderer(cbRenderer, 12);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 12);
		setHeaderCellRenderer(cbRenderer, 13);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 13);
		setHeaderCellRenderer(cbRenderer, 14);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 14);
		setHeaderCellRenderer(cbRenderer, 15);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 15);
		setHeaderCellRenderer(cbRenderer, 17);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 17);
		setHeaderCellRenderer(cbRenderer, 18);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 18);
	}

	@Override
	protected void initializeWidthColumns()
	{
		// Saved widths are read before the base call, so the null check sees what was stored
		// before this initialization. Null means there is no saved layout, and then the default
		// hidden set applies.
		int[] nc = CommonUtils.parseIntArray(UIManager.settings.getString(getName() + "_WidthCols"), ",");

		super.initializeWidthColumns();

		if (nc == null)
		{
			setVisibleColumn(false, 3);
			setVisibleColumn(false, 4);
			setVisibleColumn(false, 5);
			setVisibleColumn(false, 6);
			setVisibleColumn(false, 7);
			setVisibleColumn(false, 8);
			setVisibleColumn(false, 14);
			setVisibleColumn(false, 15);
			setVisibleColumn(false, 16);
			setVisibleColumn(false, 17);
			setVisibleColumn(false, 18);
			setVisibleColumn(false, 19);
		}

		// Each flag is read with true passed as the fallback, so columns are removed only when a
		// flag is explicitly false.
		RoleSnapshot roleSnapshot = parentPanel.monitor.getBroker().getSession();

		if (roleSnapshot != null)
		{
			if (!roleSnapshot.getFlag("mon_device_info_plus_company", true))
			{
				// Removing the columns from both menus, as well as hiding them, stops the user
				// from showing or copying them again. The reduced layout is then written back to
				// the settings.
				tableConfig.getColumnsInMenu()[3] = false;
				tableConfig.getColumnsInMenu()[4] = false;
				tableConfig.getColumnsInMenuCopy()[3] = false;
				tableConfig.getColumnsInMenuCopy()[4] = false;
				setVisibleColumn(false, 3);
				setVisibleColumn(false, 4);

				writePropertiesWidthColumns();
			}

			if (!roleSnapshot.getFlag("mon_device_info_plus_auto", true))
			{
				tableConfig.getColumnsInMenu()[5] = false;
				tableConfig.getColumnsInMenu()[6] = false;
				tableConfig.getColumnsInMenu()[7] = false;
				tableConfig.getColumnsInMenu()[8] = false;
				tableConfig.getColumnsInMenuCopy()[5] = false;
				tableConfig.getColumnsInMenuCopy()[6] = false;
				tableConfig.getColumnsInMenuCopy()[7] = false;
				tableConfig.getColumnsInMenuCopy()[8] = false;
				setVisibleColumn(false, 5);
				setVisibleColumn(false, 6);
				setVisibleColumn(false, 7);
				setVisibleColumn(false, 8);

				writePropertiesWidthColumns();
			}
		}
	}

	@Override
	public boolean popupTrigger(MouseEvent e)
	{
		if (super.popupTrigger(e))
		{
			// The menu opens 2 pixels right of and below the click point.
			parentPanel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);

			return true;
		}

		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		super.mouseClicked(e);

		// Double-clicks are ignored while the history map is already visible.
		if (e.getClickCount() == 2 && !parentPanel.getMonitor().getHistoryMap().isVisible())//double click
		{
			if (selectionModel != null)
			{
				// A synthetic selection event spanning the minimum to maximum selected index makes
				// the parent rebuild its selected track points as if the selection had changed.
				// With nothing selected, both indices are -1.
				ListSelectionEvent event = new ListSelectionEvent(selectionModel, selectionModel.getMinSelectionIndex(), selectionModel.getMaxSelectionIndex(), false);
				parentPanel.valueChanged(event);
			}

			// The map opens only if a row is selected and the parent's update produced track
			// points. The view is centred on the first of them.
			if (getSelectedRow() != -1 && !parentPanel.getMonitor().getSelectedTrackPoints().isEmpty())
			{
				parentPanel.getMonitor().getHistoryMap().loadLayout(getName() + "MapFrame").setVisible(true);
				parentPanel.getMonitor().centerMap(parentPanel.getMonitor().getFirstSelectedTrackPoint().getCoord());
				parentPanel.getMonitor().updateMapViewport();
			}
		}
	}
}
