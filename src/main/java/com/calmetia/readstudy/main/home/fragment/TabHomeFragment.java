/*
 * Shows the home tab: a baby info header, a block of discount courses with a countdown to the end
 * of the day, and the main course list. initView binds the views, attaches an adapter to each
 * list, and registers the fragment on the event bus along with a CourseJumpHelper; onDestroyView
 * undoes both registrations and stops the countdown. Each onVisible asks the presenter for both
 * lists, and the answers arrive through loadPreferentialList and loadIndexCourseList, which refill
 * the backing lists and notify the adapters. Baby info edits arrive as ModifyInfoEvent and update
 * the header, and item taps from either list go to CourseJumpHelper.
 */
package com.calmetia.readstudy.main.home.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.main.activity.AddBabyInfoActivity;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.home.adapter.HomeCourseAdapter;
import com.calmetia.readstudy.main.home.adapter.PreferentialCourseAdapter;
import com.calmetia.readstudy.main.home.bean.HomeCourseListBean;
import com.calmetia.readstudy.main.home.contract.TabHomeContract;
import com.calmetia.readstudy.main.mine.activity.BabyInfoActivity;
import com.calmetia.readstudy.course.label.CourseJumpHelper;
import com.calmetia.readstudy.main.home.presenter.TabHomePresenter;
import com.calmetia.readstudy.main.state.MainStateHelper;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.utils.EventBusUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class TabHomeFragment extends BaseParentFragment<TabHomePresenter>
        implements TabHomeContract.IView, View.OnClickListener
        , BaseRecyclerAdapter.OnItemHolderClickListener<BaseBean, BaseViewHolder>, BaseRecyclerAdapter.OnItemChildHolderClickListener<BaseBean, BaseViewHolder>{

    private static final String TAG = "TabHomeFragment";

    // 头像
    private ImageView avatarImg;
    // 名字
    private TextView nameTv;
    // 年龄
    private TextView ageTv;
    // 宝宝信息最外层
    private LinearLayout babyInfoLayout;
    // 没有宝宝的时候的view
    private TextView addBabyInfoTv;
    // 优惠活动布局
    private LinearLayout preferentialLayout;
    // 小时
    private TextView tvHour;
    // 分钟
    private TextView tvMinute;
    // 秒钟
    private TextView tvSecond;
    // 首页列表
    private RecyclerView recyclerView;
    // 优惠活动列表
    private RecyclerView preferentialView;
    // 首页列表adapter
    private HomeCourseAdapter homeCourseAdapter;
    // 优惠活动列表adapter
    private PreferentialCourseAdapter preferentialAdapter;
    // 首页须要展示的数据
    private List<BaseBean> courseDatas = new ArrayList<>();
    // 优惠活动展示数据
    private List<BaseBean> preferentialList = new ArrayList<>();
    // 是否改变了头像
    private boolean headChanged = false;
    // 定时
    private CountDownTimer timer = null;
    //跳转工具类
    private CourseJumpHelper courseJumpHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected TabHomePresenter initPresenter() {
        return new TabHomePresenter();
    }

    /**
     * The event bus and CourseJumpHelper registrations made here are undone in onDestroyView, so
     * keep the two places paired when changing either.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        EventBusUtils.register(this);
        courseJumpHelper = new CourseJumpHelper();
        courseJumpHelper.registerEvents();
        avatarImg = view.findViewById(R.id.iv_avatar);
        nameTv = view.findViewById(R.id.tv_name);
        ageTv = view.findViewById(R.id.tv_age);
        babyInfoLayout = view.findViewById(R.id.ll_baby_info);
        addBabyInfoTv = view.findViewById(R.id.tv_add_babyinfo);
        preferentialLayout = view.findViewById(R.id.preferential_layout);
        tvHour = view.findViewById(R.id.tv_hour);
        tvMinute = view.findViewById(R.id.tv_minute);
        tvSecond = view.findViewById(R.id.tv_second);
        // 优惠推荐
        preferentialView = view.findViewById(R.id.preferential_view);
        preferentialView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        preferentialView.setLayoutManager(manager2);
        preferentialAdapter = new PreferentialCourseAdapter();
        preferentialView.setAdapter(preferentialAdapter);
        // preferentialList is the list passed to setData here; loadPreferentialList later changes
        // its contents in place and calls notifyDataSetChanged rather than passing a new list.
        preferentialAdapter.setData(preferentialList);
        // Both adapters send row and child taps to this fragment, so onItemClick and
        // onItemChildClick handle rows from either list the same way.
        preferentialAdapter.setOnItemHolderClickListener(this);
        preferentialAdapter.setOnItemChildHolderClickListener(this);
        // 首页列表
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        homeCourseAdapter = new HomeCourseAdapter();
        recyclerView.setAdapter(homeCourseAdapter);
        // courseDatas is likewise refilled in place by loadIndexCourseList.
        homeCourseAdapter.setData(courseDatas);
        homeCourseAdapter.setOnItemHolderClickListener(this);
        homeCourseAdapter.setOnItemChildHolderClickListener(this);

        addBabyInfoTv.setOnClickListener(this);
        avatarImg.setOnClickListener(this);
        // The discount block starts hidden and is shown only when loadPreferentialList receives a
        // non-empty list.
        preferentialLayout.setVisibility(View.GONE);
        preferentialView.setVisibility(View.GONE);
        initOrientation();
    }

    // 初始化资源
    @Override
    public void initData() {
        super.initData();
        // Loads the avatar from the user's picture, passing the current sex icon to the loader and
        // setting that icon directly if the load fails; onVisible and onModifyBabyInfo repeat this
        // same load.
        ImageLoader2.loadWithListener(getParentActivity(),avatarImg, UserSession.getInstance().getUserInfo().getUserPic()
                , BabyInfoUtils.getCurrentSexIcon(),new DrawableRequestListener(){
                    @Override
                    public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        super.handleLoadFailed(e, model, target, isFirstResource);
                        avatarImg.setImageResource(BabyInfoUtils.getCurrentSexIcon());
                    }
                } );
        nameTv.setText(UserSession.getInstance().getUserInfo().getNickName());
        ageTv.setText(BabyInfoUtils.getBirthdayText());
        // Exactly one of the two header views is visible: the filled-in info layout when the baby
        // info is complete, otherwise the prompt to add it.
        if (BabyInfoUtils.isBabyInfoPerfect()) {
            addBabyInfoTv.setVisibility(View.GONE);
            babyInfoLayout.setVisibility(View.VISIBLE);
        } else {
            addBabyInfoTv.setVisibility(View.VISIBLE);
            babyInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Both lists are requested again on every visibility, so the countdown block can appear or
        // vanish as the presenter's answer changes.
        getPresenter().loadPreferentialList();
        getPresenter().loadIndexCourseList(0);
        // headChanged is set when the avatar or sex changes; the picture is loaded once more on
        // the next visibility and the flag is cleared, so later visibilities skip the reload.
        if (headChanged) {
            headChanged = false;
            ImageLoader2.loadWithListener(getParentActivity(), avatarImg, UserSession.getInstance().getUserInfo().getUserPic()
                    , BabyInfoUtils.getCurrentSexIcon(), new DrawableRequestListener() {
                        @Override
                        public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            super.handleLoadFailed(e, model, target, isFirstResource);
                            avatarImg.setImageResource(BabyInfoUtils.getCurrentSexIcon());
                        }
                    });
        }
    }


    @Override
    public void loadIndexCourseList(HomeCourseListBean bean) {
        // A null bean or null data leaves the current rows shown, while a non-null empty list does
        // clear them.
        if (bean == null) {
            return;
        }
        if (bean.getData() == null) {
            return;
        }
        // 刷新页面数据
        courseDatas.clear();
        courseDatas.addAll(bean.getData());
        homeCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadPreferentialList(HomeCourseListBean bean) {
        // Null, missing or empty data hides both discount views and stops the countdown, so no
        // timer keeps ticking for a hidden block.
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
            preferentialLayout.setVisibility(View.GONE);
            preferentialView.setVisibility(View.GONE);
            // 停止定时任务
            cancelTimerTask();
        } else {
            // 有优惠活动
            preferentialLayout.setVisibility(View.VISIBLE);
            preferentialView.setVisibility(View.VISIBLE);
            preferentialList.clear();
            preferentialList.addAll(bean.getData());
            preferentialAdapter.notifyDataSetChanged();
            // 开始定时任务
            setTime();
            // setTime, called just before this, fills the three fields at once instead of leaving
            // them to the timer's callbacks; startTimerTask then replaces any timer already
            // running.
            startTimerTask();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                jump2BabyInfoPage();
                break;
            case R.id.tv_add_babyinfo:
                jump2AddBabyPage();
                break;
        }
    }

    // 跳转到宝宝信息页面
    private void jump2BabyInfoPage () {
        BabyInfoActivity.start(getParentActivity());
    }

    // 跳转到添加宝宝信息页面
    private void jump2AddBabyPage () {
        AddBabyInfoActivity.start(getParentActivity(),false);
    }


    /**
     * On tablets, feeds the current configuration through onConfigurationChanged so the starting
     * state goes through the same handler as later changes; without a context, or on phones, it
     * returns early.
     */
    private void initOrientation() {
        if (getContext() == null) {
            return;
        }
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DeviceUtil.isTablet(getContext())) {
            return;
        }
        int orientation = newConfig.orientation;
    }


    @Override
    public void onDestroyView() {
        // Stopping the timer here keeps its ticks from writing into text views of a destroyed
        // layout; the null check covers courseJumpHelper, which is only assigned in initView.
        super.onDestroyView();
        EventBusUtils.unregister(this);
        cancelTimerTask();
        if (courseJumpHelper != null){
            courseJumpHelper.unregisterEvents();
        }
    }

    @Override
    public void onFragmentPageHide() {
        super.onFragmentPageHide();
        MainStateHelper.setMainState(0);
    }

    @Override
    public void onFragmentPageShow() {
        super.onFragmentPageShow();
        MainStateHelper.setMainState(1);
    }

    // 设置时间
    private void setTime() {
        // Shows the time left until 23:59:59 today, one second short of midnight. Each part is 23
        // or 59 minus the current field, and the (x - 1) % 60 step never wraps because x runs from
        // 1 to 60. For example, at 14:30:20 it shows 09:29:39, and at 23:59:59 it shows 00:00:00.
        Calendar now = Calendar.getInstance();
        int hourUntil = 23 - now.get(Calendar.HOUR_OF_DAY);
        int min = 60 - now.get(Calendar.MINUTE);
        min = (min - 1) % 60;
        int sec = 60 - now.get(Calendar.SECOND);
        sec = (sec - 1) % 60;
        // Values below 10 get a leading zero, and none can exceed 59, so each field always shows
        // two digits.
        tvHour.setText((hourUntil < 10?"0":"")+hourUntil);
        tvMinute.setText((min < 10?"0":"")+min);
        tvSecond.setText((sec < 10?"0":"")+sec);
    }

    // 开启定时任务 每一秒刷新一次
    private void startTimerTask(){
        // Any running timer is cancelled first, because loadPreferentialList calls this on every
        // non-empty answer and timers would otherwise stack.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs for ten hours (36,000,000 ms) with one tick per second. Each tick recomputes from
        // the clock rather than from millisUntilFinished, and nothing happens on finish, so
        // updates stop ten hours after the last start.
        timer = new CountDownTimer(1000 * 60 * 60 * 10,  1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime();
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    // 取消定时任务
    private void cancelTimerTask(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 刷新头像，昵称和生日
     */
    @Subscribe
    public void onModifyBabyInfo(ModifyInfoEvent event) {
        if (event == null){
            return;
        }
        switch (event.getModifyType()) {
            case ModifyInfoEvent.MODIFY_NICK_NAME: {
                nameTv.setText(UserSession.getInstance().getUserInfo().getNickName());
                break;
            }
            // MODITY_SEX and MODITY_AVATAR share one branch, since the sex icon is the avatar's
            // fallback image; both also set headChanged so the next onVisible loads the picture
            // again.
            case ModifyInfoEvent.MODITY_SEX:
            case ModifyInfoEvent.MODITY_AVATAR: {
                headChanged = true;
                ImageLoader2.loadWithListener(getParentActivity(), avatarImg, UserSession.getInstance().getUserInfo().getUserPic()
                        , BabyInfoUtils.getCurrentSexIcon(), new DrawableRequestListener() {
                            @Override
                            public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                super.handleLoadFailed(e, model, target, isFirstResource);
                                avatarImg.setImageResource(BabyInfoUtils.getCurrentSexIcon());
                            }
                        });
                break;
            }
            case ModifyInfoEvent.MODITY_BIRTHDAY: {
                ageTv.setText(BabyInfoUtils.getBirthdayText());
                break;
            }
            // A full baby info change redoes every header field: name, avatar (also marking
            // headChanged) and age.
            case ModifyInfoEvent.MODIFY_BABY_INFO: {
                LogUtil.logDebug(TAG, "onModifyBabyInfo addBabyInfo ...");
                nameTv.setText(UserSession.getInstance().getUserInfo().getNickName());
                headChanged = true;
                ImageLoader2.loadWithListener(getParentActivity(), avatarImg, UserSession.getInstance().getUserInfo().getUserPic()
                        , BabyInfoUtils.getCurrentSexIcon(), new DrawableRequestListener() {
                            @Override
                            public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                super.handleLoadFailed(e, model, target, isFirstResource);
                                avatarImg.setImageResource(BabyInfoUtils.getCurrentSexIcon());
                            }
                        });
                ageTv.setText(BabyInfoUtils.getBirthdayText());
                break;
            }
        }
        // Only moves the header toward the filled-in layout; when the info is still incomplete,
        // both views keep their current visibility. Modify types that match no case still reach
        // this check.
        if (BabyInfoUtils.isBabyInfoPerfect()) {
            addBabyInfoTv.setVisibility(View.GONE);
            babyInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, BaseBean baseBean, View view, int i) {
        // When ClickUtils.isFastClick reports true, the tap is ignored; otherwise the row's bean
        // goes to CourseJumpHelper, which is null only before initView.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (courseJumpHelper != null){
            courseJumpHelper.start(getActivity(),baseBean);
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder baseViewHolder, BaseBean baseBean, View view, int i) {
        // Child-view taps behave exactly like row taps.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (courseJumpHelper != null){
            courseJumpHelper.start(getActivity(),baseBean);
        }
    }
}
