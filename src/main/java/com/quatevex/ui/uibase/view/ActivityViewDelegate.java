/*
 * Builds the page's status views and swaps them in place of a cover view. Each show call puts one
 * view into the cover view's parent, at the cover view's index, and hides the cover view.
 * hideLoadingLayout undoes that swap. The loading, empty, load-error and net-error views are
 * created on first use and then cached, so a later configuration reaches them only where code
 * pushes it, as applyStatusLayout does for the empty text. A click on any default layout goes to
 * whichever retry listener is set at click time. The progress dialog is also built lazily and
 * reused, while toasts pass straight through to ToastUtils.
 */
package com.quatevex.ui.uibase.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.ui.uibase.utils.DensityUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusCustomClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusNetDisconnectListener;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutConfig;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;

/**
 * Common view parts of a page: the status layouts (loading, empty, load error, net error,
 * custom) that take the place of the cover view while shown, the progress dialog and toasts.
 */
public class ActivityViewDelegate {

    private final Context mContext;
    private View mCoverView;
    /**
     * Status view currently inserted into the cover view's parent, or null when none is shown.
     * showStatusView uses it to skip a repeat show, and hideLoadingLayout uses it to know what to
     * remove.
     */
    private View mShowingStatusView;
    /**
     * Starts as an empty configuration, so getEmptyText can be read before any page calls
     * applyStatusLayout.
     */
    private StatusLayoutConfig.CustomLayout mStatusLayoutBuilder = new StatusLayoutConfig.CustomLayout();
    /**
     * The click listeners built in createStatusLayout read this field when clicked, not when
     * created, so replacing it later still reaches layouts that were already built.
     */
    private OnStatusRetryClickListener mRetryClickListener;

    private View mLoadingLayout;
    private DefaultStatusLayout mEmptyLayout;
    private DefaultStatusLayout mLoadErrorLayout;
    private DefaultStatusLayout mNetErrorLayout;

    private Dialog mProgressDialog;
    private TextView mProgressText;

    public ActivityViewDelegate(Context context) {
        this.mContext = context;
    }

    //<editor-fold desc="status layout">

    /**
     * The view the status layouts replace while shown; it needs a parent.
     */
    public void setCoverView(View coverView) {
        this.mCoverView = coverView;
    }

    public StatusLayoutConfig.CustomLayout getStatusLayoutBuilder() {
        return mStatusLayoutBuilder;
    }

    public void setRetryClickListener(OnStatusRetryClickListener listener) {
        this.mRetryClickListener = listener;
    }

    /**
     * Takes the page's configuration; its own retry listener, if any, wins.
     */
    public void applyStatusLayout(StatusLayoutConfig.CustomLayout customLayout) {
        // A configuration without its own retry listener keeps the one set through
        // setRetryClickListener.
        this.mStatusLayoutBuilder = customLayout;
        if (customLayout.getRetryClickListener() != null) {
            mRetryClickListener = customLayout.getRetryClickListener();
        }
        // An empty text of 0 means no resource was given, so the current tip stays. If the empty
        // layout is not built yet, getDefaultEmptyLayout reads the new text when it creates it.
        if (mEmptyLayout != null && customLayout.getEmptyText() != 0) {
            mEmptyLayout.setTipText(customLayout.getEmptyText());
        }
    }

    public void showLoadingLayout() {
        // Built once and reused. Its only content is a centred spinner.
        if (mLoadingLayout == null) {
            FrameLayout layout = new FrameLayout(mContext);
            layout.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Swallows touches so the covered page cannot be used while loading.
            layout.setClickable(true);
            mLoadingLayout = layout;
        }
        showStatusView(mLoadingLayout);
    }

    public void showEmptyLayout() {
        showStatusView(getDefaultEmptyLayout());
    }

    public void showLoadErrorLayout() {
        showStatusView(getDefaultLoadErrorLayout());
    }

    public void showNetErrorLayout() {
        showStatusView(getDefaultNetErrorLayout());
    }

