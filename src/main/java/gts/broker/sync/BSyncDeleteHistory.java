/*
 * Holds a uid array and a time_delete array as public fields; there is no constructor, so both
 * stay null until assigned.
 */
package gts.broker.sync;

import java.io.Serializable;

public class BSyncDeleteHistory implements Serializable {

	private static final long serialVersionUID = 0L;

	public String[] uid;
	public Object[] time_delete;
}
