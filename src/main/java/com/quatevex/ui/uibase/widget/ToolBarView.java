/*
 * A toolbar widget that inflates its own layout into itself and exposes six slots (left, center
 * and right, each with an image and a text) plus a bottom divider line. Construction reads the
 * toolbarView styled attributes, caches the slot views, and applies icons, texts, sizes, colors,
 * the pressed background and the divider from those attributes. The private getView maps a
 * ViewType to its cached view, and every slot setter goes through it and returns this so calls can
 * be chained. Clicks on any of the six slots reach onClick, which reports the slot's ViewType to
 * the one registered OnToolBarClickListener.
 */
package com.quatevex.ui.uibase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.inter.OnToolBarClickListener;
import com.quatevex.ui.uibase.utils.DensityUtils;

/**
 * 通用titleBar
 */
public class ToolBarView extends Toolbar implements View.OnClickListener {
    private ImageView mLeftIb;
    private ImageView mCenterIb;
    private ImageView mRightIb;

    private TextView mLeftTv;
    private TextView mRightTv;
    private TextView mCenterTv;

    /**
     * Stays null until setToolBarClickListener is called, and onClick drops clicks while it is
     * null.
     */
    private OnToolBarClickListener mListener;
    /**
     * The Toolbar found inside the inflated layout, a different object from this view; the
     * backgroundColor attribute is applied to it.
     */
    private Toolbar mToolBar;

    /**
     * Divider at the bottom of the layout, shown or hidden only through showLine.
     */
    private View mBottomLine;

    public ToolBarView(Context context) {
        this(context, null);
    }

    public ToolBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once per instance, after the superclass
     * has been set up.
     */
    public ToolBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Must run after the layout is inflated, because every lookup is by id inside that layout; all
     * later setters rely on these fields being non-null.
     */
    private void findById(View rootView) {
        mToolBar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mLeftIb = (ImageView) rootView.findViewById(R.id.ib_left);
        mLeftTv = (TextView) rootView.findViewById(R.id.tv_left);
        mCenterIb = (ImageView) rootView.findViewById(R.id.ib_center);
        mCenterTv = (TextView) rootView.findViewById(R.id.tv_center);
        mRightIb = (ImageView) rootView.findViewById(R.id.ib_right);
        mRightTv = (TextView) rootView.findViewById(R.id.tv_right);
        mBottomLine = rootView.findViewById(R.id.bottom_line);
        // Only the six slot views get this class as click listener; the inner toolbar and the
        // divider get none, so their clicks never reach onClick.
        mLeftIb.setOnClickListener(this);
        mLeftTv.setOnClickListener(this);
        mCenterIb.setOnClickListener(this);
        mCenterTv.setOnClickListener(this);
        mRightIb.setOnClickListener(this);
        mRightTv.setOnClickListener(this);

    }


    @ColorInt
    private int getResourcesColor(@ColorRes int color) {
        return getResources().getColor(color);
    }

