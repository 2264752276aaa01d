/*
 * Shows a consent dialog with a text line holding two clickable policy links, plus reject and
 * agree buttons. Neither the back key nor a touch outside closes it. Each link reads its address
 * from AppParamsCache at click time and opens SystemWebActivity with that address and a title.
 * Agree tells the listener and then dismisses the dialog. Reject only tells the listener and
 * leaves the dialog open for the caller to handle.
 */
package com.calmetia.readstudy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calmetia.readstudy.R;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.web.activity.SystemWebActivity;
import com.calmetia.readstudy.web.utils.DSBridgeJsApi;

import wendu.dsbridge.DNWebView;

/**
 * 功能简介：隐私保护政策框
 **/
public class RegistProtocolDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "RegistProtocolDialog";
    private TextView rejectButton,agreeButton;
    private DNWebView webView;
    private OnDialogClickListener listener;
    private boolean isUpdate;
    private String url;
    private String defaultUrl = "file:///android_asset/userNotice.html";
    private DSBridgeJsApi webUtils;
    private Activity activity;

    public RegistProtocolDialog(@NonNull Activity context, boolean isUpdate, String url) {
        this(context, R.style.net_prompt, isUpdate, url);
    }

    public RegistProtocolDialog(@NonNull Activity context, @StyleRes int themeResId, boolean isUpdate, String url) {
        super(context, themeResId);
        this.isUpdate = isUpdate;
        this.activity = context;
        // TextUtils.isEmpty is true for both null and "", so either falls back to the bundled
        // asset page.
        if (TextUtils.isEmpty(url)) {
            this.url = defaultUrl;
        }else{
            this.url = url;
        }
        // Logs the constructor argument, not the resolved field, so a fallback appears here as
        // empty or null.
        Log.i(TAG,"url="+url);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_regist_protocol);
        setCanceledOnTouchOutside(false);
        TextView textView = findViewById(R.id.textview_protocol);// 找到你要设置的TextView
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("您还可以查看完整版")
                .append(" <<用户隐私政策>> ")
                .append("和")
                .append(" <<服务协议>> ")
                .append("，请务必审核阅读、充 分理解其中各条款。");
        // The span offsets follow the appended text. The lead-in is 9 characters, so " <<用户隐私政策>>
        // " (12 characters) covers 9 to 21 end-exclusive. "和" sits at 21, and " <<服务协议>> " (10
        // characters) covers 22 to 32.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The address is looked up on every click rather than when the dialog is built.
                String url = AppParamsCache.getInstance().getParamsCacheManager().getValue("privacyProtocol", String.class, "");
                Intent intent = new Intent();
                intent.setClass(activity, SystemWebActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","隐私协议");
                // Starts the web page in a new task that is kept out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // A thin stroke with FILL_AND_STROKE thickens the glyphs to give the link a bold
                // look.
                ds.setStrokeWidth(0.9f);
                ds.setStyle(Paint.Style.FILL_AND_STROKE);
                ds.setColor(getContext().getResources().getColor(R.color.color_1884FC));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 9, 21, 0);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = AppParamsCache.getInstance().getParamsCacheManager().getValue("userProtocol", String.class, "");
                Intent intent = new Intent();
                intent.setClass(activity, SystemWebActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","服务协议");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrokeWidth(0.9f);
                ds.setStyle(Paint.Style.FILL_AND_STROKE);
                ds.setColor(getContext().getResources().getColor(R.color.color_1884FC));
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 22, 32, 0);

        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb, TextView.BufferType.SPANNABLE);

        rejectButton = findViewById(R.id.tv_reject);
        agreeButton = findViewById(R.id.tv_agree);
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        // Together with the outside-touch setting above, only an explicit dismiss can close the
        // dialog.
        setCancelable(false);
    }

    public RegistProtocolDialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        listener = onDialogClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reject:
                if (listener != null) {
                    // Reject does not dismiss, so the dialog stays up unless the listener closes
                    // it.
                    listener.onRejectClick();
                }
                break;
            case R.id.tv_agree:
                if (listener != null) {
                    listener.onAgreeClick();
                }
                // The listener runs before dismiss, so it still sees the dialog as showing.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDialogClickListener {
        void onRejectClick();

        void onAgreeClick();
    }
}
