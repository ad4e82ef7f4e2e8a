// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's item: plain, so the mod runs here. */
public class Item {
    private final int maxStackSize;
    private final int burnTime;
    private IClientItemExtensions clientExtensions;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.burnTime = properties.burnTime;
    }

    public int getMaxStackSize(ItemStack stack) {
        return maxStackSize;
    }

    /** No item here leaves a remainder when used up. */
    @Nullable
    public Item getCraftingRemainingItem() {
        return null;
    }

    /** Fuel ticks of this item in a furnace of the given recipe type; 0 is no fuel. */
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        return burnTime;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component getName(ItemStack stack) {
        return Component.m_237115_(getDescriptionId());
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** The client extensions the item hands over, asked for once. */
    public IClientItemExtensions getClientExtensions() {
        if (clientExtensions == null) {
            clientExtensions = IClientItemExtensions.DEFAULT;
            initializeClient(extensions -> clientExtensions = extensions);
        }
        return clientExtensions;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int burnTime;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties burnTime(int ticks) {
            this.burnTime = ticks;
            return this;
        }
    }
}
