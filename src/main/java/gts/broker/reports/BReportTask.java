/*
 * Describes a scheduled report task: ids, a name and enable flag, target device ids, export and
 * type bytes, string settings, a settings map, emails and flags. It serializes field by field
 * through Externalizable. Three constructors take device ids as a List, an Integer[] or an int[];
 * the first two convert through BUtilities.getIntegerArray and delegate to the int[] form.
 * writeExternal and readExternal share one sequence of primitive writes and BClasses helper calls.
 * clone gives the copy its own arrays and a cloned settings map.
 */
package gts.broker.reports;

import gts.broker.BClasses;
import gts.broker.BJSONMap;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.List;

public class BReportTask extends BObject implements Externalizable {

	private static final long serialVersionUID = 0l;

	/**
	 * Per-class identifier, separate from the 132–135 used by the BReport32 classes.
	 */
	public static short CLASS_ID = 140;

	public int id;
	public int userId;
	public String name;
	public boolean enable;
	public int reportId;
	public int[] deviceIds;
	public byte exportType;
	public byte type;
	public String[] taskSetting;
	public BJSONMap setting;
	public String emails;
	public boolean sendEmptyReport;
	public String lastParametresLoading;

	/**
	 * Public no-arg constructor that externalization uses before readExternal assigns every field.
	 */
	public BReportTask() {

	}

	/**
	 * Turns the List into an int[] through BUtilities.getIntegerArray, then hands off to the int[]
	 * constructor.
	 */
	public BReportTask(int id, int userId, String name, boolean enable, int reportId, List<Integer> deviceIds,
			byte exportType, byte type, String[] taskSetting, BJSONMap setting, String emails, boolean sendEmptyReport,
			String lastParametresLoading) {
		this(id, userId, name, enable, reportId, BUtilities.getIntegerArray(deviceIds), exportType, type, taskSetting,
				setting, emails, sendEmptyReport, lastParametresLoading);
	}

	public BReportTask(int id, int userId, String name, boolean enable, int reportId, Integer[] deviceIds,
			byte exportType, byte type, String[] taskSetting, BJSONMap setting, String emails, boolean sendEmptyReport,
			String lastParametresLoading) {
		this(id, userId, name, enable, reportId, BUtilities.getIntegerArray(deviceIds), exportType, type, taskSetting,
				setting, emails, sendEmptyReport, lastParametresLoading);
	}

	/**
	 * Stores each array and the map by reference with no copy. Later changes the caller makes to
	 * deviceIds, taskSetting or setting show through this task.
	 */
	public BReportTask(int id, int userId, String name, boolean enable, int reportId, int[] deviceIds, byte exportType,
			byte type, String[] taskSetting, BJSONMap setting, String emails, boolean sendEmptyReport,
			String lastParametresLoading) {
		this.id = id;
		this.userId = userId;
		this.name = name;
		this.enable = enable;
		this.reportId = reportId;
		this.deviceIds = deviceIds;
		this.exportType = exportType;
		this.type = type;
		this.taskSetting = taskSetting;
		this.setting = setting;
		this.emails = emails;
		this.sendEmptyReport = sendEmptyReport;
		this.lastParametresLoading = lastParametresLoading;
	}

	/**
	 * Primitives go straight to the stream, while strings, arrays and the settings map go through
	 * BClasses helpers. readExternal must follow this exact sequence, because a mismatch misreads
	 * every later field.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(id);
		out.writeInt(userId);
		BClasses.writeString(name, out);
		out.writeBoolean(enable);
		out.writeInt(reportId);
		BClasses.writeIntegerArray(deviceIds, out);
		out.writeByte(exportType);
		out.writeByte(type);
		BClasses.writeStringArray(taskSetting, out);
		BClasses.writeJSONMap(setting, out);
		BClasses.writeString(emails, out);
		out.writeBoolean(sendEmptyReport);
		BClasses.writeString(lastParametresLoading, out);
	}

	/**
	 * Reads the same sequence writeExternal wrote. The arrays and map assigned here are whatever
	 * the BClasses readers return.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.id = in.readInt();
		this.userId = in.readInt();
		this.name = BClasses.readString(in);
		this.enable = in.readBoolean();
		this.reportId = in.readInt();
		this.deviceIds = BClasses.readIntegerArray(in);
		this.exportType = in.readByte();
		this.type = in.readByte();
		this.taskSetting = BClasses.readStringArray(in);
		this.setting = BClasses.readJSONMap(in);
		this.emails = BClasses.readString(in);
		this.sendEmptyReport = in.readBoolean();
		this.lastParametresLoading = BClasses.readString(in);
	}

	/**
	 * An array or map that is null stays null in the copy. Otherwise deviceIds and taskSetting get
	 * new full-length arrays from Arrays.copyOf and setting is replaced by its own clone(). The
	 * String elements and fields stay shared, which is harmless since Java Strings are immutable.
	 */
	@Override
	public BReportTask clone() {
		return new BReportTask(id, userId, name, enable, reportId,
				deviceIds != null ? Arrays.copyOf(deviceIds, deviceIds.length) : null, exportType, type,
				taskSetting != null ? Arrays.copyOf(taskSetting, taskSetting.length) : null,
				setting != null ? setting.clone() : null, emails, sendEmptyReport, lastParametresLoading);
	}

}
