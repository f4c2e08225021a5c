/*
 * Loads the tag list through the view model, shows it in a three-column grid and keeps the ids of
 * chosen tags in list, toggling them as items are tapped. changeBtn enables the submit button only
 * while more than three ids are held. Submitting sends the joined ids; on the mSetPostTag reply a
 * toast is shown and the screen closes. mAdapter is lateinit, so initAdapter must run before the
 * listeners or the first tag reply touch it.
 */
package app.sytadex.shop.ui.activity

import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.SelectLabSelect
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.act_select_lab.*

class SelectLabAct : BaseAct<UserViewModel>() {

    lateinit var mAdapter: SelectLabSelect
    var list: MutableList<String> = mutableListOf()

    override fun getMLayoutRes(): Int? = R.layout.act_select_lab

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        // The list is empty at this point, so the button starts disabled and grey.
        changeBtn(list.size > 3)
    }


    override fun dataObserver() {

        mViewModel.mPostTag.observe(this, Observer {
            if (it?.data != null) {
                // Tags already flagged selected by the server seed the list, so they count towards
                // the threshold.
                it.data!!.forEach { item ->
                    if (item.selected)
                        list.add(item.id)
                }
                changeBtn(list.size > 3)
                mAdapter.setNewData(it.data)

            }
        })

        mViewModel.mSetPostTag.observe(this, Observer {
            RxToast.showToast(R.string.set_success)
            finish()
        })
    }

    override fun setEventListeners() {

        mAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                var item = adapter.getItem(position) as PostTag
                mAdapter.data[position].selected = !(item.selected)
                adapter.notifyItemChanged(position)
                // Deselected: drop the tag id, searching from the end; selected: remember it
                if (!item.selected) {
                    // Iterating a reversed copy lets list be modified inside the loop, and break
                    // removes only one matching id.
                    for (sul in list.reversed())
                        if (sul == item.id) {
                            list.remove(sul)
                            break
                        }
                } else
                    list.add(item.id)
                changeBtn(list.size > 3)
            }
        }

        mTvBtn.setOnClickListener {
            it.checkSingleClick {
                // The default separator is a comma and space, so ids "a" and "b" are sent as "a,
                // b".
                mViewModel.setChooseTag(list.joinToString())
            }
        }


    }

    override fun initLogic() {
        mViewModel.getTags()
    }


    // The button is only usable once more than three tags are chosen
    fun changeBtn(isClick: Boolean) {

        mTvBtn.isEnabled = isClick
        var dw: GradientDrawable = mTvBtn.background as GradientDrawable
        // Mutating first keeps the colour change from reaching other views that share this
        // background drawable.
        dw.mutate()
        if (isClick) {
            dw.setColor(ContextCompat.getColor(this, R.color.main_red))
            mTvBtn.text = resources.getString(R.string.tag_start)
        } else {
            mTvBtn.text = resources.getString(R.string.last_for_tag)
            dw.setColor(ContextCompat.getColor(this, R.color.division))
        }
    }

    fun initAdapter() {
        mAdapter = SelectLabSelect()
        mRecycle.layoutManager = GridLayoutManager(this, 3)
        mRecycle.adapter = mAdapter
    }
}
