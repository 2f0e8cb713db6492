package gts.common.report;

import gts.broker.devices.BDeviceFuelSetting;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport01;
import gts.broker.reports.BReport02;
import gts.broker.reports.BReport06;
import gts.broker.reports.BReport12;
import gts.common.AppBrokerConnection;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.ValueListener;
import gts.common.track.TrackPoint;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Fuel report of one device, one part per measuring unit of its fuel setting: every unit that is
 * on, then the formula unit (tankF) when the setting has one. Units of type 0 measure the fuel
 * level and go to instanceReport0 (kl rows, 8 chart series, refuel/drain rows, day rows); the
 * other units count the fuel used and go to instanceReport1 (3 chart series, day rows). The
 * report 06 rows, the fuel setting and the report 02/12 summaries come from the adapter; the track
 * points of the rows are fetched here (report 01 of the same period and parameters).
 * Each unit's report 06 string holds '|'-separated fields: 0 the sensor value, 1 the volume by the
 * calibration table, 2 the litres, 3 the event that ended at that row (0 none, 1 refuelling,
 * 2 draining), 4 the litres of that event.
 */
public class LoaderReport_06_01 extends LoaderReportDefault {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public LoaderReport_06_01(AppBrokerConnection broker, Date dateFrom, Date dateTo, Object[] parametres, ValueListener listener) {
        super(broker, dateFrom, dateTo, parametres, listener);
    }

    @Override
    public void run() {
        // Removal sits in finally, so the listener always sees the loader leave, even when
        // building throws.
        if (listener != null) {
            listener.onValueAdded(this);
        }
        try {
            dataList = initializeData(parametres);
        } finally {
            if (listener != null) {
                listener.onValueRemoved(this);
            }
        }
    }

    /**
     * Builds every unit and hands it to the adapter. Returns one Object[]{name, klRows, series,
     * mainRows, sumRows} per unit, mainRows null for the units that are not level units. Nothing is
     * built without a fuel setting or report 06 rows.
     */
    @Override
    public List initializeData(Object data) {
        List result = new ArrayList();
        LoadReportAdapter_06_01 adapter = (LoadReportAdapter_06_01) getLoadReportAdapter();
        BDeviceFuelSetting setting = adapter.getDeviceFuelSetting();
        BReport06[] reports = adapter.getReport06();
        if (setting == null || reports == null) {
            return result;
        }
        BReport02[] reports02 = adapter.getReport02();
        BReport12[] reports12 = adapter.getReport12();
        boolean fuelMinus = adapter.isFuelMinus();

        // The array is cloned so that sorting does not reorder the adapter's own array.
        reports = reports.clone();
        // Later steps need the rows in time order: time differences, the backward search for an
        // event start, and the day sums.
        Arrays.sort(reports, Comparator.comparingInt((BReport06 r) -> r.time));
        TrackPoint[] points = trackPoints(fetchLocations());
        int from = CommonUtils.encodeDate(dateFrom);
        int to = CommonUtils.encodeDate(dateTo);

        // Slot i is the unit number that unitValues maps to tank i's values.
        boolean[] on = {setting.tank0On, setting.tank1On, setting.tank2On, setting.tank3On, setting.tank4On, setting.tank5On, setting.tank6On, setting.tank7On};
        String[] names = {setting.tank0Name, setting.tank1Name, setting.tank2Name, setting.tank3Name, setting.tank4Name, setting.tank5Name, setting.tank6Name, setting.tank7Name};
        byte[] types = {setting.tank0Type, setting.tank1Type, setting.tank2Type, setting.tank3Type, setting.tank4Type, setting.tank5Type, setting.tank6Type, setting.tank7Type};
        List units = new ArrayList();
        for (int i = 0; i < on.length; i++) {
            if (on[i]) {
                units.add(new Object[]{Integer.valueOf(i), names[i], Byte.valueOf(types[i])});
            }
        }
        if (setting.tankF != null && !setting.tankF.isEmpty()) {
            // The formula unit is number -1 with type 0, so it is always built as a level unit.
            units.add(new Object[]{Integer.valueOf(-1), setting.tankF, Byte.valueOf((byte) 0)});
        }

        for (Object u : units) {
            int unit = (Integer) ((Object[]) u)[0];
            String name = (String) ((Object[]) u)[1];
            boolean level = (Byte) ((Object[]) u)[2] == 0;

            // rows of the unit inside the period: {BReport06, double[5] fields}
            List rows = new ArrayList();
            for (BReport06 report : reports) {
                double[] fields = parseFields(unitValues(report, unit));
                if (fields != null && report.time >= from && report.time <= to) {
                    rows.add(new Object[]{report, fields});
                }
            }
            // pointAt reads points[0], so with no points the rows are dropped. The unit is still
            // reported, only empty.
            if (points.length == 0) {
                // without track points the rows cannot be placed
                rows.clear();
            }

            List klRows = new ArrayList();
            List sumRows = new ArrayList();
            if (level) {
                List series = new ArrayList();
                List mainRows = new ArrayList();
                buildLevelRows(rows, points, klRows, series, mainRows);
                buildDayRows(rows, reports02, reports12, from, to, fuelMinus, sumRows);
                adapter.instanceReport0(klRows, series, mainRows, sumRows, name);
                result.add(new Object[]{name, klRows, series, mainRows, sumRows});
            } else {
                List series = buildCounterSeries(rows, points);
                buildCounterDayRows(rows, reports02, reports12, from, to, sumRows);
                adapter.instanceReport1(klRows, series, sumRows, name);
                result.add(new Object[]{name, klRows, series, null, sumRows});
            }
        }
        return result;
    }

