/*
 * Extension helpers that run an Observable's work on the IO scheduler and deliver results on the
 * main thread, start an XUpdate version check, open a screen chosen by a banner's type, and show a
 * toast from a ViewModel. Each JvmName call-form function only forwards to its matching extension.
 * No state is kept between calls.
 */
package app.sytadex.shop.ext

import android.app.Activity

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.ui.activity.ArticleDetailAct
import app.sytadex.shop.ui.activity.GoodsDetailAct
import app.sytadex.shop.ui.activity.PostDetailAct
import app.sytadex.shop.ui.activity.WebAct
import app.sytadex.shop.utils.CusUpdateChecker
import app.sytadex.shop.utils.CustomUpdateParser
import app.sytadex.shop.utils.CustomUpdatePrompter
import app.sytadex.shop.utils.language.LanguagesManager

import com.vondear.rxtool.view.RxToast
import com.xuexiang.xupdate.XUpdate

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 通用网络请求封装
 */
fun <T> Observable<T>.execute(observer: Observer<in T>) {
    // subscribeOn sends upstream work to the IO scheduler, and observeOn moves every emission,
    // error and completion to the main thread, so the observer may touch views.
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
}

fun Activity.checkAppVersion(onCheckClick: (checkType: Int) -> Unit) {
    // The query carries the current language parameter. The checker callback is wrapped so that
    // onCheckClick always receives 0.
    XUpdate.newBuild(this)
        .updateUrl("https://app.example/app_versions/latest?lang=${
            LanguagesManager.getLanguageParams(
                MyApp.instance
            )
        }")
        .updateParser(CustomUpdateParser())
        .updateChecker(CusUpdateChecker { onCheckClick(0) })
        .updatePrompter(
            CustomUpdatePrompter(
                this
            )
        ).update()
}

/** The same check in call form: checkAppVersion(activity) { } */
@JvmName("checkAppVersionOf")
fun checkAppVersion(activity: Activity, onCheckClick: (checkType: Int) -> Unit) = activity.checkAppVersion(onCheckClick)

fun Fragment.clickBanner(bannerBean: BannerBean) {
    // Types 1 and 2 both pass record_id under the key article_id, but to different screens. Type 3
    // passes it as goods_id, and any other banner_type does nothing.
    when (bannerBean.banner_type) {
        1 -> {
            AnkoInternals.internalStartActivity(
                requireActivity(), ArticleDetailAct::class.java,
                arrayOf("article_id" to bannerBean.record_id)
            )
        }
        2 -> {
            AnkoInternals.internalStartActivity(
                requireActivity(), PostDetailAct::class.java,
                arrayOf("article_id" to bannerBean.record_id)
            )
        }
        3 -> {
            AnkoInternals.internalStartActivity(
                requireActivity(), GoodsDetailAct::class.java,
                arrayOf("goods_id" to bannerBean.record_id)
            )
        }
        4 -> {
            //网页
            if (!bannerBean.url.isNullOrEmpty() && (bannerBean.url.startsWith("http") || bannerBean.url.startsWith(
                    "https"
                ))
            ) {
                AnkoInternals.internalStartActivity(
                    requireActivity(), WebAct::class.java,
                    arrayOf("web_url" to bannerBean.url)
                )
            }
        }
    }
}

/**
 * toast 传入资源文件
 */
fun ViewModel.toast(@StringRes strRes: Int) {
    // The ViewModel receiver is not read, so any ViewModel can show a short toast from a string
    // resource.
    RxToast.showToastShort(strRes)
}

/** The same toast in call form: toast(viewModel, R.string.x) */
@JvmName("toastOf")
fun toast(viewModel: ViewModel, @StringRes strRes: Int) = viewModel.toast(strRes)
