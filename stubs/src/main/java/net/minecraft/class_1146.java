package net.minecraft;

/** Stand-in for WeightedSoundSet: the subtitle a sound shows, null for none. */
public record class_1146(class_2561 subtitle) {

    public class_2561 method_4886() {
        return subtitle;
    }
}
