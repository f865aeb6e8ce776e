/*
 * Runs callbacks after a number of client ticks: schedule records the due tick from a counter that
 * the client post-tick handler advances, and each tick the handler removes all due tasks under the
 * list's lock and then runs them outside it.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.StreamLinkMod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "streamlink", value = Dist.CLIENT)
public class DelayedTaskScheduler {

    private record ScheduledTask(long dueAtTick, Runnable onDue) {
    }

    private static final List<ScheduledTask> TASKS = new ArrayList<>();
    private static long tickCounter = 0;

    public static void schedule(long delayTicks, Runnable onDue) {
        // Negative delays are clamped to zero, so such a task runs on the next tick; with the
        // counter at 10 and a delay of 3, the task is due at 13 and runs on the third tick from
        // now.
        long dueAtTick = tickCounter + Math.max(delayTicks, 0L);
        synchronized (TASKS) {
            TASKS.add(new ScheduledTask(dueAtTick, onDue));
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        tickCounter++;

        List<ScheduledTask> due = new ArrayList<>();

        synchronized (TASKS) {
            Iterator<ScheduledTask> it = TASKS.iterator();
            while (it.hasNext()) {
                ScheduledTask task = it.next();
                if (tickCounter >= task.dueAtTick()) {
                    due.add(task);
                    it.remove();
                }
            }
        }

        // Run tasks on main (client) thread
        for (ScheduledTask task : due) {
            // An exception from one task is logged and does not stop the remaining due tasks; a
            // task that calls schedule is only checked from the next tick on.
            try {
                task.onDue().run();
            } catch (Exception ex) {
                StreamLinkMod.LOGGER.error("Error running delayed task", ex);
            }
        }
    }
}
