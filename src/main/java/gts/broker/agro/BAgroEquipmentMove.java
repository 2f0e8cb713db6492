package gts.broker.agro;

import gts.broker.BObject;

/**
 * Moves the equipment with the given ids into the equipment group.
 */
public class BAgroEquipmentMove extends BObject {

    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int agroEquipmentGroupId;

    /**
     * Keeps the ids array itself, so later changes to that array show in this message.
     */
    public BAgroEquipmentMove(int[] ids, int agroEquipmentGroupId) {
        this.ids = ids;
        this.agroEquipmentGroupId = agroEquipmentGroupId;
    }

}
