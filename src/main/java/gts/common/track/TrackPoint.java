/*
 * Wraps a BLocation record as a track point and exposes its fields through getters that return
 * zero, empty or null when no location is attached. Derived values are built lazily on first
 * request and kept in fields, most of them under a double-checked lock on the instance. These are
 * the decoded dates and their formatted text, the scaled map coordinate and its padded text, the
 * parsed sensor list and the place. Equality and hash use the device, the position and both raw
 * times. Externalization writes a flag byte followed by only the parts that are present, and
 * readExternal must consume them in the same order.
 */
package gts.common.track;

import gts.broker.BClasses;
import gts.broker.location.BLocation;
import gts.common.CommonUtils;
import gts.common.UIManager;
import gts.common.map.MapPoint;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Date;

public class TrackPoint implements Externalizable
{
	public static final int ZERO = 0; // int zero value
	public static final String EMPTY = ""; // Empty string
	protected BLocation location;
	protected Date dateTimeTrack;
	private String dateTimeTrackFormatted;
	protected Date dateTimeServer;
	private String dateTimeServerFormatted;
	protected MapPoint coord;
	private String coordString;
	protected String sensorValues[];
	protected String place;
	/**
	 * Per-language mode name arrays, filled on the first call to getSystemModeNames and shared by
	 * all instances.
	 */
	private static String[][] systemModeNamesCache; // cache

	public TrackPoint()
	{
	}

	public TrackPoint(int deviceId)
	{
		initialize(new BLocation());
		location.deviceId = deviceId;
	}

	public TrackPoint(BLocation tp)
	{
		initialize(tp);
	}

	public TrackPoint(TrackPoint tp)
	{
		initialize(tp);
	}

	@Override
	public int hashCode()
	{
		// Built from the same fields that equals compares (device, position and times), so equal
		// points share a hash.
		return location != null
			? Arrays.hashCode(new Object[]{location.deviceId, location.longitude, location.latitude,
				location.serverTime, location.trackerTime})
			: super.hashCode();
	}

	/**
	 * Clears every cached derived value, then adopts the location from a BLocation or TrackPoint
	 * argument; with null or any other type the location field is left as it was. From a
	 * TrackPoint the BLocation reference itself is shared between both points.
	 */
	public void initialize(Object painter)
	{
		coord = null;
		coordString = null;
		place = null;
		dateTimeTrack = null;
		dateTimeServer = null;
		dateTimeTrackFormatted = null;
		dateTimeServerFormatted = null;
		sensorValues = null;

		if (painter == null) return;
		if (painter instanceof BLocation) location = (BLocation) painter;
		if (painter instanceof TrackPoint)
		{
			location = ((TrackPoint) painter).location;
			// The source's parsed sensor array is taken here because parsing clears the raw sensor
			// text in the shared location, so this point could not rebuild the array from it
			// later.
			sensorValues = ((TrackPoint) painter).getSensorsValues();
		}
	}

	public BLocation getBLocation()
	{
		return location;
	}

	public int getId()
	{
		return location != null ? location.id : ZERO;
	}

	public int getDeviceId()
	{
		return location != null ? location.deviceId : ZERO;
	}

	// tracker time
	public Date getDateTimeTrack()
	{
		// A tracker time of zero or less counts as absent and leaves the date null.
		if (dateTimeTrack == null && location != null && location.trackerTime > 0)
			dateTimeTrack = CommonUtils.decodeDate(location.trackerTime);

		return dateTimeTrack;
	}

	public String getDateTimeTrackFormatted()
	{
		// Checked again inside the lock so concurrent callers format the value only once; a
		// missing date is stored as the empty string, so it is not retried on later calls.
		if (dateTimeTrackFormatted == null)
			synchronized (this)
			{
				if (dateTimeTrackFormatted == null)
					dateTimeTrackFormatted = getDateTimeTrack() != null
						? UIManager.dateTimeFormat.format(getDateTimeTrack())
						: EMPTY;
			}

		return dateTimeTrackFormatted;
	}

