/*
 * Saves or loads GLOBAL-scoped variables as a pretty-printed JSON list in a StreamLink folder
 * under the loader's config directory, depending on the item's save flag. Saving writes every
 * non-null GLOBAL variable and replaces the file. Loading reads the list back and passes each
 * entry to createOrUpdateVariable with the current event id. I/O errors are logged and rethrown
 * unchecked, so the method either returns true or throws.
 */
package com.belnenia.streamlink.action.processor.action;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belnenia.streamlink.StreamLinkMod;
import com.belnenia.streamlink.action.ActionItem;
import com.belnenia.streamlink.action.processor.IActionItemProcessor;
import com.belnenia.streamlink.action.type.VariablePersistenceActionItem;
import com.belnenia.streamlink.event.EventsHelper;
import com.belnenia.streamlink.util.CollectionUtils;
import com.belnenia.streamlink.variable.Variable;
import com.belnenia.streamlink.variable.VariableScope;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

public class VariablePersistenceProcessor extends BaseItemActionprocessor implements IActionItemProcessor {

    /**
     * A single Gson instance is shared by all calls, and pretty printing keeps the saved file
     * readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @Override
    public boolean processActionItem(ActionItem actionItem, Map<String, Variable> variables) {
        VariablePersistenceActionItem persistItem = (VariablePersistenceActionItem) actionItem;
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path streamLinkDir = configDir.resolve("StreamLink");
        try {
            // createDirectory makes only the StreamLink folder itself. It creates no missing
            // parent directories and fails if the config directory is absent.
            if (Files.notExists(streamLinkDir)) {
                Files.createDirectory(streamLinkDir);
            }
        } catch (IOException ex) {
            StreamLinkMod.LOGGER.error("Cannot create stream link directory");
            throw new RuntimeException(ex);
        }
        Path varFilePath = streamLinkDir.resolve("stream-link-variables.json");

        if (persistItem.isSaveVariables()) {
            // Null entries and variables with any scope other than GLOBAL are skipped. An empty
            // map still writes an empty JSON array, and Files.newBufferedWriter truncates whatever
            // the file held before.
            List<Variable> globalList = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(variables)) {
                variables.forEach((key, var) -> {
                    if (null != var && VariableScope.GLOBAL.equals(var.getScope())) {
                        globalList.add(var);
                    }
                });
            }
            try (BufferedWriter buff = Files.newBufferedWriter(varFilePath)) {
                GSON.toJson(globalList, buff);
            } catch (IOException ex) {
                StreamLinkMod.LOGGER.error("Error Creating Variable File");
                throw new RuntimeException(ex);
            }
        } else {
            // A missing file means there is nothing to load, and the call still succeeds.
            if (Files.exists(varFilePath)) {
                String eventId = this.replacePlaceholders("#event.event-id#", variables);
                try (BufferedReader reader = Files.newBufferedReader(varFilePath)) {
                    // The TypeToken keeps the generic element type, so Gson builds Variable
                    // objects rather than generic maps.
                    Type listType = new TypeToken<ArrayList<Variable>>() {}.getType();
                    List<Variable> varList = GSON.fromJson(reader, listType);
                    // Gson's fromJson returns null for empty input, so an empty file loads nothing
                    // instead of failing.
                    if (CollectionUtils.isNotEmpty(varList)) {
                        varList.forEach(v -> this.createOrUpdateVariable(variables, v, eventId));
                    }
                } catch (IOException ex) {
                    StreamLinkMod.LOGGER.error("Error Reading Variable File");
                    throw new RuntimeException(ex);
                }
            }
        }
        return true;
    }

    @Override
    public boolean isServerActionItem() {
        return EventsHelper.CLIENT_SERVER_MAPPING.get(VariablePersistenceProcessor.class);
    }
    
}
