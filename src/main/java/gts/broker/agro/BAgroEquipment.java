/*
 * Agricultural equipment record: id, equipment group id, name, working width in metres, travel
 * speed norm, serial number, RFID code and technical condition, all public fields set together by
 * the full constructor.
 */
package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Сельскохозяйственная техника"
//////////////////////////////////////
public class BAgroEquipment extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int agroEquipmentGroupId;
    public String name;
    public double widthWork; // ширина захвата, м.
    public double speedNormMove; // скорость на перемещение
    public String serialNumb; // серийный номер
    public String rfid;
    public String techCond; // техническое состояние

    public BAgroEquipment() {
    }

    /**
     * Arguments are stored as passed, without checks; the empty constructor leaves the numbers 0
     * and the strings null.
     */
    public BAgroEquipment(int id, int agroEquipmentGroupId, String name, double widthWork, double speedNormMove,
            String serialNumb, String rfid, String techCond) {
        this.id = id;
        this.agroEquipmentGroupId = agroEquipmentGroupId;
        this.name = name;
        this.widthWork = widthWork;
        this.speedNormMove = speedNormMove;
        this.serialNumb = serialNumb;
        this.rfid = rfid;
        this.techCond = techCond;
    }

}