	// server time
	public Date getDateTimeServer()
	{
		if (dateTimeServer == null && location != null && location.serverTime > 0)
			dateTimeServer = CommonUtils.decodeDate(location.serverTime);

		return dateTimeServer;
	}

	public String getDateTimeServerFormatted()
	{
		if (dateTimeServerFormatted == null)
			synchronized (this)
			{
				if (dateTimeServerFormatted == null)
					dateTimeServerFormatted = getDateTimeServer() != null
						? UIManager.dateTimeFormat.format(getDateTimeServer())
						: EMPTY;
			}

		return dateTimeServerFormatted;
	}

	// coord
	public MapPoint getCoord()
	{
		// The location keeps coordinates scaled by a million; dividing and rounding to six places
		// gives degrees, so 37617700 becomes 37.6177.
		if (coord == null && location != null)
			synchronized (this)
			{
				if (coord == null)
					coord = new MapPoint(CommonUtils.roundTo(location.longitude / 1e6, 6),
						CommonUtils.roundTo(location.latitude / 1e6, 6));
			}

		return coord;
	}

	public String getCoordString()
	{
		if (getCoord() == null) return EMPTY;

		// Built once from the rounded coordinate and the report format in force at that moment;
		// later format changes do not affect the cached text.
		if (coordString == null)
			synchronized (this)
			{
				if (coordString == null)
					coordString = getCoordString(getCoord().lon, getCoord().lat);
			}

		return coordString;
	}

	public static String getCoordString(double longitude, double latitude)
	{
		StringBuilder coordString = new StringBuilder();
		int numDigits = 9;
		// Each coordinate is right-padded with zeros to 9 characters and the pair to 20 (9 + 9
		// plus comma and space): longitude 37.5 and latitude 55.75 give 37.500000, 55.750000 in
		// format 0. Format 1 puts latitude first, and any other format value returns an empty
		// string.
		switch (UIManager.getPropReportFormatCoord())
		{
			case 0:
				coordString.append(longitude); // set first coord
				if (coordString.length() < numDigits)
				{
					// A new char array of n elements holds n NUL characters, which replace turns
					// into n zeros; text already 9 characters or longer gets no padding.
					coordString.append(new String(new char[numDigits - coordString.length()]).replace("\0", "0"));
				}
				coordString.append(",").append(" ").append(latitude); // set second coord
				if (coordString.length() < (numDigits + numDigits + 2))
				{
					coordString.append(new String(new char[(numDigits + numDigits + 2) - coordString.length()])
						.replace("\0", "0"));
				}
				break;
			case 1:
				coordString.append(latitude); // set first coord
				if (coordString.length() < numDigits)
				{
					coordString.append(new String(new char[numDigits - coordString.length()]).replace("\0", "0"));
				}
				coordString.append(",").append(" ").append(longitude); // set second coord
				if (coordString.length() < (numDigits + numDigits + 2))
				{
					coordString.append(new String(new char[(numDigits + numDigits + 2) - coordString.length()])
						.replace("\0", "0"));
				}
				break;
		}

		return coordString.toString();
	}

	public int getSatellites()
	{
		return location != null ? location.satellites : ZERO;
	}

	public int getAltitude()
	{
		return location != null ? location.altitude : ZERO;
	}

	public int getAzimuth()
	{
		return location != null ? location.azimuth : ZERO;
	}

	public int getSpeed()
	{
		return location != null ? location.speed : ZERO;
	}

	public double getDistance()
	{
		return location != null ? location.s : 0.0;
	}

	public void setDistance(double distance)
	{
		if (location != null) location.s = distance;
	}

	protected void clearSensorsValues()
	{
		// Drops the raw sensor text from the location once it has been parsed into sensorValues.
		location.sensorsValues = null; // clear sensors string values from storage
	}

