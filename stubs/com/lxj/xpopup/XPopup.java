// Stand-in for XPopup 2.10.0 (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this
// project calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class XPopup {

    /**
     * Collects the options of one showing and hands them to the popup in {@link #asCustom}. Every popup here is
     * shown in view mode: it is added to the anchor's window as an overlay, not opened as a dialog window.
     */
    public static class Builder {
        private View atView;
        private boolean hasShadowBg = true;
        private int offsetX;
        private boolean centerHorizontal;

        public Builder(Context context) {
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /** Every popup here is shown in view mode (see the class comment). */
        public Builder isViewMode(boolean viewMode) {
            // The argument is ignored here, unlike XPopup, which opens a dialog window unless view
            // mode is asked for.
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder isCenterHorizontal(boolean centerHorizontal) {
            this.centerHorizontal = centerHorizontal;
            return this;
        }

        /** {@link PopupPosition#Bottom} is the only position: the popup drops down below its anchor. */
        public Builder popupPosition(PopupPosition position) {
            // The argument is ignored, unlike XPopup, which uses it.
            return this;
        }

        public PartShadowPopupView asCustom(PartShadowPopupView popupView) {
            popupView.setOptions(atView, hasShadowBg, offsetX, centerHorizontal);
            return popupView;
        }
    }
}
