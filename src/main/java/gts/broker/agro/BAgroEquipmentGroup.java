/*
 * Node of an equipment group tree: parentId links each group to its parent, with 0 marking the
 * root. userId holds the owning user, and the edit flag travels with the record.
 */
package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Группа сельскохозяйственной техники"
//////////////////////////////////////
public class BAgroEquipmentGroup extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int userId;
    public int parentId; // родительская группа, 0 - корень
    public String name;
    public boolean edit;

    public BAgroEquipmentGroup() {
    }

    public BAgroEquipmentGroup(int id, int userId, int parentId, String name, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.parentId = parentId;
        this.name = name;
        this.edit = edit;
    }

}
