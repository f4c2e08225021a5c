/*
 * Gives an implementing screen typed access to the child views of the toolbar it supplies, along
 * with helpers that set the title, back and next texts and attach click handlers. Back and next
 * each have a text and an image variant. Every helper works through safe calls, so a missing
 * toolbar or view turns it into a no-op. Calling an image event hides the matching text view and
 * the reverse, so whichever call runs last decides which variant is visible.
 */
package app.sytadex.shop.ui.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.sytadex.shop.R

/**
 * 名称：ToolBar管理基类
 */
interface ToolbarManager {

    /**ToolBar控件*/
    val mToolbar: Toolbar?

    /**Title控件*/
    val mTvNavTitle:TextView? get() = mToolbar?.findViewById(R.id.mTvNavTitle)

    /**返回控件*/
    val mTvNavBack:TextView? get() = mToolbar?.findViewById(R.id.mTvNavBack)

    /**下一个控件*/
    val mTvNavNext:TextView? get() = mToolbar?.findViewById(R.id.mTvNavNext)

    /**返回控件*/
    val mIvNavBack:ImageView? get() = mToolbar?.findViewById(R.id.mIvNavBack)

    /**下一个控件*/
    val mIvNavNext:ImageView? get() = mToolbar?.findViewById(R.id.mIvNavNext)

    /**设置标题*/
    fun setNavTitle(@StringRes txtId: Int?) {
        // A null id leaves the current title untouched instead of clearing it.
        txtId?.let {
            mTvNavTitle?.text = mToolbar?.resources?.getString(it)
        }
    }

    /**设置返回文本按钮*/
    fun setBackText(@StringRes txtId: Int?) {
        txtId?.let {
            mTvNavBack?.text = mToolbar?.resources?.getString(it)
        }
    }

    /**设置下一步文本按钮*/
    fun setNextText(@StringRes txtId: Int?) {
        txtId?.let {
            mTvNavNext?.text = mToolbar?.resources?.getString(it)
        }
    }

    /**设置下一步文本按钮*/
    fun setNextText(txt: String?) {
        // A null string leaves the existing text as it is.
        txt?.let {
            mTvNavNext?.text = it
        }
    }

    /**点击事件*/
    fun onClickIvBackEvent(onClick: () -> Unit) {
        // Hiding the text variant here, while onClickTvBackEvent hides the image variant, keeps
        // only one back control visible.
        mTvNavBack?.visibility = View.GONE
        mIvNavBack?.apply {
            visibility = View.VISIBLE
            // A view holds a single click listener, so calling this again replaces the earlier
            // handler.
            setOnClickListener {
                onClick.invoke()
            }
        }
    }

    /**点击事件*/
    fun onClickIvNextEvent(onClick: () -> Unit) {
        mTvNavNext?.visibility = View.GONE
        mIvNavNext?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onClick.invoke()
            }
        }
    }

    /**点击事件*/
    fun onClickTvBackEvent(onClick: () -> Unit) {
        mIvNavBack?.visibility = View.GONE
        mTvNavBack?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onClick.invoke()
            }
        }
    }

    /**点击事件*/
    fun onClickTvNextEvent(onClick: () -> Unit) {
        mIvNavNext?.visibility = View.GONE
        mTvNavNext?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onClick.invoke()
            }
        }
    }
}
