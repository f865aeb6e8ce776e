/*
 * Asynchronous counterpart that processes an action item with its variables and reports the
 * boolean outcome through a callback instead of a return value.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;
import java.util.function.Consumer;

public interface IAsyncActionItemProcessor {
    void processActionItemAsync(
            ActionItem actionItem,
            Map<String, Variable> variables,
            Consumer<Boolean> callback);
}
