/*
 * Runs GThread instances one at a time in the order they were added: the first is started at once,
 * and each removal starts whichever thread is then first.
 */
package gts.client.swing;

import java.util.ArrayList;
import java.util.List;

public class GThreadPool {

    private List<GThread> list = new ArrayList<GThread>() {
        @Override
        public boolean remove(Object o) {
            boolean result = super.remove(o);
            if (result) {
                if (!isEmpty()) {
                    get(0).start();
                }
            }
            return result;
        }
    };

    public synchronized void add(GThread gThread) {
        list.add(gThread);
        if (list.size() == 1) {
            gThread.start();
        }
    }

    public synchronized void remove(GThread gThread) {
        list.remove(gThread);
    }
}
