// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's vanilla creative tabs: plain, so the mod runs here. */
public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("building_blocks"));
    /** The functional blocks tab. */
    public static final ResourceKey<CreativeModeTab> f_256791_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("functional_blocks"));

    private CreativeModeTabs() {
    }

    /** The game registers its own tabs before the mods'. */
    public static void bootstrap() {
        ForgeRegistry<CreativeModeTab> tabs = (ForgeRegistry<CreativeModeTab>) ForgeRegistries.CREATIVE_MODE_TABS;
        for (ResourceKey<CreativeModeTab> key : new ResourceKey[] {BUILDING_BLOCKS, f_256791_}) {
            if (tabs.getValue(key.m_135782_()) == null) {
                tabs.register(key.m_135782_(), CreativeModeTab.builder().m_257941_(Component.m_237113_(key.m_135782_().m_135815_())).m_257652_());
            }
        }
    }
}
