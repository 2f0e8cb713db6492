/*
 * Holds the descriptive and accounting data for one vehicle as public fields, and moves it across
 * a stream through the Externalizable pair writeExternal and readExternal, which must walk the
 * fields in one fixed order. The no-argument constructor gives the empty object that
 * deserialization fills in. The full constructor is what clone uses to rebuild a copy. equals
 * compares field by field in the same order the fields are declared, and clone duplicates the five
 * photo arrays so a copy can be changed without touching the source. Adding a field means changing
 * the constructor, equals, both stream methods and clone together.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * Every field is public and unguarded, so any holder can change it directly. A clone is
 * independent of its source for the photo arrays because clone copies them, and for the strings
 * because strings cannot be changed.
 */
public class BDeviceAutoInfo extends BObject implements Externalizable {
	private static final long serialVersionUID = 0;

	/**
	 * Declared static but not final, so code can reassign it at runtime. writeExternal does not
	 * write it, so it is not part of the stream layout below.
	 */
	public static short CLASS_ID = 13; 
		
	public int catalogVehicleId;
	public String autoSerialNumber;
	public String autoYear;
	public String autoGovNumber;
	public String autoBodyGovNumber;

	public String autoColorName;
	public String autoColorRGB;

	public String autoTechCond;
	public int autoRepairLastDate; // Дата последнего ремонта
		
	/**
	 * Each photo is a raw byte array followed by an int date. The stream keeps that pairing,
	 * writing the array first and then its date.
	 */
	public byte[] autoPhoto1;
	public int autoPhoto1Date;
	
	public byte[] autoPhoto2;
	public int autoPhoto2Date;
	
	public byte[] autoPhoto3;
	public int autoPhoto3Date;
	
	public byte[] autoPhoto4;
	public int autoPhoto4Date;
	
	public byte[] autoPhoto5;
	public int autoPhoto5Date;

	public boolean autoRent; // true - арендуется
		
	public double autoFuelNormMove; // Для получения нормы расхода топлива, на движение в пути.
		
	public String autoRFID;

	public int autoCounterMotoTimeStartDate; // Дата с которой считается счетчк моточасов у ТС.
	public int autoCounterDistanceStartDate; // Дата с которой считается счетчк пробега у ТС.
		
	// Наработка, после получения которой нужна нотификация.
	public int autoCounterMotoTimeNotificationAfterValue; // наработка моточасов
	public int autoCounterDistanceNotificationAfterValue; // наработка пробега

	// Параметры CAN датчика, если он используется в настройках.
			
	// Порядковый номер CAN-датчика в настройках устройства.
	public int autoCalcDistanceCANSensorNumber;	
	public double autoCalcDistanceCANFactor;

	/**
	 * The _pc value is an int, while the six values after it are doubles. The stream writes it
	 * with writeInt, so readExternal has to read it back with readInt at the same position.
	 */
	public int autoCalcValue_pc;	
	public double autoCalcValue_gr;	
	public double autoCalcValue_kg;	
	public double autoCalcValue_tn;

	public double autoCalcValue_sm_cub;
	public double autoCalcValue_dm_cub;
	public double autoCalcValue_mt_cub;
		
	/**
	 * Externalizable needs this public no-argument constructor: deserialization creates the object
	 * through it, and readExternal then overwrites every field. Here the eight strings start as
	 * empty strings. The photo arrays stay null and every number stays zero until they are set.
	 */
	public BDeviceAutoInfo() {
		this.autoSerialNumber = "";
		this.autoYear = "";
		this.autoGovNumber = "";
		this.autoBodyGovNumber = "";
		this.autoColorName = "";
		this.autoColorRGB = "";
		this.autoTechCond = "";
		this.autoRFID = "";
	}

