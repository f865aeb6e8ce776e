package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for NeoForge's ModConfigSpec: sections, keys, defaults and comments of a TOML config
 * file, read and written with night-config. A value missing from the file, or of the wrong type,
 * gets its default and the file is rewritten.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<Section> sections;
    private Path file;

    private record Section(List<String> path, String comment) {}

    private ModConfigSpec(List<ConfigValue<?>> values, List<Section> sections) {
        this.values = values;
        this.sections = sections;
    }

    /** Stand-in addition, called by ModContainer.registerConfig: binds the spec to the file and reads it. */
    public void load(Path file) {
        this.file = file;
        boolean rewrite = !Files.exists(file);
        CommentedConfig read = rewrite ? TomlFormat.newConfig() : TomlFormat.instance().createParser().parse(readFile(file));
        for (ConfigValue<?> value : values) {
            rewrite |= !value.read(read.get(value.path));
        }
        if (rewrite) save();
    }

    /** Writes every current value, with its comment, to the file. */
    public void save() {
        if (file == null) throw new IllegalStateException("Cannot save config value without assigned Config object present");
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (Section section : sections) {
            out.set(section.path, TomlFormat.newConfig(LinkedHashMap::new));
            if (section.comment != null) out.setComment(section.path, section.comment);
        }
        for (ConfigValue<?> value : values) {
            out.set(value.path, value.get());
            if (value.comment != null) out.setComment(value.path, value.comment);
        }
        TomlFormat.instance().createWriter().write(out, file, WritingMode.REPLACE);
    }

    private static String readFile(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Builds a spec: comment() applies to the next push() or define(). */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<Section> sections = new ArrayList<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            // Each line gets a leading space here; NeoForge writes comment lines without one.
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            current.add(name);
            sections.add(new Section(List.copyOf(current), takeComment()));
            return this;
        }

        public Builder pop() {
            // Popping past the root throws NoSuchElementException here; NeoForge throws
            // IllegalArgumentException.
            current.removeLast();
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), takeComment(), defaultValue, defaultValue.getClass()::isInstance));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), takeComment(), defaultValue));
        }

        /** A list (possibly empty) whose elements must all pass the validator. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            Predicate<Object> valid = v -> v instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(path(name), takeComment(), defaultValue, valid));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), List.copyOf(sections));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            String taken = comment;
            comment = null;
            return taken;
        }
    }

    /** One key: its path, comment, default and current value. get() before the file is loaded throws, as in the game. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        /** Takes the value read from the file, or the default; false when the default had to be used. */
        @SuppressWarnings("unchecked")
        private boolean read(Object fromFile) {
            boolean ok = fromFile != null && validator.test(fromFile);
            value = ok ? (T) fromFile : defaultValue;
            loaded = true;
            return ok;
        }

        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        /** Changes the value in memory; the spec's save() writes it. */
        public void set(T value) {
            this.value = value;
        }
    }

    /** A boolean key. */
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, Boolean.class::isInstance);
        }
    }
}
