/*
 * Holds a device id, download count, download value and an int date; the constructor assigns them
 * in that order, and clone() passes the same four values back through it.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport29_3 extends BObject {

	
	private static final long serialVersionUID = 0L;
	
	public int deviceId;
	public int countDownload;
	public double valueDownload;
	public int date;

	public BReport29_3(int deviceId, int countDownload, double valueDownload, int date) {
		super();
		this.deviceId = deviceId;
		this.countDownload = countDownload;
		this.valueDownload = valueDownload;
		this.date = date;
	}
	
	@Override
	public BReport29_3 clone() {
		return new BReport29_3(deviceId, countDownload, valueDownload, date);
	}
}
