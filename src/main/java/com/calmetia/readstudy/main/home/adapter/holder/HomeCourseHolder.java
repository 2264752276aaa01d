/*
 * Binds one HomeCourseBean to a course row. initView finds the child views once per holder and
 * sets up a nested tag list. updateView refills them on every bind, including when the row is
 * recycled for another course. A bind shows the label only when it has text, loads the cover
 * rounded with a grey fallback, turns the price from hundredths into a decimal, and splits the
 * subtitle labels into tags for the nested HomeCourseTagAdapter.
 */
package com.calmetia.readstudy.main.home.adapter.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.home.adapter.HomeCourseTagAdapter;
import com.calmetia.readstudy.main.home.bean.HomeCourseBean;
import com.calmetia.readstudy.main.home.bean.HomeCourseTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页课程列表项
 */

public class HomeCourseHolder extends BaseViewHolder<HomeCourseBean> {

    private HomeCourseTagAdapter tagAdapter;
    private TextView tvPrice;
    private ImageView courseImg;
    private TextView ageLabelTv;
    private TextView courseNameTv;
    private RecyclerView tagRecyclerView;
    /**
     * Ten dp converted to pixels for the screen density, computed once in initView and passed to
     * the rounded cover load.
     */
    private int dp_10;

    public HomeCourseHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_course);
    }

    @Override
    protected void initView(View itemView) {
        dp_10 = DeviceUtil.dpToPx(mContext,10f);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        courseImg = itemView.findViewById(R.id.iv_course_img);
        ageLabelTv = itemView.findViewById(R.id.tv_age_label);
        courseNameTv = itemView.findViewById(R.id.tv_course_name);
        tagRecyclerView = itemView.findViewById(R.id.recycler_view);
        // The nested list stacks its tags one per line. Its adapter is created once here, and each
        // bind only replaces its data.
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        tagAdapter = new HomeCourseTagAdapter();
        tagRecyclerView.setAdapter(tagAdapter);
        addOnClickListener(R.id.clickView);
    }

    @Override
    public void updateView(HomeCourseBean object, int pos) {
        // Any exception is only printed, and the views not yet set keep what the previous bind
        // left. Examples are a null bean, or a context that is not an Activity in the cast below.
        try {

            // Both visibility states are set, so a recycled row does not keep the label state of
            // the course it showed before. GONE also frees the label's space.
            if(TextUtils.isEmpty(object.getHornLabels())){
                ageLabelTv.setVisibility(View.GONE);
            }else{
                ageLabelTv.setVisibility(View.VISIBLE);
                ageLabelTv.setText(object.getHornLabels());
            }

            courseNameTv.setText(object.getCourseName());

            // On a failed load the grey rounded drawable, which is also passed to the load call,
            // is set directly as the image.
            ImageLoader2.loadRoundedWithListener((Activity) mContext, courseImg, object.getCourseCoverUrl(), R.drawable.bg_efefef_10_radius, dp_10, new DrawableRequestListener() {
                @Override
                public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    courseImg.setImageResource(R.drawable.bg_efefef_10_radius);
                }
            });

            object.getCourseLabelType();
            float price = 0;
            // The price is held in hundredths. 1990 shows as "19.9" and 2000 as "20.0", because
            // float concatenation keeps one decimal place. Zero is shown as "0", not "0.0".
            price = object.getPrice() / 100f;
            if (price == 0){
                tvPrice.setText("0");
            }else {
                tvPrice.setText(price + "");
            }

            String itemSubTitleLabels = object.getItemSubTitleLabels();
            List<HomeCourseTagBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(itemSubTitleLabels)) {
                // "a;b" yields tags "a" and "b". "a;" yields only "a", because trailing empty
                // parts are dropped.
                String[] split = itemSubTitleLabels.split(";");
                // 没有半角分号时按全角分号拆分
                if (split.length <= 1 && !itemSubTitleLabels.contains(";")) {
                    // For example, "a；b" has no half-width semicolon, so the first split gives one
                    // part and this split gives "a" and "b".
                    split = itemSubTitleLabels.split("；");
                }
                for (int i = 0; i < split.length; i++) {
                    HomeCourseTagBean bean = new HomeCourseTagBean();
                    bean.setTagName(split[i]);
                    list.add(bean);
                }
            }
            // Empty labels clear the tags a recycled row still shows.
            tagAdapter.setData(list);

        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
