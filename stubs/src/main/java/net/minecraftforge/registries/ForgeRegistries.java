// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Stand-in for the loader's registries, in the order the loader fires them: plain, so the mod runs here. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(ResourceKey.m_135788_(new ResourceLocation("block")));
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(ResourceKey.m_135788_(new ResourceLocation("item")));
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>(ResourceKey.m_135788_(new ResourceLocation("block_entity_type")));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(ResourceKey.m_135788_(new ResourceLocation("menu")));
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);

    private ForgeRegistries() {
    }

    public static List<ForgeRegistry<?>> inOrder() {
        return List.of((ForgeRegistry<?>) BLOCKS, (ForgeRegistry<?>) ITEMS, (ForgeRegistry<?>) BLOCK_ENTITY_TYPES,
                (ForgeRegistry<?>) MENU_TYPES, (ForgeRegistry<?>) CREATIVE_MODE_TABS);
    }

    @SuppressWarnings("unchecked")
    static <B> ForgeRegistry<B> byKey(ResourceKey<? extends Registry<B>> key) {
        // Only these five registries are found here, and a key for any other registry throws,
        // while Forge's deferred register accepts any registry key, vanilla ones included.
        return (ForgeRegistry<B>) inOrder().stream().filter(registry -> registry.getRegistryKey() == key).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No registry " + key));
    }
}
