// Stand-in for Minecraft's ServerEntity: the server's tracker of one entity for the clients that see it.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final Entity entity;

    public ServerEntity(ServerLevel level, Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
