// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's sounds the mod plays: plain, so the mod runs here. */
public final class SoundEvents {
    public static final SoundEvent f_11749_ = new SoundEvent(new ResourceLocation("block.chest.open"));
    public static final SoundEvent f_11747_ = new SoundEvent(new ResourceLocation("block.chest.close"));
    public static final SoundEvent f_11889_ = new SoundEvent(new ResourceLocation("block.ender_chest.open"));
    public static final SoundEvent f_11888_ = new SoundEvent(new ResourceLocation("block.ender_chest.close"));

    private SoundEvents() {
    }
}
