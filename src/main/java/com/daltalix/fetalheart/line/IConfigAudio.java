/*
 * Takes an AudioManager both when applying a configuration in init and again in restore.
 */
package com.daltalix.fetalheart.line;

import android.media.AudioManager;

public interface IConfigAudio {
    void init(AudioManager am);

    void restore(AudioManager am);
}
