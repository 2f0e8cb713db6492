package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Работа" (нормы машины с техникой на виде работы)
//////////////////////////////////////
public class BAgroWork extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int deviceId; // мобильная навигационная система
    public int agroEquipmentId; // сельскохозяйственная техника
    public int agroWorkTypeId; // вид выполняемой работы
    public int agroCropId; // культура
    public double widthWork; // ширина захвата, м.
    public double fuelNormArea; // расход топлива на обработку площади
    public double fuelNormMove0; // расход топлива на перемещение между стоянками
    public double fuelNormMove1; // расход топлива на перемещение между зонами
    public double fuelNormMoveUnit0;
    public double fuelNormMoveUnit1;
    public double fuelNormWorkUnit0;
    public double fuelNormWorkUnit1;
    public double speedNormMove; // скорость на перемещение между стоянками или зонами
    public double speedNormMoveWork; // скорость на перемещение во время обработки

    /**
     * Leaves every id 0 and every norm 0.0 until the fields are set.
     */
    public BAgroWork() {
    }

    /**
     * The fifteen arguments follow the field declaration order and are stored unchanged. Most are
     * doubles, so swapping two neighbours still compiles and silently swaps the norms.
     */
    public BAgroWork(
        int id,
        int deviceId,
        int agroEquipmentId,
        int agroWorkTypeId,
        int agroCropId,
        double widthWork,
        double fuelNormArea,
        double fuelNormMove0,
        double fuelNormMove1,
        double fuelNormMoveUnit0,
        double fuelNormMoveUnit1,
        double fuelNormWorkUnit0,
        double fuelNormWorkUnit1,
        double speedNormMove,
        double speedNormMoveWork) {
        this.id = id;
        this.deviceId = deviceId;
        this.agroEquipmentId = agroEquipmentId;
        this.agroWorkTypeId = agroWorkTypeId;
        this.agroCropId = agroCropId;
        this.widthWork = widthWork;
        this.fuelNormArea = fuelNormArea;
        this.fuelNormMove0 = fuelNormMove0;
        this.fuelNormMove1 = fuelNormMove1;
        this.fuelNormMoveUnit0 = fuelNormMoveUnit0;
        this.fuelNormMoveUnit1 = fuelNormMoveUnit1;
        this.fuelNormWorkUnit0 = fuelNormWorkUnit0;
        this.fuelNormWorkUnit1 = fuelNormWorkUnit1;
        this.speedNormMove = speedNormMove;
        this.speedNormMoveWork = speedNormMoveWork;
    }

}
