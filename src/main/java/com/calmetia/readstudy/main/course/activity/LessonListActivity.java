/*
 * Shows the lesson list for one course. It reads a course id and package id from the launching
 * intent and asks the presenter to load lessons on every resume. The lessons are shown in a
 * RecyclerView with a header, plus a CourseCardView of unit cards. onLoadLessonListSuccess stores
 * the result, colours the layouts, fills the adapter, and either keeps the offset saved in onPause
 * or jumps to the current lesson. Scrolling the list selects the matching unit card, while a card
 * tap scrolls the list and sets isCardClick so the scroll listener leaves the selection alone.
 * Taps on lessons, the sign-up button and header items lead to the participate dialog, the
 * enhancement plan, a lock toast or AiStudyActivity.
 */
package com.calmetia.readstudy.main.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.course.adapter.LessonListAdapter;
import com.calmetia.readstudy.main.course.bean.course.CoursePriceBean;
import com.calmetia.readstudy.main.course.bean.course.LessonBean;
import com.calmetia.readstudy.main.course.bean.course.LessonListData;
import com.calmetia.readstudy.main.course.bean.course.LessonUnitTag;
import com.calmetia.readstudy.main.course.contract.LessonListContract;
import com.calmetia.readstudy.main.course.view.CourseCardView;
import com.calmetia.readstudy.main.dialog.ParticipateDialog;
import com.calmetia.readstudy.analytics.course.CourseAnalytics;
import com.calmetia.readstudy.analytics.course.CourseStatusAnalytics;
import com.calmetia.readstudy.course.presenter.LessonListPresenter;
import com.calmetia.readstudy.e.utils.CourseLaunchHelper;

import java.util.List;

