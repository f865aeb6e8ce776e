/*
 * Drives one stored event through its actions and their items on the client by posting events to
 * itself. A ProcessActionStatus with INITIAL checks the action's conditions and starts item 0.
 * Each item is either run locally by its processor or sent to the server. The item's result
 * returns as a ProcessActionStatus, which starts the next item. After the last item, a
 * ProcessEventStatusUpdate hands control back to pick the next action. The event's
 * EventPersistenceData, found by event id, is shared state across every step and holds the current
 * action and item ids and the event variables.
 */
package com.belnenia.streamlink.event;

import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.VariableDeclaration;
import com.belnenia.streamlink.action.processor.ConditionProcessor;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.processor.IAsyncActionItemProcessor;
import com.belnenia.streamlink.event.exec.EventPersistenceData;
import com.belnenia.streamlink.event.types.ExecuteActionItem;
import com.belnenia.streamlink.event.types.ExecuteServerEvent;
import com.belnenia.streamlink.event.types.NotificationStatus;
import com.belnenia.streamlink.event.types.ProcessActionItem;
import com.belnenia.streamlink.event.types.ProcessActionStatus;
import com.belnenia.streamlink.event.types.ProcessEventStatusUpdate;
import com.belnenia.streamlink.network.ExecuteActionItemPayload;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Registered only on the client dist, so every handler below runs on the client.
 */
@EventBusSubscriber(modid = "streamlink", value = Dist.CLIENT)
public class ActionEventHandler {

