/*
 * A monitor panel that shows three buttons, a playback control panel and an interval chart, and
 * builds a history-point table and an event table in scroll panes. Those panes are handed to two
 * frames of the monitor. It keeps the two tables in step on selection through valueChanged, and on
 * scrolling through the two scroll listeners that read its package fields. Whenever one table is
 * moved or selected from code, the opposite listener is detached first and reattached afterwards,
 * so the change does not bounce back to the first table.
 */
package gts.monitor.history;

import gts.client.swing.GButton;
import gts.client.swing.GComponent;
import gts.client.swing.GGroupBorder;
import gts.client.swing.GScrollPane;
import gts.client.swing.gtable.GTable;
import gts.client.swing.gtable.GTableConfig;
import gts.common.UIManager;
import gts.common.catalog2.DefaultTable;
import gts.common.event.EventTrackPoint;
import gts.common.history.HistoryTrackPoint;
import app.monitor.IntervalSelectPanel;
import app.monitor.MainMonitorPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel handles its own three buttons, told apart by event source, and the selection models
 * of both tables.
 */
public class HistoryPointsPanel extends GComponent implements ActionListener, ListSelectionListener {

    /**
     * These arrays are filled by createComponents; the tooltip arrays also serve as the column
     * names of the table models.
     */
    private String[] historyColumnTooltips;
    private int[] historyColumnAlignments;
    private String[] eventColumnTooltips;
    private int[] eventColumnAlignments;
    private GButton playbackButton, historyButton, eventsButton;
    private HistoryControlPanel playerPanel;
    /**
     * Both dates are taken from the monitor's date pickers at construction. dateTo also closes the
     * time window of the last history row and limits the event-to-point fallback.
     */
    private Date dateFrom;
    private Date dateTo;
    private IntervalSelectPanel chartPanel;
    /**
     * These fields are package-visible so the scroll listeners and the history table model can
     * reach the monitor, tables, panes and listeners.
     */
    MainMonitorPanel monitor;
    GTable historyTable;
    GTable eventTable;
    JScrollPane historyScrollPane;
    JScrollPane eventScrollPane;
    HistoryScrollListener historyScrollListener;
    EventScrollListener eventScrollListener;

