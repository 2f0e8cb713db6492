package gts.common.zones;

import gts.broker.zones.BZone;
import gts.common.UIManager;
import gts.common.map.MapPoint;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Zone held by the client: the broker record with its rings as map points, the per-ring caches
 * the map fills, and the marks set by the lists and tables.
 */
public class Zone extends BZone {
    /**
     * The caches hold one slot per ring; whenever the number of rings changes, setDirty(true) must
     * follow, or slots and rings go out of step.
     */
    private static final long serialVersionUID = 0L;

    /** Rings of {@link MapPoint}; a circle (kind 2) holds its centre as the only point. */
    private List rings = new ArrayList();
    /** Centroid per ring, filled by the map. */
    private List cachedPoints = new ArrayList();
    /** Bounding box per ring (slot 0 also the whole zone), filled by the map. */
    private List cachedRects = new ArrayList();
    /** Mark of the mark-and-sweep refresh. */
    private boolean check = true;
    /** Ticked in the zones table or in the zone picker (selected). */
    private boolean checked;

    public Zone() {
    }

    /**
     * A new zone of the given kind with one empty ring, which the map editor draws into, in the
     * settings' colours for new zones.
     */
    public Zone(byte kind) {
        // The empty ring comes before setDirty, so each cache gets one null slot for it.
        super(kind);
        rings.add(new ArrayList());
        setDirty(true);
        setOutlineColor(UIManager.settings.getColor("ZoneOutLineColor"));
        setFillColor(UIManager.settings.getColor("ZoneFillColor"));
    }

    public Zone(BZone zone) {
        super(zone);
        setRings(zone);
    }

    /**
     * Takes every field of item and rebuilds the rings from its coordinates.
     */
    public void update(BZone item) {
        // The fields go first and the rings are rebuilt after; both marks are kept.
        copyFields(item, this);
        setRings(item);
    }

    /**
     * Copies the fields and the rings of source into this zone (after a save).
     */
    public void copyFrom(Zone source) {
        // Goes through the broker record, so points are new and rounded to millionths of a degree.
        update(source.getBrokerZone());
    }

    /**
     * A copy with the same fields; with geometry the rings are copied point by point, else the
     * copy has none.
     */
    public Zone copy(boolean geometry) {
        // Without geometry the copy has no rings and empty caches. The checked mark is copied, and
        // the refresh mark starts true.
        Zone zone = new Zone();
        copyFields(this, zone);
        if (geometry) {
            for (Object ring : rings) {
                List points = new ArrayList();
                for (Object p : (List) ring) {
                    points.add(((MapPoint) p).clone());
                }
                zone.rings.add(points);
            }
            // The caches are sized only after all rings are added.
            zone.setDirty(true);
        }
        zone.checked = checked;
        return zone;
    }

    /**
     * Coordinates are not copied here; a BZone field not listed is not copied either.
     */
    private static void copyFields(BZone from, BZone to) {
        to.id = from.id;
        to.zonesProfileId = from.zonesProfileId;
        to.kind = from.kind;
        to.radius = from.radius;
        to.area = from.area;
        to.outLineColor = from.outLineColor;
        to.fillColor = from.fillColor;
        to.name = from.name;
        to.enable = from.enable;
        to.dateCreate = from.dateCreate;
        to.dateLastChange = from.dateLastChange;
        to.info = from.info;
        to.type = from.type;
        to.agroCropId = from.agroCropId;
        to.agroCropIdPrev = from.agroCropIdPrev;
        to.edit = from.edit;
        to.syncId = from.syncId;
    }

    private void setRings(BZone zone) {
        rings = new ArrayList();
        if (zone != null && zone.longitude != null && zone.latitude != null) {
            for (int i = 0; i < zone.longitude.length && i < zone.latitude.length; i++) {
                List points = new ArrayList();
                // A null ring still adds an empty ring, so ring numbers stay in line with the
                // record.
                if (zone.longitude[i] != null && zone.latitude[i] != null) {
                    for (int j = 0; j < zone.longitude[i].length && j < zone.latitude[i].length; j++) {
                        points.add(new MapPoint(zone.longitude[i][j] / 1e6, zone.latitude[i][j] / 1e6));
                    }
                }
                rings.add(points);
            }
        }
        // Runs even with no rings, leaving the caches empty.
        setDirty(true);
    }

    /**
     * The broker record of this zone, its coordinates taken from the rings in millionths of a
     * degree.
     */
    public BZone getBrokerZone() {
        BZone zone = new BZone();
        copyFields(this, zone);
        zone.longitude = new int[rings.size()][];
        zone.latitude = new int[rings.size()][];
        for (int i = 0; i < rings.size(); i++) {
            List points = (List) rings.get(i);
            zone.longitude[i] = new int[points.size()];
            zone.latitude[i] = new int[points.size()];
            for (int j = 0; j < points.size(); j++) {
                MapPoint p = (MapPoint) points.get(j);
                // Rounded, e.g. 30.5234567 gives 30523457.
                zone.longitude[i][j] = (int) Math.round(p.lon * 1e6);
                zone.latitude[i][j] = (int) Math.round(p.lat * 1e6);
            }
        }
        return zone;
    }

    /**
     * The first ring as closed {lon, lat} pairs in millionths of a degree, as the area measure
     * takes them; null unless the zone is a polygon with at least three points.
     */
    public int[][] getCoordinates() {
        // Kinds 1 and 3 are the polygon kinds here.
        if ((kind != 1 && kind != 3) || rings.isEmpty() || ((List) rings.get(0)).size() < 3) {
            return null;
        }
        List points = (List) rings.get(0);
        // One extra pair closes the ring, e.g. 4 points give 5 pairs with the last equal to the
        // first.
        int[][] xy = new int[points.size() + 1][2];
        for (int i = 0; i <= points.size(); i++) {
            MapPoint p = (MapPoint) points.get(i % points.size());
            // Truncated, not rounded: 30.5234567 gives 30523456, while getBrokerZone gives
            // 30523457.
            xy[i][0] = (int) (p.lon * 1e6);
            xy[i][1] = (int) (p.lat * 1e6);
        }
        return xy;
    }

    public List getRings() {
        return rings;
    }

    public List getCachedPoints() {
        return cachedPoints;
    }

    public List getCachedRects() {
        return cachedRects;
    }

    /**
     * Drops the cached centroids and boxes; they are computed again per ring.
     */
    public void setDirty(boolean dirty) {
        // False does nothing; the caches are only ever replaced.
        if (dirty) {
            cachedPoints = new ArrayList();
            cachedRects = new ArrayList();
            for (int i = 0; i < rings.size(); i++) {
                cachedPoints.add(null);
                cachedRects.add(null);
            }
        }
    }

    public int getPointCount() {
        int count = 0;
        for (Object ring : rings) {
            count += ((List) ring).size();
        }
        return count;
    }

    public Color getFillColor() {
        // The alpha byte is kept, since getRGB in the setters includes it.
        return new Color(fillColor, true);
    }

    public void setFillColor(Color color) {
        fillColor = color.getRGB();
    }

    public Color getOutlineColor() {
        return new Color(outLineColor, true);
    }

    public void setOutlineColor(Color color) {
        outLineColor = color.getRGB();
    }

    public boolean isActive() {
        return enable;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        // The same field as isChecked; selecting and ticking are one mark.
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
