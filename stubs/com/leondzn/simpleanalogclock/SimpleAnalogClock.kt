// Stand-in for the SimpleAnalogClock widget library, which is not served here: a dial with hour
// and minute hands showing the time last given to setTime.
package com.leondzn.simpleanalogclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class SimpleAnalogClock(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var hour = 0
    private var minute = 0
    private var second = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
    }

    fun setTime(hour: Int, minute: Int, second: Int) {
        this.hour = hour
        this.minute = minute
        this.second = second
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) - paint.strokeWidth
        if (radius <= 0f) return
        canvas.drawCircle(cx, cy, radius, paint)
        // Angles in degrees clockwise from 12 o'clock.
        val minuteAngle = minute * 6.0 + second * 0.1
        val hourAngle = (hour % 12) * 30.0 + minute * 0.5
        // The seconds only shift the minute hand here; no second hand is drawn, though the
        // library's clock shows one.
        drawHand(canvas, cx, cy, hourAngle, radius * 0.5f)
        drawHand(canvas, cx, cy, minuteAngle, radius * 0.8f)
    }

    private fun drawHand(canvas: Canvas, cx: Float, cy: Float, degrees: Double, length: Float) {
        val radians = Math.toRadians(degrees)
        canvas.drawLine(cx, cy, cx + length * sin(radians).toFloat(), cy - length * cos(radians).toFloat(), paint)
    }
}
