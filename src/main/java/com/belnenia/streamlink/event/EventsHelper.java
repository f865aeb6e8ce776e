/*
 * Routes a raw provider message to the configured event handlers and to the processors that run
 * their action items. getEventTypeForProvider pulls a type string out of the message JSON, and
 * mapProviderMessageToEvent turns that string into an EventConfigType. getEventsForProvAndType
 * then picks the configs for that type, filtering channel point redemptions by reward id. For each
 * action item, getProcessor maps its ActionItemType to a processor class, and createProcessor
 * instantiates that class by reflection. CLIENT_SERVER_MAPPING keeps a true/false flag for each
 * processor class, and all methods are static and hold no state.
 */
package com.belnenia.streamlink.event;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Map.entry;

import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItemType;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.BossBarActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.ChatActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.CommandActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.EffectActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.GiveActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.MonsterActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.MovePlayerActionProcessor;
import com.belnenia.streamlink.action.processor.action.PlaySoundActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.SleepActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.ToastActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.VariableMathActionItemProcessor;
import com.belnenia.streamlink.action.processor.action.VariablePersistenceProcessor;
import com.belnenia.streamlink.action.processor.action.VariableStorageProcessor;
import com.belnenia.streamlink.action.processor.action.VariableValueActionItemProcessor;
import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigType;
import com.belnenia.streamlink.config.events.ProviderEventList;
import com.belnenia.streamlink.config.events.types.ChannelPointRedeemConfig;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.provider.twitch.TwitchEventSubType;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.util.JsonReader;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsHelper {
	
	/**
	 * Map.ofEntries builds an unmodifiable map and throws at class load on a duplicate key or null
	 * value. Each of the 14 classes getProcessor can return has one entry. TRUE is set only for
	 * the command, effect, give, monster, move-player and boss-bar processors.
	 */
	public static final Map<Class<? extends IActionItemProcessor>, Boolean> CLIENT_SERVER_MAPPING = Map.ofEntries(
			entry(ChatActionItemProcessor.class, FALSE), 
			entry(CommandActionItemProcessor.class, TRUE), 
			entry(EffectActionItemProcessor.class, TRUE), 
			entry(GiveActionItemProcessor.class, TRUE), 
			entry(MonsterActionItemProcessor.class, TRUE), 
			entry(ToastActionItemProcessor.class, FALSE), 
			entry(MovePlayerActionProcessor.class, TRUE), 
			entry(PlaySoundActionItemProcessor.class, FALSE), 
			entry(VariableStorageProcessor.class, FALSE),
			entry(VariablePersistenceProcessor.class, FALSE),
			entry(SleepActionItemProcessor.class, FALSE),
			entry(VariableValueActionItemProcessor.class, FALSE),
			entry(VariableMathActionItemProcessor.class, FALSE), 
			entry(BossBarActionItemProcessor.class, TRUE)
			);
	
	/**
	 * The JSON path depends on the provider: subscription.type for Twitch, event.stream-link-event
	 * for StreamLink.
	 */
	public static String getEventTypeForProvider(ProviderName provider, String rawMessage) {
		String retVal = null;
		// Providers without a case leave the result null, and a null provider throws
		// NullPointerException from the switch.
		switch(provider) {
		case TWITCH:
			retVal = JsonReader.get(rawMessage, "subscription.type");
			break;
		case STREAM_LINK:
			retVal = JsonReader.get(rawMessage, "event.stream-link-event");
			break;
		}
		
		return retVal;
	}
	
	/**
	 * Always returns a new list, never null; it is empty when providerList is null or holds no
	 * configs.
	 */
	public static List<BaseEventConfig> getEventsForProvAndType(ProviderEventList providerList,  EventConfigType cfgType, String rawMessage) {
		List<BaseEventConfig> retVal = new ArrayList<BaseEventConfig>();
		if (null != providerList && CollectionUtils.isNotEmpty(providerList.getEventConfigList())) {
			List<BaseEventConfig> configList = providerList.getEventConfigList();
			
			for(BaseEventConfig cfg : configList) {
				StreamLinkMod.LOGGER.debug("cfg.getEvent = {}, cfgType = {}", cfg.getEvent(), cfgType);
				
				// cfg.getEvent() is dereferenced here, so each config must have its event set.
				if (cfg.getEvent().equals(cfgType)) {
					// Channel point configs match only when the message's event.reward.id equals
					// their reward ident. For example, a redemption with reward id r1 selects only
					// configs whose ident is r1, and a message without that path selects none of
					// them.
					if (cfg instanceof ChannelPointRedeemConfig) {
						ChannelPointRedeemConfig pointRedeem = (ChannelPointRedeemConfig) cfg;
						String rewardId = JsonReader.get(rawMessage, "event.reward.id");
						
						if (null != rewardId && rewardId.equals(pointRedeem.getRewardIdent())) {
							retVal.add(pointRedeem);
						}
						
					} else {
						// Every other config type matches on event type alone.
						retVal.add(cfg);
					}
					
				}
			}
		}
		
		return retVal;
	}
	
	
	
	
	
	
	/**
	 * Returns null when no branch matches, so callers must handle an unmapped message.
	 */
	public static EventConfigType mapProviderMessageToEvent(ProviderName provider, String eventType) {
		EventConfigType retVal = null;
		
		
		switch(provider) {
		case TWITCH:
			// Twitch strings are compared against each TwitchEventSubType's subscription type in
			// turn, and the first match wins.
			if (TwitchEventSubType.CHANNEL_SUBSCRIBE.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_SUBSCRIBE;
			} else if (TwitchEventSubType.CHANNEL_RAID.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_RAID;
			} else if (TwitchEventSubType.CHANNEL_POINT_REDEMPTION.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_POINT_CLAIM;
			} else if (TwitchEventSubType.CHANNEL_FOLLOW.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_FOLLOW;
			} else if (TwitchEventSubType.CHANNEL_CHAT_MESSAGE.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_CHAT;
			} else if (TwitchEventSubType.CHANNEL_CHEER.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_BITS;
			} else if (TwitchEventSubType.HYPE_TRAIN_BEGIN.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_HYPE_START;
			} else if (TwitchEventSubType.HYPE_TRAIN_END.getSubscriptionType().equals(eventType)) {
				retVal = EventConfigType.CHANNEL_HYPE_END;
			} else if (TwitchEventSubType.HYPE_TRAIN_PROGRESS.getSubscriptionType().equalsIgnoreCase(eventType)){
				retVal = EventConfigType.CHANNEL_HYPE_PROGRESS;
			} else if (TwitchEventSubType.CHANNEL_SUBSCRIPTION_GIFT.getSubscriptionType().equals(eventType)){
				retVal = EventConfigType.CHANNEL_SUBSCRIPTION_GIFT;
			} else if (TwitchEventSubType.CHANNEL_SUBSCRIPTION_MESSAGE.getSubscriptionType().equalsIgnoreCase(eventType)) {
			}
			
			break;
		// StreamLabs and StreamElements messages always map to null here.
		case STREAM_LABS:
			retVal = null;
			break;
		case STREAM_ELEMENTS:
			retVal = null;
			break;
		case STREAM_LINK:
			// The raw type string is looked up directly through EventConfigType.getEventConfig.
			retVal = EventConfigType.getEventConfig(eventType);
			break;
		
		}
		
		return retVal;
	}
	
	/**
	 * A type without a case falls through to null, and a null type throws NullPointerException
	 * from the switch.
	 */
	public static Class<? extends IActionItemProcessor> getProcessor(ActionItemType type) {
		switch(type) {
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
			case MOVE_PLAYER:
				return MovePlayerActionProcessor.class;
			case PLAY_SOUND:
				return PlaySoundActionItemProcessor.class;
			case VARIABLE_STORAGE:
				return VariableStorageProcessor.class;
			case SLEEP_ACTION:
				return SleepActionItemProcessor.class;
			case VARIABLE_MATH:
				return VariableMathActionItemProcessor.class;
			case VARIABLE_PERSISTENCE:
				return VariablePersistenceProcessor.class;
			case VARIABLE_VALUE:
				return VariableValueActionItemProcessor.class;
			case BOSS_BAR:
				return BossBarActionItemProcessor.class;
		
		}
		
		return null;
	}
	
	/**
	 * Builds a fresh instance on each call through the class's declared no-argument constructor.
	 * Any listed reflective failure, including an exception thrown inside the constructor, is
	 * logged with the class name and returned as null, so callers must check the result.
	 */
	public static IActionItemProcessor createProcessor(Class<? extends IActionItemProcessor> processorClass) {
		
		try {
			return processorClass.getDeclaredConstructor().newInstance();
		} catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
				| InvocationTargetException ex) {
			StreamLinkMod.LOGGER.error(String.format("Error Creating processor for class %s", processorClass.getName()), ex);
			return null;
		}
		
	}
}
