package app.sytadex.shop.utils

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/**
 * desc：adjust 打点
 */
class AdJustUtils {

    companion object {

        //下单
        var adBuyEvent = mutableListOf("rwbf7x","43ecif","s4mmfb",
          "czb1yj","uip4p7","wq6wel",
            "mkhkdw","cwqdt9")

        //支付
        var adPayEvent = mutableListOf("d03ru2","76upsm","v6ul5c",
          "h5khy5","ppalbr","lmzhhj",
            "iutxp7","3bjrk7")

        fun setAdEvent(eventToken: String){
            val overdueAdjustEvent = AdjustEvent(eventToken)
            Adjust.trackEvent(overdueAdjustEvent)
        }

        fun setAdEventOrder(eventToken: String,recenue:Double,unit:String){

            val overdueAdjustEvent = AdjustEvent(eventToken)

            overdueAdjustEvent.setRevenue(recenue,unit)
            Adjust.trackEvent(overdueAdjustEvent);

        }



        fun paySuccessFul(order:String,recenue:String,unit:String){

            val overdueAdjustEvent = AdjustEvent("ivnpjk")

            overdueAdjustEvent.setRevenue(recenue.toDouble(),unit)
            overdueAdjustEvent.setOrderId(order)
            Adjust.trackEvent(overdueAdjustEvent)
        }


    }
}
