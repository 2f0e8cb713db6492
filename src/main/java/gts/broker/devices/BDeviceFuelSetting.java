/*
 * Holds fuel settings for one device: eight tank slots plus a shared block of extra settings, and
 * converts them to and from a compact binary stream through the Externalizable hooks.
 * writeExternal emits id and deviceId, then one byte whose bits carry the eight on flags. It then
 * writes each slot's name, type, Tarirovka pairs, filter strings and three doubles in slot order,
 * and finally the extra settings. readExternal consumes exactly the same sequence, so the order
 * and width of every write must match the read that pairs with it. clone builds a separate object
 * through the full constructor after copying the array fields.
 */
package gts.broker.devices;

import gts.broker.BClasses;
import gts.broker.BObject;
import gts.broker.BUtilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * All fields are public and mutable, so callers read and set them directly. The stream contents
 * come only from writeExternal and readExternal, not from default field-by-field serialization.
 */
public class BDeviceFuelSetting extends BObject implements Externalizable {
    /**
     * The class check compares only this value, not the layout. If it stays at 0 while the write
     * and read order changes, old streams pass the check but their bytes are decoded into the
     * wrong fields.
     */
    private static final long serialVersionUID = 0;
    /**
     * This field is static and not final, so it is shared by all instances and any assignment
     * changes it for every one of them.
     */
    public static short CLASS_ID = 12;

    /**
     * id and deviceId are the first two 4-byte ints on the stream, ahead of the flags byte.
     */
    public int id;
    public int deviceId;

    /*Настройки единицы*/
    public boolean tank0On;
    /**
     * Written and read through the BClasses string helpers, so its null handling is whatever those
     * helpers do.
     */
    public String tank0Name;
    /**
     * Travels as exactly one byte, so every value from -128 to 127 round-trips unchanged.
     */
    public byte tank0Type;
    /**
     * Only indexes 0 and 1 of each row reach the stream, and readExternal always rebuilds rows of
     * length 2. A row with fewer than two entries makes writeExternal throw
     * ArrayIndexOutOfBoundsException. A null table and an empty table stay distinct after a round
     * trip.
     */
    public int[][] tank0Tarirovka;
    /**
     * Serialized as one unit by the BClasses string-array helpers. clone gives the copy its own
     * array holding the same String references.
     */
    public String[] tank0FilterSetting;
    /**
     * Factor, NormMove and NormStop follow the filter strings as three 8-byte doubles, in that
     * order, for every slot.
     */
    public double tank0Factor;
    public double tank0NormMove;
    public double tank0NormStop;

    /*Настройки единицы*/
    public boolean tank1On;
    /**
     * Slot 1 mirrors slot 0 field for field; its on flag is bit value 2 in the packed flags byte.
     */
    public String tank1Name;
    public byte tank1Type;
    public int[][] tank1Tarirovka;
    public String[] tank1FilterSetting;
    public double tank1Factor;
    public double tank1NormMove;
    public double tank1NormStop;

    /*Настройки единицы*/
    public boolean tank2On;
    /**
     * Slot 2 follows the same layout; its on flag is bit value 4.
     */
    public String tank2Name;
    public byte tank2Type;
    public int[][] tank2Tarirovka;
    public String[] tank2FilterSetting;
    public double tank2Factor;
    public double tank2NormMove;
    public double tank2NormStop;

    /*Настройки единицы*/
    public boolean tank3On;
    /**
     * Slot 3 follows the same layout; its on flag is bit value 8.
     */
    public String tank3Name;
    public byte tank3Type;
    public int[][] tank3Tarirovka;
    public String[] tank3FilterSetting;
    public double tank3Factor;
    public double tank3NormMove;
    public double tank3NormStop;

    /*Настройки единицы*/
    public boolean tank4On;
    /**
     * Slot 4 follows the same layout; its on flag is bit value 16.
     */
    public String tank4Name;
    public byte tank4Type;
    public int[][] tank4Tarirovka;
    public String[] tank4FilterSetting;
    public double tank4Factor;
    public double tank4NormMove;
    public double tank4NormStop;

