// The example host (stubs/): plays the game's part around the mod. It runs the entrypoints that fabric.mod.json names,
// starts a stand-in server with its worlds (the overworld, Paradis) and one operator player, joins that player on both sides, then reads
// typed lines from standard input and prints what the game would show. Type `help` for the commands.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * Server and client share one thread and tick in lockstep, each game tick being one full server
 * tick followed by one client tick, whereas in the game the server ticks on its own thread; the
 * client player is copied from the server player at join, each client tick and after some actions,
 * rather than updated by packets.
 */
public final class ExampleHost {
    public static final UUID PLAYER_ID = UUID.fromString("00000000-0000-4000-8000-000000000001");
    private final PrintStream out;
    private final List<String> initialized = new ArrayList<>();
    private MinecraftServer server;
    private class_3222 player;
    private class_310 client;
    private final Set<class_1297> clientEntities = new LinkedHashSet<>();
    private double mouseX = -1, mouseY = -1;

    public ExampleHost(PrintStream out) { this.out = out; }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(System.out);
        host.start();
        host.run(System.in);
    }

    public MinecraftServer server() { return server; }
    public class_3222 player() { return player; }
    public class_310 client() { return client; }
    public List<String> initialized() { return List.copyOf(initialized); }

    /** Runs the entrypoints, starts the server and joins the operator player on both sides. */
    public void start() throws Exception {
        JsonObject mod;
        try (InputStream in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // The mods this one depends on start first: the stand-ins that have initializers, when reported loaded.
        List<String> main = new ArrayList<>(), clientSide = new ArrayList<>();
        // Fabric Loader would take each dependency's entrypoints from that mod's own
        // fabric.mod.json; here only the ones named in this block run, ahead of this mod's.
        if (FabricLoader.getInstance().isModLoaded("dannys-aot")) {
            main.add("daot.DannysAot");
            clientSide.add("daot.DannysAotClient");
        }
        if (FabricLoader.getInstance().isModLoaded("royal_attire")) main.add("cn.blockforge.royalattire.RoyalAttire");
        main.addAll(entrypoints(entrypoints, "main"));
        clientSide.addAll(entrypoints(entrypoints, "client"));
        for (String name : main) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
            initialized.add(name);
            out.println("[host] main entrypoint " + name);
        }
        for (String name : clientSide) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
            initialized.add(name);
            out.println("[host] client entrypoint " + name);
        }

        server = new MinecraftServer(out::println);
        class_3218 world = server.method_30002();
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        VanillaCommands.register(dispatcher);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new net.minecraft.class_7157() {}, class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        out.println("[host] server started");

        GameProfile profile = new GameProfile(PLAYER_ID, "Player");
        player = new class_3222(server, world, profile);
        player.setPermissionLevel(4);
        player.method_5814(0, 64, 0);
        new class_3244(player);
        world.method_8649(player);
        server.method_3760().add(player);

        client = new class_310();
        client.onScreenInit(screen -> ScreenEvents.AFTER_INIT.invoker().afterInit(client, screen, screen.field_22789, screen.field_22790));
        client.field_1687 = new class_638(world);
        client.field_1724 = new class_746(client.field_1687, profile);
        client.field_1687.method_8649(client.field_1724);
        class_634 clientHandler = new class_634(this::command);
        client.setNetworkHandler(clientHandler);
        PayloadPipe.connect(client, player, out::println);
        syncClientPlayer();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> ServerPlayNetworking.send(player, payload), server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(clientHandler, net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking::send, client);
        syncClientEntities();
        out.println("[host] Player joined (operator, permission level 4)");
    }

    private static List<String> entrypoints(JsonObject entrypoints, String side) {
        List<String> names = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(side)) {
            // Only an object entry's value is read, and it must name a class with an accessible
            // no-argument constructor, whereas Fabric Loader also honours an entry's adapter and
            // accepts Class::member references.
            for (JsonElement e : entrypoints.getAsJsonArray(side)) names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        }
        return names;
    }

    /** Reads commands until `quit` or the end of input, then stops the server. */
    public void run(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                handle(line);
            } catch (RuntimeException | AssertionError e) {
                // An AssertionError is what an accessor or invoker mixin throws when it is not applied.
                out.println("[host] " + e);
            }
        }
        stop();
    }

    public void handle(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "help" -> out.println("/<command> | tick [n] | entities | hurt <entity id> <amount> | spawn <entity type id> [x y z [tag ...]] | ride <entity id> | use [entity id] | useblock <x> <y> <z> | key <binding> | screen | click <x> <y> | type <text> | keypress <code> | scroll <x> <y> <amount> | hud | quit");
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "entities" -> entities();
            case "hurt" -> hurt(Integer.parseInt(words[1]), Float.parseFloat(words[2]));
            case "ride" -> ride(Integer.parseInt(words[1]));
            case "spawn" -> spawn(words);
            case "use" -> { if (words.length > 1) use(Integer.parseInt(words[1])); else useItem(); }
            case "useblock" -> useBlock(new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "key" -> key(words[1]);
            case "screen" -> screen();
            case "hud" -> hud();
            case "click", "type", "keypress", "scroll" -> {
                class_437 screen = client.field_1755;
                if (screen == null) { out.println("[host] no screen open"); return; }
                boolean handled = false;
                switch (words[0]) {
                    case "click" -> { mouseX = Double.parseDouble(words[1]); mouseY = Double.parseDouble(words[2]); handled = screen.method_25402(mouseX, mouseY, 0) | screen.method_25406(mouseX, mouseY, 0); }
                    case "type" -> { for (char c : line.substring(4).trim().toCharArray()) handled |= screen.method_25400(c, 0); }
                    case "keypress" -> handled = screen.method_25404(Integer.parseInt(words[1]), 0, 0);
                    default -> handled = screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
                }
                out.println("[host] " + line + ": " + (handled ? "handled" : "not handled"));
            }
            default -> {
                if (line.startsWith("/")) command(line.substring(1));
                else out.println("[host] unknown input; type help");
            }
        }
    }

    /** Runs a command as the player through the dispatcher; returns the command's result, or 0 on an error. */
    public int command(String command) {
        try {
            return server.method_3734().method_9235().execute(command, player.method_5671());
        } catch (CommandSyntaxException e) {
            out.println("[error] " + e.getMessage());
            return 0;
        }
    }

    /** One game tick each: the server's tick, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
            PayloadPipe.drainToServer();
            for (class_3218 world : server.method_3738()) {
                ServerTickEvents.START_WORLD_TICK.invoker().onStartTick(world);
                world.tick();
                ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
            }
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            server.tickCount();

            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
            PayloadPipe.drainToClient();
            syncClientPlayer();
            if (client.field_1755 != null) client.field_1755.method_25393();
            client.field_1687.tick();
            syncClientEntities();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** The client player mirrors the server player: position, rotation, health, tags, inventory (the selected slot too), creative mode and vehicle. */
    private void syncClientPlayer() {
        class_746 mirror = client.field_1724;
        mirror.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
        mirror.method_18799(player.method_18798());
        mirror.method_6033(player.method_6032());
        mirror.method_5752().retainAll(player.method_5752());
        mirror.method_5752().addAll(player.method_5752());
        mirror.method_31548().field_7545 = player.method_31548().field_7545;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) mirror.method_31548().method_5447(slot, player.method_31548().method_5438(slot).method_7972());
        mirror.method_31549().field_7477 = player.method_31549().field_7477;
        if (player.method_5854() != mirror.method_5854()) {
            if (player.method_5854() == null) mirror.method_5848();
            else mirror.method_5873(player.method_5854(), true);
        }
    }

    /** ENTITY_LOAD / ENTITY_UNLOAD for the entities that came into or left the client world's view. */
    private void syncClientEntities() {
        Set<class_1297> now = new LinkedHashSet<>(client.field_1687.entities());
        for (class_1297 e : List.copyOf(clientEntities)) if (!now.contains(e)) { clientEntities.remove(e); ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(e, client.field_1687); }
        for (class_1297 e : now) if (clientEntities.add(e)) ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(e, client.field_1687);
    }

    /** Presses a key binding (a mod's, by translation key, or a vanilla one) for one client tick. */
    private void key(String translationKey) {
        class_304 binding = KeyBindingHelper.find(translationKey);
        for (class_304 b : client.field_1690.bindings()) if (binding == null && b.method_1431().equals(translationKey)) binding = b;
        if (binding == null) { out.println("[host] no key binding " + translationKey); return; }
        class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(binding);
        // The binding stays pressed for exactly one tick and is then released, whereas in the game
        // it stays down for as long as the key is held.
        binding.press();
        class_3675.setKeyDown(bound.method_1444(), true);
        out.println("[host] key " + translationKey + " (" + bound.name() + ") pressed");
        tick(1);
        binding.method_23481(false);
        class_3675.setKeyDown(bound.method_1444(), false);
    }

    /** Draws the open screen into a recording draw context and prints what it drew. */
    private void screen() {
        class_437 screen = client.field_1755;
        if (screen == null) { out.println("[host] no screen open"); return; }
        class_332 context = new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
        screen.method_25394(context, (int) mouseX, (int) mouseY, 1.0F);
        ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, (int) mouseX, (int) mouseY, 1.0F);
        out.println("[screen] " + screen.getClass().getSimpleName() + " '" + screen.method_25440().getString() + "' " + screen.field_22789 + "x" + screen.field_22790);
        context.lines().forEach(l -> out.println("  " + l));
    }

    /** Fires HudRenderCallback with a recording draw context and prints what was drawn. */
    private void hud() {
        class_332 context = new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
        HudRenderCallback.EVENT.invoker().onHudRender(context, class_9779.of(1.0F));
        out.println("[hud] " + context.lines().size() + " draw calls");
        context.lines().forEach(l -> out.println("  " + l));
    }

    private void entities() {
        for (class_3218 world : server.method_3738()) for (class_1297 e : world.entities()) {
            String health = e instanceof class_1309 living ? String.format(" health %.1f/%.1f", living.method_6032(), living.method_6063()) : "";
            String dimension = world == server.method_30002() ? "" : " in " + world.method_27983().method_29177();
            out.printf("%d %s at %.1f %.1f %.1f%s%s tags %s%n", e.method_5628(), e.method_5864() == null ? "player" : e.method_5864(), e.method_23317(), e.method_23318(), e.method_23321(), dimension, health, e.method_5752());
        }
    }

    private class_1297 entity(int id) {
        class_1297 e = null;
        for (class_3218 world : server.method_3738()) if (e == null) e = world.method_8469(id);
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    private void hurt(int id, float amount) {
        class_1297 target = entity(id);
        boolean hurt = target.method_5643(new class_1282("player", player, player), amount);
        out.println("[host] hurt " + id + ": " + hurt + (target instanceof class_1309 living ? String.format(" (health %.1f)", living.method_6032()) : ""));
    }

    /**
     * Spawns an entity of a registered type at the player, or at the given position; tags after the position are the
     * entity's own as it loads (as a structure's entities carry theirs, or vanilla /summon's {Tags:[...]} gives them).
     */
    private void spawn(String[] words) {
        net.minecraft.class_1299<?> type = net.minecraft.class_7923.field_41177.method_10223(net.minecraft.class_2960.method_60654(words[1]));
        class_1297 entity = type == null ? null : type.method_5883(server.method_30002());
        if (entity == null) throw new IllegalArgumentException("unknown entity type " + words[1]);
        if (words.length >= 5) entity.method_5814(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        else entity.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
        for (int i = 5; i < words.length; i++) entity.method_5780(words[i]);
        boolean added = server.method_30002().method_8649(entity);
        out.println("[host] spawn " + words[1] + ": " + (added ? "entity " + entity.method_5628() : "refused"));
    }

    /** The player uses (right-clicks) an entity with the main hand: the use-entity callbacks first, then the entity itself. */
    private void use(int id) {
        class_1297 target = entity(id);
        // Only the main hand is tried, with only the null-hit-result form of UseEntityCallback and
        // then the entity's own interaction, while the game also tries the off hand and first
        // tries the at-location form with an entity hit result.
        net.minecraft.class_1269 result = net.fabricmc.fabric.api.event.player.UseEntityCallback.EVENT.invoker()
                .interact(player, player.method_37908(), net.minecraft.class_1268.field_5808, target, null);
        if (result == net.minecraft.class_1269.field_5811) result = target.method_5688(player, net.minecraft.class_1268.field_5808);
        out.println("[host] use " + id + ": " + result);
    }

    /**
     * Right-clicks the block's top face as a click in the game does, main hand first, then the off hand if that passed:
     * the block-use callbacks on the client, then (unless the client refused or consumed the click) on the server.
     * No stand-in block has a use of its own.
     */
    private void useBlock(class_2338 pos) {
        if (player.method_37908().method_8320(pos).method_26215()) { out.println("[host] no block at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()); return; }
        // The hit is always the block's top face at its centre, where the game takes the face and
        // point from the crosshair ray.
        class_3965 hit = new class_3965(pos.method_46558(), class_2350.field_11036, pos, false);
        syncClientPlayer();
        for (class_1268 hand : class_1268.values()) {
            class_1269 onClient = UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, hand, hit), onServer = onClient;
            if (onClient == class_1269.field_5811 || onClient == class_1269.field_5812) onServer = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand, hit);
            out.println("[host] useblock " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " (" + (hand == class_1268.field_5808 ? "main" : "off") + " hand): client " + onClient + ", server " + onServer);
            if (onClient != class_1269.field_5811 || onServer != class_1269.field_5811) break;
        }
    }

    /** Right-click with the main hand item, in the air. */
    private void useItem() {
        // No UseItemCallback fires, the client side does not run and the off hand is never tried,
        // unlike the game with Fabric API, where that callback runs before the item's own use on
        // both sides.
        net.minecraft.class_1799 stack = player.method_6047();
        out.println("[host] use " + stack.method_7909() + ": "
                + stack.method_7909().method_7836(player.method_37908(), player, net.minecraft.class_1268.field_5808).method_5467());
        syncClientPlayer();
    }

    private void ride(int id) {
        out.println("[host] ride " + id + ": " + player.method_5804(entity(id)));
        syncClientPlayer();
    }

    /** The player leaves on both sides, then the server stops. */
    public void stop() {
        if (server == null) return;
        for (class_1297 e : List.copyOf(clientEntities)) ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(e, client.field_1687);
        clientEntities.clear();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        server.method_3760().remove(player);
        PayloadPipe.disconnect();
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        out.println("[host] server stopped");
        server = null;
    }
}
