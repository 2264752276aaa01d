/*
 * Builds the Mine tab. It binds the header views (avatar, nickname, user number, age) and the menu
 * rows, then fills the header from UserSession and BabyInfoUtils in initData. A click on a row
 * opens the baby info, course exchange, settings or feedback screen, a common-questions web page,
 * or an update check. The fragment registers with EventBus in initView and unregisters in
 * onDestroyView, so while its view exists a ModifyInfoEvent refreshes only the header fields it
 * names. On tablets, header and row sizes are rescaled by orientation, both at creation and on
 * every configuration change.
 */
package com.calmetia.readstudy.main.mine.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.login.bean.UserBindInfoBean;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.mine.activity.BabyInfoActivity;
import com.calmetia.readstudy.main.mine.activity.CourseExchangeActivity;
import com.calmetia.readstudy.main.mine.activity.FeedBackActivity;
import com.calmetia.readstudy.main.mine.activity.SettingActivity;
import com.calmetia.readstudy.main.mine.contract.TabMineContract;
import com.calmetia.readstudy.mine.presenter.MainPresenter;
import com.calmetia.readstudy.mine.tracking.MineStatusStat;
import com.calmetia.readstudy.readstudybase.fragment.BaseParentFragment;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.update.manager.AppUpdateManager;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.login.model.BindAccountModel;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.MiniProgramUtils;
import com.calmetia.readstudy.utils.PayUtils;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;
import com.calmetia.readstudy.web.manager.BindWeiXinHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import wendu.dsbridge.CompletionHandler;

/**
 * Implements TabMineContract.IView, which declares no methods, and serves as the one click
 * listener for all its menu rows.
 */
