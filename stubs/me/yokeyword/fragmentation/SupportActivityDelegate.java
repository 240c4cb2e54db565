// Stand-in for Fragmentation 1.0.2 (me.yokeyword:fragmentationx, not served on Maven Central): only the members
// this project calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Runs a stack of fragments in one container of the activity on its FragmentManager. The root fragment is added
 * without a back-stack entry; each started fragment is added over the one below it (which is hidden) with a
 * back-stack entry named after its class, so popping shows the one below again.
 */
public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator fragmentAnimator = new FragmentAnimator();
    private int containerId;
    /** True while a pop animation plays; touches are held back meanwhile. */
    private boolean popAnimating;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new IllegalArgumentException("ISupportActivity must be a FragmentActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        setFragmentAnimator(support.onCreateFragmentAnimator());
    }

    /** After a restore the stack is back in the manager; its container is taken from it. */
    public void onPostCreate(Bundle savedInstanceState) {
        ISupportFragment top = SupportHelper.getTopFragment(fm());
        if (containerId == 0 && top != null) containerId = ((Fragment) top).getId();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return popAnimating;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator != null ? fragmentAnimator : new FragmentAnimator();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        // Returns an animator with no animations, so fragments switch without a transition, while
        // Fragmentation's default is DefaultVerticalAnimator.
        return new FragmentAnimator();
    }

    public ExtraTransaction extraTransaction() {
        // Returns an object with no options; Fragmentation returns one whose setters, such as
        // custom animations or a tag, change the next transaction.
        return new ExtraTransaction();
    }

    /** Runs the runnable on the main thread once the pending fragment transactions are done. */
    public void post(Runnable runnable) {
        handler.post(() -> {
            fm().executePendingTransactions();
            if (runnable != null) runnable.run();
        });
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        this.containerId = containerId;
        fm().beginTransaction().add(containerId, (Fragment) toFragment, tag(toFragment)).commit();
    }

    /** The top fragment may handle the back press; else the stack pops, and with only the root left the activity finishes. */
    public void onBackPressedSupport() {
        ISupportFragment top = SupportHelper.getTopFragment(fm());
        if (top != null && top.onBackPressedSupport()) return;
        if (fm().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    /**
     * SINGLETOP does nothing when a fragment of the same class is on top; SINGLETASK pops back to a fragment of
     * that class when the stack has one.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        fm().executePendingTransactions();
        ISupportFragment top = SupportHelper.getTopFragment(fm());
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == toFragment.getClass()) {
            // Returns without touching the top fragment; Fragmentation instead hands the new
            // fragment's arguments to it through onNewBundle.
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK && SupportHelper.findFragment(fm(), toFragment.getClass()) != null) {
            // Fragmentation also hands the arguments to the found fragment through onNewBundle;
            // here it is only popped to.
            popTo(toFragment.getClass(), false);
            return;
        }
        if (containerId == 0 && top != null) containerId = ((Fragment) top).getId();
        FragmentTransaction transaction = fm().beginTransaction().setCustomAnimations(
                fragmentAnimator.getEnter(), fragmentAnimator.getExit(),
                fragmentAnimator.getPopEnter(), fragmentAnimator.getPopExit());
        if (top != null) transaction.hide((Fragment) top);
        transaction.add(containerId, (Fragment) toFragment, tag(toFragment))
                .addToBackStack(tag(toFragment))
                .commit();
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment);
        start(toFragment);
    }

    public void pop() {
        if (fm().getBackStackEntryCount() > 0) fm().popBackStack();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment, null, 0);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, 0);
    }

    /**
     * Pops the fragments above the newest one of that class, and that one too when asked (the root stays).
     * A popAnim other than 0 is an animation resource played on the top fragment before the pop.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable,
                      int popAnim) {
        Fragment top = (Fragment) SupportHelper.getTopFragment(fm());
        View view = top != null ? top.getView() : null;
        if (popAnim == 0 || view == null) {
            popToNow(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, popAnim);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popAnimating = false;
                handler.post(() -> popToNow(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popAnimating = true;
        view.startAnimation(animation);
    }

    private void popToNow(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        FragmentManager fm = fm();
        String name = targetFragmentClass != null ? targetFragmentClass.getName() : null;
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (fm.getBackStackEntryAt(i).getName() != null && fm.getBackStackEntryAt(i).getName().equals(name)) {
                fm.popBackStackImmediate(fm.getBackStackEntryAt(i).getId(),
                        includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                if (afterPopTransactionRunnable != null) afterPopTransactionRunnable.run();
                return;
            }
        }
        // The target is the root, which has no back-stack entry: everything above it goes.
        Fragment root = fm.findFragmentByTag(name);
        if (root != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (afterPopTransactionRunnable != null) afterPopTransactionRunnable.run();
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    private static String tag(ISupportFragment fragment) {
        return fragment.getClass().getName();
    }
}
