/*
 * Creates or updates one variable from the action item. Its value is resolved for placeholders,
 * and its scope and type default to ACTION and STRING when unset. The variable is stored only when
 * both the name and the resolved value are non-blank. Otherwise nothing changes, and the method
 * still returns true.
 */
package com.belnenia.streamlink.action.processor.action;

import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.VariableStorageActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableDataType;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.Map;

public class VariableStorageProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        VariableStorageActionItem varActionItem = (VariableStorageActionItem) actionItem;
        if (null != varActionItem) {
            String varName = varActionItem.getVarName();
            // Placeholders are resolved before the Variable is built, so the stored value holds
            // the substituted text and not the template.
            String varValue = this.replacePlaceholders(varActionItem.getVarValue(), variables);
            VariableScope variableScope = varActionItem.getVariableScope();
            if (null == variableScope) {
                variableScope = VariableScope.ACTION;
            }
            VariableDataType dataType = varActionItem.getDataType();
            if (null == dataType) {
                dataType = VariableDataType.STRING;
            }
            // The Variable is constructed before the blank check, so a variable that is later
            // skipped still goes through construction.
            Variable var = new Variable(variableScope, varName, varValue, dataType);
            String eventId = this.replacePlaceholders("#event.event-id#", variables);
            // A blank name or a blank resolved value silently skips storage, with no error
            // notification.
            if (StringUtils.isNotBlank(varName) && StringUtils.isNotBlank(varValue)) {
                this.createOrUpdateVariable(variables, var, eventId);
            }
        }
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(VariableStorageProcessor.class);
    }
    
}
