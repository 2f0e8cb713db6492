package gts.broker.agro;

import gts.broker.BJSONMap;
import gts.broker.BObject;

/**
 * Closes a work: the specified area (m²), the closing area outlines, the work intervals and the
 * report per interval.
 */
public class BAgroOrderWorkClose extends BObject {

    private static final long serialVersionUID = 0L;

    public int agroOrderWorkId;
    public double areaSpecified;
    public int[][] lng;
    public int[][] lat;
    /**
     * workStartTime and workEndTime pair by index, one entry per work interval.
     */
    public int[] workStartTime;
    public int[] workEndTime;
    public BJSONMap workReport02;

}
