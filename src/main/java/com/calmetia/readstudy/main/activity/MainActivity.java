/*
 * Hosts the app's four bottom tabs and switches between them by hiding and showing fragments
 * tagged with their class simple name, so a fragment already in the manager is reused rather than
 * added again. initView builds the tab array, wires the tab bar and the floating audio player,
 * shows the tab named in the launch intent, starts background music and sets up downloads.
 * initData then starts the update, popup and phone-binding checks. EventBus subscribers pause and
 * resume background music when the app state changes, and send the user back to login when the
 * session is kicked out or the user no longer exists. The network receiver is released in finish
 * or onDestroy, and EventBus registration and music are released in onDestroy.
 */
package com.calmetia.readstudy.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.bean.LoginKickoutEvent;
import com.quatevex.common.bean.UserNotExistEvent;
import com.quatevex.common.net.live.NetChangeObserver;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.downloadlibrary.manager.DownloadManager;
import com.quatevex.ui.uibase.base.BaseFragment;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.e.utils.BackgroundMusicManager;
import com.calmetia.readstudy.e.presenter.MainPresenter;
import com.calmetia.readstudy.login.activity.LoginPreActivity;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.login.bean.BindPhoneSuccessEvent;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.audio.views.AudioFloatView;
import com.calmetia.readstudy.main.bean.AppStateEvent;
import com.calmetia.readstudy.main.contract.MainContract;
import com.calmetia.readstudy.main.course.activity.CourseAudioActivity;
import com.calmetia.readstudy.main.course.fragment.TabCourseFragment;
import com.calmetia.readstudy.main.home.fragment.TabHomeFragment;
import com.calmetia.readstudy.main.listener.MainTabClickListener;
import com.calmetia.readstudy.main.mine.fragment.TabMineFragment;
import com.calmetia.readstudy.main.results.fragment.TabResultsFragment;
import com.calmetia.readstudy.main.view.MainTabLayout;
import com.calmetia.readstudy.popup.PopupManager;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.update.manager.AppUpdateManager;
import com.calmetia.readstudy.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseTidoActivity<MainPresenter> implements MainContract.IView, MainTabClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Intent extra key read by initView and onNewIntent. Its value is used directly as an index
     * into tabFragments, so it is expected to be 0 to 3.
     */
    public static String TAB_INDEX = "tabIndex";

    private MainTabLayout tabLayout;

    /**
     * Indexed by tab position and filled by initMainView before showTab first reads it. Only the
     * class of each entry matters once a restored fragment with the same tag exists.
     */
    private BaseFragment[] tabFragments = new BaseFragment[4];
    private int selectTabIndex;

    private TabHomeFragment tabHomeFragment;
    private TabCourseFragment tabCourseFragment;
    private TabResultsFragment tabResultsFragment;
    private TabMineFragment tabMineFragment;
    private ViewGroup bottomLayout;
    private AudioFloatView audioFloatView;
    private boolean isBackPlaying;
    private NetChangeObserver netChangeObserver;

    /**
     * Simple class name of the fragment now shown, which is also its fragment-manager tag. It
     * stays null until the first changeFragment, and the restore branch there depends on that
     * null.
     */
    private String currentFragmentTAG;

    /**
     * Both start methods clear the existing task, so the new MainActivity becomes the only
     * activity in it. Without a tab extra, initView falls back to tab 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Same task-clearing launch, with the tab to open stored under TAB_INDEX.
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    /**
     * Switches the container to the given fragment in one transaction. It hides the current tab,
     * then shows the target if the manager already holds a fragment under the target's class name,
     * and otherwise adds the passed instance under that name. Example: going from home to course
     * hides TabHomeFragment, adds TabCourseFragment on the first visit and only shows it on later
     * visits.
     */
    private void changeFragment(BaseFragment currentFragment) {
        if (currentFragment == null) {
            return;
        }
        // The class simple name doubles as the tag, so each tab class has at most one instance in
        // the container.
        String name = currentFragment.getClass().getSimpleName();

        FragmentManager fm = getSupportFragmentManager();
        BaseFragment curFm = (BaseFragment) fm.findFragmentByTag(currentFragmentTAG);

        //fragment名字一样不切换
        if (TextUtils.equals(name, currentFragmentTAG)) {
            // Reselecting the tab already shown makes no transaction and calls neither page
            // callback.
            LogUtil.logDebug(TAG, "popview currentFragment =" + curFm);
            return;
        }
        //切换目标fragment
        FragmentTransaction ft = fm.beginTransaction();
        //  hide掉当前正在显示的fragment
        if (curFm != null && !curFm.isHidden()) {
            ft.hide(curFm);
            curFm.onFragmentPageHide();
        }
        // After a restore the tag is unknown, so hide any restored tab that is still visible.
        if (currentFragmentTAG == null) {
            for (BaseFragment tab : tabFragments) {
                String tabName = tab == null ? null : tab.getClass().getSimpleName();
                BaseFragment restored = tabName == null ? null : (BaseFragment) fm.findFragmentByTag(tabName);
                // The target tab is skipped here because it is shown further down in the same
                // transaction.
                if (restored != null && !restored.isHidden() && !TextUtils.equals(tabName, name)) {
                    ft.hide(restored);
                }
            }
        }

        BaseFragment targetFm = (BaseFragment) fm.findFragmentByTag(name);
        // On the first visit the passed instance is added and told it is shown before the
        // transaction is committed. A fragment found by tag, including one restored by the system,
        // is shown in place of the passed instance.
        if (targetFm == null) {
            ft.add(R.id.fl_contain, currentFragment, name);
            currentFragment.onFragmentPageShow();
        } else {
            targetFm.onFragmentPageShow();
            ft.show(targetFm);
        }

        // commitAllowingStateLoss does not throw after the activity's state has been saved, but
        // the change may then be lost on restore. The tag is updated only after the commit is
        // queued.
        ft.commitAllowingStateLoss();
        currentFragmentTAG = name;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View v, @Nullable Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        LogUtil2.debug("main_tag", "MainActivity->initView()");

        // Registered before the rest of setup so the @Subscribe methods below can receive events.
        // It is paired with unregister in onDestroy.
        EventBusUtils.register(this);

        //注册网络广播监听
        try {
            // A failure while creating or registering the receiver is printed and ignored, so the
            // rest of setup still runs.
            netChangeObserver = new NetChangeObserver(this);
            netChangeObserver.registerReceiver();
        } catch (Throwable err) {
            err.printStackTrace();
        }

        // Defaults to the first tab when the intent carries no index.
        selectTabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
        bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);
        tabLayout = (MainTabLayout) findViewById(R.id.main_tab);
        tabLayout.setMainTabClickListener(this);
        // The fragments must exist before showTab reads tabFragments.
        initMainView();

        initMiniPlayer();
        showTab(selectTabIndex);
        //开启背景音乐
        startBackMusic();

        //初始化下载管理
        DownloadManager.getInstance().init(DownloadManager.getInstance().buildConfig(this));
    }

    /**
     * Creates new tab fragments on every call. After a restore, changeFragment finds the restored
     * fragments by tag and shows those, so the new instances only supply their class names.
     */
    private void initMainView() {
        tabHomeFragment = new TabHomeFragment();
        tabFragments[0] = tabHomeFragment;

        tabCourseFragment = new TabCourseFragment();
        tabFragments[1] = tabCourseFragment;

        tabResultsFragment = new TabResultsFragment();
        tabFragments[2] = tabResultsFragment;

        tabMineFragment = new TabMineFragment();
        tabFragments[3] = tabMineFragment;
    }

    private void initMiniPlayer() {
        audioFloatView = (AudioFloatView) findViewById(R.id.view_audio_float);
        // Tapping the floating player opens the full course audio screen for the course and class
        // the view reports.
        audioFloatView.setAudioFloatListener(new AudioFloatView.AudioFloatListener() {
            @Override
            public void onClickOpenDetail(String courseId, String classId) {
                CourseAudioActivity.start(MainActivity.this, courseId, classId);
            }
        });
    }

    /**
     * Keeps the tab bar highlight, the shown fragment and the status bar colour in step. Index 3,
     * which holds TabMineFragment, gets the yellow status bar, and every other tab gets white.
     */
    private void showTab(int position) {
        LogUtil2.debug("main_tag", "MainActivity->showTab() tabIndex=" + position);
        this.selectTabIndex = position;
        tabLayout.changeTabButton(position);
        changeFragment(tabFragments[position]);

        if (position == 3) {
            StatusBarUtil.i(this, getResources().getColor(R.color.color_FFD84C));
        } else {
            StatusBarUtil.i(this, getResources().getColor(R.color.white));
        }
    }

    @Override
    public void clickTab(int position) {
        showTab(position);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil2.debug("main_tag", "MainActivity->onNewIntent()");
        // Keeps the current tab when the new intent carries no index.
        selectTabIndex = intent.getIntExtra(TAB_INDEX, selectTabIndex);
        showTab(selectTabIndex);
    }

    @Override
    public void finish() {
        // The network receiver is unregistered here or in onDestroy, whichever runs first. Clearing
        // the field stops it from being unregistered twice.
        super.finish();
        // super.finish only schedules teardown, so onDestroy has not run yet at this point.
        try {
            LogUtil2.debug("main_tag", "MainActivity->finish()");
            if (netChangeObserver != null) {
                netChangeObserver.unRegisterReceiver();
                netChangeObserver = null;
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    private void startBackMusic() {
        // Reads the saved auto-play setting and defaults to on when it was never stored. Music
        // starts only when the setting is on.
        boolean isAutoMusic = AppParamsCache.getInstance().getParamsCacheManager().readFromSp("is_auto_music", Boolean.class, true);
        LogUtil2.debug("main_tag", "MainActivity->startBackMusic()  isAutoMusic=" + isAutoMusic);
        if (isAutoMusic) {
            BackgroundMusicManager.getInstance().playFile("backgroud_music.mp3");
        }
    }

    @Override
    protected void onResume() {
        // Relies on initView having shown a tab, so that a fragment is registered under
        // currentFragmentTAG. The visible tab gets a show callback on every resume.
        super.onResume();
        ((BaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTAG)).onFragmentPageShow();
        //刷新播放器
        if (CourseAudioManager.getInstance().isNeedShowMiniPlayer()) {
            // The floating player's visibility follows CourseAudioManager's flag and is re-checked
            // on every resume.
            audioFloatView.setVisibility(View.VISIBLE);
        } else {
            audioFloatView.setVisibility(View.GONE);
        }

        //是否需要校验宝贝信息
        boolean isCheckBabyInfo = AppParamsCache.getInstance().getParamsCacheManager().getFromMemoryOr("is_check_baby_info", false);
        LogUtil2.debug("main_tag", "MainActivity->onResume() isCheckBabyInfo=" + isCheckBabyInfo);
        if (isCheckBabyInfo) {
            // The memory flag is cleared right after the check, so the check runs once each time
            // the flag is set rather than on every resume.
            getPresenter().navigateToAddBabyInfo();
            AppParamsCache.getInstance().getParamsCacheManager().putInMemory("is_check_baby_info", false);
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume, so the visible tab gets a hide callback whenever the activity is
        // paused.
        super.onPause();
        ((BaseFragment) getSupportFragmentManager().findFragmentByTag(currentFragmentTAG)).onFragmentPageHide();
    }

    @Subscribe
    public void onAppStateEvent(AppStateEvent appStateEvent) {
        if (appStateEvent == null) {
            return;
        }

        LogUtil2.warn("main_tag", "MainActivity->onAppStateEvent() event=" + appStateEvent + " isBackPlaying=" + isBackPlaying);
        //应用前后台切换时，处理背景音乐的播放
        if (appStateEvent.getState() == 2) {
            // State 2 records whether music was playing and then pauses it. State 1 resumes only
            // if that record is true.
            //标记是否在播放背景音乐
            if (BackgroundMusicManager.getInstance().isPlaying()) {
                isBackPlaying = true;
            } else {
                isBackPlaying = false;
            }
            BackgroundMusicManager.getInstance().pause();
        } else if (appStateEvent.getState() == 1) {
            // Music that was already stopped before state 2 arrived stays stopped.
            if (isBackPlaying) {
                BackgroundMusicManager.getInstance().play();
            }
        }
    }

    /**
     * Releases background music, the floating view and EventBus, and also the network receiver if
     * finish has not already released it. It then resets load_result_page_type in memory to 0
     * before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        //退出APP时候，停止背景音乐
        BackgroundMusicManager.getInstance().release();
        //退出界面时候，释放音频的悬浮窗引用，防止内存泄露
        audioFloatView.onDestory();
        EventBusUtils.unregister(this);
        try {
            if (netChangeObserver != null) {
                netChangeObserver.unRegisterReceiver();
                netChangeObserver = null;
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }
        isBackPlaying = false;
        //重置任务参数类型
        AppParamsCache.getInstance().getParamsCacheManager().putInMemory("load_result_page_type", 0);
        super.onDestroy();
    }

    @Override
    protected void onBackExitApp() {
        // CourseAudioManager is a process-wide singleton, so its playlist, listeners and flags
        // stay in place after this activity unless they are released here.
        super.onBackExitApp();
        LogUtil2.warn("main_tag", "MainActivity->onBackExitApp()");
        //返回APP直接退出的时候，释放音频的资源
        CourseAudioManager.getInstance().release();
    }

    @Override
    public void initData() {
        // Starts the launch-time update check, the popup request and the presenter's phone-binding
        // check, in that order.
        AppUpdateManager.getInstance().checkUpdate(this, false, false, false, false);
        PopupManager.getInstance().requestPopups();
        getPresenter().checkBindPhone();
    }

    @Subscribe
    public void loginKickoutEvent(LoginKickoutEvent event) {
        if (event == null) {
            return;
        }
        LogUtil2.warn("main_tag", "MainActivity->loginKickoutEvent()");
        // Shows the event's message, logs out, opens the login entry screen and finishes this
        // activity. finish also unregisters the network receiver.
        ToastUtils.showShortText(event.getMessage());
        LoginHelper.logout();
        LoginPreActivity.start(this);
        finish();
    }

    @Subscribe
    public void onUserNotExistEvent(UserNotExistEvent userNotExistEvent) {
        LogUtil2.warn("main_tag", "MainActivity->onUserNotExistEvent()");
        // Same exit path as a kickout but without a toast. Nothing is read from the event.
        LoginHelper.logout();
        LoginPreActivity.start(this);
        finish();
    }

    @Subscribe
    public void onBindPhoneSuccessEvent(BindPhoneSuccessEvent event) {
        LogUtil2.debug("main_tag", "MainActivity->onBindPhoneSuccessEvent()");
        //校验是否添加宝贝
        getPresenter().navigateToAddBabyInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil2.debug("main_tag", "MainActivity->onConfigurationChanged()");
        // Refreshes the tab bar only after initView has assigned it.
        if (tabLayout != null) {
            tabLayout.updateTab();
        }
    }

    @Override
    protected void onScreenChange(Configuration newConfig) {
        super.onScreenChange(newConfig);
        tabLayout.onScreenChange(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((FrameLayout.LayoutParams) bottomLayout.getLayoutParams()).setMargins(0, 0, 0, DeviceUtil.dpToPx(this, 49.0f));
        } else {
            ((FrameLayout.LayoutParams) bottomLayout.getLayoutParams()).setMargins(0, 0, 0, DeviceUtil.dpToPx(this, 69.0f));
        }
    }

    /**
     * Shows the update notice without a listener.
     */
    public void showUpdateDialog() {
        AppUpdateManager.getInstance().showUpdateNoticeWithListener(this, false, null);
    }
}
