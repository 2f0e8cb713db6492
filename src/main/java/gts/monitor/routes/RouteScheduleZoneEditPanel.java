/*
 * Dialog panel for editing one route schedule entry. It holds a zone chooser, rows of arrival,
 * departure and stop time editors whose shape depends on eventType.type, and a four-column table
 * of event-state flags read from routeEntry. The three component lists are parallel, holding one
 * Component[] per row, and rebuildRowsPanel redraws rowsPanel from them whenever actionPerformed
 * adds or deletes a row. On OK, actionPerformed turns every row back into seconds, day numbers or
 * encoded dates and validates them. Only when every row passes does it hand the panel to
 * RouteSaveThread3.
 */
package gts.monitor.routes;

import gts.client.swing.GArrowButton;
import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GCounter;
import gts.client.swing.GDialogPanel;
import gts.client.swing.GLabel;
import gts.client.swing.GOptionPane;
import gts.client.swing.GScrollPane;
import gts.client.swing.GSpaceComponent;
import gts.client.swing.gcombo.GComboBox;
import gts.client.swing.gcombo.GDateTimeComboBox;
import gts.client.swing.gcombo.GDateTimeComboBoxItem;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.event.Event;
import gts.common.routes.RouteEventType;
import gts.common.routes.RouteScheduleEntry;
import gts.common.routes.RouteZone;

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

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Serves as its own ActionListener for OK, Cancel and the per-row arrow buttons. actionPerformed
 * tells them apart by event source first and by action command second.
 */
public class RouteScheduleZoneEditPanel extends GDialogPanel implements ActionListener {
  /**
   * Action commands of the arrow buttons. A delete command carries the row index after a '|'
   * suffix, so ACTION_DEL is matched as a prefix and never with equals.
   */
  private static final String ACTION_ADD= "ACTION_COMPONENTS_ADD";
  private static final String ACTION_DEL= "ACTION_COMPONENTS_DEL";

  private String title;
  GComboBox zoneComboBox;
  private GComponent rowsPanel;
  /**
   * arrivalComponents, departureComponents and stopComponents are parallel lists indexed by row.
   * Each element is the Component[] returned by componentFactory.createEditorComponents. Its
   * length depends on the editor type: three counters for types 0 and 5, four entries for types 1,
   * 2 and 4, and one date-time box for type 3.
   */
  List arrivalComponents= new ArrayList();
  List departureComponents= new ArrayList();
  List stopComponents= new ArrayList();
  private String[] headerNames;
  private String[] headerTooltips;
  private int[] columnAlignments;
  private boolean[] columnSorting;
  private boolean[] columnResizing;
  GTable eventsTable;
  private GButton okButton;
  private GButton cancelButton;

  /**
   * eventType.type selects the editor layout everywhere in this class. routeEntry supplies initial
   * values and flags and is copied per row on OK. componentFactory builds the editors and reaches
   * the route checker.
   */
  RouteEventType eventType;
  RouteScheduleEntry routeEntry;
  RouteListPanel componentFactory;

  public RouteScheduleZoneEditPanel(String _title, RouteEventType _eventType, RouteScheduleEntry _routeEntry, RouteListPanel _componentFactory) {
    super(new GridBagLayout(), false);

    title= _title;
    eventType= _eventType;
    routeEntry= _routeEntry;
    componentFactory= _componentFactory;

    // Each step uses fields set by the one before: layout adds the components created first, and
    // initialization fills them and builds rowsPanel. Reordering these calls would hit null
    // fields.
    createComponents();
    layoutComponents();
    initializeComponents();
  }

