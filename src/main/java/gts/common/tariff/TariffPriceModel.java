package gts.common.tariff;

import gts.broker.payment.BTariffPrice;

/**
 * Client copy of a tariff price (the price of one device protocol); name is the protocol's name,
 * shown in lists. toTariffPrice gives the plain BTariffPrice for the server.
 */
public class TariffPriceModel extends BTariffPrice {

    private static final long serialVersionUID = 0L;

    /**
     * Shown in lists only; the constructors leave it null until setName.
     */
    private String name;

    public TariffPriceModel() {
    }

    /** A new price of the given tariff. */
    public TariffPriceModel(int tariffId) {
        this.tariffId = tariffId;
    }

    /**
     * Copies the four price fields; the name is set apart.
     */
    public TariffPriceModel(BTariffPrice p) {
        id = p.id;
        tariffId = p.tariffId;
        protocolId = p.protocolId;
        price = p.price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BTariffPrice toTariffPrice() {
        return super.clone();
    }
}
