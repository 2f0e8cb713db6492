/*
 * Harvest transport record of an order: it links the order and the crop, and gives the loading and
 * unloading places with their times in seconds and the weight carried.
 */
package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Перевозка урожая" задания
//////////////////////////////////////
public class BAgroOrderWorkTrans extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int agroOrderId;
    public int agroCropId;
    public String downloadPlace; // место погрузки
    public int downloadTime; // время погрузки (в секундах)
    public String uploadPlace; // место выгрузки
    public int uploadTime; // время выгрузки (в секундах)
    public double valueWeight; // вес

    public BAgroOrderWorkTrans() {
    }

    /**
     * Arguments follow the field order and are stored without checks, so an uploadTime before
     * downloadTime is kept as given.
     */
    public BAgroOrderWorkTrans(int id, int agroOrderId, int agroCropId, String downloadPlace, int downloadTime,
            String uploadPlace, int uploadTime, double valueWeight) {
        this.id = id;
        this.agroOrderId = agroOrderId;
        this.agroCropId = agroCropId;
        this.downloadPlace = downloadPlace;
        this.downloadTime = downloadTime;
        this.uploadPlace = uploadPlace;
        this.uploadTime = uploadTime;
        this.valueWeight = valueWeight;
    }

}
