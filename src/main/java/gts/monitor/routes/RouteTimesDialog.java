/*
 * Edits the departure and arrival times of a schedule stop on a route, with editors whose controls
 * depend on the route type. Two parallel lists hold one array of controls per row, and the same
 * index links a departure row to its arrival row. Construction creates one row of each, lays out
 * the panel, and, for an existing record, fills the first row from the stored values before
 * building the rows panel. For a new record, arrow buttons add or remove rows, and each change
 * rebuilds the rows panel. OK checks every row and then hands the saving to RouteSaveThread2,
 * which reads these same lists.
 */
package gts.monitor.routes;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.common.UIManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteTimesDialog extends GDialogPanel implements ActionListener {

	/**
	 * The delete command has the row index appended after "|", for example
	 * "ACTION_COMPONENTS_DEL|2".
	 */
	private static final String ADD_COMPONENT_COMMAND = "ACTION_COMPONENTS_ADD";
	private static final String DEL_COMPONENT_COMMAND = "ACTION_COMPONENTS_DEL";

	private String title = null;

	private GComponent rowsPanel = null;
	
	/**
	 * Each element is a Component[] from controller.createEditorComponents(route.type); its length
	 * and control types depend on route.type, which the casts below rely on.
	 */
	List departureRows = new ArrayList();
	/**
	 * Kept the same length as departureRows: rows are added and removed at the same index in both
	 * lists.
	 */
	List arrivalRows = new ArrayList();
	
	private GButton okButton = null;
	private GButton cancelButton = null;

	gts.common.routes.RouteEventType route = null;
	/**
	 * The template record: each saved row is a copy of it. An id above 0 means an existing record,
	 * whose controls are filled in and which gets no add or remove buttons.
	 */
	gts.common.routes.ScheduleStop timetable = null;
	/**
	 * Supplies the editor controls for each row and gives access to the broker, the route checker
	 * and the schedule reload.
	 */
	RouteListPanel controller = null;


	/**
	 * The order matters: layoutComponents reads cancelButton's size, so the buttons must exist
	 * first, and initializeComponents fills the first row before layoutRows places it.
	 */
	public RouteTimesDialog(String title, gts.common.routes.RouteEventType route, gts.common.routes.ScheduleStop timetable, RouteListPanel controller) {
		super(new GridBagLayout(), false);

		this.title = title;
		this.route = route;
		this.timetable = timetable;
		this.controller = controller;

		createComponents();
		layoutComponents();
		initializeComponents();
	}

	@Override
	protected void createComponents() {
		super.createComponents();

		rowsPanel = new GComponent(new GridBagLayout());
		
		// Starting with one row in each list means index 0 always exists when initializeComponents
		// fills the controls.
		arrivalRows.add(controller.createEditorComponents(route.type));
		departureRows.add(controller.createEditorComponents(route.type));
		
		okButton = GButton.newInstanceOK(this);
		cancelButton = GButton.newInstanceCancel(this);
	}

	@Override
	protected void layoutComponents() {
		super.layoutComponents();

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 0, 5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_START;
		add(rowsPanel, c);
		
		c.gridx++;
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(0, 0, 0, 0);
		add(new GSpaceComponent(), c);
		
		// gridx is 1 here, so gridwidth becomes 2 and the button row spans both columns above.
		c.gridwidth = c.gridx + 1;
		c.gridx = 0;
		c.weightx = 0;
		c.gridy++;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.LINE_END;
		// OK and Cancel share one cell anchored at the line end. OK's right inset is Cancel's
		// width plus 20, so it sits to the left of Cancel; a Cancel width of 80 gives a right
		// inset of 100.
		c.insets = new Insets(10, 10, 10, 20 + (int)cancelButton.getPreferredSize().getWidth());
		add(okButton, c);
		c.insets = new Insets(10, 10, 10, 10);
		add(cancelButton, c);
	}

	@Override
	protected void initializeComponents() {
		super.initializeComponents();

		// fill the controls from an existing record
		if( timetable.id > 0 ) {
			Component[] departure = (Component[])departureRows.get(0), arrival = (Component[])arrivalRows.get(0);
			// Stored times are seconds, and they are split back into units by integer division and
			// subtraction.
			int time = timetable.departureDayTime;
			Date date = gts.common.CommonUtils.decodeDate(timetable.departureTime);
			switch( route.type ) {
				case 0:
				case 5:
					// hours, minutes, seconds
					((GCounter)departure[0]).setValue((time/(60*60)));
					time -= (((GCounter)departure[0]).getValue())*(60*60);
					((GCounter)departure[1]).setValue((time/(60)));
					time -= (((GCounter)departure[1]).getValue())*(60);
					((GCounter)departure[2]).setValue(time);
					break;
				case 1:
					// week day, hours, minutes, seconds
					((GComboBox)departure[0]).setSelectedIndex(timetable.departureDayNumber);
					((GCounter)departure[1]).setValue((time/(60*60)));
					time -= (((GCounter)departure[1]).getValue())*(60*60);
					((GCounter)departure[2]).setValue((time/(60)));
					time -= (((GCounter)departure[2]).getValue())*(60);
					((GCounter)departure[3]).setValue(time);
					break;
				case 2:
					// day number, hours, minutes, seconds
					((GCounter)departure[0]).setValue(timetable.departureDayNumber);
					((GCounter)departure[1]).setValue((time/(60*60)));
					time -= (((GCounter)departure[1]).getValue())*(60*60);
					((GCounter)departure[2]).setValue((time/(60)));
					time -= (((GCounter)departure[2]).getValue())*(60);
					((GCounter)departure[3]).setValue(time);
					break;
				case 3:
					// date and time
					if( date != null )
						((GDateTimeComboBox)departure[0]).setSelectedItem(date);
					break;
				case 4:
					// days, hours, minutes, seconds
					((GCounter)departure[0]).setValue((time/((60*60)*24)));
					time -= (((GCounter)departure[0]).getValue())*((60*60)*24);
					((GCounter)departure[1]).setValue((time/(60*60)));
					time -= (((GCounter)departure[1]).getValue())*(60*60);
					((GCounter)departure[2]).setValue((time/(60)));
					time -= (((GCounter)departure[2]).getValue())*(60);
					((GCounter)departure[3]).setValue(time);
					break;
			}
			// The arrival controls are filled the same way from the arrival fields.
			if( arrival != null ) {
				time = timetable.arrivalDayTime;
				date = gts.common.CommonUtils.decodeDate(timetable.arrivalTime);
				switch( route.type ) {
					case 0:
					case 5:
						((GCounter)arrival[0]).setValue((time/(60*60)));
						time -= (((GCounter)arrival[0]).getValue())*(60*60);
						((GCounter)arrival[1]).setValue((time/(60)));
						time -= (((GCounter)arrival[1]).getValue())*(60);
						((GCounter)arrival[2]).setValue(time);
						break;
					case 1:
						((GComboBox)arrival[0]).setSelectedIndex(timetable.arrivalDayNumber);
						((GCounter)arrival[1]).setValue((time/(60*60)));
						time -= (((GCounter)arrival[1]).getValue())*(60*60);
						((GCounter)arrival[2]).setValue((time/(60)));
						time -= (((GCounter)arrival[2]).getValue())*(60);
						((GCounter)arrival[3]).setValue(time);
						break;
					case 2:
						((GCounter)arrival[0]).setValue(timetable.arrivalDayNumber);
						((GCounter)arrival[1]).setValue((time/(60*60)));
						time -= (((GCounter)arrival[1]).getValue())*(60*60);
						((GCounter)arrival[2]).setValue((time/(60)));
						time -= (((GCounter)arrival[2]).getValue())*(60);
						((GCounter)arrival[3]).setValue(time);
						break;
					case 3:
						if( date != null )
							((GDateTimeComboBox)arrival[0]).setSelectedItem(date);
						break;
					case 4:
						((GCounter)arrival[0]).setValue((time/((60*60)*24)));
						time -= (((GCounter)arrival[0]).getValue())*((60*60)*24);
						((GCounter)arrival[1]).setValue((time/(60*60)));
						time -= (((GCounter)arrival[1]).getValue())*(60*60);
						((GCounter)arrival[2]).setValue((time/(60)));
						time -= (((GCounter)arrival[2]).getValue())*(60);
						((GCounter)arrival[3]).setValue(time);
						break;
				}
			}
		}
		layoutRows();
	}

	/**
	 * Rebuilds the rows panel from scratch on every call: header labels on grid row 0, then one
	 * grid row per departure row. Paint buffering is switched off in finally even if adding a
	 * control throws.
	 */
	private void layoutRows() {
		rowsPanel.setPaintBuffer(true);
		try {
			rowsPanel.removeAll();
		
			GridBagConstraints c = new GridBagConstraints();
			
			c.gridx = 0;
			c.gridy = 0;
			c.insets = new Insets(0, 0, 0, 0);
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.LINE_START;
			rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(645)+":"), c);
			
			// A second header label appears only when arrival rows exist.
			if( !arrivalRows.isEmpty() ) {
				c.gridx++;
				c.insets = new Insets(0, 10, 0, 0);

				rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(646)+":"), c);
			}
	
			for(int i=0; i<departureRows.size(); i++) {
				Component[] departure = (Component[])departureRows.get(i), arrival = null;
	
				// A null row takes no grid row.
				if( departure == null )
					continue;
				
				if( i < arrivalRows.size() )
					arrival = (Component[])arrivalRows.get(i);
				
				c.gridx = 0;
				c.gridy++;
				c.insets = new Insets(2, 0, 0, 0);
				// the controls of a row share one cell, shifted right by growing left insets
				switch( route.type ) {
					case 0:
					case 5:
						rowsPanel.add(departure[0], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[0].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[1], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[1].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[2], c);
						
						// The arrival controls go one column to the right, with the left inset
						// reset to 10 and grown the same way.
						if( arrival != null ) {
							c.gridx++;
							c.insets = new Insets(2, 10, 0, 0);
							rowsPanel.add(arrival[0], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[0].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[1], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[1].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[2], c);
						}
						break;
					case 1:
					case 2:
						rowsPanel.add(departure[0], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[0].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[1], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[1].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[2], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[2].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[3], c);

						if( arrival != null ) {
							c.gridx++;
							c.insets = new Insets(2, 10, 0, 0);
							rowsPanel.add(arrival[0], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[0].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[1], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[1].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[2], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[2].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[3], c);
						}
						break;
					case 3:
						rowsPanel.add(departure[0], c);

						if( arrival != null ) {
							c.gridx++;
							c.insets = new Insets(2, 10, 0, 0);
							rowsPanel.add(arrival[0], c);
						}
						break;
					case 4:
						rowsPanel.add(departure[0], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[0].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[1], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[1].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[2], c);
						c.insets = new Insets(c.insets.top, c.insets.left + departure[2].getPreferredSize().width, c.insets.bottom, c.insets.right);
						rowsPanel.add(departure[3], c);
						
						if( arrival != null ) {
							c.gridx++;
							c.insets = new Insets(2, 10, 0, 0);
							rowsPanel.add(arrival[0], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[0].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[1], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[1].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[2], c);
							c.insets = new Insets(c.insets.top, c.insets.left + arrival[2].getPreferredSize().width, c.insets.bottom, c.insets.right);
							rowsPanel.add(arrival[3], c);
						}
						break;
				}
				
				// new records get add/remove row buttons
				if( timetable.id == 0 ) {
					c.gridx++;
					c.insets = new Insets(2, 10, 0, 0);
					Dimension d = null;
					// The buttons are made square at the look-and-feel height "GButton.minHeight"
					// when that is positive. Otherwise d stays null.
					int ih = javax.swing.UIManager.getInt("GButton.minHeight");
					if( ih > 0 )
						d = new Dimension(ih, ih);
					if( i==0 ) {
						GArrowButton button = new GArrowButton(101, d);
						button.setActionCommand(ADD_COMPONENT_COMMAND);
						button.addActionListener(this);
						rowsPanel.add(button, c);
					}
					else {
						GArrowButton button = new GArrowButton(102, d);
						// The index is set each time the panel is rebuilt, so after a removal the
						// buttons carry the rows' current positions.
						button.setActionCommand(DEL_COMPONENT_COMMAND+"|"+i);
						button.addActionListener(this);
						rowsPanel.add(button, c);
					}
				} 
			}
		} finally { rowsPanel.setPaintBuffer(false); }
		// Revalidation makes the panel lay out again after its children changed.
		rowsPanel.revalidate();
	}
	
	public String showRouteDialog() {
		return super.showDialog(UIManager.mainFrame, UIManager.getImages().get("images/route_.png"), title, false, null); 
	}
	
	private void notifyRouteChanged(Object source) {
		if( route != null )
			controller.getRouteChecker().refreshSchedules(route.routeId);
	}
	
	@Override
	public void disableControls() {
		super.disableControls();
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}
	
	@Override
	public void enableControls() {
		super.enableControls();
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by their source, and row buttons by their action command.
		if( e.getSource().equals(cancelButton) )
			this.hideDialog();
		else if( e.getSource().equals(okButton) ) {
			// Every row is checked before anything is saved. The first failing row shows an error
			// and returns, so no save thread is created and no record is sent.
			for(int i=0; i<departureRows.size(); i++) {
				Component[] departure = (Component[])departureRows.get(i), arrival = null;
				
				if( arrivalRows.size() > i )
					arrival = (Component[])arrivalRows.get(i);
			
				gts.common.routes.ScheduleStop record = timetable.copy();
				switch( route.type ) {
					case 0:
					case 5:
						record.departureDayTime = ((GCounter)departure[0]).getValue()*(60*60)+((GCounter)departure[1]).getValue()*60+((GCounter)departure[2]).getValue();
						if( arrival != null )
							record.arrivalDayTime = ((GCounter)arrival[0]).getValue()*(60*60)+((GCounter)arrival[1]).getValue()*60+((GCounter)arrival[2]).getValue();
						break;
					case 1:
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
						record.departureTime = gts.common.CommonUtils.encodeDate(((GDateTimeComboBox)departure[0]).getSelectedItem() != null? ((GDateTimeComboBoxItem)((GDateTimeComboBox)departure[0]).getSelectedItem()).getDate(): null);
						if( arrival != null )
							record.arrivalTime = gts.common.CommonUtils.encodeDate(((GDateTimeComboBox)arrival[0]).getSelectedItem() != null? ((GDateTimeComboBoxItem)((GDateTimeComboBox)arrival[0]).getSelectedItem()).getDate(): null);
						break;
					case 4:
						record.departureDayTime = ((GCounter)departure[0]).getValue()*24*(60*60)+((GCounter)departure[1]).getValue()*(60*60)+((GCounter)departure[2]).getValue()*60+((GCounter)departure[3]).getValue();
						if( arrival != null )
							record.arrivalDayTime = ((GCounter)arrival[0]).getValue()*24*(60*60)+((GCounter)arrival[1]).getValue()*(60*60)+((GCounter)arrival[2]).getValue()*60+((GCounter)arrival[3]).getValue();
						break;
				}

				// The checks depend on the route type. Type 1 rejects a zero departure time that
				// equals the arrival time on the same day. Type 2 rejects day 0 at time 0. Type 3
				// rejects a departureTime of 0. Type 4 rejects a zero departure time. Types 0 and
				// 5 are not checked.
				switch( route.type ) {
					case 1:
						if( record.departureDayTime == 0 && record.departureDayTime == record.arrivalDayTime && record.departureDayNumber == record.arrivalDayNumber ) {
							GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2264));
							return;
						}
						break;
					case 2:
						if( record.departureDayTime == 0 && record.departureDayNumber == 0 ) {
							GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2264));
							return;
						}
						break;
					case 3:
						if( record.departureTime == 0 ) {
							GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2264));
							return;
						}
						break;
					case 4:
						if( record.departureDayTime == 0 ) {
							GOptionPane.showDialogErrorOK(UIManager.mainFrame, UIManager.getStrings().get(2264));
							return;
						}
						break;
				}
			}
		
			// The save thread is created only after all rows pass, and it reads the same row lists
			// again.
			new RouteSaveThread2(this);
		 }
		else if( e.getActionCommand().equals(ADD_COMPONENT_COMMAND) ) {
			// A row is appended to both lists so their indexes stay paired.
			departureRows.add(controller.createEditorComponents(route.type));
			arrivalRows.add(controller.createEditorComponents(route.type));
			layoutRows();
		}
		else if( e.getActionCommand().indexOf(DEL_COMPONENT_COMMAND) == 0 ) {
			try {
				// The index follows the "|": "ACTION_COMPONENTS_DEL|2" gives 2. A malformed
				// command or a bad index is swallowed, and the rows are still laid out again.
				int index = Integer.parseInt(e.getActionCommand().split("\\|")[1]);
				
				departureRows.remove(index);
				// The arrival row at the same index is removed too, which keeps the two lists
				// paired.
				arrivalRows.remove(index);
			} catch(Exception x) {}
			layoutRows();
		}
	}
}
