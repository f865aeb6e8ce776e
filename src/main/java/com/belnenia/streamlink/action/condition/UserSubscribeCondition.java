/*
 * Condition with no fields of its own beyond those inherited from Condition.
 */
package com.belnenia.streamlink.action.condition;

public class UserSubscribeCondition extends Condition {


	public UserSubscribeCondition() {
	}

}
