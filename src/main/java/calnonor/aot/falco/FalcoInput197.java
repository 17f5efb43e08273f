/*
 * Client-to-server flight input payload holding an entity id, three movement axes and a boost
 * flag, which CODEC writes and reads back in that same field order.
 */
package calnonor.aot.falco;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record FalcoInput197(int entityId, float forward, float side, float vertical, boolean boost)
		implements class_8710 {
	public static final class_8710.class_9154<FalcoInput197> ID = new class_8710.class_9154<>(FalcoEntities197.id("falco_input197"));
	public static final class_9139<class_9129, FalcoInput197> CODEC = class_9139.method_56437(
			(buffer, value) -> {
				buffer.method_10804(value.entityId);
				buffer.writeFloat(value.forward);
				buffer.writeFloat(value.side);
				buffer.writeFloat(value.vertical);
				buffer.writeBoolean(value.boost);
			},
			buffer -> new FalcoInput197(
					buffer.method_10816(), buffer.readFloat(), buffer.readFloat(),
					buffer.readFloat(), buffer.readBoolean()
			)
	);

	/**
	 * Rejects NaN, infinite and out-of-range axes: each of forward, side and vertical must lie in
	 * [-1, 1], so 1.0 passes and 1.01 fails. Neither entityId nor boost is checked.
	 */
	public boolean valid() {
		return finite(forward) && finite(side) && finite(vertical);
	}

	private static boolean finite(float value) {
		return Float.isFinite(value) && Math.abs(value) <= 1f;
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
