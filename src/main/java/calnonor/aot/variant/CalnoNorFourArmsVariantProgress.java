package calnonor.aot.variant;

import net.minecraft.class_3222;

/**
 * The Ben 10 variant of the Four Arms titan, unlocked per player through a command tag.
 */
public final class CalnoNorFourArmsVariantProgress {
	private static final String UNLOCKED = "re_legal_four_arms_variant_ben10_unlocked";

	private CalnoNorFourArmsVariantProgress() {
	}

	public static boolean isUnlocked(class_3222 player) {
		return player != null && player.method_5752().contains(UNLOCKED);
	}
}
