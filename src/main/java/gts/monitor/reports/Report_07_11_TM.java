/*
 * Turns per-route schedule statistics records into table rows grouped by date. order sorts the
 * records through the superclass and inserts an Integer date header each time the date changes. It
 * also fills rowNumbers with a running number inside each group, which getValueAt reads by the
 * same row index. getValue derives raw counts and percentages from a record and from its route and
 * schedule, looked up through the report adapter, and getValueAt turns them into display text,
 * blanking values that are not positive. Header rows are merged across all columns by
 * initializeTableCellSpanAttribute and get their own background code from getCellBackgroundType.
 */
package gts.monitor.reports;

import gts.broker.reports.BReport07_11;
import gts.broker.routes.BRoute;
import gts.broker.routes.BRouteSchedule;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.routes.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * ReportTM для отчета <i>07.11 Статистика по исполнению расписаний в разрезе
 * даты</i>.
 * 
 */
public class Report_07_11_TM extends ReportTM {

    /**
     * Row number for each element of the list last built by order, index for index: null at a date
     * header, then 1, 2, ... for the records of that group. It is cleared at the start of every
     * order call.
     */
    protected List rowNumbers = new ArrayList();

    /**
     * Конструктор. Передаёт суперклассу заголовки столбцов из строкового ресурса.
     */
    public Report_07_11_TM() {
        super( UIManager.getStrings().get( 807 ).split( "::" ) );
    }

    /**
     * Runs after the superclass has set up the span attribute and does nothing when there is none.
     * Each Integer in the filtered list is a date header inserted by order, and combining that row
     * with every column index makes it one cell across the full table width.
     */
    protected void initializeTableCellSpanAttribute() {
        super.initializeTableCellSpanAttribute();
        if ( getTableCellSpanAttribute() != null ) {
            // cols holds every column index from 0 to getColumnCount()-1, so the combine covers
            // the whole row.
            int[] cols = new int[getColumnCount()];
            for ( int j = 0; j < getColumnCount(); j++ ) {
                cols[j] = j;
            }
            for ( int i = 0; i < getFilteredDataList().size(); i++ ) {
                try {
                    if ( getFilteredDataList().get( i ) instanceof Integer ) {
                        // объединение всех ячеек строки-заголовка группы
                        getTableCellSpanAttribute().combine( new int[] { i }, cols );
                    }
                } catch ( IndexOutOfBoundsException e ) {
                    // An index outside the list ends the loop instead of propagating the
                    // exception.
                    break;
                }
            }
        }
    }

    /**
     * Sorting by any column goes through Report0711Comparator, built with this model passed twice
     * and the column index.
     */
    public Comparator instanceTableComparator( int col ) {
        return new Report0711Comparator( this, this, col );
    }

    /**
     * Sorts through the superclass, then builds the grouped list the table shows. Null or empty
     * results, and lists for which containsLoadingRecord is true, are returned as sorted with
     * rowNumbers left empty. Example: records dated A, A, B in sorted order give [A, r1, r2, B,
     * r3] and rowNumbers [null, 1, 2, null, 1].
     */
    public List order( List list ) {
        List ordered = super.order( list );
        rowNumbers.clear();
        if ( ( ordered == null ) || ordered.isEmpty() || containsLoadingRecord( list ) ) {
            return ordered;
        }

        // перед каждой новой датой вставляется строка-заголовок с этой датой
        List result = new ArrayList();
        int cnt;
        int currDate = 0;
        for ( int i = 0; i < ordered.size(); i++ ) {
            Object obj = ordered.get( i );
            // Any element that is not a BReport07_11 record, including null, is dropped from the
            // result.
            if ( ( obj == null ) || !( obj instanceof BReport07_11 ) ) {
                continue;
            }
            // A header is added whenever a record's date differs from the one before it, so
            // records of one date form a single group only when sorting keeps them adjacent.
            if ( currDate != ( (BReport07_11) obj ).date ) {
                currDate = ( (BReport07_11) obj ).date;
                // The date int is autoboxed to Integer, and that type is what marks a header row
                // in getValue, getValueAt, the span setup and the background code.
                result.add( currDate );
            }
            result.add( (BReport07_11) obj );
        }

        // Second pass: the result holds only headers and records, so each element adds exactly one
        // rowNumbers entry, and the count restarts at every header.
        cnt = 0;
        for ( int i = 0; i < result.size(); i++ ) {
            try {
                Object obj = result.get( i );
                if ( obj instanceof Integer ) {
                    cnt = 0;
                    rowNumbers.add( null );
                } else if ( obj instanceof BReport07_11 ) {
                    cnt++;
                    rowNumbers.add( cnt );
                }
            } catch ( IndexOutOfBoundsException e ) {
                break;
            }
        }  
        return result;
    }

