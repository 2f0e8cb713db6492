/*
 * Carries one record of fifteen public fields, including a start and an end BLocation; the
 * constructor stores each argument unchanged, and clone() rebuilds the record, cloning each
 * location separately.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

public class BReport30 extends BObject {

	
	private static final long serialVersionUID = 0L;
	
	public int agroCropUploadId;
	public int deviceId;
	public int serverTime;
	public int startTime;
	public int endTime;
	public BLocation locationStart;
	public BLocation locationEnd;
	public double value;
	public double valueWeight;
	public String rfidDownload;
	public int deviceIdDownload;
	public int confirmTimeDownload;
	public int confirmUserIdDownload;
	public String confirmUserFIODownload;
	public double distance;

	/**
	 * Keeps the locationStart and locationEnd references it is given, so changes made through the
	 * caller's objects show here too; neither is checked for null.
	 */
	public BReport30(int agroCropUploadId, int deviceId, int serverTime, int startTime, int endTime,
			BLocation locationStart, BLocation locationEnd, double value, double valueWeight, String rfidDownload,
			int deviceIdDownload, int confirmTimeDownload, int confirmUserIdDownload, String confirmUserFIODownload,
			double distance) {
		super();
		this.agroCropUploadId = agroCropUploadId;
		this.deviceId = deviceId;
		this.serverTime = serverTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.locationStart = locationStart;
		this.locationEnd = locationEnd;
		this.value = value;
		this.valueWeight = valueWeight;
		this.rfidDownload = rfidDownload;
		this.deviceIdDownload = deviceIdDownload;
		this.confirmTimeDownload = confirmTimeDownload;
		this.confirmUserIdDownload = confirmUserIdDownload;
		this.confirmUserFIODownload = confirmUserFIODownload;
		this.distance = distance;
	}

	@Override
	public BReport30 clone() {
		// Each location is handled on its own: a record with a start set and a null end copies as
		// a cloned start and a null end, while strings are passed on by reference.
		return new BReport30(agroCropUploadId, deviceId, serverTime, startTime, endTime, locationStart != null ? locationStart.clone() : null, 
				locationEnd != null ? locationEnd.clone() : null, value, valueWeight, rfidDownload, deviceIdDownload, 
				confirmTimeDownload, confirmUserIdDownload, confirmUserFIODownload, distance);
	}
}
