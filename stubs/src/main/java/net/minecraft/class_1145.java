package net.minecraft;

/** Stand-in for SoundInstanceListener: told of each sound that starts playing. */
public interface class_1145 {
    void method_4884(class_1113 sound, class_1146 soundSet, float range);
}
