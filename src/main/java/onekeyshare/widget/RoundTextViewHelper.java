/*
 * Builds a rounded, optionally stroked and dashed background for a view from RoundTextView XML
 * attributes and applies it, plus an optional pressed text color. The constructor only reads
 * attributes; nothing is drawn until updateBackground runs, which every setter except
 * setRippleEnable calls. On Lollipop and later with ripple enabled, updateBackground wraps the
 * normal drawable in a ripple; otherwise it uses a state list with a separate pressed drawable.
 * Integer.MAX_VALUE marks a press color as not set, and the two GradientDrawable fields are reused
 * and changed on every update.
 */
package onekeyshare.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quatevex.sharesdk.R;

public class RoundTextViewHelper {
    private int backgroundColor;
    private int backgroundPressColor;
    private int cornerRadius;
    private int cornerRadiusBL;
    private int cornerRadiusBR;
    private int cornerRadiusTL;
    private int cornerRadiusTR;
    private int strokeColor;
    private int strokePressColor;
    private int strokeWidth;
    private int textPressColor;
    /**
     * This flag and isWidthHeightEqual are stored and returned, but the drawing code here does not
     * read them.
     */
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;

    private GradientDrawable backgroundDrawable = new GradientDrawable();
    private GradientDrawable pressDrawable = new GradientDrawable();
    /**
     * Eight values, an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects.
     */
    private float[] cornerRadii = new float[8];

    //虚线 dash
    private float dashGap = 0;
    private float dashWidth = 0;
    //水波纹效果
    private boolean isRippleEnable;


    private Context context;

    private View view;

    /**
     * Reads attributes right away; the background appears only once updateBackground is called.
     */
    public RoundTextViewHelper(View view,Context context,AttributeSet attributeSet){
        this.view = view;
        this.context = context;
        initAttributes(context,attributeSet);
    }


    /**
     * 生成ColorStateList对象
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ColorStateList createColorStateList(int normalColor, int pressColor){
        // ColorStateList picks the first state set that matches, so pressed, focused and activated
        // all give pressColor, and the empty set placed last is the fallback for every other
        // state.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed},{android.R.attr
                .state_focused},{android.R.attr.state_activated},{}},new int[]{pressColor,
                pressColor,pressColor,normalColor});
    }

    /**
     * 从xml属性文件读取属性值
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable
                .RoundTextView);
        backgroundColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0);
        // Integer.MAX_VALUE as the default means the press color was not given; updateBackground
        // tests for that value.
        backgroundPressColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius
                , 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.RoundTextView_rv_strokeColor, 0);
        strokePressColor = typedArray.getColor(R.styleable.RoundTextView_rv_strokePressColor,
                Integer.MAX_VALUE);
        textPressColor = typedArray.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer
                .MAX_VALUE);
        isRadiusHalfHeight = typedArray.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight,
                false);
        isWidthHeightEqual = typedArray.getBoolean(R.styleable.RoundTextView_rv_isWidthHeightEqual, false);
        cornerRadiusTL = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL,0);
        cornerRadiusTR = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR,0);
        cornerRadiusBL = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL,0);
        cornerRadiusBR = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR,0);

        // Ripple stays on unless the XML turns it off.
        isRippleEnable = typedArray.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable,true);

        //虚线 dash
        dashGap = typedArray.getDimensionPixelSize
                (R.styleable.RoundTextView_rv_dashGap, 0);  //两点之间长度
        dashWidth = typedArray.getDimensionPixelSize
                (R.styleable.RoundTextView_rv_dashWidth, 0); //点的大小

        // Must come after the last read, since a recycled TypedArray cannot be used again.
        typedArray.recycle();

    }

    /**
     * 应用GradientDrawable的属性
     */
    private void applyDrawable(GradientDrawable gradientDrawable,int backgroundColor,int
            strokeColor){
        gradientDrawable.setColor(backgroundColor);
        // Any positive per-corner radius switches to per-corner mode, where cornerRadius is
        // ignored and corners left at 0 stay square.
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            cornerRadii[0] = cornerRadiusTL;
            cornerRadii[1] = cornerRadiusTL;
            cornerRadii[2] = cornerRadiusTR;
            cornerRadii[3] = cornerRadiusTR;
            cornerRadii[4] = cornerRadiusBR;
            cornerRadii[5] = cornerRadiusBR;
            cornerRadii[6] = cornerRadiusBL;
            cornerRadii[7] = cornerRadiusBL;
            gradientDrawable.setCornerRadii(cornerRadii);
        } else {
            gradientDrawable.setCornerRadius(cornerRadius);
        }

