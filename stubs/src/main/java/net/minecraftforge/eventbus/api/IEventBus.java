// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Stand-in for the loader's event bus: plain, so the mod runs here. */
public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    void register(Object target);

    boolean post(Event event);
}
