// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Stand-in for the loader's event bus: a list of listeners, each called with the events of its
 * type. Plain, so the mod runs here.
 */
public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    /**
     * The event type of a method reference is erased, so an event of another type is told apart
     * by the cast the listener makes on entry: that cast fails in the call itself, before any of
     * the listener's own code runs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException exception) {
                StackTraceElement[] trace = exception.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().startsWith(EventBus.class.getName())) {
                    throw exception;
                }
            }
        });
    }

    /** Registers the static @SubscribeEvent methods of a class, or the instance methods of an object. */
    @Override
    public void register(Object target) {
        Class<?> type = target instanceof Class<?> targetClass ? targetClass : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
                    || Modifier.isStatic(method.getModifiers()) != (target instanceof Class<?>)) {
                continue;
            }
            Class<?> eventType = method.getParameterTypes()[0];
            method.setAccessible(true);
            Object receiver = target instanceof Class<?> ? null : target;
            listeners.add(event -> {
                if (eventType.isInstance(event)) {
                    try {
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
                    } catch (IllegalAccessException exception) {
                        throw new IllegalStateException(exception);
                    }
                }
            });
        }
    }

    @Override
    public boolean post(Event event) {
        for (Consumer<Event> listener : listeners) {
            listener.accept(event);
        }
        return event.isCanceled();
    }
}
