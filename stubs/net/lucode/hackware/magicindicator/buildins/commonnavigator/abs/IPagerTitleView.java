// Stand-in for MagicIndicator 1.7.0 (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the
// members this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of a {@link net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator} (a View).
 * While the pager scrolls, {@code onEnter} tells how far the title has become the selected one (0 to 1) and
 * {@code onLeave} how far it has stopped being it; {@code leftToRight} is true while the pager moves to higher
 * pages. {@code onSelected}/{@code onDeselected} come when the pager settles on a page.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
