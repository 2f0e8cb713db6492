package gts.broker.agro;

import gts.broker.BObject;

/**
 * Moves the work types with the given ids into the work group.
 */
public class BAgroWorkTypeMove extends BObject {

    private static final long serialVersionUID = 0L;

    public int[] ids;
    public int agroWorkGroupId;

    /**
     * Keeps the ids array itself, so later changes to that array show in this message.
     */
    public BAgroWorkTypeMove(int[] ids, int agroWorkGroupId) {
        this.ids = ids;
        this.agroWorkGroupId = agroWorkGroupId;
    }

}
