/*
 * Drives the sign-in screen. initLogic asks the view model for sign-in info, and the first
 * observer fills in the streak count, the month label, the coin text, the calendar range and the
 * marked days. Tapping the sign-in area calls signIn only when checkLogin passes. The success
 * observer then disables the button and shows a dialog whose confirm button fetches the info
 * again. The response date is read as dot-separated year.month.day parts.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.SignInInfoBean
import app.sytadex.shop.event.UpdateCoinEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.SignInViewModel
import app.sytadex.shop.widget.CustomWeekBar
import app.sytadex.shop.widget.SignInMonthView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

import kotlinx.android.synthetic.main.act_sign_in.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

/**
 * 类描述：签到
 */
class SignInAct : BaseAct<SignInViewModel>(), CalendarView.OnCalendarInterceptListener {

    override fun getMLayoutRes(): Int? = R.layout.act_sign_in

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.sign_title)
    }

    /**
     * 初始化日历，范围为当月1日至当天
     */
    private fun initCalendar(date: String) {
        // The date needs at least three dot-separated integer parts, or the split or parseInt
        // throws. For a day part of 17, the range runs from day 1 to day 17 of that month.
        val year = Integer.parseInt(date.split(".")[0])
        val month = Integer.parseInt(date.split(".")[1])
        val day = Integer.parseInt(date.split(".")[2])
        mCalendarView.setRange(year, month, 1, year, month, day)
        mCalendarView.scrollToCurrent(true)
        // This activity is the intercept listener, and onCalendarIntercept below decides which
        // days can be picked.
        mCalendarView.setOnCalendarInterceptListener(this)
        //设置自定义的MonthView
        mCalendarView.setMonthView(SignInMonthView::class.java)
        //设置自定义的WeekBar
        mCalendarView.setWeekBar(CustomWeekBar::class.java)
    }

    /**
     * 签到
     */
    private fun setSign(array: Array<String>) {
        // Each key is the Calendar's toString, so a day that appears twice in the array overwrites
        // the same entry instead of adding another.
        val map = hashMapOf<String, Calendar>()
        array.forEach { s ->
            val scheme = getSchemeCalendar(Integer.parseInt(s)).toString()
            map[scheme] = getSchemeCalendar(Integer.parseInt(s))
        }
        mCalendarView.setSchemeDate(map)
    }

    private fun getSchemeCalendar(day: Int): Calendar {
        val calendar = Calendar()
        val year = mCalendarView.curYear
        val month = mCalendarView.curMonth
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = ContextCompat.getColor(this, R.color.text_pink)//如果单独标记颜色、则会使用这个颜色
        calendar.addScheme(Calendar.Scheme())
        return calendar
    }

    override fun dataObserver() {
        mViewModel.mGetSignInLiveData.observe(this, object : Observer<BaseResponse<SignInInfoBean?>> {
            override fun onChanged(response: BaseResponse<SignInInfoBean?>?) {
                // A null response or null data returns early and leaves every view as it was.
                if (response == null) return
                val data = response.data ?: return
                if (data.today_sign) {
                    mTvSignIn.visibility = View.GONE
                    mRelSignIn.isSelected = true
                    mRelSignIn.isEnabled = false
                } else {
                    mTvSignIn.text = getText(R.string.do_sign)
                    mRelSignIn.isSelected = false
                    mRelSignIn.isEnabled = true
                }
                mTvDateDay.text = data.continue_times.toString()
                // Only the year and month parts of the date are shown here.
                mTvDateMonth.text = data.date.split(".")[0] + "." + data.date.split(".")[1]
                mTvCoinCount.text = data.score_display
                // The calendar is set up again on every refresh, so the range and marks follow the
                // latest response.
                initCalendar(data.date)
                setSign(data.sign_days)
            }
        })
        mViewModel.mSignInLiveData.observe(this, object : Observer<BaseResponse<String>> {
            override fun onChanged(response: BaseResponse<String>) {
                // Same view state as the already-signed branch above, applied at once before the
                // info is fetched again.
                mTvSignIn.visibility = View.GONE
                mRelSignIn.isSelected = true
                mRelSignIn.isEnabled = false
                alert {
                    titleResource = R.string.do_sign
                    messageResource = R.string.sign_in_success
                    positiveButton(R.string.confirm) {
                        // Fetching again refreshes the streak, coin text and marked days after a
                        // successful sign-in.
                        initLogic()
                    }
                }.show()
            }

        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mTvCoinCount.setOnClickListener {
            it.checkSingleClick {
                startActivity<CoinFlowAct>()
            }
        }
        mRelSignIn.setOnClickListener {
            it.checkSingleClick {
                if (checkLogin()) {
                    mViewModel.signIn()
                }
            }
        }
        mConCoinMall.setOnClickListener {
            it.checkSingleClick {
                startActivity<MoreCoinGoodsListAct>()
            }
        }
        mConCoin.setOnClickListener {
            it.checkSingleClick {
                startActivity<CoinFlowAct>()
            }
        }
    }

    override fun initLogic() {
        mViewModel.getSignInInfo()
    }

    /**
     * Any UpdateCoinEvent is delivered on the main thread, so the reload and the view updates that
     * follow happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCoinSuccess(pEvent: UpdateCoinEvent) {
        initLogic()
    }

    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        // Returning true for every day stops the user from selecting any date, so the calendar
        // only displays the marks.
        return true
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {

    }


}
