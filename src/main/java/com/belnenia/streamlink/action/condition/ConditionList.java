package com.belnenia.streamlink.action.condition;

import java.util.List;

/**
 * An action's conditions, combined with AND, or with OR when orConditions is true.
 */
public class ConditionList {
	private List<Condition> conditions;
	/**
	 * False by default, so a list without this key requires every condition.
	 */
	private boolean orConditions;

	public List<Condition> getConditions() {
		return conditions;
	}

	public boolean isOrConditions() {
		return orConditions;
	}

}