public class LessonListActivity extends BaseTidoActivity<LessonListPresenter>
        implements View.OnClickListener,
        LessonListContract.IView,
        CourseCardView.OnCardClickListener,
        BaseRecyclerAdapter.OnItemChildHolderClickListener<LessonBean, BaseViewHolder>, IHandlerMessage {
    private static final String TAG = "AiStudyLog";
    /**
     * Intent extra keys written by start and read back in initView and onNewIntent.
     */
    public static final String COURSE_ID = "course_id";
    public static final String CHANNEL_COURSE_PKGID = "channel_course_pkgid";

    private ImageView backImg;
    /**
     * 课节时间卡片布局
     */
    private CourseCardView cardView;
    private TextView rightTextTv;
    /**
     * Last result passed to onLoadLessonListSuccess; while it is null, getLessonType returns 0 and
     * both jump helpers return early.
     */
    private LessonListData lessonListData;
    private String courseId;
    private String channelCoursePkgId;
    private RelativeLayout containerLayout;
    private RecyclerView recyclerView;
    private ViewGroup layoutBottomButton;
    private TextView tvSignUp;
    private TextView tvWeiXin;

    private LessonListAdapter lessonListAdapter;
    /**
     * Scroll estimate saved in onPause; -1 means no pause has happened yet, which makes the next
     * load scroll to the current lesson and initialise the unit cards instead.
     */
    private int leaveScrollY = -1;
    private LinearLayoutManager layoutManager;
    /**
     * Title bar height in pixels (44dp), used as the offset when scrolling to position 0.
     */
    private int titleHeight;
    private LinearLayout headerLayout;
    private String teacherId;
    private int channelId;

    private ViewGroup layoutCourseIntroduction;
    private ViewGroup layoutShareGift;
    private ViewGroup layoutTeacher;

    /**
     * Colour flag from the loaded data: 1 selects the cyan colour, any other value a green one;
     * onScrolled reuses it while the header is on top.
     */
    private int statusBarColor;
    private TextView titleName;

    private WeakHandler commonHandler;
    private ImageView ivTeacherImage;

    /**
     * 第一个展示item的索引
     */
    private int firstItemPosition;
    /**
     * True while a scroll was started by a card tap, so onScrolled does not push the selection
     * back to the card view; cleared 100 ms after the tap or when scrolling goes idle.
     */
    private boolean isCardClick;
    /**
     * Lessons from the last load, indexed by list position; a lesson's adapter position is this
     * index plus one because of the header.
     */
    private List<LessonBean> lessonBeanList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lesson_list;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected LessonListPresenter initPresenter() {
        return new LessonListPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        LogUtil2.debug(TAG, "LessonListActivity->initData()  ");
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        // Either id may be null if the extra is missing; this class only passes them on to the
        // presenter.
        courseId = getIntent().getStringExtra(COURSE_ID);
        channelCoursePkgId = getIntent().getStringExtra(CHANNEL_COURSE_PKGID);
        LogUtil2.debug(TAG, "LessonListActivity->initView()  courseId=" + courseId);

        titleHeight = DeviceUtil.dpToPx(this, 44.0F);
        commonHandler = new WeakHandler<>(this);
        backImg = findViewById(R.id.iv_back);
        layoutTeacher = findViewById(R.id.layoutTeacher);
        layoutTeacher.setVisibility(View.GONE);
        layoutTeacher.setOnClickListener(this);
        layoutCourseIntroduction = findViewById(R.id.layoutCourseIntroduction);
        layoutCourseIntroduction.setOnClickListener(this);
        layoutShareGift = findViewById(R.id.layoutShareGift);
        layoutShareGift.setOnClickListener(this);
        ivTeacherImage = findViewById(R.id.ivTeacherImage);

        titleName = findViewById(R.id.tv_title_name);
        titleName.setText(R.string.class_table);
        cardView = findViewById(R.id.card_view);
        rightTextTv = findViewById(R.id.tv_right_text);
        rightTextTv.setText(R.string.class_enhance_plan);

        containerLayout = findViewById(R.id.rl_container);
        recyclerView = findViewById(R.id.recycler_view);
        lessonListAdapter = new LessonListAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lessonListAdapter);
        // Inflated without a parent and added as the adapter header, so it takes adapter position
        // 0 and shifts every lesson down by one.
        View view = LayoutInflater.from(this).inflate(R.layout.view_lesson_header, null);
        headerLayout = view.findViewById(R.id.ll_header);
        lessonListAdapter.addHeaderView(view);
        layoutBottomButton = findViewById(R.id.layoutBottomButton);
        layoutBottomButton.setVisibility(View.GONE);
        tvSignUp = findViewById(R.id.tvSignUp);
        tvSignUp.setOnClickListener(this);
        tvWeiXin = findViewById(R.id.tvWeiXin);
        tvWeiXin.setOnClickListener(this);

        // The loading layout stays until onLoadLessonListSuccess calls hideStatusLayout; the load
        // itself starts from onResume.
        showLoadingLayout();

        initListener();
    }

    private void initListener() {
        rightTextTv.setOnClickListener(this);
        backImg.setOnClickListener(this);
        cardView.setOnCardClickListener(this);
        lessonListAdapter.setOnItemChildHolderClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.printDebug(TAG, "onScrollStateChanged newState = " + newState);
                switch (newState) {
                    // Going idle is the second way isCardClick is cleared, besides the delayed
                    // reset posted in onCardClick.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isCardClick = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //第一个可见的position
                firstItemPosition = layoutManager.findFirstVisibleItemPosition() - 1;

                LogUtil.printDebug(TAG, "onScrolled firstPosition = " + firstItemPosition);
                // Subtracting one for the header gives -1 while the header is still first visible,
                // and index 3 when adapter position 4 is first; a negative index takes the colour
                // from statusBarColor instead of a lesson.
                if (firstItemPosition < 0) {
                    int colorId;
                    if (statusBarColor == 1) {
                        colorId = R.color.color_2becea;
                    } else {
                        colorId = R.color.color_83CB43;
                    }
                    StatusBarUtil.i(LessonListActivity.this, getResources().getColor(colorId));
                }

                LogUtil.printDebug(TAG, "onScrolled isCardClick = " + isCardClick);
                //如果是卡片滚动，不需要再选中,只响应RecyclerView滚动
                if (cardView != null && !isCardClick) {
                    // The first visible list index (firstItemPosition) is used as the list index
                    // and is bounds-checked against the list size before use.
                    int pos = firstItemPosition;
                    if (lessonBeanList != null && pos >= 0 && pos < lessonBeanList.size()) {
                        LessonBean lessonBean = lessonBeanList.get(pos);
                        // Selection is by unit id, so every lesson of a unit highlights the same
                        // card.
                        cardView.setSelectCard(lessonBean.getUnitId());
                    }
                }
                // Runs after the header branch, so once a lesson is on top its unit background
                // type decides the colour passed to StatusBarUtil.i.
                changeStatusBarColor();
            }
        });

    }

    /**
     * Maps the top lesson's unit background type to a colour for StatusBarUtil.i: 0 and 6 green, 1
     * light blue, 2 orange, 3 to 5 cyan. Any other type, a null lesson or an index outside the
     * list leaves the current colour in place.
     */
    private void changeStatusBarColor() {
        if (lessonBeanList != null
                && firstItemPosition >= 0
                && firstItemPosition < lessonBeanList.size()) {
            LessonBean lessonBean = lessonBeanList.get(firstItemPosition);
            if (lessonBean == null) {
                return;
            }
            int colorId;
            switch (lessonBean.getUnitBgType()) {
                case 0:
                case 6:
                    colorId = R.color.color_83CB43;
                    StatusBarUtil.i(this, getResources().getColor(colorId));
                    break;
                case 1:
                    colorId = R.color.color_00dbff;
                    StatusBarUtil.i(this, getResources().getColor(colorId));
                    break;
                case 2:
                    colorId = R.color.color_ff9a00;
                    StatusBarUtil.i(this, getResources().getColor(colorId));
                    break;
                case 3:
                case 4:
                case 5:
                    colorId = R.color.color_2becea;
                    StatusBarUtil.i(this, getResources().getColor(colorId));
                    break;
            }
        }
    }

    /**
     * Retry from the error layout reloads with the same ids that onResume uses.
     */
    @Override
    public void statusLayoutRetry(View v) {
        showLoadingLayout();
        getPresenter().loadLessonList(this.courseId, this.channelCoursePkgId);
    }

    /**
     * Asks the presenter for the index of the tapped unit in lessonBeanList and scrolls there,
     * with isCardClick set first so the scroll it causes does not reselect a card.
     */
    @Override
    public void onCardClick(String unitId) {
        LessonListPresenter p = getPresenter();
        int index = p.getLessonIndexByUnitId(lessonBeanList, unitId);
        LogUtil.printDebug(TAG, "onCardClick index = " + index);
        isCardClick = true;
        scrollToPosition(index);
        commonHandler.postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                isCardClick = false;
            }
        }, 100L);
    }


    /**
     * Passes index to the layout manager as an adapter position; index 0 is placed titleHeight
     * below the top edge, any other index at the top edge.
     */
    private void scrollToPosition(int index) {
        if (layoutManager != null) {
            int y = (index == 0 ? titleHeight : 0);
            layoutManager.scrollToPositionWithOffset(index, y);
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * Handles both cached and fresh results, and because onResume reloads each time it can run
     * several times, so the bottom buttons are reset here before being worked out again.
     */
    @Override
    public void onLoadLessonListSuccess(LessonListData data, boolean isCache) {
        hideStatusLayout();
        this.lessonListData = data;
        // A null result hides the loading layout and clears the stored data, so later jump clicks
        // do nothing.
        if (lessonListData == null) {
            return;
        }
        layoutCourseIntroduction.setVisibility(View.VISIBLE);
        layoutShareGift.setVisibility(View.VISIBLE);
        teacherId = lessonListData.getTeacherId();

        // Only a fresh, non-cached result reports the course list through the presenter.
        if (!isCache) {
            getPresenter().reportCourses(data.getReportCourseList());
        }
        statusBarColor = lessonListData.getStatusBarColor();
        if (statusBarColor == 1) {
            StatusBarUtil.i(this, getResources().getColor(R.color.color_2becea));
            containerLayout.setBackgroundColor(getResources().getColor(R.color.color_2becea));
            headerLayout.setBackgroundColor(getResources().getColor(R.color.color_2becea));
        } else {
            StatusBarUtil.i(this, getResources().getColor(R.color.color_98e655));
            containerLayout.setBackgroundColor(getResources().getColor(R.color.color_98e655));
            headerLayout.setBackgroundColor(getResources().getColor(R.color.color_98e655));
        }
        lessonBeanList = lessonListData.getLessonBeanList();
        List<LessonUnitTag> unitTagList = lessonListData.getUnitTagList();
        // Falls back to the teacher of the first unit tag when the data carries no teacher id.
        if (TextUtils.isEmpty(teacherId)) {
            if (unitTagList != null && unitTagList.size() > 0) {
                teacherId = unitTagList.get(0).getTeacherId();
            }
        }

        // Reset on each load so an empty lesson list leaves channel 0.
        channelId = 0;
        if (!CollectionUtils.isListEmpty(lessonBeanList)) {
            channelId = lessonBeanList.get(0).getChannelId();
        }

        // With exactly one trial course and hasCourse 0, the first lesson is marked current before
        // the adapter receives the list.
        if (lessonListData.getTrialCourseSize() == 1 && lessonListData.getHasCourse() == 0) {
            if (!CollectionUtils.isListEmpty(lessonBeanList)) {
                lessonBeanList.get(0).setCurrent(true);
            }
        }
        lessonListAdapter.setData(lessonBeanList);
        // Once onPause has stored a non-negative offset, later loads take this branch, so
        // cardView.initData and the jump to the current lesson happen only on loads before the
        // first pause.
        if (leaveScrollY >= 0) {
            recyclerView.scrollTo(0, leaveScrollY);
            changeStatusBarColor();
        } else {
            scrollToPosition(getPresenter().getCurrentLessonIndex(lessonBeanList));
            cardView.initData(unitTagList);
        }

        // A lesson with label type 1 anywhere in the list hides the card view.
        if (lessonBeanList != null) {
            for (LessonBean bean : lessonListData.getLessonBeanList()) {
                if (bean.getCourseLabelType() == 1) {
                    cardView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        // All buttons are hidden first; sign-up is then shown at the first lesson with label type
        // 0, 1 or 2 unless hasCourse is 2, and the loop stops at that lesson either way. tvWeiXin
        // stays hidden.
        layoutBottomButton.setVisibility(View.GONE);
        tvSignUp.setVisibility(View.GONE);
        tvWeiXin.setVisibility(View.GONE);
        if (lessonBeanList != null) {
            for (LessonBean lessonBean : lessonListData.getLessonBeanList()) {

                if (lessonBean.getCourseLabelType() == 1
                        || lessonBean.getCourseLabelType() == 0
                        || lessonBean.getCourseLabelType() == 2) {
                    if (lessonListData.getHasCourse() == 2) {
                        //不展示
                        break;
                    }
                    tvSignUp.setVisibility(View.VISIBLE);
                    layoutBottomButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }

    /**
     * Returns the label type of the last lesson, or 0 with no data or an empty list; clicks use it
     * to choose between the dialog and the enhancement plan and to look up the report course id.
     */
    public int getLessonType() {
        if (lessonListData == null) {
            return 0;
        }
        if (lessonListData.getLessonBeanList() != null &&
                lessonListData.getLessonBeanList().size() != 0) {
            return lessonListData.getLessonBeanList().get(
                    lessonListData.getLessonBeanList().size() - 1).getCourseLabelType();
        }
        return 0;
    }

    @Override
    public void getCoursePriceInfoSuccess(CoursePriceBean bean) {
        hideProgressDialog();
    }

    /**
     * Sign-up opens the participate dialog when the last lesson's label type is 1 and otherwise
     * goes to the enhancement plan; the introduction layout and the right title text always go to
     * the plan.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutShareGift:
                jumpYcb();
                break;
            case R.id.tvSignUp:
                if (getLessonType() == 1) {
                    showParticipateDialog(this);
                } else {
                    //跳转到增强计划
                    jumpEnhancePlan();
                }
                break;
            case R.id.layoutCourseIntroduction:
            case R.id.tv_right_text:
                //跳转到增强计划
                jumpEnhancePlan();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The dialog's click callback leads on to the enhancement plan.
     */
    private void showParticipateDialog(final Activity activity) {
        ParticipateDialog dialog = new ParticipateDialog(activity);
        dialog.setOnDialogClickListener(new ParticipateDialog.OnDialogClickListener() {

            @Override
            public void onClick() {
                //跳转到增强计划
                jumpEnhancePlan();
            }
        });
        dialog.show();
    }

    /**
     * Looks up the report course id for the last lesson's label type and, if none is found,
     * retries with type 1 and passes 1 on. Example: last lesson type 2 with no type-2 report
     * course sends the type-1 id and label 1. Numbers are passed as strings here.
     */
    private void jumpYcb() {
        if (lessonListData == null) {
            return;
        }
        //使用课程状态 课程提报
        int courseLabelType = getLessonType();
        String reportCourseId = getPresenter().getCourseIdByLabelType(lessonListData.getReportCourseList(), getLessonType());
        if (TextUtils.isEmpty(reportCourseId)) {
            courseLabelType = 1;
            reportCourseId = getPresenter().getCourseIdByLabelType(lessonListData.getReportCourseList(), 1);
        }
        CourseLaunchHelper.jumpYcbRule(this, reportCourseId, teacherId, lessonListData.getPackageType() + "",
                channelId + "", lessonListData.getChannelCoursePkgId(), courseLabelType + "");
    }

    /**
     * 课程介绍（增强计划）
     */
    private void jumpEnhancePlan() {
        if (lessonListData == null) {
            return;
        }
        //使用课程状态 课程提报
        int courseLabelType = getLessonType();
        // Same lookup and type-1 fallback as jumpYcb, but package type, channel id and label type
        // are passed as ints.
        String reportCourseId = getPresenter().getCourseIdByLabelType(lessonListData.getReportCourseList(), getLessonType());
        if (TextUtils.isEmpty(reportCourseId)) {
            courseLabelType = 1;
            reportCourseId = getPresenter().getCourseIdByLabelType(lessonListData.getReportCourseList(), 1);
        }
        CourseLaunchHelper.jumpEnhancePlan(this, reportCourseId, teacherId, lessonListData.getPackageType(),
                channelId, lessonListData.getChannelCoursePkgId(), courseLabelType);
    }

    /**
     * Saves the scroll estimate before super.onPause so the reload started by the next onResume
     * can use it; reports status 0, paired with status 1 in onResume.
     */
    @Override
    protected void onPause() {
        LogUtil2.debug(TAG, "LessonListActivity->onPause()  ");
        CourseStatusAnalytics.trackCourseListStatus(0);
        if (layoutManager != null) {
            leaveScrollY = getScollYDistance();
            LogUtil.printDebug(TAG, "onPause leaveScrollY = " + leaveScrollY);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads on every resume, including the first after creation and the one after onNewIntent.
     */
    @Override
    protected void onResume() {
        LogUtil2.debug(TAG, "LessonListActivity->onResume()  ");
        CourseStatusAnalytics.trackCourseListStatus(1);
        getPresenter().loadLessonList(courseId, channelCoursePkgId);
        super.onResume();
    }

    /**
     * Estimates scrolled pixels from the first visible view, treating every earlier item as that
     * view's height: position 3, height 200 and top -50 give 3*200+50 = 650. The position counts
     * the header. Returns 0 without a layout manager or a view for that position.
     */
    public int getScollYDistance() {
        if (layoutManager == null) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * setIntent makes getIntent return the new extras; the ids read here are used by the load in
     * the onResume that follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        courseId = getIntent().getStringExtra(COURSE_ID);
        channelCoursePkgId = getIntent().getStringExtra(CHANNEL_COURSE_PKGID);
        LogUtil2.debug(TAG, "LessonListActivity->onNewIntent()  courseId=" + courseId);
        initData();
    }

    /**
     * Launches this activity with the two extras that initView reads.
     */
    public static void start(Context context, String courseId, String channelCoursePkgId) {
        Intent intent = new Intent(context, LessonListActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(CHANNEL_COURSE_PKGID, channelCoursePkgId);
        context.startActivity(intent);
    }

    /**
     * Handles taps on a lesson's info area in order: unpaid type 0 or 2 goes to the enhancement
     * plan, unpaid type 1 opens the participate dialog, a locked lesson shows a toast, and only an
     * unlocked lesson is tracked and opened in AiStudyActivity. Paid lessons of any type reach the
     * lock check.
     */
    @Override
    public void onItemChildClick(BaseViewHolder holder, LessonBean bean, View view, int position) {
        if (view.getId() == R.id.rl_course_info) {
            if (bean == null) {
                return;
            }
            if (bean.getCourseLabelType() == 0 || bean.getCourseLabelType() == 2) {
                if (!bean.isPaid()) {
                    //跳转到增强计划
                    jumpEnhancePlan();
                    return;
                }
            }
            if (bean.getCourseLabelType() == 1) {
                if (!bean.isPaid()) {
                    showParticipateDialog(this);
                    return;
                }
            }
            if (!bean.isUnlock()) {
                // With no unlock week a fixed toast is shown; otherwise the week text is put in
                // front of a fixed suffix.
                if (TextUtils.isEmpty(bean.getUnlockWeek())) {
                    ToastUtils.showShortText("\u8bf7\u6309\u987a\u5e8f\u5b66\u4e60\u54e6\uff5e");
                } else {
                    ToastUtils.showShortText(bean.getUnlockWeek() + "\u518d\u6765\u9605\u8bfb\u54e6\u301c");
                }
                return;
            }

            CourseAnalytics.trackLessonStudyClick(bean.getCourseId(), bean.getLessonId());
            AiStudyActivity.start(getActivity(), bean.getCourseId(), bean.getLessonId(),
                    bean.getClassId(), bean.getUnitId());
        }
    }

    /**
     * Rebinds all rows after a configuration change so items are drawn again for the new
     * orientation.
     */
    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        //屏幕切换后，界面如果有渲染错误需要在onSreenChange中修复
        int ori = newConfig.orientation; //获取屏幕方向
        if (lessonListAdapter != null) {
            lessonListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handlerCallback(Message msg) {

    }
}
