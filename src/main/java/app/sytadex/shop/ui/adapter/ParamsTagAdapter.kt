/*
 * Builds one TextView tag per spec option for a FlowLayout and styles it from the option's
 * isEnable and isSelect flags. A new view is inflated on every getView call, so each redraw of the
 * TagAdapter reflects the flags as they are at that moment.
 */
package app.sytadex.shop.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsDetailBean

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class ParamsTagAdapter(private var context : Context,list: List<GoodsDetailBean.Spec.SpecInfo>)
    :TagAdapter<GoodsDetailBean.Spec.SpecInfo>(list){
    override fun getView(parent: FlowLayout?, position: Int, item: GoodsDetailBean.Spec.SpecInfo?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.include_params_tag, parent, false)as TextView
        // A null item returns the inflated tag with its layout defaults and no text.
        item?.let{
            view.text = it.value
            // A disabled option gets the gray style whatever isSelect holds. Only an enabled
            // option chooses between the pink selected style and the black normal one.
            if (it.isEnable){
                view.isEnabled = true
                if (it.isSelect){
                    view.setTextColor(ContextCompat.getColor(context,R.color.text_pink))
                    view.setBackgroundResource(R.drawable.shape_params_tag_choose)
                }else{
                    view.setTextColor(ContextCompat.getColor(context,R.color.text_black))
                    view.setBackgroundResource(R.drawable.shape_params_tag_normal)
                }
            }else{
                view.isEnabled = false
                view.setTextColor(ContextCompat.getColor(context,R.color.text_gray))
                view.setBackgroundResource(R.drawable.shape_params_tag_enable)
            }
        }
        return view
    }
}
