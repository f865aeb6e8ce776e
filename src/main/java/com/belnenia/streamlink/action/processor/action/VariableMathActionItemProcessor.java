/*
 * Applies an arithmetic, min or max operation to a numeric variable and a second operand, then
 * stores the result as an ACTION-scoped variable through createOrUpdateVariable. The left operand
 * must name an existing INTEGER or DECIMAL variable. The right operand is either a variable
 * reference or a constant built with the left operand's type. An existing output variable fixes
 * the result type. Otherwise the result takes the operands' type when they agree and DECIMAL when
 * they don't. Each failed check sends an error notification and returns false.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.VariableMathActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableDataType;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.Map;

public class VariableMathActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        VariableMathActionItem varMathItem = (VariableMathActionItem) actionItem;
        // When the operation is null, nothing is computed or stored, but the method still returns
        // true.
        if (null != varMathItem.getOperation()) {
            // The left operand is looked up by its plain name directly in the map, not through
            // getVariable, unlike the right operand.
            Variable lhs = variables.get(varMathItem.getInputVariableName());
            if (null == lhs) {
                String errorMessage = String.format("(%s) : The variable '%s' is not defined",
                        this.getClass().getName(), varMathItem.getInputVariableName());
                this.sendErrorNotification(errorMessage, variables);
                return false;
            }
            VariableDataType lhsDataType = lhs.getDataType();
            // Only INTEGER and DECIMAL take part in arithmetic, so any other type is rejected
            // before a value is read.
            if (!validTypes(lhsDataType)) {
                String errorMessage = String.format("(%s) : The Left hand side of the math equation is not valid",
                        this.getClass().getName());
                this.sendErrorNotification(errorMessage, variables);
                return false;
            }
            Variable rhs = this.getVariable(varMathItem.getInputOperand(), variables);
            // An operand that does not resolve and is not written as a variable reference is
            // treated as a literal. It is built with the left operand's data type, and an
            // IllegalArgumentException from that conversion becomes an error notification.
            if (null == rhs && !this.isVariable(varMathItem.getInputOperand())) {
                try {
                    // This is a constant
                    rhs = new Variable(VariableScope.ACTION, "RHS", varMathItem.getInputOperand(), lhsDataType);
                } catch (IllegalArgumentException ex) {
                    String errorMessage = String.format("(%s) : Failed Conversion of constant into a variable",
                            this.getClass().getName());
                    this.sendErrorNotification(errorMessage, variables);
                    return false;
                }
            } else {
                // Here the operand was written as a variable reference but did not resolve. That
                // is an error, unlike the literal case above.
                if (null == rhs) {
                    String errorMessage = String.format("(%s) : The Right hand Side Variable '%s' is not defined",
                            this.getClass().getName(), varMathItem.getInputOperand());
                    this.sendErrorNotification(errorMessage, variables);
                    return false;
                } else if (!validTypes(rhs.getDataType())) {
                    String errorMessage = String.format(
                            "(%s) : The variable types for this operation are not compatible", this.getClass().getName());
                    this.sendErrorNotification(errorMessage, variables);
                    return false;
                }
            }
            VariableDataType outDataType = null;
            // We are using the pre-existing output variable datatype
            if (variables.containsKey(varMathItem.getOutputVarName())) {
                Variable outvar = variables.get(varMathItem.getOutputVarName());
                outDataType = outvar.getDataType();
            } else {
                // New variable use the datatype of what we have at hand
                outDataType = lhs.getDataType().equals(rhs.getDataType()) ? lhs.getDataType() : VariableDataType.DECIMAL;
            }
            // A type mismatch only logs a warning, and the computation still goes ahead with
            // conversion.
            if (!rhs.getDataType().equals(lhsDataType) || !outDataType.equals(lhsDataType)) {
                StreamLinkMod.LOGGER.warn("Conversion of data types can result in lost precision");
            }
            Double dblResult = null;
            Integer intResult = null;
            // The output type picks the arithmetic. For an INTEGER output, both operands go
            // through getIntegerVariableValue, so DECIMAL 2.7 becomes 2 before the operation, and
            // division truncates (7 / 2 gives 3). Any other output type widens both operands to
            // double.
            switch (varMathItem.getOperation()) {
                case ADDITION -> {
                    if (VariableDataType.INTEGER.equals(outDataType)) {
                        intResult = this.getIntegerVariableValue(lhs) + this.getIntegerVariableValue(rhs);
                    } else {
                        dblResult = this.getDecimalVariableValue(lhs) + this.getDecimalVariableValue(rhs);
                    }
                }
                case SUBTRACTION -> {
                    if (VariableDataType.INTEGER.equals(outDataType)) {
                        intResult = this.getIntegerVariableValue(lhs) - this.getIntegerVariableValue(rhs);
                    } else {
                        dblResult = this.getDecimalVariableValue(lhs) - this.getDecimalVariableValue(rhs);
                    }
                }
                case MULTIPLICATION -> {
                    if (VariableDataType.INTEGER.equals(outDataType)) {
                        intResult = this.getIntegerVariableValue(lhs) * this.getIntegerVariableValue(rhs);
                    } else {
                        dblResult = this.getDecimalVariableValue(lhs) * this.getDecimalVariableValue(rhs);
                    }
                }
                case DIVISION -> {
                    if (VariableDataType.INTEGER.equals(outDataType)) {
                        intResult = this.getIntegerVariableValue(lhs) / this.getIntegerVariableValue(rhs);
                    } else {
                        dblResult = this.getDecimalVariableValue(lhs) / this.getDecimalVariableValue(rhs);
                    }
                }
                // Variable.compareTo chooses the smaller operand, and a tie takes the right
                // operand. The chosen value is then converted to the output type.
                case MIN -> {
                    Variable resultVal = null;
                    if (lhs.compareTo(rhs) < 0) {
                        resultVal = lhs;
                    } else {
                        resultVal = rhs;
                    }
                    if (VariableDataType.INTEGER.equals(outDataType)) {
                        intResult = this.getIntegerVariableValue(resultVal);
                    } else {
                        dblResult = this.getDecimalVariableValue(resultVal);
                    }
                }
                // As with MIN, a tie takes the right operand, because only a strictly greater left
                // operand wins.
                case MAX -> {
                    Variable resultVal = null;
                    if (lhs.compareTo(rhs) > 0) {
                        resultVal = lhs;
                    } else {
                        resultVal = rhs;
                    }
                    if (VariableDataType.INTEGER.equals(outDataType)) {
                        intResult = this.getIntegerVariableValue(resultVal);
                    } else {
                        dblResult = this.getDecimalVariableValue(resultVal);
                    }
                }
            }
            Variable result = null;
            // Only INTEGER outputs take the integer result; every other output type takes the
            // double result, as the branches above computed.
            if (!VariableDataType.INTEGER.equals(outDataType)) {
                result = new Variable(VariableScope.ACTION, varMathItem.getOutputVarName(), dblResult);
            } else {
                result = new Variable(VariableScope.ACTION, varMathItem.getOutputVarName(), intResult);
            }
            String eventId = this.replacePlaceholders("#event.event-id#", variables);
            this.createOrUpdateVariable(variables, result, eventId);
        }
        return true;
    }

    private boolean validTypes(VariableDataType dataType) {
        // This check guards both operands, so the converters below never receive other types from
        // this method.
        return VariableDataType.DECIMAL.equals(dataType) || VariableDataType.INTEGER.equals(dataType);
    }

    /**
     * A DECIMAL is truncated toward zero by intValue, so -2.7 becomes -2 and 2.7 becomes 2.
     */
    private Integer getIntegerVariableValue(Variable var) {
        Integer retVal = null;
        if (VariableDataType.DECIMAL.equals(var.getDataType())) {
            retVal = var.getDecimalVal().intValue();
        } else if (VariableDataType.INTEGER.equals(var.getDataType())) {
            retVal = var.getIntVal();
        } else {
            throw new IllegalArgumentException("Invalid Data types specified for arithmetic operation");
        }
        return retVal;
    }

    /**
     * An INTEGER is widened exactly to a double, so 5 becomes 5.0.
     */
    private Double getDecimalVariableValue(Variable var) {
        Double retVal = null;
        if (VariableDataType.DECIMAL.equals(var.getDataType())) {
            retVal = var.getDecimalVal();
        } else if (VariableDataType.INTEGER.equals(var.getDataType())) {
            retVal = var.getIntVal().doubleValue();
        } else {
            throw new IllegalArgumentException("Invalid Data types specified for arithmetic operation");
        }
        return retVal;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(VariableMathActionItemProcessor.class);
    }

}