	/**
	 * Stores each argument as given, with no checks and no copies. Arrays passed in therefore stay
	 * shared with the caller, and later writes to them show through. clone depends on these 35
	 * parameters keeping this order.
	 */
	public BDeviceAutoInfo(int catalogVehicleId, String autoSerialNumber, String autoYear, String autoGovNumber, String autoBodyGovNumber, String autoColorName,
			String autoColorRGB, String autoTechCond, int autoRepairLastDate, byte[] autoPhoto1,
			int autoPhoto1Date, byte[] autoPhoto2, int autoPhoto2Date, byte[] autoPhoto3, int autoPhoto3Date,
			byte[] autoPhoto4, int autoPhoto4Date, byte[] autoPhoto5, int autoPhoto5Date, boolean autoRent,
			double autoFuelNormMove, String autoRFID, int autoCounterMotoTimeStartDate, int autoCounterDistanceStartDate,
			int autoCounterMotoTimeNotificationAfterValue, int autoCounterDistanceNotificationAfterValue,
			int autoCalcDistanceCANSensorNumber, double autoCalcDistanceCANFactor,
			int autoCalcValue_pc, double autoCalcValue_gr, double autoCalcValue_kg, double autoCalcValue_tn,
			double autoCalcValue_sm_cub, double autoCalcValue_dm_cub, double autoCalcValue_mt_cub) {
		
		this.catalogVehicleId = catalogVehicleId;
		this.autoSerialNumber = autoSerialNumber;
		this.autoYear = autoYear;
		this.autoGovNumber = autoGovNumber;
		this.autoBodyGovNumber = autoBodyGovNumber;
		
		this.autoColorName = autoColorName;
		this.autoColorRGB = autoColorRGB;

		this.autoTechCond = autoTechCond;
		this.autoRepairLastDate = autoRepairLastDate;
		
		this.autoPhoto1 = autoPhoto1;
		this.autoPhoto1Date = autoPhoto1Date;

		this.autoPhoto2 = autoPhoto2;
		this.autoPhoto2Date = autoPhoto2Date;		

		this.autoPhoto3 = autoPhoto3;
		this.autoPhoto3Date = autoPhoto3Date;		

		this.autoPhoto4 = autoPhoto4;
		this.autoPhoto4Date = autoPhoto4Date;		

		this.autoPhoto5 = autoPhoto5;
		this.autoPhoto5Date = autoPhoto5Date;		
		
		this.autoRent = autoRent;
		this.autoFuelNormMove = autoFuelNormMove;
		this.autoRFID= autoRFID;
		
		this.autoCounterMotoTimeStartDate = autoCounterMotoTimeStartDate;
		this.autoCounterDistanceStartDate = autoCounterDistanceStartDate;
		this.autoCounterMotoTimeNotificationAfterValue = autoCounterMotoTimeNotificationAfterValue;
		this.autoCounterDistanceNotificationAfterValue = autoCounterDistanceNotificationAfterValue;

		this.autoCalcDistanceCANSensorNumber = autoCalcDistanceCANSensorNumber;
		this.autoCalcDistanceCANFactor = autoCalcDistanceCANFactor;
		this.autoCalcValue_pc = autoCalcValue_pc;
		this.autoCalcValue_gr = autoCalcValue_gr;
		this.autoCalcValue_kg = autoCalcValue_kg;
		this.autoCalcValue_tn = autoCalcValue_tn;
		this.autoCalcValue_sm_cub = autoCalcValue_sm_cub;
		this.autoCalcValue_dm_cub = autoCalcValue_dm_cub;
		this.autoCalcValue_mt_cub = autoCalcValue_mt_cub;		
	}
	
