/*
 * Tree node data backed by a TariffModel. The id and name come straight from its public fields,
 * setName writes into the same model, and two nodes are equal when their ids match.
 */
package gts.common.catalog2;

import gts.client.swing.gtree.GTreeNodeData;
import gts.common.UIManager;
import gts.common.tariff.TariffModel;

public class RecordNode
implements GTreeNodeData {

    private TariffModel record = new TariffModel();
    
    
    public RecordNode() { }
    
    public RecordNode(TariffModel _record) {
        this.record = _record;
    }
    

    @Override
    public int getId() {
        return record.id;
    }
    
    @Override
    public String getName() {
        return record.name;
    }
    
    public void setName(String _name) {
        this.record.name = _name;
    }

    public TariffModel getRecord() {
        return record;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof RecordNode) {
            return ((RecordNode) obj).getId() == this.getId();
        }
        return false;
    }

    @Override
    public String toString() {
        // Appends the start date when one is set. For example, a name followed by ", " and the
        // date formatted by UIManager.dateFormat; without a start date only the name is shown.
        return getName() + (record.getStartDate() != null ? ", " + UIManager.dateFormat.format(record.getStartDate()) : "");
    }
}
