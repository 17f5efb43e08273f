/*
 * Runs the client side of the game-rule menu as a request and reply exchange with the server.
 * Pressing the key opens a status screen with a fresh request id and sends a Request. The Snapshot
 * reply is accepted only while that same status screen is waiting; it then opens the Editor,
 * reports a save, or shows an error code. Finishing the editor sends a Commit under the same id
 * and shows a saving screen, and that reply comes back through the same receiver. Codes used here
 * are 0 for editor data, 1 for saved, 6 for unavailable, and 7 to 9 for timeout, loading and
 * saving.
 */
package calnonor.aot.client.rules;

import java.util.List;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import calnonor.aot.config1980.ConfigNavigation1980;
import calnonor.aot.rules.RuleMenuPayloads210;
import calnonor.aot.rules.RuleMenuRules210;

@Environment(EnvType.CLIENT)
public final class RuleMenuClient210 implements ClientModInitializer {
    /**
     * sequence only grows and starts ids at 1, so each opened menu gets an id above every earlier
     * one. This lets receive drop replies for older screens, and isF9Screen relies on these ids
     * never being negative.
     */
    public static final int LOADING = 8, SAVING = 9, TIMEOUT = 7; public static class_304 KEY; private static long sequence;
    public interface Scoped{long request();}
    /**
     * finished is set by the first accepted finish, so later calls for the same editor are ignored
     * and at most one Commit is sent per editor.
     */
    public static final class Editor extends RuleBookScreen211{private boolean finished;public Editor(long request,List<RuleMenuPayloads210.Value>values){super(request,values);}}
    // 298 is the GLFW key code for F9
    @Override public void onInitializeClient(){KEY=KeyBindingHelper.registerKeyBinding(new class_304("key.calnonor.gamerules_menu",class_3675.class_307.field_1668,298,"category.calnonor")); ClientTickEvents.END_CLIENT_TICK.register(RuleMenuClient210::tick); ClientPlayNetworking.registerGlobalReceiver(RuleMenuPayloads210.Snapshot.TYPE,(payload,context)->receive(context.client(),payload));}
    /**
     * matches is false until the key is registered. Status screens with a negative request belong
     * to the BalanceClient212 flow and do not count as this menu.
     */
    public static boolean matches(int key,int scan){return KEY!=null&&KEY.method_1417(key,scan);} public static boolean isF9Screen(class_437 screen){return screen instanceof RuleBookScreen211||(screen instanceof RuleMenuStatus210 status&&status.request()>=0);}
    /**
     * The loop drains every queued press, and presses made with no player or world are consumed
     * without effect. A press closes this menu's screen, opens the menu only when no screen is
     * shown, and otherwise does nothing.
     */
    public static void tick(class_310 client){if(KEY==null)return; while(KEY.method_1436()){ if(client.field_1724==null||client.field_1687==null)continue; if(isF9Screen(client.field_1755)) client.field_1755.method_25419(); else if(client.field_1755==null) open(client);}}
    /**
     * The id is taken before the channel check, so the unavailable screen (code 6) also carries a
     * unique id, and its retry starts a new request.
     */
    public static void open(class_310 client){long id=++sequence; if(!ClientPlayNetworking.canSend(RuleMenuPayloads210.Request.TYPE)){client.method_1507(new RuleMenuStatus210(id,6));return;} client.method_1507(new RuleMenuStatus210(id,LOADING)); ClientPlayNetworking.send(new RuleMenuPayloads210.Request(id));}
    /**
     * A reply is ignored unless the current screen is the waiting status screen for that same
     * request. A reply that arrives after a timeout, a cancel or a newer request therefore changes
     * nothing.
     */
    public static void receive(class_310 client,RuleMenuPayloads210.Snapshot payload){if(client.field_1724==null||client.field_1687==null||!(client.field_1755 instanceof RuleMenuStatus210 status)||status.request()!=payload.request()||!status.waiting())return; if(payload.status()==0) client.method_1507(new Editor(payload.request(),payload.values())); else if(payload.status()==1){client.field_1724.method_7353(class_2561.method_43471("ui.calnonor.gamerules.saved"),true);client.method_1507(ConfigNavigation1980.takeRulesParent());} else client.method_1507(new RuleMenuStatus210(payload.request(),payload.status()));}
    /**
     * An empty current rule set gives null changes, which finishChanges treats as no edits, so the
     * menu just returns to its parent.
     */
    public static void finish(class_310 client,long request,List<RuleMenuPayloads210.Value>original,Optional<class_1928>current){finishChanges(client,request,current.isEmpty()?null:RuleMenuRules210.delta(original,current.get()));}
    /**
     * Only the Editor currently shown for this request can finish. With no changes the menu closes
     * without contacting the server, and if Commit cannot be sent, code 6 is shown instead of
     * saving.
     */
    public static void finishChanges(class_310 client,long request,List<RuleMenuPayloads210.Value>changes){if(client==null||!(client.field_1755 instanceof Editor editor)||editor.request()!=request||editor.finished)return; editor.finished=true; if(changes==null||changes.isEmpty()){client.method_1507(ConfigNavigation1980.takeRulesParent());return;} if(!ClientPlayNetworking.canSend(RuleMenuPayloads210.Commit.TYPE)){client.method_1507(new RuleMenuStatus210(request,6));return;} client.method_1507(new RuleMenuStatus210(request,SAVING)); ClientPlayNetworking.send(new RuleMenuPayloads210.Commit(request,changes));}
}
