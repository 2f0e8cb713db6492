/*
 * Holds a device id, upload count, upload value and an int date as public fields; clone() passes
 * all four primitives back through the constructor into a new instance.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport29_1 extends BObject {

	
	private static final long serialVersionUID = 0L;
	
	public int deviceId;
	public int countUpload;
	public double valueUpload;
	public int date;

	public BReport29_1(int deviceId, int countUpload, double valueUpload, int date) {
		super();
		this.deviceId = deviceId;
		this.countUpload = countUpload;
		this.valueUpload = valueUpload;
		this.date = date;
	}

	@Override
	public BReport29_1 clone() {
		return new BReport29_1(deviceId, countUpload, valueUpload, date);
	}
}
