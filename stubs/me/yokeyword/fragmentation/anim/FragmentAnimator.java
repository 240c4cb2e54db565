// Stand-in for Fragmentation 1.0.2 (me.yokeyword:fragmentationx, not served on Maven Central): only the members
// this project calls.
package me.yokeyword.fragmentation.anim;

/** The animation resources of fragment transactions: 0 means no animation. */
public class FragmentAnimator {
    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    public FragmentAnimator() {
        this(0, 0, 0, 0);
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
