/*
 * Describes one device's history track as drawn on a map: the device, the point list and date
 * range, the bounding rectangle of the points, and the line styles for normal, selected and work
 * segments. It also gives the display options for stops, events, excess speed and alarm sensors,
 * and lets callers change render types on every point.
 */
package gts.common.history;

import gts.broker.agro.BAgroOrder;
import gts.common.device.DeviceAdapter;
import gts.common.map.style.LineStyle;

import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.List;

public interface History {

    DeviceAdapter getDeviceAdapter();

    Rectangle2D.Double getMapRectHistory();

    void setShowAllPoints();

    void resetTypeRenderPoints();

    void addTypeRenderToPoints(byte t);

    void removeTypeRenderFromPoints(byte t);

    boolean isLineTransparent();

    LineStyle getLineStyle();

    LineStyle getLineStyleSelected();

    boolean isShowEventsFlags();

    boolean isShowStopsFlags();

    int getTimeStopMin();

    boolean isShowExcessSpeed();

    int getExcessSpeedMin();

    boolean isShowAlarmStateSensors();

    boolean containsAlarmStateEvents();

    List getTrack();

    Date getDateFrom();

    Date getDateTo();

    LineStyle getLineStyleWork();

    BAgroOrder getAgroOrder();

    void setAgroOrder(BAgroOrder order);

}
