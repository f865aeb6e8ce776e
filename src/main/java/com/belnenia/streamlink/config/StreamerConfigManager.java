/*
 * Loads two JSON files from the game config directory, one of per-provider event configs and one
 * of named actions, into a lazily created shared instance, and answers lookups against them. Gson
 * is set up with custom deserializers for the event, condition and action item types, so entries
 * become concrete subclasses while parsing. Each loader parses into a local and assigns the
 * volatile field only after parsing succeeds, so readers see either the old data or the complete
 * new data. On a read or parse error the error is logged and the old data stays, and until a load
 * succeeds the getters return null.
 */
package com.belnenia.streamlink.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.Action;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.ActionItemDeserializer;
import com.belnenia.streamlink.action.ActionList;
import com.belnenia.streamlink.action.ConditionItemDeserializer;
import com.belnenia.streamlink.action.condition.Condition;
import com.belnenia.streamlink.config.events.BaseEventConfig;
import com.belnenia.streamlink.config.events.EventConfigDeserializer;
import com.belnenia.streamlink.config.events.EventConfigList;
import com.belnenia.streamlink.config.events.ProviderEventList;
import com.belnenia.streamlink.provider.ProviderName;
import com.belnenia.streamlink.util.CollectionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.neoforged.fml.loading.FMLPaths;

public class StreamerConfigManager {
	private static StreamerConfigManager instance;
	/**
	 * Shared by both loaders; the three adapters resolve abstract types in the files to concrete
	 * classes, and a Gson instance can be used from several threads.
	 */
	private static final Gson GSON = new GsonBuilder()
			.setPrettyPrinting()
			.registerTypeAdapter(BaseEventConfig.class, new EventConfigDeserializer())
			.registerTypeAdapter(Condition.class, new ConditionItemDeserializer())
			.registerTypeAdapter(ActionItem.class, new ActionItemDeserializer())
			.create();
	private static final String STREAMER_CONFIG_FILE_NAME = "stream-link-streamer-config.json";
	private static final String STREAMER_ACTION_FILE_NAME = "stream-link-action-config.json";
	/**
	 * Resolved once at class initialization against the directory FMLPaths reports.
	 */
	private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve(STREAMER_CONFIG_FILE_NAME);
	private static final Path ACTION_FILE = FMLPaths.CONFIGDIR.get().resolve(STREAMER_ACTION_FILE_NAME);


	/**
	 * Volatile so a reload on one thread is visible to readers on others without locking; here
	 * each field is replaced as a whole and never mutated.
	 */
	private volatile EventConfigList streamerConfigData;
	private volatile ActionList actionConfigData;

	private StreamerConfigManager () {
	}

	/**
	 * Singleton method that creates an instance of the Streamer Config Manager
	 * This is a Thread safe way of doing this
	 *
	 * @return The instance for this class
	 */
	private static StreamerConfigManager getInstance () {
		// Every call takes the class lock, so two first callers cannot both create an instance.
		synchronized (StreamerConfigManager.class) {
			if (null == instance) {
				StreamLinkMod.LOGGER.info("[StreamLink] Creating New Streamer Config Manager");
				instance = new StreamerConfigManager();
			}
		}
		return instance;
	}

	/**
	 * Responsible for loading The JSON file into memory
	 */
	public static void loadStreamerConfig () {
		StreamLinkMod.LOGGER.info("[StreamLink] Loading Streamer Config Information");

		try {
			EventConfigList newConfig;
			// try-with-resources closes the reader before the field is touched, even when parsing
			// throws.
			try (BufferedReader reader = Files.newBufferedReader(CONFIG_FILE)) {
				StreamLinkMod.LOGGER.debug("[streamlink] About to Load The config Data");
				// EventConfigDeserializer runs for each event entry and throws
				// IllegalArgumentException on a missing or unknown event type, which the catch
				// below handles.
				newConfig = GSON.fromJson(reader, EventConfigList.class);
			}
			// Reached only when parsing succeeded; an empty file makes Gson return null, which
			// clears the data.
			StreamerConfigManager.getInstance().streamerConfigData = newConfig;
			StreamLinkMod.LOGGER.info("[StreamLink] Done Loading Streamer Config Information");
		} catch (IOException | JsonSyntaxException | JsonIOException | IllegalArgumentException ex) {
			StreamLinkMod.LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Same steps as loadStreamerConfig for the action file; the registered adapters resolve any
	 * ActionItem and Condition values inside it.
	 */
	public static void loadStreamerActionConfig () {
		StreamLinkMod.LOGGER.info("[StreamLink] Loading Streamer Action Config Information");

		try {
			ActionList newActionConfig;
			try (BufferedReader reader = Files.newBufferedReader(ACTION_FILE)) {
				StreamLinkMod.LOGGER.debug("[streamlink] About to Load The Action config Data");
				newActionConfig = GSON.fromJson(reader, ActionList.class);
			}
			StreamerConfigManager.getInstance().actionConfigData = newActionConfig;
			StreamLinkMod.LOGGER.info("[StreamLink] Done Loading Streamer Action Config Information");
		} catch (IOException | JsonSyntaxException | JsonIOException | IllegalArgumentException ex) {
			StreamLinkMod.LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Getter for the {@link com.belnenia.streamlink.config.StreamerConfigManager#streamerConfigData}
	 *
	 * @return The streamer config data loaded
	 */
	public static EventConfigList getStreamerConfig () {
		return StreamerConfigManager.getInstance().streamerConfigData;
	}

	public static ActionList getActionList () {
		return StreamerConfigManager.getInstance().actionConfigData;
	}

	/**
	 * Loads an action by its name and returns it
	 *
	 * @param actionName The name used to identify the action
	 * @return The {@link Action} that is defined in the config file, or null if none matches
	 */
	public static Action getActionByName(final String actionName) {
		Action retVal = null;
		StreamerConfigManager inst = StreamerConfigManager.getInstance();
		// Reads the field once into a local so the null check and the search use the same list
		// even if a reload swaps it meanwhile.
		ActionList actionData = inst.actionConfigData;
		if(null != actionData && CollectionUtils.isNotEmpty(actionData.getActionList())) {
			// Returns the first action whose name equals actionName, so with duplicate names later
			// entries are never returned; a null actionName matches nothing.
			Optional<Action> findAction = actionData.getActionList().stream().filter(act -> act.getActionName().equals(actionName)).findFirst();
			if(findAction.isPresent()) {
				retVal = findAction.get();
			}
		}
		return retVal;
	}

	/**
	 * Returns the {@link ProviderEventList} for the provider given
	 *
	 * @param provider The chat provider type
	 * @return The {@link ProviderEventList}, or null if none matches
	 */
	public static ProviderEventList getConfigForProvider (ProviderName provider) {
		ProviderEventList retVal = null;
		StreamerConfigManager inst = StreamerConfigManager.getInstance();
		EventConfigList eventConfigList = inst.streamerConfigData;
		// Null data or an empty provider list yields null rather than an exception, so callers
		// must check the result.
		if (null != eventConfigList && CollectionUtils.isNotEmpty(eventConfigList.getProviderEvents())) {
			// The first entry for the provider wins, and a second list for the same provider is
			// ignored.
			Optional<ProviderEventList> providerCfg = eventConfigList.getProviderEvents().stream().filter(p -> p.getProvider().equals(provider)).findFirst();
			if (providerCfg.isPresent()) {
				retVal = providerCfg.get();
			}
		}
		return retVal;
	}
}
