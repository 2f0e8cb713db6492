/*
 * Saves the rows of times entered in a RouteTimesDialog as schedule records, sending one record
 * per row to the broker. beforeRun disables the dialog's controls, run builds and sends the
 * records in row order, and afterRun enables the controls again. Each record starts as a copy of
 * the dialog's timetable, and only its time fields are filled from that row's controls, depending
 * on the route type. Sending stops at the first row whose reply is missing or not of type 1. Once
 * the last row is accepted, the dialog is hidden and the controller reloads its schedules.
 */
package gts.monitor.routes;

import gts.broker.BMessage;
import gts.client.swing.GCounter;
import gts.client.swing.GThread;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;

import java.awt.Component;

class RouteSaveThread2 extends GThread {

	/**
	 * The dialog whose row lists, timetable, route and controller the thread reads, and whose
	 * controls it disables during the save.
	 */
	final RouteTimesDialog dialog;
	
	RouteSaveThread2(RouteTimesDialog dialog) {
		this.dialog = dialog;
		super();
	}
	
	@Override
	public void beforeRun() {
		super.beforeRun();

		// Disabling OK and Cancel keeps a second save or a cancel from starting while rows are
		// still being sent.
		dialog.disableControls();
	}
	
	@Override
	public void run() {
		super.run();
	
		// Rows are sent one at a time. A failed reply breaks the loop, so rows already sent stay
		// stored and later rows are never sent.
		for(int i=0; i<dialog.arrivalRows.size(); i++) {
			Component[] departure = (Component[])dialog.departureRows.get(i), arrival = null;
			
			if( dialog.arrivalRows.size() > i )
				arrival = (Component[])dialog.arrivalRows.get(i);
		
			// Copying the template makes every row share the timetable's other fields, so only the
			// times differ between records.
			gts.common.routes.ScheduleStop record = dialog.timetable.copy();
			switch( dialog.route.type ) {
				case 0:
				case 5:
					// Hours, minutes and seconds are packed into seconds of the day. For example,
					// 1 h 30 min 15 s gives 3600 + 1800 + 15 = 5415.
					record.departureDayTime = ((GCounter)departure[0]).getValue()*(60*60)+((GCounter)departure[1]).getValue()*60+((GCounter)departure[2]).getValue();
					if( arrival != null )
						record.arrivalDayTime = ((GCounter)arrival[0]).getValue()*(60*60)+((GCounter)arrival[1]).getValue()*60+((GCounter)arrival[2]).getValue();
					break;
				case 1:
					// The day number is the index of the selected combo entry.
					record.departureDayNumber = ((GComboBox)departure[0]).getSelectedIndex();
					record.departureDayTime = ((GCounter)departure[1]).getValue()*(60*60)+((GCounter)departure[2]).getValue()*60+((GCounter)departure[3]).getValue();
					if( arrival != null ) {
						record.arrivalDayNumber = ((GComboBox)arrival[0]).getSelectedIndex();
						record.arrivalDayTime = ((GCounter)arrival[1]).getValue()*(60*60)+((GCounter)arrival[2]).getValue()*60+((GCounter)arrival[3]).getValue();
					}
					break;
				case 2:
					record.departureDayNumber = ((GCounter)departure[0]).getValue();
					record.departureDayTime = ((GCounter)departure[1]).getValue()*(60*60)+((GCounter)departure[2]).getValue()*60+((GCounter)departure[3]).getValue();
					if( arrival != null ) {
						record.arrivalDayNumber = ((GCounter)arrival[0]).getValue();
						record.arrivalDayTime = ((GCounter)arrival[1]).getValue()*(60*60)+((GCounter)arrival[2]).getValue()*60+((GCounter)arrival[3]).getValue();
					}
					break;
				case 3:
					// With nothing selected, encodeDate is given null.
					record.departureTime = gts.common.CommonUtils.encodeDate(((GDateTimeComboBox)departure[0]).getSelectedItem() != null? ((GDateTimeComboBoxItem)((GDateTimeComboBox)departure[0]).getSelectedItem()).getDate(): null);
					if( arrival != null )
						record.arrivalTime = gts.common.CommonUtils.encodeDate(((GDateTimeComboBox)arrival[0]).getSelectedItem() != null? ((GDateTimeComboBoxItem)((GDateTimeComboBox)arrival[0]).getSelectedItem()).getDate(): null);
					break;
				case 4:
					// Days are added in as well. For example, 1 day 2 h 0 min 5 s gives 86400 +
					// 7200 + 0 + 5 = 93605.
					record.departureDayTime = ((GCounter)departure[0]).getValue()*24*(60*60)+((GCounter)departure[1]).getValue()*(60*60)+((GCounter)departure[2]).getValue()*60+((GCounter)departure[3]).getValue();
					if( arrival != null )
						record.arrivalDayTime = ((GCounter)arrival[0]).getValue()*24*(60*60)+((GCounter)arrival[1]).getValue()*(60*60)+((GCounter)arrival[2]).getValue()*60+((GCounter)arrival[3]).getValue();
					break;
			}
			
			BMessage reply = dialog.controller.getMonitor().getBroker().sendRecord(record.toMessage());
			// A reply of type 1 is taken as success. Anything else, including no reply, ends the
			// save.
			if( reply != null && reply.type == 1 ) {
				// after the last row is stored, close the dialog and refresh
				if( i==(dialog.departureRows.size()-1) ) {
					// Only a record that already exists (id > 0) is updated in place, using the
					// last row's values.
					if( dialog.timetable.id > 0 )
						 dialog.timetable.update(record.toMessage());
					dialog.hideDialog();
					dialog.controller.reloadSelectedSchedules(false);
				}
			}
			else
				break;
		}
	}
	
	@Override
	public void afterRun() {
		super.afterRun();

		// Controls come back after the run, so OK and Cancel become usable again.
		dialog.enableControls();
	}
}
