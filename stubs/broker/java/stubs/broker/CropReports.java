package stubs.broker;

import gts.broker.BMessage;
import gts.broker.agro.BAgroCropUploadDeviceIdDownload;
import gts.broker.location.BLocation;
import gts.broker.reports.BReport29_0;
import gts.broker.reports.BReport29_1;
import gts.broker.reports.BReport29_2;
import gts.broker.reports.BReport29_3;
import gts.broker.reports.BReport30;
import gts.broker.users.BRole;
import gts.broker.users.BUser;
import gts.broker.zones.BZone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The crop upload reports: each upload of a harvester (30) and the uploads and downloads per
 * device, in total and per day (29). The uploads are stored (the data files' BReport30 rows,
 * keyed by agroCropUploadId); the truck a crop went into is set when the user confirms it
 * (SET_AGRO_CROP_UPLOAD). The points and the distance of an upload come from the harvester's
 * track. The worked area of an implement (the agro works of report 24, the work report 25) is the
 * strip of its width along the track inside the field.
 */
final class CropReports {

    private final Store store;
    private final Reports reports;

    CropReports(Store store, Reports reports) {
        this.store = store;
        this.reports = reports;
    }

    /**
     * The stored uploads of the devices the account sees that started in the period, with the
     * harvester's first and last point of the upload and its distance (m) between them.
     */
    private List<BReport30> uploads(BRole account, int from, int to) {
        Set<Integer> visible = new HashSet<>(reports.devices(account, null));
        List<BReport30> uploads = new ArrayList<>();
        for (Object row : store.list(Kind.byName("BReport30"))) {
            BReport30 stored = (BReport30) row;
            if (!visible.contains(stored.deviceId) || stored.startTime < from || stored.startTime > to) {
                continue;
            }
            BReport30 upload = stored.clone();
            List<BLocation> points = store.tracks.between(upload.deviceId, upload.startTime, upload.endTime);
            if (!points.isEmpty()) {
                upload.locationStart = points.get(0);
                upload.locationEnd = points.get(points.size() - 1);
                upload.distance = Reports.movement(points).s;
            }
            uploads.add(upload);
        }
        uploads.sort((a, b) -> Integer.compare(a.startTime, b.startTime));
        return uploads;
    }

    /**
     * {from, to}: the uploads of the period.
     */
    BReport30[] report30(BRole account, Object[] args) {
        return uploads(account, Reports.intArg(args, 0), Reports.intArg(args, 1)).toArray(new BReport30[0]);
    }

    /**
     * {from, to}: count and crop of the uploads per harvester (29_0, per day 29_1) and of the
     * confirmed downloads per truck (29_2, per day 29_3).
     */
    Object[] report29(BRole account, Object[] args) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (BReport30 upload : uploads(account, Reports.intArg(args, 0), Reports.intArg(args, 1))) {
            int day = Reports.dayStart(upload.startTime);
            List<String> keys = new ArrayList<>();
            keys.add("0|" + upload.deviceId + "|0");
            keys.add("1|" + upload.deviceId + "|" + day);
            if (upload.deviceIdDownload != 0) {
                keys.add("2|" + upload.deviceIdDownload + "|0");
                keys.add("3|" + upload.deviceIdDownload + "|" + day);
            }
            for (String key : keys) {
                double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
                sum[0]++;
                sum[1] += upload.value;
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> entry : sums.entrySet()) {
            String[] key = entry.getKey().split("\\|");
            int deviceId = Integer.parseInt(key[1]);
            int day = Integer.parseInt(key[2]);
            int count = (int) entry.getValue()[0];
            double value = entry.getValue()[1];
            switch (key[0]) {
                case "0":
                    rows.add(new BReport29_0(deviceId, count, value));
                    break;
                case "1":
                    rows.add(new BReport29_1(deviceId, count, value, day));
                    break;
                case "2":
                    rows.add(new BReport29_2(deviceId, count, value));
                    break;
                default:
                    rows.add(new BReport29_3(deviceId, count, value, day));
                    break;
            }
        }
        return rows.toArray();
    }

