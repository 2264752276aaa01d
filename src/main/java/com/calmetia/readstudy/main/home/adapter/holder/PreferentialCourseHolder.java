/*
 * Binds one HomeCourseBean to a course row as HomeCourseHolder does, and adds a divider above
 * every row after the first plus a crossed-out original price. initView finds the views and sets
 * up the nested vertical tag list once per holder. updateView refills every field on each bind,
 * and each branch sets both states of a view so nothing from a recycled row's earlier course stays
 * visible.
 */
package com.calmetia.readstudy.main.home.adapter.holder;

import android.app.Activity;
import android.graphics.Paint;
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

public class PreferentialCourseHolder extends BaseViewHolder<HomeCourseBean> {

    private HomeCourseTagAdapter tagAdapter;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private ImageView courseImg;
    private TextView ageLabelTv;
    private TextView courseNameTv;
    private RecyclerView tagRecyclerView;
    /**
     * Ten dp converted to pixels, computed once per holder and passed to the rounded cover load.
     */
    private int dp_10;
    private View line;

    public PreferentialCourseHolder(ViewGroup parent) {
        super(parent, R.layout.item_preferential_course);
    }

    @Override
    protected void initView(View itemView) {
        dp_10 = DeviceUtil.dpToPx(mContext,10f);
        line = itemView.findViewById(R.id.line);
        tvPrice = itemView.findViewById(R.id.tvPrice);
        tvOldPrice = itemView.findViewById(R.id.tvOldPrice);
        // The strike-through is set on the old-price paint once here, so every later bind draws
        // that price crossed out without setting it again.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        courseImg = itemView.findViewById(R.id.iv_course_img);
        ageLabelTv = itemView.findViewById(R.id.tv_age_label);
        courseNameTv = itemView.findViewById(R.id.tv_course_name);
        tagRecyclerView = itemView.findViewById(R.id.recycler_view);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        tagAdapter = new HomeCourseTagAdapter();
        tagRecyclerView.setAdapter(tagAdapter);
        addOnClickListener(R.id.clickView);
    }

    @Override
    public void updateView(HomeCourseBean object, int pos) {
        // Any exception, such as a null bean or a context that is not an Activity, is only
        // printed. The views not yet set then keep what the previous bind left.
        try {
            // At pos 0 the divider is INVISIBLE rather than GONE, so it still takes its space and
            // the first row keeps the same height as the others.
            if(pos > 0){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.INVISIBLE);
            }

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
            // The price is held in hundredths. 1990 shows as "19.9" and 2000 as "20.0", while zero
            // is shown as "0" rather than "0.0".
            price = object.getPrice() / 100f;
            if (price == 0){
                tvPrice.setText("0");
            }else {
                tvPrice.setText(price + "");
            }
            // The old price is also held in hundredths, so 4990 shows as "¥49.9". Zero clears the
            // text, so a recycled row loses the old price of its previous course.
            if (object.getScribePrice() != 0){
                float oldPrice = object.getScribePrice() / 100f;
                tvOldPrice.setText("¥" + oldPrice);
            }else{
                tvOldPrice.setText("");
            }

            String itemSubTitleLabels = object.getItemSubTitleLabels();
            List<HomeCourseTagBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(itemSubTitleLabels)) {
                // "a;b" yields "a" and "b". "a;" yields only "a", since trailing empty parts are
                // dropped.
                String[] split = itemSubTitleLabels.split(";");
                // 没有半角分号时按全角分号拆分
                if (split.length <= 1 && !itemSubTitleLabels.contains(";")) {
                    // For example, "a；b" contains no half-width semicolon, so the first split
                    // gives one part and this split gives "a" and "b".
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
