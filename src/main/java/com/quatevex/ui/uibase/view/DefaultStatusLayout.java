/*
 * Compound status view that inflates view_status_layout into itself and shows an image, a tip text
 * and an optional button. Their initial values come from the statusLayout XML attributes read once
 * in the constructor. Getters expose the inner views for direct changes. Setters change the image,
 * text and background, and forward button clicks to an OnStatusNetDisconnectListener.
 */
package com.quatevex.ui.uibase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.widget.statusLayout.OnStatusNetDisconnectListener;


public class DefaultStatusLayout extends LinearLayout{

    private ImageView mImageView;
    private FontTextView mTextView;
    private LinearLayout baseRootView;
    private Button mButton;



    public DefaultStatusLayout(Context context) {
        this(context, null);
    }

    public DefaultStatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultStatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, the layout is added under this LinearLayout and the returned
        // view is this view itself.
        View rootview = LayoutInflater.from(context).inflate(R.layout.view_status_layout, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.statusLayout);

        if (array != null) {
            baseRootView = (LinearLayout) rootview.findViewById(R.id.ll_base_root);
            mImageView = (ImageView) rootview.findViewById(R.id.iv_status_image);
            mTextView = (FontTextView) rootview.findViewById(R.id.tv_status_text);
            mButton = (Button) rootview.findViewById(R.id.btn_status_setting);

            // -1 marks a missing image; only a positive id is applied below.
            int imageResourceId = array.getResourceId(R.styleable.statusLayout_imageSrc, -1);
            // getString resolves both literal text and a string reference; the resource id is used
            // only when this string is empty.
            String tipText = array.getString(R.styleable.statusLayout_tipText);
            int txtId =  array.getResourceId(R.styleable.statusLayout_tipText, -1);
            boolean isShowBtn = array.getBoolean(R.styleable.statusLayout_showBtn, false);

            // Recycled once every value has been read, so the array is not touched afterwards.
            array.recycle();
            //赋值
            if (imageResourceId > 0) setImage(imageResourceId);
            if (!TextUtils.isEmpty(tipText)) {
                setTipText(tipText);
            } else if (txtId != -1){
                setTipText(txtId);
            }

            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            mButton.setVisibility(isShowBtn? VISIBLE:INVISIBLE);

        }
    }

    //get  component
    public Button getButton() {
        return mButton;
    }
    public ImageView getImageView() {
        return mImageView;
    }
    public LinearLayout getRootLayoutView() {
        return baseRootView;
    }
    public FontTextView getTextView() {
        return mTextView;
    }


    // set default
    public void setBtnListener(final OnStatusNetDisconnectListener listener) {
        // Each call replaces the previous click listener; the clicked view is passed straight to
        // onClickSetting.
        mButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClickSetting(v);
            }
        });
    }
    public void setDefaultBackgroundColor( @ColorRes int baseBackground) {
        // Takes a color resource id and resolves it to a color before applying it.
        baseRootView.setBackgroundColor(getResources().getColor(baseBackground));
    }
    public void setImage(@DrawableRes int sourceId) {
        mImageView.setImageResource(sourceId);
    }

    public void setTipText(@StringRes int sourceId) {
        // setText(int) loads the string resource, while the log prints only the numeric id.
        mTextView.setText(sourceId);
        Log.d("status layout", "status layout DefaultStatusLayout setTipText:" + sourceId);
    }

    public void setTipText(CharSequence seqId) {
        mTextView.setText(seqId);
        Log.d("status layout", "status layout DefaultStatusLayout setTipText:" + seqId);
    }
}