    /**
     * Confirms the truck a stored upload went into (device 0 withdraws it); answers the upload's distance.
     */
    BMessage confirmDownload(BRole account, BAgroCropUploadDeviceIdDownload download) {
        Object stored = (download != null) ? store.get(Kind.byName("BReport30"), download.agroCropUploadId) : null;
        if (stored == null) {
            return Commands.error(Commands.ERROR_NOT_FOUND);
        }
        BReport30 upload = (BReport30) stored;
        upload.deviceIdDownload = download.deviceIdDownload;
        boolean confirmed = download.deviceIdDownload != 0;
        upload.confirmTimeDownload = confirmed ? Times.now() : 0;
        upload.confirmUserIdDownload = confirmed ? account.id : 0;
        upload.confirmUserFIODownload = confirmed ? (account instanceof BUser ? ((BUser) account).fio : account.name) : null;
        store.touch(Kind.byName("BReport30"));
        // the client reads the upload's distance (m) from the reply's text
        return new BMessage(BMessage.TYPE_OK, String.valueOf(Reports.movement(store.tracks.between(upload.deviceId, upload.startTime, upload.endTime)).s));
    }

    /**
     * "from,to,work id,device id,half width (m),zone id[,...]": {worked area (m2), close outline
     * lons, lats, track area lons, lats}. The area is the length of the device's track between
     * two points inside the zone (anywhere without a zone) times the width, at most the zone's
     * area; the close outline is that strip, a ring per stretch of track; the track area is not
     * drawn (null).
     */
    Object[] workedArea(Object arguments) {
        String[] parts = String.valueOf(arguments).split(",");
        if (parts.length < 6) {
            return null;
        }
        List<int[]> lons = new ArrayList<>();
        List<int[]> lats = new ArrayList<>();
        double area = area(parts, 3, lons, lats);
        return new Object[]{area, lons.toArray(new int[0][]), lats.toArray(new int[0][]), null, null};
    }

    /**
     * "from,to,device id,half width (m),zone id[,...]" (report 25): the worked area (m2), worked
     * out as for report 24.
     */
    Double trackArea(Object arguments) {
        String[] parts = String.valueOf(arguments).split(",");
        return parts.length < 5 ? null : area(parts, 2, new ArrayList<>(), new ArrayList<>());
    }

    /**
     * The worked area of "from,to,...", the device id at the given place, then half width and zone
     * id: the length of track inside the zone times the width; the strip's rings (one per
     * stretch) go into the given lists of lons and lats.
     */
    private double area(String[] parts, int device, List<int[]> lons, List<int[]> lats) {
        int from = Integer.parseInt(parts[0].trim());
        int to = Integer.parseInt(parts[1].trim());
        int deviceId = Integer.parseInt(parts[device].trim());
        double width = 2 * Double.parseDouble(parts[device + 1].trim());
        // half the width in millionths of a degree of latitude
        double half = Math.toDegrees(width / 2 / Geo.EARTH_RADIUS) * 1e6;
        Object zone = store.get(Kind.byName("BZone"), Integer.parseInt(parts[device + 2].trim()));
        List<BLocation> points = store.tracks.between(deviceId, from, to);
        // metres summed as report 04 sums the points' distances, so that the covered area is this one
        double driven = 0;
        for (int i = 1; i < points.size(); i++) {
            BLocation a = points.get(i - 1);
            BLocation b = points.get(i);
            double scale = Math.cos(Math.toRadians(a.latitude / 1e6));
            double east = (b.longitude - a.longitude) * scale;
            double north = b.latitude - a.latitude;
            double length = Math.hypot(east, north);
            if (length > 0 && (zone == null || Reports.inside((BZone) zone, a) && Reports.inside((BZone) zone, b))) {
                driven += b.s * 1000;
                // the corners' offsets cut toward zero, so that the strip is no wider than the implement
                int lon = (int) (-north / length * half / scale);
                int lat = (int) (east / length * half);
                lons.add(new int[]{a.longitude + lon, b.longitude + lon, b.longitude - lon, a.longitude - lon, a.longitude + lon});
                lats.add(new int[]{a.latitude + lat, b.latitude + lat, b.latitude - lat, a.latitude - lat, a.latitude + lat});
            }
        }
        double area = width * driven;
        if (zone != null && ((BZone) zone).area > 0) {
            area = Math.min(area, ((BZone) zone).area);
        }
        return area;
    }
}