  @Override
  protected void createComponents() {
    super.createComponents();

    // Zones come from the route identified by eventType.routeId, so the combo box lists only that
    // route's zones.
    zoneComboBox= new GComboBox(componentFactory.getRouteChecker().getRoute(eventType.routeId).getZones());
    rowsPanel= new GComponent(new GridBagLayout());
    // Header names and tooltips are each stored as one localized string with parts separated by
    // '::'. The parts line up with the four columns configured below and with the four-element
    // rows built in initializeComponents.
    headerNames= UIManager.getStrings().get(1371).split("::");
    headerTooltips= CommonUtils.normalizeStrings(UIManager.getStrings().get(1460).split("::"));
    // The first column holds the state name, left aligned. The other three hold the flag values,
    // centered. Sorting is off for all four, so rows keep the order they are built in.
    columnAlignments= new int[]{SwingConstants.LEFT,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.CENTER};
    columnSorting= new boolean[]{false,false,false,false};
    columnResizing= new boolean[]{true,true,true,true};
// create table and table model
    GTableConfig config= new GTableConfig();
    config.setHeaderColumnsNames(headerNames);
    config.setHeaderColumnsTooltips(headerTooltips);
    config.setColumnsAlignment(columnAlignments);
    config.setColumnsSorting(columnSorting);
    config.setColumnsResizing(columnResizing);
    // Both the table and its model get this panel as owner. The rows themselves are supplied
    // later, in initializeComponents.
    eventsTable= new CheckboxColumnsTable(this,"RouteScheduleZoneEditEventsTable",config,new RouteTableModel(this,headerNames));
    eventsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
// create buttons
    okButton= GButton.newInstanceOK(this);
    cancelButton= GButton.newInstanceCancel(this);

    // Every dialog starts with exactly one row. Arrival and departure editors use the event type's
    // own layout.
    arrivalComponents.add(componentFactory.createEditorComponents(eventType.type));
    departureComponents.add(componentFactory.createEditorComponents(eventType.type));
    // Stop time never uses the day-number or date editors. Type 0 gets the type 0 editor (hours,
    // minutes, seconds) and every other type gets the type 4 editor (days, hours, minutes,
    // seconds). That is why the stop switches below only distinguish 0 from everything else.
    stopComponents.add(eventType.type==0?componentFactory.createEditorComponents((byte)0):componentFactory.createEditorComponents((byte)4));
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();

    // Column 0 stacks the zone label, zone combo box, rows panel, table and buttons. Column 1
    // holds only a spacer.
    GridBagConstraints constraints= new GridBagConstraints();
    constraints.gridx= 0;
    constraints.gridy= 0;
    constraints.insets= new Insets(5,5,0,5);
    constraints.fill= GridBagConstraints.NONE;
    constraints.anchor= GridBagConstraints.LINE_START;

    add(GLabel.newInstance(UIManager.getStrings().get(134)+":"),constraints);
    constraints.gridy++;
    constraints.insets= new Insets(2,5,5,5);
    add(zoneComboBox,constraints);
    constraints.gridy++;
    constraints.insets= new Insets(5,5,0,5);
    add(rowsPanel,constraints);
    constraints.gridx++;
    constraints.weightx= 1.0;
    constraints.fill= GridBagConstraints.BOTH;
    constraints.anchor= GridBagConstraints.CENTER;
    constraints.insets= new Insets(0,0,0,0);
    // The spacer takes all extra width (weightx 1.0), so the rows panel keeps its preferred size
    // at the left edge.
    add(new GSpaceComponent(),constraints);
    // gridwidth becomes 2, so the table and the buttons span both the rows-panel column and the
    // spacer column. fill is still BOTH here, which lets the table stretch across both columns.
    constraints.gridwidth= constraints.gridx+1;
    constraints.gridx= 0;
    constraints.weightx= 0.0;
    GScrollPane pane= new GScrollPane(eventsTable);
    // 400x200 sets the initial table viewport. The table never holds more than eight rows.
    pane.setPreferredSize(new Dimension(400,200));
    constraints.gridy++;
    constraints.insets= new Insets(5,5,0,5);
    add(pane,constraints);
    constraints.gridy++;
    constraints.fill= GridBagConstraints.NONE;
    constraints.anchor= GridBagConstraints.LINE_END;
    // OK and Cancel share one cell anchored at the line end. OK gets a right inset of 20 plus
    // Cancel's width, so it ends to the left of Cancel. For example, with Cancel 80 px wide OK's
    // right inset is 100, while Cancel sits at inset 10, leaving a 10 px gap between the two
    // buttons.
    constraints.insets= new Insets(10,10,10,20+(int)cancelButton.getPreferredSize().getWidth());
    add(okButton,constraints);
    constraints.insets= new Insets(10,10,10,10);
    add(cancelButton,constraints);
  }

