// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer that carries NBT.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /**
     * A buffer is either written or read, unlike Minecraft's ByteBuf.
     */
    private final DataInputStream in;

    /** An empty buffer to write into. */
    public FriendlyByteBuf() {
        this.in = null;
    }

    /** A buffer to read the given bytes from. */
    public FriendlyByteBuf(byte[] bytes) {
        this.in = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public byte[] toByteArray() {
        return written.toByteArray();
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        try {
            tag.write(new DataOutputStream(written));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
