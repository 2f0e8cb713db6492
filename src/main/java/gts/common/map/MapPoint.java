/*
 * Mutable longitude/latitude pair with value equality: equals compares both coordinates exactly
 * and hashCode hashes the same two fields; clone returns an independent copy.
 */
package gts.common.map;

import java.util.Objects;

public class MapPoint {

    public double lon; public double lat;
    
    public MapPoint() {
    }
    
    public MapPoint(double lon, double lat) {
        this.lon = lon; this.lat = lat;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MapPoint) {
            return ((MapPoint)obj).lon == this.lon && ((MapPoint)obj).lat == this.lat;
        }
        return false;
    }
    
    @Override
    public MapPoint clone() {
        return new MapPoint(this.lon, this.lat);
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(lon, lat);
    }

}
