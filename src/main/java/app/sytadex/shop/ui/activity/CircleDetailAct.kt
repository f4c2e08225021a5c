/*
 * Shows one circle's details and lets the user join or quit it. The circle id comes from the
 * launching intent in initView, and initLogic requests the details for it. The detail observer
 * fills the views and stores the joined flag in mTvJoin.tag. The click listener and the join
 * observer read that flag back. Quitting broadcasts update events and closes the screen, while
 * joining re-requests the details so the screen shows the new state. A login-success event also
 * re-requests the details.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.JoinCircleEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.event.UpdateCircleEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.CircleDetailViewModel
import kotlinx.android.synthetic.main.act_circle_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert

class CircleDetailAct : BaseAct<CircleDetailViewModel>() {

    companion object {
        const val CIRCLE_ID = "circle_id"
    }

    /**
     * -1 means the intent had no id, and initLogic then shows the "circle not exists" alert
     * instead of sending a request.
     */
    private var mCircleId: Int = -1


    override fun getMLayoutRes(): Int? = R.layout.act_circle_detail

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.circle_detail)
        mCircleId = intent.getIntExtra(CIRCLE_ID, -1)
    }

    override fun dataObserver() {
        mViewModel.mCircleDetailLiveData.observe(this, Observer {
            it?.data?.apply {
                mTvCircleName.text = name
                mTvMemberNum.text = members
                mTvRecordNum.text = articles
                mTvDes.text = desc
                if (joined) {
                    mTvJoin.text = getString(R.string.quit_the_circle)
                } else {
                    mTvJoin.text = getString(R.string.join_the_circle)
                }
                // The click listener and join observer read this with a non-null Boolean cast, so
                // it must be set here before either runs.
                mTvJoin.tag = joined
                mIvCircleLogo.loadCircle(image)

                // Every detail load broadcasts the current membership, so other subscribers stay
                // in step with the server's value.
                EventBus.getDefault().post(JoinCircleEvent(joined, mCircleId))
            }
        })

        mViewModel.mQuitCircleLiveData.observe(this, Observer {
            // Only a successful quit closes the screen. A failed one leaves it open with the label
            // unchanged.
            if (it!!.success) {
                EventBus.getDefault().post(UpdateCircleEvent())
                EventBus.getDefault().post(JoinCircleEvent(false, mCircleId))
                finish()
            }
        })

        mViewModel.mJoinCircleLiveData.observe(this, Observer {
            // The tag still holds the state from before the join. For example, a false tag gives
            // the "quit" label. The following initLogic call refetches the details, which resets
            // both the label and the tag.
            if (!(mTvJoin.tag as Boolean)) {
                mTvJoin.text = getString(R.string.quit_the_circle)
            }else {
                mTvJoin.text = getString(R.string.join_the_circle)
            }

            initLogic()

            EventBus.getDefault().post(UpdateCircleEvent())
            EventBus.getDefault().post(JoinCircleEvent(true, mCircleId))
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mTvJoin.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()){
                    if (mTvJoin.tag as Boolean){  //点击了退圈
                        // Quitting asks for confirmation first, but joining runs at once. The
                        // empty "no" handler leaves everything unchanged.
                        alert(R.string.is_quit_circle, R.string.notify) {
                            positiveButton(R.string.yes) {
                                mViewModel.quitCircle(MyApp.mToken, mCircleId)
                            }

                            negativeButton(R.string.no) {

                            }
                        }.show()
                    }else { //点击了加圈
                        mViewModel.joinCircle(MyApp.mToken, mCircleId)
                    }
                }
            }
        }
    }



    override fun initLogic() {
        if (mCircleId != -1) {
            mViewModel.getCircleDetails(MyApp.mToken, mCircleId)
        }else {
            alert(R.string.circle_not_exists, R.string.notify){
                positiveButton(android.R.string.yes){
                    finish()
                }
            }.show()
        }
    }

    /**
     * Refetches after login so that the joined state reflects the new MyApp.mToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        initLogic()
    }
}
