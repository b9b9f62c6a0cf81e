/*
 * Draws a six-character code entry as a row of rounded boxes in place of normal EditText text.
 * onDraw does not call super, so the default text rendering is replaced. init limits input to
 * numbers, caps the length at CODE_LENGTH and hides the cursor and background. onTextChanged
 * forwards each edit to the single registered listener, and onDraw lays out the boxes from the
 * view's current size and padding. The box just after the last typed digit gets the dark outline,
 * marking where the next digit goes.
 */
package com.renrotia.shop.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Digit input drawn as one box per digit. textChanged fires on every edit, textCompleted once all
 * boxes are filled.
 */
class VerifyCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatEditText(context, attrs) {

    interface TextChangedListener {
        fun textChanged(text: CharSequence?)

        fun textCompleted(text: CharSequence?)
    }

    private var mTextChangedListener: TextChangedListener? = null

    private val mDensity = resources.displayMetrics.density

    private val mBoxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = mDensity
    }

    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#333333")
    }

    private val mRect = RectF()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter keeps the text at six characters at most, so the completion check
        // fires each time the text reaches exactly six.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        isCursorVisible = false
        isLongClickable = false
        background = null
    }

    fun setTextChangedListener(listener: TextChangedListener) {
        mTextChangedListener = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Called from the TextView constructor too, before the listener exists.
        mTextChangedListener?.textChanged(text)
        if (text != null && text.length == CODE_LENGTH) {
            mTextChangedListener?.textCompleted(text)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val gap = 10 * mDensity
        // Example: width 700 px, no padding and density 2 give gap 20 and boxWidth (700 - 100) / 6
        // = 100. With a height of 80 the boxes shrink to 80 px squares, each offset 10 px to stay
        // centred in its 100 px slot.
        val boxWidth = (width - paddingLeft - paddingRight - gap * (CODE_LENGTH - 1)) / CODE_LENGTH
        val boxSize = minOf(boxWidth, (height - paddingTop - paddingBottom).toFloat())
        val top = paddingTop + (height - paddingTop - paddingBottom - boxSize) / 2
        val code = text?.toString() ?: ""
        mTextPaint.textSize = textSize
        // Subtracting half of descent plus ascent centres the glyphs vertically in the box.
        val baseline = top + boxSize / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2
        for (i in 0 until CODE_LENGTH) {
            val left = paddingLeft + i * (boxWidth + gap) + (boxWidth - boxSize) / 2
            mRect.set(left, top, left + boxSize, top + boxSize)
            mBoxPaint.color = if (i == code.length) Color.parseColor("#333333") else Color.parseColor("#DDDDDD")
            canvas.drawRoundRect(mRect, 4 * mDensity, 4 * mDensity, mBoxPaint)
            if (i < code.length) {
                canvas.drawText(code.substring(i, i + 1), mRect.centerX(), baseline, mTextPaint)
            }
        }
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
