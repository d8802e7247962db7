/*
 * Builds styled text piece by piece. The Builder holds the pending piece and its style, and
 * applyLast appends that piece to one SpannableStringBuilder, spans it, then resets the style.
 * append and create both flush the pending piece first, so each setter styles only the piece in
 * front of it.
 */
package com.jalvavan.master.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * 富文本工具类. getBuilder(text) starts with one piece of text; each setter styles the piece added
 * last (the first text, or the one given to the latest append), and create() returns the joined
 * text. Spans the given texts already carry (e.g. from Html.fromHtml) are kept.
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        /**
         * Shared across the whole chain. create returns this same object, so appending after
         * create keeps changing the returned text.
         */
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

        private CharSequence mText;
        private boolean mHasForegroundColor;
        private int mForegroundColor;
        /**
         * 1f means no size span is added.
         */
        private float mProportion = 1f;
        private boolean mBold;

        private Builder(CharSequence text) {
            mText = text;
        }

        /**
         * 设置前景色（文字颜色）, a color value such as ContextCompat.getColor(...).
         */
        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            mHasForegroundColor = true;
            return this;
        }

        /**
         * 设置字体相对大小, e.g. 1.5f for one and a half times the text size.
         */
        public Builder setProportion(float proportion) {
            mProportion = proportion;
            return this;
        }

        /**
         * 设置粗体
         */
        public Builder setBold() {
            mBold = true;
            return this;
        }

        /**
         * 追加一段文字; the setters that follow style this piece.
         */
        public Builder append(CharSequence text) {
            applyLast();
            mText = text;
            return this;
        }

        /**
         * 创建样式字符串
         */
        public SpannableStringBuilder create() {
            applyLast();
            return mBuilder;
        }

        private void applyLast() {
            // A null piece is treated as empty text and gets no spans.
            if (mText == null) {
                mText = "";
            }
            // For getBuilder("¥").setProportion(0.8f).append("12.50").setBold().create(), the
            // first flush spans [0,1) at 0.8 size and the second spans [1,6) in bold.
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            // Skipped for empty pieces, since a span over no characters styles nothing; a second
            // create therefore adds nothing.
            if (end > start) {
                // Exclusive at both ends, so text appended later next to this piece does not take
                // on its style.
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                if (mHasForegroundColor) {
                    mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
                }
                if (mProportion != 1f) {
                    mBuilder.setSpan(new RelativeSizeSpan(mProportion), start, end, flag);
                }
                if (mBold) {
                    mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
                }
            }
            // Reset so that the next piece starts unstyled and does not inherit this one's
            // settings.
            mText = null;
            mHasForegroundColor = false;
            mProportion = 1f;
            mBold = false;
        }
    }
}
