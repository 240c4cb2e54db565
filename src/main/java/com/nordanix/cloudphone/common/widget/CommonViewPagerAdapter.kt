/*
 * Serves pages from a fixed list. The pager calls getItem only for pages not already in the
 * FragmentManager, so each list entry is handed out as is.
 */
package com.nordanix.cloudphone.common.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的通用 Fragment 适配器；页面切换时调用 setUserVisibleHint，BaseNewFragment 据此回调
 * onFragmentResume/onFragmentHidden
 */
class CommonViewPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
