// Stand-in for the titan mod's SawneyEntity: a pure (mindless) titan mob that hunts, grabs and eats people.
package daot;

import net.minecraft.*;

public class SawneyEntity extends PureTitanMob implements GrabbingTitan {
    public SawneyEntity(class_1299<? extends SawneyEntity> type, class_1937 world) { super(type, world); }

    @Override
    public void method_5773() {
        super.method_5773();
        // Titans run on sunlight: at night they grow sluggish (kept in each titan's own tick: mixins change this call).
        if (method_37908() != null && method_37908().method_8532() % 24000L >= 13000L) method_18799(method_18798().method_1021(0.2));
        tickEating();
    }
}
