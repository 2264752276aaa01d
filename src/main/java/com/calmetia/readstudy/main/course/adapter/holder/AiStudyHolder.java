/*
 * Binds one task entry of a study-map list. Views are looked up once in initView and reused on
 * every bind. Each updateView first resizes the row for the bean's orientation. It then shows or
 * hides the connector lines by the row's place in the adapter's data, fills rating and title, and
 * picks the task picture and card background from the task type and lock state. Last, it sets the
 * status badges and the left status icon. Any exception during binding is printed and swallowed,
 * which leaves the row partly updated.
 */
package com.calmetia.readstudy.main.course.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.course.bean.AiExerciseBean;
import com.calmetia.readstudy.main.course.view.ratingbar.ScaleRatingBar;

/**
 * 学习地图
 */
public class AiStudyHolder extends BaseViewHolder<AiExerciseBean> {

    /**
     * Status icon in the left column, set from the bean's status in the final switch.
     */
    private ImageView leftState;
    /**
     * Connector segment above this row's node; it is hidden on the first row.
     */
    private View     lineTopView;
    /**
     * Connector segment below this row's node; it is hidden on the last row and on a single-row
     * list.
     */
    private View     lineBottonView;
    private ImageView picImg;
    private TextView  storyName;
    private RelativeLayout contentLayout;
    /**
     * The left column and the root layout get matching horizontal padding per orientation, 20 dp
     * or 80 dp.
     */
    private LinearLayout ll_left_state;
    private RelativeLayout itemRootLayout;
    private ScaleRatingBar scaleRatingBar;
    private ImageView lockImg;
    private ImageView unfinishImg;

    /**
     * Inflates item_ai_study into the given parent through the base holder.
     */
    public AiStudyHolder(ViewGroup parent) {
        super(parent, R.layout.item_ai_study);
    }

    @Override
    protected void initView(View itemView) {
        lineTopView = itemView.findViewById(R.id.view_line_top);
        leftState = itemView.findViewById(R.id.iv_left_state);
        lineBottonView = itemView.findViewById(R.id.view_line_bottom);
        picImg = itemView.findViewById(R.id.iv_pic);
        storyName =  itemView.findViewById(R.id.tv_story_name);
        scaleRatingBar = itemView.findViewById(R.id.simpleRatingBar);
        lockImg =  itemView.findViewById(R.id.iv_lock);
        unfinishImg = itemView.findViewById(R.id.iv_unfinish);
        contentLayout = itemView.findViewById(R.id.rl_content);
        ll_left_state = itemView.findViewById(R.id.ll_left_state);
        itemRootLayout = itemView.findViewById(R.id.itemRootLayout);
    }

