/*
 * Node of the work group tree: parentId names the parent group, or 0 for the root, userId the
 * owning user, and name its label.
 */
package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Группа видов работ"
//////////////////////////////////////
public class BAgroWorkGroup extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int userId;
    public int parentId; // родительская группа, 0 - корень
    public String name;

    public BAgroWorkGroup() {
    }

    public BAgroWorkGroup(int id, int userId, int parentId, String name) {
        this.id = id;
        this.userId = userId;
        this.parentId = parentId;
        this.name = name;
    }

}
