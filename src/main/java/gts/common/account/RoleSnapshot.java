/*
 * Keeps a flat, editable view of one account role, taken from the broker's BRoot, BManager or
 * BUser objects, and rebuilds those objects from it. loadFrom resets every field through clear and
 * copies the fields common to all roles. When the role is a BUser it then fills the user-only
 * fields: popup event options, regional settings, geocode counters and web API data. toUser,
 * toManager and toRoot go the other way and encode Dates with CommonUtils.encodeDate, while copy
 * produces a detached duplicate. appSetting is a lazily created settings map that getFlag and
 * getSetting read.
 */
package gts.common.account;

import gts.broker.BJSONMap;
import gts.broker.users.BManager;
import gts.broker.users.BRole;
import gts.broker.users.BRoot;
import gts.broker.users.BUser;
import gts.broker.users.BUserSetting;
import gts.broker.users.BUserWebAPI;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoleSnapshot {

	private int id;
	private int parentId;
	/**
	 * Stays NONE after clear, or when loadFrom gets a role that is neither a BRoot, a BManager nor
	 * a BUser.
	 */
	private RoleType type = RoleType.NONE;
	private String name = "";
	private String password = "";
	private String fio;
	private String emails;
	private boolean popupEventsReceive;
	private boolean popupEventsReceiveLogin;
	private boolean popupEventsReceiveOnEmails;
	private boolean popupEventsReceiveOnPush;
	/**
	 * Both sensor lists are created once here; after that clear, loadFrom and copy only empty and
	 * refill them, unless a setter swaps in another list.
	 */
	private List popupEventsReceiveSensors = new ArrayList();
	private List popupEventsConfirmCausesSensors = new ArrayList();
	private BJSONMap appSetting;
	private Date accessTo;
	private int regionalType;
	private long regionalZoneId;
	private String regionalZoneName = "";
	private String[] msgAccessDenied = new String[0];
	private boolean accessMulti;
	private String accessIP;
	private boolean payment;
	private int geocodeLimitDay;
	private int geocodeUseDay;
	private int catalogDriverId, catalogObjectId;
	private String webApiKey;
	private boolean[] webApiSetting;
	private String webApiAccessIP;
	private Date addDate;
	private boolean smsRegistration;
	private Date serverTime;

	{
		clear();
		popupEventsReceive = true;
	}

	public RoleSnapshot() {
	}

	public RoleSnapshot(BRoot root) {
		loadFrom(root);
	}

	public RoleSnapshot(BManager manager) {
		loadFrom(manager);
	}

	public RoleSnapshot(BUser user) {
		loadFrom(user);
	}

	/**
	 * Calls clear first so that no value from an earlier load survives, and a null role leaves the
	 * cleared state with type NONE. appSetting is cloned, so edits here do not reach the role, but
	 * msgAccessDenied keeps the role's own array.
	 */
	public void loadFrom(BRole role) {
		clear();
		if (role == null) {
			return;
		}
		id = role.id;
		name = role.name;
		password = role.password;
		serverTime = CommonUtils.decodeDate(role.serverTime);
		accessTo = CommonUtils.decodeDate(role.accessTo);
		addDate = CommonUtils.decodeDate(role.addDate);
		appSetting = (role.appSetting != null) ? (role.appSetting.clone()) : (null);
		msgAccessDenied = role.msgAccessDenied;
		accessIP = role.accessIP;

		// For roots and managers only parentId and type depend on the role kind; every other field
		// below is read only from a BUser.
		if (role instanceof BRoot) {
			parentId = ((BRoot) role).rootId;
			type = RoleType.ROOT;

		} else if (role instanceof BManager) {
			parentId = ((BManager) role).rootId;
			type = RoleType.MANAGER;

		} else if (role instanceof BUser) {
			parentId = ((BUser) role).managerId;
			type = RoleType.USER;
			fio = ((BUser) role).fio;
			emails = ((BUser) role).emails;
			popupEventsReceive = ((BUser) role).popupEventsReceive;
			popupEventsReceiveLogin = ((BUser) role).popupEventsReceiveLogin;
			popupEventsReceiveOnEmails = ((BUser) role).popupEventsReceiveOnEmails;
			popupEventsReceiveOnPush = ((BUser) role).popupEventsReceiveOnPush;
			// clear emptied this list, so addAll gives it exactly the role's sensors; a null or
			// empty array leaves it empty.
			if ((((BUser) role).popupEventsReceiveSensors != null)
					&& (((BUser) role).popupEventsReceiveSensors.length > 0)) {
				popupEventsReceiveSensors.addAll(CommonUtils.getList(((BUser) role).popupEventsReceiveSensors));
			}
			if ((((BUser) role).popupEventsConfirmCausesSensors != null)
					&& (((BUser) role).popupEventsConfirmCausesSensors.length > 0)) {
				popupEventsConfirmCausesSensors
						.addAll(CommonUtils.getList(((BUser) role).popupEventsConfirmCausesSensors));
			}
			smsRegistration = ((BUser) role).smsRegistration;
			// Without userSetting or userWebAPI, the defaults from clear remain, for example
			// accessMulti true and webApiKey empty.
			if (((BUser) role).userSetting != null) {
				regionalType = ((BUser) role).userSetting.regionalType;
				regionalZoneId = ((BUser) role).userSetting.regionalZoneId;
				regionalZoneName = ((BUser) role).userSetting.regionalZoneName;
				accessMulti = ((BUser) role).userSetting.accessMulti;
				payment = ((BUser) role).userSetting.payment;
				geocodeLimitDay = ((BUser) role).userSetting.geocodeLimitDay;
				geocodeUseDay = ((BUser) role).userSetting.geocodeUseDay;
				catalogDriverId = ((BUser) role).userSetting.catalogDriverId;
				catalogObjectId = ((BUser) role).userSetting.catalogObjectId;
			}
			if (((BUser) role).userWebAPI != null) {
				webApiKey = ((BUser) role).userWebAPI.key;
				webApiSetting = ((BUser) role).userWebAPI.setting;
				webApiAccessIP = ((BUser) role).userWebAPI.accessIP;
			}
		}
	}

	/**
	 * Resets every field to its empty default, with accessMulti the only flag reset to true.
	 * appSetting is emptied in place rather than dropped, so a map already returned by
	 * getAppSetting stays attached until loadFrom or copy assigns another.
	 */
	public void clear() {
		id = 0;
		parentId = 0;
		type = RoleType.NONE;
		name = "";
		password = "";
		serverTime = null;
		accessTo = null;
		addDate = null;
		if (appSetting != null) {
			appSetting.clear();
		}
		msgAccessDenied = new String[0];
		accessIP = "";
		fio = "";
		emails = "";
		popupEventsReceive = false;
		popupEventsReceiveLogin = false;
		popupEventsReceiveOnEmails = false;
		popupEventsReceiveOnPush = false;
		smsRegistration = false;
		regionalType = 0;
		regionalZoneId = 0;
		regionalZoneName = "";
		popupEventsReceiveSensors.clear();
		popupEventsConfirmCausesSensors.clear();
		accessMulti = true;
		payment = false;
		geocodeLimitDay = 0;
		geocodeUseDay = 0;
		catalogDriverId = 0;
		catalogObjectId = 0;
		webApiKey = "";
		webApiSetting = null;
		webApiAccessIP = "";
	}

	public Date getAccessTo() {
		return accessTo;
	}

	public void setAccessTo(Date accessTo) {
		this.accessTo = accessTo;
	}

	/**
	 * Creates an empty map on first use so that callers can put values into it. getFlag and
	 * getSetting do not create it; they fall back to their default instead.
	 */
	public BJSONMap getAppSetting() {
		if (appSetting == null) {
			appSetting = new BJSONMap();
		}
		return appSetting;
	}

	public boolean getFlag(String name) {
		return getFlag(name, false);
	}

	/**
	 * Only a Boolean entry counts: a missing key, or a value of another type such as the string
	 * "true", gives defaultValue.
	 */
	public boolean getFlag(String name, boolean defaultValue) {
		Object value = (appSetting != null) ? (appSetting.get(name)) : (null);
		return (((value != null) && (value instanceof Boolean))) ? (((Boolean) value).booleanValue()) : (defaultValue);
	}

	/**
	 * Returns any non-null value as it is stored, with no type check.
	 */
	public Object getSetting(String name, Object defaultValue) {
		Object value = (appSetting != null) ? (appSetting.get(name)) : (null);
		return ((value != null)) ? (value) : (defaultValue);
	}

	/**
	 * Returns the live list, so a caller's changes alter this snapshot and what toUser later
	 * builds.
	 */
	public List getPopupEventsReceiveSensors() {
		return popupEventsReceiveSensors;
	}

	public void setPopupEventsReceiveSensors(List popupEventsReceiveSensors) {
		this.popupEventsReceiveSensors = popupEventsReceiveSensors;
	}

	public List getPopupEventsConfirmCausesSensors() {
		return popupEventsConfirmCausesSensors;
	}

	public void setPopupEventsConfirmCausesSensors(ArrayList popupEventsConfirmCausesSensors) {
		this.popupEventsConfirmCausesSensors = popupEventsConfirmCausesSensors;
	}

	public String getFio() {
		return fio;
	}

	public void setFio(String fio) {
		this.fio = fio;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	public boolean isPopupEventsReceive() {
		return popupEventsReceive;
	}

	public void setPopupEventsReceive(boolean popupEventsReceive) {
		this.popupEventsReceive = popupEventsReceive;
	}

	public boolean isPopupEventsReceiveLogin() {
		return popupEventsReceiveLogin;
	}

	public void setPopupEventsReceiveLogin(boolean popupEventsReceiveLogin) {
		this.popupEventsReceiveLogin = popupEventsReceiveLogin;
	}

	public boolean isPopupEventsReceiveOnEmails() {
		return popupEventsReceiveOnEmails;
	}

	public void setPopupEventsReceiveOnEmails(boolean popupEventsReceiveOnEmails) {
		this.popupEventsReceiveOnEmails = popupEventsReceiveOnEmails;
	}

	public boolean isPopupEventsReceiveOnPush() {
		return popupEventsReceiveOnPush;
	}

	public void setPopupEventsReceiveOnPush(boolean popupEventsReceiveOnPush) {
		this.popupEventsReceiveOnPush = popupEventsReceiveOnPush;
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String[] getMsgAccessDenied() {
		return msgAccessDenied;
	}

	public void setMsgAccessDenied(String[] msgAccessDenied) {
		this.msgAccessDenied = msgAccessDenied;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getRegionalType() {
		return regionalType;
	}

	public void setRegionalType(int regionalType) {
		this.regionalType = regionalType;
	}

	public long getRegionalZoneId() {
		return regionalZoneId;
	}

	public void setRegionalZoneId(long regionalZoneId) {
		this.regionalZoneId = regionalZoneId;
	}

	public String getRegionalZoneName() {
		return regionalZoneName;
	}

	public void setRegionalZoneName(String regionalZoneName) {
		this.regionalZoneName = regionalZoneName;
	}

	public RoleType getType() {
		return type;
	}

	public void setType(RoleType type) {
		this.type = type;
	}

	/**
	 * Returns null rather than an empty array when the list is empty; toUser passes this result
	 * straight to BUser.
	 */
	public String[] getPopupEventsReceiveSensorsArray() {
		return ((!popupEventsReceiveSensors.isEmpty()))
				? ((String[]) popupEventsReceiveSensors.toArray(new String[0]))
				: (null);
	}

	public String[] getPopupEventsConfirmCausesSensorsArray() {
		return ((!popupEventsConfirmCausesSensors.isEmpty()))
				? ((String[]) popupEventsConfirmCausesSensors.toArray(new String[0]))
				: (null);
	}

	public boolean isAccessMulti() {
		return accessMulti;
	}

	public void setAccessMulti(boolean accessMulti) {
		this.accessMulti = accessMulti;
	}

	public String getAccessIP() {
		return accessIP;
	}

	public void setAccessIP(String accessIP) {
		this.accessIP = accessIP;
	}

	public boolean isPayment() {
		return payment;
	}

	public void setPayment(boolean payment) {
		this.payment = payment;
	}

	public int getGeocodeLimitDay() {
		return geocodeLimitDay;
	}

	public void setGeocodeLimitDay(int geocodeLimitDay) {
		this.geocodeLimitDay = geocodeLimitDay;
	}

	public int getGeocodeUseDay() {
		return geocodeUseDay;
	}

	/**
	 * Gives the geocode calls left for the day and is never negative. A limit of 100 with 30 used
	 * gives 70, 120 used gives 0, and a limit of 0 or below gives 0.
	 */
	public int getGeocodeRemainingDay() {
		return (geocodeLimitDay > 0) && (geocodeUseDay < geocodeLimitDay)
				? (geocodeLimitDay - geocodeUseDay)
				: (0);
	}

	public int getCatalogDriverId() {
		return catalogDriverId;
	}

	public void setCatalogDriverId(int catalogDriverId) {
		this.catalogDriverId = catalogDriverId;
	}

	public int getCatalogObjectId() {
		return catalogObjectId;
	}

	public void setCatalogObjectId(int catalogObjectId) {
		this.catalogObjectId = catalogObjectId;
	}

	public String getWebApiKey() {
		return webApiKey;
	}

	public void setWebApiKey(String webApiKey) {
		this.webApiKey = webApiKey;
	}

	public boolean[] getWebApiSetting() {
		return webApiSetting;
	}

	public void setWebApiSetting(boolean[] webApiSetting) {
		this.webApiSetting = webApiSetting;
	}

	public boolean isWebApiFlag(int index) {
		return getWebApiFlag(index, false);
	}

	/**
	 * A null array or an out-of-range index returns defaultValue, so isWebApiFlag is false for any
	 * index past the array.
	 */
	public boolean getWebApiFlag(int index, boolean defaultValue) {
		return ((webApiSetting != null) && (index >= 0) && (index < webApiSetting.length))
				? (webApiSetting[index])
				: (defaultValue);
	}

	public String getWebApiAccessIP() {
		return webApiAccessIP;
	}

	public void setWebApiAccessIP(String webApiAccessIP) {
		this.webApiAccessIP = webApiAccessIP;
	}

	public Date getAddDate() {
		return addDate;
	}

	public boolean isSmsRegistration() {
		return smsRegistration;
	}

	public Date getServerTime() {
		return serverTime;
	}

	/**
	 * Builds a BUser from every field, cloning appSetting and turning the sensor lists into arrays
	 * that are null when empty. regionalType is narrowed to a byte, so 200 arrives as -56. The
	 * webApiSetting and msgAccessDenied arrays are passed as references.
	 */
	public BUser toUser() {
		return new BUser(id, parentId, name, password, CommonUtils.encodeDate(serverTime),
				CommonUtils.encodeDate(accessTo), CommonUtils.encodeDate(addDate),
				(appSetting != null) ? (appSetting.clone()) : (null), msgAccessDenied, accessIP, fio, emails,
				popupEventsReceive, popupEventsReceiveLogin, popupEventsReceiveOnEmails, popupEventsReceiveOnPush,
				getPopupEventsReceiveSensorsArray(), getPopupEventsConfirmCausesSensorsArray(), smsRegistration,
				new BUserSetting((byte) regionalType, regionalZoneId, regionalZoneName, accessMulti, payment,
						geocodeLimitDay, geocodeUseDay, catalogDriverId, catalogObjectId),
				new BUserWebAPI(webApiKey, webApiSetting, webApiAccessIP));
	}

	/**
	 * Carries only the fields shared by all roles and leaves out user-only data such as fio, the
	 * popup options and the web API fields; toRoot below does the same for BRoot.
	 */
	public BManager toManager() {
		return new BManager(id, parentId, name, password, CommonUtils.encodeDate(serverTime),
				CommonUtils.encodeDate(accessTo), CommonUtils.encodeDate(addDate),
				(appSetting != null) ? (appSetting.clone()) : (null), msgAccessDenied, accessIP);
	}

	public BRoot toRoot() {
		return new BRoot(id, parentId, name, password, CommonUtils.encodeDate(serverTime),
				CommonUtils.encodeDate(accessTo), CommonUtils.encodeDate(addDate),
				(appSetting != null) ? (appSetting.clone()) : (null), msgAccessDenied, accessIP);
	}

	/**
	 * Starts from a fresh snapshot whose initializer has already made empty lists, then copies
	 * each field. appSetting is cloned, and the msgAccessDenied and webApiSetting arrays are
	 * copied element by element, so the copy can change without touching this one. The Dates, and
	 * the strings inside those arrays, are shared.
	 */
	public RoleSnapshot copy() {
		RoleSnapshot copy = new RoleSnapshot();
		copy.id = id;
		copy.parentId = parentId;
		copy.type = type;
		copy.name = name;
		copy.password = password;
		copy.serverTime = serverTime;
		copy.accessTo = accessTo;
		copy.addDate = addDate;
		copy.appSetting = null;
		if (appSetting != null) {
			copy.appSetting = appSetting.clone();
		}
		copy.msgAccessDenied = msgAccessDenied;
		if (msgAccessDenied != null) {
			copy.msgAccessDenied = new String[msgAccessDenied.length];
			System.arraycopy(msgAccessDenied, 0, copy.msgAccessDenied, 0, msgAccessDenied.length);
		}
		copy.accessIP = accessIP;
		copy.fio = fio;
		copy.emails = emails;
		copy.popupEventsReceive = popupEventsReceive;
		copy.popupEventsReceiveLogin = popupEventsReceiveLogin;
		copy.popupEventsReceiveOnEmails = popupEventsReceiveOnEmails;
		copy.popupEventsReceiveOnPush = popupEventsReceiveOnPush;
		// The copy's lists are still empty here, so addAll gives it separate lists that hold the
		// same elements.
		copy.popupEventsReceiveSensors.addAll(popupEventsReceiveSensors);
		copy.popupEventsConfirmCausesSensors.addAll(popupEventsConfirmCausesSensors);

		copy.regionalType = regionalType;
		copy.regionalZoneId = regionalZoneId;
		copy.regionalZoneName = regionalZoneName;
		copy.accessMulti = accessMulti;
		copy.smsRegistration = smsRegistration;
		copy.payment = payment;
		copy.geocodeLimitDay = geocodeLimitDay;
		copy.geocodeUseDay = geocodeUseDay;
		copy.catalogDriverId = catalogDriverId;
		copy.catalogObjectId = catalogObjectId;
		copy.webApiKey = webApiKey;
		// When webApiSetting is null, the copy keeps the null that clear gave it.
		if (webApiSetting != null) {
			copy.webApiSetting = new boolean[webApiSetting.length];
			System.arraycopy(webApiSetting, 0, copy.webApiSetting, 0, webApiSetting.length);
		}
		copy.webApiAccessIP = webApiAccessIP;
		return copy;
	}

	public Object clone() {
		return copy();
	}
}
