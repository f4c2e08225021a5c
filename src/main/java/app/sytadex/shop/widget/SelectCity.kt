/*
 * Shows pickers from the pickerview library and hands the user's choice back to the caller. Each
 * function builds its picker, loads the items and shows it at once, so nothing is kept between
 * calls. The three option pickers use nearly the same button text, sizes and layout settings.
 * showPcaSelect and showPostal write straight into the given TextView, while showPSelect and
 * selectTime report through a SelectCityListener. selectTime builds a date picker limited to year,
 * month and day.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.AddressInfoPO
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.utils.SelectCityListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.vondear.rxtool.RxTimeTool
import java.text.SimpleDateFormat
import java.util.Calendar

object SelectCity {
     /**
      * Three-level picker: cityItems[i] must list the cities of provinceItems[i], and
      * areaItems[i][j] the areas of cityItems[i][j], because the listener indexes all three lists
      * with the returned positions and a shorter inner list makes that lookup throw. For positions
      * 2, 0 and 5 the text joins the names of provinceItems[2], cityItems[2][0] and
      * areaItems[2][0][5].
      */
     fun showPcaSelect(tv: TextView, context: Context, provinceItems: List<AddressInfoPO>, cityItems: MutableList<MutableList<AddressInfoPO>>, areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>>) {
        val pvOptions = OptionsPickerBuilder(
            context,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                // The text joins the three names with two spaces. The tag holds the same names as
                // an array so callers can read each level without splitting the text.
                val result = provinceItems[options1].name + "  " + cityItems[options1][option2].name + "  " + areaItems[options1][option2][options3].name
                val tag = arrayOf(
                    provinceItems[options1].name,
                    cityItems[options1][option2].name,
                    areaItems[options1][option2][options3].name
                )
                tv.text = result
                tv.tag = tag
            }
        )
            .setSubmitText(context.getString(R.string.confirm))//确定按钮文字
            .setCancelText(context.getString(R.string.cancel))//取消按钮文字
            .setSubCalSize(14)//确定和取消按钮大小
            .setSubmitColor(ContextCompat.getColor(context, R.color.main_red))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.main_red))//取消按钮文字颜色
            .setBgColor(Color.WHITE)
            .setContentTextSize(14)
            .setLabels("", "", "")//设置选择的三级单位
            .setCyclic(false, false, false)//循环与否
            .setOutSideCancelable(false)//是否点击空白处取消选择器
            .isRestoreItem(false)
            .build()
        pvOptions.setPicker(provinceItems, cityItems, areaItems)//三级选择器
        pvOptions.show()

    }
     /**
      * Single-column picker over plain strings; only the first position is used, and the chosen
      * string replaces the TextView text with no tag set.
      */
     fun showPostal(tv: TextView, context: Context, provinceItems:List<String>) {
        val pvOptions = OptionsPickerBuilder(
            context,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                tv.text = provinceItems[options1]
            }
        )
            .setSubmitText(context.getString(R.string.confirm))//确定按钮文字
            .setCancelText(context.getString(R.string.cancel))//取消按钮文字
            .setSubCalSize(14)//确定和取消按钮大小
            .setSubmitColor(ContextCompat.getColor(context, R.color.main_red))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.main_red))//取消按钮文字颜色
            .setBgColor(Color.WHITE)
            .setContentTextSize(14)
            .setLabels("", "", "")//设置选择的三级单位
            .setCyclic(false, false, false)//循环与否
            .setOutSideCancelable(false)//是否点击空白处取消选择器
            .isRestoreItem(false)
            .build()
        pvOptions.setPicker(provinceItems)
        pvOptions.show()

    }
     /**
      * Single-column picker over DetailAddress items; instead of touching a view it passes the
      * chosen item itself to the one-argument setTextNow, so the caller decides how to show it.
      */
     fun showPSelect(context: Context, provinceItems:MutableList<DetailAddress>, interfaces: SelectCityListener) {
        val pvOptions = OptionsPickerBuilder(
            context,
            OnOptionsSelectListener { options1, option2, options3, v ->
                val key=provinceItems[options1]
                interfaces.setTextNow(key)
            })
            .setSubmitText(context.getString(R.string.confirm))//确定按钮文字
            .setCancelText(context.getString(R.string.cancel))//取消按钮文字
            .setSubCalSize(14)//确定和取消按钮大小
            .setSubmitColor(ContextCompat.getColor(context, R.color.text_pink))//确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.text_pink))//取消按钮文字颜色
            .setBgColor(Color.WHITE)
            .setContentTextSize(14)
            .setLabels("", "", "")//设置选择的三级单位
            .setCyclic(false, false, false)//循环与否
            .setOutSideCancelable(false)//是否点击空白处取消选择器
            .isRestoreItem(false)
            .build()
        pvOptions.setPicker(provinceItems)
        pvOptions.show()

    }
     /**
      * Date picker whose result reaches the caller as text formatted yyyy.MM.dd through the
      * two-argument setTextNow.
      */
     fun selectTime(context: Context, interfaces: SelectCityListener) {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        // Calendar months count from zero, so month 1 here is February; the picker opens on this
        // date.
        selectedDate.set(1990, 1, 1)
        val startDate = Calendar.getInstance()
        // Lower bound of the selectable range, also set with month index 1.
        startDate.set(1970, 1, 1)
        val endDate = Calendar.getInstance()
        // The upper bound is today: the current date is formatted as yyyy-MM-dd and split into
        // year, month and day.
        val current=RxTimeTool.getCurTimeString(SimpleDateFormat("yyyy-MM-dd"))
        val split=current.split("-")
        // The text month counts from 1 while Calendar counts from 0, so a month part of 03 becomes
        // index 2, which is March.
        endDate.set(split[0].toInt(), split[1].toInt()-1, split[2].toInt())
        val pvTime = TimePickerBuilder(
            context,
            OnTimeSelectListener { date, v ->
                //选中事件回调
                val text=RxTimeTool.simpleDateFormat("yyyy.MM.dd",date)
                // null fills the first parameter, and the formatted text goes in the second.
                interfaces.setTextNow(null,text)
            })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setContentTextSize(20)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", null, null, null)
            .setLineSpacingMultiplier(1.2f)
            .setSubmitColor(ContextCompat.getColor(context, R.color.col_cur))
            .setCancelColor(ContextCompat.getColor(context, R.color.hint_color))
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .build()
        pvTime.show()
    }
}
