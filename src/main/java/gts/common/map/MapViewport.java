/*
 * Converts between geographic longitude/latitude and screen pixels for a viewport of a given size,
 * using Mercator world-pixel coordinates at the current scale step. It also builds screen shapes,
 * bounding rectangles and tile lists for route zones, zones, zone profiles and agro order items,
 * and it handles zooming. The center longitude/latitude is the primary state. The center world
 * pixel and pixels-per-meter are derived from it by recalcMatrix, which has to run after any
 * change of center, size or scale. Scale changes go through applyScale, which recomputes these
 * values and fires PROP_SCALE_CHANGE to listeners. Bounding rectangles and centroids are cached in
 * the zone and order item objects, keyed by ring index.
 */
package gts.common.map;

import gts.broker.BPropertyChangeSupportDefault;
import gts.common.CommonUtils;
import gts.common.agrocache.AgroOrderItem;
import gts.common.zones.Zone;
import gts.common.zones.ZonesProfile;
import gts.common.history.History;
import gts.common.map.cache.MapTileObject;
import gts.common.routes.Route;
import gts.common.routes.RouteZone;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits property-change support so listeners hear about scale changes. Copies are made by
 * building a new viewport from the current center, size, mode, type and step rather than by field
 * copy.
 */
public class MapViewport extends BPropertyChangeSupportDefault implements Cloneable {
   public static final long MAX_PIXELS = 1073741824L;
   /**
    * Dividing this by the current scale gives the per-scale "offset", which is half the world
    * width in pixels; longitudes -180..180 map to 0..2*offset.
    */
   public static final long BASE_PIXELS = 536870912L;
   public static final long EARTH_RADIUS_EQUATOR = 6378137L;
   public static final long EARTH_RADIUS_POLAR = 6356752L;
   /**
    * Derived in the static block from the equatorial and polar radii; used only by the map mode 2
    * projection.
    */
   public static final double ECCENTRICITY;
   public static final double HALF_ECCENTRICITY;
   public static final double HALF_PI;
   public static final double QUARTER_PI;
   public static final long EARTH_CIRCUMFERENCE = 40075016L;
   /**
    * Center used by the two-argument constructor.
    */
   public static final MapPoint DEFAULT_CENTER;
   public static final int MIN_SCALE_STEP = 0;
   public static final int DEFAULT_SCALE_STEP = 5;
   public static final String SCALE_CHANGE_PROPERTY = "PROP_SCALE_CHANGE";
   /**
    * Display labels for each step index, shared by every map mode; getScaleStepName reads from
    * this table, not from the active scale table.
    */
   private static final int[] SCALE_DENOMINATORS;
   /**
    * Scale divisors per step index. A larger value shrinks the world, so a higher index means a
    * coarser view.
    */
   private static final int[] SCALES_MODE_1;
   /**
    * A zero marks a step that mode 2 does not offer. The zoom and setter loops step over zero
    * entries so getScale never divides by zero for them.
    */
   private static final int[] SCALES_MODE_2;
   private static final int[] SCALES_MODE_0;
   public static final int MAP_MODE_1 = 1;
   public static final int MAP_MODE_3 = 3;
   public static final int DEFAULT_ZOOM_STEP = 5;
   public static final int INITIAL_ZOOM_STEP = 5;
   public static final int MAX_ZOOM_STEP = 6;
   public static final int TYPE_SPHERICAL = 2;
   public static final int TYPE_ELLIPSOIDAL = 2;
   public static final int TYPE_ALTERNATE = 2;
   /**
    * Selects both the projection (2 is ellipsoidal, anything else spherical) and, through
    * setScaleSteps, the scale table.
    */
   private int mapMode;
   private int mapType;
   private int viewportWidth;
   private int viewportHeight;
   private double centerLon;
   private double centerLat;
   /**
    * World-pixel position of the center at the current scale, with y growing southwards. It is
    * recomputed from centerLon/centerLat by recalcMatrix, except in setCenterXY, which moves it
    * directly.
    */
   private double centerX;
   private double centerY;
   /**
    * Screen pixels per meter at the current scale, rounded to 6 decimals; used to convert radii
    * between meters and pixels.
    */
   private double pxPerMeter;
   private int[] scaleSteps;
   private int[] scaleStepNames;
   /**
    * Index into scaleSteps and scaleStepNames; the skip loops keep it on a non-zero entry of
    * scaleSteps.
    */
   private int scaleStepIndex;
   /**
    * Snapshot of the initial state, taken only by the two-argument constructor; copies made by
    * clone leave it null.
    */
   private MapViewport defaultViewport;

   /**
    * Builds a viewport at DEFAULT_CENTER with mode 0, type 5 and step 5, then stores a copy of
    * that state as the default viewport.
    */
   public MapViewport(int viewportWidth, int viewportHeight) {
      this(DEFAULT_CENTER.lon, DEFAULT_CENTER.lat, viewportWidth, viewportHeight, 0, 5, 5);
      this.defaultViewport = this.clone();
   }

   /**
    * Full constructor; clone also goes through it. The step index is forced to 5 before setMapMode
    * runs, because setMapMode ends in applyScale, which needs a valid index into the chosen table.
    * The requested index is applied only afterwards.
    */
   public MapViewport(double centerLon, double centerLat, int viewportWidth, int viewportHeight, int mapMode, int mapType, int scaleStepIndex) {
      this.scaleStepNames = SCALE_DENOMINATORS;
      this.scaleStepIndex = 5;
      this.centerLon = centerLon;
      this.centerLat = centerLat;
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;
      // Mode 0 gets its table here because setScaleSteps leaves the table unchanged for mode 0.
      // Modes 1 and 2 are assigned again by setScaleSteps, which also maps mode 3.
      switch (mapMode) {
         case 0:
            this.scaleSteps = SCALES_MODE_0;
            break;
         case 1:
            this.scaleSteps = SCALES_MODE_1;
            break;
         case 2:
            this.scaleSteps = SCALES_MODE_2;
            break;
         default:
            break;
      }

      // Also fires a scale change event from inside the constructor, through setScaleSteps and
      // applyScale.
      this.setMapMode(mapMode);
      this.setMapType(mapType);
      // Assigned directly without the zero-skipping of setScaleStepIndex, so the caller must pass
      // an index that is valid for the mode.
      this.scaleStepIndex = scaleStepIndex;
      // Needed because the step index changed after applyScale last computed the center pixel and
      // pixels-per-meter.
      this.recalcMatrix();
   }

   public MapViewport getDefaultMapViewport() {
      return this.defaultViewport;
   }

   /**
    * Changing the size keeps the geographic center but changes which area is visible.
    */
   public void resizeViewport(int viewportWidth, int viewportHeight) {
      this.viewportWidth = viewportWidth;
      this.viewportHeight = viewportHeight;
      this.recalcMatrix();
   }

   public void setCenterLonLat(double centerLon, double centerLat) {
      this.centerLon = centerLon;
      this.centerLat = centerLat;
      this.recalcMatrix();
   }

   public void setCenterLonLat(MapPoint point) {
      if (point != null) {
         this.setCenterLonLat(point.lon, point.lat);
      }
   }

   /**
    * Shifts the center by the offset of (x, y) from the viewport middle. For example, in an
    * 800x600 viewport, (500, 300) moves centerX right by 100 pixels. The new lon/lat is derived
    * from the moved pixel, so no recalcMatrix is needed at the unchanged scale.
    */
   public void setCenterXY(int x, int y) {
      int dx = x - (int)Math.round((double)this.viewportWidth / 2.0D);
      int dy = y - (int)Math.round((double)this.viewportHeight / 2.0D);
      this.centerX += (double)dx;
      this.centerY += (double)dy;
      this.centerLon = this.transformXToLon(this.centerX);
      this.centerLat = this.transformYToLat(this.centerY);
   }

   public void setCenterXY(Point point) {
      this.setCenterXY(point.x, point.y);
   }

