package gts.broker.agro;

import gts.broker.BObject;

///////////////////
//// Класс "Код заявки и время окончания"
///////////////////
public class BAgroOrderEndTime extends BObject {

    /**
     * A plain holder pairing an order code with its end time in epoch seconds. It has no
     * constructors or serialization methods of its own.
     */
    private static final long serialVersionUID = 0L;

    // код задачи
    public int agroOrderId;
    // дата/время окончания обработки
    public int endTime;

}
