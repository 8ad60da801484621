package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for SoundManager: hands each sound that starts to its listeners; plays nothing. */
public class class_1144 {

    private final List<class_1145> listeners = new ArrayList<>();

    public void method_4878(class_1145 listener) {
        listeners.add(listener);
    }

    /** Host side: a sound starts playing, heard within 16 blocks. */
    public void play(class_1113 sound, class_1146 soundSet) {
        for (class_1145 listener : listeners) {
            listener.method_4884(sound, soundSet, 16.0F);
        }
    }
}
