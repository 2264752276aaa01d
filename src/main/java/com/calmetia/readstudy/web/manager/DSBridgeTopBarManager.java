/*
 * Controls the right side of a web page's top bar, which has two layouts: a lone icon view, and a
 * text-and-icon layout that can show text only or text plus icon. View references are read once
 * from a DSBridgeTopBarGetViewCallBack in the constructor. Each UpdateTopBarCallBack method wraps
 * its request in a Runnable for DSBridgeJumpToUtils.runOnMainThread and picks a mode by setting
 * visibilities, so only one mode shows at a time. Icons are fetched by BitmapLoader and applied in
 * a second Runnable for runOnMainThread, with a bundled drawable for a null bitmap. Icon-only
 * updates need setLifeCycleListener to have been called first.
 */
package com.calmetia.readstudy.web.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.web.config.ImageConfig;
import com.calmetia.readstudy.web.bean.DSBTopBarRightBean;
import com.calmetia.readstudy.web.inter.DSBridgeTopBarGetViewCallBack;
import com.calmetia.readstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.readstudy.web.inter.UpdateTopBarCallBack;
import com.calmetia.readstudy.web.utils.BitmapLoader;
import com.calmetia.readstudy.web.utils.DSBridgeJumpToUtils;

public class DSBridgeTopBarManager implements UpdateTopBarCallBack {
    /**
     * Kept for setDSBTopBarRightBean; the view fields below are copied from it only in the
     * constructor, so views the host replaces later are not picked up.
     */
    private DSBridgeTopBarGetViewCallBack viewCallBack;
    private String tag = "DSBridgeTopBarManager";
    private View topBarLayout;

    private ImageView rightOnlyImageView;
    private View topBarRightLayout;
    private View rightTexImageLayout;//仅仅有文字图标布局
    private ImageView rightImageViewAndTex;//文字+图标改变的图标
    private TextView rightTextView;//文字+图标改变的
    private ImageView leftImageView;
    private TextView leftTextView;
    private TextView leftCloseTextView;
    private View lineDivider;
    private TextView titleTextView;
    /**
     * While this is null, updateRightImage returns without changing any view, so icon-only updates
     * have no effect until setLifeCycleListener is called.
     */
    private DSBridgeUiBaseLifeCycleListener lifeCycleListener;

    public DSBridgeTopBarManager(DSBridgeTopBarGetViewCallBack dsBridgeTopBarGetViewCallBack) {
        this.viewCallBack = dsBridgeTopBarGetViewCallBack;
        bindViews(dsBridgeTopBarGetViewCallBack);
    }

    /**
     * A null callback leaves every view field null, so each show and hide method then returns at
     * its null checks.
     */
    private void bindViews(DSBridgeTopBarGetViewCallBack dsBridgeTopBarGetViewCallBack) {
        if (dsBridgeTopBarGetViewCallBack == null) {
            return;
        }
        topBarLayout = dsBridgeTopBarGetViewCallBack.getTobBarLayout();
        rightOnlyImageView = dsBridgeTopBarGetViewCallBack.getTopBarRightOnlyImageView();
        rightImageViewAndTex = dsBridgeTopBarGetViewCallBack.getTopBarRightImageViewAndTex();
        rightTexImageLayout = dsBridgeTopBarGetViewCallBack.getTobBarRightTexImageLayout();
        rightTextView = dsBridgeTopBarGetViewCallBack.getTopBarRightTextView();
        leftImageView = dsBridgeTopBarGetViewCallBack.getTopBarLeftImage();
        leftTextView = dsBridgeTopBarGetViewCallBack.getTopBarLeftTextView();
        leftCloseTextView = dsBridgeTopBarGetViewCallBack.getTopBarLeftCloseTextView();
        lineDivider = dsBridgeTopBarGetViewCallBack.getTopBarLineDivider();
        titleTextView = dsBridgeTopBarGetViewCallBack.getTopBarTitleTextView();
    }

