/*
 * Wraps one BLocation; clone hands location.clone() to the new object and keeps a null location as
 * null instead of failing.
 */
package gts.broker.reports;

import gts.broker.BObject;
import gts.broker.location.BLocation;

public class BReport09 extends BObject {

	private static final long serialVersionUID = 0;

	public BLocation location;

	public BReport09(BLocation location) {
		this.location = location;
	}

	@Override
	public BReport09 clone() {
		return new BReport09(location != null ? location.clone() : null);
	}

}
