/*
 * Mixin accessor that exposes the static TITAN_MENU key binding of ReLegalAotClient. Mixin
 * replaces the method body, so the throw is never reached.
 */
package calnonor.aot.client.wheels.mixin;

import com.example.client.ReLegalAotClient;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ReLegalAotClient.class, remap = false)
public interface TitanMenuKey207 { @Accessor("TITAN_MENU") static class_304 key() { throw new AssertionError(); } }
