/*
 * Wraps a TariffPriceModel as tree node data: the id and name are read from that model at each
 * call, and setName writes into the same model. Two nodes are equal when their ids match, whatever
 * their names.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.tariff.TariffPriceModel;

public class CategoryNode
implements GTreeNodeData {

    /**
     * Starts as a fresh model, so a node built with the no-argument constructor can still answer
     * getId and getName; the other constructor replaces it.
     */
    private TariffPriceModel category = new TariffPriceModel();
    
    public CategoryNode() { }
    
    public CategoryNode(TariffPriceModel _category) {
        this.category = _category;
    }
    

    @Override
    public int getId() {
        return category.id;
    }
    
    @Override
    public String getName() {
        return category.getName();
    }
    
    public void setName(String _name) {
        this.category.setName(_name);
    }

    public TariffPriceModel getCategory() {
        return category;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CategoryNode) {
            return ((CategoryNode) obj).getId() == this.getId();
        }
        return false;
    }

    @Override
    public String toString() {
        return getName();
    }
}
