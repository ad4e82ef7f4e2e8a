/*
 * Checks the lid and sounds of the super chests and their resistance to explosions. The lid tests
 * place chests as a player, open and close them through the client, run the block's own lid ticker
 * by hand for a fixed number of ticks, and record every part the block entity renderer draws as a
 * "texture part rotation" string. The explosion test stores items in a chest, blasts near it and
 * at it, and compares block state, block entity, contents and drops before and after.
 */
package com.brilatia.superchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilatia.superchest.block.SuperChestBlock;
import com.brilatia.superchest.blockentity.SuperChestBlockEntity;
import com.brilatia.superchest.client.SuperChestItemRenderer;
import com.brilatia.superchest.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EntityBlock;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level.PlayedSound;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** J23 lid and sound, J24 explosion-proof chests. */
class LidSoundExplosionTest {
    /**
     * The lid's x rotation when fully open, a quarter turn backwards; render strings are compared
     * against this value.
     */
    private static final float OPEN = (float) -(Math.PI / 2);
    private final Game game = new Game();
    private final ServerPlayer alice = game.join("Alice");
    private final BlockPos pos = new BlockPos(0, 64, 0);

    @Test
    void openingPlaysTheSoundAndSwingsTheLidAndClosingShutsIt() {
        Minecraft minecraft = game.play(alice);
        SuperChestBlockEntity chest = game.placeChest(alice, pos);
        game.use(alice, pos);
        // Opening plays exactly one sound, centred on the block at 0.5, 64.5, 0.5.
        assertEquals(List.of(new PlayedSound(SoundEvents.f_11749_, 0.5, 64.5, 0.5)), game.level.sounds);
        // Twelve lid ticks are enough for the lid and lock to reach the open rotation while the
        // bottom stays at 0.
        tickLid(minecraft, chest, 12);
        assertEquals(List.of("normal chest/lid " + OPEN, "normal chest/lock " + OPEN, "normal chest/bottom 0.0"), render(minecraft, chest));

        minecraft.f_91080_.m_7379_();
        // Closing plays a second sound at the same point, the second entry of the recorded sounds.
        assertEquals(new PlayedSound(SoundEvents.f_11747_, 0.5, 64.5, 0.5), game.level.sounds.get(1));
        tickLid(minecraft, chest, 12);
        assertEquals("normal chest/lid 0.0", render(minecraft, chest).get(0));

        // The item's client extension must hand back SuperChestItemRenderer, which draws the
        // normal item with the chest texture and the ender item with the ender texture, both with
        // the lid shut.
        BlockEntityWithoutLevelRenderer itemRenderer = ModItems.SUPER_CHEST_ITEM.get().getClientExtensions().getCustomRenderer();
        assertInstanceOf(SuperChestItemRenderer.class, itemRenderer);
        List<String> drawn = new ArrayList<>();
        itemRenderer.m_108829_(new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), ItemDisplayContext.GUI, new PoseStack(), recorder(drawn), 0xF000F0, 0);
        assertEquals("normal chest/lid 0.0", drawn.get(0));
        drawn.clear();
        itemRenderer.m_108829_(new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get()), ItemDisplayContext.GUI, new PoseStack(), recorder(drawn), 0xF000F0, 0);
        assertEquals("ender chest/lid 0.0", drawn.get(0));
    }

    @Test
    void doubleChestSoundsOnceBetweenItsHalvesEnderChestSoundsItsOwnAndEachVariantHasItsTexture() {
        Minecraft minecraft = game.play(alice);
        BlockPos right = pos;
        BlockPos left = pos.m_7918_(1, 0, 0);
        BlockPos ender = pos.m_7918_(5, 0, 0);
        game.place(alice, new ItemStack(ModItems.SUPER_TRAPPED_CHEST_ITEM.get()), right);
        game.place(alice, new ItemStack(ModItems.SUPER_TRAPPED_CHEST_ITEM.get()), left);
        game.place(alice, new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get()), ender);

        // Using the left half of the trapped pair plays one sound at x 1.0, midway between the
        // block centres at 0.5 and 1.5, rather than one sound per half.
        game.use(alice, left);
        assertEquals(List.of(new PlayedSound(SoundEvents.f_11749_, 1.0, 64.5, 0.5)), game.level.sounds);
        minecraft.f_91080_.m_7379_();
        game.use(alice, ender);
        minecraft.f_91080_.m_7379_();
        // Entries 2 and 3 follow the double chest's open and close sounds; the ender chest opens
        // and closes with sound events of its own, centred on its block at x 5.5.
        assertEquals(List.of(new PlayedSound(SoundEvents.f_11889_, 5.5, 64.5, 0.5), new PlayedSound(SoundEvents.f_11888_, 5.5, 64.5, 0.5)),
                game.level.sounds.subList(2, 4));

        // Each half of the trapped pair draws with a trapped texture for its side and the
        // double-chest parts for that side, while the ender chest keeps its single-chest parts.
        assertEquals("trapped_left double_chest_left/lid 0.0", render(minecraft, game.level.m_7702_(left)).get(0));
        assertEquals("trapped_right double_chest_right/lid 0.0", render(minecraft, game.level.m_7702_(right)).get(0));
        assertEquals("ender chest/lid 0.0", render(minecraft, game.level.m_7702_(ender)).get(0));
    }

    @Test
    void explosionLeavesSuperChestsAndTheirContentsAndDropsNothing() {
        Minecraft minecraft = game.play(alice);
        alice.m_6034_(0.5, 64, 2.5);
        game.place(alice, new ItemStack(ModItems.SUPER_CHEST_ITEM.get()), pos);
        game.place(alice, new ItemStack(ModItems.SUPER_ENDER_CHEST_ITEM.get()), pos.m_7918_(0, 0, -1));
        game.use(alice, pos);
        Game.putInto(minecraft, alice, new ItemStack(Game.STONE, 5), 0);
        minecraft.f_91080_.m_7379_();
        SuperChestBlockEntity chest = (SuperChestBlockEntity) game.level.m_7702_(pos);
        BlockState state = game.level.m_8055_(pos);
        // A stone block one step from the chest shows that the first explosion really breaks
        // ordinary blocks around it.
        game.level.m_7731_(pos.m_7918_(1, 0, 0), Game.STONE_BLOCK.m_49966_(), 3);

        Explosion explosion = game.level.explode(pos.m_7918_(2, 0, 0), 4.0F);
        assertTrue(game.level.m_8055_(pos.m_7918_(1, 0, 0)).isAir());
        // The chest's block must report an explosion resistance of 3,600,000, and the second
        // blast, centred on the chest itself, must still leave everything in place.
        assertEquals(3_600_000.0F, state.m_60734_().getExplosionResistance(state, game.level, pos, explosion));
        game.level.explode(pos, 2_000_000.0F);

        // State, the very same block entity object and the five stored stones must survive, the
        // ender chest next to it must still stand, and no item may have dropped.
        assertEquals(state, game.level.m_8055_(pos));
        assertSame(chest, game.level.m_7702_(pos));
        assertEquals(5, chest.getStoredCount(0));
        assertTrue(SuperChestBlock.isSuperEnderChest(game.level.m_8055_(pos.m_7918_(0, 0, -1))));
        assertTrue(game.level.drops.isEmpty());
    }

    /** The lid ticker the chest's block gives for the client level runs on the chest, which the block events of its open count reach. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tickLid(Minecraft minecraft, BlockEntity chest, int ticks) {
        // Asks the chest's block for the ticker it gives on the client level for this block entity
        // type and runs it once per tick on the chest; this is what moves the lid, driven by the
        // open count the chest's block events carry.
        BlockState state = chest.m_58900_();
        BlockEntityTicker ticker = state.m_60734_() instanceof EntityBlock block
                ? block.m_142354_(minecraft.level, state, chest.m_58903_()) : null;
        for (int tick = 0; tick < ticks; tick++) {
            ticker.m_155252_(minecraft.level, chest.m_58899_(), state, chest);
        }
    }

    /** Each part the renderer registered for the chest draws: texture name, part and x rotation. */
    private static List<String> render(Minecraft minecraft, BlockEntity chest) {
        List<String> drawn = new ArrayList<>();
        // Draws with a partial tick of 1.0, so the recorded lid angle is the one reached at the
        // end of the last tick run.
        minecraft.m_167982_().render(chest, 1.0F, new PoseStack(), recorder(drawn));
        return drawn;
    }

    private static MultiBufferSource recorder(List<String> drawn) {
        // Each draw records the texture path with its entity/chest/ prefix removed, the part name
        // and the x rotation; adding 0.0F turns a -0.0 rotation into 0.0, so a shut lid always
        // reads "0.0".
        return type -> (part, xRot, pose) -> drawn.add(type.texture().m_135815_().replace("entity/chest/", "") + " " + part + " " + (xRot + 0.0F));
    }
}
