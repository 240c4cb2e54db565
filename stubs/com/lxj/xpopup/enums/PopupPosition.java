// Stand-in for XPopup 2.10.0 (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this
// project calls.
package com.lxj.xpopup.enums;

/** Where a popup opens relative to its anchor view. */
public enum PopupPosition {
    /** Below the anchor. */
    Bottom
}
