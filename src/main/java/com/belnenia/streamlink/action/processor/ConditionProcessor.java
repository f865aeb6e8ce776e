/*
 * Evaluates a ConditionList by creating a fresh processor for each condition from its
 * ConditionType and folding the results with AND or OR as the list specifies. Every condition is
 * evaluated even after the outcome is settled, because the fold uses the non-short-circuit
 * operators.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.action.condition.ConditionList;
import com.belnenia.streamlink.action.condition.ConditionType;
import com.belnenia.streamlink.action.processor.conditon.BooleanConditionprocessor;
import com.belnenia.streamlink.action.processor.conditon.DecimalNumericConditionProcessor;
import com.belnenia.streamlink.action.processor.conditon.IntegerNumericConditionProcessor;
import com.belnenia.streamlink.action.processor.conditon.StringVariableConditionProcessor;
import com.belnenia.streamlink.action.processor.conditon.UserNameConditionProcessor;
import com.belnenia.streamlink.action.processor.conditon.UserSubscribeConditionProcesor;
import com.belnenia.streamlink.action.processor.conditon.VariableCompareConditionProcessor;
import com.belnenia.streamlink.action.processor.conditon.VariableExistsconditionProcessor;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class ConditionProcessor {

    /**
     * Evaluation a list of Conditions.
     *
     * @param condList Our list of Conditions to Process
     * @param variableMap Our Variable Map.
     * @return If our conditions are evaluate to true Or false
     */
    public static boolean evaluationConditions(ConditionList condList, Map<String, Variable> variableMap) {
        boolean retVal = false;
        if (CollectionUtils.isNotEmpty(condList.getConditions())) {
            // Seeding with true for AND and false for OR gives each fold its identity: OR over
            // false,true is false|false|true = true, and AND over true,false is true&true&false =
            // false. A list with no conditions skips this and returns false.
            retVal = !condList.isOrConditions();
            for (Condition cond : condList.getConditions()) {
                IConditionProcessor processor = createConditionProcessor(cond.getType());
                // A condition with no processor fails the whole list at once, even in OR mode
                // where another condition might be true.
                if (null == processor) {
                    StreamLinkMod.LOGGER.error("Cannot find Condition Processor for '{}'", cond.getType());
                    return false;
                }
                if (condList.isOrConditions()) {
                    retVal |= processor.evaluateCondition(cond, variableMap);
                } else {
                    retVal &= processor.evaluateCondition(cond, variableMap);
                }
            }
        }
        return retVal;
    }

    /**
     * Maps each ConditionType to a new processor instance; every current constant has a case, so
     * null comes back only for a constant without one, and a null type throws at the switch.
     */
    private static IConditionProcessor createConditionProcessor(ConditionType condType) {
        IConditionProcessor retVal = null;
        switch (condType) {
            case INTEGER_NUMERIC_CONDITION: {
                retVal = new IntegerNumericConditionProcessor();
                break;
            }
            case DECIMAL_NUMERIC_CONDITION: {
                retVal = new DecimalNumericConditionProcessor();
                break;
            }
            case CHAT_USER_NAME: {
                retVal = new UserNameConditionProcessor();
                break;
            }
            case USER_SUBSCRIBE: {
                retVal = new UserSubscribeConditionProcesor();
                break;
            }
            case STRING_COMPARE: {
                retVal = new StringVariableConditionProcessor();
                break;
            }
            case BOOLEAN_CONDITION: {
                retVal = new BooleanConditionprocessor();
                break;
            }
            case VARIABLE_EXISTS: {
                retVal = new VariableExistsconditionProcessor();
                break;
            }
            case VARIABLE_COMPARE: {
                retVal = new VariableCompareConditionProcessor();
                break;
            }
        }
        return retVal;
    }
}
