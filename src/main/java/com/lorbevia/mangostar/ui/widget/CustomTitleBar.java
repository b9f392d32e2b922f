/*
 * Custom title bar: a vertical layout that inflates a status-bar spacer, a left icon, a title and
 * a right text and icon. The three-argument constructor reads the CustomTitleBar styled attributes
 * into fields, with defaults for anything unset. initView then applies those fields to the
 * inflated views in one pass. After construction, the getters expose the child views for further
 * changes, and setFillStateBar toggles the spacer at runtime.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.StatusBarUtil;

/**
 * Function: 自定义标题栏
 */
public class CustomTitleBar extends LinearLayoutCompat {
    private AppCompatImageView leftIv;
    private AppCompatImageView rightIv;
    private AppCompatTextView titleTv;
    private AppCompatTextView rightTv;
    private RelativeLayout titleContainerRl;
    private View stateBarView;

    private String fontPath;
    private String titleText;
    private String rightText;
    @DrawableRes
    private int leftIconRes;
    @DrawableRes
    private int rightIconRes;
    @DrawableRes
    private int rightBackgroundRes;
    @ColorInt
    private int titleColor;
    @ColorInt
    private int rightTextColor;
    private int leftPadding;
    private int rightPadding;
    private float titleTextSize;
    private float rightTextSize;
    private boolean fillStateBar;
    private boolean fakeBoldTitle;
    private boolean fakeBoldRight;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayoutCompat.VERTICAL);

        // In the layout editor the attributes are skipped and only the plain layout is shown.
        if (isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
            return;
        }

        // The numeric indices are positions in the CustomTitleBar styleable array and must match
        // its attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        fontPath = typedArray.getString(14);
        titleText = typedArray.getString(10);
        rightText = typedArray.getString(5);
        fakeBoldTitle = typedArray.getBoolean(11, false);
        fakeBoldRight = typedArray.getBoolean(7, false);
        fillStateBar = typedArray.getBoolean(0, true);
        leftIconRes = typedArray.getResourceId(1, R.drawable.ic_title_back);
        // -1 marks an unset padding; initView leaves the view's own padding alone in that case.
        leftPadding = typedArray.getDimensionPixelSize(2, -1);
        rightPadding = typedArray.getDimensionPixelSize(4, -1);
        // getDimension returns pixels, and the 16sp and 12sp defaults are converted to pixels too.
        // Both sizes are later applied with COMPLEX_UNIT_PX so they are not scaled a second time.
        titleTextSize = typedArray.getDimension(13, DensityUtils.spToPx(16));
        rightTextSize = typedArray.getDimension(9, DensityUtils.spToPx(12));
        titleColor = typedArray.getColor(12, getResources().getColor(R.color.color_title_text));
        rightTextColor = typedArray.getColor(8, getResources().getColor(R.color.color_title_text));
        rightIconRes = typedArray.getResourceId(3, 0);
        rightBackgroundRes = typedArray.getResourceId(6, 0);
        // Recycled only after every value has been copied into a field, since the array must not
        // be read afterwards.
        typedArray.recycle();

        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this);
        stateBarView = contentView.findViewById(R.id.state_bar_v);
        leftIv = contentView.findViewById(R.id.left_iv);
        titleTv = contentView.findViewById(R.id.title_tv);
        rightTv = contentView.findViewById(R.id.right_tv);
        rightIv = contentView.findViewById(R.id.right_iv);
        titleContainerRl = contentView.findViewById(R.id.title_container_rl);
        // The spacer is handed to StatusBarUtil only when filling is on, which is the default.
        if (fillStateBar) {
            StatusBarUtil.applyStatusBarOffset(getContext(), stateBarView);
        }

        // An icon id of 0 hides the left icon with INVISIBLE, which keeps its space. The right
        // text and right icon follow the same rule, based on empty text and a 0 id.
        if (leftIconRes == 0) {
            leftIv.setVisibility(INVISIBLE);
        }
        rightTv.setVisibility(TextUtils.isEmpty(rightText) ? INVISIBLE : VISIBLE);
        rightIv.setVisibility(rightIconRes == 0 ? INVISIBLE : VISIBLE);
        titleTv.getPaint().setFakeBoldText(fakeBoldTitle);
        rightTv.getPaint().setFakeBoldText(fakeBoldRight);
        // A bad asset path is caught and logged, leaving the title in its default typeface.
        if (!TextUtils.isEmpty(fontPath)) {
            try {
                titleTv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleTv.setTextColor(titleColor);
        rightTv.setTextColor(rightTextColor);
        leftIv.setImageResource(leftIconRes);
        rightIv.setImageResource(rightIconRes);
        // Null texts are shown as empty strings.
        titleTv.setText(titleText == null ? "" : titleText);
        rightTv.setText(rightText == null ? "" : rightText);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTv.setBackgroundResource(rightBackgroundRes);

        // 调整图标左右填充距离
        if (leftPadding == -1 && rightPadding == -1) {
            return;
        }
        if (leftPadding != -1) {
            // Only the left edge of the left icon changes. The right padding value sets the right
            // edge of both the right text and the right icon.
            leftIv.setPadding(leftPadding, leftIv.getPaddingTop(), leftIv.getPaddingRight(), leftIv.getPaddingBottom());
        }
        if (rightPadding != -1) {
            rightTv.setPadding(rightTv.getPaddingLeft(), rightTv.getPaddingTop(), rightPadding, rightTv.getPaddingBottom());
            rightIv.setPadding(rightIv.getPaddingLeft(), rightIv.getPaddingTop(), rightPadding, rightIv.getPaddingBottom());
        }
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public View getStateBarView() {
        return stateBarView;
    }

    public RelativeLayout getTitleContainerRl() {
        return titleContainerRl;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    /**
     * Updates the flag and the spacer at once. A spacer that already has a height is simply shown
     * again, and one with no height yet is handed to StatusBarUtil. false hides it with GONE so it
     * takes no space.
     */
    public void setFillStateBar(boolean fillStateBar) {
        this.fillStateBar = fillStateBar;
        if (fillStateBar) {
            if (stateBarView.getHeight() > 0) {
                stateBarView.setVisibility(View.VISIBLE);
            } else {
                StatusBarUtil.applyStatusBarOffset(getContext(), stateBarView);
            }
        } else {
            stateBarView.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }
}
