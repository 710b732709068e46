// Stand-in for Forge and TLM: the example host that loads the mod as Forge does, runs a small single-player world and drives it.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.GameContextRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ToolRegister;
import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.config.GeneralConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.data.TaskDataRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ExampleHost {
    public static final UUID OWNER_ID = UUID.nameUUIDFromBytes("maid_survival:owner".getBytes(StandardCharsets.UTF_8));
    public static final int GROUND_Y = 63;
    private static Loaded loaded;
    private static final List<String> loadedRecipes = new ArrayList<>();

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer owner;
    public final EntityMaid maid;

    // What loading the mod left behind: it happens once per JVM, as in the game.
    public record Loaded(String modId, String version, Object mod, List<Class<?>> subscribers, List<ILittleMaid> extensions) {
    }

    private ExampleHost(MinecraftServer server, ServerLevel level, ServerPlayer owner, EntityMaid maid) {
        this.server = server;
        this.level = level;
        this.owner = owner;
        this.maid = maid;
    }

    public static void main(String[] args) {
        Path configDir = Path.of("run", "config");
        List<String> mods = new ArrayList<>();
        int i = 0;
        for (; i < args.length && args[i].startsWith("--"); i += 2) {
            switch (args[i]) {
                case "--config" -> configDir = Path.of(args[i + 1]);
                case "--mods" -> mods.addAll(Arrays.asList(args[i + 1].split(",")));
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        ExampleHost host = boot(configDir, mods.toArray(String[]::new));
        host.tick(40);
        for (String command : Arrays.copyOfRange(args, i, args.length)) {
            System.out.println("> " + command + "  => " + host.run(command));
            host.tick(20);
        }
        host.printReport();
        host.stop();
    }

    // Loads the mod (once per JVM) with the config folder and optional mods given, then starts a fresh world.
    public static synchronized ExampleHost boot(Path configDir, String... optionalMods) {
        if (loaded == null) {
            loaded = load(configDir, optionalMods);
        }
        return startServer();
    }

    public static Loaded loaded() {
        return loaded;
    }

    private static Loaded load(Path configDir, String[] optionalMods) {
        // 1. FML: folders, side, loaded mods, the mod bus.
        FMLPaths.loadAbsolutePaths(configDir.toAbsolutePath().getParent(), configDir.toAbsolutePath());
        // Forge takes the side from how the game was launched; here it is always CLIENT, so only
        // subscriber classes listing CLIENT are registered below.
        FMLEnvironment.dist = Dist.CLIENT;
        Config modsToml = readModsToml();
        Config modInfo = modsToml.<List<Config>>get("mods").get(0);
        String modId = modInfo.get("modId");
        String version = ExampleHost.class.getPackage().getImplementationVersion();
        // Forge fills the mod list from the mod files it finds; these three entries get fixed
        // versions and empty descriptions instead.
        ModList.get().add(new ModContainer("minecraft", "1.20.1", "Minecraft", ""));
        ModList.get().add(new ModContainer("forge", "47.2.0", "Forge", ""));
        ModList.get().add(new ModContainer("touhou_little_maid", "1.2.0", "Touhou Little Maid", ""));
        ModList.get().add(new ModContainer(modId, version == null ? "0.0NONE" : version,
                modInfo.getOrElse("displayName", modId), modInfo.getOrElse("description", "")));
        for (String optional : optionalMods) {
            // Each optional mod is only a mod list entry at version 1.0.0; unlike Forge, no
            // mods.toml of its own is read.
            ModList.get().add(new ModContainer(optional, "1.0.0", optional, ""));
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // TLM's own registries go on the mod bus as TLM's mod does.
        InitItems.ITEMS.register(modBus);
        InitEntities.ENTITY_TYPES.register(modBus);
        InitEntities.MEMORY_MODULE_TYPES.register(modBus);
        InitSounds.SOUNDS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GeneralConfig.init(), "touhou_little_maid-common.toml");

        // 2. The @Mod class matching mods.toml, built as Forge builds it; the subscriber classes.
        List<Class<?>> classes = scanModClasses();
        Object mod = null;
        List<Class<?>> subscribers = new ArrayList<>();
        List<ILittleMaid> extensions = new ArrayList<>();
        for (Class<?> c : classes) {
            Mod annotation = c.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) {
                // Forge builds the mod instance through its mod container; here the no-arg
                // constructor is called reflectively, private ones included, and a later matching
                // class replaces an earlier one.
                mod = construct(c);
            }
        }
        if (mod == null) {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                subscribers.add(c);
            }
            if (c.isAnnotationPresent(LittleMaidExtension.class)) {
                extensions.add((ILittleMaid) construct(c));
            }
        }

        // 3. Mod-bus events: registries, common and client setup; then TLM's extension hooks.
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        // Forge dispatches these setup events to mods in parallel on worker threads; here each is
        // posted in turn on the calling thread, client setup after common setup.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        for (ILittleMaid extension : extensions) {
            extension.bindMaidBauble(new BaubleManager());
            extension.addMaidTask(new TaskManager());
            extension.registerAITool(new ToolRegister());
            extension.registerAIMaidContext(new GameContextRegister());
            extension.registerTaskData(new TaskDataRegister());
        }
        return new Loaded(modId, ModList.get().getModContainerById(modId).orElseThrow().getModInfo().getVersion().toString(),
                mod, subscribers, extensions);
    }

    // 4. The integrated server: a flat world, the owner, one maid owned by the owner.
    private static ExampleHost startServer() {
        GameProfile profile = new GameProfile(OWNER_ID, "Owner");
        MinecraftServer server = new MinecraftServer(profile);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLevel level = new ServerLevel(server, Level.f_46428_);
        server.addLevel(level);
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.m_7731_(new BlockPos(x, GROUND_Y, z), Blocks.f_50440_.m_49966_(), 3);
            }
        }
        ServerPlayer owner = new ServerPlayer(server, level, profile);
        owner.m_6034_(0.5D, GROUND_Y + 1, 0.5D);
        level.m_8834_(owner);
        server.m_6846_().addPlayer(owner);
        server.m_6846_().m_5749_(profile);
        loadData(server);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        server.m_129892_();

        EntityMaid maid = InitEntities.MAID.get().m_20615_(level);
        maid.m_6034_(2.5D, GROUND_Y + 1, 0.5D);
        maid.m_7105_(true);
        maid.m_21816_(owner.m_20148_());
        level.m_7967_(maid);

        // The client side of the single-player game sees its own level and player.
        ClientLevel clientLevel = new ClientLevel(Level.f_46428_);
        LocalPlayer localPlayer = new LocalPlayer(clientLevel, profile);
        localPlayer.m_6034_(0.5D, GROUND_Y + 1, 0.5D);
        clientLevel.m_7967_(localPlayer);
        Minecraft client = Minecraft.getInstance() == null ? new Minecraft() : Minecraft.getInstance();
        client.setLevel(clientLevel);
        client.setPlayer(localPlayer);
        SimpleChannel.localClientServerPlayer = () -> owner;
        return new ExampleHost(server, level, owner, maid);
    }

    // Advancements and recipe conditions are read from the mod's data files, as the game reads a data pack;
    // its English lang file fills the language table.
    private static void loadData(MinecraftServer server) {
        loadedRecipes.clear(); // each world loads its data pack afresh
        Path root = modRoot();
        try (Stream<Path> files = Files.walk(root.resolve("assets"))) {
            for (Path lang : files.filter(p -> p.toString().endsWith("lang/en_us.json")).toList()) {
                JsonObject json = JsonParser.parseString(Files.readString(lang)).getAsJsonObject();
                Language.getInstance().addAll(json.entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getAsString())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) {
            return;
        }
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                Path relative = data.relativize(file);
                String namespace = relative.getName(0).toString();
                String kind = relative.getName(1).toString();
                String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/').replace(".json", "");
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                ResourceLocation id = new ResourceLocation(namespace, path);
                if (kind.equals("advancements")) {
                    server.m_129889_().add(Advancement.fromJson(id, json));
                } else if (kind.equals("recipes") && (!json.has("conditions")
                        || CraftingHelper.processConditions(json.getAsJsonArray("conditions"), ICondition.IContext.EMPTY))) {
                    loadedRecipes.add(id.toString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Runs server ticks (each ticks the level, its entities and the players) and client ticks.
    public void tick(int ticks) {
        for (int t = 0; t < ticks; t++) {
            server.m_5705_(() -> true);
            Minecraft.getInstance().m_91398_();
        }
    }

    // Runs a command line as the owner through the command dispatcher; returns its result.
    public int run(String command) {
        CommandSourceStack source = new CommandSourceStack(owner, owner.m_20182_(), new Vec2(0.0F, 0.0F), level, 4,
                owner.m_36316_().getName(), owner.m_5446_(), server, owner);
        return server.m_129892_().m_230957_(source, command);
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }

    public List<String> loadedRecipes() {
        return List.copyOf(loadedRecipes);
    }

    public void printReport() {
        Loaded l = loaded;
        System.out.println("Loaded mod " + l.modId() + " " + l.version() + " (" + l.mod().getClass().getName() + ")");
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            registry.getRegisteredEntries().keySet().stream().filter(id -> id.m_135827_().equals(l.modId()))
                    .forEach(id -> System.out.println("  registered " + registry.getRegistryName() + " " + id));
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            System.out.println("  config " + FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
        System.out.println("  recipes loaded: " + loadedRecipes);
        System.out.println("  subscriber classes: " + l.subscribers().stream().map(Class::getSimpleName).toList());
        System.out.println("  game bus handlers: " + ((EventBus) MinecraftForge.EVENT_BUS).describeListeners().size());
        System.out.println("  maid tasks: " + TaskManager.getTaskIndex().keySet().stream()
                .filter(id -> id.m_135827_().equals(l.modId())).toList());
        System.out.println("  AI tools: " + ToolRegister.getAllTools().keySet());
        System.out.println("  AI context categories: " + GameContextRegister.allPromptCategories());
        System.out.println("  commands: " + server.m_129892_().m_82094_().getRoot().getChildren().stream()
                .map(node -> node.getName()).toList());
        System.out.printf("Maid %s owner=%s task=%s health=%.1f/%.1f pos=(%.2f, %.2f, %.2f) tick=%d%n",
                maid.m_20148_(), maid.m_21805_(), maid.getTask().getUid(), maid.m_21223_(), maid.m_21233_(),
                maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), maid.f_19797_);
        for (Component line : owner.receivedMessages) {
            System.out.println("  owner chat: " + line.getString());
        }
    }

    private static Object construct(Class<?> c) {
        try {
            var ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + c.getName(), e);
        }
    }

    private static Config readModsToml() {
        try (InputStream in = ExampleHost.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) {
                throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            }
            return new TomlParser().parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The folder or jar that holds META-INF/mods.toml: the mod's own files.
    private static Path modRoot() {
        try {
            URI uri = ExampleHost.class.getClassLoader().getResource("META-INF/mods.toml").toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.getPath("/");
            }
            return Path.of(uri).getParent().getParent();
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Every class of the mod, loaded without running its static initializer, as Forge's scan reads them.
    private static List<Class<?>> scanModClasses() {
        Path root = modRoot();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replace(".class", "");
                try {
                    // Forge reads mod annotations from the class bytes without loading the
                    // classes; here each class is loaded, with only its static initializer held
                    // back.
                    classes.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // A class whose optional mod is absent is skipped, as Forge skips it.
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return classes;
    }
}