public class TabMineFragment extends BaseParentFragment<MainPresenter> implements TabMineContract.IView,
    View.OnClickListener {

    private ImageView avatarImg;
    private TextView nameTv;
    private TextView ageTv;
    private TextView userId;

    private LinearLayout babyInfoLayout;
    private LinearLayout questionLayout;
    private LinearLayout courseExchangeLayout;
    private LinearLayout updateLayout;
    private LinearLayout settingLayout;
    private LinearLayout feedBackLayout;//问题反馈

    private TextView versionTv;
    /**
     * This divider is visible only while a non-empty age text is shown.
     */
    private View topLine;

    /**
     * Set by avatar, sex or full-info events; onVisible clears it and loads the avatar once more
     * when the tab becomes visible.
     */
    private boolean headChanged = false;

    /**
     * Hidden in initView, and no code in this class makes it visible again.
     */
    private LinearLayout ll_debug;

    /**
     * Row labels and their container that onConfigurationChanged resizes on tablets.
     */
    private LinearLayout optionLayout;
    private TextView tvBaby;
    private TextView tvFamilyBind;
    private TextView tvCourseChange;
    private TextView tvCheckVersion;
    private TextView tvFeedBack;
    private TextView tvSetting;
    private TextView tvDebug;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_mine;
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void initView(View rootView, Bundle savedInstance) {
        super.initView(rootView, savedInstance);
        // Registered here and unregistered in onDestroyView, so event delivery follows the view's
        // lifetime rather than the fragment's.
        EventBusUtils.register(this);
        avatarImg = rootView.findViewById(R.id.iv_pic);
        nameTv = rootView.findViewById(R.id.tv_name);
        ageTv = rootView.findViewById(R.id.tv_age);
        userId = rootView.findViewById(R.id.tv_user_id);
        babyInfoLayout = rootView.findViewById(R.id.ll_baby_info);
        questionLayout = rootView.findViewById(R.id.ll_question);
        courseExchangeLayout = rootView.findViewById(R.id.ll_course_exchange);
        updateLayout = rootView.findViewById(R.id.ll_update);
        settingLayout = rootView.findViewById(R.id.ll_setting);
        versionTv = rootView.findViewById(R.id.tv_version);
        topLine = rootView.findViewById(R.id.view_line_top);
        feedBackLayout = rootView.findViewById(R.id.ll_feed_back);

        optionLayout = rootView.findViewById(R.id.optionLayout);
        tvBaby = rootView.findViewById(R.id.tvBaby);
        // Looked up by the tvQuestion id, so this is the label inside the question row and is
        // resized together with questionLayout.
        tvFamilyBind = rootView.findViewById(R.id.tvQuestion);
        tvCourseChange = rootView.findViewById(R.id.tvCourseChange);
        tvCheckVersion = rootView.findViewById(R.id.tvCheckVersion);
        tvFeedBack = rootView.findViewById(R.id.tvFeedBack);
        tvSetting = rootView.findViewById(R.id.tvSetting);
        tvDebug = rootView.findViewById(R.id.tvDebug);

        // One listener serves every row, and onClick dispatches by view id; the avatar shares the
        // baby info branch.
        babyInfoLayout.setOnClickListener(this);
        avatarImg.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        courseExchangeLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);

        ll_debug = (LinearLayout) rootView.findViewById(R.id.ll_debug);
        ll_debug.setVisibility(View.GONE);
        ll_debug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildUpon().build() with no changes gives back the same URI, so the string
                // passed on is the literal as parsed.
                String url = Uri.parse("http://alpha-web.example/iv/")
                    .buildUpon()
                    .build()
                    .toString();
                DSBridgeWebActivity.startDSBridge(getActivity(), new DSParamBean(url, ""));
            }
        });

        // Runs last so that every view it resizes has already been bound.
        initOrientation();
    }

    /**
     * Applies the tablet sizing for the current orientation once at startup; phones keep the sizes
     * from the layout XML.
     */
    private void initOrientation(){
        if(getContext() == null){
            return;
        }
        if(!DeviceUtil.isTablet(getContext())){
            return;
        }
        // Reuses the configuration handler with the current configuration, which repeats the null
        // and tablet checks.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getContext returns null while the fragment is detached, so a configuration change in
        // that state is ignored.
        if(getContext() == null){
            return;
        }
        if(!DeviceUtil.isTablet(getContext())){
            return;
        }
        // Portrait uses the compact set: a 63dp square avatar with 27dp margins, 30dp side padding
        // and 25dp vertical row padding, header text at 20, 13 and 13, and row labels at 17.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            int imageWidth = DeviceUtil.dpToPx(getContext(),  63f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarImg.getLayoutParams();
            params.width = imageWidth;
            params.height = imageWidth;
            int padding = DeviceUtil.dpToPx(getContext(), 27f);
            params.setMargins(padding, padding, padding, padding);

            // setTextSize with a single float uses sp units, so these sizes follow the user's font
            // scale.
            nameTv.setTextSize(20f);
            ageTv.setTextSize(13f);
            userId.setTextSize(13f);

            int lrPadding = DeviceUtil.dpToPx(getContext(), 30f);
            int vPadding = DeviceUtil.dpToPx(getContext(), 25f);
            optionLayout.setPadding(lrPadding, 0, lrPadding, 0);
            babyInfoLayout.setPadding(0, vPadding, 0, vPadding);
            tvBaby.setTextSize(17f);
            questionLayout.setPadding(0, vPadding, 0, vPadding);
            tvFamilyBind.setTextSize(17f);
            courseExchangeLayout.setPadding(0, vPadding, 0, vPadding);
            tvCourseChange.setTextSize(17f);
            updateLayout.setPadding(0, vPadding, 0, vPadding);
            tvCheckVersion.setTextSize(17f);
            feedBackLayout.setPadding(0, vPadding, 0, vPadding);
            tvFeedBack.setTextSize(17f);
            settingLayout.setPadding(0, vPadding, 0, vPadding);
            tvSetting.setTextSize(17f);
            ll_debug.setPadding(0, vPadding, 0, vPadding);
            tvDebug.setTextSize(17f);
        }else{
            int imageWidth = DeviceUtil.dpToPx(getContext(), 80f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarImg.getLayoutParams();
            params.width = imageWidth;
            params.height = imageWidth;
            int padding = DeviceUtil.dpToPx(getContext(), 30f);
            int lrPadding = DeviceUtil.dpToPx(getContext(), 40f);
            // Margins go left, top, right, bottom, so the avatar sits 40dp from the left, 80dp
            // from the top, and 30dp from the right and bottom.
            params.setMargins(lrPadding, DeviceUtil.dpToPx(getContext(), 80f), padding, padding);

            nameTv.setTextSize(30f);
            ageTv.setTextSize(18f);
            userId.setTextSize(18f);

            optionLayout.setPadding(lrPadding, 0, lrPadding, 0);
            babyInfoLayout.setPadding(0, padding, 0, padding);
            tvBaby.setTextSize(23f);
            questionLayout.setPadding(0, padding, 0, padding);
            tvFamilyBind.setTextSize(23f);
            courseExchangeLayout.setPadding(0, padding, 0, padding);
            tvCourseChange.setTextSize(23f);
            updateLayout.setPadding(0, padding, 0, padding);
            tvCheckVersion.setTextSize(23f);
            feedBackLayout.setPadding(0, padding, 0, padding);
            tvFeedBack.setTextSize(23f);
            settingLayout.setPadding(0, padding, 0, padding);
            tvSetting.setTextSize(23f);
            ll_debug.setPadding(0, padding, 0, padding);
            tvDebug.setTextSize(23f);
        }
    }

    @Override
    public void initData() {
        setBabyAvatar();
        setBabyName();
        // getUserInfo must return non-null here because it is dereferenced without a check; a null
        // user number would print as "ID:null" through string concatenation.
        userId.setText("ID:" + UserSession.getInstance().getUserInfo().getUserNo());
        setBabyAge();

        // The version name from ClickUtils is shown with a "v" prefix.
        versionTv.setText("v" + ClickUtils.getVersionName(getParentActivity()));
    }

    private void setBabyAvatar() {
        // Passes the current sex icon along with the picture URL. The failure handler below sets
        // that icon again, so a failed load ends on the sex icon.
        ImageLoader2.loadWithListener(getParentActivity(), avatarImg,
            UserSession.getInstance().getUserInfo().getUserPic(),
            BabyInfoUtils.getCurrentSexIcon(),
            new DrawableRequestListener() {
                @Override
                public void handleLoadFailed(Exception exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    super.handleLoadFailed(exception, model, target, isFirstResource);
                    avatarImg.setImageResource(BabyInfoUtils.getCurrentSexIcon());
                }
            });
    }


    private void setBabyName() {
        String nickName = UserSession.getInstance().getUserInfo().getNickName();
        // TextUtils.isEmpty treats null and "" alike; either one hides the name view instead of
        // leaving an empty line.
        if (!TextUtils.isEmpty(nickName)) {
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(nickName);
        } else {
            nameTv.setVisibility(View.GONE);
        }

    }

    private void setBabyAge() {
        String age = BabyInfoUtils.getBirthdayText();
        // An empty age hides the divider and clears the text, so no age from an earlier event
        // stays on screen.
        if (!TextUtils.isEmpty(age)) {
            topLine.setVisibility(View.VISIBLE);
            ageTv.setText(age);
        } else {
            topLine.setVisibility(View.GONE);
            ageTv.setText("");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the question and course exchange rows are guarded by isFastClick. The other rows
        // open on every tap, and a quick double tap can start two screens or two update checks.
        switch (v.getId()) {
            case R.id.iv_pic:
            case R.id.ll_baby_info:
                BabyInfoActivity.start(getParentActivity());
                break;
            case R.id.ll_question://常见问题
                if (ClickUtils.isFastClick()) {
                    return;
                }
                question();
                break;
            case R.id.ll_course_exchange:

                if (ClickUtils.isFastClick()) {
                    return;
                }

                CourseExchangeActivity.start(getContext());
                break;
            case R.id.ll_update://更新
                // The four flags are passed as fixed values; with no fast-click guard, each tap
                // starts its own check.
                AppUpdateManager.getInstance().checkUpdate(getActivity(), true, true, true, false);
                break;
            case R.id.ll_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.ll_feed_back:
                FeedBackActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super runs, so no ModifyInfoEvent reaches handlers that would touch
        // views being torn down.
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    private void question() {
        String url = Uri.parse("https://web.example/word/readWeb/feedback/index")
                .buildUpon()
                .build()
                .toString();
        // Opens the common-questions page in the bridge web activity, with that title.
        DSBridgeWebActivity.startDSBridge(getActivity(), new DSParamBean(url, "常见问题"));
    }

    private void familyBind() {

        // Asks BindWeiXinHelper to bind. When the result string parses to JSON whose isBind is 1,
        // it opens the URL cached under the "bind" key, or "" if that key is absent, in the bridge
        // activity.
        LogUtil2.debug("main_tag", "TabMineFragment->familyBind()");

        new BindWeiXinHelper().bind(getContext(), new CompletionHandler<String>() {
            @Override
            public void complete(String s) {

                LogUtil2.debug("main_tag", "TabMineFragment->familyBind()&complete() s=" + s);

                // An empty or null result ends the flow here without parsing.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                try {
                    // Only an isBind of exactly 1 continues; any other value does nothing.
                    int isBind = DataParserUtil.getInt(DataParserUtil.toJsonObject(s), "isBind");
                    if (isBind == 1) {
                        String url = AppParamsCache.getInstance().getParamsCacheManager().get("bind", String.class, "");
                        DSBridgeWebActivity.startDSBridge(getParentActivity(), new DSParamBean(url, ""));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil2.errorWithThrowable("main_tag", "TabMineFragment->familyBind()&complete()", e);

                }
            }

            // Progress updates and the argument-less complete are ignored; only complete(String)
            // acts.
            @Override
            public void setProgressData(String o) {

            }

            @Override
            public void complete() {

            }
        });
    }

    @Override
    public void onFragmentPageHide() {
        super.onFragmentPageHide();
        // Records 0 while the tab is hidden and 1 while it is shown, through MineStatusStat.
        MineStatusStat.setMineStatus(0);
    }

    @Override
    public void onFragmentPageShow() {
        super.onFragmentPageShow();
        MineStatusStat.setMineStatus(1);
    }

    /**
     * Uses EventBus's default posting thread mode. The handler runs on the thread that posted the
     * event, and since it updates views, events must be posted from the main thread.
     */
    @Subscribe
    public void onModifyBabyInfo(ModifyInfoEvent event) {
        if (event == null) {
            return;
        }

        LogUtil2.debug("main_tag", "TabMineFragment->onModifyBabyInfo() event=" + event);

        // Refreshes only what the event names: the nickname, the avatar for avatar or sex changes
        // (the sex icon passed to the loader depends on sex), the age, or all three for
        // MODIFY_BABY_INFO. Any other type is ignored.
        int modifyType = event.getModifyType();
        if (modifyType == ModifyInfoEvent.MODIFY_NICK_NAME) {
            //修改昵称
            setBabyName();
        } else if (modifyType == ModifyInfoEvent.MODITY_AVATAR
            || modifyType == ModifyInfoEvent.MODITY_SEX) {
            //修改头像 or 性别
            headChanged = true;
            setBabyAvatar();
        } else if (modifyType == ModifyInfoEvent.MODITY_BIRTHDAY) {
            //修改生日
            setBabyAge();
        } else if (modifyType == ModifyInfoEvent.MODIFY_BABY_INFO) {
            setBabyName();
            headChanged = true;
            setBabyAvatar();
            setBabyAge();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The flag is cleared before loading, so each avatar or sex event causes only one extra
        // reload on the next visibility.
        if (headChanged) {
            headChanged = false;
            setBabyAvatar();
        }
    }

    /**
     * 兑换课程
     */
    private void isBindWeiXin() {

        // Fetches the bind info to choose where to exchange courses. A null result, an error,
        // WeChat not being bound, or the WeChat app not being installed each fall back to
        // CourseExchangeActivity. Only a bound account with the app installed opens the mini
        // program with action set to exchangecourse.
        LogUtil2.debug("main_tag", "TabMineFragment->isBindWeiXin()");

        BindAccountModel bindAccountModel = new BindAccountModel();
        bindAccountModel.getBindInfo(new DataCallBack<UserBindInfoBean>() {
            @Override
            public void onSuccess(UserBindInfoBean data) {
                if (data == null) {
                    CourseExchangeActivity.start(getContext());
                } else {
                    boolean isWxAppInstalled = PayUtils.isWxAppInstalled(getContext());
                    LogUtil2.info("TabMineFragment", "TabMineFragment->isBindWeiXin()  isWxAppInstalled=" + isWxAppInstalled);

                    if (data.isBandWechat() && isWxAppInstalled) {
                        //已绑定微信
                        Map<String, String> pathMap = new HashMap<String, String>();
                        pathMap.put("action", "exchangecourse");
                        // Casts the Context to Activity, so the fragment must still be attached to
                        // an Activity host when this callback runs.
                        MiniProgramUtils.jumpMiniProgram((Activity) getContext(), pathMap);
                    } else {
                        CourseExchangeActivity.start(getContext());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                LogUtil2.warn("TabMineFragment", "TabMineFragment->isBindWeiXin()&onError() errorCode=" + errorCode + " errorMessage=" + errorMessage);

                // Any error from getBindInfo still opens the in-app exchange screen, so the user
                // can always reach the exchange.
                CourseExchangeActivity.start(getContext());
            }
        });
    }
}