  @Override
  protected void initializeComponents() {
    super.initializeComponents();

    // Each table row is {state name, flag, flag, flag}, and null in the first flag column marks a
    // state without that flag. The flags follow a fixed pattern per state: for a base index b the
    // columns read b, b+2, b+1. For example, state 6 reads flags 2, 4, 3 and state 8 reads flags
    // 16, 18, 17.
    List tableContent= new ArrayList();
    tableContent.add(new Object[]{Event.getEventStateNames()[5],null,routeEntry.isFlagSet(1),routeEntry.isFlagSet(0)});
    tableContent.add(new Object[]{Event.getEventStateNames()[6],routeEntry.isFlagSet(2),routeEntry.isFlagSet(4),routeEntry.isFlagSet(3)});
    tableContent.add(new Object[]{Event.getEventStateNames()[7],routeEntry.isFlagSet(5),routeEntry.isFlagSet(7),routeEntry.isFlagSet(6)});
    // States 2, 3 and 4 (flags 8 to 15) are listed only for event type 4. The table therefore has
    // five rows normally and eight for type 4.
    if (eventType.type==4) {
      tableContent.add(new Object[]{Event.getEventStateNames()[2],null,routeEntry.isFlagSet(9),routeEntry.isFlagSet(8)});
      tableContent.add(new Object[]{Event.getEventStateNames()[3],routeEntry.isFlagSet(10),routeEntry.isFlagSet(12),routeEntry.isFlagSet(11)});
      tableContent.add(new Object[]{Event.getEventStateNames()[4],routeEntry.isFlagSet(13),routeEntry.isFlagSet(15),routeEntry.isFlagSet(14)});
    }
    tableContent.add(new Object[]{Event.getEventStateNames()[8],routeEntry.isFlagSet(16),routeEntry.isFlagSet(18),routeEntry.isFlagSet(17)});
    tableContent.add(new Object[]{Event.getEventStateNames()[11],routeEntry.isFlagSet(19),routeEntry.isFlagSet(21),routeEntry.isFlagSet(20)});

    eventsTable.getModel().fireTableDataChanged(tableContent);

    // Only an existing entry (id greater than 0) preloads values. A new entry (id 0) keeps the
    // editors' defaults, and it is the only case in which rebuildRowsPanel shows add and delete
    // buttons.
    if (routeEntry.id>0) {
      zoneComboBox.setSelectedItem(componentFactory.getRouteChecker().getRouteZone(routeEntry.zoneId));

      // At this point each list holds just the single row made in createComponents, so index 0 is
      // the only row to fill.
      Component[] arrivalComponent0= (Component[])arrivalComponents.get(0);
      Component[] departureComponent0= (Component[])departureComponents.get(0);
      Component[] stopComponent0= (Component[])stopComponents.get(0);
      // Stored times are seconds. Each case splits them by division, then subtracts what the
      // counter holds after setValue before moving to the next smaller unit. Example: 3725 gives 1
      // hour, the remaining 125 gives 2 minutes, and 5 seconds are left.
      int arrivalDayTime= routeEntry.arrivalDayTime;
      Date arrivalDate= CommonUtils.decodeDate(routeEntry.arrivalTime);
      switch (eventType.type) {
        case 0:
        case 5:
          ((GCounter)arrivalComponent0[0]).setValue(arrivalDayTime/3600);
          arrivalDayTime-= ((GCounter)arrivalComponent0[0]).getValue()*3600;
          ((GCounter)arrivalComponent0[1]).setValue(arrivalDayTime/60);
          arrivalDayTime-= ((GCounter)arrivalComponent0[1]).getValue()*60;
          ((GCounter)arrivalComponent0[2]).setValue(arrivalDayTime);
          break;
        // Type 1 keeps the day number as the combo box's selected index, followed by hours,
        // minutes and seconds in slots 1 to 3.
        case 1:
          ((GComboBox)arrivalComponent0[0]).setSelectedIndex(routeEntry.arrivalDayNumber);
          ((GCounter)arrivalComponent0[1]).setValue(arrivalDayTime/3600);
          arrivalDayTime-= ((GCounter)arrivalComponent0[1]).getValue()*3600;
          ((GCounter)arrivalComponent0[2]).setValue(arrivalDayTime/60);
          arrivalDayTime-= ((GCounter)arrivalComponent0[2]).getValue()*60;
          ((GCounter)arrivalComponent0[3]).setValue(arrivalDayTime);
          break;
        // Type 2 keeps the day number in a counter instead of a combo box, with the same three
        // time slots after it.
        case 2:
          ((GCounter)arrivalComponent0[0]).setValue(routeEntry.arrivalDayNumber);
          ((GCounter)arrivalComponent0[1]).setValue(arrivalDayTime/3600);
          arrivalDayTime-= ((GCounter)arrivalComponent0[1]).getValue()*3600;
          ((GCounter)arrivalComponent0[2]).setValue(arrivalDayTime/60);
          arrivalDayTime-= ((GCounter)arrivalComponent0[2]).getValue()*60;
          ((GCounter)arrivalComponent0[3]).setValue(arrivalDayTime);
          break;
        // Type 3 stores an encoded date instead of a day time. When decodeDate yields null, the
        // date box keeps its default.
        case 3:
          if (arrivalDate!=null) ((GDateTimeComboBox)arrivalComponent0[0]).setSelectedItem(arrivalDate);
          break;
        // Type 4 adds a days unit of 86400 seconds. Example: 90061 gives 1 day, the remaining 3661
        // gives 1 hour, then 61 gives 1 minute, and 1 second is left.
        case 4:
          ((GCounter)arrivalComponent0[0]).setValue(arrivalDayTime/86400);
          arrivalDayTime-= ((GCounter)arrivalComponent0[0]).getValue()*86400;
          ((GCounter)arrivalComponent0[1]).setValue(arrivalDayTime/3600);
          arrivalDayTime-= ((GCounter)arrivalComponent0[1]).getValue()*3600;
          ((GCounter)arrivalComponent0[2]).setValue(arrivalDayTime/60);
          arrivalDayTime-= ((GCounter)arrivalComponent0[2]).getValue()*60;
          ((GCounter)arrivalComponent0[3]).setValue(arrivalDayTime);
          break;
      }
      // Departure values load exactly like arrival values, but only when the departure slot is not
      // null.
      if (departureComponent0!=null) {
        int departureDayTime= routeEntry.departureDayTime;
        Date departureDate= CommonUtils.decodeDate(routeEntry.departureTime);
        switch (eventType.type) {
          case 0:
          case 5:
            ((GCounter)departureComponent0[0]).setValue(departureDayTime/3600);
            departureDayTime-= ((GCounter)departureComponent0[0]).getValue()*3600;
            ((GCounter)departureComponent0[1]).setValue(departureDayTime/60);
            departureDayTime-= ((GCounter)departureComponent0[1]).getValue()*60;
            ((GCounter)departureComponent0[2]).setValue(departureDayTime);
            break;
          case 1:
            ((GComboBox)departureComponent0[0]).setSelectedIndex(routeEntry.departureDayNumber);
            ((GCounter)departureComponent0[1]).setValue(departureDayTime/3600);
            departureDayTime-= ((GCounter)departureComponent0[1]).getValue()*3600;
            ((GCounter)departureComponent0[2]).setValue(departureDayTime/60);
            departureDayTime-= ((GCounter)departureComponent0[2]).getValue()*60;
            ((GCounter)departureComponent0[3]).setValue(departureDayTime);
            break;
          case 2:
            ((GCounter)departureComponent0[0]).setValue(routeEntry.departureDayNumber);
            ((GCounter)departureComponent0[1]).setValue(departureDayTime/3600);
            departureDayTime-= ((GCounter)departureComponent0[1]).getValue()*3600;
            ((GCounter)departureComponent0[2]).setValue(departureDayTime/60);
            departureDayTime-= ((GCounter)departureComponent0[2]).getValue()*60;
            ((GCounter)departureComponent0[3]).setValue(departureDayTime);
            break;
          case 3:
            if (departureDate!=null) ((GDateTimeComboBox)departureComponent0[0]).setSelectedItem(departureDate);
            break;
          case 4:
            ((GCounter)departureComponent0[0]).setValue(departureDayTime/86400);
            departureDayTime-= ((GCounter)departureComponent0[0]).getValue()*86400;
            ((GCounter)departureComponent0[1]).setValue(departureDayTime/3600);
            departureDayTime-= ((GCounter)departureComponent0[1]).getValue()*3600;
            ((GCounter)departureComponent0[2]).setValue(departureDayTime/60);
            departureDayTime-= ((GCounter)departureComponent0[2]).getValue()*60;
            ((GCounter)departureComponent0[3]).setValue(departureDayTime);
            break;
        }
      }

      // Stop time is split with the editor chosen in createComponents: hours, minutes and seconds
      // for type 0, and days, hours, minutes and seconds for every other type.
      int stopTime= routeEntry.stopTime;
      switch (eventType.type) {
        case 0:
          ((GCounter)stopComponent0[0]).setValue(stopTime/3600);
          stopTime-= ((GCounter)stopComponent0[0]).getValue()*3600;
          ((GCounter)stopComponent0[1]).setValue(stopTime/60);
          stopTime-= ((GCounter)stopComponent0[1]).getValue()*60;
          ((GCounter)stopComponent0[2]).setValue(stopTime);
          break;
        default:
          ((GCounter)stopComponent0[0]).setValue(stopTime/86400);
          stopTime-= ((GCounter)stopComponent0[0]).getValue()*86400;
          ((GCounter)stopComponent0[1]).setValue(stopTime/3600);
          stopTime-= ((GCounter)stopComponent0[1]).getValue()*3600;
          ((GCounter)stopComponent0[2]).setValue(stopTime/60);
          stopTime-= ((GCounter)stopComponent0[2]).getValue()*60;
          ((GCounter)stopComponent0[3]).setValue(stopTime);
          break;
      }
    }
    // Runs for new and existing entries alike, and only after the values are set, so the panel
    // shows the filled editors.
    rebuildRowsPanel();
  }

