/*
 * Holds a map link record with an id, a parent id, a type, a name, info text and six int values,
 * all set in the one constructor. clone passes every field back into that constructor, so the copy
 * keeps the same strings.
 */
package gts.broker.maps;

import gts.broker.BObject;

public class BMapGeoLink extends BObject {
    private static final long serialVersionUID = 0L;

    public long id, parentId;
    public int type;
    public String name, info;
    public int l,r,b,t,x,y;

    public BMapGeoLink(long id, long parentId, int type, String name, String info, int l, int r, int b, int t, int x,
                       int y) {
        this.id = id;
        this.parentId = parentId;
        this.type = type;
        this.name = name;
        this.info = info;
        this.l = l;
        this.r = r;
        this.b = b;
        this.t = t;
        this.x = x;
        this.y = y;
    }

    @Override
    public BMapGeoLink clone() {
        return new BMapGeoLink(id, parentId, type, name, info, l, r, b, t, x, y);
    }
}
