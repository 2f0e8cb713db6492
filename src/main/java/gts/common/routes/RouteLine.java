/*
 * Turns a broker route line's paired integer coordinate arrays, in millionths of a degree, into an
 * editable list of map points when built from a BRouteLine, and packs the points back into fresh
 * arrays in toBRouteLine, so the point list is the form edited on the client.
 */
package gts.common.routes;

import gts.broker.routes.BRouteLine;
import gts.common.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Line of a route from one route zone to the next, its points as map points.
 */
public class RouteLine extends BRouteLine {
    private static final long serialVersionUID = 0L;

    private List points = new ArrayList();

    public RouteLine() {
    }

    public RouteLine(int routeId, int routeZoneIdStart, int routeZoneIdEnd) {
        super(routeId, routeZoneIdStart, routeZoneIdEnd);
    }

    public RouteLine(BRouteLine line) {
        RecordFields.assign(line, this, BRouteLine.class);
        if (lonPoints != null && latPoints != null) {
            // Pairs are read up to the shorter array, and no points are made if either array is
            // null; for example 30500000 becomes 30.5.
            for (int i = 0; i < lonPoints.length && i < latPoints.length; i++) {
                points.add(new MapPoint(lonPoints[i] / 1e6, latPoints[i] / 1e6));
            }
        }
    }

    /**
     * The broker record, its coordinates taken from the points.
     */
    public BRouteLine toBRouteLine() {
        BRouteLine line = new BRouteLine();
        RecordFields.assign(this, line, BRouteLine.class);
        // The arrays are sized from the point list, so any coordinates carried over by assign are
        // replaced.
        line.lonPoints = new int[points.size()];
        line.latPoints = new int[points.size()];
        for (int i = 0; i < points.size(); i++) {
            // Rounds to the nearest millionth, so 30.5000004 is stored as 30500000.
            line.lonPoints[i] = (int) Math.round(((MapPoint) points.get(i)).lon * 1e6);
            line.latPoints[i] = (int) Math.round(((MapPoint) points.get(i)).lat * 1e6);
        }
        return line;
    }

    public List getPoints() {
        return points;
    }
}
