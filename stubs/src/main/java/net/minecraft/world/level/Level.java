// Stand-in for Minecraft's Level: the entities of one side (server or client) and its game time.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.world.entity.Entity;

public class Level {
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    /** Told of each vehicle whose passengers changed; the server sends them to its players. */
    public Consumer<Entity> passengersChanged = vehicle -> {};

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public Collection<Entity> getEntities() {
        return List.copyOf(entities.values());
    }

    public void tick() {
        gameTime++;
        for (Entity entity : getEntities()) {
            entity.tick();
        }
    }
}
