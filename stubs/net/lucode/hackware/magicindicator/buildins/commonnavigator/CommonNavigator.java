// Stand-in for MagicIndicator 1.7.0 (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the
// members this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of titles from the adapter with the adapter's indicator laid over it. In adjust mode the titles share the
 * width equally; otherwise each takes its own width and the row scrolls so that the selected title is in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /** How far each title is selected (0 to 1), as last told to it. */
    private float[] selectedFractions = new float[0];
    private int selectedIndex;
    private float lastPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Only stores the adapter, and titles are built in onAttachToMagicIndicator, so an adapter
        // set after attaching shows nothing until the next attach; CommonNavigator rebuilds at
        // once.
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        titles.clear();
        indicator = null;
        if (adapter == null) return;
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout row = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        row.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            row.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedFractions = new float[count];
        Arrays.fill(selectedFractions, Float.NaN);
        if (count > 0) onPageSelected(Math.min(selectedIndex, count - 1));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        float at = position + positionOffset;
        boolean leftToRight = at >= lastPosition;
        lastPosition = at;
        for (int i = 0; i < titles.size(); i++) {
            tellTitle(i, Math.max(0f, 1f - Math.abs(at - i)), leftToRight);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        boolean leftToRight = position >= lastPosition;
        lastPosition = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
            tellTitle(i, i == position ? 1f : 0f, leftToRight);
        }
        if (indicator != null) indicator.onPageSelected(position);
        scrollToSelected();
    }

    private void tellTitle(int index, float fraction, boolean leftToRight) {
        float last = selectedFractions[index];
        if (fraction == last) return;
        selectedFractions[index] = fraction;
        if (fraction > last) {
            titles.get(index).onEnter(index, titles.size(), fraction, leftToRight);
        } else {
            titles.get(index).onLeave(index, titles.size(), 1f - fraction, leftToRight);
        }
    }

    /** Scrolls the row so that the selected title is centred, as far as the row allows. */
    private void scrollToSelected() {
        if (adjustMode || scrollView == null || selectedIndex < 0 || selectedIndex >= titles.size()) return;
        View title = (View) titles.get(selectedIndex);
        int target = title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2;
        scrollView.smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (IPagerTitleView title : titles) {
            View view = (View) title;
            bounds.add(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
        if (changed) scrollToSelected();
    }
}
