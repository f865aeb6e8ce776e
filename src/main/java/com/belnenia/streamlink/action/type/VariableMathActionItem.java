/*
 * Data holder for a VARIABLE_MATH item: the constructor fixes the type, and setters fill an input
 * variable name, an output variable name, an operand kept as a string and one
 * VariableMathOperation. No field is validated, so any of them may be null when read.
 */
package com.belnenia.streamlink.action.type;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;

public class VariableMathActionItem extends ActionItem {

    private String inputVariableName;

    private String outputVarName;

    /**
     * This is held as a String, not a number, and nothing in this class parses it.
     */
    private String inputOperand;

    private VariableMathOperation operation;

    public VariableMathActionItem() {
        super(ActionItemType.VARIABLE_MATH);
    }

    public void setInputVariableName(String inputVariableName) {
        this.inputVariableName = inputVariableName;
    }

    public String getInputVariableName() {
        return inputVariableName;
    }

    public VariableMathOperation getOperation() {
        return operation;
    }

    public void setOperation(VariableMathOperation operation) {
        this.operation = operation;
    }

    public String getOutputVarName() {
        return outputVarName;
    }

    public void setOutputVarName(String outputVarName) {
        this.outputVarName = outputVarName;
    }

    public String getInputOperand() {
        return inputOperand;
    }

    public void setInputOperand(String inputOperand) {
        this.inputOperand = inputOperand;
    }

}
