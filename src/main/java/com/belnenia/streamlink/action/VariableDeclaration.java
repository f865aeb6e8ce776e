package com.belnenia.streamlink.action;

import com.belnenia.streamlink.variable.VariableDataType;

/**
 * A variable an action declares, with its default value as text and its data type.
 */
public class VariableDeclaration {

    private String variableName;
    /**
     * Text, not a typed value: it has to be readable as dataType.
     */
    private String defaultValue;
    private VariableDataType dataType;

    public String getVariableName() {
        return variableName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public VariableDataType getDataType() {
        return dataType;
    }

}
