/*
 * Polygon2 that reports every change of its shape to its MapEditor: each override runs the base
 * change, then calls updateInfoLabel so the editor's info text follows the edit.
 */
package gts.monitor.map;

import gts.common.map.MapPoint;
import gts.common.map.MapViewport;
import gts.common.map.Polygon2;

import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;

class PolygonItem extends Polygon2 {
    final MapEditor owner;

    PolygonItem(MapEditor owner, MapViewport mapViewport) {
        super(mapViewport);
        this.owner = owner;
    }

    @Override
    public void setFromPolygon(Polygon polygon) {
        // The base call comes first so updateInfoLabel runs on the already changed shape.
        super.setFromPolygon(polygon);
        owner.updateInfoLabel();
    }

    @Override
    public void setPoints(ArrayList points) {
        super.setPoints(points);
        owner.updateInfoLabel();
    }

    @Override
    public void setPoint(Point point, int index) {
        super.setPoint(point, index);
        owner.updateInfoLabel();
    }

    @Override
    public void insertPoint(Point point, int index) {
        super.insertPoint(point, index);
        owner.updateInfoLabel();
    }

    @Override
    public void removePointAt(int index) {
        super.removePointAt(index);
        owner.updateInfoLabel();
    }

    @Override
    public void removePoint(MapPoint point) {
        super.removePoint(point);
        owner.updateInfoLabel();
    }
}
