/*
 * Runs one action: builds local variables from declared defaults, overlays the caller's variables,
 * checks the action's conditions against the caller's variables plus globals, then hands each
 * action item to a processor class chosen by item type. A new processor is built by reflection for
 * each item, and the static mapping decides whether this method runs it at all, since only
 * processors mapped to FALSE run here. A failed lookup or construction skips that item without
 * stopping the loop.
 */
package com.belnenia.streamlink.action.processor;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.action.VariableDeclaration;
import com.belnenia.streamlink.action.processor.action.ChatActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.CommandActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.EffectActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.GiveActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.MonsterActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.ToastActionItemProcessor;
import com.belnenia.streamlink.event.EventDataStore;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.StringUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionProcessor {
    /**
     * TRUE marks server-side processors, which processAction skips; every class getProcessor can
     * return has an entry, so unboxing the lookup never meets null.
     */
    private static Map<Class<? extends IActionItemProcessor>, Boolean> CLIENT_SERVER_MAPPING = Map.of(
            ChatActionItemProcessor.class, Boolean.FALSE,
            CommandActionItemProcessor.class, Boolean.TRUE,
            EffectActionItemProcessor.class, Boolean.TRUE,
            GiveActionItemProcessor.class, Boolean.TRUE,
            MonsterActionItemProcessor.class, Boolean.TRUE,
            ToastActionItemProcessor.class, Boolean.FALSE);

    public static void processAction(Action action, Map<String, Variable> variables) {
        Map<String, Variable> actionVariables = createActionVariables(action.getVariableList());
        // Putting the caller's variables after the defaults lets the caller's value win on a name
        // clash.
        actionVariables.putAll(variables);
        boolean proceed = false;
        // Add global variables into the event variables map for the condition
        // processor
        Map<String, Variable> compareVars = new HashMap<>(variables);
        // The condition map holds caller variables and globals but not the action's declared
        // defaults; globals go in last and override a same-named caller variable here.
        compareVars.putAll(EventDataStore.getGlobalVariables());
        // No condition list means the action always runs; a list with no conditions evaluates to
        // false and blocks it.
        if (null != action.getConditionList()) {
            proceed = ConditionProcessor.evaluationConditions(action.getConditionList(),
                    compareVars);
        } else {
            proceed = true;
        }
        if (proceed && null != action && CollectionUtils.isNotEmpty(action.getActionItemList())) {
            for (ActionItem item : action.getActionItemList()) {
                Class<? extends IActionItemProcessor> processorClass = getProcessor(item.getItemType());
                if (null != processorClass) {
                    // With the current mapping only chat and toast items run here; the boolean
                    // each processor returns is ignored, so a failing item does not stop later
                    // ones.
                    boolean runOnServer = CLIENT_SERVER_MAPPING.get(processorClass);
                    if (!runOnServer) {
                        IActionItemProcessor processor = createProcessor(processorClass);
                        if (null != processor) {
                            processor.processActionItem(item, actionVariables);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call yields a new instance via the no-argument constructor; any reflective failure,
     * including an exception thrown by the constructor itself, is logged with the class name and
     * returns null.
     */
    private static IActionItemProcessor createProcessor(Class<? extends IActionItemProcessor> processorClass) {
        try {
            return processorClass.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                | InvocationTargetException ex) {
            StreamLinkMod.LOGGER
                    .error(String.format("Error Creating processor for class %s", processorClass.getName()), ex);
            return null;
        }
    }

    /**
     * Create the Variables for This Action.
     *
     * @param variableList The List of Variables for the action
     * @return the Local variables for this action
     */
    private static Map<String, Variable> createActionVariables(List<VariableDeclaration> variableList) {
        Map<String, Variable> retVal = new HashMap<>();
        if (CollectionUtils.isNotEmpty(variableList)) {
            variableList.forEach(var -> {
                // A null default becomes "" and blank defaults are skipped, so declarations
                // without a non-blank default are absent from the map rather than empty; defaults
                // "5" and "  " give a one-entry map, and a repeated name keeps the later value.
                String value = null != var.getDefaultValue() ? var.getDefaultValue() : "";
                if (StringUtils.isNotBlank(value)) {
                    Variable aVar = new Variable(VariableScope.ACTION, var.getVariableName(), value,
                            var.getDataType());
                    retVal.put(aVar.getVariableName(), aVar);
                }
            });
        }
        return retVal;
    }

    /**
     * Item types without a case give null and are skipped by the caller; a null type throws from
     * the switch.
     */
    private static Class<? extends IActionItemProcessor> getProcessor(ActionItemType type) {
        switch (type) {
            case COMMAND_ACTION:
                return CommandActionItemProcessor.class;
            case TOAST_ACTION:
                return ToastActionItemProcessor.class;
            case MONSTER_ACTION:
                return MonsterActionItemProcessor.class;
            case EFFECT_ACTION:
                return EffectActionItemProcessor.class;
            case GIVE_ACTION:
                return GiveActionItemProcessor.class;
            case CHAT_ACTION:
                return ChatActionItemProcessor.class;
            default:
                return null;
        }
    }
}
