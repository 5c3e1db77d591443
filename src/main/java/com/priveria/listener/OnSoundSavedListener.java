/*
 * Callback that receives the local sound file once a download has been fully written and closed.
 */
package com.priveria.listener;

import java.io.File;

public interface OnSoundSavedListener {
    void onSoundSaved(File file);
}