    /**
     * Track locations of the period: report 01 with the dates and the loader parameters.
     */
    protected BLocation[] fetchLocations() {
        if (broker == null) {
            // Without a broker there are no points, and so every unit gets empty rows.
            return null;
        }
        BReport01[] track = broker.fetchReport01(CommonUtils.unionArrays(new Object[][]{
                new Object[]{CommonUtils.encodeDate(dateFrom), CommonUtils.encodeDate(dateTo)},
                parametres
        }));
        if (track == null) {
            return null;
        }
        List locations = new ArrayList();
        for (BReport01 point : track) {
            if (point != null && point.location != null) {
                locations.add(point.location);
            }
        }
        return (BLocation[]) locations.toArray(new BLocation[0]);
    }

    private TrackPoint[] trackPoints(BLocation[] locations) {
        if (locations == null) {
            return new TrackPoint[0];
        }
        BLocation[] sorted = locations.clone();
        // The points are sorted by tracker time because pointAt stops at the first point later
        // than the time.
        Arrays.sort(sorted, Comparator.comparingInt((BLocation l) -> l.trackerTime));
        TrackPoint[] points = new TrackPoint[sorted.length];
        for (int i = 0; i < sorted.length; i++) {
            points[i] = new ReportTrackPoint(this, sorted[i]);
        }
        return points;
    }

    /**
     * The last track point at or before the time, else the first one.
     */
    private static TrackPoint pointAt(TrackPoint[] points, int time) {
        // Needs at least one point. For points at 10, 20 and 30, time 25 gives 20 and time 5 gives
        // 10.
        TrackPoint found = points[0];
        for (TrackPoint point : points) {
            if (point.getBLocation().trackerTime > time) {
                break;
            }
            found = point;
        }
        return found;
    }

    private static String unitValues(BReport06 report, int unit) {
        switch (unit) {
            case 0: return report.tank0Values;
            case 1: return report.tank1Values;
            case 2: return report.tank2Values;
            case 3: return report.tank3Values;
            case 4: return report.tank4Values;
            case 5: return report.tank5Values;
            case 6: return report.tank6Values;
            case 7: return report.tank7Values;
            default: return report.tankFormulaValues;
        }
    }

