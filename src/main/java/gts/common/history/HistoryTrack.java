/*
 * Holds one device's history track, a raw list of HistoryTrackPoint, together with summary
 * statistics, the requested date range, playback state and per-device display options. The
 * constructor picks line-style bases by device protocol and restores colors and flags from
 * UIManager.settings under keys ending in the device id; the public setters write changes back
 * under the same keys. Each color change rebuilds the drawn style from a fresh copy of its base.
 * To save memory the point list can be moved with trackToFile into a gzip-compressed serialized
 * file named after the device MEI, and trackFromFile brings it back through setTrack.
 */
package gts.common.history;

import gts.broker.BByteArrayOutputStream;
import gts.broker.BGZIPHelper;
import gts.broker.agro.BAgroOrder;
import gts.common.UIManager;
import gts.common.device.DeviceAdapter;
import gts.common.map.MapPoint;
import gts.common.map.style.LineStyle;
import gts.common.map.style.LineStyleLoader;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HistoryTrack implements History {

    private final static Logger logger = Logger.getLogger("History");

    /**
     * Each template is copied once from the loaded style table when the class is initialized;
     * instances never draw with these objects but take their own copy in the constructor.
     */
    public static final LineStyle lineStyleTemplate = ((LineStyle) LineStyleLoader.lineStyles.get("linehistory")).copy();
    public static final LineStyle lineStyleSelectedTemplate = ((LineStyle) LineStyleLoader.lineStyles.get("linehistoryselected")).copy();
    public static final LineStyle lineStyleWorkTemplate = ((LineStyle) LineStyleLoader.lineStyles.get("linehistorywork")).copy();
    /**
     * The M variants serve devices whose adapter reports isProtocolM; there is no M template for
     * the work line.
     */
    public static final LineStyle lineStyleMTemplate = ((LineStyle) LineStyleLoader.lineStyles.get("linehistorym")).copy();
    public static final LineStyle lineStyleMSelectedTemplate = ((LineStyle) LineStyleLoader.lineStyles.get("linehistorymselected")).copy();

    /**
     * Every instance shares these for serialization and compression, so all use happens while
     * holding the lock on byteBuffer; the synchronized methods lock only their own instance and
     * would not keep two tracks apart.
     */
    private static final ByteArrayOutputStream byteBuffer = new BByteArrayOutputStream();
    private static final BGZIPHelper gzipHelper = new BGZIPHelper();

    private DeviceAdapter deviceAdapter;
    /**
     * Raw list of HistoryTrackPoint; setTrack and trackToFile replace it instead of clearing it,
     * so anyone holding the old list keeps its points.
     */
    protected List track;
    /**
     * Zero means not yet summed; setTrack resets it.
     */
    private long sizeCache; // размер массива track byte

    private int allTime; // Общее время истории
    private int moveTime; // Время движения
    private int stopTime; // Время стоянки
    private double distance; // дистанция
    private int avgSpeed; // средняя скорость
    private int maxSpeed; // макимальная скорость

    private Date dateFrom;
    private Date dateTo;
    private boolean loading;
    private boolean visible;
    private int playerPosition;

    /**
     * Copies of the templates chosen by protocol; lineStyleWorkBase stays null for protocol M
     * devices.
     */
    private LineStyle lineStyleBase;
    private LineStyle lineStyleSelectedBase;
    private LineStyle lineStyleWorkBase;

    /**
     * Styles actually returned for drawing: a fresh copy of the matching base with the user's red,
     * green and blue applied.
     */
    private LineStyle lineStyle;
    private LineStyle lineStyleSelected;
    private LineStyle lineStyleWork;
    private boolean lineTransparent;

    private boolean showStopsFlags;
    private int timeStopMin;
    private boolean showEventsFlags;
    private boolean showExcessSpeed;
    private int excessSpeedMin;
    private boolean showAlarmStateSensors;

    private BAgroOrder agroOrder;

    /**
     * Wall-clock milliseconds of the latest setTrack call, including the one made by
     * trackFromFile.
     */
    private long timeForLastSetTrack;

    /**
     * Set only after a successful trackToFile and cleared by trackFromFile.
     */
    private boolean trackInFile;

    public HistoryTrack(DeviceAdapter da) {
        if (da == null)
            throw new NullPointerException("DeviceAdapter is null!");
        this.deviceAdapter = da;
        track = new ArrayList();

        // Defaults used when settings hold nothing for this device: transparent line, stop flags
        // shown, timeStopMin 5 and excessSpeedMin 130; the other flags start false.
        lineTransparent = true;
        showStopsFlags = true;
        timeStopMin = 5;
        excessSpeedMin = 130;

        // The bases must be assigned before the color calls below, which copy from them; those
        // calls pass save false, so restoring settings writes nothing back.
        if (deviceAdapter.isProtocolM()) {
            lineStyleBase = lineStyleMTemplate.copy();
            lineStyleSelectedBase = lineStyleMSelectedTemplate.copy();
        } else {
            lineStyleBase = lineStyleTemplate.copy();
            lineStyleSelectedBase = lineStyleSelectedTemplate.copy();
            lineStyleWorkBase = lineStyleWorkTemplate.copy();
        }

        // Цвет трека основной
        setColorLineStyle(UIManager.settings.getColor("MapHistoryTrackColor-" + da.getId()), false);
        // Прозрачность трека
        setLineTransparent( UIManager.settings.getBoolean("MapHistoryTrackColorTransparent-" + da.getId(), true), false);
        // Цвет трека при выборе
        setColorLineStyleSelected(UIManager.settings.getColor("MapHistoryTrackSelectedColor-" + da.getId()), false);
        // Цвет рабочей зоны
        setColorLineStyleWork(UIManager.settings.getColor("MapHistoryTrackWorkColor-" + da.getId()), false);

        // Each stored value overrides its default only when settings return non-null for this
        // device.
        Boolean showStops = UIManager.settings.getBoolean("MapHistoryShowStopsFlags-" + da.getId());
        if (showStops != null) {
            showStopsFlags = showStops;
        }
        Integer timeStop = UIManager.settings.getInteger("MapHistoryTimeStopMin-" + da.getId());
        if (timeStop != null) {
            timeStopMin = timeStop;
        }
        Boolean showEvents = UIManager.settings.getBoolean("MapHistoryShowEventsFlags-" + da.getId());
        if (showEvents != null) {
            showEventsFlags = showEvents;
        }

        Boolean showExc = UIManager.settings.getBoolean("MapHistoryShowExcessSpeed-" + da.getId());
        if (showExc != null) {
            showExcessSpeed = showExc;
        }
        Integer excessSpeed = UIManager.settings.getInteger("MapHistoryExcessSpeedMin-" + da.getId());
        if (excessSpeed != null) {
            excessSpeedMin = excessSpeed;
        }

        Boolean showASS = UIManager.settings.getBoolean("MapHistoryShowAlarmStateSensors-" + da.getId());
        if (showASS != null) {
            showAlarmStateSensors = showASS;
        }
    }

    @Override
    public DeviceAdapter getDeviceAdapter() {
        return deviceAdapter;
    }

    /**
     * Summary statistics are only stored here; nothing in this class computes them from the track.
     */
    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getMoveTime() {
        return moveTime;
    }

    public void setMoveTime(int moveTime) {
        this.moveTime = moveTime;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setLineTransparent(boolean lineTransparent) {
        setLineTransparent(lineTransparent, true);
    }

    /**
     * The constructor passes save false when restoring the stored value.
     */
    public void setLineTransparent(boolean lineTransparent, boolean save) {
        this.lineTransparent = lineTransparent;
        if (save) {
            UIManager.settings.put("MapHistoryTrackColorTransparent-" + deviceAdapter.getId(), lineTransparent);
        }
    }

    public void setColorLineStyle(Color color) {
        setColorLineStyle(color, true);
    }

    /**
     * Starts from a new copy of the base each time, so earlier colors do not carry over. Only red,
     * green and blue come from color and the base alpha is kept, e.g. base alpha 128 and color
     * (255,0,0) give (255,0,0,128); a null color leaves the base color.
     */
    private void setColorLineStyle(Color color, boolean save) {
        lineStyle = lineStyleBase.copy();
        if (color != null) {
            int a = lineStyle.getColor().getAlpha();
            Color tmp = new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
            lineStyle.setColor(tmp);
        }
        // With save true the color, even null, is put under the same key the constructor reads.
        if (save) {
            UIManager.settings.put("MapHistoryTrackColor-" + deviceAdapter.getId(), color);
        }
    }

    public void setColorLineStyleSelected(Color color) {
        setColorLineStyleSelected(color, true);
    }

    /**
     * Same rebuild as setColorLineStyle, from the selected-line base.
     */
    private void setColorLineStyleSelected(Color color, boolean save) {
        lineStyleSelected = lineStyleSelectedBase.copy();
        if (color != null) {
            int a = lineStyleSelected.getColor().getAlpha();
            Color tmp = new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
            lineStyleSelected.setColor(tmp);
        }
        if (save) {
            UIManager.settings.put("MapHistoryTrackSelectedColor-" + deviceAdapter.getId(), color);
        }
    }

    public void setColorLineStyleWork(Color color) {
        setColorLineStyleWork(color, true);
    }

    private void setColorLineStyleWork(Color color, boolean save) {
        // Protocol M devices have no work base, so the call does nothing and getLineStyleWork
        // keeps returning null.
        if (lineStyleWorkBase == null) {
            return;
        }

        lineStyleWork = lineStyleWorkBase.copy();
        if (color != null) {
            int a = lineStyleWork.getColor().getAlpha();
            Color tmp = new Color(color.getRed(), color.getGreen(), color.getBlue(), a);
            lineStyleWork.setColor(tmp);
        }
        if (save) {
            UIManager.settings.put("MapHistoryTrackWorkColor-" + deviceAdapter.getId(), color);
        }
    }

    @Override
    public boolean isShowEventsFlags() {
        return showEventsFlags;
    }

    /**
     * Each flag setter stores the new value under the key the constructor reads, so the next
     * HistoryTrack for this device starts with it.
     */
    public void setShowEventsFlags(boolean showEventsFlags) {
        this.showEventsFlags = showEventsFlags;
        UIManager.settings.put("MapHistoryShowEventsFlags-" + deviceAdapter.getId(), showEventsFlags);
    }

    @Override
    public boolean isShowStopsFlags() {
        return showStopsFlags;
    }

    public void setShowStopsFlags(boolean showStopsFlags) {
        this.showStopsFlags = showStopsFlags;
        UIManager.settings.put("MapHistoryShowStopsFlags-" + deviceAdapter.getId(), showStopsFlags);
    }

    @Override
    public int getTimeStopMin() {
        return timeStopMin;
    }

    public void setTimeStopMin(int timeStopMin) {
        this.timeStopMin = timeStopMin;
        UIManager.settings.put("MapHistoryTimeStopMin-" + deviceAdapter.getId(), timeStopMin);
    }

    @Override
    public boolean isShowExcessSpeed() {
        return showExcessSpeed;
    }

    public void setShowExcessSpeed(boolean showExcessSpeed) {
        this.showExcessSpeed = showExcessSpeed;
        UIManager.settings.put("MapHistoryShowExcessSpeed-" + deviceAdapter.getId(), showExcessSpeed);
    }

    @Override
    public int getExcessSpeedMin() {
        return excessSpeedMin;
    }

    public void setExcessSpeedMin(int excessSpeedMin) {
        this.excessSpeedMin = excessSpeedMin;
        UIManager.settings.put("MapHistoryExcessSpeedMin-" + deviceAdapter.getId(), excessSpeedMin);
    }

    @Override
    public boolean isShowAlarmStateSensors() {
        return showAlarmStateSensors;
    }

    public void setShowAlarmStateSensors(boolean showAlarmStateSensors) {
        this.showAlarmStateSensors = showAlarmStateSensors;
        UIManager.settings.put("MapHistoryShowAlarmStateSensors-" + deviceAdapter.getId(), showAlarmStateSensors);
    }

    @Override
    public boolean containsAlarmStateEvents() {
        // Walks the live list, skips null entries and returns true at the first point reporting an
        // alert event.
        for (HistoryTrackPoint tp : (List<HistoryTrackPoint>) track) {
            if (tp != null && tp.containsEventAlert()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List getTrack() {
        return track;
    }

    public long sizeOfTrack() {
        // The empty check comes before the cache, so an offloaded track reports 0 even though
        // trackToFile leaves sizeCache as it was.
        if (track == null || track.isEmpty()) {
            return 0L;
        }
        // Point sizes are summed once per setTrack; if the sum is 0 it is computed again on every
        // call.
        if (sizeCache > 0L) {
            return sizeCache;
        }
        synchronized (this) {
            for (HistoryTrackPoint tp : (List<HistoryTrackPoint>) track) {
                sizeCache += (long) tp.sizeOf();
            }
        }
        return sizeCache;
    }

    /**
     * Returns this for chaining; the new timestamp and cleared cache belong to the new list, while
     * trackInFile is left as it was.
     */
    public HistoryTrack setTrack(List track) {
        this.track = track;
        timeForLastSetTrack = System.currentTimeMillis();
        sizeCache = 0L;
        return this;
    }

    public synchronized void trackToFile() {
        // An empty track or a device without an MEI writes nothing and leaves trackInFile
        // unchanged.
        if (track.isEmpty() || deviceAdapter.getMEI() == null || deviceAdapter.getMEI().isEmpty()) {
            return;
        }
        // Relative path, so the file goes to the process working directory, one per MEI;
        // FileOutputStream overwrites an earlier file for the same MEI.
        File file = new File(deviceAdapter.getMEI() + ".his");
        try (FileOutputStream fis = new FileOutputStream(file)) {
            synchronized (byteBuffer) {
                // The buffer is used twice, first for the serialized list and then, after its
                // bytes are taken and it is reset, for the gzip output, so the reset between the
                // two must stay.
                byteBuffer.reset();
                try (ObjectOutputStream oos = new ObjectOutputStream(byteBuffer)) {
                    // Every element must be serializable; otherwise writeObject throws, the
                    // exception is logged and the track stays in memory.
                    oos.writeObject(track);
                    byte[] ba = byteBuffer.toByteArray();
                    byteBuffer.reset();
                    gzipHelper.compressBytes(byteBuffer, ba);
                    fis.write(byteBuffer.toByteArray());
                }
            }
            // Reached only after the write succeeded; the points are dropped from this object and
            // kept only in the file until trackFromFile.
            track = new ArrayList();
            trackInFile = true;
        } catch (Exception e) {
            logger.log(Level.WARNING, String.format("Error writing file \"%s\": ", file.getName()), e);
        }
    }

    /**
     * Loads the list written by trackToFile; the file is not deleted afterwards.
     */
    public synchronized void trackFromFile() {
        if (deviceAdapter.getMEI() == null || deviceAdapter.getMEI().isEmpty()) {
            return;
        }
        try {
            File file = new File(deviceAdapter.getMEI() + ".his");
            // A missing file leaves the current track as it is, yet the finally block still clears
            // trackInFile.
            if (!file.exists() || file.isDirectory()) {
                return;
            }
            byte[] ba = null;
            try (FileInputStream out = new FileInputStream(file)) {
                synchronized (byteBuffer) {
                    byteBuffer.reset();
                    // Copies the compressed file into the shared buffer in 1024-byte chunks under
                    // its lock, then decompresses the whole content.
                    ba = new byte[1024];
                    int count;
                    while ((count = out.read(ba)) != -1) {
                        byteBuffer.write(ba, 0, count);
                    }
                    ba = gzipHelper.decompressBytes(byteBuffer.toByteArray());
                }
            } catch (Exception e) {
                logger.log(Level.WARNING, String.format("Error writing file \"%s\": ", file.getName()), e);
            }
            // Deserializes a List and installs it through setTrack, which resets the size cache
            // and timestamp; any failure is logged and keeps the current track.
            if (ba != null && ba.length != 0) {
                try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(ba))) {
                    List tmp = (List) ois.readObject();
                    setTrack(tmp);
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Error readObject: ", e);
                }
            }
        } finally {
            // Runs on every exit after the MEI check, including failed reads.
            trackInFile = false;
        }
    }

    public boolean isTrackInFile() {
        return trackInFile;
    }

    public long getTimeForLastSetTrack() {
        return timeForLastSetTrack;
    }

    @Override
    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    @Override
    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public Rectangle2D.Double getMapRectHistory() {
        // Null for an empty track; otherwise a zero-size rectangle at the first point, x longitude
        // and y latitude, grows with each point: (lon 10, lat 50) then (12, 49) give x 10, y 49,
        // width 2, height 1.
        if (track.isEmpty()) {
            return null;
        }
        Rectangle2D.Double mrh = null;
        for (Object t : track.toArray()) {
            MapPoint mp = ((HistoryTrackPoint) t).getCoord();
            if (mrh == null) {
                mrh = new Rectangle2D.Double(mp.lon, mp.lat, 0, 0);
            } else {
                mrh.add(new Point2D.Double(mp.lon, mp.lat));
            }
        }
        return mrh;
    }

    @Override
    public void setShowAllPoints() {
        // These loops change each point in place over the array from toArray, and do nothing while
        // the track is offloaded.
        for (Object tp : track.toArray()) {
            ((HistoryTrackPoint) tp).setShowPoint(true);
        }
    }

    @Override
    public void resetTypeRenderPoints() {
        // Writes 0 as every point's render type; the add and remove methods below hand t to each
        // point's addTypeRender and removeTypeRender.
        for (Object tp : track.toArray()) {
            ((HistoryTrackPoint) tp).setTypeRender((byte) 0);
        }
    }

    @Override
    public void addTypeRenderToPoints(byte t) {
        for (Object tp : track.toArray()) {
            ((HistoryTrackPoint) tp).addTypeRender(t);
        }
    }

    @Override
    public void removeTypeRenderFromPoints(byte t) {
        for (Object tp : track.toArray()) {
            ((HistoryTrackPoint) tp).removeTypeRender(t);
        }
    }

    /**
     * loading, visible and playerPosition are stored for callers only; nothing in this class reads
     * them.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int ppos) {
        this.playerPosition = ppos;
    }

    @Override
    public boolean isLineTransparent() {
        return lineTransparent;
    }

    @Override
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    @Override
    public LineStyle getLineStyleSelected() {
        return lineStyleSelected;
    }

    @Override
    public LineStyle getLineStyleWork() {
        return lineStyleWork;
    }

    @Override
    public BAgroOrder getAgroOrder() {
        return agroOrder;
    }

    @Override
    public void setAgroOrder(BAgroOrder agroOrder) {
        this.agroOrder = agroOrder;
    }

}