   /**
    * Copies the center and scale step from another viewport; a null argument leaves this viewport
    * unchanged.
    */
   public void setCenterLonLatAndScaleStepIndex(MapViewport viewport) {
      if (viewport != null) {
         this.setCenterLonLat(viewport.getCenterLonLat());
         this.setScaleStepIndex(viewport.getScaleStepIndex());
      }
   }

   /**
    * Recomputes every value derived from center and scale. It must run after any change to
    * centerLon/centerLat, the size or scaleStepIndex.
    */
   public void recalcMatrix() {
      this.centerX = this.transformLonToX(this.centerLon);
      this.centerY = this.transformLatToY(this.centerLat);
      // Example: at scale 256, 536870912 / 256 / (2 * 6378137) = 2097152 / 12756274, which gives
      // about 0.164402 pixels per meter.
      this.pxPerMeter = CommonUtils.roundTo((double)BASE_PIXELS / (double)this.getScale() / (2.0D * (double)EARTH_RADIUS_EQUATOR), 6);
   }

   public double getCenterLon() {
      return this.centerLon;
   }

   public double getCenterLat() {
      return this.centerLat;
   }

   public MapPoint getCenterLonLat() {
      return new MapPoint(this.centerLon, this.centerLat);
   }

   public Point getCenterXY() {
      return new Point((int)this.centerX, (int)this.centerY);
   }

   public double getCenterX() {
      return this.centerX;
   }

   public double getCenterY() {
      return this.centerY;
   }

   public int getViewportW() {
      return this.viewportWidth;
   }

   public int getViewportH() {
      return this.viewportHeight;
   }

   /**
    * Geographic bounds of the whole visible area, with x as longitude, y as the southern latitude,
    * and width/height in degrees.
    */
   public Rectangle2D.Double getMapRect() {
      return this.untransform(new Rectangle(0, 0, this.viewportWidth, this.viewportHeight));
   }

   public boolean containsMapRect(double lon, double lat) {
      return this.getMapRect().contains(lon, lat);
   }

   public boolean containsMap(MapPoint mapPoint) {
      return mapPoint != null ? this.containsMapRect(mapPoint.lon, mapPoint.lat) : false;
   }

   /**
    * Converts a screen x to longitude by turning it into a world pixel relative to centerX. The
    * other helpers use the same relation.
    */
   private double untransformX(int x) {
      return this.transformXToLon(this.centerX + ((double)x - (double)this.viewportWidth / 2.0D));
   }

   private double untransformY(int y) {
      return this.transformYToLat(this.centerY + ((double)y - (double)this.viewportHeight / 2.0D));
   }

   public MapPoint untransform(int x, int y) {
      return new MapPoint(this.untransformX(x), this.untransformY(y));
   }

   public MapPoint untransform(Point point) {
      return point != null ? this.untransform(point.x, point.y) : null;
   }

   /**
    * The geographic rectangle's y comes from the screen's bottom edge, because screen y grows
    * southwards while latitude grows northwards. The height is the top latitude minus the bottom
    * latitude.
    */
   public Rectangle2D.Double untransform(Rectangle rect) {
      if (rect == null) {
         return null;
      } else {
         Rectangle2D.Double bounds = new Rectangle2D.Double();
         bounds.x = this.untransformX(rect.x);
         bounds.y = this.untransformY(rect.y + rect.height);
         bounds.width = CommonUtils.roundTo(this.untransformX(rect.x + rect.width) - bounds.x, 6);
         bounds.height = CommonUtils.roundTo(this.untransformY(rect.y) - bounds.y, 6);
         return bounds;
      }
   }

   /**
    * Expects bounds as {minLon, maxLon, minLat, maxLat}. The top-left pixel comes from (minLon,
    * maxLat) and the size from the opposite corner. Any other array length returns null.
    */
   public Rectangle transform(double[] bounds) {
      Rectangle rect = null;
      if (bounds != null && bounds.length == 4) {
         rect = new Rectangle(this.transform(bounds[0], bounds[3]));
         Point p2 = this.transform(bounds[1], bounds[2]);
         rect.setSize(Math.abs(p2.x - rect.x), Math.abs(p2.y - rect.y));
      }

      return rect;
   }

   /**
    * Converts a geographic rectangle (x = lon, y = southern lat) into a screen rectangle. The
    * top-left corner comes from the rectangle's northern edge.
    */
   public Rectangle transform(Rectangle2D.Double rect) {
      Rectangle r = null;
      if (rect != null) {
         r = new Rectangle(this.transform(rect.x, rect.y + rect.height));
         Point p2 = this.transform(rect.x + rect.width, rect.y);
         r.setSize(Math.abs(p2.x - r.x), Math.abs(p2.y - r.y));
      }

      return r;
   }

   public Point transform(MapPoint mapPoint) {
      return mapPoint != null ? this.transform(mapPoint.lon, mapPoint.lat) : null;
   }

   /**
    * A point at the viewport center maps to the middle of the screen. For example, with an 800x600
    * viewport, the center longitude/latitude gives (400, 300). Other points are offset by their
    * world-pixel distance from the center.
    */
   public Point transform(double lon, double lat) {
      Point point = new Point();
      point.x = (int)Math.round(((double)this.viewportWidth / 2.0D + (this.transformLonToX(lon) - this.centerX)));
      point.y = (int)Math.round(((double)this.viewportHeight / 2.0D + (this.transformLatToY(lat) - this.centerY)));
      return point;
   }

   /**
    * Same mapping as transform but keeps sub-pixel precision, rounded to 6 decimals, for
    * Rectangle2D results.
    */
   public Point2D.Double transform2D(double lon, double lat) {
      return new Point2D.Double(CommonUtils.roundTo((double)this.viewportWidth / 2.0D + (this.transformLonToX(lon) - this.centerX), 6), CommonUtils.roundTo((double)this.viewportHeight / 2.0D + (this.transformLatToY(lat) - this.centerY), 6));
   }

   public Point2D.Double transform2D(MapPoint mapPoint) {
      return mapPoint != null ? this.transform2D(mapPoint.lon, mapPoint.lat) : null;
   }

