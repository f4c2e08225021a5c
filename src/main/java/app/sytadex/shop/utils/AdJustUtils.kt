/*
 * Reports events to the Adjust SDK: each method wraps a token in an AdjustEvent, may add revenue
 * in the given currency unit and an order id, then calls Adjust.trackEvent. The two token lists
 * are mutable shared state that callers pick from.
 */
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
            val event = AdjustEvent(eventToken)
            Adjust.trackEvent(event)
        }

        fun setAdEventOrder(eventToken: String,recenue:Double,unit:String){

            val event = AdjustEvent(eventToken)

            event.setRevenue(recenue,unit)
            Adjust.trackEvent(event);

        }



        fun paySuccessFul(order:String,recenue:String,unit:String){

            val event = AdjustEvent("ivnpjk")

            event.setRevenue(recenue.toDouble(),unit)
            event.setOrderId(order)
            Adjust.trackEvent(event)
        }


    }
}
