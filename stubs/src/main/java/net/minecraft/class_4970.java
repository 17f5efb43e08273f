// Stand-in for Minecraft's AbstractBlock (class_4970): the block base with its settings (collision, hardness).
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    // Stand-in for Minecraft's AbstractBlock.Settings (class_4970.class_2251): how a block behaves physically.
    public static class class_2251 {
        boolean collidable = true;
        boolean fullCube = true;
        boolean air;
        float hardness;
        boolean breakParticles = true;

        public static class_2251 method_9637() { return new class_2251(); }

        /** No collision: entities pass through, and the block no longer counts as a full solid cube. */
        public class_2251 method_9634() {
            collidable = false;
            fullCube = false;
            return this;
        }

        public class_2251 method_42327() {
            breakParticles = false;
            return this;
        }

        class_2251 strength(float hardness) {
            this.hardness = hardness;
            return this;
        }

        class_2251 partial() {
            fullCube = false;
            return this;
        }

        class_2251 air() {
            air = true;
            collidable = false;
            fullCube = false;
            return this;
        }
    }
}
