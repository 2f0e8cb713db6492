/*
 * Work type record tied by agroWorkGroupId to its work group; the empty constructor leaves the ids
 * 0 and the name null.
 */
package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Вид работы"
//////////////////////////////////////
public class BAgroWorkType extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int agroWorkGroupId;
    public String name;

    public BAgroWorkType() {
    }

    public BAgroWorkType(int id, int agroWorkGroupId, String name) {
        this.id = id;
        this.agroWorkGroupId = agroWorkGroupId;
        this.name = name;
    }

}
