// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the game's living entity: plain, so the mod runs here. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(UUID uuid, Level level) {
        super(uuid, level);
    }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }
}