    /**
     * 根据类型获取view, 放置重复调用findViewById
     *
     * @param type view类型
     * @return view
     */
    private View getView(ViewType type) {
        // Lets setters reuse the fields cached by findById instead of looking views up again. A
        // null type makes the enum switch throw a NullPointerException.
        switch (type) {
            case LEFT_TEXT:
                return mLeftTv;
            case LEFT_IMAGE:
                return mLeftIb;
            case RIGHT_TEXT:
                return mRightTv;
            case RIGHT_IMAGE:
                return mRightIb;
            case CENTER_TEXT:
                return mCenterTv;
            case CENTER_IMAGE:
                return mCenterIb;
        }
        // Reached only if no case matches, which none of the six current constants do. The fresh
        // View is attached nowhere, and the setters' casts to ImageView or TextView would fail on
        // it.
        return new View(getContext());
    }


    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, the layout's views are added as children of this and inflate
        // returns this, so rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.toolbarView);
        if (array == null) return;
        findById(rootView);
        //图标
        int leftIcon = array.getResourceId(R.styleable.toolbarView_leftImageView, -1);
        // -1 is the default that marks an absent attribute; the checks further down compare
        // against it before applying anything.
        int centerIcon = array.getResourceId(R.styleable.toolbarView_centerImageView, -1);
        int rightIcon = array.getResourceId(R.styleable.toolbarView_rightImageView, -1);
        int pressedBg = array.getResourceId(R.styleable.toolbarView_clickPressedBg, -1);
        // The default 0 is ARGB 0x00000000, fully transparent, so the inner toolbar has no visible
        // color unless the attribute is set.
        int bgColor = array.getColor(R.styleable.toolbarView_backgroundColor, 0);
        //文字
        String leftStr = array.getString(R.styleable.toolbarView_leftText);
        int leftStrRes = array.getResourceId(R.styleable.toolbarView_leftText, -1);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, so presence is checked with hasValue. An
        // absent color attribute keeps the layout's own color.
        int leftTextColor = array.getColor(R.styleable.toolbarView_leftTextColor, -1);
        boolean hasLeftTextColor = array.hasValue(R.styleable.toolbarView_leftTextColor);
        // getDimensionPixelSize already returns pixels, and the 15sp default is converted to
        // pixels as well, so setTextPxSize later applies it without scaling again. The center text
        // defaults to 18sp in the same way.
        int leftTextSize = array.getDimensionPixelSize(R.styleable.toolbarView_leftTextSize, DensityUtils.spToPx(getContext(), 15.0F));
        String centerStr = array.getString(R.styleable.toolbarView_centerText);
        int centerStrRes = array.getResourceId(R.styleable.toolbarView_centerText, -1);
        int centerTextColor = array.getColor(R.styleable.toolbarView_centerTextColor, -1);
        boolean hasCenterTextColor = array.hasValue(R.styleable.toolbarView_centerTextColor);
        int centerTextSize = array.getDimensionPixelSize(R.styleable.toolbarView_centerTextSize, DensityUtils.spToPx(getContext(), 18.0F));
        String rightStr = array.getString(R.styleable.toolbarView_rightText);
        int rightStrRes = array.getResourceId(R.styleable.toolbarView_rightText, -1);
        int rightTextColor = array.getColor(R.styleable.toolbarView_rightTextColor, -1);
        boolean hasRightTextColor = array.hasValue(R.styleable.toolbarView_rightTextColor);
        int rightTextSize = array.getDimensionPixelSize(R.styleable.toolbarView_rightTextSize, DensityUtils.spToPx(getContext(), 15.0F));

