package stubs.broker;

import gts.broker.maps.BMapGeoLink;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

/**
 * Distances, areas and places on the earth, for coordinates in millionths of a degree as the
 * program sends them ({lon, lat} pairs).
 */
final class Geo {

    static final double EARTH_RADIUS = 6371008.8;

    private Geo() {
    }

    /**
     * Great-circle distance in metres.
     */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Length in metres of a line of {lon, lat} points (millionths of a degree).
     */
    static double length(int[][] points) {
        double length = 0;
        for (int i = 1; i < points.length; i++) {
            length += distance(points[i - 1][0] / 1e6, points[i - 1][1] / 1e6, points[i][0] / 1e6, points[i][1] / 1e6);
        }
        return length;
    }

    /**
     * Area in square metres of a ring of {lon, lat} points (millionths of a degree), on the sphere.
     */
    static double area(int[][] points) {
        int n = points.length;
        if (n > 1 && points[0][0] == points[n - 1][0] && points[0][1] == points[n - 1][1]) {
            n--;
        }
        if (n < 3) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int[] p = points[i];
            int[] q = points[(i + 1) % n];
            sum += Math.toRadians(q[0] / 1e6 - p[0] / 1e6)
                    * (2 + Math.sin(Math.toRadians(p[1] / 1e6)) + Math.sin(Math.toRadians(q[1] / 1e6)));
        }
        return Math.abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2);
    }

    /**
     * Whether a point lies inside a ring (even-odd rule), all in millionths of a degree.
     */
    static boolean inside(int lon, int lat, int[] lons, int[] lats) {
        boolean inside = false;
        for (int i = 0, j = lons.length - 1; i < lons.length; j = i++) {
            if ((lats[i] > lat) != (lats[j] > lat)
                    && lon < (double) (lons[j] - lons[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lons[i]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * The place of a point (millionths of a degree): the names of the geo links whose bounds hold
     * it, the most detailed type first ("Khreshchatyk Street, Kyiv, Ukraine"); empty outside all.
     */
    static String place(List<Object> geoLinks, int lon, int lat) {
        List<BMapGeoLink> holding = new ArrayList<>();
        for (Object row : geoLinks) {
            BMapGeoLink link = (BMapGeoLink) row;
            if (lon >= link.l && lon <= link.r && lat >= link.b && lat <= link.t) {
                holding.add(link);
            }
        }
        holding.sort(Comparator.comparingInt((BMapGeoLink link) -> link.type).reversed());
        StringJoiner place = new StringJoiner(", ");
        for (BMapGeoLink link : holding) {
            place.add(link.name);
        }
        return place.toString();
    }
}
