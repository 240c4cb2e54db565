// Stand-in for Fragmentation 1.0.2 (me.yokeyword:fragmentationx, not served on Maven Central): only the members
// this project calls.
package me.yokeyword.fragmentation;

/** A fragment (an androidx Fragment) on the stack of a {@link SupportActivityDelegate}. */
public interface ISupportFragment {
    /** Launch modes for {@link SupportActivityDelegate#start(ISupportFragment, int)}, as for activities. */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Returns true when the fragment handled the back press itself. */
    boolean onBackPressedSupport();
}
