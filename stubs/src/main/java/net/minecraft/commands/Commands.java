package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import net.minecraft.network.chat.Component;

import standin.GameOutput;

/** Stand-in for Minecraft's Commands: the server's command dispatcher, holding {@code say <message>} and {@code help}. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Registers only say and help, while the game's dispatcher holds every vanilla command.
     */
    public Commands() {
        dispatcher.register(literal("say").then(argument("message", StringArgumentType.greedyString()).executes(ctx -> {
            // Shows one chat line, where the game's say sends the message to every player.
            GameOutput.show("chat", "[" + ctx.getSource().getTextName() + "] " + StringArgumentType.getString(ctx, "message"));
            return 1;
        })));
        dispatcher.register(literal("help").executes(ctx -> {
            // Lists bare command names, unlike the game's help, which shows each command's usage.
            dispatcher.getRoot().getChildren().forEach(node -> ctx.getSource().sendSuccess(() -> Component.literal("/" + node.getName()), false));
            return 1;
        }));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }
}
