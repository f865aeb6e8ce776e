/*
 * Synchronous action-item handler: runs an item against the variable map, returns a success flag,
 * and reports whether it is a server-side item.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public interface IActionItemProcessor {
	public boolean processActionItem(final ActionItem actionItem, Map<String, Variable> variables);

	public boolean isServerActionItem();
}
