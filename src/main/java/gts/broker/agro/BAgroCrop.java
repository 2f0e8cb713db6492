/*
 * Crop record sent as a BObject: id, owning user's id, name and an edit flag, set together by the
 * full constructor.
 */
package gts.broker.agro;

import gts.broker.BObject;

//////////////////////////////////////
//// Класс "Культура"
//////////////////////////////////////
public class BAgroCrop extends BObject {

    private static final long serialVersionUID = 0L;

    public int id;
    public int userId;
    public String name;
    public boolean edit;

    public BAgroCrop() {
    }

    public BAgroCrop(int id, int userId, String name, boolean edit) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.edit = edit;
    }

}
