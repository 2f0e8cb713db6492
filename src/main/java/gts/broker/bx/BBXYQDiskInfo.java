/*
 * Carries three disk size figures (total, used and free) as longs and copies them into a new
 * object on clone.
 */
package gts.broker.bx;

import gts.broker.BObject;

public class BBXYQDiskInfo extends BObject {
    private static final long serialVersionUID = 0;

    public long sizeTotal;
    public long sizeUsed;
    public long sizeFree;

    public BBXYQDiskInfo() {
    }

    /**
     * The values are stored as given, and nothing checks that used plus free equals total.
     */
    public BBXYQDiskInfo(long sizeTotal, long sizeUsed, long sizeFree) {
        this.sizeTotal = sizeTotal;
        this.sizeUsed = sizeUsed;
        this.sizeFree = sizeFree;
    }

    @Override
    public BBXYQDiskInfo clone() {
        return new BBXYQDiskInfo(sizeTotal, sizeUsed, sizeFree);
    }
}
