// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.core;

/** Stand-in for the game's registry holder: plain, so the mod runs here. */
public final class Holder<T> {
    private final T value;

    public Holder(T value) {
        this.value = value;
    }

    public T m_203334_() {
        return value;
    }
}
