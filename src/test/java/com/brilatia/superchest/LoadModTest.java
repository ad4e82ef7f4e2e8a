/*
 * Checks, after a client-side launch, that the mod's registries, network channel, creative tabs
 * and client hooks hold exactly the expected contents. The launcher is loaded first because every
 * later assertion reads state that the load fills in. A private helper turns a creative tab's id
 * into the list of items that tab displays.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.network.ModNetworking;
import com.brilatia.superchest.registry.ModBlockEntities;
import com.brilatia.superchest.registry.ModBlocks;
import com.brilatia.superchest.registry.ModCreativeTabs;
import com.brilatia.superchest.registry.ModItems;
import com.brilatia.superchest.registry.ModMenus;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** J1: the loader constructs the mod and everything it registers is in place. */
class LoadModTest {
    @Test
    void loaderRegistersBlocksItemsTypesPacketsTabsAndClientParts() {
        // Loading with the client distribution is what gives the last checks (screen, key
        // mappings, renderer) something to find; the launcher is kept for its key mappings and its
        // report.
        Launcher launcher = Launcher.load(Dist.CLIENT);

        assertEquals(3, ModBlocks.BLOCKS.getEntries().size());
        List<Item> items = ModItems.ITEMS.getEntries().stream().map(RegistryObject::get).toList();
        assertEquals(14, items.size());
        // The one chest block entity type must accept all three chest blocks and no others, since
        // the sets must be equal.
        assertEquals(Set.of(ModBlocks.SUPER_CHEST.get(), ModBlocks.SUPER_TRAPPED_CHEST.get(), ModBlocks.SUPER_ENDER_CHEST.get()),
                ModBlockEntities.SUPER_CHEST_BLOCK_ENTITY.get().getValidBlocks());
        assertEquals(ModMenus.SUPER_CHEST_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(SuperChestMod.id("super_chest")));
        // The channel holds ten registered message ids, so adding or removing a packet type
        // changes this count.
        assertEquals(10, ModNetworking.CHANNEL.getMessageIds().size());

        // List equality depends on order, so the mod's own tab must show every item once, in item
        // registration order.
        assertEquals(items, ModCreativeTabs.SUPER_CHEST_TAB.get().getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        // The same ordered list must also appear in a second vanilla tab, while the building
        // blocks tab shows none of the mod's items.
        assertEquals(items, tabItems(CreativeModeTabs.f_256791_.m_135782_()));
        assertTrue(tabItems(CreativeModeTabs.BUILDING_BLOCKS.m_135782_()).isEmpty());

        assertTrue(MenuScreens.isRegistered(ModMenus.SUPER_CHEST_MENU.get()));
        assertEquals(3, launcher.getKeyMappings().size());
        assertTrue(launcher.getReport().stream().anyMatch(line -> line.contains("renderer registered")));
    }

    /**
     * Looks the tab up by id in the Forge creative tab registry and maps each displayed stack to
     * its item, keeping display order.
     */
    private static List<Item> tabItems(ResourceLocation tab) {
        return ForgeRegistries.CREATIVE_MODE_TABS.getValue(tab).getDisplayItems().stream().map(ItemStack::m_41720_).toList();
    }
}
