/*
 * Six arithmetic and min/max choices for a VariableMathActionItem's operation field.
 */
package com.belnenia.streamlink.action.type;

public enum VariableMathOperation {

    ADDITION,
    SUBTRACTION,
    MULTIPLICATION,
    DIVISION,
    MIN,
    MAX;

}
