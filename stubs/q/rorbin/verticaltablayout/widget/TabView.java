// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout): only the members this app calls;
// written for this project. One tab: a FrameLayout around a centred title TextView, whose colour follows the
// checked state (the colours of its TabTitle).
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TabView extends FrameLayout {

    private final TextView mTitleView;
    private TabTitle mTitle = new TabTitle.Builder().build();

    public TabView(Context context) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mTitleView.setPadding(padding, padding, padding, padding);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitle(TabTitle title) {
        mTitle = title == null ? new TabTitle.Builder().build() : title;
        mTitleView.setText(mTitle.mContent);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitle.mTextSize);
        setChecked(isSelected());
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        mTitleView.setTextColor(checked ? mTitle.mColorSelected : mTitle.mColorNormal);
    }

    /** A tab's text, text size (sp) and selected / normal text colours. */
    public static class TabTitle {

        private String mContent = "";
        private int mTextSize = 14;
        private int mColorSelected = 0xFF333333;
        private int mColorNormal = 0xFF757575;

        public static class Builder {

            private final TabTitle mTitle = new TabTitle();

            public Builder setContent(String content) {
                mTitle.mContent = content;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                mTitle.mTextSize = sizeSp;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                mTitle.mColorSelected = colorSelected;
                mTitle.mColorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return mTitle;
            }
        }
    }

    /** Badges are not shown by this stand-in; the type exists for TabAdapter.getBadge(). */
    public static class TabBadge {
    }

    /** Icons are not shown by this stand-in; the type exists for TabAdapter.getIcon(). */
    public static class TabIcon {
    }
}
