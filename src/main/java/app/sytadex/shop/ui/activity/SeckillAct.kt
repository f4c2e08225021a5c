/*
 * Shows the seckill page as two pages, the sale list and the user's rewards, in a
 * NoScrollViewPager. Only the two text buttons switch pages; there is no listener on the pager
 * itself. Every switch calls changeNavBtn, which recolors the buttons, toolbar, title, back icon
 * and bottom bar: a red theme for page 0 and a white theme otherwise. The rewards page opens only
 * when checkLogin() returns true.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.ui.fragment.MyRewardFrag
import app.sytadex.shop.ui.fragment.SeckillFrag
import app.sytadex.shop.vm.ActivityViewModel
import app.sytadex.shop.widget.NoScrollViewPager
import java.io.Serializable
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * @describe 秒杀页
 */
class SeckillAct : IBaseAct() {

    private val btnList by lazy {
        listOf(
            findViewById<TextView>(R.id.mTvGoodsList),
            findViewById<TextView>(R.id.mTvMyRewards)
        )
    }

    /**
     * List order is the page index that setCurrentItem and changeNavBtn rely on: 0 is SeckillFrag
     * and 1 is MyRewardFrag.
     */
    private val mListFrag: List<ListFrag<ActivityViewModel, out Serializable>> by lazy {
        listOf<ListFrag<ActivityViewModel, out Serializable>>(
            SeckillFrag(),
            MyRewardFrag()
        )
    }

    override fun getMLayoutRes(): Int? = R.layout.act_seckill

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.home_seckill)
        val adapter = ViewPagerNavAdapter(supportFragmentManager, mListFrag)
        findViewById<NoScrollViewPager>(R.id.mViewPager).adapter = adapter
        // A limit of 2 keeps both pages alive, so switching back does not recreate a page or
        // reload its list.
        findViewById<NoScrollViewPager>(R.id.mViewPager).offscreenPageLimit = mListFrag.size
        // Page 0 is shown without animation, and changeNavBtn(0) then applies the matching red
        // theme, because the pager never styles anything by itself.
        findViewById<NoScrollViewPager>(R.id.mViewPager).setCurrentItem(0, false)
        changeNavBtn(0)
    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        findViewById<TextView>(R.id.mTvGoodsList).setOnClickListener {
            findViewById<NoScrollViewPager>(R.id.mViewPager).setCurrentItem(0, false)
            changeNavBtn(0)
        }
        findViewById<TextView>(R.id.mTvMyRewards).setOnClickListener {
            // When checkLogin() returns false, the current page and colors stay unchanged.
            if (checkLogin()) {
                findViewById<NoScrollViewPager>(R.id.mViewPager).setCurrentItem(1, false)
                changeNavBtn(1)
            }
        }
    }

    /**
     * pos 0 gives the red theme; any other value, not only 1, gives the white theme.
     */
    private fun changeNavBtn(pos: Int) {
        if (pos == 0) {
            findViewById<TextView>(R.id.mTvGoodsList).textColor = ContextCompat.getColor(this, R.color.skill_select)
            findViewById<TextView>(R.id.mTvMyRewards).textColor = ContextCompat.getColor(this, R.color.white)
            // toolbar
            mToolbar?.backgroundColor = ContextCompat.getColor(this, R.color.skill_red)
            mTvNavTitle?.textColor = ContextCompat.getColor(this, R.color.white)
            mIvNavBack?.imageResource = R.mipmap.ic_back_white
            // 底部导航栏
            findViewById<LinearLayout>(R.id.mLlBottom).backgroundColor = ContextCompat.getColor(this, R.color.skill_red)
        } else {
            // On the rewards page the selected button turns red and the other turns black, which
            // inverts the page-0 scheme against a white background.
            findViewById<TextView>(R.id.mTvGoodsList).textColor = ContextCompat.getColor(this, R.color.text_black)
            findViewById<TextView>(R.id.mTvMyRewards).textColor = ContextCompat.getColor(this, R.color.skill_red)
            // toolbar
            mToolbar?.backgroundColor = ContextCompat.getColor(this, R.color.white)
            mTvNavTitle?.textColor = ContextCompat.getColor(this, R.color.text_black)
            mIvNavBack?.imageResource = R.mipmap.ic_back
            // 底部导航栏
            findViewById<LinearLayout>(R.id.mLlBottom).backgroundColor = ContextCompat.getColor(this, R.color.white)
        }
    }

    override fun dataObserver() {

    }
}
