/*
 * Serves a prebuilt list of fragments to a ViewPager by index, so getItem hands back the same
 * instances and the page count is the list size.
 */
package app.sytadex.shop.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerNavAdapter(fm: FragmentManager, private val fragList: List<Fragment>) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragList[position]
    }

    override fun getCount(): Int {
        return fragList.size
    }

    /**
     * 始终返回 POSITION_NONE，刷新时重新创建 Fragment
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE
}