    /*Настройки единицы*/
    public boolean tank5On;
    /**
     * Slot 5 follows the same layout; its on flag is bit value 32.
     */
    public String tank5Name;
    public byte tank5Type;
    public int[][] tank5Tarirovka;
    public String[] tank5FilterSetting;
    public double tank5Factor;
    public double tank5NormMove;
    public double tank5NormStop;

    /*Настройки единицы*/
    public boolean tank6On;
    /**
     * Slot 6 follows the same layout; its on flag is bit value 64.
     */
    public String tank6Name;
    public byte tank6Type;
    public int[][] tank6Tarirovka;
    public String[] tank6FilterSetting;
    public double tank6Factor;
    public double tank6NormMove;
    public double tank6NormStop;

    /*Настройки единицы*/
    public boolean tank7On;
    /**
     * Slot 7's on flag is bit value 128, the top bit of the flags byte, which comes back through a
     * signed byte on read.
     */
    public String tank7Name;
    public byte tank7Type;
    public int[][] tank7Tarirovka;
    public String[] tank7FilterSetting;
    public double tank7Factor;
    public double tank7NormMove;
    public double tank7NormStop;

    /*Доп. настройки*/
    public String tankF;//Какой бак считать
    /**
     * Written directly after tankF as two 8-byte doubles.
     */
    public double tankFNormMove;
    public double tankFNormStop;
    /**
     * The tail from tankF down to fuelerNumberFuelType is written and read in declaration order. A
     * new field here must be added to both methods at the same position.
     */
    public int tankCalcNumber;
    public int tachometrSensorNumber;
    public double tachometrFactor;
    /**
     * Written as its own boolean byte, not packed into the slot flags byte.
     */
    public boolean fueler;
    public int fuelerTankNumber;
    public int fuelerNumberFuelType;


    /**
     * Externalizable needs this public no-argument constructor. Deserialization creates the
     * instance through it and then fills every field by calling readExternal.
     */
    public BDeviceFuelSetting() {
    }

