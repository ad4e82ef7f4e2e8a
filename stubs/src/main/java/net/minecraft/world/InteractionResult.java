// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.world;

/** Stand-in for the game's interaction results: plain, so the mod runs here. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
