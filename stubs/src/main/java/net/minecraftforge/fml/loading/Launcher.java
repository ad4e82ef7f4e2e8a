// Stand-in for the mod loader (Forge), not the real one: plain, so the mod runs here.
package net.minecraftforge.fml.loading;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for the game's mod loader: finds the @Mod class, constructs it with a loading context,
 * registers its @Mod.EventBusSubscriber classes, then fires registration, client setup, the
 * creative tab contents, renderer and key mapping registration, and prints what got registered.
 * One load per JVM, as in the game. Plain, so the mod runs here.
 */
public final class Launcher {
    private static Launcher loaded;
    private final Dist dist;
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final List<String> report = new ArrayList<>();
    private IEventBus modEventBus;

    private Launcher(Dist dist) {
        this.dist = dist;
    }

    public static void main(String[] args) {
        load(args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT).report.forEach(System.out::println);
    }

    /** Loads the mods once; later calls return the same load. */
    public static synchronized Launcher load(Dist dist) {
        if (loaded == null) {
            loaded = new Launcher(dist);
            loaded.run();
        }
        return loaded;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public List<KeyMapping> getKeyMappings() {
        return keyMappings;
    }

    public List<String> getReport() {
        return report;
    }

    private void run() {
        registerGameContent();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) {
                continue;
            }
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
            modEventBus = context.getModEventBus();
            ModList.get().setLoaded(mod.value(), true);
            try {
                // Only a constructor taking the loading context is tried here, so a mod with just
                // a no-argument constructor fails to load, whereas Forge constructs such a mod.
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Cannot construct mod " + type.getName(), exception);
            }
            report.add("Loaded mod " + mod.value() + " (" + type.getName() + ")");
            for (Class<?> subscriber : classes) {
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                // A subscriber that leaves modid at its default matches no mod here and is never
                // registered, whereas Forge then uses the id of the mod that owns the class.
                if (annotation != null && annotation.modid().equals(mod.value()) && List.of(annotation.value()).contains(dist)) {
                    (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(subscriber);
                    report.add("Event subscriber " + subscriber.getSimpleName() + " on the " + annotation.bus() + " bus");
                }
            }
        }
        if (modEventBus == null) {
            throw new IllegalStateException("No @Mod class on the class path");
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.inOrder()) {
            modEventBus.post(new RegisterEvent(registry));
        }
        // Forge fires its common setup event on both sides before client setup, but this stub
        // posts no common setup event, so listeners for it never run.
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modEventBus.post(setup);
            setup.runWork();
        }
        // Tab contents are built and the contents event fired once here, at load, whereas Forge
        // fires the event whenever the game builds a tab's contents.
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            tab.buildContents();
            ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(Registries.f_279569_, ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab));
            modEventBus.post(new BuildCreativeModeTabContentsEvent(key, tab));
        }
        if (dist == Dist.CLIENT) {
            modEventBus.post(new EntityRenderersEvent.RegisterRenderers());
            modEventBus.post(new RegisterKeyMappingsEvent(keyMappings));
        }
        describe();
    }

    /** The game's own blocks, items and tabs, registered before any mod's. */
    private static void registerGameContent() {
        ((ForgeRegistry<Block>) ForgeRegistries.BLOCKS).register(new ResourceLocation("air"), Block.AIR);
        ((ForgeRegistry<net.minecraft.world.item.Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("air"), Items.AIR);
        ((ForgeRegistry<net.minecraft.world.item.Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("bucket"), Items.f_42446_);
        CreativeModeTabs.bootstrap();
    }

    private void describe() {
        report.add("Blocks: " + modIds(ForgeRegistries.BLOCKS.getValues().stream().map(ForgeRegistries.BLOCKS::getKey)));
        report.add("Items: " + modIds(ForgeRegistries.ITEMS.getValues().stream().map(ForgeRegistries.ITEMS::getKey)));
        for (BlockEntityType<?> type : ForgeRegistries.BLOCK_ENTITY_TYPES.getValues()) {
            report.add("Block entity type " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type) + " for "
                    + modIds(type.getValidBlocks().stream().map(ForgeRegistries.BLOCKS::getKey).sorted())
                    + (dist == Dist.CLIENT && Minecraft.m_91087_().m_167982_().hasRenderer(type) ? ", renderer registered" : ""));
        }
        ForgeRegistries.MENU_TYPES.getValues().forEach(type -> report.add("Menu type " + ForgeRegistries.MENU_TYPES.getKey(type)
                + (MenuScreens.isRegistered(type) ? ", screen registered" : ", no screen")));
        for (CreativeModeTab tab : ForgeRegistries.CREATIVE_MODE_TABS.getValues()) {
            if (!tab.getDisplayItems().isEmpty()) {
                report.add("Creative tab " + ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab) + ": "
                        + modIds(tab.getDisplayItems().stream().map(ItemStack::m_41720_).map(ForgeRegistries.ITEMS::getKey)));
            }
        }
        for (SimpleChannel channel : NetworkRegistry.getChannels()) {
            report.add("Packets on " + channel.getName() + ": " + channel.getMessageIds().entrySet().stream()
                    .map(entry -> entry.getKey() + " " + entry.getValue().getSimpleName()).collect(Collectors.joining(", ")));
        }
        keyMappings.forEach(mapping -> report.add("Key mapping " + mapping.m_90860_() + " (" + mapping.m_90858_() + "): " + keyName(mapping)));
    }

    private static String modIds(Stream<ResourceLocation> ids) {
        List<String> names = ids.filter(id -> !id.m_135827_().equals("minecraft")).map(ResourceLocation::toString).toList();
        return names.size() + " " + names;
    }

    private static String keyName(KeyMapping mapping) {
        int value = mapping.getKey().value();
        return switch (mapping.getKey().type()) {
            case MOUSE -> Map.of(0, "left mouse", 1, "right mouse", 2, "middle mouse").getOrDefault(value, "mouse " + value);
            case KEYSYM -> value == 341 ? "left control" : value >= 65 && value <= 90 ? String.valueOf((char) value) : "key " + value;
        };
    }

    /** Every class of the class path's folders, the game's and libraries' left out. */
    private static List<Class<?>> modClasses() {
        List<String> names = new ArrayList<>();
        try {
            for (URL root : Collections.list(Launcher.class.getClassLoader().getResources(""))) {
                if (!root.getProtocol().equals("file")) {
                    continue;
                }
                Path path = Path.of(URI.create(root.toString()));
                try (Stream<Path> files = Files.walk(path)) {
                    files.map(file -> path.relativize(file).toString().replace(File.separatorChar, '/')).forEach(names::add);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.contains("-") && !name.matches("(net/minecraft|com/mojang|top/).*")) {
                try {
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader());
                    if (!classes.contains(type)) {
                        classes.add(type);
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // Not loadable here, so not a mod class.
                }
            }
        }
        return classes;
    }
}
