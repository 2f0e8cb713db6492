/*
 * Holds the start, end and length of a connection as three ints. The constructor takes timeConnect
 * as given rather than computing it from the other two, and clone copies all three into a new
 * instance.
 */
package gts.broker.reports;

import gts.broker.BObject;

public class BReport08 extends BObject {

	private static final long serialVersionUID = 0;

	public int startTimeConnect;
	public int endTimeConnect;
	public int timeConnect;

	public BReport08(int startTimeConnect, int endTimeConnect, int timeConnect) {
		this.startTimeConnect = startTimeConnect;
		this.endTimeConnect = endTimeConnect;
		this.timeConnect = timeConnect;
	}

	@Override
	public BReport08 clone() {
		return new BReport08(startTimeConnect, endTimeConnect, timeConnect);
	}

}
