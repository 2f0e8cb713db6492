package gts.broker.agro;

import gts.broker.BObject;

/**
 * Sets the device that took over (downloaded) a crop upload.
 */
public class BAgroCropUploadDeviceIdDownload extends BObject {

    /**
     * No constructor is declared, so both ids are set after construction.
     */
    private static final long serialVersionUID = 0L;

    public int agroCropUploadId;
    public int deviceIdDownload;

}