        // Every attribute is read before recycle, since a TypedArray must not be read after it is
        // recycled.
        boolean isShowBottomLine = array.getBoolean(R.styleable.toolbarView_showBottomLine, false);
        array.recycle();
        // Sets the inner toolbar's color, while setToolBarBackgroundColor and
        // setToolBarBackgroundResource set this outer view.
        mToolBar.setBackgroundColor(bgColor);
        showLine(isShowBottomLine);
        //初始化icon
        if (leftIcon != -1)
            setImageView(ViewType.LEFT_IMAGE, leftIcon);
        if (centerIcon != -1)
            setImageView(ViewType.CENTER_IMAGE, centerIcon);
        if (rightIcon != -1)
            setImageView(ViewType.RIGHT_IMAGE, rightIcon);
        //初始化text
        if (!TextUtils.isEmpty(leftStr))
            setLeftText(leftStr);
        else if (leftStrRes != -1)
            setLeftText(context.getResources().getString(leftStrRes));
        // The size is set even when no left text was given, so later text set through setLeftText
        // keeps it. The color is applied only when the attribute is present.
        setTextPxSize(ViewType.LEFT_TEXT, leftTextSize);
        if (hasLeftTextColor)
            setTextColorInt(ViewType.LEFT_TEXT, leftTextColor);
        if (!TextUtils.isEmpty(rightStr))
            setRightText(rightStr);
        else if (rightStrRes != -1)
            setRightText(context.getResources().getString(rightStrRes));
        setTextPxSize(ViewType.RIGHT_TEXT, rightTextSize);
        if (hasRightTextColor)
            setTextColorInt(ViewType.RIGHT_TEXT, rightTextColor);
        if (!TextUtils.isEmpty(centerStr))
            setCenterText(centerStr);
        else if (centerStrRes != -1)
            setCenterText(context.getResources().getString(centerStrRes));
        setTextPxSize(ViewType.CENTER_TEXT, centerTextSize);
        if (hasCenterTextColor)
            setTextColorInt(ViewType.CENTER_TEXT, centerTextColor);
        // A single pressedBg attribute goes to all three images but only the left and right texts;
        // the center text keeps the layout's background.
        if (pressedBg != -1) {
            setClickImageViewBg(ViewType.LEFT_IMAGE, pressedBg);
            setClickImageViewBg(ViewType.RIGHT_IMAGE, pressedBg);
            setClickImageViewBg(ViewType.CENTER_IMAGE, pressedBg);
            setClickTextBg(ViewType.LEFT_TEXT, pressedBg);
            setClickTextBg(ViewType.RIGHT_TEXT, pressedBg);
        }
    }

    //设置图片padding
    private void setImagePadding(ViewType viewType, int left, int top, int right, int bottom) {
        ((ImageView) getView(viewType)).setPadding(left, top, right, bottom);
    }

    /**
     * Showing the image here means setting an icon, from an attribute or from setLeftImage-style
     * calls, always makes the slot visible, even if it was hidden before.
     */
    private void setImageView(ViewType view, int imageRes) {
        ImageView img = (ImageView) getView(view);
        img.setVisibility(VISIBLE);
        img.setImageResource(imageRes);
    }

    /**
     * Like setImageView, this forces the text slot visible whenever text is set. An empty text
     * still leaves the slot VISIBLE.
     */
    private void setText(ViewType type, CharSequence text) {
        TextView tText = (TextView) getView(type);
        tText.setVisibility(VISIBLE);
        tText.setText(text);
    }

    /**
     * Resolves a color resource id to an ARGB int first, so callers pass R.color ids, not raw
     * colors.
     */
    private void setTextColor(ViewType type, @ColorRes int color) {
        setTextColorInt(type, getResourcesColor(color));
    }

    private void setTextColorInt(ViewType type, @ColorInt int color) {
        TextView tvText = (TextView) getView(type);
        tvText.setTextColor(color);
    }

    private void setTextPadding(ViewType type, int left, int top, int right, int bottom) {
        TextView tText = (TextView) getView(type);
        tText.setPadding(left, top, right, bottom);
    }

    /**
     * COMPLEX_UNIT_PX applies the value as raw pixels, which matches the pixel sizes read in
     * initView.
     */
    private void setTextPxSize(ViewType type, int size) {
        TextView tText = (TextView) getView(type);
        tText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * TextView.setTextSize(float) treats the number as scaled pixels (sp), so a size of 15 becomes
     * 15sp and is scaled by density and the user's font scale.
     */
    private void setTextSize(ViewType type, int size) {
        TextView tText = (TextView) getView(type);
        tText.setTextSize(size);
    }

    /**
     * GONE, not INVISIBLE, so a hidden slot also gives up its layout space.
     */
    private void setVisible(ViewType type, boolean isVisible) {
        getView(type).setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void showLine(boolean visible) {
        mBottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getCenterImage() {
        return mCenterIb;
    }


    public TextView getCenterText() {
        return mCenterTv;
    }

    public ImageView getLeftImage() {
        return mLeftIb;
    }

    public TextView getLeftText() {
        return mLeftTv;
    }

    public ImageView getRightImage() {
        return mRightIb;
    }

    public TextView getRightText() {
        return mRightTv;
    }

    /**
     * Dispatches by view id to the matching ViewType, so the listener gets the clicked view and
     * its slot in one callback.
     */
    @Override
    public void onClick(View view) {
        if (mListener == null)
            return;
        // Ids outside the six slots fall through every branch and are ignored.
        int id = view.getId();
        if (id == R.id.tv_left) {
            mListener.onClickToolBarView(view, ViewType.LEFT_TEXT);
        } else if (id == R.id.ib_left) {
            mListener.onClickToolBarView(view, ViewType.LEFT_IMAGE);
        } else if (id == R.id.tv_center) {
            mListener.onClickToolBarView(view, ViewType.CENTER_TEXT);
        } else if (id == R.id.ib_center) {
            mListener.onClickToolBarView(view, ViewType.CENTER_IMAGE);
        } else if (id == R.id.tv_right) {
            mListener.onClickToolBarView(view, ViewType.RIGHT_TEXT);
        } else if (id == R.id.ib_right) {
            mListener.onClickToolBarView(view, ViewType.RIGHT_IMAGE);
        }
    }


    /**
     * All the public setters below return this so they can be chained, for example
     * setCenterText(...).setCenterTextColor(...).
     */
    public ToolBarView setCenterImage(@DrawableRes int drawable) {
        setImageView(ViewType.CENTER_IMAGE, drawable);
        return this;
    }

    /**
     * 设置图片的padding
     *
     * @param left  左边
     * @param top   顶部
     * @param right 右边
     * @param down  底部
     * @return ToolBarView
     */
    public ToolBarView setCenterImagePadding(int left, int top, int right, int down) {
        setImagePadding(ViewType.CENTER_IMAGE, left, top, right, down);
        return this;
    }

    public ToolBarView setCenterImageVisible(boolean visible) {
        setVisible(ViewType.CENTER_IMAGE, visible);
        return this;
    }

    /**
     * Resources.getText keeps any styling in the string resource, unlike the getString used in
     * initView for the attribute fallback.
     */
    public ToolBarView setCenterText(@StringRes int strId) {
        setCenterText(getContext().getResources().getText(strId));
        return this;
    }

    public ToolBarView setCenterText(CharSequence text) {
        setText(ViewType.CENTER_TEXT, text);
        return this;
    }

    public ToolBarView setCenterTextColor(@ColorRes int color) {
        setTextColor(ViewType.CENTER_TEXT, color);
        return this;
    }

    public ToolBarView setCenterTextPadding(int left, int top, int right, int bottom) {
        setTextPadding(ViewType.CENTER_TEXT, left, top, right, bottom);
        return this;
    }

    /**
     * The value goes to setTextSize, so it is taken as sp, not as dp or pixels.
     */
    public ToolBarView setCenterTextSize(int dpSize) {
        setTextSize(ViewType.CENTER_TEXT, dpSize);
        return this;
    }

    public ToolBarView setCenterTextVisible(boolean visible) {
        setVisible(ViewType.CENTER_TEXT, visible);
        return this;
    }

    /**
     * 设置点击图片后的背景,
     *
     * @param type 视图类型
     * @param res  资源id
     */
    public void setClickImageViewBg(ViewType type, @DrawableRes int res) {
        // The type must be one of the three image slots; a text type makes the ImageView cast
        // throw a ClassCastException.
        View view = getView(type);
        ((ImageView) view).setBackgroundResource(res);
    }

    public void setClickTextBg(ViewType type, @DrawableRes int res) {
        // The type must be one of the three text slots, or the TextView cast throws a
        // ClassCastException.
        View view = getView(type);
        ((TextView) view).setBackgroundResource(res);
    }


    /**
     * Same as setCenterImage but for the left slot; the slot becomes visible as a side effect.
     */
    public ToolBarView setLefImage(@DrawableRes int drawable) {
        setImageView(ViewType.LEFT_IMAGE, drawable);
        return this;
    }

    public ToolBarView setLeftImagePadding(int left, int top, int right, int bottom) {
        setImagePadding(ViewType.LEFT_IMAGE, left, top, right, bottom);
        return this;
    }

    public ToolBarView setLeftImageVisible(boolean visible) {
        setVisible(ViewType.LEFT_IMAGE, visible);
        return this;
    }

    public ToolBarView setLeftText(@StringRes int strId) {
        setLeftText(getContext().getResources().getText(strId));
        return this;
    }

    public ToolBarView setLeftText(CharSequence text) {
        setText(ViewType.LEFT_TEXT, text);
        return this;
    }

    public ToolBarView setLeftTextColor(@ColorRes int color) {
        setTextColor(ViewType.LEFT_TEXT, color);
        return this;
    }

    public ToolBarView setLeftTextPadding(int left, int top, int right, int bottom) {
        setTextPadding(ViewType.LEFT_TEXT, left, top, right, bottom);
        return this;
    }

    /**
     * Sets the size in sp through setTextSize, the same as setCenterTextSize.
     */
    public ToolBarView setLeftTextSize(int dpSize) {
        setTextSize(ViewType.LEFT_TEXT, dpSize);
        return this;
    }

    public ToolBarView setLeftTextVisible(boolean visible) {
        setVisible(ViewType.LEFT_TEXT, visible);
        return this;
    }


    public ToolBarView setRightImage(@DrawableRes int drawable) {
        setImageView(ViewType.RIGHT_IMAGE, drawable);
        return this;
    }

    public ToolBarView setRightImagePadding(int left, int top, int right, int bottom) {
        setImagePadding(ViewType.RIGHT_IMAGE, left, top, right, bottom);
        return this;
    }

    public ToolBarView setRightImageVisible(boolean visible) {
        setVisible(ViewType.RIGHT_IMAGE, visible);
        return this;
    }

    public ToolBarView setRightText(@StringRes int strId) {
        setRightText(getContext().getResources().getText(strId));
        return this;
    }

    public ToolBarView setRightText(CharSequence text) {
        setText(ViewType.RIGHT_TEXT, text);
        return this;
    }

    public ToolBarView setRightTextColor(@ColorRes int color) {
        setTextColor(ViewType.RIGHT_TEXT, color);
        return this;
    }

    public ToolBarView setRightTextPadding(int left, int top, int right, int bottom) {
        setTextPadding(ViewType.RIGHT_TEXT, left, top, right, bottom);
        return this;
    }

    public ToolBarView setRightTextSize(int dpSize) {
        setTextSize(ViewType.RIGHT_TEXT, dpSize);
        return this;
    }

    public ToolBarView setRightTextVisible(boolean visible) {
        setVisible(ViewType.RIGHT_TEXT, visible);
        return this;
    }

    /**
     * Colors this outer view, not the inner mToolBar that the backgroundColor attribute colors.
     */
    public ToolBarView setToolBarBackgroundColor(@ColorRes int color) {
        setBackgroundColor(getResourcesColor(color));
        return this;
    }

    public ToolBarView setToolBarBackgroundResource(@DrawableRes int res) {
        setBackgroundResource(res);
        return this;
    }

    /**
     * Passing null removes the listener, after which onClick ignores all clicks.
     */
    public ToolBarView setToolBarClickListener(OnToolBarClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Applies one visibility to every listed slot; an empty argument list changes nothing, and a
     * repeated type just applies the same value again.
     */
    public ToolBarView setToolBarViewVisible(boolean isVisible, ViewType... events) {
        for (ViewType type : events) {
            switch (type) {
                case LEFT_TEXT:
                    setLeftTextVisible(isVisible);
                    break;
                case LEFT_IMAGE:
                    setLeftImageVisible(isVisible);
                    break;
                case RIGHT_TEXT:
                    setRightTextVisible(isVisible);
                    break;
                case RIGHT_IMAGE:
                    setRightImageVisible(isVisible);
                    break;
                case CENTER_TEXT:
                    setCenterTextVisible(isVisible);
                    break;
                case CENTER_IMAGE:
                    setCenterImageVisible(isVisible);
                    break;
            }
        }
        return this;
    }


    public ToolBarView showBottomLine(boolean show) {
        showLine(show);
        return this;
    }

    /**
     * Identifies the six slots; getView, setToolBarViewVisible and the listener callback all use
     * it.
     */
    public enum ViewType {
        LEFT_TEXT, LEFT_IMAGE, CENTER_TEXT, CENTER_IMAGE, RIGHT_TEXT, RIGHT_IMAGE
    }

    public enum ToolBarBg {
        BLUE, WHITE
    }

}
