package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetia.readstudy.R;

/**
 * Controller of VodPlayerView: a centre hint text, a container for extra views and the collection
 * and share buttons. Subclasses give the layout; views the layout lacks are skipped.
 */
public abstract class BaseVodPlayController extends CustomPlayController {

    // Assigned from the super constructor (init -> initView), so no field initializers here.
    private TextView mCenterHintView;
    private RelativeLayout mExtraContainer;
    private View mCollectionView;
    private View mShareView;

    public BaseVodPlayController(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        mCenterHintView = (TextView) view.findViewById(R.id.tv_center_hint);
        mExtraContainer = (RelativeLayout) view.findViewById(R.id.rl_extra_container);
        mCollectionView = view.findViewById(R.id.iv_collection);
        mShareView = view.findViewById(R.id.iv_share);
    }

    public TextView getCenterHintView() {
        return mCenterHintView;
    }

    public RelativeLayout getExtraContainer() {
        return mExtraContainer;
    }

    public void setCollectionVisibility(int visibility) {
        if (mCollectionView != null) {
            mCollectionView.setVisibility(visibility);
        }
    }

    public void setShareVisibility(int visibility) {
        if (mShareView != null) {
            mShareView.setVisibility(visibility);
        }
    }

    @Override
    public void setVideoCollectionState(boolean isCollected) {
        if (mCollectionView != null) {
            mCollectionView.setSelected(isCollected);
        }
    }

    /**
     * Leaves the no-net / no-wifi layout state that showNoNetUi and showNoWifiUi set.
     */
    public void hidePromptUi() {
        mVideoPlayer.setPlayerLayoutState(0);
        hideErrorUi();
    }
}
