package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

/**
 * Action item of type VARIABLE_VALUE: the variable to set and its new value, a constant or a
 * variable reference.
 */
public class VariableValueActionItem extends ActionItem {

    /**
     * Names the variable to overwrite, not the one a reference reads from.
     */
    private String variableName;
    /**
     * Either a constant or a variable reference, so it stays text until applied.
     */
    private String variableValue;

    public VariableValueActionItem() {
        super(ActionItemType.VARIABLE_VALUE);
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

}
