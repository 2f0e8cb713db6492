/*
 * Wraps a tariff record for client editing. It copies a BTariff field by field and exposes
 * startWith as a Date through the CommonUtils date encoding. toTariff returns the BTariff clone.
 */
package gts.common.tariff;

import gts.broker.payment.BTariff;
import gts.common.CommonUtils;

import java.util.Date;

/**
 * Client copy of a tariff; startWith is offered as a date. toTariff gives the plain BTariff for
 * the server.
 */
public class TariffModel extends BTariff {

    private static final long serialVersionUID = 0L;

    public TariffModel() {
    }

    /**
     * Each field is copied by name, so a field that BTariff gains is not taken over unless it is
     * added here.
     */
    public TariffModel(BTariff t) {
        id = t.id;
        type = t.type;
        name = t.name;
        currency = t.currency;
        simSupportPrice = t.simSupportPrice;
        paymentInterval = t.paymentInterval;
        startWith = t.startWith;
        msgDisableDevicesRU = t.msgDisableDevicesRU;
        msgDisableDevicesUA = t.msgDisableDevicesUA;
        msgDisableDevicesEN = t.msgDisableDevicesEN;
        msgPaymentDevicesRU = t.msgPaymentDevicesRU;
        msgPaymentDevicesUA = t.msgPaymentDevicesUA;
        msgPaymentDevicesEN = t.msgPaymentDevicesEN;
        msgPaymentDevicesDays = t.msgPaymentDevicesDays;
        testInterval = t.testInterval;
        msgTestIntervalRU = t.msgTestIntervalRU;
        msgTestIntervalUA = t.msgTestIntervalUA;
        msgTestIntervalEN = t.msgTestIntervalEN;
    }

    /** The date the tariff is valid from. */
    public Date getStartDate() {
        // Decodes the stored startWith value; setStartDate stores it through the matching encoder.
        return CommonUtils.decodeDate(startWith);
    }

    public void setStartDate(Date date) {
        startWith = CommonUtils.encodeDate(date);
    }

    public BTariff toTariff() {
        return super.clone();
    }
}
