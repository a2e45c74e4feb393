// Stand-in host: a plain stand-in for Minecraft 1.21.1 / NeoForge 21.1, not the real game's code.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.StandInMenus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client, in the same JVM as the server. The host starts it in three steps:
 * fireClientRegistration(modBuses) once the mods are constructed (renderers, layers, menu
 * screens, models), joinSingleplayer(server, serverPlayer) to get a client player and level, then
 * tick() once per client tick. Input enters through keyboardHandler and mouseHandler.
 */
public class Minecraft {
    @Nullable
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final Gui gui;
    public final KeyboardHandler keyboardHandler;
    public final MouseHandler mouseHandler;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    private final Window window = new Window(960, 540);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer;
    @Nullable
    private MinecraftServer singleplayerServer;
    @Nullable
    private ServerPlayer joinedAs;

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options();
        this.gui = new Gui();
        this.keyboardHandler = new KeyboardHandler(this);
        this.mouseHandler = new MouseHandler(this);
        this.itemRenderer = new ItemRenderer(modelManager);
    }

    /** The client; made on first use, with a fresh temporary game directory. */
    public static Minecraft getInstance() {
        if (instance == null) {
            start(createTemporaryGameDirectory());
        }
        return instance;
    }

    /** Stand-in only: replaces the client with a fresh one (no keys held) using the given game directory. */
    public static Minecraft start(File gameDirectory) {
        InputConstants.releaseAll();
        instance = new Minecraft(gameDirectory);
        return instance;
    }

    /** A fresh directory, removed with its contents when the JVM exits. */
    private static File createTemporaryGameDirectory() {
        try {
            Path directory = Files.createTempDirectory("standin-minecraft");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> deleteTree(directory)));
            return directory.toFile();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static void deleteTree(Path root) {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /**
     * Stand-in only: posts the client registration events on the mods' buses (after a fresh start
     * of the client-side tables): layer definitions, entity and block entity renderers, menu
     * screens; then bakes one plain model per item and posts ModelEvent.ModifyBakingResult. Each
     * event is one instance posted on every bus in turn.
     */
    public void fireClientRegistration(IEventBus... modBuses) {
        LayerDefinitions.clear();
        EntityRenderers.clear();
        BlockEntityRenderers.clear();
        MenuScreens.clear();
        postOnAll(new EntityRenderersEvent.RegisterLayerDefinitions(), modBuses);
        postOnAll(new EntityRenderersEvent.RegisterRenderers(), modBuses);
        postOnAll(new RegisterMenuScreensEvent(), modBuses);
        modelManager.bakeModels(modBuses);
    }

    private static void postOnAll(Event event, IEventBus... modBuses) {
        for (IEventBus bus : modBuses) {
            bus.post(event);
        }
    }

    /**
     * Stand-in only: joins the server's world as the given player. The client level shows the
     * player's server level; the client player has the same profile (so the same UUID).
     */
    public void joinSingleplayer(MinecraftServer server, ServerPlayer serverPlayer) {
        // Joining another server's world first leaves the previous one.
        if (this.joinedAs != null && this.singleplayerServer != server) {
            disconnect();
        }
        this.singleplayerServer = server;
        ClientPacketListener connection = new ClientPacketListener(this);
        this.level = new ClientLevel(serverPlayer.serverLevel());
        this.player = new LocalPlayer(this, level, serverPlayer.getGameProfile());
        this.player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        this.gameMode = new MultiPlayerGameMode();
        // Game packets sent to the server player are handled here. Payloads and menus find the two
        // players themselves (StandInNetwork, StandInMenus: this client's player and the server
        // player with its UUID).
        this.joinedAs = serverPlayer;
        StandInMenus.pairInventory(serverPlayer, player);
        if (serverPlayer.connection != null) {
            serverPlayer.connection.setReceiver(packet -> handleGamePacket(packet, connection));
        }
    }

    @SuppressWarnings("unchecked")
    private static void handleGamePacket(Packet<?> packet, ClientPacketListener listener) {
        ((Packet<ClientGamePacketListener>) packet).handle(listener);
    }

    /** Stand-in only: leaves the world; the open screen is closed. */
    public void disconnect() {
        setScreen(null);
        if (joinedAs != null) {
            StandInMenus.pairInventory(joinedAs, null);
            if (joinedAs.connection != null) {
                joinedAs.connection.setReceiver(null);
            }
        }
        this.joinedAs = null;
        this.player = null;
        this.level = null;
        this.gameMode = null;
        this.singleplayerServer = null;
        this.gui.getBossOverlay().reset();
    }

    /** Closes the open screen (removed()) and opens the new one (init with the window's GUI size). */
    public void setScreen(@Nullable Screen guiScreen) {
        Screen old = this.screen;
        this.screen = guiScreen;
        if (old != null && old != guiScreen) {
            old.removed();
        }
        if (guiScreen != null) {
            guiScreen.added();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One client tick: the open screen's tick, then ClientTickEvent.Post. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The attack button with no screen open. */
    void startAttack() {
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(options.keyAttack);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled() && event.shouldSwingHand()) {
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    /** The use button with no screen open: each hand in turn until a listener cancels. */
    void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(options.keyUse);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) {
                    player.swing(hand);
                }
                return;
            }
        }
    }

    /** The server this client joined. */
    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }
}
