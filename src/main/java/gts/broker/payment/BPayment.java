/*
 * Holds a payment: its id, user, tariff, a time, a state byte, and three arrays of types, device
 * ids and amounts. The List and boxed-array constructors convert their arguments with BUtilities
 * and pass them to the matching primitive-array constructor, so both assignment constructors
 * receive plain int and double arrays. clone copies all three arrays so the copy can change them
 * on its own.
 */
package gts.broker.payment;

import gts.broker.BObject;
import gts.broker.BUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * Платежи
 */
public class BPayment extends BObject {
    /**
     * Kept fixed because Java serialization compares it when reading, and changing it stops
     * earlier streams from loading.
     */
    private static final long serialVersionUID = 0L;

    /** Идентификатор */
    public int id;
    /** Идентификатор Users */
    public int userId;
    /** Идентификатор Tariffs */
    public int tariffId;
    /** Типы */
    public int[] types;
    /** Идентификаторы Devices/Items */
    public int[] deviceIds;
    /** Суммы */
    public double[] amounts;
    /** Время совершения */
    public int paymentTime;
    /** Состояние */
    public byte state;



    /** Конструктор пустого объекта */
    public BPayment() {
    }

    /** Конструктор без идентификатора, пользователя, времени и состояния */
    public BPayment(int tariffId, List<Integer> types, List<Integer> deviceIds, List<Double> amounts) {
        // Each list is converted separately by BUtilities.getIntegerArray or getDoubleArray before
        // the primitive constructor stores the results.
        this(tariffId, BUtilities.getIntegerArray(types), BUtilities.getIntegerArray(deviceIds), BUtilities.getDoubleArray(amounts));
    }

    /** Конструктор без идентификатора, пользователя, времени и состояния */
    public BPayment(int tariffId, Integer[] types, Integer[] deviceIds, Double[] amounts) {
        // Same delegation as the List form, using the Integer[] and Double[] overloads of the
        // BUtilities helpers.
        this(tariffId, BUtilities.getIntegerArray(types), BUtilities.getIntegerArray(deviceIds), BUtilities.getDoubleArray(amounts));
    }

    /** Конструктор без идентификатора, пользователя, времени и состояния */
    public BPayment(int tariffId, int[] types, int[] deviceIds, double[] amounts) {
        // id, userId, paymentTime and state are not assigned here, so they keep the default 0.
        this.tariffId = tariffId;
        this.types = types;
        this.deviceIds = deviceIds;
        this.amounts = amounts;
    }

    /** Конструктор со всеми полями */
    public BPayment(int id, int userId, int tariffId, List<Integer> types, List<Integer> deviceIds, List<Double> amounts,
                    int paymentTime, byte state) {
        // Converts the three lists, then delegates to the full primitive constructor together with
        // id, userId, paymentTime and state.
        this(id, userId, tariffId, BUtilities.getIntegerArray(types), BUtilities.getIntegerArray(deviceIds), BUtilities.getDoubleArray(amounts), paymentTime, state);
    }

    /** Конструктор со всеми полями */
    public BPayment(int id, int userId, int tariffId, Integer[] types, Integer[] deviceIds, Double[] amounts,
                    int paymentTime, byte state) {
        this(id, userId, tariffId, BUtilities.getIntegerArray(types), BUtilities.getIntegerArray(deviceIds), BUtilities.getDoubleArray(amounts), paymentTime, state);
    }

    /** Конструктор со всеми полями */
    public BPayment(int id, int userId, int tariffId, int[] types, int[] deviceIds, double[] amounts,
                    int paymentTime, byte state) {
        // The three arrays are stored by reference, so a caller that keeps them shares them with
        // this object.
        this.id = id;
        this.userId = userId;
        this.tariffId = tariffId;
        this.types = types;
        this.deviceIds = deviceIds;
        this.amounts = amounts;
        this.paymentTime = paymentTime;
        this.state = state;
    }

    @Override
    public BPayment clone() {
        // Arrays.copyOf over the full length copies each array, and a null array stays null. For
        // example, amounts {10.0, 2.5} becomes a new {10.0, 2.5} array.
        return new BPayment(id, userId, tariffId, types != null ? Arrays.copyOf(types, types.length) : null,
                deviceIds != null ? Arrays.copyOf(deviceIds, deviceIds.length) : null,
                amounts != null ? Arrays.copyOf(amounts, amounts.length) : null,
                paymentTime, state);
    }
}