    /**
     * {value, volume, litres, event, event litres}; null for a missing string, missing fields are 0.
     */
    static double[] parseFields(String values) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        String[] parts = values.split("\\|");
        // Missing or empty fields stay 0 and fields past the fifth are ignored. For example
        // "12.5|40||1" gives {12.5, 40, 0, 1, 0}.
        double[] fields = new double[5];
        for (int i = 0; i < parts.length && i < fields.length; i++) {
            if (!parts[i].isEmpty()) {
                fields[i] = Double.parseDouble(parts[i]);
            }
        }
        return fields;
    }

    private static BReport06 report(Object row) {
        // A row is an Object[]{BReport06, double[5] fields}.
        return (BReport06) ((Object[]) row)[0];
    }

    private static double[] fields(Object row) {
        return (double[]) ((Object[]) row)[1];
    }

    /**
     * kl rows: {TrackPoint, Date, double[]{value, volume, litres, -1 drain / 1 refuel / 0},
     * null, Double event litres, Integer seconds since the previous row, null, null, Boolean move}.
     * Series, one point per kl row: 0 volume, 1 litres, 2 litres while moving (0 at rest), each
     * over the seconds from the first row; 3 speed, 4 sensor value, 5 litres, 6 volume, 7 litres
     * while moving, each over the time. Main rows, one per refuelling or draining: {TrackPoint,
     * Double -1/1, Date start, Date end, Double event litres, Double litres at start, Double
     * litres at end, Double change, Integer start row, Integer end row, Double volume at start,
     * Double volume at end, Integer zone id}; the event starts where the litres last began to move
     * in its direction.
     */
    private void buildLevelRows(List rows, TrackPoint[] points, List klRows, List series, List mainRows) {
        int n = rows.size();
        Point2D.Double[][] links = new Point2D.Double[8][n];
        // Series 0-2 use seconds since the first row of the unit on the x axis.
        int first = n > 0 ? report(rows.get(0)).time : 0;
        TrackPoint[] rowPoints = new TrackPoint[n];
        for (int i = 0; i < n; i++) {
            BReport06 report = report(rows.get(i));
            double[] f = fields(rows.get(i));
            rowPoints[i] = pointAt(points, report.time);
            // Field 3 maps 1 (refuelling) to +1 and 2 (draining) to -1.
            double event = f[3] == 1 ? 1 : f[3] == 2 ? -1 : 0;
            Object[] kl = new Object[9];
            kl[0] = rowPoints[i];
            kl[1] = CommonUtils.decodeDate(report.time);
            kl[2] = new double[]{f[0], f[1], f[2], event};
            kl[4] = Double.valueOf(event != 0 ? f[4] : 0);
            // The first row gets 0 seconds.
            kl[5] = Integer.valueOf(i > 0 ? report.time - report(rows.get(i - 1)).time : 0);
            kl[8] = Boolean.valueOf(report.move);
            klRows.add(kl);

            double x = report.time - first;
            links[0][i] = new Point2D.Double(x, f[1]);
            links[1][i] = new Point2D.Double(x, f[2]);
            links[2][i] = new Point2D.Double(x, report.move ? f[2] : 0);
            links[3][i] = new Point2D.Double(report.time, rowPoints[i].getSpeed());
            links[4][i] = new Point2D.Double(report.time, f[0]);
            links[5][i] = new Point2D.Double(report.time, f[2]);
            links[6][i] = new Point2D.Double(report.time, f[1]);
            links[7][i] = new Point2D.Double(report.time, report.move ? f[2] : 0);
        }
        series.addAll(Arrays.asList((Object[]) links));

        for (int i = 0; i < n; i++) {
            double[] f = fields(rows.get(i));
            if (f[3] != 1 && f[3] != 2) {
                continue;
            }
            boolean refuel = f[3] == 1;
            // The search walks back from the row before the event while the litres keep moving in
            // its direction. For litres 50, 40, 60, 80, 90 with a refuel ending at row 4, it stops
            // at row 1 (40), so the change is 90 - 40 = 50. An event at row 0 starts and ends on
            // that row.
            int start = Math.max(i - 1, 0);
            while (start > 0 && (refuel
                    ? fields(rows.get(start - 1))[2] < fields(rows.get(start))[2]
                    : fields(rows.get(start - 1))[2] > fields(rows.get(start))[2])) {
                start--;
            }
            double[] s = fields(rows.get(start));
            Object[] row = new Object[13];
            row[0] = rowPoints[i];
            row[1] = Double.valueOf(refuel ? 1 : -1);
            row[2] = CommonUtils.decodeDate(report(rows.get(start)).time);
            row[3] = CommonUtils.decodeDate(report(rows.get(i)).time);
            row[4] = Double.valueOf(CommonUtils.roundTo(f[4], 1));
            row[5] = Double.valueOf(CommonUtils.roundTo(s[2], 1));
            row[6] = Double.valueOf(CommonUtils.roundTo(f[2], 1));
            row[7] = Double.valueOf(CommonUtils.roundTo(f[2] - s[2], 1));
            row[8] = Integer.valueOf(start);
            row[9] = Integer.valueOf(i);
            row[10] = Double.valueOf(CommonUtils.roundTo(s[1], 1));
            row[11] = Double.valueOf(CommonUtils.roundTo(f[1], 1));
            // Each main row makes one broker request.
            row[12] = Integer.valueOf(zoneAt(rowPoints[i]));
            mainRows.add(row);
        }
    }

    /**
     * The first zone holding the point, 0 for none.
     */
    private int zoneAt(TrackPoint point) {
        if (broker == null) {
            return 0;
        }
        // The request is "deviceId,lon,lat".
        int[] zoneIds = broker.fetchLocationIds(point.getDeviceId() + "," + point.getCoord().lon + "," + point.getCoord().lat);
        return zoneIds != null && zoneIds.length > 0 ? zoneIds[0] : 0;
    }

    /**
     * Fuel of a level unit over the rows from..to, the rule of BReport06.getFuelData: {litres at
     * the first row, drained, refuelled, used while moving, litres at the last row}.
     */
    static double[] levelData(List rows, int from, int to) {
        double[] result = new double[5];
        double[] previous = null;
        boolean previousMove = false;
        for (Object row : rows) {
            BReport06 report = report(row);
            // Rows outside from..to are skipped. The first row inside sets the start litres.
            if (report.time < from || report.time > to) {
                continue;
            }
            double[] f = fields(row);
            double refuelled = f[3] == 1 ? f[4] : 0;
            double drained = f[3] == 2 ? f[4] : 0;
            if (previous == null) {
                // Events on the first row in range are not counted, since only steps after it add
                // up.
                result[0] = f[2];
            } else {
                result[1] += drained;
                result[2] += refuelled;
                if (previousMove) {
                    // Moving use is the drop over a step that began while moving, with the step's
                    // refuel added back and its drain taken out. A step from 40 to 65 with 30
                    // refuelled gives 40 - 65 + 30 = 5.
                    result[3] += previous[2] - f[2] + refuelled - drained;
                }
            }
            result[4] = f[2];
            previous = f;
            previousMove = report.move;
        }
        return result;
    }

    /**
     * Fuel counted by a unit of another type over the rows from..to: {litres at the first row,
     * litres at the last row, used, used while moving}; the use of a step is the rise of the litres.
     */
    static double[] counterData(List rows, int from, int to) {
        double[] result = new double[4];
        double[] previous = null;
        boolean previousMove = false;
        for (Object row : rows) {
            BReport06 report = report(row);
            if (report.time < from || report.time > to) {
                continue;
            }
            double[] f = fields(row);
            if (previous == null) {
                result[0] = f[2];
            } else {
                // A fall of the litres counts as 0. A step from 100 to 95 adds nothing.
                double used = Math.max(0, f[2] - previous[2]);
                result[2] += used;
                if (previousMove) {
                    result[3] += used;
                }
            }
            result[1] = f[2];
            previous = f;
            previousMove = report.move;
        }
        return result;
    }

    /**
     * The movement columns of a day (BReport12) or of the period (BReport02), in the order of
     * report 06: path, time, moving, engine at rest, engine at rest by event, its count, stops,
     * engine time, average and top speed.
     */
    private static Object[] movement(double s, int time, int moveTime, int motoTimeStop, int motoTimeStopEvent,
            int motoTimeStopEventCount, int stopTime, int motoTime, int speedAvg, int speedMax) {
        // Path s is in metres and is shown in km with two decimals, or null when 0. The count is
        // null when 0.
        return new Object[]{
                s > 0 ? UIManager.twoDecimalFormat.format(s / 1000.0d) : null,
                CommonUtils.formatDuration(time, UIManager.getReportFormatTime()),
                CommonUtils.formatDuration(moveTime, UIManager.getReportFormatTime()),
                CommonUtils.formatDuration(motoTimeStop, UIManager.getReportFormatTime()),
                CommonUtils.formatDuration(motoTimeStopEvent, UIManager.getReportFormatTime()),
                motoTimeStopEventCount > 0 ? motoTimeStopEventCount : null,
                CommonUtils.formatDuration(stopTime, UIManager.getReportFormatTime()),
                CommonUtils.formatDuration(motoTime, UIManager.getReportFormatTime()),
                speedAvg,
                speedMax
        };
    }

    /**
     * Sum rows of a level unit: one per day of report 12 and, with more than one day, the period
     * total of report 02 last. {day, 10 movement columns, litres at start, at end, refuelled,
     * drained, used (drains subtracted only with fuelMinus), used while moving, per 100 km above
     * 20 km, {per hour moving, per hour of engine at rest} each above one hour}.
     */
    private static void buildDayRows(List rows, BReport02[] reports02, BReport12[] reports12, int from, int to,
            boolean fuelMinus, List sumRows) {
        List days = days(reports12);
        for (Object d : days) {
            BReport12 day = (BReport12) d;
            Object[] move = movement(day.s, day.time, day.moveTime, day.motoTimeStop, day.motoTimeStopEvent,
                    day.motoTimeStopEventCount, day.stopTime, day.motoTime, day.speedAvg, day.speedMax);
            // A day covers day.date..day.date + 86399, clipped to the period.
            double[] r = levelData(rows, Math.max(from, day.date), Math.min(to, day.date + 86399));
            sumRows.add(levelRow(CommonUtils.formatDate(CommonUtils.decodeDate(day.date), DAY_PATTERN), move, r,
                    day.s, day.moveTime, day.motoTimeStop, fuelMinus));
        }
        // With exactly one day the total would repeat that day, so it is left out. With no days
        // the total still comes.
        if (days.size() != 1 && reports02 != null && reports02.length > 0) {
            BReport02 total = reports02[0];
            Object[] move = movement(total.s, total.time, total.moveTime, total.motoTimeStop, total.motoTimeStopEvent,
                    total.motoTimeStopEventCount, total.stopTime, total.motoTime, total.speedAvg, total.speedMax);
            sumRows.add(levelRow(null, move, levelData(rows, from, to), total.s, total.moveTime, total.motoTimeStop, fuelMinus));
        }
    }

    static Object[] levelRow(String day, Object[] move, double[] r, double s, int moveTime, int motoTimeStop, boolean fuelMinus) {
        Object[] row = new Object[19];
        row[0] = day;
        System.arraycopy(move, 0, row, 1, move.length);
        // When the litres are 0 at both ends, the refuelled and drained columns show 0.
        boolean empty = r[0] == 0 && r[4] == 0;
        // used = start + refuelled - drained (only with fuelMinus) - end. For example 50 + 30 - 0
        // - 60 = 20; with fuelMinus and 5 drained it is 15.
        double used = r[0] + CommonUtils.roundTo(r[2], 1) - (fuelMinus ? CommonUtils.roundTo(r[1], 1) : 0) - r[4];
        double moving = CommonUtils.roundTo(r[3], 1);
        row[11] = CommonUtils.roundTo(r[0], 1);
        row[12] = CommonUtils.roundTo(r[4], 1);
        row[13] = empty ? 0 : CommonUtils.roundTo(r[2], 1);
        row[14] = empty ? 0 : CommonUtils.roundTo(r[1], 1);
        row[15] = CommonUtils.roundTo(used, 1);
        row[16] = moving;
        // Per 100 km = moving / s * 100000. For example 12 litres over 150000 m gives 8.0.
        row[17] = s / 1000.0d > 20.0d ? CommonUtils.roundTo(moving / s * 1000.0d * 100.0d, 1) : null;
        row[18] = new double[]{
                moveTime > 3600 ? CommonUtils.roundTo(moving / moveTime * 3600.0d, 1) : 0,
                motoTimeStop > 3600 ? CommonUtils.roundTo((used - moving) / motoTimeStop * 3600.0d, 1) : 0
        };
        return row;
    }

    /**
     * Series of a counting unit, one point per row over the time: 0 litres per hour of each step,
     * 1 litres used since the first row, 2 speed.
     */
    private static List buildCounterSeries(List rows, TrackPoint[] points) {
        int n = rows.size();
        Point2D.Double[] rate = new Point2D.Double[n];
        Point2D.Double[] used = new Point2D.Double[n];
        Point2D.Double[] speed = new Point2D.Double[n];
        double sum = 0;
        for (int i = 0; i < n; i++) {
            BReport06 report = report(rows.get(i));
            double step = 0;
            int seconds = 0;
            if (i > 0) {
                // A fall of the litres counts as 0, as in counterData.
                step = Math.max(0, fields(rows.get(i))[2] - fields(rows.get(i - 1))[2]);
                seconds = report.time - report(rows.get(i - 1)).time;
            }
            sum += step;
            // The rate is 0 on the first row and on rows with the same time as the one before.
            rate[i] = new Point2D.Double(report.time, seconds > 0 ? CommonUtils.roundTo(step / seconds * 3600.0d, 2) : 0);
            used[i] = new Point2D.Double(report.time, CommonUtils.roundTo(sum, 2));
            speed[i] = new Point2D.Double(report.time, pointAt(points, report.time).getSpeed());
        }
        List series = new ArrayList();
        series.add(rate);
        series.add(used);
        series.add(speed);
        return series;
    }

    /**
     * Rows of a counting unit: one per day of report 12, then always the period total of report 02.
     * {day, path, time, moving, engine at rest, stops, engine time, average and top speed, litres
     * at start, at end, used, used while moving, per 100 km above 20 km, {per hour moving, per hour
     * of engine at rest} each above one hour}.
     */
    private static void buildCounterDayRows(List rows, BReport02[] reports02, BReport12[] reports12, int from, int to,
            List sumRows) {
        for (Object d : days(reports12)) {
            BReport12 day = (BReport12) d;
            Object[] move = movement(day.s, day.time, day.moveTime, day.motoTimeStop, day.motoTimeStopEvent,
                    day.motoTimeStopEventCount, day.stopTime, day.motoTime, day.speedAvg, day.speedMax);
            double[] r = counterData(rows, Math.max(from, day.date), Math.min(to, day.date + 86399));
            sumRows.add(counterRow(CommonUtils.formatDate(CommonUtils.decodeDate(day.date), DAY_PATTERN), move, r,
                    day.s, day.moveTime, day.motoTimeStop));
        }
        // Unlike level units, the total row is added even when there is only one day.
        if (reports02 != null && reports02.length > 0) {
            BReport02 total = reports02[0];
            Object[] move = movement(total.s, total.time, total.moveTime, total.motoTimeStop, total.motoTimeStopEvent,
                    total.motoTimeStopEventCount, total.stopTime, total.motoTime, total.speedAvg, total.speedMax);
            sumRows.add(counterRow(null, move, counterData(rows, from, to), total.s, total.moveTime, total.motoTimeStop));
        }
    }

    private static Object[] counterRow(String day, Object[] move, double[] r, double s, int moveTime, int motoTimeStop) {
        Object[] row = new Object[15];
        row[0] = day;
        // path, time, moving, engine at rest, stops, engine time, speeds
        row[1] = move[0];
        row[2] = move[1];
        row[3] = move[2];
        row[4] = move[3];
        row[5] = move[6];
        row[6] = move[7];
        row[7] = move[8];
        row[8] = move[9];
        double used = CommonUtils.roundTo(r[2], 1);
        double moving = CommonUtils.roundTo(r[3], 1);
        row[9] = CommonUtils.roundTo(r[0], 1);
        row[10] = CommonUtils.roundTo(r[1], 1);
        row[11] = used;
        row[12] = moving;
        row[13] = s / 1000.0d > 20.0d ? CommonUtils.roundTo(moving / s * 1000.0d * 100.0d, 1) : null;
        row[14] = new double[]{
                moveTime > 3600 ? CommonUtils.roundTo(moving / moveTime * 3600.0d, 1) : 0,
                motoTimeStop > 3600 ? CommonUtils.roundTo((used - moving) / motoTimeStop * 3600.0d, 1) : 0
        };
        return row;
    }

    private static List days(BReport12[] reports12) {
        List days = new ArrayList();
        if (reports12 != null) {
            for (BReport12 day : reports12) {
                if (day != null) {
                    days.add(day);
                }
            }
            // The days are sorted by date so the rows come in calendar order.
            days.sort(Comparator.comparingInt(d -> ((BReport12) d).date));
        }
        return days;
    }
}
