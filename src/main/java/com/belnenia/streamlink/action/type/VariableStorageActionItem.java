/*
 * Describes storing a variable: its name, its value as text, the scope it belongs to and the data
 * type used to read that text. With no setters in this class, every field keeps its null default
 * unless it is filled without them.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.variable.VariableDataType;
import com.belnenia.streamlink.variable.VariableScope;

/**
 * Action item of type VARIABLE_STORAGE: a variable's name, value text, scope and data type.
 */
public class VariableStorageActionItem extends ActionItem {

    private String varName;
    /**
     * Plain text whatever the variable's type; dataType says how to interpret it.
     */
    private String varValue;
    private VariableScope variableScope;
    private VariableDataType dataType;

    public VariableStorageActionItem() {
        super(ActionItemType.VARIABLE_STORAGE);
    }

    public String getVarName() {
        return varName;
    }

    public String getVarValue() {
        return varValue;
    }

    public VariableScope getVariableScope() {
        return variableScope;
    }

    public VariableDataType getDataType() {
        return dataType;
    }

}
