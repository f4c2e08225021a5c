/*
 * Pages through fragments under tab titles. Page i uses fragList[i] and tabs[i], and the page
 * count comes from fragList.
 */
package app.sytadex.shop.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *
 * 描述：商品详情TabPager适配器
 *
 */
class TabViewPager(
		private val tabs: List<String>,
		private val fragList: List<Fragment>,
		fm: FragmentManager
) : FragmentPagerAdapter(fm) {

	override fun getItem(position: Int): Fragment {
		return fragList[position]
	}

	/**
	 * tabs must hold at least this many titles, or getPageTitle throws for the later pages.
	 */
	override fun getCount(): Int {
		return fragList.size
	}

	override fun getPageTitle(position: Int): CharSequence {
		return tabs[position]
	}

}
