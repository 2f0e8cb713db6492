/*
 * Holds one user connection record, with a user id, connect and disconnect times as ints and an IP
 * string; clone copies all four through the constructor.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReportConnectUser extends BObject {

	private static final long serialVersionUID = 0L;

	public int userId;
	public int connectTime;
	public int disconnectTime;
	public String connectIP;

	public BReportConnectUser(int userId, int connectTime, int disconnectTime, String connectIP) {
		this.userId = userId;
		this.connectTime = connectTime;
		this.disconnectTime = disconnectTime;
		this.connectIP = connectIP;
	}

	@Override
	public BReportConnectUser clone() {
		return new BReportConnectUser(userId, connectTime, disconnectTime, connectIP);
	}

}