	// sensors values
	public String[] getSensorsValues()
	{
		if (sensorValues == null && location != null)
			synchronized (this)
			{
				if (sensorValues == null)
				{
					// The raw text loses its first and last characters and the rest is split on
					// commas, so {12,1,abc} yields 12, 1 and abc; a missing raw string leaves the
					// array null.
					sensorValues = location.sensorsValues != null
						? location.sensorsValues.substring(1, location.sensorsValues.length() - 1).split(",")
						: null;
					clearSensorsValues();
				}
			}

		return sensorValues;
	}

	public String getSensorValue(int sensorIndex) // from 1 ... n
	{
		String s = EMPTY;
		// Indexes are one-based; an out-of-range index or a null element gives the empty string.
		if (getSensorsValues() != null && sensorIndex > 0 && sensorIndex <= getSensorsValues().length)
			s = getSensorsValues()[sensorIndex - 1];
		return s != null ? s : EMPTY;
	}

	public boolean getBooleanValue(int sensorIndex) // from 1 ... n
	{
		// Only the exact texts 1, t, T, true and TRUE count as true; a null element throws inside
		// the comparisons and is caught as false.
		if (getSensorsValues() == null || sensorIndex <= 0 || sensorIndex > getSensorsValues().length) return false;

		try
		{
			return getSensorsValues()[sensorIndex - 1].equals("1")
					|| getSensorsValues()[sensorIndex - 1].equals("t")
					|| getSensorsValues()[sensorIndex - 1].equals("T")
					|| getSensorsValues()[sensorIndex - 1].equals("true")
					|| getSensorsValues()[sensorIndex - 1].equals("TRUE");
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	public double getAnalogValue(int sensorIndex) // from 1 ... n; if sensorIndex = -3 speed
	{
		// Parsed values are rounded to two places. Double.MIN_VALUE marks an unparsable text or an
		// index with no value, while index -3 returns the speed instead of a sensor.
		if (getSensorsValues() != null && sensorIndex > 0 && sensorIndex <= getSensorsValues().length)
		{
			try
			{
				return CommonUtils.roundTo(Double.parseDouble(getSensorsValues()[sensorIndex - 1]), 2);
			}
			catch (NumberFormatException nfe)
			{
				return Double.MIN_VALUE;
			}
		}
		else if (sensorIndex == -3) return location != null ? location.speed : 0;

		return Double.MIN_VALUE;
	}

	// counters values
	private int[] getCountersValues()
	{
		return location != null ? location.countersValues : null;
	}

	public int getCounterValue(int counterIndex) // from 0 ... n
	{
		int i = ZERO;
		// Zero-based, unlike the sensor accessors; an index out of range gives zero.
		if (getCountersValues() != null && counterIndex >= 0 && counterIndex < getCountersValues().length)
			i = getCountersValues()[counterIndex];
		return i;
	}

	public String getPlace()
	{
		if (place == null && location != null)
			synchronized (this)
			{
				if (place == null) place = location.place;
			}

		return place;
	}

	public String[] getPlaceYandexArray()
	{
		return location != null ? location.placeYandex : null;
	}

	public String getPlaceYandex()
	{
		return getPlaceYandex(UIManager.LanguageId);
	}

	public String getPlaceYandex(int languageId) // from 0 ... n
	{
		// Returns the entry for the given language index, or the empty string when the array is
		// missing or the index is out of range.
		if (getPlaceYandexArray() != null && languageId >= 0 && languageId < getPlaceYandexArray().length)
			return getPlaceYandexArray()[languageId];
		return EMPTY;
	}

	public String[] getPlaceGoogleArray()
	{
		return location != null ? location.placeGoogle : null;
	}

	public String getPlaceGoogle()
	{
		return getPlaceGoogle(UIManager.LanguageId);
	}

	public String getPlaceGoogle(int languageId) // from 0 ... n
	{
		if (getPlaceGoogleArray() != null && languageId >= 0 && languageId < getPlaceGoogleArray().length)
			return getPlaceGoogleArray()[languageId];
		return EMPTY;
	}

	public int getSystemMode()
	{
		return location != null ? location.systemMode : ZERO;
	}

	public String getSystemModeName(String sensorType)
	{
		return TrackPoint.getSystemModeName(sensorType, location != null ? location.systemMode : 0);
	}

	public boolean isIgnitionOn(String sensorType, int sensorIndex)
	{
		// A type ending in .1, f or s reads the indexed sensor as a boolean; any other type, or
		// null, gives false.
		if (sensorType != null && sensorType.matches("(.*\\.1$)|(.*f$)|(.*s$)"))
			return getBooleanValue(sensorIndex);
		else
			return false;
	}

	public int getSystemState()
	{
		return location != null ? location.systemState : ZERO;
	}

	public int getSystemControl()
	{
		return location != null ? location.systemControl : ZERO;
	}

	public int getSystemVoltage()
	{
		return location != null ? location.systemVoltage : ZERO;
	}

	@Override
	public boolean equals(Object painter)
	{
		// A BLocation is accepted as well as a TrackPoint. Two points are equal only when both
		// have a location and device, longitude, latitude, server time and tracker time all match.
		if ((painter == null) || (!(painter instanceof TrackPoint) && !(painter instanceof BLocation))) return false;

		// set locations
		BLocation loc1 = this.location; // first location
		BLocation loc2 = (painter instanceof TrackPoint) ? ((TrackPoint) painter).location : (BLocation) painter; // second location

		if (loc1 != null && loc2 != null)
		{
			if (loc1.deviceId != loc2.deviceId) return false;

			if (loc1.longitude != loc2.longitude) return false;

			if (loc1.latitude != loc2.latitude) return false;

			if (loc1.serverTime != loc2.serverTime) return false;

			if (loc1.trackerTime != loc2.trackerTime) return false;
		}
		else
		{
			return false;
		}

		return true;
	}

	@Override
	public void writeExternal(ObjectOutput out)
	{
		try
		{
			// Bit 1 marks a location, 2 a coordinate, 4 a tracker date and 8 a server date, so a
			// point with only a location and a tracker date writes 5. Calling the date getters
			// decodes the dates from the location first, so they are written even if never
			// requested before.
			out.writeByte((location != null ? 1 : 0) // 8 bits
				| (coord != null ? 2 : 0)
				| (getDateTimeTrack() != null ? 4 : 0)
				| (getDateTimeServer() != null ? 8 : 0));

			if (location != null) location.writeExternal(out);

			if (coord != null)
			{
				// The coordinate goes out scaled by a million and truncated to int, and it is
				// rounded again to six places on read.
				out.writeInt((int) (coord.lon * 1e6));
				out.writeInt((int) (coord.lat * 1e6));
				BClasses.writeString(coordString, out);
			}

			if (getDateTimeTrack() != null) out.writeInt(CommonUtils.encodeDate(getDateTimeTrack()));
			if (getDateTimeServer() != null) out.writeInt(CommonUtils.encodeDate(getDateTimeServer()));

			// These four values are written whether or not they are null, so readExternal reads
			// them unconditionally in the same order.
			BClasses.writeString(dateTimeTrackFormatted, out);
			BClasses.writeString(dateTimeServerFormatted, out);
			BClasses.writeStringArray(sensorValues, out);
			BClasses.writeString(place, out);
		}
		catch (Throwable e)
		{
			// Rethrows the checked I/O failure unchanged, since the overriding method declares no
			// exceptions.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void readExternal(ObjectInput in)
	{
		try
		{
			// Each flagged block is read in the order writeExternal wrote it; a cleared bit resets
			// the matching field to null.
			byte b = in.readByte();
			if ((b & 1) == 1)
			{
				location = new BLocation();
				location.readExternal(in); // read location
			}
			else
				location = null;

			if ((b & 2) == 2)
			{
				coord = new MapPoint(); // read coord
				coord.lon = CommonUtils.roundTo(in.readInt() / 1e6, 6);
				coord.lat = CommonUtils.roundTo(in.readInt() / 1e6, 6);
				coordString = BClasses.readString(in);
			}
			else
			{
				coord = null;
				coordString = null;
			}

			if ((b & 4) == 4)
				dateTimeTrack = CommonUtils.decodeDate(in.readInt()); // set tracker time
			else
				dateTimeTrack = null;

			if ((b & 8) == 8)
				dateTimeServer = CommonUtils.decodeDate(in.readInt()); // set server time
			else
				dateTimeServer = null;

			dateTimeTrackFormatted = BClasses.readString(in);
			dateTimeServerFormatted = BClasses.readString(in);
			sensorValues = BClasses.readStringArray(in);
			place = BClasses.readString(in);
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	// approximate memory usage of this object
	public int sizeOf()
	{
		// Counts each of the nine reference fields as 4 bytes on a 32-bit data model and 8
		// otherwise, plus an object header of 8 or 16, then adds what each present value reports.
		// The total is rounded up to a multiple of 8, so 61 becomes 64.
		int sz = 0;

		// this reference
		sz += BClasses.DATA_MODEL == 32 ? 8 : 16;

		// location
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		if (location != null) sz += location.sizeOf();

		// dateTimeTrack - date
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		if (dateTimeTrack != null) sz += BClasses.sizeOf(dateTimeTrack);

		// dateTimeTrackFormatted - string
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		sz += BClasses.sizeOf(dateTimeTrackFormatted);

		// dateTimeServer - date
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		if (dateTimeServer != null) sz += BClasses.sizeOf(dateTimeServer);

		// dateTimeServerFormatted - string
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		sz += BClasses.sizeOf(dateTimeServerFormatted);

		// coord
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		if (coord != null)
		{
			sz += BClasses.DATA_MODEL == 32 ? 8 : 16; // this reference
			// The coordinate's two doubles are counted as 16 bytes beside its header.
			sz += 0x10; // data
		}

		// coordString - string
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		sz += BClasses.sizeOf(coordString);

		// sensorValues - string array
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		sz += BClasses.sizeOf(sensorValues);

		// place - string
		sz += BClasses.DATA_MODEL == 32 ? 4 : 8;
		sz += BClasses.sizeOf(place);

		// align to 8 bytes
		return ((sz + 7) / 8) * 8;
	}

	// static
	public static String getSystemModeName(String sensorType, int systemMode)
	{
		String s = EMPTY;
		// For a type ending in s only the low four bits pick the name, so mode 0x23 selects entry
		// 3. For a type ending in m the whole mode is the index and must be above zero; any other
		// type gives the empty string.
		if (sensorType != null)
			if (sensorType.matches(".*s$"))
			{
				int smode = (systemMode & 0xf); // low 4 bits
				if (smode >= 0 && smode < getSystemModeNames().length) s = getSystemModeNames()[smode];
			}
			else if (sensorType.matches(".*m$") && systemMode > 0 && systemMode < getSystemModeNames().length)
				s = getSystemModeNames()[systemMode];

		return s;
	}

	public static String[] getSystemModeNames()
	{
		// Built once from entry 486 of each of the four language string tables, each split on ::;
		// the array for the current language index is returned.
		if (systemModeNamesCache == null)
			systemModeNamesCache = new String[][]{
				UIManager.getStrings(0).get(486).split("::"),
				UIManager.getStrings(1).get(486).split("::"),
				UIManager.getStrings(2).get(486).split("::"),
				UIManager.getStrings(3).get(486).split("::")
			};

		return systemModeNamesCache[UIManager.LanguageId];
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The unchecked cast to T lets a checked throwable escape without a throws clause. The
		// call never returns normally, and callers write throw sneakyThrow(e) only so the
		// statement ends the branch.
		throw (T) thrown;
	}
}