    /**
     * Leaves id and every number at 0, every flag false and every reference null; a null Tarirovka
     * is written as the count -1.
     */
    public BDeviceFuelSetting(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stores each argument as given, without checks or copies, so arrays passed in stay shared
     * with the caller. clone copies its arrays before calling this. Parameters run tank0 through
     * tank7, eight per slot, then the tankF trio, then the remaining settings.
     */
    public BDeviceFuelSetting(int id, int deviceId,
                              boolean tank0On, String tank0Name, byte tank0Type, int[][] tank0Tarirovka, String[] tank0FilterSetting, double tank0Factor, double tank0NormMove, double tank0NormStop,
                              boolean tank1On, String tank1Name, byte tank1Type, int[][] tank1Tarirovka, String[] tank1FilterSetting, double tank1Factor, double tank1NormMove, double tank1NormStop,
                              boolean tank2On, String tank2Name, byte tank2Type, int[][] tank2Tarirovka, String[] tank2FilterSetting, double tank2Factor, double tank2NormMove, double tank2NormStop,
                              boolean tank3On, String tank3Name, byte tank3Type, int[][] tank3Tarirovka, String[] tank3FilterSetting, double tank3Factor, double tank3NormMove, double tank3NormStop,
                              boolean tank4On, String tank4Name, byte tank4Type, int[][] tank4Tarirovka, String[] tank4FilterSetting, double tank4Factor, double tank4NormMove, double tank4NormStop,
                              boolean tank5On, String tank5Name, byte tank5Type, int[][] tank5Tarirovka, String[] tank5FilterSetting, double tank5Factor, double tank5NormMove, double tank5NormStop,
                              boolean tank6On, String tank6Name, byte tank6Type, int[][] tank6Tarirovka, String[] tank6FilterSetting, double tank6Factor, double tank6NormMove, double tank6NormStop,
                              boolean tank7On, String tank7Name, byte tank7Type, int[][] tank7Tarirovka, String[] tank7FilterSetting, double tank7Factor, double tank7NormMove, double tank7NormStop,
                              String tankF, double tankFNormMove, double tankFNormStop,
                              int tankCalcNumber, int tachometrSensorNumber, double tachometrFactor, boolean fueler, int fuelerTankNumber, int fuelerNumberFuelType) {
        this.id = id;
        this.deviceId = deviceId;

        this.tank0On = tank0On;
        this.tank0Name = tank0Name;
        this.tank0Type = tank0Type;
        this.tank0Tarirovka = tank0Tarirovka;
        this.tank0FilterSetting = tank0FilterSetting;
        this.tank0Factor = tank0Factor;
        this.tank0NormMove = tank0NormMove;
        this.tank0NormStop = tank0NormStop;

        this.tank1On = tank1On;
        this.tank1Name = tank1Name;
        this.tank1Type = tank1Type;
        this.tank1Tarirovka = tank1Tarirovka;
        this.tank1FilterSetting = tank1FilterSetting;
        this.tank1Factor = tank1Factor;
        this.tank1NormMove = tank1NormMove;
        this.tank1NormStop = tank1NormStop;

        this.tank2On = tank2On;
        this.tank2Name = tank2Name;
        this.tank2Type = tank2Type;
        this.tank2Tarirovka = tank2Tarirovka;
        this.tank2FilterSetting = tank2FilterSetting;
        this.tank2Factor = tank2Factor;
        this.tank2NormMove = tank2NormMove;
        this.tank2NormStop = tank2NormStop;

        this.tank3On = tank3On;
        this.tank3Name = tank3Name;
        this.tank3Type = tank3Type;
        this.tank3Tarirovka = tank3Tarirovka;
        this.tank3FilterSetting = tank3FilterSetting;
        this.tank3Factor = tank3Factor;
        this.tank3NormMove = tank3NormMove;
        this.tank3NormStop = tank3NormStop;

        this.tank4On = tank4On;
        this.tank4Name = tank4Name;
        this.tank4Type = tank4Type;
        this.tank4Tarirovka = tank4Tarirovka;
        this.tank4FilterSetting = tank4FilterSetting;
        this.tank4Factor = tank4Factor;
        this.tank4NormMove = tank4NormMove;
        this.tank4NormStop = tank4NormStop;

        this.tank5On = tank5On;
        this.tank5Name = tank5Name;
        this.tank5Type = tank5Type;
        this.tank5Tarirovka = tank5Tarirovka;
        this.tank5FilterSetting = tank5FilterSetting;
        this.tank5Factor = tank5Factor;
        this.tank5NormMove = tank5NormMove;
        this.tank5NormStop = tank5NormStop;

        this.tank6On = tank6On;
        this.tank6Name = tank6Name;
        this.tank6Type = tank6Type;
        this.tank6Tarirovka = tank6Tarirovka;
        this.tank6FilterSetting = tank6FilterSetting;
        this.tank6Factor = tank6Factor;
        this.tank6NormMove = tank6NormMove;
        this.tank6NormStop = tank6NormStop;

        this.tank7On = tank7On;
        this.tank7Name = tank7Name;
        this.tank7Type = tank7Type;
        this.tank7Tarirovka = tank7Tarirovka;
        this.tank7FilterSetting = tank7FilterSetting;
        this.tank7Factor = tank7Factor;
        this.tank7NormMove = tank7NormMove;
        this.tank7NormStop = tank7NormStop;

        this.tankF = tankF;
        this.tankFNormMove = tankFNormMove;
        this.tankFNormStop = tankFNormStop;

        this.tankCalcNumber = tankCalcNumber;
        this.tachometrSensorNumber = tachometrSensorNumber;
        this.tachometrFactor = tachometrFactor;
        this.fueler = fueler;
        this.fuelerTankNumber = fuelerTankNumber;
        this.fuelerNumberFuelType = fuelerNumberFuelType;
    }


    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // id and deviceId go first, then one byte packs the on flags, with slot N at bit value 2
        // to the power N. For example, slots 0, 2 and 7 on give 1|4|128 = 133, and writeByte keeps
        // those low eight bits.
        out.writeInt(id);
        out.writeInt(deviceId);
        //tank on
        out.writeByte((tank0On ? 1 : 0) | (tank1On ? 2 : 0) | (tank2On ? 4 : 0) |(tank3On ? 8 : 0)|(tank4On ? 16 : 0)|(tank5On ? 32 : 0) |(tank6On ? 64 : 0) |(tank7On ? 128 : 0));
        //tank0
        BClasses.writeString(tank0Name, out);
        // The type byte sits between the name and the Tarirovka count; readExternal reads it at
        // the same point.
        out.writeByte(tank0Type);

        // Count -1 marks a null table, 0 an empty one with no pairs after it, and any other count
        // is followed by that many int pairs. For example, {{10,0},{20,35}} is written as 2, 10,
        // 0, 20, 35.
        if (tank0Tarirovka != null){
            out.writeInt(tank0Tarirovka.length);
            if (tank0Tarirovka.length > 0){
                for (int[] i : tank0Tarirovka){
                    // Each row is written as its first two ints only. A null row throws
                    // NullPointerException here, partway through the stream.
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }

        // The filter array and the three doubles close slot 0's record before slot 1's name
        // begins.
        BClasses.writeStringArray(tank0FilterSetting, out);
        out.writeDouble(tank0Factor);
        out.writeDouble(tank0NormMove);
        out.writeDouble(tank0NormStop);

        //tank1
        BClasses.writeString(tank1Name, out);
        out.writeByte(tank1Type);

        // Uses the same count-then-pairs encoding as slot 0. The matching read block must be
        // changed whenever this one is.
        if (tank1Tarirovka != null){
            out.writeInt(tank1Tarirovka.length);
            if (tank1Tarirovka.length > 0){
                for (int[] i : tank1Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        }else {
            out.writeInt(-1);
        }

        BClasses.writeStringArray(tank1FilterSetting, out);
        out.writeDouble(tank1Factor);
        out.writeDouble(tank1NormMove);
        out.writeDouble(tank1NormStop);
        //tank2
        BClasses.writeString(tank2Name, out);
        out.writeByte(tank2Type);

        // Uses the same encoding for slot 2; -1 keeps null apart from an empty table.
        if (tank2Tarirovka != null){
            out.writeInt(tank2Tarirovka.length);
            if (tank2Tarirovka.length > 0){
                for (int[] i : tank2Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }

        BClasses.writeStringArray(tank2FilterSetting, out);
        out.writeDouble(tank2Factor);
        out.writeDouble(tank2NormMove);
        out.writeDouble(tank2NormStop);
        //tank3
        BClasses.writeString(tank3Name, out);
        out.writeByte(tank3Type);

        // Uses the same encoding for slot 3.
        if (tank3Tarirovka != null){
            out.writeInt(tank3Tarirovka.length);
            if (tank3Tarirovka.length > 0){
                for (int[] i : tank3Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }

        BClasses.writeStringArray(tank3FilterSetting, out);
        out.writeDouble(tank3Factor);
        out.writeDouble(tank3NormMove);
        out.writeDouble(tank3NormStop);
        //tank4
        BClasses.writeString(tank4Name, out);
        out.writeByte(tank4Type);

        // Uses the same encoding for slot 4.
        if (tank4Tarirovka != null){
            out.writeInt(tank4Tarirovka.length);
            if (tank4Tarirovka.length > 0){
                for (int[] i : tank4Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }

        BClasses.writeStringArray(tank4FilterSetting, out);
        out.writeDouble(tank4Factor);
        out.writeDouble(tank4NormMove);
        out.writeDouble(tank4NormStop);
        //tank5
        BClasses.writeString(tank5Name, out);
        out.writeByte(tank5Type);

        // Uses the same encoding for slot 5.
        if (tank5Tarirovka != null){
            out.writeInt(tank5Tarirovka.length);
            if (tank5Tarirovka.length > 0){
                for (int[] i : tank5Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }

        BClasses.writeStringArray(tank5FilterSetting, out);
        out.writeDouble(tank5Factor);
        out.writeDouble(tank5NormMove);
        out.writeDouble(tank5NormStop);
        //tank6
        BClasses.writeString(tank6Name, out);
        out.writeByte(tank6Type);

        // Uses the same encoding for slot 6.
        if (tank6Tarirovka != null){
            out.writeInt(tank6Tarirovka.length);
            if (tank6Tarirovka.length > 0){
                for (int[] i : tank6Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }

        BClasses.writeStringArray(tank6FilterSetting, out);
        out.writeDouble(tank6Factor);
        out.writeDouble(tank6NormMove);
        out.writeDouble(tank6NormStop);
        //tank7
        BClasses.writeString(tank7Name, out);
        out.writeByte(tank7Type);

        // Slot 7's table is the last variable-length part before the fixed-size tail, apart from
        // the strings.
        if (tank7Tarirovka != null){
            out.writeInt(tank7Tarirovka.length);
            if (tank7Tarirovka.length > 0){
                for (int[] i : tank7Tarirovka){
                    out.writeInt(i[0]);
                    out.writeInt(i[1]);
                }
            }
        } else {
            out.writeInt(-1);
        }
        BClasses.writeStringArray(tank7FilterSetting, out);
        out.writeDouble(tank7Factor);
        out.writeDouble(tank7NormMove);
        out.writeDouble(tank7NormStop);

        // The tail follows slot 7 directly: tankF, two doubles, two ints, a double, a boolean and
        // two ints.
        BClasses.writeString(tankF, out);
        out.writeDouble(tankFNormMove);
        out.writeDouble(tankFNormStop);
        out.writeInt(tankCalcNumber);
        out.writeInt(tachometrSensorNumber);
        out.writeDouble(tachometrFactor);
        out.writeBoolean(fueler);
        out.writeInt(fuelerTankNumber);
        out.writeInt(fuelerNumberFuelType);
    }

    /**
     * Reads back exactly the bytes writeExternal produced, in the same order. If the stream ends
     * early, the first read that runs out throws EOFException and leaves the later fields unset.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        this.id = in.readInt();
        this.deviceId = in.readInt();
        // The flags byte arrives signed, so any value with bit value 128 set comes back negative.
        byte b = in.readByte();

        this.tank0On = (b & 1)==1;
        this.tank1On = (b & 2)==2;
        this.tank2On = (b & 4)==4;
        this.tank3On = (b & 8)==8;
        this.tank4On = (b & 16)==16;
        this.tank5On = (b & 32)==32;
        this.tank6On = (b & 64)==64;
        // b is sign-extended to int before the mask. For example, 133 arrives as -123
        // (0xFFFFFF85), and -123 & 128 = 128, so the top flag still reads back true.
        this.tank7On = (b & 128)==128;

        //tank0
        this.tank0Name = BClasses.readString(in);
        this.tank0Type = in.readByte();

        // len is reused for every slot's table count below.
        int len = in.readInt();
        switch(len){
            // -1 restores null, so a table that was null before writing is null after reading.
            case -1:
                tank0Tarirovka = null;
                break;
            case 0:
                // Zero count gives an empty table and reads no pairs, matching the writer.
                tank0Tarirovka = new int[0][];
                break;
            // Any positive count builds that many rows of length 2, each filled with two ints. A
            // count of -2 or lower also lands here, and new int[len][] then throws
            // NegativeArraySizeException.
            default:
                tank0Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank0Tarirovka[i] = new int[2];
                    tank0Tarirovka[i][0] = in.readInt();
                    tank0Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank0FilterSetting = BClasses.readStringArray(in);
        this.tank0Factor = in.readDouble();
        this.tank0NormMove = in.readDouble();
        this.tank0NormStop = in.readDouble();
        //tank1
        this.tank1Name = BClasses.readString(in);
        this.tank1Type = in.readByte();

        // Slot 1's count is decoded the same way as slot 0's.
        len = in.readInt();
        switch(len){
            case -1:
                tank1Tarirovka = null;
                break;
            case 0:
                tank1Tarirovka = new int[0][];
                break;
            default:
                tank1Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank1Tarirovka[i] = new int[2];
                    tank1Tarirovka[i][0] = in.readInt();
                    tank1Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank1FilterSetting = BClasses.readStringArray(in);
        this.tank1Factor = in.readDouble();
        this.tank1NormMove = in.readDouble();
        this.tank1NormStop = in.readDouble();
        //tank2
        this.tank2Name = BClasses.readString(in);
        this.tank2Type = in.readByte();
        // Slot 2's count is decoded the same way.
        len = in.readInt();
        switch(len){
            case -1:
                tank2Tarirovka = null;
                break;
            case 0:
                tank2Tarirovka = new int[0][];
                break;
            default:
                tank2Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank2Tarirovka[i] = new int[2];
                    tank2Tarirovka[i][0] = in.readInt();
                    tank2Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank2FilterSetting = BClasses.readStringArray(in);
        this.tank2Factor = in.readDouble();
        this.tank2NormMove = in.readDouble();
        this.tank2NormStop = in.readDouble();
        //tank3
        this.tank3Name = BClasses.readString(in);
        this.tank3Type = in.readByte();
        // Slot 3's count is decoded the same way.
        len = in.readInt();
        switch(len){
            case -1:
                tank3Tarirovka = null;
                break;
            case 0:
                tank3Tarirovka = new int[0][];
                break;
            default:
                tank3Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank3Tarirovka[i] = new int[2];
                    tank3Tarirovka[i][0] = in.readInt();
                    tank3Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank3FilterSetting = BClasses.readStringArray(in);
        this.tank3Factor = in.readDouble();
        this.tank3NormMove = in.readDouble();
        this.tank3NormStop = in.readDouble();
        //tank4
        this.tank4Name = BClasses.readString(in);
        this.tank4Type = in.readByte();
        // Slot 4's count is decoded the same way.
        len = in.readInt();
        switch(len){
            case -1:
                tank4Tarirovka = null;
                break;
            case 0:
                tank4Tarirovka = new int[0][];
                break;
            default:
                tank4Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank4Tarirovka[i] = new int[2];
                    tank4Tarirovka[i][0] = in.readInt();
                    tank4Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank4FilterSetting = BClasses.readStringArray(in);
        this.tank4Factor = in.readDouble();
        this.tank4NormMove = in.readDouble();
        this.tank4NormStop = in.readDouble();
        //tank5
        this.tank5Name = BClasses.readString(in);
        this.tank5Type = in.readByte();
        // Slot 5's count is decoded the same way.
        len = in.readInt();
        switch(len){
            case -1:
                tank5Tarirovka = null;
                break;
            case 0:
                tank5Tarirovka = new int[0][];
                break;
            default:
                tank5Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank5Tarirovka[i] = new int[2];
                    tank5Tarirovka[i][0] = in.readInt();
                    tank5Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank5FilterSetting = BClasses.readStringArray(in);
        this.tank5Factor = in.readDouble();
        this.tank5NormMove = in.readDouble();
        this.tank5NormStop = in.readDouble();
        //tank6
        this.tank6Name = BClasses.readString(in);
        this.tank6Type = in.readByte();
        // Slot 6's count is decoded the same way.
        len = in.readInt();
        switch(len){
            case -1:
                tank6Tarirovka = null;
                break;
            case 0:
                tank6Tarirovka = new int[0][];
                break;
            default:
                tank6Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank6Tarirovka[i] = new int[2];
                    tank6Tarirovka[i][0] = in.readInt();
                    tank6Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank6FilterSetting = BClasses.readStringArray(in);
        this.tank6Factor = in.readDouble();
        this.tank6NormMove = in.readDouble();
        this.tank6NormStop = in.readDouble();
        //tank7
        this.tank7Name = BClasses.readString(in);
        this.tank7Type = in.readByte();
        // Slot 7's count is decoded the same way.
        len = in.readInt();
        switch(len){
            case -1:
                tank7Tarirovka = null;
                break;
            case 0:
                tank7Tarirovka = new int[0][];
                break;
            default:
                tank7Tarirovka = new int[len][];
                for (int i = 0; i < len; i++){
                    tank7Tarirovka[i] = new int[2];
                    tank7Tarirovka[i][0] = in.readInt();
                    tank7Tarirovka[i][1] = in.readInt();
                }
        }

        this.tank7FilterSetting = BClasses.readStringArray(in);
        this.tank7Factor = in.readDouble();
        this.tank7NormMove = in.readDouble();
        this.tank7NormStop = in.readDouble();

        // The tail is read in the exact order writeExternal wrote it.
        this.tankF = BClasses.readString(in);
        this.tankFNormMove = in.readDouble();
        this.tankFNormStop = in.readDouble();
        tankCalcNumber = in.readInt();
        tachometrSensorNumber = in.readInt();
        tachometrFactor = in.readDouble();
        // Reads the single boolean byte written for fueler.
        fueler = in.readBoolean();
        fuelerTankNumber = in.readInt();
        fuelerNumberFuelType = in.readInt();
    }

    /**
     * Builds the copy through the full constructor rather than super.clone, so it carries only the
     * fields declared here. Tarirovka tables go through BUtilities.copyOfArray and filter arrays
     * through Arrays.copyOf, and null arrays stay null. Strings, including tankF, are shared, and
     * primitives are copied by value. Assigning an element of the clone's filter array leaves the
     * original's array unchanged.
     */
    @Override
    public BDeviceFuelSetting clone(){
        return new BDeviceFuelSetting(id, deviceId,
                tank0On, tank0Name, tank0Type, tank0Tarirovka != null?BUtilities.copyOfArray(tank0Tarirovka): null, tank0FilterSetting!=null? Arrays.copyOf(tank0FilterSetting, tank0FilterSetting.length): null ,tank0Factor, tank0NormMove, tank0NormStop,
                tank1On, tank1Name, tank1Type, tank1Tarirovka != null?BUtilities.copyOfArray(tank1Tarirovka): null, tank1FilterSetting!=null? Arrays.copyOf(tank1FilterSetting, tank1FilterSetting.length): null,tank1Factor, tank1NormMove, tank1NormStop,
                tank2On, tank2Name, tank2Type, tank2Tarirovka != null?BUtilities.copyOfArray(tank2Tarirovka): null, tank2FilterSetting!=null? Arrays.copyOf(tank2FilterSetting, tank2FilterSetting.length): null,tank2Factor, tank2NormMove, tank2NormStop,
                tank3On, tank3Name, tank3Type, tank3Tarirovka != null?BUtilities.copyOfArray(tank3Tarirovka): null, tank3FilterSetting!=null? Arrays.copyOf(tank3FilterSetting, tank3FilterSetting.length): null,tank3Factor, tank3NormMove, tank3NormStop,
                tank4On, tank4Name, tank4Type, tank4Tarirovka != null?BUtilities.copyOfArray(tank4Tarirovka): null, tank4FilterSetting!=null? Arrays.copyOf(tank4FilterSetting, tank4FilterSetting.length): null,tank4Factor, tank4NormMove, tank4NormStop,
                tank5On, tank5Name, tank5Type, tank5Tarirovka != null?BUtilities.copyOfArray(tank5Tarirovka): null, tank5FilterSetting!=null? Arrays.copyOf(tank5FilterSetting, tank5FilterSetting.length): null,tank5Factor, tank5NormMove, tank5NormStop,
                tank6On, tank6Name, tank6Type, tank6Tarirovka != null?BUtilities.copyOfArray(tank6Tarirovka): null, tank6FilterSetting!=null? Arrays.copyOf(tank6FilterSetting, tank6FilterSetting.length): null,tank6Factor, tank6NormMove, tank6NormStop,
                tank7On, tank7Name, tank7Type, tank7Tarirovka != null?BUtilities.copyOfArray(tank7Tarirovka): null, tank7FilterSetting!=null? Arrays.copyOf(tank7FilterSetting, tank7FilterSetting.length): null,tank7Factor, tank7NormMove, tank7NormStop,
                tankF ,tankFNormMove, tankFNormStop,
                tankCalcNumber, tachometrSensorNumber, tachometrFactor, fueler, fuelerTankNumber, fuelerNumberFuelType);
    }
}
