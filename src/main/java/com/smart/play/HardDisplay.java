/*
 * Gives the hardware path typed access to its renderer, or null when the view holds another kind
 * of renderer.
 */
package com.smart.play;

import com.smart.videorender.HardRender;

/**
 * Display of the hardware decoder.
 */
public class HardDisplay extends SdkDisplay {

    public HardRender getRender() {
        if (render != null && render.getRenderer() instanceof HardRender) {
            return (HardRender) render.getRenderer();
        }
        return null;
    }
}
