// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a sound event with volume and pitch, to hand to the sound manager.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    public class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** A UI sound (the master channel's quarter volume). */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) { return new class_1109(sound.comp_349(), 0.25F, pitch); }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, volume, pitch); }

    @Override public String toString() { return sound + " volume " + volume + " pitch " + pitch; }
}
