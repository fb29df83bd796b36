// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) { return runTaskTimer(plugin, task, 0L, -1L); }
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, -1L); }

    // A negative period runs the task once; a delay of 0 runs it on the next tick.
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1L), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : List.copyOf(tasks)) {
                if (task.cancelled || task.due > currentTick) continue;
                // An exception here ends the whole tick call; Bukkit logs a failing task and keeps
                // running the others.
                task.runnable.run();
                task.due += task.period;
                if (task.period < 0) task.cancel();
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