    public HistoryPointsPanel(MainMonitorPanel monitor) {
        this.monitor = monitor;
        super(new GridBagLayout());

        // Each button uses one image for both states and has state changes turned off. This panel
        // is passed to each button, and actionPerformed tells the buttons apart by source.
        playbackButton = new GButton(this, UIManager.getImages().get("images/122.png"),
                UIManager.getImages().get("images/122.png"), true);
        playbackButton.setStateChangeable(false);
        playbackButton.setToolTipText(UIManager.getStrings().get(152));
        historyButton = new GButton(this, UIManager.getImages().get("images/121.png"),
                UIManager.getImages().get("images/121.png"), true);
        historyButton.setStateChangeable(false);
        historyButton.setToolTipText(UIManager.getStrings().get(153));
        eventsButton = new GButton(this, UIManager.getImages().get("images/120.png"),
                UIManager.getImages().get("images/120.png"), true);
        eventsButton.setStateChangeable(false);
        eventsButton.setToolTipText(UIManager.getStrings().get(154));

        GGroupBorder border = new GGroupBorder();
        border.add(playbackButton);
        border.add(historyButton);
        border.add(eventsButton);

        playerPanel = new HistoryControlPanel(monitor);

        chartPanel = new IntervalSelectPanel(monitor);

        dateFrom = monitor.getDateFromPicker().getDateSelected();
        dateTo = monitor.getDateToPicker().getDateSelected();

        // The border, player panel and chart share row 0 and fill their cells, and a weighty of 1
        // lets them take the full height. The tables are not placed in this panel; their panes go
        // to the monitor's frames.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weighty = 1;
        constraints.insets = new Insets(0, 3, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;

        add(border, constraints);

        constraints.gridx++;
        add(playerPanel, constraints);

        constraints.gridx++;
        // The chart, last in the row, also gets a right inset.
        constraints.insets = new Insets(0, 3, 0, 3);
        add(chartPanel, constraints);

        GTableConfig config = new GTableConfig();
        // The column arrays must already be filled by createComponents at this point, or reading
        // their length throws a NullPointerException. The sorting array has one false flag per
        // column.
        config.setColumnsSorting(new boolean[historyColumnTooltips.length]);
        config.setColumnsAlignment(historyColumnAlignments);
        config.setHeaderColumnsTooltips(historyColumnTooltips);
        // History rows come from HistoryPointsTableModel, whose filter copies the selected
        // device's track.
        historyTable = new HistoryPointsTable(this, "HistoryPointsInfo1Table", config, new HistoryPointsTableModel(this, historyColumnTooltips));
        historyTable.getSelectionModel().addListSelectionListener(this);
        historyTable.addMouseMotionListener(monitor.getHistoryPoints1Frame());
        historyScrollPane = new GScrollPane(historyTable);
        historyScrollPane.setBorder(BorderFactory.createEmptyBorder());
        // A block scroll moves by one row height.
        historyScrollPane.getVerticalScrollBar().setBlockIncrement(historyTable.getRowHeight());
        historyScrollPane.addMouseMotionListener(monitor.getHistoryPoints1Frame());
        if (monitor.getHistoryPoints1Frame() != null) {
            monitor.getHistoryPoints1Frame().set(historyScrollPane);
        }

        GTableConfig eventConfig = new GTableConfig();
        eventConfig.setColumnsSorting(new boolean[eventColumnTooltips.length]);
        eventConfig.setColumnsAlignment(eventColumnAlignments);
        eventConfig.setHeaderColumnsTooltips(eventColumnTooltips);
        // Events use the generic table with HistoryTableModel. Multiple interval selection lets
        // one history point select a whole run of events.
        eventTable = new DefaultTable("HistoryPointsInfo2Table", eventConfig, new HistoryTableModel(this, eventColumnTooltips));
        eventTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        eventTable.getSelectionModel().addListSelectionListener(this);
        eventTable.addMouseMotionListener(monitor.getHistoryPoints2Frame());
        eventScrollPane = new GScrollPane(eventTable);
        eventScrollPane.setBorder(BorderFactory.createEmptyBorder());
        eventScrollPane.getVerticalScrollBar().setBlockIncrement(eventTable.getRowHeight());
        eventScrollPane.addMouseMotionListener(monitor.getHistoryPoints2Frame());
        if (monitor.getHistoryPoints2Frame() != null) {
            monitor.getHistoryPoints2Frame().set(eventScrollPane);
        }

        // The listeners are kept in fields so that each one can detach the other during its own
        // scroll.
        historyScrollListener = new HistoryScrollListener(this);
        historyScrollPane.getVerticalScrollBar().addAdjustmentListener(historyScrollListener);
        eventScrollListener = new EventScrollListener(this);
        eventScrollPane.getVerticalScrollBar().addAdjustmentListener(eventScrollListener);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        historyColumnTooltips = UIManager.getStrings().get(150).split("::");
        historyColumnAlignments = new int[]{0, 0, 2, 2, 0, 0, 0, 2};
        eventColumnTooltips = UIManager.getStrings().get(151).split("::");
        eventColumnAlignments = new int[]{0, 0, 2, 2, 2, 2, 2, 0};
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public HistoryControlPanel getPlayerPanel() {
        return playerPanel;
    }

    public IntervalSelectPanel getChartPanel() {
        return chartPanel;
    }

    public GButton getPlaybackButton() {
        return playbackButton;
    }

    public GButton getHistoryButton() {
        return historyButton;
    }

    public GButton getEventsButton() {
        return eventsButton;
    }

    public JTable getHistoryTable() {
        return historyTable;
    }

    public JScrollPane getHistoryScrollPane() {
        return historyScrollPane;
    }

    /**
     * This notifies the listeners of both models that all rows may have changed.
     */
    public void refreshTables() {
        historyTable.getModel().fireTableDataChanged();
        eventTable.getModel().fireTableDataChanged();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Each button cycles its own frame: a hidden frame is opened, a minimized one is
        // maximized, and any other is closed.
        if (e.getSource().equals(playbackButton)) {
            if (!monitor.getHistoryInfoFrame().isVisible()) {
                monitor.getHistoryInfoFrame().open();
            } else if (monitor.getHistoryInfoFrame().isMinimized()) {
                monitor.getHistoryInfoFrame().maximize();
            } else {
                monitor.getHistoryInfoFrame().close();
            }
        } else if (e.getSource().equals(historyButton)) {
            if (!monitor.getHistoryPoints1Frame().isVisible()) {
                monitor.getHistoryPoints1Frame().open();
            } else if (monitor.getHistoryPoints1Frame().isMinimized()) {
                monitor.getHistoryPoints1Frame().maximize();
            } else {
                monitor.getHistoryPoints1Frame().close();
            }
        } else if (e.getSource().equals(eventsButton)) {
            if (!monitor.getHistoryPoints2Frame().isVisible()) {
                monitor.getHistoryPoints2Frame().open();
            } else if (monitor.getHistoryPoints2Frame().isMinimized()) {
                monitor.getHistoryPoints2Frame().maximize();
            } else {
                monitor.getHistoryPoints2Frame().close();
            }
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Selection events that are still adjusting, and any event while no device is selected,
        // are ignored.
        if (e.getValueIsAdjusting() || monitor.getSelectedDevice() == null) {
            return;
        }

        if (e.getSource().equals(historyTable.getSelectionModel())) {
            // If the selected row is not a history point, the sync stops here.
            Object object = historyTable.getModel().getDataSelectedRow();
            if (object == null || !(object instanceof HistoryTrackPoint)) {
                return;
            }

            // The history tracker moves to the selected row, and the new position is announced
            // through PROP_HISTORY_PLAYER_CHANGE_POS.
            monitor.getHistoryTracker().setPosition(historyTable.getSelectedRow(), false);
            firePropertyChange("PROP_HISTORY_PLAYER_CHANGE_POS", null, monitor.getHistoryTracker().getPosition());

            monitor.getHistoryPoints2Frame().repaint();

            int row = historyTable.getSelectedRow();

            // listener is detached so selecting the matching events does not trigger the reverse sync
            eventTable.getSelectionModel().removeListSelectionListener(this);

            int eventRowFrom = -1;
            int eventRowTo = -1;
            HistoryTrackPoint hp = (HistoryTrackPoint) object;

            Date hpDate = hp.getDateTimeTrack();
            // The time window of this point runs up to the next row's track time, or up to dateTo
            // for the last row.
            Date hpNextDate = row < historyTable.getRowCount() - 1
                    ? ((HistoryTrackPoint) historyTable.getModel().getFilteredDataList().get(row + 1)).getDateTimeTrack()
                    : dateTo;
            // If either bound is null, nothing is matched and the event selection is cleared
            // below.
            if (hpDate != null && hpNextDate != null) {

                // first look for events with exactly the same track time
                Object[] events = eventTable.getModel().getFilteredDataList().toArray();
                // The first pass selects the first run of events whose own track time equals the
                // point's. Example: events at 10:00, 10:05, 10:05 and 10:07 with a point at 10:05
                // give rows 1 to 2. For the last history row the loop does not stop at the end of
                // the run, so the selection later reaches the final event.
                for (int i = 0; i < events.length; i++) {
                    if (events[i] == null) {
                        continue;
                    }

                    EventTrackPoint ep = (EventTrackPoint) events[i];
                    if (ep.getDateTimeTrack() == null
                            || hpDate.getTime() != ep.getDateTimeTrack().getTime()) {
                        if (eventRowFrom != -1 && row < historyTable.getRowCount() - 1) {
                            eventRowTo = i - 1;
                            break;
                        }
                    } else if (eventRowFrom == -1) {
                        eventRowFrom = i;
                    }
                }

                // otherwise take events lying between this point and the next one
                if (eventRowFrom == -1) {
                    // The second pass takes events whose event track time, or else whose event
                    // server time, lies strictly between the point and the next point. The run
                    // ends at the first row that fits neither. Example: a point at 10:00, the next
                    // at 10:10 and events at 09:58, 10:03, 10:08 and 10:12 give rows 1 to 2.
                    for (int i = 0; i < events.length; i++) {
                        if (events[i] == null) {
                            continue;
                        }

                        EventTrackPoint ep = (EventTrackPoint) events[i];
                        if (ep.getEvent().getDateTimeTrack() != null
                                && ep.getEvent().getDateTimeTrack().after(hpDate) && ep.getEvent().getDateTimeTrack().before(hpNextDate)) {
                            if (eventRowFrom == -1) {
                                eventRowFrom = i;
                            }
                        } else if (ep.getEvent().getDateTimeServer() != null
                                && ep.getEvent().getDateTimeServer().after(hpDate) && ep.getEvent().getDateTimeServer().before(hpNextDate)) {
                            if (eventRowFrom == -1) {
                                eventRowFrom = i;
                            }
                        } else if (eventRowFrom != -1) {
                            eventRowTo = i - 1;
                            break;
                        }
                    }
                }

                // A run with no non-matching row after it ends at the last event.
                if (eventRowTo == -1 && eventRowFrom != -1) {
                    eventRowTo = events.length - 1;
                }
            }
            if (eventRowFrom != -1) {
                // This selects the run and centres its first row, using a rectangle one view high
                // that starts half a view above that row.
                eventTable.getSelectionModel().setSelectionInterval(eventRowFrom, eventRowTo);

                Rectangle rect = eventTable.getCellRect(eventRowFrom, 0, false);
                rect.height = eventTable.getVisibleRect().height;
                rect.y = rect.y - (eventTable.getVisibleRect().height / 2);
                eventTable.scrollRectToVisible(rect);
            } else {
                eventTable.getSelectionModel().clearSelection();
            }

            // The listener is reattached only after the event selection and scroll are done.
            eventTable.getSelectionModel().addListSelectionListener(this);

            monitor.getHistoryPoints2Frame().repaintBuffer();
        } else if (e.getSource().equals(eventTable.getSelectionModel())) {
            Object object = eventTable.getModel().getDataSelectedRow();
            if (object == null || !(object instanceof EventTrackPoint)) {
                return;
            }

            monitor.getHistoryPoints1Frame().repaint();

            // The listener is detached so that selecting the found row does not run the history
            // branch. That is why the tracker is set directly below.
            historyTable.getSelectionModel().removeListSelectionListener(this);

            int historyRowIndex = -1;

            EventTrackPoint ep = (EventTrackPoint) object;

            // The event time is the event's track time, or its server time when the track time is
            // null.
            Date epDate = ep.getEvent().getDateTimeTrack();
            if (epDate == null) {
                epDate = ep.getEvent().getDateTimeServer();
            }
            if (epDate != null) {

                Object[] events = historyTable.getModel().getFilteredDataList().toArray();
                // The first choice is a history point with exactly the same track time.
                for (int i = 0; i < events.length; i++) {
                    if (events[i] == null) {
                        continue;
                    }

                    HistoryTrackPoint hp = (HistoryTrackPoint) events[i];
                    if (hp.getDateTimeTrack() != null
                            && epDate.getTime() == hp.getDateTimeTrack().getTime()) {
                        historyRowIndex = i;
                        break;
                    }
                }

                // no exact match: use the last point before the event
                if (historyRowIndex == -1) {
                    // Otherwise the row just before the first later point is used; with points at
                    // 10:00, 10:04 and 10:06, an event at 10:05 gives row 1. If the point at index
                    // 0 is already later, this gives -1 and nothing is selected. In that case
                    // laterFound keeps the fallback below from taking over.
                    boolean laterFound = false;
                    for (int i = 0; i < events.length; i++) {
                        if (events[i] == null) {
                            continue;
                        }

                        HistoryTrackPoint hp = (HistoryTrackPoint) events[i];
                        if (hp.getDateTimeTrack() != null
                                && hp.getDateTimeTrack().after(epDate)) {
                            historyRowIndex = i - 1;
                            laterFound = true;
                            break;
                        }
                    }

                    // When no point is later than the event, the last row is used, but only if the
                    // event lies before dateTo.
                    if (historyRowIndex == -1 && !laterFound && epDate.before(dateTo)) {
                        historyRowIndex = events.length - 1;
                    }
                }
            }
            if (historyRowIndex != -1) {
                // The tracker moves and the position is announced, then the row is selected and
                // centred, the same way the history branch does for events.
                monitor.getHistoryTracker().setPosition(historyRowIndex, false);
                firePropertyChange("PROP_HISTORY_PLAYER_CHANGE_POS", null, monitor.getHistoryTracker().getPosition());
                historyTable.getSelectionModel().setSelectionInterval(historyRowIndex, historyRowIndex);

                Rectangle rect = historyTable.getCellRect(historyRowIndex, 0, false);
                rect.height = historyTable.getVisibleRect().height;
                rect.y = rect.y - (historyTable.getVisibleRect().height / 2);
                historyTable.scrollRectToVisible(rect);
            }
            historyTable.getSelectionModel().addListSelectionListener(this);

            // The first points frame is repainted after the selection, and also when nothing
            // matched.
            monitor.getHistoryPoints1Frame().repaintBuffer();
        }
    }
}
