/*
 * Runs queued tasks on a thread. The thread first takes a permit from the scheduler's semaphore.
 * It then drains the queue, setting its priority before each task. When the queue is empty it
 * waits on its own lock for up to 30 seconds; wakeup() cuts that wait short. If the queue is still
 * empty under the scheduler's lock, the thread exits. On exit, quit() gives the permit back and
 * clears whichever scheduler slot, worker or network, refers to this thread.
 */
package analytics.data;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public final class SchedulerWorker extends Thread {
  public final BlockingQueue queue;
  /**
   * Set once quit() has run, so a second call releases no extra permit and clears nothing more.
   */
  public boolean terminated;
  public final Object lock;
  public final Scheduler scheduler;

  public SchedulerWorker(Scheduler scheduler, String name, BlockingQueue<?> queue) {
    super();
    this.terminated = false;
    this.scheduler = scheduler;
    Crypto.DialogClickListener.checkNotNull(queue);
    this.lock = new Object();
    this.queue = queue;
    this.setName(name);
  }

  /**
   * Wakes the thread from its idle 30-second wait so it polls the queue again at once.
   */
  public final void wakeup() {
    synchronized(this.lock) {
      this.lock.notifyAll();
    }
  }

  /**
   * run() calls this twice, just before returning and again in its finally block; the terminated
   * check means only the first call releases the permit.
   */
  public final void quit() {
    synchronized(this.scheduler.lock) {
      if(!this.terminated) {
        this.scheduler.semaphore.release();
        this.scheduler.lock.notifyAll();
        if(this == this.scheduler.worker) {
          this.scheduler.worker = null;
        } else if(this == this.scheduler.network) {
          this.scheduler.network = null;
        } else {
          AnalyticsLogger logger = this.scheduler.app.logger;
          MeasurementApp.checkInitialized(logger);
          logger.warningLogger.log("Current scheduler thread is neither worker nor network");
        }

        this.terminated = true;
      }

    }
  }

  @Override
  public final void run() {
    // An interrupt while waiting for a permit is logged and the thread tries again, so no task
    // runs before a permit is held.
    boolean acquired = false;

    while(!acquired) {
      try {
        this.scheduler.semaphore.acquire();
        acquired = true;
      } catch(InterruptedException ie) {
        AnalyticsLogger logger = this.scheduler.app.logger;
        MeasurementApp.checkInitialized(logger);
        String threadName = String.valueOf(this.getName());
        String message = threadName.concat(" was interrupted");
        logger.errorLogger.logWithValue(ie, message);
      }
    }

    try {
      // The starting priority is read before any task changes it, so tasks that keep priority go
      // back to this value, not to the last task's value.
      int threadPriority = Process.getThreadPriority(Process.myTid());

      while(true) {
        AssignmentClickListener task = (AssignmentClickListener)this.queue.poll();
        if(task != null) {
          int priority;
          if(task.keepPriority) {
            priority = threadPriority;
          } else {
            priority = 10;
          }

          Process.setThreadPriority(priority);
          task.run();
          continue;
        }

        // Idle: wait up to 30 seconds for new work before deciding whether to exit.
        synchronized(this.lock) {
          // Checking the queue again under the lock means a task added, and wakeup() called, after
          // the empty poll still gets run without waiting.
          if(this.queue.peek() == null) {
            this.scheduler.getClass();

            try {
              this.lock.wait(30000L);
            } catch(InterruptedException ie) {
              AnalyticsLogger logger = this.scheduler.app.logger;
              MeasurementApp.checkInitialized(logger);
              String threadName = String.valueOf(this.getName());
              String message = threadName.concat(" was interrupted");
              logger.errorLogger.logWithValue(ie, message);
            }
          }
        }

        // The final empty check and quit() happen together under the scheduler's lock.
        Object schedulerLock = this.scheduler.lock;
        synchronized(schedulerLock) {
          if(this.queue.peek() == null) {
            this.quit();
            return;
          }
        }
      }
    } finally {
      // Also runs if a task throws, so the permit is still released and the scheduler slot
      // cleared.
      this.quit();
    }
  }
}
