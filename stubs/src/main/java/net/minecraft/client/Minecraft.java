// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Stand-in for the game's client: a client level, the local player paired with a server player,
 * the current screen and the game mode. Plain, so the mod runs here.
 */
public class Minecraft {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 400;
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    @Nullable
    public Screen f_91080_;
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public LocalPlayer player;
    public Level level;
    private ServerPlayer serverPlayer;
    private final EntityModelSet models = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(models);

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Plays as the given server player: a client level of its dimension and a local player of its profile. */
    public void connect(ServerPlayer serverPlayer) {
        this.f_91080_ = null;
        this.serverPlayer = serverPlayer;
        Level serverLevel = serverPlayer.m_9236_();
        this.level = new Level(serverLevel.m_46472_(), true, null, serverLevel.m_7465_());
        GameProfile profile = serverPlayer.m_36316_();
        this.player = new LocalPlayer(level, profile);
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public void m_91152_(@Nullable Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WIDTH, HEIGHT);
        }
    }

    /** Draws the current screen onto a new image. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    /** The local player closes its menu, and the server player closes the same one. */
    public void closeContainer() {
        if (serverPlayer.f_36096_ != null) {
            serverPlayer.f_36096_.m_6877_(serverPlayer);
            serverPlayer.f_36096_ = null;
        }
        if (player.f_36096_ != null) {
            player.f_36096_.m_6877_(player);
            player.f_36096_ = null;
        }
    }

    /** The player presses and releases a key: an open screen hears it, else the key mappings on it count a click for the next tick. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
            return;
        }
        InputConstants.Key key = InputConstants.Type.KEYSYM.m_84895_(keyCode);
        KeyMapping.set(key, true);
        KeyMapping.set(key, false);
    }

    /** One client tick: the Forge bus hears its start, the client level ticks, then its end. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (level != null) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return models;
    }
}
