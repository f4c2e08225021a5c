/*
 * Calls super and then finishes at once inside onCreate, so nothing is ever displayed.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * 空活动，不做任何显示处理，创建后立即结束
 */
class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
