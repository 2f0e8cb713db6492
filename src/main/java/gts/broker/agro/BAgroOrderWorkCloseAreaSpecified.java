package gts.broker.agro;

import gts.broker.BObject;

/**
 * Sets the specified area (m²) of a closed work.
 */
public class BAgroOrderWorkCloseAreaSpecified extends BObject {

    private static final long serialVersionUID = 0L;

    public int agroOrderWorkId;
    /**
     * Area in square metres, the same as BAgroOrderWorkClose.areaSpecified.
     */
    public double areaSpecified;

}
