/*
 * Holds one map link converted from BMapGeoLink: ids, parent, type, name, info, a bounding box and
 * an anchor point in degrees, ordered by name and then info.
 */
package gts.common.map;

import gts.broker.maps.BMapGeoLink;
import gts.common.CommonUtils;

public class MapLinkObject implements Comparable {

    private long linkId;
    private long parentLinkId;
    private int type;
    private String name;
    private String info;
    private double left;
    private double right;
    private double bottom;
    private double top;
    private double anchorX;
    private double anchorY;

    /**
     * Empty name and info let compareNameAndInfo run on objects built this way; all numbers stay
     * zero.
     */
    public MapLinkObject() {
        this.name = "";
        this.info = "";
    }

    public MapLinkObject(BMapGeoLink value) {
        this.linkId = value.id;
        this.parentLinkId = value.parentId;
        this.type = value.type;
        this.name = value.name;
        this.info = value.info;
        // Source coordinates are integers in millionths of a degree: 12345678 becomes 12.345678,
        // rounded to six decimals.
        this.left = CommonUtils.roundTo((double)value.l / 1e6, 6);
        this.right = CommonUtils.roundTo((double)value.r / 1e6, 6);
        this.bottom = CommonUtils.roundTo((double)value.b / 1e6, 6);
        this.top = CommonUtils.roundTo((double)value.t / 1e6, 6);
        this.anchorX = CommonUtils.roundTo((double)value.x / 1e6, 6);
        this.anchorY = CommonUtils.roundTo((double)value.y / 1e6, 6);
    }

    public long getLinkId() {
        return linkId;
    }

    public long getParentLinkId() {
        return parentLinkId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public double getTop() {
        return top;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Compares names lexicographically and falls back to info only on a tie.
     */
    public int compareNameAndInfo(MapLinkObject obj) {
        int value = this.name.compareTo(obj.name);
        if (value == 0) {
            value = this.info.compareTo(obj.info);
        }
        return value;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument that is not a MapLinkObject throws ClassCastException.
        return compareNameAndInfo((MapLinkObject)obj);
    }

}
