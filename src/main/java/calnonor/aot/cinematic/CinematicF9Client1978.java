/*
 * Opens the cinematic editor over a parent screen and, at the end of every client tick, stops a
 * running preview when Escape or F9 is newly pressed. priorCancel holds the previous tick's key
 * state, so holding a key stops the preview only once.
 */
package calnonor.aot.cinematic;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

public final class CinematicF9Client1978 {
    private static boolean priorCancel;
    private CinematicF9Client1978(){}
    public static void open(class_437 parent){class_310 client=class_310.method_1551();if(client!=null)client.method_1507(new CinematicEditor1978(parent));}
    public static void register(){
        ClientTickEvents.END_CLIENT_TICK.register(client->{
            if(client.method_22683()==null)return;
            // Escape (256) or F9 (298) cancels a running preview
            boolean cancel=class_3675.method_15987(client.method_22683().method_4490(),256)||class_3675.method_15987(client.method_22683().method_4490(),298);
            // priorCancel is still updated when no preview runs, so a key already held when a
            // preview starts does not stop it.
            if(CinematicClient331.previewing()&&cancel&&!priorCancel)CinematicClient331.stopPreview();
            priorCancel=cancel;
        });
    }
}
