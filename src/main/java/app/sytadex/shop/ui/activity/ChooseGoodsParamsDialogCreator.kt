/*
 * Builds the SKU dialog from the activity's loaded goods detail and current SKU choice. When the
 * user picks parameters, it stores that SKU on the activity and refreshes the summary text.
 */
package app.sytadex.shop.ui.activity

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.widget.ChooseGoodsParamsV2Dialog

internal class ChooseGoodsParamsDialogCreator(private val act:GoodsDetailAct) :()-> ChooseGoodsParamsV2Dialog {
    override fun invoke(): ChooseGoodsParamsV2Dialog {
        return ChooseGoodsParamsV2Dialog(goodsDetailBean = act.mGoodsDetailBeanV2,mChooseSkuDialogBean = act.mChooseSkuBean ,c =act, onChooseGoodsParamsListeners = { it, name ->
            act.mChooseSkuBean =it
            act.loadParamsData(name)
        }, onClickAddCartListeners = {
            act.mChooseSkuBean?.run {
                // Add-to-cart sends the chosen SKU's id and the dialog's value. It does nothing
                // while no SKU is chosen.
                act.mViewModel.addCartV2(MyApp.mToken, this.id, it)
            }
        })
    }

}
