/*
 * Displays only the act_pay_err layout. Every lifecycle hook is empty, so the screen loads no data
 * and sets no listeners.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import app.sytadex.shop.R
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel

class PaymentErrAct: BaseAct<OrderViewModel>() {

    override fun getMLayoutRes(): Int? {
        return R.layout.act_pay_err
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun setEventListeners() {

    }

    override fun initLogic() {

    }

    override fun dataObserver() {


    }


}
