/*
 * Shows a user's profile: a header with avatar, blurred background, counts and follow controls
 * sits above a tab pager holding one MyCircleFrag per entry of the circle_my_nav array. The id
 * taken from the intent feeds the fragments' arguments and the HomeViewModel request started in
 * initLogic. The LiveData observers store the result in userInfoFollow and redraw the header
 * through changeData. Follow, unfollow and block go through the view model, and their observers
 * update collected_him locally. When the page is destroyed, a LoginSuccessEvent is posted if the
 * user was blocked or the follow state changed since the last load.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ShareItem
import app.sytadex.shop.bean.UserInfoFollow
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.MyCircleFrag
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.GlideApp
import app.sytadex.shop.utils.GlideOptions
import app.sytadex.shop.utils.GlideUtils
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.MoreFunDialog
import app.sytadex.shop.ext.checkSingleClick

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxTool
import com.vondear.rxtool.view.RxToast

import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.header_circle_detail.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class UserPagerAct : BaseAct<HomeViewModel>() {
    /**
     * Fragments are added in array order, and the same list goes to TabViewPager, so page i lines
     * up with title i.
     */
    private val mListFrag: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }
    /**
     * Compared with MyApp.userId to tell the viewer's own profile from another user's; the follow
     * and unfollow calls convert it with toInt, so it must be numeric text there.
     */
    var user_id: String = ""
    /**
     * Set only by the mFollowUserInfo observer, so every read that can happen before the first
     * load checks isInitialized first.
     */
    lateinit var userInfoFollow: UserInfoFollow
    val shareDialog: MoreFunDialog by lazy {
        MoreFunDialog(this)
    }

    companion object{
        const val ID="id"

    }
    /**
     * Set when the block succeeds; onDestroy reads it to decide whether to post the refresh event.
     */
    var isBlack:Boolean=false

    override fun createStatusBarConfig(): ImmersionBar? {
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
        return mImmersionBar
    }


    override fun getMLayoutRes(): Int? = R.layout.header_circle_detail

    override fun initView(savedInstanceState: Bundle?) {
        user_id = intent.getStringExtra(ID)
        // withIndex supplies the tab position as CIRCLE_TYPE, so the third title gets CIRCLE_TYPE
        // 2.
        for (text in resources.getStringArray(R.array.circle_my_nav).withIndex()) {
            val fragment = MyCircleFrag()
            val bundle = Bundle()
            bundle.putInt("CIRCLE_TYPE", text.index)
            bundle.putString("user_id", user_id)
            fragment.arguments = bundle
            mListFrag.add(fragment)
        }
        // The offscreen limit equals the tab count, so every page stays alive while switching
        // tabs.
        mViewPager.offscreenPageLimit = resources.getStringArray(R.array.circle_my_nav).size
        mViewPager.adapter =
                TabViewPager(resources.getStringArray(R.array.circle_my_nav).toList(), mListFrag, supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)

        //修改nickname maxWidth
        val screenWidth = RxDeviceTool.getScreenWidth(this)
        // For a 1080 px wide screen, newWidth is 810 and the nickname's maxWidth becomes 770.
        val newWidth = screenWidth * 3 / 4
        mTvNickname.maxWidth=newWidth-4*10

    }

    override fun dataObserver() {
        mViewModel.mFollowUserInfo.observe(this, Observer {
            userInfoFollow = it.data
            // Records the follow state at load time; onDestroy compares it with collected_him to
            // see whether the viewer changed it.
            isCollect = userInfoFollow.collected_him
            changeData(userInfoFollow)

        })
        mViewModel.mCollect.observe(this, Observer {
            // A follow result can arrive before the profile has loaded; without this guard the
            // lateinit read would throw.
            if (!::userInfoFollow.isInitialized) return@Observer
            userInfoFollow.collected_him = true
            changeData(userInfoFollow)
        })
        mViewModel.mDisCollect.observe(this, Observer {
            if (!::userInfoFollow.isInitialized) return@Observer
            userInfoFollow.collected_him = false
            changeData(userInfoFollow)
        })

        // Blocking ends the page at once; isBlack makes onDestroy post the event.
        mViewModel.mAddBlack.observe(this, Observer {
            isBlack=true
            finish()
        })
    }

    override fun setEventListeners() {
        mTvSend.setOnClickListener {
            it.checkSingleClick {
                if (!::userInfoFollow.isInitialized) return@checkSingleClick
                val chatInfo =
                        ChatInfo()
                chatInfo.chatName = userInfoFollow.nickname
                // The chat id is the profile id with a "user_" prefix, so id 42 becomes "user_42",
                // opened as a one-to-one (C2C) conversation.
                chatInfo.id = "user_" + userInfoFollow.id
                chatInfo.type = TIMConversationType.C2C
                startActivity<ChatAct>("chat_info" to chatInfo)
            }
        }
        mLineFans.setOnClickListener {
            it.checkSingleClick {
                // The fans list (type 0) opens only from the viewer's own profile; on other
                // profiles the tap does nothing.
                if (user_id == MyApp.userId) {
                    startActivity<FansListAct>("type" to 0)
                }

            }

        }
        mLinIdol.setOnClickListener {
            it.checkSingleClick {
                if (user_id == MyApp.userId) {
                    startActivity<FansListAct>("type" to 1)
                }

            }

        }

        mIvBack.setOnClickListener {
             finish()
        }
        mIvMore.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    // On the own profile the dialog opens with every flag false; for another user
                    // it opens only once the profile has loaded, since it needs collected_him.
                    if (MyApp.userId == user_id.toString())
                        shareDialog.showWindow(false, false, false, false, false)
                    else if (::userInfoFollow.isInitialized) shareDialog.showWindow(false, userInfoFollow.collected_him, false, true, false, true)
                }


            }
        }
        mTvAdd.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    mViewModel.setCollect(user_id.toInt())
                }
            }
        }
        mTvEdit.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    // Request code 0; onActivityResult reloads the profile whatever code or result
                    // comes back.
                    startActivityForResult<PersonalDataAct>(0)
                }
            }
        }
        // EXPANDED and IDLE show the large header with the white back icon, while COLLAPSED swaps
        // in the small avatar mHeader and the name title.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(
                    appBarLayout: AppBarLayout?,
                    state: State?,
                    verticalOffset: Int
            ) {
                when (state) {
                    State.EXPANDED -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@UserPagerAct, R.mipmap.ic_back_white))
                        mIvMore.visibility = View.VISIBLE
                        mHeader.visibility = View.GONE
                        mTvNameTitle.visibility = View.GONE
                        mTvAddTitle.visibility = View.GONE
                    }
                    State.COLLAPSED -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@UserPagerAct, R.mipmap.icon_back_v2))
                        mIvMore.visibility = View.GONE
                        mHeader.visibility = View.VISIBLE
                        mTvNameTitle.visibility = View.VISIBLE
                        // The collapsed title shows the follow button only on another user's loaded page while not following.
                        mTvAddTitle.visibility = if (user_id == MyApp.userId || !this@UserPagerAct::userInfoFollow.isInitialized || userInfoFollow.collected_him) View.GONE else View.VISIBLE

                    }
                    State.IDLE -> {
                        mIvBack.setImageDrawable(ContextCompat.getDrawable(this@UserPagerAct, R.mipmap.ic_back_white))
                        mIvMore.visibility = View.VISIBLE
                        mHeader.visibility = View.GONE
                        mTvNameTitle.visibility = View.GONE
                        mTvAddTitle.visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        })

        shareDialog.setShareClick(object : MoreFunDialog.ShareClick {
            override fun clickFun(bean: ShareItem) {
                // The ShareItem type string picks the action; "block" reads userInfoFollow.id,
                // which is set because the dialog shows those items only after the profile has
                // loaded.
                when (bean.type) {
                    "coyp" -> {

                    }
                    "Unfollow" -> {
                        mViewModel.disCollect(user_id.toInt())
                    }
                    "block" -> {
                        mViewModel.addToBlack(userInfoFollow.id.toInt())
                    }
                    "report" -> RxToast.showToast(R.string.report_success)
                    else -> {
                    }
                }
            }

            override fun clickShare(bean: ShareItem) {
            }
        })
    }
    var isCollect=false
    override fun initLogic() {
        // Called at start-up and again from onActivityResult, so each call refetches the profile
        // and runs the observer, which also resets isCollect.
        mViewModel.getUserInfoFollow(user_id)
    }

    /**
     * Redraws the whole header from one UserInfoFollow; it is called on load and after follow or
     * unfollow results, so it must leave every view in a state that depends only on the data
     * given.
     */
    fun changeData(userInfoFollow: UserInfoFollow) {
        GlideUtils.initImageWithFileCache(userInfoFollow.photo, mIvHeader, R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar)
        GlideUtils.initImageWithFileCache(userInfoFollow.photo, mHeader, R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar)
        mTvNickname.text = userInfoFollow.nickname
        mTvNameTitle.text = userInfoFollow.nickname
        mTvLike.text = userInfoFollow.post_collections
        mTvFans.text = userInfoFollow.fans
        mTvF.text = userInfoFollow.idols
        // The same photo is loaded a third time with a radius-25 blur as the page background.
        GlideApp.with(RxTool.getContext()).load(userInfoFollow.photo)
                .apply(GlideOptions.bitmapTransform(BlurTransformation(25)))
                .into(mIvBg)
        // An empty gender removes the nickname's compound drawables; any value other than "male"
        // sets the selected state, so "female" or any unknown value gives true.
        if (userInfoFollow.gender.isNullOrEmpty()) {
            mTvNickname.setCompoundDrawables(null, null, null, null)
        } else {
            mTvNickname.isSelected = userInfoFollow.gender != "male"
        }
        // Messaging is offered only when both sides follow each other.
        mTvSend.visibility =
                if (userInfoFollow.collected_him && userInfoFollow.collected_me) View.VISIBLE else View.GONE
        // Compares the intent extra rather than user_id; on the own profile mTvAdd is not changed
        // here.
        if (intent.getStringExtra(ID) == MyApp.userId) {
            mTvEdit.visibility = View.VISIBLE
            mTvAddTitle.visibility = View.GONE
        } else {
            // The follow button hides once collected_him is true.
            mTvAdd.visibility = if (userInfoFollow.collected_him) View.GONE else View.VISIBLE
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // The user info may not have loaded yet if the page is closed early
        if (isBlack||(::userInfoFollow.isInitialized&&isCollect!=userInfoFollow.collected_him))
        EventBus.getDefault().post(
                LoginSuccessEvent()
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refetches after returning from PersonalDataAct so that profile edits show.
        initLogic()
    }
}