    /**
     * Computes the raw value of one cell. Null gives null, while a SummaryRow or an Integer header
     * is returned unchanged. For a record, the route is fetched by routeId and the schedule by
     * routeScheduleId through the report adapter. With no adapter or no route, every column yields
     * null. Column 0 is only a placeholder 0; the shown number comes from rowNumbers in
     * getValueAt.
     */
    public Object getValue( Object container, int column ) {
        if ( container == null ) {
            return null;
        } else if ( container instanceof SummaryRow ) {
            return container;
        }
        BRoute r = null;
        BRouteSchedule rs = null;
        Object ret = null;
        if ( container instanceof BReport07_11 ) {
            BReport07_11 rep = (BReport07_11) container;
            r = getReportAdapter() != null ? getReportAdapter().getRouteById( rep.routeId ) : null;
            rs = getReportAdapter() != null ? getReportAdapter().getRouteScheduleById( rep.routeScheduleId ) : null;
            if ( r != null ) {
                switch ( column ) {
                // номер
                case 0:
                    ret = 0;
                    break;
                case 1:
                    ret = Route.getDisplayName( r );
                    break;
                case 2:
                    // A missing schedule gives an empty name here and a zero distance in column 4.
                    ret = rs != null ? rs.name : "";
                    break;
                case 3:
                    ret = rep.countFlightsPlan;
                    break;
                case 4:
                    // Schedule distance is divided by 1000 and rounded to two places, e.g. 12340
                    // becomes 12.34.
                    ret = rs != null ? CommonUtils.roundTo( rs.distance / 1000.0, 2 ) : 0;
                    break;
                case 5:
                    // Fact(1) minus Done(1), Fact(2), Fact(3) and Fact(4). The result can be
                    // negative, and getValueAt then shows it blank. Example: fact 8, done 3 and
                    // facts 1, 1, 0 give 3.
                    ret = rep.getCountFlightsFact( 1 ) -
                    rep.getCountFlightsDone( 1 ) -
                    rep.getCountFlightsFact( 2 ) -
                    rep.getCountFlightsFact( 3 ) -
                    rep.getCountFlightsFact( 4 );
                    break;
                case 6: {
                    int cnt = rep.getCountFlightsFact( 1 ) -
                        rep.getCountFlightsDone( 1 ) -
                        rep.getCountFlightsFact( 2 ) -
                        rep.getCountFlightsFact( 3 ) -
                        rep.getCountFlightsFact( 4 );
                    // Column 5 as a percentage of countFlightsPlan. It is 0 when either value is
                    // not positive, which also avoids dividing by zero: 3 of 10 planned gives
                    // 30.0.
                    ret = CommonUtils.roundTo( ( cnt > 0 ) && ( rep.countFlightsPlan > 0 ) ? (double)cnt / (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;
                }
                case 7:
                    ret = rep.getCountFlightsFact( 2 ) -
                    rep.getCountFlightsDone( 2 );
                    break;

                case 8:
                    // Column 7 as a percentage of the plan, with the same guard as column 6.
                    ret = CommonUtils.roundTo( ( ( rep.getCountFlightsFact( 2 ) -
                                                   rep.getCountFlightsDone( 2 ) ) > 0 ) && 
                                               ( rep.countFlightsPlan > 0 ) ?
                                           (double)( rep.getCountFlightsFact( 2 ) -
                                                     rep.getCountFlightsDone( 2 ) ) /
                                                     (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;

                case 9:
                    ret = rep.getCountFlightsFact( 3 ) -
                    rep.getCountFlightsDone( 3 );
                    break;

                case 10:
                    ret = CommonUtils.roundTo( ( ( rep.getCountFlightsFact( 3 ) -
                                                   rep.getCountFlightsDone( 3 ) ) > 0 ) && 
                                               ( rep.countFlightsPlan > 0 ) ?
                                           (double)( rep.getCountFlightsFact( 3 ) -
                                                     rep.getCountFlightsDone( 3 ) ) /
                                                     (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;

                case 11:
                    ret = rep.getCountFlightsDone( 1 );
                    break;

                case 12:
                    // Columns 12, 14, 16 and 18 each give the count of the preceding column as a
                    // share of the plan times 100, or 0 when the count or the plan is not
                    // positive.
                    ret = CommonUtils.roundTo( ( rep.getCountFlightsDone( 1 ) > 0 ) && ( rep.countFlightsPlan > 0 ) ?
                                           (double)rep.getCountFlightsDone( 1 ) /
                                                     (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;

                case 13:
                    ret = rep.getCountFlightsDone( 2 );
                    break;

                case 14:
                    ret = CommonUtils.roundTo( ( rep.getCountFlightsDone( 2 ) > 0 ) && ( rep.countFlightsPlan > 0 ) ?
                                           (double)rep.getCountFlightsDone( 2 ) /
                                                     (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;                    

                case 15:
                    ret = rep.getCountFlightsDone( 3 );
                    break;

                case 16:
                    ret = CommonUtils.roundTo( ( rep.getCountFlightsDone( 3 ) > 0 ) && ( rep.countFlightsPlan > 0 ) ?
                                           (double)rep.getCountFlightsDone( 3 ) /
                                                     (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;

                case 17:
                    ret = rep.getCountFlightsFact( 1 );
                    break;

                case 18:
                    ret = CommonUtils.roundTo( ( rep.getCountFlightsFact( 1 ) > 0 ) && ( rep.countFlightsPlan > 0 ) ?
                                           (double)rep.getCountFlightsFact( 1 ) /
                                                     (double)rep.countFlightsPlan * 100.0 : 0 );
                    break;

                case 19:
                    ret = rep.timeFlightAvg;
                    break;

                case 20:
                    // Only the first element of sAvg is used, divided by 1000 and rounded to two
                    // places.
                    ret = CommonUtils.roundTo( rep.sAvg[0] / 1000.0, 2 );
                    break;

                case 21:
                    ret = rep.countPassengersSum;
                    break;

                case 22:
                    // Average load multiplied by 100; a load that is not positive gives 0.
                    ret = CommonUtils.roundTo( rep.loadPassengersAvg > 0 ? rep.loadPassengersAvg * 100.0 : 0 );
                    break;

                }
            }
        } else if ( container instanceof Integer ) {
            ret = container;
        }
        return ret;
    }

    /**
     * Produces the display value for a cell. The number column comes from rowNumbers, and other
     * record cells come from getValue, with zero or negative values shown as empty strings. A date
     * header becomes a formatted date and a SummaryRow is returned as is. Rows outside either list
     * give the empty string.
     */
    public Object getValueAt( int row, int column ) {
        Object ret = null;

        // значение для столбца номера
        Object nValue = null;
        try {
            nValue = rowNumbers.get( row );
        } catch ( IndexOutOfBoundsException e ) {
            // do nothing
        }

        try {
            ret = getFilteredDataList().get( row );
        } catch ( IndexOutOfBoundsException e ) {
            // do nothing
        }

        if ( ( ret == null ) || ( ret instanceof SummaryRow ) ) {
            // do nothing
        } else if ( ret instanceof BReport07_11 ) {
            ret = getValue( ret, column );
            // When getValue returned null (no adapter or no route), any column other than 0
            // switches on -1 and matches no case. No cast is then tried on null, and the cell ends
            // up empty.
            switch ( ( ret == null ) && ( column != 0 ) ? -1 : column ) {
            // номер
            case 0:
                ret = nValue;
                break;
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 21:
                // Count columns keep the Integer when it is positive and are blank otherwise.
                ret = ( (Integer)ret ).intValue() > 0 ? (Integer)ret : "";
                break;
            case 4:
            case 20:
                // Distance columns use two decimals, e.g. 12.34. The percentage columns below use
                // the integer format instead.
                ret = ( (Double)ret ).doubleValue() > 0 ? UIManager.twoDecimalFormat.format( (Double)ret ) : "";
                break;
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
            case 22:
                ret = ( (Double)ret ).doubleValue() > 0 ? UIManager.integerFormat.format( (Double)ret ) : "";
                break;
            case 19:
                // Column 19 goes to formatDuration with the report's time format; a value of zero
                // or less stays blank.
                ret = ( (Integer)ret ).intValue() > 0 ? CommonUtils.formatDuration( ( (Integer)ret ).intValue(), UIManager.getReportFormatTime() ) : "";
                break;
            }
        } else if ( ret instanceof Integer ) {
            // Header rows hold the encoded date int, which decodeDate turns into a date for
            // dateFormat.
            ret = UIManager.dateFormat.format( CommonUtils.decodeDate( ( (Integer)ret ).intValue() ) );
        }

        return ( ret != null ? ret : "" );
    }

    /**
     * Header rows get code 1 in every column. In record rows, columns 7, 8, 13 and 14 get 4, and
     * columns 9, 10, 15 and 16 get 8. All other cells, and rows outside the list, get 0.
     */
    public int getCellBackgroundType( int row, int col ) {
        try {
            Object o = getFilteredDataList().get( row );
            if ( ( o != null ) && ( o instanceof Integer ) ) {
                return 1;
            } else if ( ( col == 7 ) || ( col == 8 ) ||
                        ( col == 13 ) || ( col == 14 ) ) {
                return 4;
            } else if ( ( col == 9 ) || ( col == 10 ) ||
                        ( col == 15 ) || ( col == 16 ) ) {
                return 8;
            }
        } catch ( IndexOutOfBoundsException e ) {
            // do nothing
        }
        return 0;

    }
}
