/*
 * Starts and sequences configured reactions to incoming stream events on the client. A fired event
 * first updates the global hype-train flag for hype-train types. It then selects the matching
 * configured events for its provider, type and raw message, stores them under the event id, and
 * posts an INITIAL status update. Each status update picks the action to run: action 0 on INITIAL,
 * the next one on SUCCESS, removal on FAILURE. Each chosen action goes to the action handler,
 * which reports back with SUCCESS. The stored data is removed after the last action succeeds.
 */
package com.belnenia.streamlink.event;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.config.StreamerConfigManager;
import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigList;
import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.config.events.ProviderEventList;
import com.belnenia.streamlink.event.exec.EventPersistenceData;
import com.belnenia.streamlink.event.types.NotificationStatus;
import com.belnenia.streamlink.event.types.ProcessActionStatus;
import com.belnenia.streamlink.event.types.ProcessEventStatusUpdate;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@EventBusSubscriber(modid = "streamlink", value = Dist.CLIENT)
public class ClientSideEventHandler {

    @SubscribeEvent
    public static void handleStartEvents(Event firedEvent) {
        EventConfigList configData = StreamerConfigManager.getStreamerConfig();

        if (null != configData) {
            EventConfigType eventCfgType = firedEvent.getEventCfgType();

            // Any hype-train event keeps the system variable stream.hype-train-active in step.
            // Start sets it to true and end sets it to false. A progress event sets it to true
            // when the flag is absent or false.
            if (EventConfigType.CHANNEL_HYPE_START.equals(eventCfgType) ||
                EventConfigType.CHANNEL_HYPE_END.equals(eventCfgType) ||
                EventConfigType.CHANNEL_HYPE_PROGRESS.equals(eventCfgType)) {

                    if (EventConfigType.CHANNEL_HYPE_START.equals(eventCfgType)) {
                        Variable hypeTrainActive = new Variable(VariableScope.SYSTEM, "stream.hype-train-active", Boolean.TRUE);
                        EventDataStore.setGlobalVariable(hypeTrainActive);
                    } else if (EventConfigType.CHANNEL_HYPE_END.equals(eventCfgType)) {
                        Variable hypeTrainActive = new Variable(VariableScope.SYSTEM, "stream.hype-train-active", Boolean.FALSE);
                        EventDataStore.setGlobalVariable(hypeTrainActive);
                    } else if (EventConfigType.CHANNEL_HYPE_PROGRESS.equals(eventCfgType)) {
                        Variable hyptrainStatus = EventDataStore.getVariableByName("stream.hype-train-active");
                        if (null == hyptrainStatus || !hyptrainStatus.getBooleanVal()) {
                            Variable hypeTrainActive = new Variable(VariableScope.SYSTEM, "stream.hype-train-active", Boolean.TRUE);
                            EventDataStore.setGlobalVariable(hypeTrainActive);
                        }
                    }
            }

            ProviderEventList providerList = StreamerConfigManager.getConfigForProvider(firedEvent.getMessageProvider());

            // Matching uses the raw message as well as the provider and event type.
            List<BaseEventConfig> eligibleEvents = EventsHelper.getEventsForProvAndType(providerList, eventCfgType, firedEvent.getRawMessage());

            if (CollectionUtils.isNotEmpty(eligibleEvents)) {
                // The eligible events, raw message and event variables are stored under the event
                // id, which every later step uses for its lookups.
                EventDataStore.addEventToDataStore(firedEvent.getEventId(), eligibleEvents, firedEvent.getRawMessage(), firedEvent.getVariables());

                if (FMLEnvironment.getDist().isClient()) {
                    ProcessEventStatusUpdate update = new ProcessEventStatusUpdate();
                    update.setEventId(firedEvent.getEventId());
                    update.setStatus(NotificationStatus.INITIAL);
                    NeoForge.EVENT_BUS.post(update);
                }
            }
        }
    }

    @SubscribeEvent
    public static void handleEventStatusUpdate(ProcessEventStatusUpdate updateStatus) {
        NotificationStatus status = updateStatus.getStatus();

        EventPersistenceData data = EventDataStore.getEventDataByEventId(updateStatus.getEventId());

        String eventId = updateStatus.getEventId();

        if (NotificationStatus.FAILURE.equals(status)) {
            EventDataStore.removeEventFromDataStore(updateStatus.getEventId());
        } else {
            Action action = null;
            if (null == data) {
                StreamLinkMod.LOGGER.error("I got Somewhere i shouldn't be");
            }

            int actionId = data.getCurActionId();

            // For example, with 2 actions and action 1 current, SUCCESS gives 2, which is not
            // below 2. The action stays null, and the event is removed below.
            if (NotificationStatus.SUCCESS.equals(status)) {
                actionId = actionId + 1;
                if (actionId < data.getActionList().size()) {
                    action = data.getActionList().get(actionId);
                }
            } else {
                // Any status other than SUCCESS or FAILURE restarts at the first action.
                actionId = 0;
                action = data.getActionList().getFirst();
            }

            // Saved before posting, because the action and item handlers read the current action
            // id from this data.
            data.setCurActionId(actionId);

            if (null != action) {
                ProcessActionStatus procAction = new ProcessActionStatus();
                procAction.setEventId(eventId);
                procAction.setActionId(actionId);
                // The item id is left unset because INITIAL at the action level always starts at
                // item 0.
                procAction.setStatus(NotificationStatus.INITIAL);
                
                if (FMLEnvironment.getDist().isClient()) {
                	NeoForge.EVENT_BUS.post(procAction);
                }
            } else if (NotificationStatus.SUCCESS.equals(status)) {
                // Reached only after the last action succeeded, so the finished event's data is
                // dropped.
                EventDataStore.removeEventFromDataStore(eventId);
            }
        }

    }
}
