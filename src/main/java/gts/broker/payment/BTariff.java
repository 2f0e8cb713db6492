package gts.broker.payment;

import gts.broker.BObject;

/**
 * Тарифы оплат
 */
public class BTariff extends BObject {
    private static final long serialVersionUID = 0L;

    /** Идентификатор */
    public int id;
    /** Тип */
    public byte type;
    /** Наименование */
    public String name;
    /** Валюта */
    public String currency;
    /** Цена поддержки SIM карты */
    public double simSupportPrice;
    /** Период оплат */
    public int paymentInterval;
    /** Начало отсчета периода оплат */
    public int startWith;
    /** Сообщение об отключении устройств RU */
    public String msgDisableDevicesRU;
    /** Сообщение об отключении устройств UA */
    public String msgDisableDevicesUA;
    /** Сообщение об отключении устройств EN */
    public String msgDisableDevicesEN;
    /** Сообщение об оплате устройств RU */
    public String msgPaymentDevicesRU;
    /** Сообщение об оплате устройств UA */
    public String msgPaymentDevicesUA;
    /** Сообщение об оплате устройств EN */
    public String msgPaymentDevicesEN;
    /** Количество дней для сообщения об оплате устройств */
    public int msgPaymentDevicesDays;
    /** Тестовый интервал */
    public int testInterval;
    /** Сообщение о тестовом интервале RU */
    public String msgTestIntervalRU;
    /** Сообщение о тестовом интервале UA */
    public String msgTestIntervalUA;
    /** Сообщение о тестовом интервале EN */
    public String msgTestIntervalEN;



    /** Конструктор пустого объекта */
    public BTariff() {
    }

    /** Конструктор со всеми полями */
    public BTariff(int id, byte type, String name, String currency, double simSupportPrice, int paymentInterval, int startWith,
                   String msgDisableDevicesRU, String msgDisableDevicesUA, String msgDisableDevicesEN,
                   String msgPaymentDevicesRU, String msgPaymentDevicesUA, String msgPaymentDevicesEN, int msgPaymentDevicesDays,
                   int testInterval, String msgTestIntervalRU, String msgTestIntervalUA, String msgTestIntervalEN) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.currency = currency;
        this.simSupportPrice = simSupportPrice;
        this.paymentInterval = paymentInterval;
        this.startWith = startWith;
        this.msgDisableDevicesRU = msgDisableDevicesRU;
        this.msgDisableDevicesUA = msgDisableDevicesUA;
        this.msgDisableDevicesEN = msgDisableDevicesEN;
        this.msgPaymentDevicesRU = msgPaymentDevicesRU;
        this.msgPaymentDevicesUA = msgPaymentDevicesUA;
        this.msgPaymentDevicesEN = msgPaymentDevicesEN;
        this.msgPaymentDevicesDays = msgPaymentDevicesDays;
        this.testInterval = testInterval;
        this.msgTestIntervalRU = msgTestIntervalRU;
        this.msgTestIntervalUA = msgTestIntervalUA;
        this.msgTestIntervalEN = msgTestIntervalEN;
    }

    /**
     * All fields are primitives or strings, so passing them straight through gives an independent
     * copy; a new field must be added here and to the constructor.
     */
    @Override
    public BTariff clone() {
        // The argument order must follow the constructor exactly, since most neighbours are
        // Strings or ints and a swap is not caught by the compiler.
        return new BTariff(id, type, name, currency, simSupportPrice, paymentInterval, startWith,
                msgDisableDevicesRU, msgDisableDevicesUA,msgDisableDevicesEN,
                msgPaymentDevicesRU, msgPaymentDevicesUA, msgPaymentDevicesEN, msgPaymentDevicesDays,
                testInterval, msgTestIntervalRU, msgTestIntervalUA, msgTestIntervalEN);
    }
}