    @Override
    public void updateView(AiExerciseBean bean,int position) {
        // One try block covers the whole bind. A failure such as a null bean or an unexpected
        // layout-params class stops the remaining steps and is only printed.
        try{
            //区分横屏和竖屏
            if(bean.getOrientation() == 1){
                // These two values become the card's left and top margins further down, 20 dp and
                // 7 dp here against 30 dp and 20 dp in the other branch.
                int paddingLeft = DeviceUtil.dpToPx(mContext,20);
                int paddingTop =   DeviceUtil.dpToPx(mContext,7);
                // The left column's left padding and the root's right padding are set to the same
                // amount, so the map is inset equally on both sides.
                ll_left_state.setPadding(DeviceUtil.dpToPx(mContext, 20),0,0,0);
                itemRootLayout.setPadding(0, 0, DeviceUtil.dpToPx(mContext, 20), 0);
                //图片的宽高
                int picWH =  DeviceUtil.dpToPx(mContext,60);
                // Width and height are both set from picWH, so the picture stays square.
                picImg.getLayoutParams().width = picWH;
                picImg.getLayoutParams().height = picWH;
                //标题大小
                storyName.setTextSize(17);
                //padding设置
                int padding = DeviceUtil.dpToPx(mContext,13);
                contentLayout.setPadding(padding,padding,padding,padding);
                //margin设置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(paddingLeft,paddingTop,0,0);
                //lineTopView高度设置
                lineTopView.getLayoutParams().height = DeviceUtil.dpToPx(mContext,25);
                //lineBottomView 高度设置
                lineBottonView.getLayoutParams().height = DeviceUtil.dpToPx(mContext,40);
            }else{
                ll_left_state.setPadding(DeviceUtil.dpToPx(mContext, 80),0,0,0);
                itemRootLayout.setPadding(0, 0, DeviceUtil.dpToPx(mContext, 80), 0);
                //图片的宽高
                int picWH =  DeviceUtil.dpToPx(mContext,80);
                picImg.getLayoutParams().width = picWH;
                picImg.getLayoutParams().height = picWH;
                //标题大小
                storyName.setTextSize(26);
                //padding设置
                int padding = DeviceUtil.dpToPx(mContext,40);
                contentLayout.setPadding(padding,padding,padding,padding);
                //margin设置
                int paddingLeft = DeviceUtil.dpToPx(mContext,30);
                int paddingTop =   DeviceUtil.dpToPx(mContext,20);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(paddingLeft,paddingTop,0,0);
                //lineTopView高度设置
                lineTopView.getLayoutParams().height = DeviceUtil.dpToPx(mContext,80);
                //lineBottomView 高度设置
                lineBottonView.getLayoutParams().height = DeviceUtil.dpToPx(mContext,60);
            }


            // For three rows, row 0 hides the top line, row 1 shows both lines, and row 2 hides
            // the bottom line. A single row takes this first branch and hides both, so the
            // last-row branch is not reached for it.
            if(position == 0){
                lineTopView.setVisibility(View.INVISIBLE);
                // This branch compares against the size of the adapter's data list, while the next
                // branch uses getDataCount().
                if(getAdapter().getData().size() == 1){
                    lineBottonView.setVisibility(View.INVISIBLE);
                }else{
                    lineBottonView.setVisibility(View.VISIBLE);
                }
            }else if(position == getAdapter().getDataCount() -1){
                lineTopView.setVisibility(View.VISIBLE);
                lineBottonView.setVisibility(View.INVISIBLE);
            }else{
                lineTopView.setVisibility(View.VISIBLE);
                lineBottonView.setVisibility(View.VISIBLE);
            }
            // Rating and title come straight from the bean, and the title shown is the task type
            // name.
            scaleRatingBar.setRating(bean.getScore());
            storyName.setText(bean.getTaskTypeName());
            // Each listed task type has a normal picture and a locked one. Status 2 selects the
            // locked picture and the bg_efefef_20_radius background that every locked card shares.
            // A type with no case here sets neither, so the recycled row keeps its previous
            // picture and background.
            switch (bean.getTaskType()){
                //故事阅读
                case 1:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_story_reading_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_story_reading);
                        contentLayout.setBackgroundResource(R.drawable.bg_bfe6ff_20_radius);
                    }
                    break;
                //小小朗读
                case 2:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_small_reader_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_small_reader);
                        contentLayout.setBackgroundResource(R.drawable.bg_dff2b0_20_radius);
                    }
                    break;
                //趣味互动
                case 3:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_interest_ask_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_interest_ask);
                        contentLayout.setBackgroundResource(R.drawable.bg_ffdfe9_20_radius);
                    }
                    break;
                //小小播报员
                case 4:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_small_speaker_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_small_speaker);
                        contentLayout.setBackgroundResource(R.drawable.bg_f7f0e4_20_radius);
                    }
                    break;
                //特色视频
                case 16:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_special_video_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_special_video);
                        contentLayout.setBackgroundResource(R.drawable.bg_bfe6ff_20_radius);
                    }
                    break;
                //单词
                case 18:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_word_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_word);
                        contentLayout.setBackgroundResource(R.drawable.bg_f7f0e4_20_radius);
                    }
                    break;
                //单词游戏
                case 19:
                    if(bean.getStatus() == 2){
                        picImg.setImageResource(R.drawable.icon_word_game_lock);
                        contentLayout.setBackgroundResource(R.drawable.bg_efefef_20_radius);
                    }else{
                        picImg.setImageResource(R.drawable.icon_word_game);
                        contentLayout.setBackgroundResource(R.drawable.bg_ffefb6_20_radius);
                    }
                    break;
                default:
                    break;
           }

           // Status 0 shows only the unfinished badge, 1 hides both badges, and 2 shows only the
           // lock. Status 2 therefore matches the locked picture chosen above. Any other value
           // leaves the badges and the left icon as they were.
           switch (bean.getStatus()){
               //未完成
               case 0:
                   lockImg.setVisibility(View.GONE);
                   unfinishImg.setVisibility(View.VISIBLE);
                   leftState.setImageResource(R.drawable.icon_aistudy_unfinish);
                   break;
               //完成
               case 1:
                   lockImg.setVisibility(View.GONE);
                   unfinishImg.setVisibility(View.GONE);
                   leftState.setImageResource(R.drawable.icon_aistudy_finish);
                   break;
               //锁定
               case 2:
                   lockImg.setVisibility(View.VISIBLE);
                   unfinishImg.setVisibility(View.GONE);
                   leftState.setImageResource(R.drawable.icon_aistudy_lock);
                   break;
               default:
                   break;
           }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