    /**
     * 图片
     */
    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updateRightImage(String right_icon) {
        // Skips the update once the host reports its views destroyed, before a load is started
        // whose callback would touch them.
        if (lifeCycleListener == null || lifeCycleListener.isViewDestroyed()) {
            return;
        }
        if (rightOnlyImageView == null || rightTexImageLayout == null) {
            return;
        }
        // The mode switches before the load starts, so the view keeps its previous image until the
        // new bitmap arrives, and keeps it if the load reports an error.
        rightOnlyImageView.setVisibility(View.VISIBLE);
        rightTexImageLayout.setVisibility(View.GONE);
        // The callback hands the bitmap to runOnMainThread before touching the view, whichever
        // thread BitmapLoader calls back on.
        BitmapLoader.loadBitmap(right_icon, topBarLayout, new DataCallBack<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap data) {
                DSBridgeJumpToUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            // A null bitmap shows the bundled share icon instead.
                            rightOnlyImageView.setImageResource(R.drawable.icon_share_topbar);
                        } else {
                            // Icons smaller than MAX_ICON_SIZE in both width and height are drawn
                            // centered without scaling; if either side reaches the limit, for
                            // example a width one below it and a height equal to it, the && fails
                            // and CENTER_CROP fills the view.
                            if (data.getWidth() < ImageConfig.MAX_ICON_SIZE &&
                                    data.getHeight() < ImageConfig.MAX_ICON_SIZE) {
                                rightOnlyImageView.setScaleType(ImageView.ScaleType.CENTER);
                            } else {
                                rightOnlyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            rightOnlyImageView.setImageBitmap(data);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage) {


            }
        });
    }

    /**
     * 文字+颜色
     */
    private void updateRightTxt(String right_txt, String rightTxtColor) {
        // Text-only mode: shows the layout and text and hides both icons. An empty or null color
        // leaves the text color from any earlier call. Otherwise color_333333 is passed along to
        // setTextColor.
        LogUtil.logDebug(tag, "ds_business -> :updateRightTxt ()" + ": right_txt=" + right_txt);
        if (rightTextView == null || rightOnlyImageView == null) {
            return;
        }
        if (rightTexImageLayout == null || rightImageViewAndTex == null) {
            return;
        }
        rightTexImageLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightImageViewAndTex.setVisibility(View.GONE);
        rightOnlyImageView.setVisibility(View.GONE);
        rightTextView.setText(right_txt);
        if (!TextUtils.isEmpty(rightTxtColor)) {
            StringUtils.setTextColor(rightTextView, rightTxtColor, R.color.color_333333);
        }
    }

    @Override
    public void hideTopBarRightTxtIcon() {
        // Hides both modes; the children inside rightTexImageLayout keep their own visibility, and
        // the text and text-plus-icon updates set those again.
        DSBridgeJumpToUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logDebug(tag, "ds_business -> : updateTopBarRightTxt(): 右上角隐藏");
                if (rightTexImageLayout == null || rightOnlyImageView == null) {
                    return;
                }
                LogUtil.logDebug(tag, "ds_business -> : updateTopBarRightTxt():2 右上角隐藏");
                rightOnlyImageView.setVisibility(View.GONE);
                rightTexImageLayout.setVisibility(View.GONE);
            }
        });
    }

    public void setLifeCycleListener(DSBridgeUiBaseLifeCycleListener uiBaseLifeCycleListener) {
        this.lifeCycleListener = uiBaseLifeCycleListener;
    }

    /**
     * 文字+颜色+图标
     */
    public void updateRightTxtIcon(String right_txt, String rightTxtColor, String right_icon) {
        // Text plus icon mode. rightTexImageLayout and rightImageViewAndTex must also be non-null,
        // because only the two views checked here are guarded. A color that does not parse falls
        // back to color_333333, as in updateRightTxt.
        if (rightTextView == null || rightOnlyImageView == null) {
            return;
        }
        rightTexImageLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightImageViewAndTex.setVisibility(View.VISIBLE);
        rightOnlyImageView.setVisibility(View.GONE);
        rightTextView.setText(right_txt);
        if (!TextUtils.isEmpty(rightTxtColor)) {
            StringUtils.setTextColor(rightTextView, rightTxtColor, R.color.color_333333);
        }
        // The text is set before the load starts, so it shows at once; the icon follows the same
        // size rule as updateRightImage, and a null bitmap falls back to add_family_icon_1.
        BitmapLoader.loadBitmap(right_icon, topBarLayout, new DataCallBack<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap data) {
                DSBridgeJumpToUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            rightImageViewAndTex.setImageResource(R.drawable.add_family_icon_1);
                        } else {
                            if (data.getWidth() < ImageConfig.MAX_ICON_SIZE &&
                                    data.getHeight() < ImageConfig.MAX_ICON_SIZE) {
                                rightImageViewAndTex.setScaleType(ImageView.ScaleType.CENTER);
                            } else {
                                rightImageViewAndTex.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            rightImageViewAndTex.setImageBitmap(data);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void setDSBTopBarRightBean(DSBTopBarRightBean dsbTopBarRightBean) {
        // Forwards straight to the view callback given to the constructor; no view held here
        // changes.
        viewCallBack.setDSBTopBarRightBean(dsbTopBarRightBean);
    }

    @Override
    public void updateTopBarRightIcon(final String rightIcon) {
        // The final parameters are captured by the Runnable; the view changes run inside it
        // through runOnMainThread, the same helper the load callbacks use.
        DSBridgeJumpToUtils.runOnMainThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void run() {
                updateRightImage(rightIcon);
            }
        });
    }

    @Override
    public void updateTopBarRightTxt(final String rightTxt, final String rightTxtColor) {
        DSBridgeJumpToUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateRightTxt(rightTxt, rightTxtColor);
            }
        });
    }

    @Override
    public void updateTopBarRightTxtIcon(final String rightTxt, final String rightTxtColor, final String rightIcon) {
        DSBridgeJumpToUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateRightTxtIcon(rightTxt, rightTxtColor, rightIcon);
            }
        });
    }

    /**
     * Returns this manager itself, typed as the interface, so callers see only the
     * UpdateTopBarCallBack methods.
     */
    public UpdateTopBarCallBack getUpdateCallBack() {
        return this;
    }
}
