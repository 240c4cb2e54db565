// Stand-in for MagicIndicator 1.7.0 (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the
// members this project calls.
package net.lucode.hackware.magicindicator.abs;

/** A view that a {@link net.lucode.hackware.magicindicator.MagicIndicator} shows and keeps in step with a pager. */
public interface IPagerNavigator {
    /** Called when the navigator has been added to the indicator; it builds its content here. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
