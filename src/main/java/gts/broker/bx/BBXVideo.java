/*
 * Plain data holder for a video area's position, size, volume settings and a visibility flag, with
 * a copy method that rebuilds it field by field.
 */
package gts.broker.bx;

import gts.broker.BObject;

public class BBXVideo extends BObject {
    private static final long serialVersionUID = 0;

    public int x;
    public int y;
    public int width;
    public int height;
    public int volume;
    public int volumeTime;
    public int volumeTime0;
    public int volumeTime1;
    public boolean show;

    /**
     * Leaves every int at 0 and show false until the fields are set directly.
     */
    public BBXVideo() {
    }

    public BBXVideo(int x, int y, int width, int height, int volume, int volumeTime, int volumeTime0, int volumeTime1, boolean show) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.volume = volume;
        this.volumeTime = volumeTime;
        this.volumeTime0 = volumeTime0;
        this.volumeTime1 = volumeTime1;
        this.show = show;
    }

    @Override
    public BBXVideo clone() {
        // Every field is a primitive, so the copy shares no state with this object.
        return new BBXVideo(x, y, width, height, volume, volumeTime, volumeTime0, volumeTime1, show);
    }
}
