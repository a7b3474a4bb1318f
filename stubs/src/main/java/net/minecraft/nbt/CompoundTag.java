// Stand-in for Minecraft's CompoundTag: named byte and double tags, written in the NBT format
// (tag type, name, payload, closed by an end tag).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private static final byte END = 0;
    private static final byte BYTE = 1;
    private static final byte DOUBLE = 6;
    private static final byte COMPOUND = 10;
    private final Map<String, Number> tags = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Optional<Boolean> getBoolean(String key) {
        return Optional.ofNullable(tags.get(key)).map(n -> n.byteValue() != 0);
    }

    public Optional<Double> getDouble(String key) {
        return Optional.ofNullable(tags.get(key)).map(Number::doubleValue);
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(COMPOUND);
        for (Map.Entry<String, Number> tag : tags.entrySet()) {
            boolean isByte = tag.getValue() instanceof Byte;
            out.writeByte(isByte ? BYTE : DOUBLE);
            out.writeUTF(tag.getKey());
            if (isByte) out.writeByte(tag.getValue().byteValue());
            else out.writeDouble(tag.getValue().doubleValue());
        }
        out.writeByte(END);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        // Minecraft's buffer reads a lone end tag as a null compound, while this stub throws for
        // it.
        if (in.readByte() != COMPOUND) throw new IOException("Root tag must be a compound");
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case BYTE -> tag.tags.put(key, in.readByte());
                case DOUBLE -> tag.tags.put(key, in.readDouble());
                // Only byte and double entries can be read back, so any other NBT tag type fails
                // here, whereas the NBT format defines many more.
                default -> throw new IOException("Unknown tag type " + type);
            }
        }
        return tag;
    }
}
