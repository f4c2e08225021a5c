package app.sytadex.shop.ui.activity

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog

/**
 * Reads the detail and the current sku when invoked, so it must be called after the detail data
 * has arrived.
 */
internal class ChooseGoodsParamsDialogCreator(private val act:GoodsDetailAct) :()-> ChooseGoodsParamsV2Dialog {
    override fun invoke(): ChooseGoodsParamsV2Dialog {
        return ChooseGoodsParamsV2Dialog(mDataDetail = act.mGoodsDetailBeanV2,mCurrentSku = act.mChooseSkuBean ,act =act, onChooseParams = { it, name ->
            act.mChooseSkuBean =it
            act.loadParamsData(name)
        }, onAddCart = {
            act.mChooseSkuBean?.run {
                // Adding to the cart does nothing when no sku has been chosen yet.
                act.mViewModel.addCartV2(MyApp.mToken, this.id, it)
            }
        })
    }

}
