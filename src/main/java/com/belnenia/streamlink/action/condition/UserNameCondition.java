package com.belnenia.streamlink.action.condition;

/**
 * Condition that matches a user name, ignoring case.
 */
public class UserNameCondition extends Condition {
	/**
	 * Compared ignoring case, so "Foo" and "foo" both match.
	 */
	private String userName;

	public String getUserName() {
		return userName;
	}

}
