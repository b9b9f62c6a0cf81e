/*
 * Turns an HTML string into styled text whose links open in WebH5Activity instead of the default
 * URL handling. getClickableHtml parses the HTML, then hands each URLSpan to setLinkClickable,
 * which swaps it for a ClickableSpan over the same range with the same flags.
 */
package com.renrotia.shop.xny.utils;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.renrotia.shop.R;
import com.renrotia.shop.ui.activity.WebH5Activity;

public class TextHtmlUtils {

    public static CharSequence getClickableHtml(Activity activity, String html) {
        Spanned htmlSpanned = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(htmlSpanned);
        // Spans are collected into an array before the loop, so replacing them in setLinkClickable
        // does not disturb the iteration.
        URLSpan[] urlSpans = clickableHtmlBuilder.getSpans(0, htmlSpanned.length(), URLSpan.class);
        for (final URLSpan span : urlSpans) {
            setLinkClickable(activity, clickableHtmlBuilder, span);
        }
        // The TextView showing this needs a movement method such as LinkMovementMethod for the
        // ClickableSpans to receive clicks.
        return clickableHtmlBuilder;
    }

    public static void setLinkClickable(Activity activity,
                                        final SpannableStringBuilder clickableHtmlBuilder,
                                        final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        char[] chars = new char[end - start];
        clickableHtmlBuilder.getChars(start, end, chars, 0);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the span's URL in WebH5Activity, then reports the click to the Sensors
                // analytics helper.
                WebH5Activity.Companion.skip(activity, urlSpan.getURL());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Color comes from a resource and the underline is forced on, overriding the text
                // view's own link styling.
                ds.setColor(ContextCompat.getColor(activity, R.color.color_dc_03_0b));
                ds.setUnderlineText(true);
            }
        };
        // Start, end and flags were read first because they are gone once the URLSpan is removed.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

}
