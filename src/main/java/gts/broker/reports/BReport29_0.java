/*
 * Holds a device id, an upload count and an upload value as public fields; clone() returns a new
 * instance carrying the same three primitive values.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport29_0 extends BObject {

	
	private static final long serialVersionUID = 0L;
	
	public int deviceId;
	public int countUpload;
	public double valueUpload;
	

	public BReport29_0(int deviceId, int countUpload, double valueUpload) {
		super();
		this.deviceId = deviceId;
		this.countUpload = countUpload;
		this.valueUpload = valueUpload;
	}


	@Override
	public BReport29_0 clone() {
		return new BReport29_0(deviceId, countUpload, valueUpload);
	}
}