        // The dash is used only when both gap and width are nonzero; otherwise the stroke is
        // solid.
        if (dashGap != 0 && dashWidth != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
    }


    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    /**
     * Does not redraw; call updateBackground afterwards for the change to show.
     */
    public void setRippleEnable(boolean isRippleEnable){
        this.isRippleEnable = isRippleEnable;
    }

    public void setWidthHeightEqual(boolean widthHeightEqual) {
        isWidthHeightEqual = widthHeightEqual;
        updateBackground();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateBackground();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        updateBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        updateBackground();
    }

    public void setStrokeWidth(float strokeWidth) {
        // Takes dp and stores pixels, unlike the per-corner setters, which store their value as
        // given.
        this.strokeWidth = dp2px(strokeWidth);
        updateBackground();
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
        updateBackground();
    }

    protected int sp2px(float value) {
        // Same rounding as dp2px but uses scaledDensity, which follows the user's font scale.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scale + 0.5f);
    }

    protected int dp2px(float value) {
        // Rounds to nearest: 4 dp at density 2.0 gives 4*2+0.5 = 8.5, truncated to 8; at density
        // 1.5 it gives 6.5, so 6.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundPressColor() {
        return backgroundPressColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getCornerRadiusBL() {
        return cornerRadiusBL;
    }

    public int getCornerRadiusBR() {
        return cornerRadiusBR;
    }

    public int getCornerRadiusTL() {
        return cornerRadiusTL;
    }

    public int getCornerRadiusTR() {
        return cornerRadiusTR;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokePressColor() {
        return strokePressColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    /**
     * 更新背景色
     */
    public void updateBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The ripple path sets no separate pressed drawable; the press color becomes the ripple
        // color through createColorStateList.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && isRippleEnable ) {
            applyDrawable(backgroundDrawable, backgroundColor, strokeColor);
            //添加ripple效果
            RippleDrawable rippleDrawable = new RippleDrawable(createColorStateList(backgroundColor,
                    backgroundPressColor),backgroundDrawable,null);
            this.view.setBackground(rippleDrawable);
        } else {
            applyDrawable(backgroundDrawable, backgroundColor, strokeColor);
            // The normal drawable is tied to the not-pressed state, so it does not match while the
            // view is pressed.
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);
            //backgroundPressColor和strokePressColor都没有设置时，不添加按下状态
            if ( backgroundPressColor != Integer.MAX_VALUE ||
                    strokePressColor != Integer.MAX_VALUE ) {
                // A press color left unset falls back to its normal one: with only
                // backgroundPressColor set, the pressed drawable gets the press fill and the
                // normal stroke.
                applyDrawable(pressDrawable, backgroundPressColor == Integer.MAX_VALUE ?
                        backgroundColor : backgroundPressColor, strokePressColor == Integer
                        .MAX_VALUE ? strokeColor : strokePressColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            }


            // setBackground needs API 16; older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.view.setBackground(stateListDrawable);
            } else {
                this.view.setBackgroundDrawable(stateListDrawable);
            }
        }
        // The current default text color becomes the not-pressed color, so repeated updates keep
        // the same normal color while pressed text uses textPressColor.
        if ((this.view instanceof TextView) && (textPressColor != Integer.MAX_VALUE)) {
            ColorStateList colorStateList = ((TextView)
                    this.view).getTextColors();
            ColorStateList newColorStateList = new ColorStateList(new int[][]{{-android.R.attr
                    .state_pressed}, {android.R.attr.state_pressed}}, new
                    int[]{colorStateList.getDefaultColor(), textPressColor});
            ((TextView) this.view).setTextColor(newColorStateList);
        }
    }

    public void setCornerRadius(int cornerRadius) {
        // Takes dp and converts, so 4 gives 8 pixels at density 2.0.
        this.cornerRadius = dp2px(cornerRadius);
        updateBackground();
    }

    public void setCornerRadiusBL(int cornerRadiusBL) {
        // Per-corner values are stored as pixels with no conversion.
        this.cornerRadiusBL = cornerRadiusBL;
        updateBackground();
    }

    public void setCornerRadiusBR(int cornerRadiusBR) {
        this.cornerRadiusBR = cornerRadiusBR;
        updateBackground();
    }

    public void setCornerRadiusTL(int cornerRadiusTL) {
        this.cornerRadiusTL = cornerRadiusTL;
        updateBackground();
    }

    public void setCornerRadiusTR(int cornerRadiusTR) {
        this.cornerRadiusTR = cornerRadiusTR;
        updateBackground();
    }

    public void setRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        updateBackground();
    }

}
