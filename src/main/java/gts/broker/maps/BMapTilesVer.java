/*
 * Holds one google and one yandex string; clone returns a new object holding the same two strings.
 */
package gts.broker.maps;

import gts.broker.BObject;

public class BMapTilesVer extends BObject {
    private static final long serialVersionUID = 0L;

    public String google;
    public String yandex;

    public BMapTilesVer(String google, String yandex) {
        this.google = google;
        this.yandex = yandex;
    }


    @Override
    public BMapTilesVer clone() {
        return new BMapTilesVer(google, yandex);
    }
}
