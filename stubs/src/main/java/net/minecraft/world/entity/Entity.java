// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Stand-in for the game's entity: an id, a level, a position and the loader's persistent data. Plain, so the mod runs here. */
public abstract class Entity {
    private final UUID uuid;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private CompoundTag persistentData = new CompoundTag();

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public boolean m_5833_() {
        return false;
    }
}
