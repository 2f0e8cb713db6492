/*
 * Table for report 07-62. It groups header columns under three captions, puts combo-box filters on
 * header columns 1 to 4, and shows the panel's popup menu. On a double-click it reads the selected
 * BReport07_62 row and resolves its device. It then asks the parent context's first extra panel to
 * load a one-hour range with the schedule id, the device and the panel's three flags, and switches
 * the parent's tabs to index 1.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_62;
import gts.client.swing.gtable.GTableColumnGroup;
import gts.client.swing.gtable.GTableConfig;
import gts.client.swing.gtable.GTableHeaderCellComboBoxEditor;
import gts.client.swing.gtable.GTableHeaderCellComboBoxRenderer;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.device.Device;

import java.awt.event.MouseEvent;

class Report0762Table extends ReportTable4 {

	final Report0762Panel panel;

	Report0762Table(Report0762Panel panel, String name, GTableConfig tableConfig, GTableModel tableModel) {
		this.panel = panel;
		super(name, tableConfig, tableModel);
	}

	@Override
	protected void initializeColumns() {
		super.initializeColumns();
		// ---
		GTableColumnGroup tableColumnGroup = new GTableColumnGroup(284);
		tableColumnGroup.add(columnModel.getColumn(5));
		tableColumnGroup.add(columnModel.getColumn(6));
		tableHeaderGroupable.addGroup(tableColumnGroup);
		// ---
		tableColumnGroup = new GTableColumnGroup(285);
		tableColumnGroup.add(columnModel.getColumn(7));
		tableColumnGroup.add(columnModel.getColumn(8));
		tableColumnGroup.add(columnModel.getColumn(9));
		tableColumnGroup.add(columnModel.getColumn(10));
		tableColumnGroup.add(columnModel.getColumn(11));
		tableColumnGroup.add(columnModel.getColumn(12));
		tableColumnGroup.add(columnModel.getColumn(13));
		tableColumnGroup.add(columnModel.getColumn(14));
		tableColumnGroup.add(columnModel.getColumn(15));
		tableColumnGroup.add(columnModel.getColumn(16));
		tableColumnGroup.add(columnModel.getColumn(17));
		tableColumnGroup.add(columnModel.getColumn(18));
		tableColumnGroup.add(columnModel.getColumn(19));
		tableColumnGroup.add(columnModel.getColumn(20));
		tableColumnGroup.add(columnModel.getColumn(21));
		tableColumnGroup.add(columnModel.getColumn(22));
		tableColumnGroup.add(columnModel.getColumn(23));
		tableColumnGroup.add(columnModel.getColumn(24));
		tableColumnGroup.add(columnModel.getColumn(25));
		tableColumnGroup.add(columnModel.getColumn(26));
		tableColumnGroup.add(columnModel.getColumn(27));
		tableHeaderGroupable.addGroup(tableColumnGroup);
		// ---
		tableColumnGroup = new GTableColumnGroup(286);
		tableColumnGroup.add(columnModel.getColumn(28));
		tableColumnGroup.add(columnModel.getColumn(29));
		tableHeaderGroupable.addGroup(tableColumnGroup);
		// ---
		GTableHeaderCellComboBoxRenderer cellComboBoxRenderer = new GTableHeaderCellComboBoxRenderer();
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 1);
		// One renderer instance is shared by header columns 1 to 4, while each of these columns
		// gets its own editor instance.
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 1);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 2);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 2);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 3);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 3);
		// ---
		setHeaderCellRenderer(cellComboBoxRenderer, 4);
		setHeaderCellEditor(new GTableHeaderCellComboBoxEditor(), 4);
	}

	@Override
	public boolean popupTrigger(MouseEvent e) {
		if (super.popupTrigger(e)) {
			// The menu opens 2 pixels right of and below the click, and only when the base class
			// accepts the event as a popup trigger.
			panel.popupMenu.show(this, e.getX() + 2, e.getY() + 2);
			return true;
		}
		return false;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		// ---
		if (e.getClickCount() == 2) {
			// Only a Report07_31Context parent has the extra panel and tab pane used below, so
			// with any other parent, or none, a double-click does nothing more.
			if (panel.getParentReport() != null && panel.getParentReport() instanceof Report07_31Context) {
				// An IndexOutOfBoundsException from reading the selected row or from switching
				// tabs is swallowed, which leaves the view as it was.
				try {
					Object dataSelectedRow = ((Report_07_62_TM)getModel()).getDataSelectedRow();
					if (dataSelectedRow != null && dataSelectedRow instanceof BReport07_62) {
						// The range starts at encodeDate(dateFrom) + hour * 3600 and ends 3599
						// later (3540 + 59). For hour 5 that gives offsets 18000 to 21599 from the
						// encoded start.
						BReport07_62 report07_62 = (BReport07_62)dataSelectedRow;
						// ---
						Device device = panel.getMonitor().getDevices().getDevice(report07_62.deviceId);
						((Report07_31Context)panel.getParentReport()).getExtraPanelOne()
								.load(CommonUtils.decodeDate(CommonUtils.encodeDate(panel.dateFrom) + report07_62.hour * 3600),
										CommonUtils.decodeDate(CommonUtils.encodeDate(panel.dateFrom) + report07_62.hour * 3600 + 3540 + 59),
										new Object[] {report07_62.routeScheduleId, device, panel.flagOne, panel.flagTwo, panel.flagThree});
						((Report07_31Context)panel.getParentReport()).getTabbedPane().setSelectedIndex(1);
					}
				} catch (IndexOutOfBoundsException ex) {
				}
			}
		}
	}
}
