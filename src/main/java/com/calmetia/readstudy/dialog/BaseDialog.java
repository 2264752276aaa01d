/*
 * Shows a centered dialog assembled from settings that the nested DialogBuilder collects into one
 * DialogParams object. create() builds the dialog, applies the cancel and listener settings, hands
 * over the params by reference and sets the window animation. show() does the same but only while
 * the Activity is not finishing. When the dialog is created, onCreate sets the layout, sizes the
 * window and runs initViews, which styles the title and buttons and then fills the body with
 * message rows or custom content. Every click goes through onClick, which routes on the clicked
 * view's integer tag and then dismisses the dialog.
 */
package com.calmetia.readstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LocalDisplay;
import com.calmetia.readstudy.readstudybase.R;
import com.calmetia.readstudy.view.RoundTextView;

public class BaseDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = BaseDialog.class.getSimpleName();

    /**
     * The button tags are negative so they can never equal a message row's tag, which is its index
     * of 0 or more. onClick relies on this to tell buttons from rows.
     */
    private static final int POSITIVE_TAG = -1;
    private static final int NEGATIVE_TAG = -2;
    /**
     * Shared with the builder that created the dialog, not copied, so builder calls made before
     * initViews runs still take effect. It stays null if the dialog was built without setParams
     * until initViews puts defaults in its place.
     */
    private DialogParams params;
    private ImageView titleIcon;
    private TextView titleView;
    private LinearLayout buttonsLayout;
    private RoundTextView positiveButton;
    private RoundTextView negativeButton;
    private LinearLayout contentLayout;
    private LinearLayout titleLayout;
    private View dividerLine;

    protected BaseDialog(Context context) {
        super(context, R.style.base_center_dialog);
    }

    /**
     * Fills contentLayout in one of two ways. If messages is non-empty, each message becomes a
     * tappable row and the method returns early, so any custom view or layout is ignored.
     * Otherwise the custom view or inflated layout is added and then handed to the operator.
     */
    private void fillContent() {
        if (null != params.messages && params.messages.length != 0) {
            int contentPadding = dipToPx(getContext(), params.contentPaddingDp);
            int itemHeight = dipToPx(getContext(), params.contentItemHeightDp);

            for (int i = 0; i < params.messages.length; i++) {
                RoundTextView content = new RoundTextView(getContext());
                content.setText(params.messages[i]);
                content.setTextSize(params.contentTextSizeDp);
                content.setTextColor(params.contentTextColor);
                // Per-message colors are used only when the array has exactly one entry per
                // message. For example, three messages with two colors all fall back to
                // contentTextColor. The sizes check on the next branch works the same way.
                if (null != params.messageColors && params.messageColors.length == params.messages.length) {
                    content.setTextColor(params.messageColors[i]);
                }
                if (null != params.messageTextSizes && params.messageTextSizes.length == params.messages.length) {
                    content.setTextSize(params.messageTextSizes[i]);
                }
                content.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                content.setLayoutParams(contentParams);
                // setClickable must come after setOnClickListener, because setting a listener
                // makes the view clickable. Done in this order, a false contentClickable still
                // turns tapping off.
                content.setOnClickListener(this);
                content.setClickable(params.contentClickable);
                // The row index becomes the tag, which onClick passes to itemClickListener.
                content.setTag(i);

                //删除波纹系统
                content.getDelegate().setRippleEnable(false);
                //配置白色背景
                content.getDelegate().setBackgroundColor(Color.WHITE);
                //配置按钮按下的颜色
                content.getDelegate().setBackgroundPressColor(Core.getContext().getResources().getColor(R.color.bg_pressed));
                // A minimum height, not a fixed one, so long messages can still wrap onto more
                // lines.
                content.setMinHeight(itemHeight);
                //配置边框背景颜色
                content.getDelegate().setStrokeColor(Core.getContext().getResources().getColor(R.color.color_222222));

                // When no button bar is visible, the last row forms the dialog's bottom edge, so
                // its bottom corners are rounded.
                if ((!params.showButtons || (!params.showPositiveButton && !params.showNegativeButton))
                        && i == params.messages.length - 1) {
                    //底部圆角处理
                    content.getDelegate().setCornerRadiusBL(LocalDisplay.dpToPx(10));
                    content.getDelegate().setCornerRadiusBR(LocalDisplay.dpToPx(10));
                }

                // Likewise, with the title hidden the first row forms the top edge. With a single
                // message, both blocks apply to the same row.
                if (!params.showTitle && i == 0) {
                    //顶部圆角处理
                    content.getDelegate().setCornerRadiusTL(LocalDisplay.dpToPx(10));
                    content.getDelegate().setCornerRadiusTR(LocalDisplay.dpToPx(10));
                }

                content.setPadding(contentPadding, 0, contentPadding, 0);
                contentLayout.addView(content);

                // n messages get n−1 dividers, one below each row except the last. Each is 1 px
                // high and inset by contentMarginDp on both sides.
                if (i != (params.messages.length - 1)) {
                    // can show divider line
                    View divider = new View(getContext());
                    divider.setBackgroundColor(params.dividerColor);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineParams.setMargins(dipToPx(getContext(), params.contentMarginDp), 0, dipToPx(getContext(), params.contentMarginDp), 0);
                    divider.setLayoutParams(lineParams);
                    contentLayout.addView(divider);
                }
            }
            return;
        }

        // 当CharSquence数组不存在或为空的时候，则进入该方法逻辑。
        // 一般用于Dialog用户自定义画面内容。
        if (null != params.contentView) {
            // contentView wins over layoutResId. The builder setters also clear each other, so
            // normally only one is set.
            contentLayout.addView(params.contentView);
        } else if (params.layoutResId != 0) {
            LayoutInflater.from(getContext()).inflate(params.layoutResId, contentLayout);
        }

        // The operator gets only the first child of contentLayout. When inflating, that is the
        // layout's root view.
        if (null != params.contentViewOperator && contentLayout.getChildCount() != 0) {
            params.contentViewOperator.operate(contentLayout.getChildAt(0));
        }
    }

    /**
     * Converts dp to pixels, rounding half up. For example, 5 dp at density 1.5 gives 7.5 + 0.5 =
     * 8.0, which is 8 px.
     */
    private int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Width in pixels of the default display, taken from the window manager.
     */
    private int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Must run after setContentView, because every lookup here searches that layout. fillContent
     * is called last because it uses contentLayout and reads the title and button flags handled
     * above.
     */
    private void initViews() {
        dividerLine = findViewById(R.id.bt_line);
        titleLayout = (LinearLayout) findViewById(R.id.rl_title);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        buttonsLayout = (LinearLayout) findViewById(R.id.rl_buttons);
        positiveButton = (RoundTextView) findViewById(R.id.btn_yes);
        negativeButton = (RoundTextView) findViewById(R.id.btn_no);

        if (null == params) {
            params = new DialogParams();
        }

        if (!params.showTitle)
            titleLayout.setVisibility(View.GONE);

        if (!params.showButtons) {
            buttonsLayout.setVisibility(View.GONE);
        }

        // Hiding either button also hides the line that separates the two.
        if (!params.showNegativeButton) {
            negativeButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        if (!params.showPositiveButton) {
            positiveButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        }

        // 底部仅有一个按钮时，需要圆角处理
        if ((!params.showNegativeButton && params.showPositiveButton) ||
                (params.showNegativeButton && !params.showPositiveButton)) {
            if (params.showNegativeButton) {
                //底部圆角处理
                negativeButton.getDelegate().setCornerRadiusBR(LocalDisplay.dpToPx(10));
            }
            if (params.showPositiveButton) {
                positiveButton.getDelegate().setCornerRadiusBL(LocalDisplay.dpToPx(10));
            }
        }

        if (null != params.icon) {
            titleIcon.setImageDrawable(params.icon);
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            titleIcon.setVisibility(View.GONE);
        }

        titleView.setText(params.title);
        // The title uses contentTextColor; there is no separate title color in this method.
        titleView.setTextColor(params.contentTextColor);

        positiveButton.setTag(POSITIVE_TAG);
        positiveButton.setOnClickListener(this);
        positiveButton.setTextColor(params.positiveTextColor);

        // Button labels are replaced only when text was set, so empty or null keeps the layout's
        // own label.
        if (!TextUtils.isEmpty(params.positiveText)) {
            positiveButton.setText(params.positiveText);
        }

        negativeButton.setTag(NEGATIVE_TAG);
        negativeButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(params.negativeText)) {
            negativeButton.setText(params.negativeText);
        }

        negativeButton.setTextColor(params.negativeTextColor);

        //配置按钮背景为白色
        positiveButton.getDelegate().setBackgroundColor(Color.WHITE);
        negativeButton.getDelegate().setBackgroundColor(Color.WHITE);
        //设置按钮按下后背景颜色
        negativeButton.getDelegate().setBackgroundPressColor(Core.getContext().getResources().getColor(R.color.bg_pressed));
        positiveButton.getDelegate().setBackgroundPressColor(Core.getContext().getResources().getColor(R.color.bg_pressed));
        //移除系统波纹水花
        negativeButton.getDelegate().setRippleEnable(false);
        positiveButton.getDelegate().setRippleEnable(false);

        fillContent();
    }

    private int spToPx(Context context, float sp) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp / density + 0.5f);
    }

    private void setParams(DialogParams params) {
        this.params = params;
    }

    /**
     * The window width is widthRatio times the screen width, capped at maxWidthDp when that is
     * non-zero. Example: a 1080 px screen at 0.85 gives 918 px; a 300 dp cap at density 3 is 900
     * px, so the width becomes 900. The local params here is the window's attributes and hides the
     * DialogParams field, which is reached through this.params.
     */
    public void applyWindowSize() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zeroing the decor padding makes the width below the visible width, with no inset added
        // around it.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (this.params.widthRatio * getScreenWidth(getContext()));
        if (this.params.maxWidthDp != 0 && params.width > dipToPx(getContext(), this.params.maxWidthDp)) {
            params.width = dipToPx(getContext(), this.params.maxWidthDp);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (null != tag && tag instanceof Integer) {
            Integer id = (Integer) tag;
            if (id == BaseDialog.POSITIVE_TAG) {
                if (null != params.positiveListener) {
                    params.positiveListener.onClick(v);
                }

                // The two-view callback fires only when custom content was configured and
                // something was actually added. It receives the clicked button and the first
                // content child, for example to read an input field inside it.
                if (null != params.positiveMultiListener && (null != params.contentView || params.layoutResId != 0)) {
                    if (contentLayout.getChildCount() > 0) {
                        params.positiveMultiListener.onClick(v, contentLayout.getChildAt(0));
                    }
                }
            } else if (id == BaseDialog.NEGATIVE_TAG) {
                if (null != params.negativeListener) {
                    params.negativeListener.onClick(v);
                }

                if (null != params.negativeMultiListener && (null != params.contentView || params.layoutResId != 0)) {
                    if (contentLayout.getChildCount() > 0) {
                        params.negativeMultiListener.onClick(v, contentLayout.getChildAt(0));
                    }
                }
            } else if (id >= 0 && null != params.itemClickListener) {
                params.itemClickListener.onItemClicked(id);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout_base_mddialog);
        // overwrite window size
        applyWindowSize();
        initViews();
    }

    /**
     * Receives the index of the tapped message row.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    //带自定义View的回调
    public interface OnMultiClickListener {
        /**
         * dialogView is the clicked button; selfView is the first child of the custom content
         * area.
         */
        void onClick(View dialogView, View selfView);
    }

    public interface ContentViewOperator {
        /**
         * Called once while the dialog is being built, with the first content child, so that
         * caller code can set that child up.
         */
        void operate(View contentView);
    }

    public static class DialogBuilder {

        /**
         * Created together with the builder, so creating a builder needs Core's context to be
         * available for the default colors.
         */
        private final DialogParams params = new DialogParams();

        /**
         * Methods that load text or drawables from resource ids use this Activity, so it must be
         * non-null for them.
         */
        public DialogBuilder(Activity context) {
            this.params.context = context;
        }

        //底部的一个按钮的回调
        public DialogBuilder setNegativeMultiClickListener(final OnMultiClickListener listener) {
            params.negativeMultiListener = listener;
            return this;
        }

        public DialogBuilder setNegativeTextColor(int mNegativeTextColor) {
            params.negativeTextColor = mNegativeTextColor;
            return this;
        }

        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener mCancelListener) {
            params.cancelListener = mCancelListener;
            return this;
        }

        public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener mDismissListener) {
            params.dismissListener = mDismissListener;
            return this;
        }

        public DialogBuilder setItemClickListener(final OnItemClickListener listener) {
            this.params.itemClickListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButton(int textId, final View.OnClickListener listener) {
            this.params.positiveText = params.context.getText(textId);
            this.params.positiveListener = listener;
            return this;
        }

        public DialogBuilder setPositiveClickListener(final View.OnClickListener listener) {
            this.params.positiveListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButtonText(CharSequence text, final View.OnClickListener listener) {
            this.params.positiveText = text;
            this.params.positiveListener = listener;
            return this;
        }

        public DialogBuilder setPositiveMultiClickListener(final OnMultiClickListener listener) {
            this.params.positiveMultiListener = listener;
            return this;
        }

        public DialogBuilder setPositiveTextColor(int mPositiveColor) {
            this.params.positiveTextColor = mPositiveColor;
            return this;
        }

        public DialogBuilder setPrimaryTextColor(int id) {
            params.primaryTextColor = id;
            return this;
        }

        public DialogBuilder setShowButtons(boolean isShow) {
            this.params.showButtons = isShow;
            return this;
        }

        public DialogBuilder setShowNegativeButton(boolean isShow) {
            this.params.showNegativeButton = isShow;
            return this;
        }

        public DialogBuilder setShowPositiveButton(boolean isShow) {
            this.params.showPositiveButton = isShow;
            return this;
        }

        public DialogBuilder setShowTitle(boolean isShow) {
            this.params.showTitle = isShow;
            return this;
        }

        public DialogBuilder setTitleId(int titleId) {
            this.params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * The title is stored as a String, so styled spans are dropped, and a null title throws
         * NullPointerException.
         */
        public DialogBuilder setTitle(CharSequence title) {
            this.params.title = title.toString();
            return this;
        }

        public DialogBuilder setMaxWidthDp(int widthMaxDp) {
            params.maxWidthDp = widthMaxDp;
            return this;
        }

        public DialogBuilder setWidthRatio(float ratio) {
            params.widthRatio = ratio;
            return this;
        }

        /**
         * Returns null without showing anything when there is no Activity or it is finishing;
         * otherwise returns the dialog already shown.
         */
        public BaseDialog show() {
            BaseDialog dialog = null;
            if (null != params.context && !this.params.context.isFinishing()) {
                dialog = create();
                dialog.show();
            }
            return dialog;
        }

        /**
         * Builds the dialog without showing it. The same DialogParams instance is passed, so later
         * changes through this builder still reach the dialog until it is created.
         */
        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(params.context);
            dialog.setCancelable(this.params.cancelable);
            dialog.setCanceledOnTouchOutside(this.params.cancelable);
            // Passing these to the platform Dialog means cancel and dismiss callbacks fire for
            // back presses and outside touches, not only for button clicks.
            dialog.setOnCancelListener(this.params.cancelListener);
            dialog.setOnDismissListener(this.params.dismissListener);
            // This runs after the call keyed on cancelable; touch-outside cancelling needs both
            // cancelable and cancelOnTouchOutside.
            dialog.setCanceledOnTouchOutside(this.params.cancelable && this.params.cancelOnTouchOutside);
            dialog.setParams(this.params);

            // set translate animator
            dialog.getWindow().setWindowAnimations(R.style.anim_dialog);
            return dialog;
        }

        public Context getContext() {
            return params.context;
        }

        public DialogBuilder setCornerRadiusDp(int dp) {
            params.cornerRadiusDp = dp;
            return this;
        }

        public DialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            params.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setContainerBgColor(int colorId) {
            params.containerBgColor = colorId;
            return this;
        }

        public DialogBuilder setContentDividerColor(int color) {
            params.dividerColor = color;
            return this;
        }

        public DialogBuilder setContentItemHeightDp(int dp) {
            params.contentItemHeightDp = dp;
            return this;
        }

        public DialogBuilder setContentPaddingDp(int dp) {
            params.contentPaddingDp = dp;
            return this;
        }

        public DialogBuilder setContentTextColor(int color) {
            params.contentTextColor = color;
            return this;
        }

        public DialogBuilder setContentTextSizeDp(int textSizeDp) {
            params.contentTextSizeDp = textSizeDp;
            return this;
        }

        /**
         * Setting a layout clears any custom View; setContentView does the reverse. Only the last
         * one called takes effect.
         */
        public DialogBuilder setLayoutResId(int layoutResId) {
            params.contentView = null;
            params.layoutResId = layoutResId;
            return this;
        }

        public DialogBuilder setContentView(View contentView) {
            params.contentView = contentView;
            params.layoutResId = 0;
            return this;
        }

        public DialogBuilder setContentClickable(boolean clickable) {
            params.contentClickable = clickable;
            return this;
        }

        public DialogBuilder setContentViewOperator(ContentViewOperator operator) {
            params.contentViewOperator = operator;
            return this;
        }

        public DialogBuilder setContentMarginDp(int contentMarginDp) {
            params.contentMarginDp = contentMarginDp;
            return this;
        }

        public DialogBuilder setIconId(int iconId) {
            params.icon = params.context.getResources().getDrawable(iconId);
            return this;
        }

        public DialogBuilder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        /**
         * A single message is shown as a one-row list, so the row styling and itemClickListener
         * index 0 apply.
         */
        public DialogBuilder setMessage(String message) {
            CharSequence[] messages = new CharSequence[]{message};
            return setMessages(messages);
        }

        public DialogBuilder setMessageColors(int[] mMessageColors) {
            this.params.messageColors = mMessageColors;
            return this;
        }

        public DialogBuilder setMessageTextSizes(int[] mTextSize) {
            this.params.messageTextSizes = mTextSize;
            return this;
        }

        /**
         * Loads the messages from a resource text array through the builder's Activity.
         */
        public DialogBuilder setMessagesId(int messagesId) {
            params.messages = params.context.getResources().getTextArray(messagesId);
            return this;
        }

        public DialogBuilder setMessages(CharSequence[] messages) {
            params.messages = messages;
            return this;
        }

        public DialogBuilder setNegativeButton(int textId, final View.OnClickListener listener) {
            this.params.negativeText = params.context.getText(textId);
            this.params.negativeListener = listener;
            return this;
        }

        public DialogBuilder setNegativeClickListener(final View.OnClickListener listener) {
            this.params.negativeListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButtonText(CharSequence text, final View.OnClickListener listener) {
            this.params.negativeText = text;
            this.params.negativeListener = listener;
            return this;
        }
    }

    /**
     * Holds every setting with its default. Builder setters write these fields, and initViews,
     * fillContent, applyWindowSize and onClick read them.
     */
    private static class DialogParams {

        public CharSequence title;
        public Drawable icon;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public boolean cancelable = true;
        public boolean showTitle = true;
        public boolean showButtons = true;
        public boolean showNegativeButton = true;
        public boolean showPositiveButton = true;
        public boolean contentClickable = true;
        public OnItemClickListener itemClickListener;

        public CharSequence[] messages;
        public View contentView;
        public ContentViewOperator contentViewOperator;

        public int layoutResId;
        public CharSequence negativeText;
        public View.OnClickListener negativeListener;

        public int negativeTextColor;
        public CharSequence positiveText;

        public View.OnClickListener positiveListener;
        public int positiveTextColor;
        public int containerBgColor;
        public Activity context;

        /**
         * Fraction of the screen width the dialog takes; maxWidthDp of 0 means no cap.
         */
        public float widthRatio = 0.85f;
        public int maxWidthDp = 0;

        public int cornerRadiusDp = LocalDisplay.dpToPx(10);
        public int contentMarginDp = 12;
        public int primaryTextColor = Color.parseColor("#ff2ca99f");
        public int contentTextColor = Color.parseColor("#666666");
        public int dividerColor = Color.parseColor("#dedfe0");
        public int contentPaddingDp = 16;
        public int contentItemHeightDp = 56;
        public int contentTextSizeDp = 18;
        public boolean cancelOnTouchOutside = true;
        public int[] messageColors;

        public int[] messageTextSizes;
        //带自定View的回调
        public OnMultiClickListener negativeMultiListener;
        public OnMultiClickListener positiveMultiListener;

        /**
         * The button colors are read from resources through Core's application context, not
         * through the Activity.
         */
        public DialogParams() {
            this.negativeTextColor = Core.getContext().getResources().getColor(R.color.color_666666);
            this.positiveTextColor = Core.getContext().getResources().getColor(R.color.color_00baff);
            this.containerBgColor = Color.WHITE;
        }
    }

}
