/*
 * Runs the owner's task repeatedly while the owner reports running, waiting on this thread's own
 * monitor between runs, and clears the owner's thread reference on exit.
 */
package unnamed;

class RunnerThread extends Thread {

    private final PeriodicRunner owner;

    RunnerThread(PeriodicRunner owner) {
        this.owner = owner;
    }

    public void run() {
        synchronized (this) {

            // The period is subtracted when the task does not run first, because the loop then
            // waits one period before the first run. With delay 500 and period 200, this wait is
            // 300, so the first run still happens at 500.
            long wait = owner
                    .getDelay()
                    - (owner.isRunFirst() ? 0
                    : owner.getPeriod());

            if (wait > 0) {
                try {
                    wait(wait);
                } catch (Exception ignore) {
                }
            }

            // isRunning is checked again around each step so a stop request is honored between the
            // waits and the task. An interrupt is ignored, and the loop checks again.
            while (owner.isRunning()) {
                try {
                    if (owner.isRunning() && !owner.isRunFirst()) {
                        wait(owner.getPeriod());
                    }

                    if (owner.isRunning()) {
                        owner.getTask().run();
                    }

                    if (owner.isRunning() && owner.isRunFirst()) {
                        wait(owner.getPeriod());
                    }
                } catch (InterruptedException shouldNotHappen) {
                }
            }

            owner.setThread(null);
        }
    }
}
