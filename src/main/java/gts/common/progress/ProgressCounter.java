/*
 * Counts finished steps of a job against a fixed total and shows the percentage on an optional
 * Swing progress bar.
 */
package gts.common.progress;

import javax.swing.JProgressBar;

class ProgressCounter {
    private JProgressBar bar;
    private long total;
    private long count;

    final UserSession owner;

    public ProgressCounter(UserSession owner, JProgressBar bar, long total) {
        this.owner = owner;
        this.bar = bar;
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public long getCount() {
        return count;
    }

    /**
     * Percent is count over total times 100, truncated and capped at 100: 3 of 8 gives 37. A zero
     * total gives Infinity, which the int cast turns into Integer.MAX_VALUE before the cap. Each
     * step sleeps 10 ms and throws if interrupted.
     */
    public void advance() throws InterruptedException {
        count++;
        int progress = (int) ((((double) count) / ((double) total)) * 100);
        if (progress > 100) progress = 100;
        if (bar != null) {
            bar.setValue(progress);
            bar.setString(bar.getValue() + "%");
        }
        Thread.sleep(10);
    }
}