  /**
   * Rebuilds rowsPanel from scratch out of the three parallel lists: a header row of labels, then
   * one grid row per arrival entry. The pieces of one editor all go into the same grid cell, each
   * with a left inset that grows by the preferred width of the earlier pieces, which places them
   * side by side. For example, two 40 px counters put the third piece at inset 80.
   */
  @SuppressWarnings("unchecked")
  private void rebuildRowsPanel() {
    Component[] arrivalComponent;
    Component[] departureComponent;
    Component[] stopComponent;
    GridBagConstraints constraints;
    int q;
    int buttonHeight;
    Dimension buttonSize;
    GArrowButton button;

    // Paint buffering stays on during removeAll and the re-adding. The finally block turns it off
    // even if adding throws, and revalidate afterwards makes the layout pick up the new children.
    rowsPanel.setPaintBuffer(true);
    try {
      rowsPanel.removeAll();
      constraints= new GridBagConstraints();
      constraints.gridx= 0;
      constraints.gridy= 0;
      constraints.insets= new Insets(0,0,0,0);
      constraints.fill= GridBagConstraints.NONE;
      constraints.anchor= GridBagConstraints.LINE_START;
      // The header texts of both the arrival and the departure columns switch to other strings for
      // type 4.
      if (eventType.type== 4) {
        rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(533)+":"),constraints);
      } else {
        rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(646)+":"),constraints);
      }
      // The departure header appears only when at least one departure editor exists. The stop
      // header always follows it.
      if (!departureComponents.isEmpty()) {
        constraints.gridx++;
        constraints.insets= new Insets(0,10,0,0);
        if (eventType.type== 4) {
          rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(655)+":"),constraints);
        } else {
          rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(645)+":"),constraints);
        }
      }
      constraints.gridx++;
      constraints.insets= new Insets(0,10,0,0);
      rowsPanel.add(GLabel.newInstance(UIManager.getStrings().get(147)+":"),constraints);

      for (q= 0; q<arrivalComponents.size(); q++) {
        arrivalComponent= (Component[])arrivalComponents.get(q);
        if (arrivalComponent!=null) {
          // Departure and stop slots become null when their list is shorter than the arrival list.
          // A missing stop editor then reuses stop row 0.
          departureComponent= q<departureComponents.size()?(Component[])departureComponents.get(q):null;
          stopComponent= q<stopComponents.size()?(Component[])stopComponents.get(q):null;
          if (stopComponent==null&&!stopComponents.isEmpty()) stopComponent= (Component[])stopComponents.get(0);
          constraints.gridx= 0;
          constraints.gridy++;
          constraints.insets= new Insets(2,0,0,0);
          // Each case places as many pieces as that type's editor has: three for types 0 and 5,
          // four for types 1, 2 and 4, and one for type 3.
          switch (eventType.type) {
            case 0:
            case 5:
              rowsPanel.add(arrivalComponent[0],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[1],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[2],constraints);
              if (departureComponent!=null) {
                constraints.gridx++;
                // Departure starts a new grid column with a fixed 10 px gap, which resets the left
                // inset built up by the arrival pieces.
                constraints.insets= new Insets(2,10,0,0);
                rowsPanel.add(departureComponent[0],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[1],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[2],constraints);
              }
              break;
            case 1:
            case 2:
              rowsPanel.add(arrivalComponent[0],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[1],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[2],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[2].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[3],constraints);
              if (departureComponent!=null) {
                constraints.gridx++;
                constraints.insets= new Insets(2,10,0,0);
                rowsPanel.add(departureComponent[0],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[1],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[2],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[2].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[3],constraints);
              }
              break;
            case 3:
              rowsPanel.add(arrivalComponent[0],constraints);
              if (departureComponent!=null) {
                constraints.gridx++;
                constraints.insets= new Insets(2,10,0,0);
                rowsPanel.add(departureComponent[0],constraints);
              }
              break;
            case 4:
              rowsPanel.add(arrivalComponent[0],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[1],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[2],constraints);
              constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+arrivalComponent[2].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
              rowsPanel.add(arrivalComponent[3],constraints);
              if (departureComponent!=null) {
                constraints.gridx++;
                constraints.insets= new Insets(2,10,0,0);
                rowsPanel.add(departureComponent[0],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[1],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[2],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+departureComponent[2].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(departureComponent[3],constraints);
              }
              break;
          }
          // Stop editors follow the same side-by-side placement in their own column: three pieces
          // for type 0 and four for every other type.
          if (stopComponent!=null) {
            constraints.gridx++;
            constraints.insets= new Insets(2,10,0,0);
            switch (eventType.type) {
              case 0:
                rowsPanel.add(stopComponent[0],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+stopComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(stopComponent[1],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+stopComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(stopComponent[2],constraints);
                break;
              default:
                rowsPanel.add(stopComponent[0],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+stopComponent[0].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(stopComponent[1],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+stopComponent[1].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(stopComponent[2],constraints);
                constraints.insets= new Insets(constraints.insets.top,constraints.insets.left+stopComponent[2].getPreferredSize().width,constraints.insets.bottom,constraints.insets.right);
                rowsPanel.add(stopComponent[3],constraints);
                break;
            }
          }
          // Add and delete buttons appear only for a new entry and never for type 4. Since rows
          // can only be added through these buttons, an existing entry or a type 4 entry always
          // keeps exactly one row.
          if (routeEntry.id== 0&&eventType.type!=4) {
            constraints.gridx++;
            constraints.insets= new Insets(2,10,0,0);
            buttonSize= null;
            // The buttons are made square from the look-and-feel value GButton.minHeight when it
            // is positive. Otherwise the size stays null and is left to GArrowButton.
            buttonHeight= javax.swing.UIManager.getInt("GButton.minHeight");
            if (buttonHeight>0) buttonSize= new Dimension(buttonHeight,buttonHeight);
            // the first row gets the add button, every other row a delete button
            if (q==0) {
              button= new GArrowButton(101,buttonSize);
              button.setActionCommand(ACTION_ADD);
              button.addActionListener(this);
              rowsPanel.add(button,constraints);
            } else {
              button= new GArrowButton(102,buttonSize);
              // The row index is built into the command; for example, row 2 gives
              // ACTION_COMPONENTS_DEL|2. Every rebuild creates new buttons, so the indices stay in
              // step with the lists after a deletion.
              button.setActionCommand(ACTION_DEL+'|'+q);
              button.addActionListener(this);
              rowsPanel.add(button,constraints);
            }
          }
        }
      }
    } finally {
      rowsPanel.setPaintBuffer(false);
    }

    rowsPanel.revalidate();
  }

  /**
   * Shows this panel in a dialog over the main frame, with the route icon and the title given to
   * the constructor, and returns whatever showDialog returns.
   */
  public String showRouteDialog() {
    return super.showDialog(UIManager.mainFrame,UIManager.getImages().get("images/route_.png"),title,false,null);
  }

  /**
   * Extends the superclass behaviour to the OK and Cancel buttons this panel owns; enableControls
   * mirrors it.
   */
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

  /**
   * The dispatch order matters. OK and Cancel are matched by source, then the add command by exact
   * match, then the delete command by prefix.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(okButton)) {
      // With no zone selected, OK does nothing and shows no message.
      if (zoneComboBox.getSelectedItem()!=null) {
        RouteScheduleEntry rowEntry;
        Component[] arrivalComponent;
        Component[] departureComponent;

        // Every row is checked before saving. The first invalid row shows error 2101 and returns,
        // so no row at all is saved.
        for (int q= 0; q<arrivalComponents.size(); q++) {
          arrivalComponent= (Component[])arrivalComponents.get(q);
          departureComponent= departureComponents.size()>q?(Component[])departureComponents.get(q):null;
          // Each row starts from routeEntry.copy(), so fields not edited here come from the entry,
          // and the copy gets the selected zone's id.
          rowEntry= routeEntry.copy();
          rowEntry.zoneId= ((RouteZone)zoneComboBox.getSelectedItem()).id;
          switch (eventType.type) {
            case 0:
            case 5:
              // The counters are recombined into seconds, reversing the split in
              // initializeComponents: 1 h, 2 min and 5 s give 3725.
              rowEntry.arrivalDayTime= ((GCounter)arrivalComponent[0]).getValue()*3600+((GCounter)arrivalComponent[1]).getValue()*60+((GCounter)arrivalComponent[2]).getValue();
              if (departureComponent!=null) rowEntry.departureDayTime= ((GCounter)departureComponent[0]).getValue()*3600+((GCounter)departureComponent[1]).getValue()*60+((GCounter)departureComponent[2]).getValue();
              break;
            case 1:
              rowEntry.arrivalDayNumber= ((GComboBox)arrivalComponent[0]).getSelectedIndex();
              rowEntry.arrivalDayTime= ((GCounter)arrivalComponent[1]).getValue()*3600+((GCounter)arrivalComponent[2]).getValue()*60+((GCounter)arrivalComponent[3]).getValue();
              if (departureComponent!=null) {
                rowEntry.departureDayNumber= ((GComboBox)departureComponent[0]).getSelectedIndex();
                rowEntry.departureDayTime= ((GCounter)departureComponent[1]).getValue()*3600+((GCounter)departureComponent[2]).getValue()*60+((GCounter)departureComponent[3]).getValue();
              }
              break;
            case 2:
              rowEntry.arrivalDayNumber= ((GCounter)arrivalComponent[0]).getValue();
              rowEntry.arrivalDayTime= ((GCounter)arrivalComponent[1]).getValue()*3600+((GCounter)arrivalComponent[2]).getValue()*60+((GCounter)arrivalComponent[3]).getValue();
              if (departureComponent!=null) {
                rowEntry.departureDayNumber= ((GCounter)departureComponent[0]).getValue();
                rowEntry.departureDayTime= ((GCounter)departureComponent[1]).getValue()*3600+((GCounter)departureComponent[2]).getValue()*60+((GCounter)departureComponent[3]).getValue();
              }
              break;
            case 3:
              // When a date box has no selection, null is passed to encodeDate.
              rowEntry.arrivalTime= CommonUtils.encodeDate(((GDateTimeComboBox)arrivalComponent[0]).getSelectedItem()!=null?((GDateTimeComboBoxItem)((GDateTimeComboBox)arrivalComponent[0]).getSelectedItem()).getDate():null);
              if (departureComponent!=null) rowEntry.departureTime= CommonUtils.encodeDate(((GDateTimeComboBox)departureComponent[0]).getSelectedItem()!=null?((GDateTimeComboBoxItem)((GDateTimeComboBox)departureComponent[0]).getSelectedItem()).getDate():null);
              break;
            case 4:
              // A day counts as 24*3600 seconds, so 1 d, 1 h, 1 min and 1 s give 90061.
              rowEntry.arrivalDayTime= ((GCounter)arrivalComponent[0]).getValue()*24*3600+((GCounter)arrivalComponent[1]).getValue()*3600+((GCounter)arrivalComponent[2]).getValue()*60+((GCounter)arrivalComponent[3]).getValue();
              if (departureComponent!=null) rowEntry.departureDayTime= ((GCounter)departureComponent[0]).getValue()*24*3600+((GCounter)departureComponent[1]).getValue()*3600+((GCounter)departureComponent[2]).getValue()*60+((GCounter)departureComponent[3]).getValue();
              break;
          }
          switch (eventType.type) {
            case 0:
            case 4:
            case 5:
              // Types 0, 4 and 5 reject an arrival day time of exactly 0, so 00:00:00 can't be
              // saved as an arrival.
              if (rowEntry.arrivalDayTime==0) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,UIManager.getStrings().get(2101));
                return;
              }
              break;
            case 1:
              // Type 1 rejects a row only when the arrival time is 0, the departure time is also 0
              // and both day numbers match. For example, day 2 to day 2 at 0 s fails, while day 2
              // to day 3 at 0 s passes.
              if (rowEntry.arrivalDayTime==0&&rowEntry.arrivalDayTime==rowEntry.departureDayTime&&rowEntry.arrivalDayNumber==rowEntry.departureDayNumber) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,UIManager.getStrings().get(2101));
                return;
              }
              break;
            case 2:
              // Type 2 rejects a row only when both the arrival time and the arrival day number
              // are 0.
              if (rowEntry.arrivalDayTime==0&&rowEntry.arrivalDayNumber==0) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,UIManager.getStrings().get(2101));
                return;
              }
              break;
            case 3:
              // Type 3 rejects a row whose encoded arrival date is 0.
              if (rowEntry.arrivalTime==0) {
                GOptionPane.showDialogErrorOK(UIManager.mainFrame,UIManager.getStrings().get(2101));
                return;
              }
              break;
          }
        }
        // Reached only after every row has passed, and the save thread is given this panel.
        new RouteSaveThread3(this);
      }
    } else if (event.getSource().equals(cancelButton)) {
      hideDialog();
    } else if (event.getActionCommand().equals(ACTION_ADD)) {
      // Adds one row to all three lists together so they keep the same length, then redraws.
      arrivalComponents.add(componentFactory.createEditorComponents(eventType.type));
      departureComponents.add(componentFactory.createEditorComponents(eventType.type));
      stopComponents.add(eventType.type==0?componentFactory.createEditorComponents((byte)0):componentFactory.createEditorComponents((byte)4));
      rebuildRowsPanel();
    } else if (event.getActionCommand().indexOf(ACTION_DEL)== 0) {
      try {
        // The index is the text after '|'. A malformed command or an out-of-range index throws,
        // the exception is swallowed, and the panel is redrawn anyway.
        int q= Integer.parseInt(event.getActionCommand().split("\\|")[1]);
        arrivalComponents.remove(q);
        departureComponents.remove(q);
        stopComponents.remove(q);
      } catch (Exception exc) {
        // ignore all
      }
      rebuildRowsPanel();
    }
  }

}
