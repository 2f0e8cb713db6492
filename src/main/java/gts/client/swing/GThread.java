/*
 * Runs a task on its own thread after a delay, either once or repeatedly, and supports pause,
 * resume, restarting the countdown and stopping. Subclasses override beforeRun, run, afterRun and
 * afterDestroy. The worker calls beforeRun once, then sleeps in small steps until the accumulated
 * timer reaches wait, calls run, and either repeats or falls through to afterRun. The thread field
 * doubles as the stop flag: destroy nulls it, every loop condition checks it, and the worker nulls
 * it itself on exit. Pausing is a flag plus wait/notifyAll on this object, and start both launches
 * the thread and resumes it; a pooled instance is handed to its pool, which decides when to start
 * it.
 */
package gts.client.swing;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Проще говоря собственный Тред. Ничего нового не предлагает, но предоставляет
 * более удобный API для таймерных (периодических) заданий.
 */
public class GThread implements GRunnerInterface {
    private final static Logger LOG = Logger.getLogger(GThread.class.getName());
    /**
     * Worker thread, or null once destroy has run or the worker has finished; null makes isAlive
     * false and start a no-op, so a finished instance cannot be restarted.
     */
    protected volatile Thread thread;

    /**
     * Milliseconds counted toward wait in the current cycle; set back to zero by resetTimer and
     * after each repeated run.
     */
    private volatile int timer;
    private volatile boolean pause;
    private int wait;
    private GThreadPool pool;

    public GThread() {
        this(0, false);
    }

    public GThread(GThreadPool pool) {
        this.pool = pool;
        initialize(0, false, 20, true);
    }

    public GThread(boolean start) {
        initialize(0, false, 20, start);
    }

    public GThread(int wait) {
        initialize(wait, false, 20, true);
    }

    public GThread(boolean loopRun, boolean start) {
        initialize(0, loopRun, 20, start);
    }

    public GThread(int wait, boolean loopRun) {
        initialize(wait, loopRun, 20, true);
    }

    public GThread(int wait, boolean loopRun, boolean start) {
        initialize(wait, loopRun, 20, start);
    }

    public GThread(int wait, boolean loopRun, int stepSleep) {
        // The step is capped at wait, so wait 10 with step 20 gives one 10 ms sleep per cycle
        // instead of overshooting to 20.
        initialize(wait, loopRun, Math.min(wait, stepSleep), true);
    }

    public GThread(int wait, boolean loopRun, int stepSleep, boolean start) {
        initialize(wait, loopRun, Math.min(wait, stepSleep), start);
    }

    private void initialize(final int wait, final boolean loopRun, final int stepSleep, final boolean start) {
        this.wait = wait;
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    try {
                        beforeRun();
                    } catch (Exception e) {
                        LOG.log(Level.WARNING, "Exception GThread.beforeRun: ", e);
                    }
                    // With loopRun the task runs once immediately and then again after every
                    // delay; without it, the single run comes only after the first delay.
                    if (loopRun) {
                        try {
                            // The qualified call is needed because a plain run() here would
                            // recurse into this Thread's own run.
                            GThread.this.run();
                        } catch (Exception e) {
                            LOG.log(Level.WARNING, "Exception GThread.run: ", e);
                        }
                    }

                    while (thread != null) {
                        // GThread.this.wait is the field, not Object.wait, and it is re-read on
                        // every step, so setWait also changes a countdown already in progress.
                        while (thread != null && timer < GThread.this.wait) {
                            try {
                                Thread.sleep(stepSleep);
                                // This adds the requested step, not measured time, so the gap
                                // between run starts is roughly wait plus run's own duration plus
                                // any oversleep.
                                timer += stepSleep;
                            } catch (InterruptedException interruptedException) {
                            }
                            if (pause) {
                                try {
                                    synchronized (GThread.this) {
                                        // Rechecked under the lock so that a start() which cleared
                                        // the flag just before this block does not leave the
                                        // worker waiting forever.
                                        if (pause) GThread.this.wait();
                                    }
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                        if (pause) {
                            try {
                                synchronized (GThread.this) {
                                    if (pause) GThread.this.wait();
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        if (thread != null) {
                            // Run holds the thread's monitor, and pause() locks the same object,
                            // so a pause() call blocks until the current run returns.
                            synchronized (thread) {
                                try {
                                    GThread.this.run();
                                } catch (Exception e) {
                                    LOG.log(Level.WARNING, "Exception GThread.run: ", e);
                                }
                            }
                        }
                        if (thread != null && loopRun) {
                            timer = 0;
                            if (pause) {
                                try {
                                    synchronized (GThread.this) {
                                        if (pause) GThread.this.wait();
                                    }
                                } catch (InterruptedException e) {
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // Skipped after destroy, which nulls thread first, so afterRun runs only when
                    // a one-shot cycle ends by itself.
                    if (thread != null) {
                        try {
                            afterRun();
                        } catch (Exception e) {
                            LOG.log(Level.WARNING, "Exception GThread.afterRun: ", e);
                        }
                    }
                } finally {
                    // Runs even if the worker ends abnormally, so isAlive turns false and a pool
                    // can start its next thread.
                    thread = null;
                    if (pool != null) {
                        pool.remove(GThread.this);
                    }
                }
            }
        };
        if (pool != null) {
            pool.add(this);
        } else if (start) {
            start();
        }
    }

    public final boolean isAlive() {
        return thread != null && thread.isAlive();
    }

    /**
     * Restarts the countdown: it resumes a paused or unstarted thread, then interrupts the current
     * sleep so the step is not counted and counting begins again from zero.
     */
    public final void resetTimer() {
        timer = 0;
        start();
        Thread _thread = thread;
        if (_thread != null && _thread.isAlive()) {
            _thread.interrupt();
        }
    }

    public void pause() {
        if (thread != null && thread.isAlive()) {
            synchronized (thread) {
                pause = true;
            }
        }
    }

    public void start() {
        if (pause) {
            pause = false;
            synchronized (this) {
                notifyAll();
            }
        } else if (thread != null && thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    public final void destroy() {
        // The field is cleared before the interrupt so the woken worker sees null at its next
        // check and exits instead of sleeping or waiting again; afterDestroy runs on the caller's
        // thread, possibly before the worker has stopped.
        Thread _thread = thread;
        thread = null;
        if (_thread != null && _thread.isAlive()) {
            _thread.interrupt();
        }
        afterDestroy();
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    @Override
    public void beforeRun() {
    }

    @Override
    public void run() {
    }

    @Override
    public void afterRun() {
    }

    public void afterDestroy() {
    }

}
