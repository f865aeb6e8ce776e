/*
 * Gives a new value to a variable that already exists. The value is either copied from another
 * variable named by reference or set from constant text through setTypedValue. A missing target
 * only logs a warning and returns true. A reference to a missing source logs an error and returns
 * false, leaving the target unchanged.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.VariableValueActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.variable.Variable;

import java.util.Map;

public class VariableValueActionItemProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        VariableValueActionItem valueItem = (VariableValueActionItem) actionItem;
        // The target is resolved with getVariable. A variable that does not exist is never created
        // here.
        Variable var = this.getVariable(valueItem.getVariableName(), variables);
        if (null != var) {
            String valueName = valueItem.getVariableValue();
            // isVariable decides whether the configured value is a reference to another variable.
            // Anything else is applied as a constant.
            if (this.isVariable(valueName)) {
                Variable stored = this.getVariable(valueName, variables);
                if (null == stored) {
                    StreamLinkMod.LOGGER.error("Cannot find output variable name {}", valueName);
                    return false;
                }
                // The target takes its value from the source variable found by name.
                var.setValue(stored);
            } else {
                //This is a constant set it as a value
                var.setTypedValue(valueItem.getVariableValue());
            }
        } else {
            StreamLinkMod.LOGGER.warn("The specified Variable {} does not exist", valueItem.getVariableName());
        }
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(VariableValueActionItemProcessor.class);
    }

}