	@Override
	public boolean equals(Object o){
		// instanceof is already false for null, so the null test only makes that case explicit. An
		// instance of a subclass also passes this check.
		if(o == null || !(o instanceof BDeviceAutoInfo))
			return false;

		BDeviceAutoInfo object = (BDeviceAutoInfo) o;
		
		if (catalogVehicleId != object.catalogVehicleId)
			return false;

		// String fields and photo arrays are compared through the inherited helpers equalsStrings
		// and equalsBytes, while numbers and the boolean use plain !=. The method returns at the
		// first mismatch.
		if (!equalsStrings(autoSerialNumber, object.autoSerialNumber))
			return false;

		if (!equalsStrings(autoYear, object.autoYear))
			return false;

		if (!equalsStrings(autoGovNumber, object.autoGovNumber))
			return false;

		if (!equalsStrings(autoBodyGovNumber, object.autoBodyGovNumber))
			return false;

		if (!equalsStrings(autoColorName, object.autoColorName))
			return false;

		if (!equalsStrings(autoColorRGB, object.autoColorRGB))
			return false;

		if (!equalsStrings(autoTechCond, object.autoTechCond))
			return false;

		if (autoRepairLastDate != object.autoRepairLastDate)
			return false;

		if (!equalsBytes(autoPhoto1, object.autoPhoto1))
			return false;

		if (autoPhoto1Date != object.autoPhoto1Date)
			return false;

		if (!equalsBytes(autoPhoto2, object.autoPhoto2))
			return false;

		if (autoPhoto2Date != object.autoPhoto2Date)
			return false;

		if (!equalsBytes(autoPhoto3, object.autoPhoto3))
			return false;

		if (autoPhoto3Date != object.autoPhoto3Date)
			return false;

		if (!equalsBytes(autoPhoto4, object.autoPhoto4))
			return false;

		if (autoPhoto4Date != object.autoPhoto4Date)
			return false;

		if (!equalsBytes(autoPhoto5, object.autoPhoto5))
			return false;

		if (autoPhoto5Date != object.autoPhoto5Date)
			return false;

		if (autoRent != object.autoRent)
			return false;

		// Doubles are compared as primitive values with !=. So 0.0 and -0.0 count as equal, while
		// any other difference, however small, makes the objects unequal.
		if (autoFuelNormMove != object.autoFuelNormMove)
			return false;

		if (!equalsStrings(autoRFID, object.autoRFID))
			return false;

		if (autoCounterMotoTimeStartDate != object.autoCounterMotoTimeStartDate)
			return false;
		
		if (autoCounterDistanceStartDate != object.autoCounterDistanceStartDate)
			return false;

		if (autoCounterMotoTimeNotificationAfterValue != object.autoCounterMotoTimeNotificationAfterValue)
			return false;

		if (autoCounterDistanceNotificationAfterValue != object.autoCounterDistanceNotificationAfterValue)
			return false;
		
		if (autoCalcDistanceCANSensorNumber != object.autoCalcDistanceCANSensorNumber)
			return false;

		if (autoCalcDistanceCANFactor != object.autoCalcDistanceCANFactor)
			return false;

		if (autoCalcValue_pc != object.autoCalcValue_pc)
			return false;

		if (autoCalcValue_gr != object.autoCalcValue_gr)
			return false;

		if (autoCalcValue_kg != object.autoCalcValue_kg)
			return false;
		
		if (autoCalcValue_tn != object.autoCalcValue_tn)
			return false;
		
		if (autoCalcValue_sm_cub != object.autoCalcValue_sm_cub)
			return false;
		
		if (autoCalcValue_dm_cub != object.autoCalcValue_dm_cub)
			return false;
		
		if (autoCalcValue_mt_cub != object.autoCalcValue_mt_cub)
			return false;
		
		// Reached only when all 35 fields matched.
		return true;
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException {
		// Writes the layout that readExternal reads back step by step: an int, seven strings, an
		// int, five photo/date pairs, a boolean, a double, a string, five ints, a double, an int
		// and six doubles. The fixed-width values come to 13 ints, 8 doubles and one boolean,
		// which is 52 + 64 + 1 = 117 bytes. The strings and arrays, in whatever form BClasses
		// gives them, come on top of that.
		objectOutput.writeInt(catalogVehicleId); // Идентификатор справочника

		BClasses.writeString(autoSerialNumber, objectOutput);
		BClasses.writeString(autoYear, objectOutput);
		BClasses.writeString(autoGovNumber, objectOutput);
		BClasses.writeString(autoBodyGovNumber, objectOutput);
		BClasses.writeString(autoColorName, objectOutput);
		BClasses.writeString(autoColorRGB, objectOutput);
		BClasses.writeString(autoTechCond, objectOutput);
		
		objectOutput.writeInt(autoRepairLastDate);
		
		// The array comes before its date here. If this order changed without the same change in
		// readExternal, the reader would take array data as the date.
		BClasses.writeByteArray(autoPhoto1, objectOutput);
		objectOutput.writeInt(autoPhoto1Date);
		
		BClasses.writeByteArray(autoPhoto2, objectOutput);
		objectOutput.writeInt(autoPhoto2Date);

		BClasses.writeByteArray(autoPhoto3, objectOutput);
		objectOutput.writeInt(autoPhoto3Date);

		BClasses.writeByteArray(autoPhoto4, objectOutput);
		objectOutput.writeInt(autoPhoto4Date);

		BClasses.writeByteArray(autoPhoto5, objectOutput);
		objectOutput.writeInt(autoPhoto5Date);

		objectOutput.writeBoolean(autoRent);
		objectOutput.writeDouble(autoFuelNormMove);
		
		BClasses.writeString(autoRFID, objectOutput);
		
		// These four counter ints are followed by the CAN sensor number, making five ints in a row
		// before the first CAN double.
		objectOutput.writeInt(autoCounterMotoTimeStartDate);
		objectOutput.writeInt(autoCounterDistanceStartDate);
		objectOutput.writeInt(autoCounterMotoTimeNotificationAfterValue);
		objectOutput.writeInt(autoCounterDistanceNotificationAfterValue);
		
		objectOutput.writeInt(autoCalcDistanceCANSensorNumber);
		objectOutput.writeDouble(autoCalcDistanceCANFactor);
		
		objectOutput.writeInt(autoCalcValue_pc);
		objectOutput.writeDouble(autoCalcValue_gr);
		objectOutput.writeDouble(autoCalcValue_kg);
		objectOutput.writeDouble(autoCalcValue_tn);
		objectOutput.writeDouble(autoCalcValue_sm_cub);
		objectOutput.writeDouble(autoCalcValue_dm_cub);
		objectOutput.writeDouble(autoCalcValue_mt_cub);
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
		// Must mirror writeExternal exactly, because reading one value out of order shifts every
		// later field. For example, an int read where a double was written takes only the first
		// four of that double's eight bytes, and every read after it is misaligned.
		catalogVehicleId = objectInput.readInt(); // Идентификатор справочника
		
		autoSerialNumber = BClasses.readString(objectInput);
		autoYear = BClasses.readString(objectInput);
		autoGovNumber = BClasses.readString(objectInput);
		autoBodyGovNumber = BClasses.readString(objectInput);
		autoColorName = BClasses.readString(objectInput);
		autoColorRGB = BClasses.readString(objectInput);
		autoTechCond = BClasses.readString(objectInput);

		autoRepairLastDate = objectInput.readInt();
		
		// Each photo field is replaced by whatever readByteArray returns, so none of the object's
		// earlier arrays survive.
		autoPhoto1 = BClasses.readByteArray(objectInput);
		autoPhoto1Date = objectInput.readInt();
		
		autoPhoto2 = BClasses.readByteArray(objectInput);
		autoPhoto2Date = objectInput.readInt();

		autoPhoto3 = BClasses.readByteArray(objectInput);
		autoPhoto3Date = objectInput.readInt();

		autoPhoto4 = BClasses.readByteArray(objectInput);
		autoPhoto4Date = objectInput.readInt();

		autoPhoto5 = BClasses.readByteArray(objectInput);
		autoPhoto5Date = objectInput.readInt();

		// The single boolean sits between the last photo date and the fuel-norm double, matching
		// the write order.
		autoRent = objectInput.readBoolean();
		autoFuelNormMove = objectInput.readDouble();
		
		autoRFID = BClasses.readString(objectInput);	
		
		autoCounterMotoTimeStartDate = objectInput.readInt();
		autoCounterDistanceStartDate = objectInput.readInt();

		autoCounterMotoTimeNotificationAfterValue = objectInput.readInt();
		autoCounterDistanceNotificationAfterValue = objectInput.readInt();
		
		autoCalcDistanceCANSensorNumber = objectInput.readInt();
		autoCalcDistanceCANFactor = objectInput.readDouble();
				
		autoCalcValue_pc = objectInput.readInt();
		autoCalcValue_gr = objectInput.readDouble();
		autoCalcValue_kg = objectInput.readDouble();
		autoCalcValue_tn = objectInput.readDouble();
		autoCalcValue_sm_cub = objectInput.readDouble();
		autoCalcValue_dm_cub = objectInput.readDouble();
		autoCalcValue_mt_cub = objectInput.readDouble();
	}

	@Override
	public BDeviceAutoInfo clone() {
		// Builds a new object through the full constructor rather than super.clone. Each non-null
		// photo is copied with Arrays.copyOf at its full length, so a 2048-byte photo gives a
		// separate 2048-byte array, and a null photo stays null. Strings are passed through as
		// they are, which is enough because they cannot be changed.
		return new BDeviceAutoInfo(
				catalogVehicleId, 
				autoSerialNumber, autoYear, autoGovNumber, autoBodyGovNumber, autoColorName, autoColorRGB, autoTechCond, autoRepairLastDate,
				autoPhoto1 != null ? Arrays.copyOf(autoPhoto1, autoPhoto1.length) : null, autoPhoto1Date, 
				autoPhoto2 != null ? Arrays.copyOf(autoPhoto2, autoPhoto2.length) : null, autoPhoto2Date, 
				autoPhoto3 != null ? Arrays.copyOf(autoPhoto3, autoPhoto3.length) : null, autoPhoto3Date, 
				autoPhoto4 != null ? Arrays.copyOf(autoPhoto4, autoPhoto4.length) : null, autoPhoto4Date, 
				autoPhoto5 != null ? Arrays.copyOf(autoPhoto5, autoPhoto5.length) : null, autoPhoto5Date, 
				autoRent, autoFuelNormMove, autoRFID,
				autoCounterMotoTimeStartDate, autoCounterDistanceStartDate, autoCounterMotoTimeNotificationAfterValue, autoCounterDistanceNotificationAfterValue, 
				autoCalcDistanceCANSensorNumber, autoCalcDistanceCANFactor,
				autoCalcValue_pc, autoCalcValue_gr, autoCalcValue_kg, autoCalcValue_tn, autoCalcValue_sm_cub, autoCalcValue_dm_cub, autoCalcValue_mt_cub);
	}	
}
