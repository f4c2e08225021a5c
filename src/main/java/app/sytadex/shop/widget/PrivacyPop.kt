/*
 * Shows a privacy-consent dialog whose message carries two tappable phrases, one for the user
 * agreement and one for the privacy policy. Builder owns every piece of state, and initLayout must
 * run first because it creates the dialog, view and tvContent that the other methods use.
 * setDialogClick must also be called before any button or link is tapped, since click is lateinit.
 * showDialog then shows the dialog, sizes its window, attaches the link spans and wraps the
 * builder in a PrivacyPop.
 */
package app.sytadex.shop.widget

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.ui.activity.SplashAct

import com.vondear.rxtool.RxDeviceTool

class PrivacyPop(builder: Builder) {
    class Builder {
        /**
         * Callbacks for the agreement link, the policy link and the confirm button.
         */
        interface DialogRule {
            fun userAgree()
            fun rule()
            fun confirm()
        }
        lateinit var dialog: Dialog
        lateinit var click: DialogRule
        lateinit var tvContent:TextView
        lateinit var window: Window
        lateinit var view: View
        var context: Context? = null

        fun initLayout(context: Context): Builder {
            this.context = context
            // The layout is inflated with no parent, so its root layout params are not applied;
            // the window size set in showDialog decides the dialog size instead.
            view = LayoutInflater.from(context).inflate(R.layout.pop_pivacy, null)
            tvContent = view.findViewById(R.id.mTvContent)
            dialog = Dialog(context)
            // A transparent window background lets the layout's own background and shape show
            // without the default dialog frame.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setContentView(view)
            view.findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
                dialog.dismiss()
                click.confirm()
            }
            // Cancel dismisses and then finishes the host, which must be a SplashAct for the cast
            // to succeed.
            view.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
                dialog.dismiss()
                (context as SplashAct).finish()
            }
            return this
        }


        /**
         * Like setCancelable, this needs initLayout to have run, because dialog is lateinit.
         */
        fun setCanceledOnTouchOutside(booleans: Boolean): Builder {
            dialog.setCanceledOnTouchOutside(booleans)
            return this
        }

        fun setCancelable(booleans: Boolean):Builder {
            dialog.setCancelable(booleans)
            return this
        }

        fun showDialog():PrivacyPop {

            dialog.show()
            window =  dialog.window!!
            window.run {
                // The width is the screen width minus 200 px and the height is half the display
                // height, set after show() on the live window.
                setLayout(
                    RxDeviceTool.getScreenWidth(
                        context
                    )-200,context.resources.displayMetrics.heightPixels/2)
                setGravity(Gravity.CENTER)
            }
            // Spans are attached only here, so the message stays plain text until showDialog is
            // called.
            setTextClick()
            return PrivacyPop(this)
        }
        /**
         * Each phrase is found by splitting the message on it: the first piece's length is where
         * the phrase starts. For "Read A and B" and phrase "A", the pieces are "Read " and " and
         * B", so the span covers 5 to 6. Each phrase must occur in privacy_msg, otherwise the end
         * index runs past the text.
         */
        fun setTextClick(){
            val text = context?.resources?.getString(R.string.privacy_msg)
            val str = context?.resources?.getString(R.string.user_agree)
            val str2 = context?.resources?.getString(R.string.privacy_policy_text)
            val first = text?.split(str.toString())
            val split = text?.split(str2.toString())
            val spannableString = SpannableStringBuilder(text)
            // The click opens the user agreement through click.userAgree; updateDrawState keeps
            // the default link style but recolours it.
            spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            click.userAgree()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(context!!, R.color.col3b6)
                        }
                    },
                    first!![0].length,
                    first[0].length + str!!.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            click.rule()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = ContextCompat.getColor(context!!, R.color.col3b6)
                        }
                    },
                    split!![0].length,
                    split[0].length + str2!!.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            tvContent.text = spannableString
            //需要给TextView设置这个，否则点击不了
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
        /**
         * This is only valid after initLayout.
         */
        fun isShow(): Boolean {
            return dialog.isShowing
        }

        fun setDialogClick(click: DialogRule) {
            this.click = click
        }
    }

}
