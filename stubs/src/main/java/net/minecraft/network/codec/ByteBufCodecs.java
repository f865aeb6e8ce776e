package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

/** Stand-in for Minecraft's ByteBufCodecs: codecs of plain values. */
public interface ByteBufCodecs {
    /**
     * Unlike the game's STRING_UTF8, no maximum length is enforced.
     */
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = codec(FriendlyByteBuf::readUtf, FriendlyByteBuf::writeUtf);
    StreamCodec<FriendlyByteBuf, Integer> INT = codec(FriendlyByteBuf::readInt, FriendlyByteBuf::writeInt);
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = codec(FriendlyByteBuf::readBoolean, FriendlyByteBuf::writeBoolean);

    private static <V> StreamCodec<FriendlyByteBuf, V> codec(java.util.function.Function<FriendlyByteBuf, V> reader,
                                                            java.util.function.BiConsumer<FriendlyByteBuf, V> writer) {
        return new StreamCodec<>() {
            @Override
            public V decode(FriendlyByteBuf buffer) {
                return reader.apply(buffer);
            }

            @Override
            public void encode(FriendlyByteBuf buffer, V value) {
                writer.accept(buffer, value);
            }
        };
    }
}
