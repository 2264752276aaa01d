/*
 * Card view showing one account's bind information, for either a phone account or a WeChat
 * account. It inflates its own layout once at construction, and a caller then fills it with
 * setPhoneDatas or setWechatDatas. Each setter loads the avatar, sets the name and a registration
 * line built from the formatted create time, and switches which rows are visible. Both setters
 * write to the same views, so the last one called decides what the card shows. Avatar loading
 * falls back to a sex-based icon from BabyInfoUtils.
 */
package com.calmetia.readstudy.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.userutil.BabyInfoUtils;
import com.calmetia.readstudy.login.bean.AccountPhoneBean;
import com.calmetia.readstudy.login.bean.AccountWechatBean;

public class BindInfoLayout extends FrameLayout {
    private final String TAG = BindInfoLayout.class.getSimpleName();


    private RelativeLayout containerLayout;
    /**
     * phoneNumTv is bound to R.id.tv_wxname and holds the phone number in phone mode.
     */
    private TextView currentLoginTv, nameTv, phoneNumTv, wechatInfoTv, registInfo;
    private ImageView headImg, wechatIcon, phoneIcon;
    private LinearLayout phoneInfoLayout;

    public BindInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public BindInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    /**
     * Inflating with attachToRoot true makes the returned view this layout itself, so every
     * findViewById below searches its children.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bind_info, this, true);
        containerLayout = view.findViewById(R.id.rl_container);
        currentLoginTv = view.findViewById(R.id.tv_current_login);
        headImg = view.findViewById(R.id.iv_head);
        wechatIcon = view.findViewById(R.id.iv_wechat_icon);
        nameTv = view.findViewById(R.id.tv_name);
        phoneInfoLayout = view.findViewById(R.id.ll_phone_info);
        phoneIcon = view.findViewById(R.id.iv_phone_icon);
        phoneNumTv = view.findViewById(R.id.tv_wxname);
        wechatInfoTv = view.findViewById(R.id.tv_wechat_info);
        registInfo = view.findViewById(R.id.tv_regist_info);
        // Right padding (12dp) and top padding (8dp) are shared by both branches, and bottom
        // padding is 0. Only the left padding depends on the device.
        int paddingLeft = DeviceUtil.dpToPx(getContext(), 10.0F);
        int paddingRight = DeviceUtil.dpToPx(getContext(), 12.0F);
        int paddingLeft1 = DeviceUtil.dpToPx(getContext(), 18.0F);
        int paddingTop = DeviceUtil.dpToPx(getContext(), 8.0F);
        // Tablets get an 18dp left inset and phones get 10dp.
        if (DeviceUtil.isTablet(getContext())) {
            containerLayout.setPadding(paddingLeft1, paddingTop, paddingRight,0);
        }else {
            containerLayout.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        }
    }

    /**
     * Loads the avatar only when the context is an Activity; otherwise headImg keeps whatever it
     * showed before. The sex icon serves as the placeholder.
     */
    private void setImageUrl(String imgUrl, final int sex){
        if (getContext() instanceof Activity) {
            ImageLoader2.loadWithListener((Activity) getContext(), headImg, imgUrl, BabyInfoUtils.getSexIcon(sex), new DrawableRequestListener(){
                @Override
                public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The listener's default failure handling runs first, then the sex icon is set
                    // again so a failed URL ends on that icon.
                    super.handleLoadFailed(e, model, target, isFirstResource);
                    headImg.setImageResource(BabyInfoUtils.getSexIcon(sex));
                }
            });
        }
    }

    /**
     * Fills the card for a phone-registered account. Returns with nothing changed if either
     * argument is null.
     */
    public void setPhoneDatas(Activity activity, AccountPhoneBean accountInfoBean){
        if (activity == null || accountInfoBean == null)return;
        setImageUrl(accountInfoBean.getUserPic(), accountInfoBean.getSex());
        nameTv.setText(accountInfoBean.getNickName());
        containerLayout.setBackgroundResource(R.drawable.bg_bind_info_card);
        String createData = DateUtils.formatDate(accountInfoBean.getCreateTime(), 32);
        // The WeChat row is made INVISIBLE rather than GONE, so it still takes up its space in the
        // layout while the phone row shows.
        phoneInfoLayout.setVisibility(VISIBLE);
        wechatInfoTv.setVisibility(INVISIBLE);
        // In phone mode the current-login label and the WeChat icon are hidden, whatever the
        // account data is.
        currentLoginTv.setVisibility(GONE);
        wechatIcon.setVisibility(GONE);
        phoneNumTv.setText(accountInfoBean.getPhone());
        // The registration line is the formatted create time followed directly by the
        // phone-registration text, with no separator.
        registInfo.setText(createData + "通过手机号注册" );
    }

    /**
     * Fills the card for a WeChat account, with the same null guard as setPhoneDatas. bindType
     * chooses the registration line and whether the current-login label shows.
     */
    public void setWechatDatas(Activity activity,  AccountWechatBean accountInfoBean, int bindType){
        if (activity == null || accountInfoBean == null)return;
        setImageUrl(accountInfoBean.getUserPic(), accountInfoBean.getSex());
        nameTv.setText(accountInfoBean.getNickName());
        containerLayout.setBackgroundResource(R.drawable.bg_bind_info_card);
        String createData = DateUtils.formatDate(accountInfoBean.getCreateTime(), 32);
        // This is the reverse of phone mode: the phone row is INVISIBLE and keeps its space, while
        // the WeChat info and icon show.
        phoneInfoLayout.setVisibility(INVISIBLE);
        wechatInfoTv.setVisibility(VISIBLE);
        wechatIcon.setVisibility(VISIBLE);
        // For example, bindType 0 gives the date, the registered-and-bound-phone text and the
        // phone number. bindType 2 shows the current-login label with the plain WeChat text. Any
        // other value, such as 1, gives the plain text with the label hidden.
        if (bindType == 0) {
            currentLoginTv.setVisibility(GONE);
            registInfo.setText(createData + "通过微信注册，并绑定手机号" + accountInfoBean.getPhone());
        }else if (bindType == 2){
            currentLoginTv.setVisibility(VISIBLE);
            registInfo.setText(createData + "通过微信注册" );
        }else {
            currentLoginTv.setVisibility(GONE);
            registInfo.setText(createData + "通过微信注册" );
        }

        // A null or empty child nickname clears the text, so a previous account's child does not
        // stay visible. Otherwise the text is the nickname, three spaces and the formatted
        // birthday.
        if (TextUtils.isEmpty(accountInfoBean.getChildNickName())) {
            wechatInfoTv.setText("");
        }else {
            wechatInfoTv.setText(accountInfoBean.getChildNickName() + "   " + BabyInfoUtils.formatBirthday(accountInfoBean.getChildBirthday()));
        }
    }
}
