/*
 * Callbacks a player raises about its video: the first frame and later size changes in pixels,
 * rotation changes, and a stream error that carries the new rotation.
 */
package com.smart.play;

import com.smart.base.BasePlayer;

/**
 * Video events of a player.
 */
public interface VideoSizeListener {
    void onFirstFrame(BasePlayer player, int width, int height);

    void onVideoSizeChanged(BasePlayer player, int width, int height);

    void onRotationChanged(BasePlayer player, int rotation);

    /**
     * The stream changed (for example its rotation) and no activity is there to follow it.
     */
    void onStreamError(BasePlayer player, int rotation);
}
