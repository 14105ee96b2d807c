/*
 * Stores a task, delay, period and run-first flag for a RunnerThread, and controls that thread
 * through start and stop. The thread and the running flag are reached by the thread through the
 * package accessors, and start and stop lock on the thread object. Calling start again interrupts
 * the existing thread instead of creating a new one. stop clears the thread reference, so a later
 * start creates a fresh thread.
 */
package unnamed;

public class PeriodicRunner
{
    private Thread thread = null;
    private boolean running = false;
    private Runnable task;
    private int delay;
    private int period;
    private boolean runFirst;

    public PeriodicRunner(Runnable task, int period)
    {
        this(task, 0, period, false);
    }

    public PeriodicRunner(Runnable task, int delay, int period)
    {
        this(task, delay, period, false);
    }

    public PeriodicRunner(Runnable task, int delay, int period, boolean runFirst)
    {
        // Rejects a null task or a period of zero or less. The delay is not checked.
        if (task == null || period <= 0) {
            throw new IllegalArgumentException("invalid");
        }

        this.task = task;
        this.delay = delay;
        this.period = period;
        this.runFirst = runFirst;

    }

    public void setActive(boolean active)
    {
        if (active) {
            start();
        } else {
            stop();
        }
    }

    public void start()
    {
        if (thread == null) {
            thread = new RunnerThread(this);
            // running is set under the thread's lock before the thread starts.
            synchronized (thread) {
                running = true;
                thread.start();
            }
        } else {
            // Already running: wake the thread up.
            synchronized (thread) {
                thread.interrupt();
            }
        }
    }

    public void stop()
    {
        if (thread != null) {
            synchronized (thread) {
                // Clears running and notifies the thread under its lock. Dropping the reference
                // lets the next start create a new thread.
                running = false;
                thread.notify();
                thread = null;
            }
        }
    }

    int getDelay()
    {
        return delay;
    }

    int getPeriod()
    {
        return period;
    }

    boolean isRunFirst()
    {
        return runFirst;
    }

    boolean isRunning()
    {
        return running;
    }

    Runnable getTask()
    {
        return task;
    }

    void setThread(Thread thread)
    {
        this.thread = thread;
    }
}
