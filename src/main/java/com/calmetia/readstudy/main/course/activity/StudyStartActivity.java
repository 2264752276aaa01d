/*
 * Hosts one of two study screens in a single fragment container, choosing the reading fragment or
 * the speaker fragment from the launch flag. The report bean travels in the intent extras, while
 * the exercise info is stored in the app's params cache under EXERCISE_INFO before the launch. The
 * back key does not close the screen directly; it opens a confirmation dialog, and only the
 * dialog's confirm button finishes the activity. The screen is kept on while the activity is in
 * the foreground.
 */
package com.calmetia.readstudy.main.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.dialog.BaseDialog;
import com.calmetia.readstudy.main.course.bean.ReportCommonBean;
import com.calmetia.readstudy.main.course.bean.exerciseinfo.ExerciseInfoBean;
import com.calmetia.readstudy.main.course.fragment.ReaderStudyFragment;
import com.calmetia.readstudy.main.course.fragment.SpeakerStudyFragment;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

/**
 * <p>
 * 小讲解、小阅读接入界面
 * </p>
 */
public class StudyStartActivity extends BaseTidoActivity {

    /**
     * Extra keys must match between start and getBundleExtras.
     */
    private static final String KEY_FLAG = "flag";
    private static final String REPORT = "report";
    public static final String EXERCISE_INFO = "exercise_info";
    private int flag;
    private ReportCommonBean reportCommonBean;


    /**
     * Only the flag and the report bean go into the intent; the exercise info is put into the
     * shared params cache under EXERCISE_INFO before the activity starts.
     */
    public static void start(Context context, int flag, ExerciseInfoBean exerciseInfoBean, ReportCommonBean reportCommonBean) {
        Intent in = new Intent(context, StudyStartActivity.class);
        in.putExtra(KEY_FLAG, flag);
        in.putExtra(REPORT, reportCommonBean);
        AppParamsCache.getInstance().getParamsCacheManager().put(EXERCISE_INFO, exerciseInfoBean);
        context.startActivity(in);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt yields 0 when the key is absent, and 0 matches neither branch in initView, so no
        // fragment is added.
        flag = extras.getInt(KEY_FLAG);
        // The cast relies on start having put a ReportCommonBean under REPORT.
        reportCommonBean = (ReportCommonBean) extras.get(REPORT);
    }

    @Override
    public void initView(final View view, @Nullable final Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Flag 2 selects the reading fragment and flag 4 the speaker fragment; any other value
        // leaves the container empty.
        if (flag == 2) {
            //小阅读
            fragmentTransaction.replace(R.id.fragment, ReaderStudyFragment.newInstance(reportCommonBean)).commit();
        } else if (flag == 4) {
            //小讲解
            fragmentTransaction.replace(R.id.fragment, SpeakerStudyFragment.newInstance(reportCommonBean)).commit();
        }
    }

    /**
     * 不显示 titleBar
     *
     * @return
     */
    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_start_study;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs and leaving
        // always goes through the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the keep-screen-on flag is set only while the activity is in
        // the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The dialog is not cancelable, so it stays up until the user presses one of its buttons; the
     * confirm button calls finish.
     */
    public void showBackDialog() {
        //返回弹框
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this);
        builder.setContentTextColor(getResources().getColor(R.color.color_222222))
                .setCancelable(false)
                .setShowNegativeButton(true)
                .setShowPositiveButton(true).setWidthRatio(0.8f)
                .setMaxWidthDp(350)
                .setContentTextSizeDp(18).setContentTextColor(getResources().getColor(R.color.color_0D0E15))
                .setMessage(getResources().getString(R.string.confirm_finish_practice))
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        builder.show();
    }
}
