/*
 * Shows the lessons of one unit in a list and refetches them every time the fragment resumes. The
 * ids come from the arguments written by newInstance. onResume shows a loading layout and asks the
 * presenter for the list. The presenter answers through onLoadLessonListSuccess or
 * onLoadLessonListFail, which replace the loading layout with rows, an empty layout or an error
 * layout. Row taps open the study screen, and teacher-review taps open a web page whose URL comes
 * from cached app parameters.
 */
package com.calmetia.readstudy.main.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.analytics.course.CourseAnalytics;
import com.calmetia.readstudy.main.course.activity.AiStudyActivity;
import com.calmetia.readstudy.main.course.adapter.LessonFragmentAdapter;
import com.calmetia.readstudy.main.course.bean.LessonTableBean;
import com.calmetia.readstudy.course.presenter.LessonFragmentPresenter;
import com.calmetia.readstudy.main.course.contract.LessonFragmentContract;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

import java.util.List;

/**
 * <p> 课表内容的容器页 </p>
 */
public class LessonTableFragment extends BaseFragment<LessonFragmentPresenter>
        implements BaseRecyclerAdapter.OnItemChildHolderClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<LessonTableBean, BaseViewHolder>,
        LessonFragmentContract.IView {

    private static final String TAG = "LessonTableFragment";

    private RecyclerView recyclerView;

    private LessonFragmentAdapter lessonFragmentAdapter;

    private String courseId;
    private String classId;
    private String unitId;
    /**
     * When true, each successful load scrolls to the lesson index that the presenter picks from
     * the list.
     */
    private boolean isCurrent;

    /**
     * Argument keys shared by newInstance, which writes them, and initView, which reads them.
     */
    private static final String ARG_COURSE_ID = "course_id";
    private static final String ARG_CLASS_ID = "class_id";
    private static final String ARG_UNIT_ID = "unit_id";
    private static final String ARG_IS_CURRENT = "is_current";

    /**
     * The ids are stored in fields and in the arguments, which initView copies back. They are read in initView and on every onResume.
     */
    public static LessonTableFragment newInstance(String courseId, String classId, String unitId, boolean isCurrent) {
        LessonTableFragment lessonTableFragment = new LessonTableFragment();
        lessonTableFragment.courseId = courseId;
        lessonTableFragment.classId = classId;
        lessonTableFragment.unitId = unitId;
        lessonTableFragment.isCurrent = isCurrent;
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        args.putString(ARG_CLASS_ID, classId);
        args.putString(ARG_UNIT_ID, unitId);
        args.putBoolean(ARG_IS_CURRENT, isCurrent);
        lessonTableFragment.setArguments(args);
        return lessonTableFragment;
    }

    @Override
    protected LessonFragmentPresenter initPresenter() {
        return new LessonFragmentPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lesson_table;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * Retry from a status layout reruns onResume, which shows loading again and requests the list
     * again.
     */
    @Override
    public void statusLayoutRetry(View view) {
        onResume();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Android recreates a fragment through its no-argument constructor and restores only its
        // arguments, so the ids are read back here instead of relying on the fields set in
        // newInstance.
        Bundle args = getArguments();
        if (args != null) {
            courseId = args.getString(ARG_COURSE_ID);
            classId = args.getString(ARG_CLASS_ID);
            unitId = args.getString(ARG_UNIT_ID);
            isCurrent = args.getBoolean(ARG_IS_CURRENT);
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // This fragment is both listeners: row taps reach onItemClick and child-view taps reach
        // onItemChildClick.
        lessonFragmentAdapter = new LessonFragmentAdapter();
        recyclerView.setAdapter(lessonFragmentAdapter);
        lessonFragmentAdapter.setOnItemHolderClickListener(this);
        lessonFragmentAdapter.setOnItemChildHolderClickListener(this);

        LogUtil.logDebug(TAG, "initView .. courseId = " + courseId + ";classId = " + classId);
    }

    /**
     * Locked lessons ignore taps. For unlocked ones, the click is tracked before the study screen is started
     * with the same ids.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, LessonTableBean data, View view, int position) {
        if (data == null) {
            return;
        }

        if (!data.isUnlock()) {
            return;
        }
        CourseAnalytics.trackLessonStudyClick(courseId, data.getLessonId());
        AiStudyActivity.start(getActivity(), courseId, data.getLessonId(), classId, unitId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first resume and on every return to the fragment, so the list is refetched
        // each time. The loading layout shown here is replaced by the success or failure callback.
        showLoadingLayout();
        getPresenter().loadLessonList(courseId, classId, unitId);

        LogUtil.logDebug(TAG, "initData .. courseId = " + courseId + ";classId = " + classId);
    }

    @Override
    public void onLoadLessonListSuccess(List<BaseBean> list, boolean isHasMore) {
        // The status layout is hidden before the empty check. An empty or null list therefore goes
        // straight from loading to the empty layout, and the adapter keeps its old rows.
        hideStatusLayout();
        if (CollectionUtils.isListEmpty(list)) {
            showEmptyLayout();
            return;
        }

        // The data is set before scrolling so that the target position exists in the adapter.
        lessonFragmentAdapter.setData(list);
        if (isCurrent) {
            recyclerView.scrollToPosition(getPresenter().getCurrentLessonIndex(list));
        }
    }

    @Override
    public void onLoadLessonListFail(int errCode, String errMsg) {
        // A failure shows the error message as a toast and then the error layout, whose retry goes
        // through statusLayoutRetry.
        showToast(errMsg);
        showLoadErrorLayout();
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, Object data, View view, int position) {
        // Only the teacher-review view is handled; child clicks from any other id do nothing.
        if (view.getId() == R.id.tv_teacher_review) {
            //老师点评
            String url = com.calmetia.readstudy.readstudybase.params.AppParamsCache.getInstance().getParamsCacheManager().getParam("comment", String.class, "");

            DSBridgeWebActivity.startDSBridge(getBaseActivity(), new DSParamBean(url,""));
        }
    }
}
