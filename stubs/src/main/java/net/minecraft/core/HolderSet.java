// Stand-in for the game (Minecraft), not the real one: plain, so the mod runs here.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

/** Stand-in for the game's set of holders named by a tag: plain, so the mod runs here. */
public final class HolderSet<T> {
    private final List<Holder<T>> holders;

    HolderSet(List<Holder<T>> holders) {
        this.holders = List.copyOf(holders);
    }

    public Stream<Holder<T>> m_203614_() {
        return holders.stream();
    }
}
