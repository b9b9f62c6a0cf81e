/*
 * A text view that loads a font from the app's assets in its init block and applies it to itself,
 * so every new instance reads the asset file.
 */
package com.renrotia.shop.xny.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 *    desc   : 有设标题风格textview
 */
class YouSheTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        //字体文件放在assets目录
        val typeface = Typeface.createFromAsset(context.assets, "YouSheBiaoTiHei.ttf")
        setTypeface(typeface)
    }
}
