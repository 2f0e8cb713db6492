package gts.useraccess;

import gts.broker.agro.BAgroCrop;
import gts.broker.users.BUserAgroCropLink;
import gts.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads agro crops and agro crops links lists.
 */
class LoadTablesThread extends ServiceThread {
    /**
     * Constructor.
     *
     * @param   panel   parent panel
     */
    LoadTablesThread(UserAccessAgroCropsPanel panel) {
        super(panel);
    }

    /**
     * Main method of the thread.
     */
    public void run() {
        super.run();

        // Updates links table

        List linksList = new ArrayList();
        // The links are keyed by crop id so that already-linked crops can be left out of the crops
        // list below.
        Map links = new HashMap();
        BUserAgroCropLink[] linksTemp = owner.session.getUserAgroCropLinks(owner.user.getId());

        if ((linksTemp != null) && (linksTemp.length > 0)) {
            linksList = CommonUtils.getList(linksTemp);

            for (BUserAgroCropLink temp : linksTemp) {
                links.put(temp.agroCropId, temp);
            }
        }

        // Updates crops table
        List cropsList = new ArrayList();
        // The cache holds every crop, because the links model resolves link.agroCropId through it,
        // including crops left out of the list.
        Map cache = new HashMap();
        BAgroCrop[] cropsTemp = owner.session.getAgroCrops();

        if ((cropsTemp != null) && (cropsTemp.length > 0)) {
            for (BAgroCrop temp : cropsTemp) {
                // Fills cache; objects are placed in the cache in all cases,
                // whether they are put in the list or not.
                cache.put(temp.id, temp);

                // A crop is left out when the user owns it or is already linked to it, so each
                // crop shows in at most one table.
                if ((temp.userId != owner.user.getId()) && (links.get(temp.id) == null)) {
                    cropsList.add(temp);
                }
            }
        }

        // The cache is set before the models are refreshed, so the links rows can find their crops
        // when they are repainted.
        owner.cache = cache;
        owner.cropsTable.getModel().fireTableDataChanged(cropsList);
        owner.cropLinksTable.getModel().fireTableDataChanged(linksList);
    }
}//end of LoadTablesThread
