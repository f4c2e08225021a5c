/*
 * Shows a full-screen, untitled dialog on a transparent window. Tapping its image can open
 * ShopAct, depending on two Boolean arguments. onCreateDialog supplies a Dialog with the
 * live_dialog style that closes on back. onCreateView removes the title and background and wires
 * the two taps, and onResume stretches the window to fill its parent. The caller sets the "click"
 * and "show" arguments; with no arguments, a tap on the image only closes the dialog.
 */
package app.sytadex.shop.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.ShopAct
import org.jetbrains.anko.internals.AnkoInternals

class ShowActivityDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title feature is requested here, before the fragment's view becomes the dialog
        // content, because Android rejects the request once content is set.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.dialog_show_activity, container, false).apply {
            findViewById<ImageView>(R.id.tv_dismiss).setOnClickListener { it.checkSingleClick { dismiss() } }
            findViewById<ConstraintLayout>(R.id.rl_image).setOnClickListener {
                // dismiss() comes after the checkSingleClick block, not inside it, so every tap on
                // the image closes the dialog whether or not the block runs.
                it.checkSingleClick {
                    arguments?.apply {
                        // With "click" false or absent, no activity starts; "show" is passed on
                        // under the same key, so ShopAct gets false when it is missing.
                        if (getBoolean("click")) AnkoInternals.internalStartActivity(
                            requireActivity(),
                            ShopAct::class.java,
                            arrayOf("show" to getBoolean("show"))
                        )
                    }
                }; dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), R.style.live_dialog) {
            override fun onBackPressed() {
                dismiss()
            }
        }
    }

    override fun onResume() {
        // The attributes are changed and then set back on the window so the full-screen size takes
        // effect; this repeats on each resume.
        dialog!!.window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog!!.window?.attributes = this
        }
        super.onResume()
    }
}
