/*
 * Holds an editable copy of a user-to-device link and converts between the broker's
 * BUserDeviceLink, whose dates are in encoded form, and plain Date fields. One constructor decodes
 * a link and toDeviceLink encodes the current fields back. copy gives a snapshot whose settings
 * array is cloned but whose Date objects are shared. The settings array holds per-index boolean
 * flags: setSetting grows it on demand, and getSetting reads it with a fallback for missing
 * indexes.
 */
package gts.common.account;

import gts.broker.users.BUserDeviceLink;
import gts.common.CommonUtils;

import java.util.Arrays;
import java.util.Date;

public class DeviceLinkSnapshot {

	private int id2;
	private int userId;
	private int deviceId;
	private Date accessTo;
	private boolean[] settings;
	private boolean payment;
	private boolean paymentSIMSupport;
	private double paymentPrice;
	private Date paymentFrom;
	private Date paymentTo;
	private Date paymentSIMSupportTo;
	/**
	 * Neither constructor sets this, so it stays 0 until setRank is called, and toDeviceLink does
	 * not pass it on.
	 */
	private int rank;

	/**
	 * Decodes each of the link's four dates with CommonUtils.decodeDate; the link's accessSetting
	 * array becomes the settings array without being copied.
	 */
	public DeviceLinkSnapshot(final BUserDeviceLink link) {
		this(link.id, link.userId, link.deviceId, CommonUtils.decodeDate(link.accessTo), link.accessSetting,
				link.payment, link.paymentSIMSupport, link.paymentPrice, CommonUtils.decodeDate(link.paymentFrom),
				CommonUtils.decodeDate(link.paymentTo), CommonUtils.decodeDate(link.paymentSIMSupportTo));
	}

	public DeviceLinkSnapshot(int id, int userId, int deviceId, final Date accessTo, final boolean[] settings,
			boolean payment, boolean paymentSIMSupport, double paymentPrice, final Date paymentFrom,
			final Date paymentTo, final Date paymentSIMSupportTo) {
		this.id2 = id;
		this.userId = userId;
		this.deviceId = deviceId;
		this.accessTo = accessTo;
		this.settings = settings;
		this.payment = payment;
		this.paymentSIMSupport = paymentSIMSupport;
		this.paymentPrice = paymentPrice;
		this.paymentFrom = paymentFrom;
		this.paymentTo = paymentTo;
		this.paymentSIMSupportTo = paymentSIMSupportTo;
	}

	public int getId() {
		return id2;
	}

	public void setId(int id) {
		id2 = id;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public Date getAccessTo() {
		return accessTo;
	}

	public void setAccessTo(Date accessTo) {
		this.accessTo = accessTo;
	}

	public boolean[] getSettings() {
		return settings;
	}

	public void setSettings(final boolean[] settings) {
		this.settings = settings;
	}

	/**
	 * Grows the array before writing and fills the new slots with true, so only the written index
	 * takes the flag. Example: with settings null, setSetting(false, 2) gives [true, true, false];
	 * with settings [false], setSetting(false, 3) gives [false, true, true, false]. A negative
	 * index throws.
	 */
	public void setSetting(boolean flag, int index) {
		if (settings == null) {
			settings = new boolean[index + 1];
			Arrays.fill(settings, true);
		} else if (settings.length <= index) {
			boolean[] tmp = new boolean[index + 1];
			Arrays.fill(tmp, true);
			System.arraycopy(settings, 0, tmp, 0, settings.length);
			settings = tmp;
		}
		settings[index] = flag;
	}

	public boolean isSetting(int index) {
		return getSetting(index, false);
	}

	/**
	 * Returns defaultValue when the array is null or the index is outside it. So isSetting reports
	 * false for a slot that was never grown, while slots that setSetting filled start as true.
	 */
	public boolean getSetting(int index, boolean defaultValue) {
		return ((settings != null) && (index >= 0) && (index < settings.length)) ? (settings[index]) : (defaultValue);
	}

	public boolean isPayment() {
		return payment;
	}

	public void setPayment(boolean payment) {
		this.payment = payment;
	}

	public boolean isPaymentSIMSupport() {
		return paymentSIMSupport;
	}

	public void setPaymentSIMSupport(boolean paymentSIMSupport) {
		this.paymentSIMSupport = paymentSIMSupport;
	}

	public double getPaymentPrice() {
		return paymentPrice;
	}

	public void setPaymentPrice(double paymentPrice) {
		this.paymentPrice = paymentPrice;
	}

	public Date getPaymentFrom() {
		return paymentFrom;
	}

	public void setPaymentFrom(Date paymentFrom) {
		this.paymentFrom = paymentFrom;
	}

	public Date getPaymentTo() {
		return paymentTo;
	}

	public void setPaymentTo(Date paymentTo) {
		this.paymentTo = paymentTo;
	}

	public Date getPaymentSIMSupportTo() {
		return paymentSIMSupportTo;
	}

	public void setPaymentSIMSupportTo(Date paymentSIMSupportTo) {
		this.paymentSIMSupportTo = paymentSIMSupportTo;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Encodes each Date with CommonUtils.encodeDate; the settings array reference is passed as it
	 * is.
	 */
	public BUserDeviceLink toDeviceLink() {
		return new BUserDeviceLink(this.id2, this.userId, this.deviceId, CommonUtils.encodeDate(this.accessTo),
				this.settings, this.payment, this.paymentSIMSupport, this.paymentPrice,
				CommonUtils.encodeDate(this.paymentFrom), CommonUtils.encodeDate(this.paymentTo),
				CommonUtils.encodeDate(this.paymentSIMSupportTo));
	}

	/**
	 * Clones only the settings array, so setSetting on the copy leaves this snapshot untouched;
	 * the Date objects are shared with the copy.
	 */
	public DeviceLinkSnapshot copy() {
		return new DeviceLinkSnapshot(this.id2, this.userId, this.deviceId, this.accessTo,
				(this.settings != null) ? this.settings.clone() : null, this.payment, this.paymentSIMSupport, this.paymentPrice, this.paymentFrom,
				this.paymentTo, this.paymentSIMSupportTo);
	}

	public Object clone() {
		return copy();
	}
}
