package com.brilatia.superchest.item;

import net.minecraft.world.item.Item;

/**
 * One class serves every upgrade. The Type decides which panel or rule the upgrade turns on while
 * it sits in an upgrade slot.
 */
public class SuperChestUpgradeItem extends Item {
    private final Type type;

    public SuperChestUpgradeItem(Type type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        CRAFTING,
        FURNACE,
        STONECUTTER,
        LOOM,
        ANVIL,
        SMITHING,
        BLAST_FURNACE,
        SMOKER,
        STACK,
        PASSWORD_LOCK
    }
}