    /**
     * Shows the given layout; a click on one of childIds goes to listener.
     */
    public void showCustomLayout(@LayoutRes int layoutId, final OnStatusCustomClickListener listener, @IdRes int... childIds) {
        // Inflated with no root, so the view gets its layout params from showStatusView, which
        // copies the cover view's params.
        View custom = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        // Ids that match no child are skipped without error. Without a listener, no click handlers
        // are set at all.
        if (listener != null && childIds != null) {
            for (int id : childIds) {
                View child = custom.findViewById(id);
                if (child != null) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClickCustom(v);
                        }
                    });
                }
            }
        }
        showStatusView(custom);
    }

    /**
     * Removes whatever status layout is shown and shows the cover view again.
     */
    public void hideLoadingLayout() {
        // Removal is skipped when the view is no longer in a ViewGroup, but the field is still
        // cleared below.
        if (mShowingStatusView != null && mShowingStatusView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShowingStatusView.getParent()).removeView(mShowingStatusView);
        }
        // Clearing this field lets the same status view be shown again later; otherwise
        // showStatusView would treat it as already shown and return.
        mShowingStatusView = null;
        if (mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    public DefaultStatusLayout getDefaultEmptyLayout() {
        if (mEmptyLayout == null) {
            // The empty text is read once, at creation. A later applyStatusLayout updates it
            // through setTipText instead.
            mEmptyLayout = createStatusLayout(StatusLayoutType.EMPTY,
                    mStatusLayoutBuilder.getEmptyText() != 0 ? mContext.getString(mStatusLayoutBuilder.getEmptyText()) : "暂无数据");
        }
        return mEmptyLayout;
    }

    public DefaultStatusLayout getDefaultLoadErrorLayout() {
        if (mLoadErrorLayout == null) {
            mLoadErrorLayout = createStatusLayout(StatusLayoutType.LOAD_ERROR, "加载失败，点击重试");
        }
        return mLoadErrorLayout;
    }

    public DefaultStatusLayout getDefaultNetErrorLayout() {
        if (mNetErrorLayout == null) {
            mNetErrorLayout = createStatusLayout(StatusLayoutType.NET_ERROR, "网络连接失败，点击重试");
            // Only the net-error layout shows its button, and that button opens the system
            // wireless settings.
            mNetErrorLayout.getButton().setVisibility(View.VISIBLE);
            mNetErrorLayout.setBtnListener(new OnStatusNetDisconnectListener() {
                @Override
                public void onClickSetting(View view) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(mContext instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            });
        }
        return mNetErrorLayout;
    }

    private DefaultStatusLayout createStatusLayout(final StatusLayoutType type, CharSequence tip) {
        DefaultStatusLayout layout = new DefaultStatusLayout(mContext);
        layout.setTipText(tip);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls both retry overloads in this order: first the one with the layout type
                // fixed at creation, then the view-only one. With no listener set, the click does
                // nothing.
                if (mRetryClickListener != null) {
                    mRetryClickListener.onClickRetry(v, type);
                    mRetryClickListener.onClickRetry(v);
                }
            }
        });
        return layout;
    }

    /**
     * The status view takes the cover view's place (same parent, index and layout params) and the
     * cover view is set GONE. Without a cover view nothing is shown.
     */
    private void showStatusView(View statusView) {
        // Showing the status view that is already shown is a no-op, so it is not removed and added
        // again.
        if (mCoverView == null || mShowingStatusView == statusView) {
            return;
        }
        // Removes any other status view and makes the cover view visible again, so at most one
        // status view is ever in the parent.
        hideLoadingLayout();
        ViewGroup parent = (ViewGroup) mCoverView.getParent();
        // When the cover view has no parent, the previous status view has already been removed
        // above and nothing new is shown.
        if (parent == null) {
            return;
        }
        // Inserting at the cover view's index puts the status view just before the cover view.
        // Since the cover view goes GONE, the status view fills the same slot.
        parent.addView(statusView, parent.indexOfChild(mCoverView), mCoverView.getLayoutParams());
        mCoverView.setVisibility(View.GONE);
        mShowingStatusView = statusView;
    }
    //</editor-fold>

    //<editor-fold desc="progress dialog">
    private Dialog getProgressDialog() {
        if (mProgressDialog == null) {
            // 20 dp converted to pixels for the padding around the content; the text gets half
            // that as its top padding.
            int padding = (int) DensityUtils.dpToPx(20, mContext);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setPadding(padding, padding, padding, padding);
            content.addView(new ProgressBar(mContext));
            mProgressText = new TextView(mContext);
            mProgressText.setPadding(0, padding / 2, 0, 0);
            content.addView(mProgressText);

            mProgressDialog = new Dialog(mContext);
            // Window features must be requested before setContentView.
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(content);
            // Back-key cancelling keeps the Dialog default until setProgressDialogCancel changes
            // it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        return mProgressDialog;
    }

    public TextView getProgressDialogText() {
        // Building the dialog is what creates mProgressText, so this call guarantees it is
        // non-null.
        getProgressDialog();
        return mProgressText;
    }

    public void setProgressDialogCancel(boolean onTouchOutside, boolean backCancel) {
        getProgressDialog().setCanceledOnTouchOutside(onTouchOutside);
        getProgressDialog().setCancelable(backCancel);
    }

    public void setProgressDialogHideLoadTextView(boolean isHide) {
        getProgressDialogText().setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public void showProgressDialog(String msg) {
        // Returns without showing anything when the activity is finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        getProgressDialogText().setText(msg);
        // The text is updated even when the dialog is already showing; only the show call is
        // skipped.
        if (!getProgressDialog().isShowing()) {
            getProgressDialog().show();
        }
    }

    public void hideProgressDialog() {
        // If the dialog was never built or is not showing, this does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    //</editor-fold>

    public void showShortToast(@StringRes int resId) {
        ToastUtils.showShortRes(resId);
    }

    public void showShortToast(CharSequence msg) {
        ToastUtils.showShortText(msg);
    }
}