   /**
    * Same {minLon, maxLon, minLat, maxLat} layout as transform(double[]), with fractional pixels.
    */
   public Rectangle2D.Double transform2D(double[] bounds) {
      Rectangle2D.Double rect = null;
      if (bounds != null && bounds.length == 4) {
         Point2D.Double p1 = this.transform2D(bounds[0], bounds[3]);
         Point2D.Double p2 = this.transform2D(bounds[1], bounds[2]);
         rect = new Rectangle2D.Double(p1.x, p1.y, Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
      }

      return rect;
   }

   public Rectangle2D.Double transform2D(Rectangle2D.Double rect) {
      Rectangle2D.Double r = null;
      if (rect != null) {
         Point2D.Double p1 = this.transform2D(rect.x, rect.y + rect.height);
         Point2D.Double p2 = this.transform2D(rect.x + rect.width, rect.y);
         r = new Rectangle2D.Double(p1.x, p1.y, Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
      }

      return r;
   }

   /**
    * Example at scale 256: offset = 2097152, so longitude 0 maps to 2097152, 180 to 4194304, and
    * -180 to 0.
    */
   public double transformLonToX(double lon) {
      int offset = (int)(536870912L / (long)this.getScale());
      return (double)offset + CommonUtils.roundTo((double)offset * lon / 180.0D, 6);
   }

   /**
    * Returns the world-pixel y for a latitude. The equator maps to offset and northern latitudes
    * to smaller values.
    */
   public double transformLatToY(double lat) {
      int offset = (int)(536870912L / (long)this.getScale());
      // map mode 2 uses the ellipsoidal Mercator projection, the others the spherical one
      if (this.mapMode == 2) {
         // Keeps latitude inside ±89.5 degrees, because the logarithm below grows without bound as
         // latitude nears ±90.
         lat = Math.min(89.5D, Math.max(lat, -89.5D));
         double ast = Math.toRadians(lat);
         double sinast = Math.sin(ast);
         double Mlat = ECCENTRICITY * sinast;
         double Z = Math.pow((1.0D - Mlat) / (1.0D + Mlat), HALF_ECCENTRICITY);
         double Cotgphi = Math.tan(QUARTER_PI + ast / 2.0D) * Z;
         return (double)offset - CommonUtils.roundTo((double)offset / Math.PI * Math.log(Cotgphi), 6);
      } else {
         // Spherical Mercator: latitude 0 makes the logarithm's argument 1, so the result equals
         // offset. At latitudes of ±90 the divisor becomes zero, and no clamp is applied on this
         // branch.
         return (double)offset - CommonUtils.roundTo((double)offset / Math.PI / 2.0D * Math.log((1.0D + Math.sin(Math.toRadians(lat))) / (1.0D - Math.sin(Math.toRadians(lat)))), 6);
      }
   }

   /**
    * Exact inverse of transformLonToX: x = offset gives 0 and x = 2*offset gives 180.
    */
   public double transformXToLon(double x) {
      int offset = (int)(536870912L / (long)this.getScale());
      return CommonUtils.roundTo((x - (double)offset) * 180.0D / (double)offset, 6);
   }

   /**
    * Inverse of transformLatToY for the same mode, so a round trip through both returns the
    * latitude within rounding.
    */
   public double transformYToLat(double y) {
      int offset = (int)(536870912L / (long)this.getScale());
      if (this.mapMode == 2) {
         // Normalizes y to the projection's logarithmic value, using the same offset/PI factor as
         // the forward transform.
         double Yy = (y - (double)offset) / ((double)offset / Math.PI);
         double Cotgphi = Math.exp(Yy);
         double ast0 = HALF_PI - 2.0D * Math.atan(Cotgphi);
         // eps starts at 1 so that the loop runs at least once. Each pass recomputes the latitude
         // from the current guess, and the loop's update step adds eps, so ast0 becomes the new
         // estimate. The loop stops once a change is no larger than 1e-9 radians.
         double eps = 1.0D;

         // iterative inversion of the ellipsoidal latitude, at most 15 steps
         for(int i = 0; Math.abs(eps) > 1.0E-9D && i < 15; ast0 += eps) {
            double sinast0 = ECCENTRICITY * Math.sin(ast0);
            double Mlat = Math.pow((1.0D - sinast0) / (1.0D + sinast0), HALF_ECCENTRICITY);
            double ast1 = HALF_PI - 2.0D * Math.atan(Cotgphi * Mlat);
            eps = ast1 - ast0;
            ++i;
         }

         return CommonUtils.roundTo(Math.toDegrees(ast0), 6);
      } else {
         // Spherical inverse: y = offset gives exp(0) = 1, so the latitude is 90 - 2*45 = 0
         // degrees.
         return CommonUtils.roundTo(Math.toDegrees(HALF_PI - 2.0D * Math.atan(Math.exp((y - (double)offset) / ((double)offset / Math.PI)))), 6);
      }
   }

   public double getLenFromMapPoints(MapPoint point1, MapPoint point2) {
      return this.getLenFromLonLat(point1.lon, point1.lat, point2.lon, point2.lat);
   }

   /**
    * Great-circle distance in meters on a sphere with the polar radius, found from the arctangent
    * of the ratio of two spherical terms. The locals named fi hold longitudes and those named lami
    * hold latitudes.
    */
   public double getLenFromLonLat(double lon1, double lat1, double lon2, double lat2) {
      double fi1 = Math.toRadians(lon1);
      double lami1 = Math.toRadians(lat1);
      double fi2 = Math.toRadians(lon2);
      double lami2 = Math.toRadians(lat2);
      double dL = fi1 - fi2;
      return CommonUtils.roundTo((double)EARTH_RADIUS_POLAR * Math.atan(Math.sqrt(Math.pow(Math.cos(lami2) * Math.sin(dL), 2.0D) + Math.pow(Math.cos(lami1) * Math.sin(lami2) - Math.sin(lami1) * Math.cos(lami2) * Math.cos(dL), 2.0D)) / (Math.sin(lami1) * Math.sin(lami2) + Math.cos(lami1) * Math.cos(lami2) * Math.cos(dL))), 6);
   }

   public double getPX_PER_M() {
      return this.pxPerMeter;
   }

   public int getMapMode() {
      return this.mapMode;
   }

   /**
    * Sets the mode before replacing the scale table so that setScaleSteps sees the new mode, and
    * always ends in a scale change event.
    */
   public void setMapMode(int mapMode) {
      this.mapMode = mapMode;
      this.setScaleSteps(mapMode);
   }

   public int getMapType() {
      return this.mapType;
   }

   public void setMapType(int mapType) {
      this.mapType = mapType;
   }

   public List getMapTiles() {
      return this.getMapTiles((double[])null);
   }

   /**
    * Lists the 256-pixel tiles that cover the viewport. Tile indices come from the world-pixel
    * position of the top-left corner, and each index range is inclusive at both ends.
    */
   public List getMapTiles(double[] bounds) {
      List mapTiles = new ArrayList();
      int centerX = this.viewportWidth / 2;
      int centerY = this.viewportHeight / 2;
      // Example: in an 800x600 viewport with centerX 2097152, (2097152 - 400) / 256 = 8190.4
      // truncates to 8190, and the end is 8190 + ceil(3.125) = 8194, giving five columns.
      int startIndexX = (int)((this.centerX - (double)centerX) / 256.0D);
      int endIndexX = startIndexX + (int)Math.ceil((double)this.viewportWidth / 256.0D);
      int startIndexY = (int)((this.centerY - (double)centerY) / 256.0D);
      int endIndexY = startIndexY + (int)Math.ceil((double)this.viewportHeight / 256.0D);

      for(int j = startIndexY; j <= endIndexY; ++j) {
         for(int i = startIndexX; i <= endIndexX; ++i) {
            double minLon = this.transformXToLon((double)(i * 256));
            double maxLon = this.transformXToLon((double)(i * 256 + 256));
            // The tile's bottom pixel row gives its minimum latitude, because y grows southwards.
            double minLat = this.transformYToLat((double)(j * 256 + 256));
            double maxLat = this.transformYToLat((double)(j * 256));
            // A tile is added when no bounds are given, or when CommonUtils.intersects returns
            // false for it against bounds laid out as {minLon, maxLon, minLat, maxLat}.
            if (bounds == null || !CommonUtils.intersects(bounds[0], bounds[1], bounds[2], bounds[3], minLon, maxLon, minLat, maxLat)) {
               MapTileObject tile = new MapTileObject();
               tile.mapType = this.mapType;
               tile.minLon = minLon;
               tile.maxLon = maxLon;
               tile.minLat = minLat;
               tile.maxLat = maxLat;
               tile.indexX = i;
               tile.indexY = j;
               tile.scale = this.getScale();
               mapTiles.add(tile);
            }
         }
      }

      return mapTiles;
   }

   /**
    * Converts meters to screen pixels, truncating. For example, 100 m at 0.164402 px/m gives
    * 16.44, which becomes 16.
    */
   public int getRaduisPx(double radius) {
      return (int)(radius * this.pxPerMeter);
   }

   /**
    * For a circular route zone (type 2), sets the radius in meters from the on-screen distance
    * between its center (first point) and the given point. For example, 100 pixels at 0.164402
    * px/m is about 608.27 m.
    */
   public void setRadius(RouteZone zone, Point point) {
      if (zone != null && point != null && zone.type == 2 && !zone.getPoints().isEmpty()) {
         Point centerPoint = this.transform((MapPoint)zone.getPoints().get(0));
         if (centerPoint != null) {
            zone.radius = CommonUtils.distance((double)centerPoint.x, (double)centerPoint.y, (double)point.x, (double)point.y) / this.pxPerMeter;
         }
      }

   }

   /**
    * Same as the route zone version for a circular zone (kind 2), whose center is the first point
    * of ring 0.
    */
   public void setRadius(Zone zone, Point pointOnRing) {
      if (zone != null && pointOnRing != null && zone.kind == 2 && !zone.getRings().isEmpty()) {
         Point centerPoint = this.transform((MapPoint)((List)zone.getRings().get(0)).get(0));
         if (centerPoint != null) {
            zone.radius = CommonUtils.distance((double)centerPoint.x, (double)centerPoint.y, (double)pointOnRing.x, (double)pointOnRing.y) / this.pxPerMeter;
         }
      }

   }

   /**
    * For a polygon (type 1), averages the screen positions of its points with integer division.
    * For a circle (type 2), uses its center point. Other types, or an empty zone, give null.
    */
   public Point getCentroid(RouteZone zone) {
      Point p = null;
      if (zone != null && !zone.getPoints().isEmpty()) {
         int sumX;
         int sumY;
         Object[] pList;
         int pointCount;
         int i;
         Point tp;
         if (zone.type == 1) {
            sumX = 0;
            sumY = 0;
            pList = zone.getPoints().toArray();
            pointCount = pList.length;

            for(i = 0; i < pointCount; ++i) {
               MapPoint ring = (MapPoint)pList[i];
               tp = this.transform(ring);
               if (tp != null) {
                  sumX += tp.x;
                  sumY += tp.y;
               }
            }

            // Integer division truncates the average. For example, x values 10, 11 and 11 sum to
            // 32, giving 10.
            p = new Point(sumX / zone.getPoints().size(), sumY / zone.getPoints().size());
         } else if (zone.type == 2) {
            p = this.transform((MapPoint)zone.getPoints().get(0));
         }
      }

      return p;
   }

   /**
    * Screen polygon of a polygon route zone; other types give null. The zone must be non-null,
    * since its type is read without a check.
    */
   public Polygon getPolygon(RouteZone zone) {
      Polygon polygon = null;
      if (zone.type == 1) {
         Object[] pList = zone.getPoints().toArray();
         int[] xx = new int[pList.length];
         int[] yy = new int[pList.length];

         for(int i = 0; i < pList.length; ++i) {
            Point tp = this.transform((MapPoint)pList[i]);
            xx[i] = tp.x;
            yy[i] = tp.y;
         }

         polygon = new Polygon(xx, yy, xx.length);
      }

      return polygon;
   }

   /**
    * Geographic bounding box of a route zone. A polygon needs at least three points. A circle's
    * radius is converted to degrees by offsetting its screen center by the radius in pixels, so
    * the result depends on the current scale.
    */
   public Rectangle2D.Double getMapRectForRouteZone(RouteZone zone) {
      if (zone != null && !zone.getPoints().isEmpty()) {
         Rectangle2D.Double mapRect = null;
         if (zone.type == 1 && zone.getPoints().size() > 2) {
            MapPoint p0 = (MapPoint)zone.getPoints().get(0);
            mapRect = new Rectangle2D.Double(p0.lon, p0.lat, 0.0D, 0.0D);
            Object[] pList = zone.getPoints().toArray();

            for(int i = 0; i < pList.length; ++i) {
               MapPoint pp = (MapPoint)pList[i];
               mapRect.add(pp.lon, pp.lat);
            }
         } else if (zone.type == 2 && zone.getPoints().size() >= 1) {
            MapPoint pc = (MapPoint)zone.getPoints().get(0);
            Point centerPoint = this.transform(pc);
            if (pc != null && centerPoint != null) {
               // The points one pixel radius to the east and to the south give the longitude and
               // latitude half-extents. mapRadiusY is therefore negative, but the four corners
               // added below still span the whole box.
               MapPoint pr = this.untransform(new Point(centerPoint.x + this.getRaduisPx(zone.radius), centerPoint.y));
               MapPoint pb = this.untransform(new Point(centerPoint.x, centerPoint.y + this.getRaduisPx(zone.radius)));
               if (pr != null && pb != null) {
                  double mapRadiusX = pr.lon - pc.lon;
                  double mapRadiusY = pb.lat - pc.lat;
                  mapRect = new Rectangle2D.Double(pc.lon - mapRadiusX, pc.lat + mapRadiusY, 0.0D, 0.0D);
                  mapRect.add(pc.lon + mapRadiusX, pc.lat + mapRadiusY);
                  mapRect.add(pc.lon + mapRadiusX, pc.lat - mapRadiusY);
                  mapRect.add(pc.lon - mapRadiusX, pc.lat - mapRadiusY);
               }
            }
         }

         return mapRect;
      } else {
         return null;
      }
   }

   /**
    * Screen rectangle of a route zone's bounds; null when the zone has no usable bounds.
    */
   public Rectangle2D.Double getRectForRouteZone(RouteZone zone) {
      return this.transform2D(this.getMapRectForRouteZone(zone));
   }

   /**
    * Union of the bounds of every route in the list, skipping routes with no bounds; null for a
    * null or empty list.
    */
   public Rectangle2D.Double getMapRectForRoutesList(List routesList) {
      if (routesList != null && !routesList.isEmpty()) {
         Rectangle2D.Double mapRect = null;
         Object[] rList = routesList.toArray();

         for(int i = 0; i < rList.length; ++i) {
            Route route = (Route)rList[i];
            Rectangle2D.Double mapRectRoute = this.getMapRectForRoute(route);
            if (mapRectRoute != null) {
               if (mapRect == null) {
                  // getBounds2D returns a new rectangle. The later add calls therefore grow a copy
                  // rather than a rectangle that belongs to a route.
                  mapRect = (Rectangle2D.Double)mapRectRoute.getBounds2D();
               } else {
                  mapRect.add(mapRectRoute);
               }
            }
         }

         return mapRect;
      } else {
         return null;
      }
   }

   /**
    * Union of the bounds of every zone in the route, skipping zones that give null.
    */
   public Rectangle2D.Double getMapRectForRoute(Route route) {
      Rectangle2D.Double mapRect = null;
      if (route != null && !route.getZones().isEmpty()) {
         Object[] rzList = route.getZones().toArray();

         for(int i = 0; i < rzList.length; ++i) {
            RouteZone rz = (RouteZone)rzList[i];
            Rectangle2D.Double mapRectRZ = this.getMapRectForRouteZone(rz);
            if (mapRectRZ != null) {
               if (mapRect == null) {
                  mapRect = (Rectangle2D.Double)mapRectRZ.getBounds2D();
               } else {
                  mapRect.add(mapRectRZ);
               }
            }
         }
      }

      return mapRect;
   }

   public Rectangle2D.Double getRectForRoute(Route route) {
      return this.transform2D(this.getMapRectForRoute(route));
   }

   public Shape getShape(RouteZone zone) {
      return this.getShape(zone, (Point)null);
   }

   /**
    * Screen shape of a route zone: its polygon for type 1, or its circle for type 2. When where is
    * given, the shape is shifted so that where becomes the origin.
    */
   public Shape getShape(RouteZone zone, Point where) {
      Shape shape = null;
      if (zone.type == 1) {
         Polygon polygon = this.getPolygon(zone);
         if (polygon != null) {
            if (where != null) {
               polygon.translate(-where.x, -where.y);
            }

            shape = polygon;
         }
      } else if (zone.type == 2) {
         shape = this.getEllipse((MapPoint)zone.getPoints().get(0), zone.radius, where);
      }

      return shape;
   }

   public Shape getEllipse(MapPoint center, double radius) {
      return this.getEllipse(center, radius, (Point)null);
   }

   /**
    * Screen circle around a geographic center with a radius in meters, optionally shifted so that
    * where becomes the origin; a null center gives null.
    */
   public Shape getEllipse(MapPoint center, double radius, Point where) {
      Shape ellipse = null;
      if (center != null) {
         Point centerPoint = this.transform(center);
         if (where != null) {
            centerPoint.translate(-where.x, -where.y);
         }

         int radiusPx = this.getRaduisPx(radius);
         int wh = radiusPx * 2;
         // Moves the point from the circle's center to the top-left corner of its bounding square,
         // as Ellipse2D expects.
         centerPoint.translate(-radiusPx, -radiusPx);
         ellipse = new Ellipse2D.Double((double)centerPoint.x, (double)centerPoint.y, (double)wh, (double)wh);
      }

      return ellipse;
   }

   /**
    * Moves every point of the route zone, in place, by dx/dy screen pixels. Each point goes to
    * world pixels at the current scale, is shifted, and is converted back, so the geographic step
    * depends on the scale.
    */
   public void translate(RouteZone zone, int dx, int dy) {
      if (zone != null) {
         Object[] pList = zone.getPoints().toArray();

         for(int i = 0; i < pList.length; ++i) {
            MapPoint pp = (MapPoint)pList[i];
            pp.lon = this.transformXToLon(this.transformLonToX(pp.lon) + (double)dx);
            pp.lat = this.transformYToLat(this.transformLatToY(pp.lat) + (double)dy);
         }

         // The zone's separate center is moved in the same way so that it stays consistent with
         // the moved points.
         MapPoint center = zone.getCenter();
         center.lon = this.transformXToLon(this.transformLonToX(center.lon) + (double)dx);
         center.lat = this.transformYToLat(this.transformLatToY(center.lat) + (double)dy);
      }

   }

   /**
    * Screen position of the ring's centroid; null when getMapCentroid gives null.
    */
   public Point getCentroid(Zone zone, int ringIndex) {
      MapPoint mp = this.getMapCentroid(zone, ringIndex);
      return mp != null ? this.transform(mp) : null;
   }

   public Point2D.Double getCentroid2D(Zone zone, int ringIndex) {
      MapPoint mp = this.getMapCentroid(zone, ringIndex);
      return mp != null ? this.transform2D(mp) : null;
   }

   /**
    * Returns a geographic centroid for a ring of a polygon zone (kind 1 or 3), or the center of a
    * circle zone (kind 2). Other kinds, or an index outside the rings, give null.
    */
   public MapPoint getMapCentroid(Zone zone, int ringIndex) {
      if (zone != null && ringIndex >= 0 && ringIndex < zone.getRings().size()) {
         if (zone.kind != 1 && zone.kind != 3) {
            return zone.kind == 2 ? (MapPoint)((List)zone.getRings().get(0)).get(0) : null;
         } else {
            MapPoint p = null;

            // centroids are cached per ring
            try {
               // When the cache list is shorter than ringIndex, the exception is ignored and the
               // centroid is computed without being stored.
               p = (MapPoint)zone.getCachedPoints().get(ringIndex);
            } catch (IndexOutOfBoundsException e) {
               ;
            }

            if (p != null) {
               return p;
            } else {
               // Averages the ring's vertices and then averages that point with the center of the
               // bounding box. Example: (0,0), (4,0) and (0,2) average to (1.333, 0.667); the box
               // center is (2,1), so the result is (1.667, 0.833).
               Object[] pList = ((List)zone.getRings().get(ringIndex)).toArray();
               double cLon = 0.0D;
               double cLat = 0.0D;

               for(Object p1 : pList) {
                  cLon += ((MapPoint)p1).lon;
                  cLat += ((MapPoint)p1).lat;
               }

               MapPoint p1 = new MapPoint(cLon / (double)pList.length, cLat / (double)pList.length);
               // The bounding box comes from getMapRectForZone, which also fills that zone's
               // rectangle cache.
               Rectangle2D.Double ring = this.getMapRectForZone(zone, ringIndex);
               if (ring != null) {
                  p1.lon = (p1.lon + (ring.x + ring.width / 2.0D)) / 2.0D;
                  p1.lat = (p1.lat + (ring.y + ring.height / 2.0D)) / 2.0D;
               }

               try {
                  zone.getCachedPoints().set(ringIndex, p1);
               } catch (IndexOutOfBoundsException e) {
                  ;
               }

               return p1;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * One screen polygon per ring for polygon zones (kind 1 or 3); null for other kinds or an empty
    * zone.
    */
   public List getPolygon(Zone zone) {
      List polygon = null;
      if (zone != null && (zone.kind == 1 || zone.kind == 3) && !zone.getRings().isEmpty()) {
         polygon = this.getPolygon(zone.getRings());
      }

      return polygon;
   }

   public List getPolygon(AgroOrderItem agroOrderItem) {
      List polygon = null;
      if (agroOrderItem != null && !agroOrderItem.getRings().isEmpty()) {
         polygon = this.getPolygon(agroOrderItem.getRings());
      }

      return polygon;
   }

   /**
    * Each inner list is one ring of MapPoints and becomes one java.awt.Polygon, in the same order.
    */
   public List getPolygon(List ringsList) {
      List polygon = null;
      if (ringsList != null && !ringsList.isEmpty()) {
         polygon = new ArrayList();
         Object[] rList = ringsList.toArray();

         for(int i = 0; i < rList.length; ++i) {
            Object o = rList[i];
            Object[] pList = ((List)o).toArray();
            List xPoly = new ArrayList();
            List yPoly = new ArrayList();
            Point prevTp = null;

            // points closer than one pixel to the previous one are skipped
            for(int ring = 0; ring < pList.length; ++ring) {
               Point tp = this.transform((MapPoint)pList[ring]);
               // A point is kept only when it differs from the last kept point by more than one
               // pixel in x or y. For example, after (10,10), the point (11,11) is dropped but
               // (12,10) is kept. The comparison is with the last kept point, so slow drifts still
               // add points.
               if (prevTp == null || Math.abs(tp.x - prevTp.x) > 1 || Math.abs(tp.y - prevTp.y) > 1) {
                  xPoly.add(Integer.valueOf(tp.x));
                  yPoly.add(Integer.valueOf(tp.y));
                  prevTp = tp;
               }
            }

            // The pixel lists are turned into int arrays for the Polygon constructor.
            polygon.add(new Polygon(CommonUtils.getIntegerArray(xPoly), CommonUtils.getIntegerArray(yPoly), xPoly.size()));
         }
      }

      return polygon;
   }

   /**
    * Union of the bounds of every ring of the order item; null when it has no rings.
    */
   public Rectangle2D.Double getMapRectForAgroOrderWork(AgroOrderItem agroOrderItem) {
      if (agroOrderItem != null && !agroOrderItem.getRings().isEmpty()) {
         Rectangle2D.Double mapRect = null;

         for(int i = 0; i < agroOrderItem.getRings().size(); ++i) {
            Rectangle2D.Double mapRectRZ = this.getMapRectForAgroOrderWork(agroOrderItem, i);
            if (mapRectRZ != null) {
               if (mapRect == null) {
                  mapRect = (Rectangle2D.Double)mapRectRZ.getBounds2D();
               } else {
                  mapRect.add(mapRectRZ);
               }
            }
         }

         return mapRect;
      } else {
         return null;
      }
   }

   /**
    * Bounding box of one ring, or of all rings when ringIndex is out of range, in
    * longitude/latitude. The result is read from or stored into the item's rect cache list, and a
    * cache list that is too short is ignored.
    */
   public Rectangle2D.Double getMapRectForAgroOrderWork(AgroOrderItem agroOrderItem, int ringIndex) {
      if (agroOrderItem != null && !agroOrderItem.getRings().isEmpty()) {
         Rectangle2D.Double mapRect = null;
         // An out-of-range index, such as -1, selects the bounds of the whole item; these are
         // cached at slot 0.
         if (ringIndex < 0 || ringIndex >= agroOrderItem.getRings().size()) {
            try {
               mapRect = (Rectangle2D.Double)agroOrderItem.getCachedRects().get(0);
            } catch (IndexOutOfBoundsException e) {
               ;
            }

            if (mapRect != null) {
               return mapRect;
            }

            // The box starts at the first point of ring 0 with zero size; each add then widens it
            // to include a point.
            MapPoint p0 = (MapPoint)((List)agroOrderItem.getRings().get(0)).get(0);
            mapRect = new Rectangle2D.Double(p0.lon, p0.lat, 0.0D, 0.0D);

            for(Object o : agroOrderItem.getRings().toArray()) {
               Object[] pList = ((List)o).toArray();

               for(Object pObj : pList) {
                  MapPoint p = (MapPoint)pObj;
                  mapRect.add(p.lon, p.lat);
               }
            }

            try {
               agroOrderItem.getCachedRects().set(0, mapRect);
            } catch (IndexOutOfBoundsException e) {
               ;
            }
         } else {
            // Per-ring bounds are cached at the same index as the ring.
            try {
               mapRect = (Rectangle2D.Double)agroOrderItem.getCachedRects().get(ringIndex);
            } catch (IndexOutOfBoundsException e) {
               ;
            }

            if (mapRect != null) {
               return mapRect;
            }

            MapPoint p0 = (MapPoint)((List)agroOrderItem.getRings().get(ringIndex)).get(0);
            mapRect = new Rectangle2D.Double(p0.lon, p0.lat, 0.0D, 0.0D);
            Object[] pList = ((List)agroOrderItem.getRings().get(ringIndex)).toArray();

            for(int i = 0; i < pList.length; ++i) {
               MapPoint p = (MapPoint)pList[i];
               mapRect.add(p.lon, p.lat);
            }

            try {
               agroOrderItem.getCachedRects().set(ringIndex, mapRect);
            } catch (IndexOutOfBoundsException e) {
               ;
            }
         }

         return mapRect;
      } else {
         return null;
      }
   }

   public Rectangle2D.Double getRectForAgroOrderWork(AgroOrderItem agroOrderItem) {
      return this.transform2D(this.getMapRectForAgroOrderWork(agroOrderItem));
   }

   /**
    * For a multi-ring zone (kind 3), returns the union of the per-ring boxes. For other kinds,
    * returns the whole-zone box computed with ringIndex -1.
    */
   public Rectangle2D.Double getMapRectForZone(Zone zone) {
      if (zone != null && !zone.getRings().isEmpty()) {
         Rectangle2D.Double mapRect;
         Rectangle2D.Double mapRectRZ;
         if (zone.kind == 3) {
            mapRect = null;

            for(int i = 0; i < zone.getRings().size(); ++i) {
               mapRectRZ = this.getMapRectForZone(zone, i);
               if (mapRectRZ != null) {
                  if (mapRect == null) {
                     mapRect = (Rectangle2D.Double)mapRectRZ.getBounds2D();
                  } else {
                     mapRect.add(mapRectRZ);
                  }
               }
            }

            return mapRect;
         } else {
            return this.getMapRectForZone(zone, -1);
         }
      } else {
         return null;
      }
   }

   /**
    * Bounding box of a zone in longitude/latitude, cached in the zone's rect list. Polygon kinds
    * require ring 0 to have more than two points. A circle (kind 2) is sized from its radius at
    * the current scale. Anything else gives null.
    */
   public Rectangle2D.Double getMapRectForZone(Zone zone, int ringIndex) {
      if (zone != null && !zone.getRings().isEmpty()) {
         Rectangle2D.Double mapRect = null;
         if ((zone.kind == 1 || zone.kind == 3) && ((List)zone.getRings().get(0)).size() > 2) {
            // Only kind 3 zones have per-ring boxes. Other polygon zones, and any index out of
            // range, use the whole-zone box at slot 0.
            if (zone.kind == 3 && ringIndex >= 0 && ringIndex < zone.getRings().size()) {
               try {
                  mapRect = (Rectangle2D.Double)zone.getCachedRects().get(ringIndex);
               } catch (IndexOutOfBoundsException e) {
                  ;
               }

               if (mapRect != null) {
                  return mapRect;
               }

               MapPoint p0 = (MapPoint)((List)zone.getRings().get(ringIndex)).get(0);
               mapRect = new Rectangle2D.Double(p0.lon, p0.lat, 0.0D, 0.0D);
               Object[] pList = ((List)zone.getRings().get(ringIndex)).toArray();

               for(Object o : pList) {
                  MapPoint pp = (MapPoint)o;
                  mapRect.add(pp.lon, pp.lat);
               }

               try {
                  zone.getCachedRects().set(ringIndex, mapRect);
               } catch (IndexOutOfBoundsException e) {
                  ;
               }
            } else {
               // The whole-zone box covers the points of every ring.
               try {
                  mapRect = (Rectangle2D.Double)zone.getCachedRects().get(0);
               } catch (IndexOutOfBoundsException e) {
                  ;
               }

               if (mapRect != null) {
                  return mapRect;
               }

               MapPoint p0 = (MapPoint)((List)zone.getRings().get(0)).get(0);
               mapRect = new Rectangle2D.Double(p0.lon, p0.lat, 0.0D, 0.0D);

               for(Object o : zone.getRings().toArray()) {
                  Object[] pList = ((List)o).toArray();

                  for(Object pObj : pList) {
                     MapPoint pp = (MapPoint)pObj;
                     mapRect.add(pp.lon, pp.lat);
                  }
               }

               try {
                  zone.getCachedRects().set(0, mapRect);
               } catch (IndexOutOfBoundsException e) {
                  ;
               }
            }
         } else if (zone.kind == 2 && ((List)zone.getRings().get(0)).size() >= 1) {
            // The circle's cached box is returned without checking the current scale, even though
            // a freshly computed box is derived from screen pixels at that scale.
            try {
               mapRect = (Rectangle2D.Double)zone.getCachedRects().get(0);
            } catch (IndexOutOfBoundsException e) {
               ;
            }

            if (mapRect != null) {
               return mapRect;
            }

            MapPoint pc = (MapPoint)((List)zone.getRings().get(0)).get(0);
            Point centerPoint = this.transform(pc);
            if (pc != null && centerPoint != null) {
               MapPoint prMapPoint = this.untransform(new Point(centerPoint.x + this.getRaduisPx(zone.radius), centerPoint.y));
               MapPoint pb = this.untransform(new Point(centerPoint.x, centerPoint.y + this.getRaduisPx(zone.radius)));
               if (prMapPoint != null && pb != null) {
                  // As in the route zone version, the half-extents come from points one radius in
                  // pixels east and south of the center.
                  double mapRadiusX = prMapPoint.lon - pc.lon;
                  double mapRadiusY = pb.lat - pc.lat;
                  mapRect = new Rectangle2D.Double(pc.lon - mapRadiusX, pc.lat + mapRadiusY, 0.0D, 0.0D);
                  mapRect.add(pc.lon + mapRadiusX, pc.lat + mapRadiusY);
                  mapRect.add(pc.lon + mapRadiusX, pc.lat - mapRadiusY);
                  mapRect.add(pc.lon - mapRadiusX, pc.lat - mapRadiusY);

                  try {
                     zone.getCachedRects().set(0, mapRect);
                  } catch (IndexOutOfBoundsException e) {
                     ;
                  }
               }
            }
         }

         return mapRect;
      } else {
         return null;
      }
   }

   /**
    * Screen rectangle of the whole zone's bounds. For kind 3 this goes through the single-box
    * branch with index -1, not through the per-ring union.
    */
   public Rectangle2D.Double getRectForZone(Zone zone) {
      return this.transform2D(this.getMapRectForZone(zone, -1));
   }

   public Rectangle2D.Double getRectForZone(Zone zone, int ringIndex) {
      return this.transform2D(this.getMapRectForZone(zone, ringIndex));
   }

   /**
    * Union of the bounds of every zone profile in the list; null for a null or empty list.
    */
   public Rectangle2D.Double getMapRectForZonesProfilesList(List zonesProfilesList) {
      if (zonesProfilesList != null && !zonesProfilesList.isEmpty()) {
         Rectangle2D.Double mapRect = null;
         Object[] rList = zonesProfilesList.toArray();

         for(int i = 0; i < rList.length; ++i) {
            ZonesProfile zonesProfile = (ZonesProfile)rList[i];
            Rectangle2D.Double mapRectZoneProfile = this.getMapRectForZonesProfile(zonesProfile);
            if (mapRectZoneProfile != null) {
               if (mapRect == null) {
                  mapRect = (Rectangle2D.Double)mapRectZoneProfile.getBounds2D();
               } else {
                  mapRect.add(mapRectZoneProfile);
               }
            }
         }

         return mapRect;
      } else {
         return null;
      }
   }

   /**
    * Union of the bounds of every zone in the profile, skipping zones that give null.
    */
   public Rectangle2D.Double getMapRectForZonesProfile(ZonesProfile zonesProfile) {
      Rectangle2D.Double mapRect = null;
      if (zonesProfile != null && !zonesProfile.getZones().isEmpty()) {
         Object[] zList = zonesProfile.getZones().toArray();

         for(int i = 0; i < zList.length; ++i) {
            Zone zone = (Zone)zList[i];
            Rectangle2D.Double mapRectZone = this.getMapRectForZone(zone);
            if (mapRectZone != null) {
               if (mapRect == null) {
                  mapRect = (Rectangle2D.Double)mapRectZone.getBounds2D();
               } else {
                  mapRect.add(mapRectZone);
               }
            }
         }
      }

      return mapRect;
   }

   public Rectangle2D.Double getRectForZonesProfile(ZonesProfile zonesProfile) {
      return this.transform2D(this.getMapRectForZonesProfile(zonesProfile));
   }

   public List getShape(Zone zone) {
      return this.getShape(zone, (Point)null);
   }

   public List getShape(Zone zone, Point where) {
      return this.getShape(zone, -1, where);
   }

   /**
    * Screen shapes for a zone: one circle for kind 2, or one polygon per ring for kinds 1 and 3.
    * When where is given, for a kind 3 zone with a valid ringIndex only that ring is shifted;
    * otherwise every ring is. An empty zone or another kind gives null.
    */
   public List getShape(Zone zone, int ringIndex, Point where) {
      if (!zone.getRings().isEmpty()) {
         List shape = new ArrayList();
         if (zone.kind != 1 && zone.kind != 3) {
            if (zone.kind == 2) {
               // The circle shape is built the same way as in getEllipse.
               Point centerPoint = this.transform((MapPoint)((List)zone.getRings().get(0)).get(0));
               if (centerPoint != null) {
                  if (where != null) {
                     centerPoint.translate(-where.x, -where.y);
                  }

                  int radiusPx = this.getRaduisPx(zone.radius);
                  int wh = radiusPx * 2;
                  centerPoint.translate(-radiusPx, -radiusPx);
                  shape.add(new Ellipse2D.Double((double)centerPoint.x, (double)centerPoint.y, (double)wh, (double)wh));
                  return shape;
               }
            }
         } else {
            List polygon = this.getPolygon(zone);
            if (polygon != null) {
               if (where != null) {
                  // The other rings of a kind 3 zone keep their unshifted coordinates.
                  if (ringIndex >= 0 && ringIndex < polygon.size() && zone.kind == 3) {
                     ((Polygon)polygon.get(ringIndex)).translate(-where.x, -where.y);
                  } else {
                     for(Object p : polygon.toArray()) {
                        ((Polygon)p).translate(-where.x, -where.y);
                     }
                  }
               }

               return polygon;
            }
         }
      }

      return null;
   }

   /**
    * Screen polygons for an order item's rings, or null when it has none.
    */
   public List getShape(AgroOrderItem aoi) {
      return !aoi.getRings().isEmpty() ? this.getPolygon(aoi) : null;
   }

   /**
    * Moves a zone's points in place by dx/dy screen pixels at the current scale. A kind 3 zone
    * with a valid ringIndex moves only that ring; otherwise every ring moves.
    */
   public void translate(Zone zone, int ringIndex, int dx, int dy) {
      if (zone != null && !zone.getRings().isEmpty()) {
         // The zone is flagged dirty before any point moves, and the flag is set even when nothing
         // is translated afterwards.
         zone.setDirty(true);
         if (zone.kind == 3 && ringIndex >= 0 && ringIndex < zone.getRings().size()) {
            Object[] pList = ((List)zone.getRings().get(ringIndex)).toArray();

            for(int pl = 0; pl < pList.length; ++pl) {
               MapPoint pp = (MapPoint)pList[pl];
               pp.lon = this.transformXToLon(this.transformLonToX(pp.lon) + (double)dx);
               pp.lat = this.transformYToLat(this.transformLatToY(pp.lat) + (double)dy);
            }
         } else {
            Object[] pList = zone.getRings().toArray();

            for(int ring = 0; ring < pList.length; ++ring) {
               Object[] prList = ((List)pList[ring]).toArray();

               for(int ip = 0; ip < prList.length; ++ip) {
                  MapPoint pp = (MapPoint)prList[ip];
                  pp.lon = this.transformXToLon(this.transformLonToX(pp.lon) + (double)dx);
                  pp.lat = this.transformYToLat(this.transformLatToY(pp.lat) + (double)dy);
               }
            }
         }

      }
   }

   /**
    * Every scale change ends here: the center pixel and pixels-per-meter are recomputed for the
    * new step, and listeners receive the new step index and its label.
    */
   private void applyScale() {
      this.recalcMatrix();
      this.firePropertyChange("PROP_SCALE_CHANGE", (Object)null, new Object[]{this.getScaleStepIndex(), this.getScaleStepName()});
   }

   /**
    * Steps one index toward finer scales, clamped at 0, then moves forward past zero entries. In
    * mode 2 at index 2, the index drops to 1, which is zero, so it returns to 2 and the event
    * still fires.
    */
   public void zoomIn() {
      --this.scaleStepIndex;
      if (this.scaleStepIndex < 0) {
         this.scaleStepIndex = 0;
      }

      while(this.scaleStepIndex >= 0 && this.scaleStepIndex < this.scaleSteps.length && this.scaleSteps[this.scaleStepIndex] == 0) {
         ++this.scaleStepIndex;
      }

      this.applyScale();
   }

   /**
    * Zooms in while keeping the geographic point under mousePos at that screen position. mousePos
    * is translated in place. When the index is already 0, the clamp leaves the scale unchanged and
    * fires no event.
    */
   public void zoomIn(Point mousePos) {
      // The copy is taken before the index changes, so its own zoomIn reaches the same new step as
      // this viewport.
      MapViewport mv = this.clone();
      --this.scaleStepIndex;
      if (this.scaleStepIndex < 0) {
         this.scaleStepIndex = 0;
      } else {
         while(this.scaleStepIndex >= 0 && this.scaleStepIndex < this.scaleSteps.length && this.scaleSteps[this.scaleStepIndex] == 0) {
            ++this.scaleStepIndex;
         }

         // The copy is centered on the mouse at the old scale, before it zooms in. That order
         // makes the zoom pivot on the geographic point under the mouse.
         mv.setCenterXY(mousePos);
         mv.zoomIn();
         // mousePos becomes the offset from the viewport middle. The copy's center is then moved
         // back by that offset at the new scale, so the point that was under the mouse returns
         // under it.
         mousePos.translate(-(mv.getViewportW() / 2), -(mv.getViewportH() / 2));
         mv.setCenterXY(new Point(mv.getViewportW() / 2 - mousePos.x, mv.getViewportH() / 2 - mousePos.y));
         // Only the computed center is copied; this viewport's own applyScale then recomputes the
         // pixels and fires the event.
         this.setCenterLonLat(mv.getCenterLonLat());
         this.applyScale();
      }
   }

   /**
    * Steps one index toward coarser scales. If it is already at the last step, it stays there and
    * fires no event. Zero entries are skipped backwards. Returns true when the last step has been
    * reached, which lets loops stop.
    */
   public boolean zoomOut() {
      ++this.scaleStepIndex;
      if (this.scaleStepIndex > this.scaleSteps.length - 1) {
         this.scaleStepIndex = this.scaleSteps.length - 1;
      } else {
         while(this.scaleStepIndex >= 0 && this.scaleStepIndex < this.scaleSteps.length && this.scaleSteps[this.scaleStepIndex] == 0) {
            --this.scaleStepIndex;
         }

         this.applyScale();
      }

      return this.scaleStepIndex == this.scaleSteps.length - 1;
   }

   /**
    * Mirror of zoomIn(Point): the geographic point under mousePos stays in place while the scale
    * coarsens, and mousePos is translated in place.
    */
   public boolean zoomOut(Point mousePos) {
      MapViewport mv = this.clone();
      ++this.scaleStepIndex;
      if (this.scaleStepIndex > this.scaleSteps.length - 1) {
         this.scaleStepIndex = this.scaleSteps.length - 1;
      } else {
         while(this.scaleStepIndex >= 0 && this.scaleStepIndex < this.scaleSteps.length && this.scaleSteps[this.scaleStepIndex] == 0) {
            --this.scaleStepIndex;
         }

         mv.setCenterXY(mousePos);
         mv.zoomOut();
         mousePos.translate(-(mv.getViewportW() / 2), -(mv.getViewportH() / 2));
         mv.setCenterXY(new Point(mv.getViewportW() / 2 - mousePos.x, mv.getViewportH() / 2 - mousePos.y));
         this.setCenterLonLat(mv.getCenterLonLat());
         this.applyScale();
      }

      return this.scaleStepIndex == this.scaleSteps.length - 1;
   }

   /**
    * Current divisor from the active scale table.
    */
   public int getScale() {
      return this.scaleSteps[this.scaleStepIndex];
   }

   public int getScaleStepIndex() {
      return this.scaleStepIndex;
   }

   /**
    * Ignores an index outside the table, an index equal to the current one, and any call while the
    * current index is invalid. Otherwise it moves forward past zero entries, so in mode 2 a
    * request for 0 ends at 2.
    */
   public void setScaleStepIndex(int scaleStepIndex) {
      if (scaleStepIndex >= 0 && scaleStepIndex < this.scaleSteps.length && this.scaleStepIndex != scaleStepIndex && this.scaleStepIndex >= 0 && this.scaleStepIndex < this.scaleSteps.length) {
         this.scaleStepIndex = scaleStepIndex;

         while(this.scaleStepIndex >= 0 && this.scaleStepIndex < this.scaleSteps.length && this.scaleSteps[this.scaleStepIndex] == 0) {
            ++this.scaleStepIndex;
         }

         this.applyScale();
      }

   }

   public String getScaleStepName() {
      return this.getScaleStepName(this.scaleStepIndex);
   }

   /**
    * Label for a step index, for example "1 : 250" for index 5, whatever the map mode.
    */
   public String getScaleStepName(int scaleIndex) {
      return "1 : " + this.scaleStepNames[scaleIndex];
   }

   public int[] getScaleSteps() {
      return this.scaleSteps;
   }

   public int[] getScaleStepsNames() {
      return this.scaleStepNames;
   }

   /**
    * Mode 1 uses SCALES_MODE_1, mode 2 uses SCALES_MODE_2, and mode 3 uses SCALES_MODE_0. Any
    * other mode, including 0, keeps the current table. The method always ends in applyScale.
    */
   public void setScaleSteps(int mapMode) {
      switch (mapMode) {
         case 1:
            this.scaleSteps = SCALES_MODE_1;
            break;
         case 2:
            this.scaleSteps = SCALES_MODE_2;

            // skip the steps this mode does not support
            while(this.scaleSteps[this.scaleStepIndex] == 0) {
               ++this.scaleStepIndex;
            }
            break;
         case 3:
            this.scaleSteps = SCALES_MODE_0;
            break;
         default:
            break;
      }

      // Runs even when the table is unchanged, so every call recomputes the derived values and
      // notifies listeners.
      this.applyScale();
   }

   /**
    * Sets step 2 for modes 1, 2 and 3; other modes keep their step. Index 2 is non-zero in every
    * table, so no skipping is needed. A scale change event fires in all cases.
    */
   public void initializeScaleSecure(int mapMode) {
      switch (mapMode) {
         case 1:
            this.scaleStepIndex = 2;
            break;
         case 2:
            this.scaleStepIndex = 2;
            break;
         case 3:
            this.scaleStepIndex = 2;
            break;
         default:
            break;
      }

      this.applyScale();
   }

   /**
    * Rebuilds a viewport through the full constructor, which fires its own scale events during
    * construction; defaultViewport is left null in the copy.
    */
   @Override
   public synchronized MapViewport clone() {
      return new MapViewport(this.centerLon, this.centerLat, this.viewportWidth, this.viewportHeight, this.mapMode, this.mapType, this.getScaleStepIndex());
   }

   /**
    * Returns a copy centered on the history's bounding box. With a track of more than one point,
    * the copy starts at step 1 and zooms out until its visible area contains the box or the last
    * step is reached. It always ends one step coarser than where that search stopped.
    */
   public MapViewport clone(History history) {
      MapViewport mv = this.clone();
      if (history == null) {
         return mv;
      } else {
         Rectangle2D.Double mapRectHistory = history.getMapRectHistory();
         if (mapRectHistory == null) {
            return mv;
         } else {
            MapPoint c = new MapPoint();
            c.lon = mapRectHistory.x + mapRectHistory.width / 2.0D;
            c.lat = mapRectHistory.y + mapRectHistory.height / 2.0D;
            mv.setCenterLonLat(c);
            // Step 5 is the starting scale for a history with at most one track point; the final
            // zoomOut still applies to it.
            mv.setScaleStepIndex(5);
            if (history.getTrack().size() > 1) {
               mv.setScaleStepIndex(1);

               // Each zoomOut coarsens the scale. The true result at the last step ends the loop
               // when even the widest view cannot contain the box.
               while(!CommonUtils.containsRect(mv.getMapRect(), mapRectHistory)) {
                  if (mv.zoomOut()) {
                     break;
                  }
               }
            }

            mv.zoomOut();
            return mv;
         }
      }
   }

   /**
    * Two viewports are equal when their mode, center, visible geographic rectangle and step index
    * match; the visible rectangle also brings in the viewport size.
    */
   @Override
   public boolean equals(Object other) {
      if (other != null && other instanceof MapViewport) {
         MapViewport otherMapViewport = (MapViewport)other;
         return otherMapViewport.getMapMode() == this.mapMode && otherMapViewport.getCenterLonLat().equals(this.getCenterLonLat()) && otherMapViewport.getMapRect().equals(this.getMapRect()) && otherMapViewport.getScaleStepIndex() == this.getScaleStepIndex();
      } else {
         return false;
      }
   }

   static {
      // First eccentricity e = sqrt(1 - (b/a)^2) from the polar and equatorial radii: 6356752 /
      // 6378137 is about 0.996647, which gives e of about 0.08182.
      ECCENTRICITY = Math.sqrt(1.0D - Math.pow((double)EARTH_RADIUS_POLAR / (double)EARTH_RADIUS_EQUATOR, 2.0D));
      HALF_ECCENTRICITY = ECCENTRICITY / 2.0D;
      HALF_PI = 1.5707963267948966D;
      QUARTER_PI = 0.7853981633974483D;
      DEFAULT_CENTER = new MapPoint(30.51D, 50.43D);
      // Labels shown for steps 0 to 13; each scale table also has 14 entries, so one index
      // addresses both.
      SCALE_DENOMINATORS = new int[]{8, 15, 30, 60, 120, 250, 500, 1000, 2000, 4000, 8000, 15000, 30000, 65000};
      SCALES_MODE_1 = new int[]{8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536};
      // The first two steps are zero and are skipped by every zoom and setter loop in mode 2.
      SCALES_MODE_2 = new int[]{0, 0, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536};
      SCALES_MODE_0 = new int[]{8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536};
   }
}
