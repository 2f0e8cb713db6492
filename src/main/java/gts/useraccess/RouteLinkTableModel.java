/*
 * Table model for the schedule links of one user's routes, built as a flat list in which a Route
 * row heads the RouteEventType schedule rows that follow it. Columns 1 to 8 describe a schedule,
 * column 9 shows whether a link exists and columns 10 to 13 show that link's edit flags. The flags
 * are read from the screen's scheduleLinksByRoute map, keyed by schedule id, and
 * scheduleLinksByLink, keyed by route id. fireTableDataChanged rebuilds the rows from the
 * selection in the links table, and order numbers the schedule rows of each group. setValueAt
 * turns each checkbox change into a background task that saves it and reopens the editor dialog.
 */
package gts.useraccess;

import gts.broker.users.BUserRouteLink;
import gts.broker.users.BUserRouteScheduleLink;
import gts.client.swing.gtable.GTableModel;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;
import gts.common.routes.RouteEventType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RouteLinkTableModel extends GTableModel {
    /**
     * Parallel to the list that order returns: null at each Route row and 1, 2, … at the rows
     * after it, read by getValueAt for column 0.
     */
    private List rowGroupIndexes = new ArrayList();

    public RouteLinkTableModel(UserAccessRoutesPanel screen, String[] columnNames) {
        this.screen = screen;
        super(columnNames);
    }

    final UserAccessRoutesPanel screen;

    @Override
    public int getHashCodeForRow(int row) {
        Object value = null;
        try {
            value = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException ioobe) {
        }
        if (value != null) {
            if (value instanceof RouteEventType) {
                // The key joins the class name and the id, so a schedule and a route that share an
                // id still get different keys.
                return (RouteEventType.class.getName() + ((RouteEventType) value).id).hashCode();
            } else {
                return (Route.class.getName() + ((Route) value).id).hashCode();
            }
        } else {
            // A row outside the filtered list falls back to the superclass key.
            return super.getHashCodeForRow(row);
        }
    }

    @Override
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        // A route row with its own link merges columns 0 to 8 and keeps the link checkboxes in 9
        // and up as separate cells. A route row without a link merges every column into one
        // heading cell. Schedule rows are never merged.
        if (getTableCellSpanAttribute() != null) {
            int[] columns = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
            int[] linkColumns = new int[getColumnCount()];
            for (int k = 0; k < linkColumns.length; k++) {
                linkColumns[k] = k;
            }
            for (int i = 0; i < getFilteredDataList().size(); i++) {
                try {
                    Object object = getFilteredDataList().get(i);
                    if (object instanceof Route) {
                        BUserRouteScheduleLink link = (BUserRouteScheduleLink) screen.scheduleLinksByLink.get(((Route) object).id);
                        if (link != null) {
                            getTableCellSpanAttribute().combine(new int[]{i}, columns);
                        } else {
                            getTableCellSpanAttribute().combine(new int[]{i}, linkColumns);
                        }
                    }
                } catch (IndexOutOfBoundsException ioobe) {
                    // Stops if the list shrinks during the loop.
                    break;
                }
            }
        }
    }

    @Override
    public Comparator instanceTableComparator(int sortingColumn) {
        return new DetailTableListener(screen, this, sortingColumn);
    }

    @Override
    public List order(List list) {
        List filteredDataList = super.order(list);
        // The index list is rebuilt on every call, so it always matches the newly ordered list.
        // For example, [R1, S, S, R2, S] gives [null, 1, 2, null, 1].
        int control = 0;
        rowGroupIndexes.clear();
        if (filteredDataList != null) {
            // numbers the rows below each route, restarting at every route row
            for (int i = 0; i < filteredDataList.size(); i++) {
                try {
                    if (!(filteredDataList.get(i) instanceof Route)) {
                        control++;
                        rowGroupIndexes.add(control);
                    } else {
                        control = 0;
                        rowGroupIndexes.add(null);
                    }
                } catch (IndexOutOfBoundsException ioobe) {
                    break;
                }
            }
        }
        return filteredDataList;
    }

    @Override
    public Object getValue(Object rowObject, int column) {
        // Returns raw values, which getValueAt then formats. A column not handled below returns
        // the row object itself; for example, columns 0 to 8 of a Route row.
        Object value = rowObject;
        if (value != null) {
            if (value instanceof RouteEventType) {
                RouteEventType routeSchedule = (RouteEventType) rowObject;
                // The link is looked up once for all of the row's columns; null means the schedule
                // is not linked to the user.
                BUserRouteScheduleLink scheduleLink = (BUserRouteScheduleLink) screen.scheduleLinksByRoute.get(routeSchedule.id);
                switch (column) {
                    case 1:
                        value = routeSchedule.name;
                        break;
                    case 2:
                        value = routeSchedule.startDate;
                        break;
                    case 3:
                        value = routeSchedule.endDate;
                        break;
                    case 4:
                        // A type outside routesTitles gives null, which becomes an empty cell
                        // rather than an exception.
                        value = routeSchedule.type >= 0 && routeSchedule.type < screen.routesTitles.length ? screen.routesTitles[routeSchedule.type] : null;
                        break;
                    case 5:
                        value = routeSchedule.deviationIntervalLeft;
                        break;
                    case 6:
                        value = routeSchedule.deviationIntervalRight;
                        break;
                    case 7:
                        value = routeSchedule.countZonesLinks;
                        break;
                    case 8:
                        value = routeSchedule.countFlights;
                        break;

                    case 9:
                        // Column 9 is true whenever a link exists; columns 10 to 13 are false
                        // without a link, whatever the flags would be.
                        value = scheduleLink != null;
                        break;
                    case 10:
                        value = scheduleLink != null && scheduleLink.edit;
                        break;
                    case 11:
                        value = scheduleLink != null && scheduleLink.editFlights;
                        break;
                    case 12:
                        value = scheduleLink != null && scheduleLink.editZonesLink;
                        break;
                    case 13:
                        value = scheduleLink != null && scheduleLink.editZones;
                        break;
                }
            } else if (value instanceof Route) {
                Route route = (Route) rowObject;
                // A route row has a link of its own in scheduleLinksByLink and fills only the link
                // columns here.
                BUserRouteScheduleLink scheduleLink = (BUserRouteScheduleLink) screen.scheduleLinksByLink.get(route.id);
                switch (column) {
                    case 9:
                        value = scheduleLink != null;
                        break;
                    case 10:
                        value = scheduleLink != null && scheduleLink.edit;
                        break;
                    case 11:
                        value = scheduleLink != null && scheduleLink.editFlights;
                        break;
                    case 12:
                        value = scheduleLink != null && scheduleLink.editZonesLink;
                        break;
                    case 13:
                        value = scheduleLink != null && scheduleLink.editZones;
                        break;
                }
            }
        }
        return value;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object rowObject = null;
        Object value = null;
        try {
            rowObject = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException ioobe) {
        }
        value = getValue(rowObject, column);
        Object rowIndex = null;
        try {
            // Stays null if order has not yet covered this row.
            rowIndex = rowGroupIndexes.get(row);
        } catch (IndexOutOfBoundsException ioobe) {
        }
        if (rowObject != null) {
            if (rowObject instanceof RouteEventType) {
                switch (column) {
                    case 0:
                        value = rowIndex;
                        break;

                    case 2:
                    case 3:
                        // Columns 2 and 3 hold encoded integer dates. A value of 0 or less shows
                        // as an empty cell; otherwise it is decoded with CommonUtils.decodeDate
                        // and printed in the shared date format.
                        value = ((Integer) value).intValue() > 0 ? UIManager.dateFormat.format(CommonUtils.decodeDate(((Integer) value).intValue())) : null;
                        break;

                    case 5:
                    case 6:
                        // Deviation intervals are shown as durations in the "HMS" pattern; a null
                        // shows as an empty string.
                        value = value != null ? CommonUtils.formatDuration(((Integer) value).intValue(), "HMS") : "";
                        break;

                    case 7:
                    case 8:
                        // Counts of zero or less show as empty cells, so only positive counts
                        // appear.
                        value = value instanceof Integer && ((Integer) value).intValue() > 0 ? value : null;
                        break;
                }
            } else if (rowObject instanceof Route) {
                Route route = (Route) rowObject;
                switch (column) {
                    case 0:
                        // The route text goes into a localized format string; because
                        // initializeTableCellSpanAttribute merges the row's cells, this text spans
                        // the merged heading.
                        value = String.format(UIManager.getStrings().get(1322), route.toString());
                        break;
                }
            }
        }
        return value != null ? value : "";
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Every cell locks while the screen's add-route button is disabled.
        if (!screen.addRouteButton.isEnabled()) {
            return false;
        }
        Object value = getFilteredDataList().get(row);
        if (value != null) {
            if (value instanceof RouteEventType) {
                RouteEventType routeSchedule = (RouteEventType) value;
                BUserRouteScheduleLink scheduleLink = (BUserRouteScheduleLink) screen.scheduleLinksByRoute.get(routeSchedule.id);
                // A schedule row can always toggle its link in column 9, but can edit flags 10 to
                // 13 only once the link exists. For example, an unlinked schedule allows only
                // column 9.
                return column == 9 || scheduleLink != null && column > 9 && column <= 13;
            } else {
                BUserRouteScheduleLink scheduleLink = (BUserRouteScheduleLink) screen.scheduleLinksByLink.get(((Route) value).id);
                // A route row can never toggle column 9; it edits flags only when it already has a
                // link.
                return scheduleLink != null && column > 9 && column <= 13;
            }
        }
        return false;
    }

    @Override
    public void setValueAt(Object object, int row, int column) {
        Object value = null;
        try {
            value = getFilteredDataList().get(row);
        } catch (IndexOutOfBoundsException ioobe) {
        }
        if (value == null) {
            return;
        } else {
            // At most one of these is non-null, and the edit tasks use it to choose which map to
            // look the link up in.
            RouteEventType routeSchedule = value instanceof RouteEventType ? (RouteEventType) value : null;
            Route route = value instanceof Route ? (Route) value : null;
            // Values that are not Boolean are ignored. Each task saves in the background and then
            // reopens the editor dialog; the row itself is not changed here.
            if (column == 9 && object instanceof Boolean) {
                new ToggleRouteLinkTask(this, object, routeSchedule);
            } else if (column == 10 && object instanceof Boolean) {
                new EditLinkTask(this, routeSchedule, route, object);
            } else if (column == 11 && object instanceof Boolean) {
                new EditLinkFlightsTask(this, routeSchedule, route, object);
            } else if (column == 12 && object instanceof Boolean) {
                new EditLinkZonesLinkTask(this, routeSchedule, route, object);
            } else if (column == 13 && object instanceof Boolean) {
                new EditLinkZonesTask(this, routeSchedule, route, object);
            }
        }
    }

    @Override
    public void fireTableDataChanged() {
        List list = new ArrayList();
        int[] selectedRows = screen.linksTable.getSelectedRows();
        if (!screen.linksTable.getModel().getFilteredDataList().isEmpty() && selectedRows != null && selectedRows.length > 0) {
            for (int row : selectedRows) {
                try {
                    BUserRouteLink bUserRouteLink = (BUserRouteLink) screen.linksTable.getModel().getFilteredDataList().get(row);
                    Route route = screen.routeLoader.getRoute(bUserRouteLink.routeId);
                    if (route != null) {
                        BUserRouteScheduleLink scheduleLink = (BUserRouteScheduleLink) screen.scheduleLinksByLink.get(route.id);
                        // A linked route becomes a single row. An unlinked route adds its
                        // schedules, headed by the route row only when more than one link is
                        // selected. For example, one unlinked route with 3 schedules gives 3 rows;
                        // two unlinked routes give route, schedules, route, schedules.
                        if (scheduleLink != null || selectedRows.length > 1) {
                            list.add(route);
                        }
                        if (scheduleLink == null && route.getSchedules() != null && !route.getSchedules().isEmpty()) {
                            list.addAll(route.getSchedules());
                        }
                    }
                } catch (IndexOutOfBoundsException iobe) {

                }
            }
        }
        // With no selection or an empty links table, the list stays empty and the table is
        // cleared.
        fireTableDataChanged(list);
    }
}
