// Stand-in of the server API (not the real server): tasks for the main thread, run tick by tick
// by whoever drives the server (the console or a test), and tasks on other threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    public static final long TICK_MILLIS = 50;

    private final List<Object[]> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "async task");
        thread.setDaemon(true);
        return thread;
    });
    private long tick;
    private int taskIds;

    public synchronized int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Object[] {tick + Math.max(1, delay), task});
        return ++taskIds;
    }

    public int runTask(JavaPlugin plugin, Runnable task) { return scheduleSyncDelayedTask(plugin, task, 1); }

    /** Runs the task on the main thread at the next tick; its result comes through the future. */
    public <T> Future<T> callSyncMethod(JavaPlugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        runTask(plugin, future);
        return future;
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        async.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /** Runs one tick: the main-thread tasks that are due, in the order they were scheduled. */
    public void tick() {
        List<Runnable> due = new ArrayList<>();
        synchronized (this) {
            tick++;
            tasks.removeIf(t -> (long) t[0] <= tick && due.add((Runnable) t[1]));
        }
        for (Runnable task : due) {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Lets the given number of ticks pass in real time, running due tasks. */
    public void runTicks(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick();
            try {
                Thread.sleep(TICK_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
