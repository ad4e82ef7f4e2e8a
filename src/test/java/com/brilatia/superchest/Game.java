package com.brilatia.superchest;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * One game for a test: the mod loaded once through the launcher, a new server with its overworld,
 * players who join it, and the client playing as one of them. Vanilla content a test needs is
 * added here, as the game's data would.
 */
final class Game {
    static final Block STONE_BLOCK = new Block(BlockBehaviour.Properties.m_284310_());
    static final Item STONE = new Item(new Item.Properties());

    static {
        Launcher.load(Dist.CLIENT);
        ((ForgeRegistry<Block>) ForgeRegistries.BLOCKS).register(new ResourceLocation("stone"), STONE_BLOCK);
        vanillaItem("stone", STONE);
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.m_129783_();

    static <T extends Item> T vanillaItem(String name, T item) {
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(name), item);
        return item;
    }

    ServerPlayer join(String name) {
        return server.join(name, level);
    }

    /** The client plays as this player from now on. */
    Minecraft play(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.connect(player);
        return minecraft;
    }

    /** The player holds the stack and right-clicks the top of the block below pos. */
    void place(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, pos.m_7495_(), Direction.UP);
    }

    /** The player right-clicks the block with an empty hand. */
    void use(ServerPlayer player, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.gameMode.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.NORTH);
    }
}