    /**
     * Handles action-level steps. INITIAL starts the action, and SUCCESS means one item finished.
     * A FAILURE status posts nothing, so no further step of this event starts from here.
     */
    @SubscribeEvent
    private static void handleProcessAction(ProcessActionStatus actionStatus) {
        NotificationStatus status = actionStatus.getStatus();

        String eventId = actionStatus.getEventId();
        int actionId = actionStatus.getActionId();
        int actionItemId = actionStatus.getActionItemId();

        EventPersistenceData data = EventDataStore.getEventDataByEventId(eventId);
        Action action = data.getActionList().get(actionId);

        if (!NotificationStatus.FAILURE.equals(status)) {

            if (NotificationStatus.INITIAL.equals(status)) {
                // Event variables are copied first and global variables are laid over them, so a
                // global with the same name wins.
                Map<String, Variable> compareVars = new HashMap<>(data.getVariables());
                compareVars.putAll(EventDataStore.getGlobalVariables());
                boolean proceed = false;
                // An action without a condition list always proceeds.
                if (null != action.getConditionList()) {
                    proceed = ConditionProcessor.evaluationConditions(action.getConditionList(), compareVars);
                } else {
                    proceed = true;
                }

                if (proceed) {
                    ProcessActionItem actionItem = new ProcessActionItem();
                    actionItem.setActionId(data.getCurActionId());
                    actionItem.setActionItemId(0);
                    actionItem.setEventId(eventId);
                    actionItem.setStatus(NotificationStatus.INITIAL);
                    
                    // Each follow-up event is posted only when running on the client dist.
                    if (FMLEnvironment.getDist().isClient()) {
                    	NeoForge.EVENT_BUS.post(actionItem);
                    }
                    
                } else {
                    // When the conditions fail, the action reports SUCCESS without running any
                    // items, so the event moves on to its next action.
                    ProcessEventStatusUpdate update = new ProcessEventStatusUpdate();
                    update.setEventId(eventId);
                    update.setStatus(NotificationStatus.SUCCESS);
                    
                    if (FMLEnvironment.getDist().isClient()) {
                    	NeoForge.EVENT_BUS.post(update);
                    }
                }

            } else if  (NotificationStatus.SUCCESS.equals(status)) {
                // Stores the next item index before checking it. For example, with 3 items,
                // success on item 2 gives index 3, which is not below 3, so the action is reported
                // done.
                actionItemId = actionItemId + 1;
                data.setCurActionItemid(actionItemId);

                if (actionItemId >= action.getActionItemList().size()) {
                    ProcessEventStatusUpdate update = new ProcessEventStatusUpdate();
                    update.setEventId(eventId);
                    update.setStatus(NotificationStatus.SUCCESS);
                    
                    if (FMLEnvironment.getDist().isClient()) {
                    	NeoForge.EVENT_BUS.post(update);
                    }
                } else {
                    // Another item remains, so that item is started with INITIAL.
                    ProcessActionItem actionItem = new ProcessActionItem();
                    actionItem.setActionId(data.getCurActionId());
                    actionItem.setActionItemId(actionItemId);
                    actionItem.setEventId(eventId);
                    actionItem.setStatus(NotificationStatus.INITIAL);
                    
                    if (FMLEnvironment.getDist().isClient()) {
                    	NeoForge.EVENT_BUS.post(actionItem);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    private static void handleProcessActionItem(ProcessActionItem actionItemEvent) {
        NotificationStatus status = actionItemEvent.getStatus();
        String eventId = actionItemEvent.getEventId();

        if (!NotificationStatus.FAILURE.equals(status)) {
            
            EventPersistenceData data = EventDataStore.getEventDataByEventId(actionItemEvent.getEventId());
            Action action = data.getActionList().get(actionItemEvent.getActionId());
            int actionId = actionItemEvent.getActionId();
            int actionItemId = actionItemEvent.getActionItemId();
            ActionItem actionItem = action.getActionItemList().get(actionItemId);

            if (NotificationStatus.INITIAL.equals(status)) {
                
                Class<? extends IActionItemProcessor> processorClass = EventsHelper.getProcessor(actionItem.getItemType());
                
                // Reads whether the item's processor class is mapped to run on the server instead
                // of on the client.
                boolean runOnServer = EventsHelper.CLIENT_SERVER_MAPPING.get(processorClass);

                // The declared variables join the event's variables at the action's first item, so
                // what an item stores in them reaches the items after it; one left over from an
                // earlier action takes its default again, an event variable keeps its value.
                if (0 == actionItemId) {
                    createActionVariables(action.getVariableList()).forEach((name, var) -> data.getVariables().merge(name, var,
                            (old, dflt) -> VariableScope.ACTION.equals(old.getScope()) ? dflt : old));
                }
                // Builds the layered variable view in three passes. Declared defaults come first,
                // then event variables replace them, then globals replace both. For example, a
                // declared count with default "0" and event value "5" is seen as "5".
                Map<String, Variable> actionVarMap = createActionVariables(action.getVariableList());
                actionVarMap.putAll(data.getVariables());
                actionVarMap.putAll(EventDataStore.getGlobalVariables());

                if (!runOnServer) {
                    // Client-side items go to executeActionItem below with the layered variable
                    // map.
                    ExecuteActionItem executeActionItem = new ExecuteActionItem();
                    executeActionItem.setEventId(eventId);
                    executeActionItem.setActionItemId(actionItemId);
                    executeActionItem.setActionId(actionId);
                    executeActionItem.setVariableMap(actionVarMap);
                    
                    if (FMLEnvironment.getDist().isClient()) {
                    	NeoForge.EVENT_BUS.post(executeActionItem);
                    }
                } else {
                    // Server-side items carry the action item itself, because the server needs it
                    // in the payload.
                    ExecuteServerEvent serverEvent = new ExecuteServerEvent();
                    serverEvent.setActionId(actionId);
                    serverEvent.setItem(actionItem);
                    serverEvent.setEventId(eventId);
                    serverEvent.setVariableMap(actionVarMap);
                    serverEvent.setActionItemId(actionItemId);
                    
                    if (FMLEnvironment.getDist().isClient()) {
                    	NeoForge.EVENT_BUS.post(serverEvent);
                    }
                }
            } else if (NotificationStatus.SUCCESS.equals(status)) {
                // Passes the item's success up to the action level, where the next item is chosen.
                ProcessActionStatus actionStatus = new ProcessActionStatus();
                actionStatus.setActionId(actionId);
                actionStatus.setEventId(eventId);
                actionStatus.setActionItemId(actionItemId);
                actionStatus.setStatus(NotificationStatus.SUCCESS);
                
                if (FMLEnvironment.getDist().isClient()) {
                	NeoForge.EVENT_BUS.post(actionStatus);
                }
            }
        }
    }

    @SubscribeEvent
    public static void executeActionItem(ExecuteActionItem executeItem) {
        String eventId = executeItem.getEventId();
        int actionId = executeItem.getActionId();
        int actionItemId = executeItem.getActionItemId();

        EventPersistenceData data = EventDataStore.getEventDataByEventId(executeItem.getEventId());
        Action action = data.getActionList().get(actionId);
        ActionItem actionItem = action.getActionItemList().get(actionItemId);

        Class<? extends IActionItemProcessor> processorClass = EventsHelper.getProcessor(actionItem.getItemType());

        if (null != processorClass) {
            IActionItemProcessor processor = EventsHelper.createProcessor(processorClass);

            if (null != processor) {
                if (processor instanceof IAsyncActionItemProcessor) {
                    IAsyncActionItemProcessor asyncProcessor = (IAsyncActionItemProcessor)processor;

                    asyncProcessor.processActionItemAsync(actionItem, executeItem.getVariableMap(), (success) -> {
                        postActionItemStatus(eventId, actionId, actionItemId, success ? NotificationStatus.SUCCESS : NotificationStatus.FAILURE);
                    });
                } else {
                    boolean procVal = processor.processActionItem(actionItem, executeItem.getVariableMap());
                    postActionItemStatus(eventId, actionId, actionItemId, procVal ? NotificationStatus.SUCCESS : NotificationStatus.FAILURE);
                }
            }
        }
    }

    /**
     * Sends the result as a ProcessActionStatus, so it reaches handleProcessAction directly.
     */
    private static void postActionItemStatus(String eventId, int actionId, int actionItemId, NotificationStatus status) {
        ProcessActionStatus itemStatus = new ProcessActionStatus();
        itemStatus.setStatus(status);
        itemStatus.setEventId(eventId);
        itemStatus.setActionId(actionId);
        itemStatus.setActionItemId(actionItemId);
        
        if (FMLEnvironment.getDist().isClient()) {
        	NeoForge.EVENT_BUS.post(itemStatus);
        }
    }

    @SubscribeEvent
    public static void handleExecuteServerEvent(ExecuteServerEvent event) {
        ExecuteActionItemPayload payload = new ExecuteActionItemPayload(event.getEventId(), event.getActionId(), event.getActionItemId(), event.getItem(), event.getVariableMap());
        
        ClientPacketDistributor.sendToServer(payload);
    }

    /**
     * Turns each declaration into an ACTION-scope variable. A missing default becomes an empty
     * string, and a name declared twice keeps the later declaration. A null or empty list gives an
     * empty map.
     */
    private static Map<String, Variable> createActionVariables(List<VariableDeclaration> variableList) {
        Map<String, Variable> retVal = new HashMap<>();
        if (CollectionUtils.isNotEmpty(variableList)) {
            variableList.forEach(var -> {
                String value = null != var.getDefaultValue() ? var.getDefaultValue() : "";
                Variable aVar = new Variable(VariableScope.ACTION, var.getVariableName(), value, var.getDataType());
                retVal.put(aVar.getVariableName(), aVar);
            });
        }
        return retVal;
    }
}
