/*
 * Reports a decoder failure together with the player it came from.
 */
package com.smart.play;

import com.smart.base.BasePlayer;

/**
 * Decoder failures of a player.
 */
public interface PlayerErrorListener {
    void onError(BasePlayer player, int code, String desc);
}
