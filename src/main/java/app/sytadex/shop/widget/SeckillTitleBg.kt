/*
 * Fills the view with a yellow pentagon whose left side is an arrow tip at mid-height. The slanted
 * edges meet the top and bottom at x equal to half the height. onSizeChanged caches the size that
 * onDraw reads.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class SeckillTitleBg(c: Context, attrs: AttributeSet):View(c,attrs){
    private val mPaint: Paint by lazy { Paint() }
    /**
     * Stays zero until the first onSizeChanged, so a draw before layout yields an empty path.
     */
    private var allWidth = 0
    private var allHight = 0


    init {
        initView()
    }

    private fun initView() {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL//充满
        mPaint.strokeWidth = 5f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        allWidth = w
        allHight = h
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint.color = Color.parseColor("#FFCC55")
        val path = Path()
        // For a 200x40 view the path runs (0,20), (20,0), (200,0), (200,40), (20,40) and back to
        // (0,20). Integer division makes an odd height of 41 use 20.
        path.moveTo(0f, (allHight / 2).toFloat())
        path.lineTo((allHight / 2).toFloat(), 0f)
        path.lineTo(allWidth.toFloat(), 0f)
        path.lineTo(allWidth.toFloat(),allHight.toFloat())
        path.lineTo((allHight / 2).toFloat(),allHight.toFloat())
        path.lineTo(0f,(allHight/2).toFloat())
        path.close()// 使这些点构成封闭的多边形
        canvas?.drawPath(path,mPaint)
    }
}
