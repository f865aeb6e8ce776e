/*
 * Shared helpers for processors: expanding #name# placeholders in text, recognizing and unwrapping
 * hash-delimited variable names, creating or updating a variable across the local map, the event's
 * persisted data and the global store, and reporting errors to the log and, when the player name
 * variable is present, to the player.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.event.EventDataStore;
import com.belnenia.streamlink.event.exec.EventPersistenceData;
import com.belnenia.streamlink.util.NotificationUtil;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.Map;

public class BaseProcessor {
	/**
	 * Scans once, toggling between text and token mode on each '#'; a closed token becomes its
	 * variable's toString, or is written back with its hashes when unknown. Example: "Hi #user#!"
	 * with user=Bob gives "Hi Bob!", and an unterminated "Hi #user" comes back unchanged through
	 * the trailing append.
	 */
	protected String replacePlaceholders(String template, Map<String, Variable> values) {
		if (template == null || template.isBlank()) {
			return template;
		}

		if (values == null || values.isEmpty()) {
			return template;
		}

		StringBuilder result = new StringBuilder();
		StringBuilder current = new StringBuilder();

		boolean inToken = false;

		for (int i = 0; i < template.length(); i++) {
			char c = template.charAt(i);

			if (c == '#') {
				if (inToken) {

					// Token complete
					String key = current.toString();

					Variable value = values.get(key);

					if (value != null) {
						result.append(value.toString());
					} else {
						// leave unchanged
						result.append('#').append(key).append('#');
					}

					current.setLength(0);
					inToken = false;

				} else {
					// Start token
					inToken = true;
				}

			} else {
				if (inToken) {
					current.append(c);
				} else {
					result.append(c);
				}
			}
		}

		// If string ended inside token, append raw content
		if (inToken) {
			result.append('#').append(current);
		}

		return result.toString();
	}

	/**
	 * True only for non-blank names that both start and end with '#'; the single character "#"
	 * also qualifies, since it satisfies both tests.
	 */
	protected boolean isVariable(final String name) {
		boolean retVal = false;
		if (StringUtils.isNotBlank(name)) {
			boolean startWithHash = name.startsWith("#");
			boolean endsWithHash = name.endsWith("#");
			return startWithHash && endsWithHash;
		}
		return retVal;
	}

	protected String getVariableName(final String name) {
		String retVal = name;
		if (isVariable(name)) {
			retVal = name.substring(1, name.length() - 1);
		}
		return retVal;
	}

	/**
	 * Strips surrounding hashes, then updates an existing variable in the given map in place;
	 * otherwise a GLOBAL-scoped variable goes only to the global store, and any other scope goes
	 * into both the event's persisted variables and the given map. The event data is fetched
	 * first, so the non-global new-variable branch needs an eventId that the store knows.
	 */
	protected void createOrUpdateVariable(Map<String, Variable> variables, Variable newVar, final String eventId) {
		EventPersistenceData data = EventDataStore.getEventDataByEventId(eventId);
		String varName = null;
		if (isVariable(newVar.getVariableName())) {
			varName = newVar.getVariableName().substring(1, newVar.getVariableName().length() - 1);
		} else {
			varName = newVar.getVariableName();
		}
		Variable var = getVariable(varName, variables);
		if (null == var) {
			if (VariableScope.GLOBAL.equals(newVar.getScope())) {
				EventDataStore.setGlobalVariable(newVar);
			} else {
				data.getVariables().put(varName, newVar);
				variables.put(varName, newVar);
			}
		} else {
			var.setValue(newVar);
		}
	}

	/**
	 * Strips one optional '#' at each end before lookup, so "#a#", "#a" and "a" all find "a".
	 * Blank input, "#" or "##" gives null.
	 */
	protected Variable getVariable(String inpVariableName, Map<String, Variable> variableMap) {
		Variable retVal = null;
		if (StringUtils.isNotBlank(inpVariableName) && !"#".equals(inpVariableName) && !"##".equals(inpVariableName)) {
			final int startPos = inpVariableName.startsWith("#") ? 1 : 0;
			final int endPos = !inpVariableName.endsWith("#") ? inpVariableName.length()
					: inpVariableName.length() - 1;
			final String varName = inpVariableName.substring(startPos, endPos);
			retVal = variableMap.get(varName);
		}
		return retVal;
	}

	/**
	 * Always logs the message; the player notification is sent only when the map holds
	 * MINECRAFT.ME, using that variable's text as the recipient name.
	 */
	protected void sendErrorNotification(final String errorMessage, Map<String, Variable> variableMap) {
		StreamLinkMod.LOGGER.error(errorMessage);
		Variable playerName = variableMap.get("MINECRAFT.ME");
		if (null != playerName) {
			NotificationUtil.sendPlayerNotification(playerName.toString(), errorMessage);
		}
	}
}
