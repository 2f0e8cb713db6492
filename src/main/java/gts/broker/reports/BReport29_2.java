/*
 * Holds a device id, a download count and a download value as public fields; clone() builds a new
 * instance from the same three primitive values.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport29_2 extends BObject {

	
	private static final long serialVersionUID = 0L;
	
	public int deviceId;
	public int countDownload;
	public double valueDownload;

	public BReport29_2(int deviceId, int countDownload, double valueDownload) {
		super();
		this.deviceId = deviceId;
		this.countDownload = countDownload;
		this.valueDownload = valueDownload;
	}

	@Override
	public BReport29_2 clone() {
		return new BReport29_2(deviceId, countDownload, valueDownload);
	}
}
