package gts.broker.payment;

import gts.broker.BObject;

/**
 * Цены тарифов
 */
public class BTariffPrice extends BObject {
    private static final long serialVersionUID = 0L;

    /** Идентификатор */
    public int id;
    /** Идентификатор Tariffs */
    public int tariffId;
    /** Идентификатор Protocols */
    public int protocolId;
    /** Цена */
    public double price;



    /** Конструктор пустого объекта */
    public BTariffPrice() {
    }

    /** Конструктор со всеми полями */
    public BTariffPrice(int id, int tariffId, int protocolId, double price) {
        this.id = id;
        this.tariffId = tariffId;
        this.protocolId = protocolId;
        this.price = price;
    }

    /**
     * All four fields are primitives, so this is a full independent copy.
     */
    @Override
    public BTariffPrice clone() {
        return new BTariffPrice(id, tariffId, protocolId, price);
    }
}
