// Stand-in for Minecraft's RegenerationStatusEffect (class_8636): heals one point every 50 ticks, halved per amplifier level.
package net.minecraft;

public class class_8636 extends class_1291 {
    public class_8636(String name) { super(name); }

    @Override public boolean method_5552(int duration, int amplifier) {
        int interval = 50 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    @Override public boolean method_5572(class_1309 entity, int amplifier) {
        if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
        return true;
    }
}
