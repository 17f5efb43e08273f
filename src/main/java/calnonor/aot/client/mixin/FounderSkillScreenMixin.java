/*
 * Adds FounderCatalog titans to CalnoNorTitanSkillsScreen and names them from translation keys.
 * After the skill gallery renders, it also draws a description line for the founder skill under
 * the cursor. It reads the screen's own selectedTitan and skillScrollRow and calls its
 * drawCenteredFittedText. That shadow body never runs, because Mixin binds the call to the
 * target's method.
 */
package calnonor.aot.client.mixin;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.client.gui.CalnoNorTitanSkillsScreen;
import calnonor.aot.founders.FounderCatalog;
import calnonor.aot.founders.FounderSkillCatalog;

@Mixin(value = CalnoNorTitanSkillsScreen.class, remap = false)
public abstract class FounderSkillScreenMixin {
    @Shadow private String selectedTitan;
    @Shadow private int skillScrollRow;
    @Shadow
    @Final
    @Mutable
    private static List<String> TITANS;

    @Shadow
    private void drawCenteredFittedText(class_332 g, String text, int x, int y, float scale, int width, int color) {
        throw new AssertionError();
    }

    @Inject(method = "<clinit>", at = @At("TAIL"), require = 1)
    private static void founderSkillsMenu(CallbackInfo ci) {
        TITANS = FounderCatalog.append(TITANS);
    }

    @Inject(method = "titanName", at = @At("HEAD"), cancellable = true, require = 1)
    private static void founderName(String titan, CallbackInfoReturnable<String> result) {
        // A valid id is named from its titan.calnonor.<id> key, and any other id reaches the
        // screen's own titanName.
        if (FounderCatalog.valid(titan)) result.setReturnValue(class_2561.method_43471("titan.calnonor." + titan).getString());
    }

    @Inject(method = "renderSkillGallery", at = @At("TAIL"), require = 1)
    private void founderSkillDescription(class_332 g, float mouseX, float mouseY, CallbackInfo ci) {
        // Non-founder selections leave the gallery as drawn. For founders the hint key is the text
        // shown when no card is hovered.
        if (!FounderCatalog.valid(selectedTitan)) return;
        String key = "ui.calnonor.founders.skill_hint";
        List<FounderSkillCatalog.Ability> abilities = FounderSkillCatalog.forTitan(selectedTitan);
        // At most eight cards are checked, four per row. With skillScrollRow 1 the loop covers
        // abilities 4 to 11 and breaks early once past the end of the list.
        for (int i = 0; i < 8; i++) {
            int skill = skillScrollRow * 4 + i;
            if (skill >= abilities.size()) break;
            // Card i spans 150 by 132 from x = 960 + (i % 4) * 174, y = 325 + (i / 4) * 158, so
            // for i = 5 it starts at (1134, 483). The 174 and 158 strides exceed the card size, so
            // two cards never both match the cursor.
            int x = 960 + (i % 4) * 174;
            int y = 325 + (i / 4) * 158;
            if (mouseX >= x && mouseX < x + 150 && mouseY >= y && mouseY < y + 132)
                key = "skill.calnonor." + abilities.get(skill).id() + ".description";
        }
        drawCenteredFittedText(g, class_2561.method_43471(key).getString(), 1298, 640, 0.95F, 680, 0xFF60555A);
    }
}
