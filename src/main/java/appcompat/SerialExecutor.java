/*
 * Serializes tasks onto another executor. execute queues a wrapped task and starts it only when
 * nothing is active, and each wrapper calls scheduleNext when it ends to pass on the next task.
 * The queue and active are shared under this object's lock.
 */
package appcompat;

import app.resources.TaskRunner;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Hands queued tasks to an inner executor one at a time, in the order they came. */
public final class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        // The wrapper is what calls scheduleNext after the task. A bare task would leave active
        // set and stall the queue.
        tasks.add(new TaskRunner(this, 1, task));
        if (active == null) {
            scheduleNext();
        }
    }

    /** Starts the next queued task, if any; each task calls this when it ends. */
    public synchronized void scheduleNext() {
        // active becomes null once the queue is empty, which lets the next execute start its task
        // at once.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
