/*
 * Holds one device's connection statistics as eight int fields (on and off time sums, averages and
 * maxima, plus a connection count), all set through the single constructor. Unlike the other
 * reports it implements no Externalizable methods and has no CLASS_ID or no-argument constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport00 extends BObject {

	private static final long serialVersionUID = 0;
	public int deviceId;
	public int connectOnTimeSum;
	public int connectOffTimeSum;
	public int connectCount;
	public int connectOnTimeAvg;
	public int connectOnTimeMax;
	public int connectOffTimeAvg;
	public int connectOffTimeMax;
	
	public BReport00(int deviceId, int connectOnTimeSum, int connectOffTimeSum, int connectCount, int connectOnTimeAvg, int connectOnTimeMax, int connectOffTimeAvg, int connectOffTimeMax) {
		this.deviceId = deviceId;
		this.connectOnTimeSum = connectOnTimeSum;
		this.connectOffTimeSum = connectOffTimeSum;
		this.connectCount = connectCount;
		this.connectOnTimeAvg = connectOnTimeAvg;
		this.connectOnTimeMax = connectOnTimeMax;
		this.connectOffTimeAvg = connectOffTimeAvg;
		this.connectOffTimeMax = connectOffTimeMax;
	}
	
    @Override
    public BReport00 clone() {
        // Every field is a primitive int, so the copy shares no state with the original.
        return new BReport00(deviceId, connectOnTimeSum, connectOffTimeSum, connectCount, connectOnTimeAvg, connectOnTimeMax, connectOffTimeAvg, connectOffTimeMax);
    }

}
