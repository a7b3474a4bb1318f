// Stand-in for Minecraft's Attributes: the attributes the mod reads and changes.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute BLOCK_BREAK_SPEED = new Attribute("block_break_speed", 1, 0, 1024);
    public static final Attribute BLOCK_INTERACTION_RANGE = new Attribute("block_interaction_range", 4.5, 0, 64);
    public static final Attribute ENTITY_INTERACTION_RANGE = new Attribute("entity_interaction_range", 3, 0, 64);
    public static final Attribute FLYING_SPEED = new Attribute("flying_speed", 0.4, 0, 1024);
    public static final Attribute SCALE = new Attribute("scale", 1, 0.0625, 16);
}
