/*
 * Turns a configured sleep length into game ticks and resumes the action chain once that many
 * ticks have passed, using DelayedTaskScheduler instead of blocking. All the work is in the
 * asynchronous entry point. The synchronous one throws, so callers must run this processor through
 * processActionItemAsync and wait for its callback.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.DelayedTaskScheduler;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.processor.IAsyncActionItemProcessor;
import com.belnenia.streamlink.action.type.SleepActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.SharedConstants;

public class SleepActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor, IAsyncActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        // Throwing here means a caller that skips the async interface fails at once, instead of
        // wrongly treating the sleep as already finished.
        throw new UnsupportedOperationException("SleepActionItemProcessor completes asynchronously; callers must use processActionItemAsync");
    }

    @Override
    public void processActionItemAsync(ActionItem actionItem, Map<String, Variable> variables, Consumer<Boolean> onComplete) {
        SleepActionItem sleepItem = (SleepActionItem) actionItem;
        long configSleepTime = sleepItem.getSleepTime();
        // The switch expression has to cover every time unit. For example, a sleep time of 3 in
        // seconds becomes 3 * TICKS_PER_SECOND ticks, and 2 in minutes becomes 2 *
        // TICKS_PER_SECOND * 60 ticks.
        long sleepTicks = switch (sleepItem.getTimeUnit()) {
            case SLEEP_TIME_TICKS -> configSleepTime;
            case SLEEP_TIME_SECONDS -> configSleepTime * SharedConstants.TICKS_PER_SECOND;
            case SLEEP_TIME_MINUTES -> configSleepTime * SharedConstants.TICKS_PER_SECOND * 60;
        };
        StreamLinkMod.LOGGER.debug("Sleeping for {} ticks", sleepTicks);
        // When the scheduler fires, the callback is always given true, so a sleep that has been
        // scheduled never reports failure.
        DelayedTaskScheduler.schedule(sleepTicks, () -> onComplete.accept(true));
    }

    @Override
    public boolean isServerActionItem() {
        // Whether this processor runs server-side comes from the shared mapping keyed by processor
        // class, and the Boolean found there is unboxed.
        return EventsHelper.CLIENT_SERVER_MAPPING.get(SleepActionItemProcessor.class);
    }

}
