/*
 * Launch values from start() travel as intent extras, are read once in initView, and initData then
 * asks the presenter for the preorder. Presenter callbacks (getPreorderSuccess, getAddressSuccess,
 * hasCourseSuccess, onCreateOrderSuccess, queryOrderSuccess) and PayManager callbacks
 * (onPaySuccess, onPayFail, onPayCancel) move the page forward one step at a time. preOrderInfo,
 * addressInfo and orderId are the state these steps share. The chosen pay way is kept only as the
 * selected bean in the adapter's list and is read back when requests are built. Registration with
 * EventBus in initView is undone in onDestroy, which also releases the PayManager.
 */
package com.calmetia.readstudy.main.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.course.label.AddOrConsultTeacherHelper;
import com.calmetia.readstudy.course.presenter.OrderPresenter;
import com.calmetia.readstudy.main.course.adapter.BuyWaysAdapter;
import com.calmetia.readstudy.main.course.bean.AddressInfoBean;
import com.calmetia.readstudy.main.course.bean.OrderSubmitParam;
import com.calmetia.readstudy.main.course.bean.OrderUnlockParam;
import com.calmetia.readstudy.main.course.bean.PaySuccessEvent;
import com.calmetia.readstudy.main.course.bean.PayWaysBean;
import com.calmetia.readstudy.main.course.bean.PreOrderInfo;
import com.calmetia.readstudy.main.course.bean.QueryOrderBean;
import com.calmetia.readstudy.main.course.bean.UpdateAddressEvent;
import com.calmetia.readstudy.main.course.contract.OrderContract;
import com.calmetia.readstudy.main.dialog.PayResultConfirmDialog;
import com.calmetia.readstudy.pay.PayCallBack;
import com.calmetia.readstudy.pay.PayConstants;
import com.calmetia.readstudy.pay.PayManager;
import com.calmetia.readstudy.pay.bean.HasCourseBean;
import com.calmetia.readstudy.pay.bean.OrderBean;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.PayUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单页: shows the preorder, the delivery address when the course ships a box and the pay
 * methods. Paying checks whether the course is owned, then submits an order or an unlock, pays
 * through PayManager and queries the order; a paid order posts PaySuccessEvent and closes.
 */
public class OrderActivity extends BaseTidoActivity<OrderPresenter> implements OrderContract.IView, View.OnClickListener,
        PayCallBack, BaseRecyclerAdapter.OnItemHolderClickListener<PayWaysBean, BaseViewHolder> {
    /**
     * Log tag used by every debug and warn line of this page.
     */
    private static final String TAG = "pay_course";
    /**
     * Extra keys written by start() and read back in initView; both sides must use the same key
     * for each value.
     */
    public static final String COURSE_ID = "course_id";
    public static final String PRICE_ID = "price_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String COURSE_PKG_ID = "course_pkg_id";
    public static final String COURSE_LABEL_TYPE = "course_label_type";
    public static final String TEACHER_ID = "teacher_id";
    public static final String UPGRADE_TYPE = "upgrade_type";
    public static final String SHARE_USER_ID = "share_user_id";
    /**
     * QueryOrderBean.payStatus of a paid order.
     */
    public static final int PAY_STATUS_PAID = 1;
    /**
     * PreOrderInfo.courseBox of a course that ships a box, so an address is needed.
     */
    public static final int COURSE_BOX = 1;

    private ImageView backImg;
    private TextView titleTv;
    private ImageView courseImg;
    private TextView courseNameTv;
    private TextView courseDescTv;
    private TextView priceTv;
    private TextView scribePriceTv;
    private View addressLayout;
    private TextView addAddressTv;
    private TextView addressNameTv;
    private TextView addressPhoneTv;
    private TextView addressDetailTv;
    private RecyclerView payWaysRecyclerView;
    private TextView payPriceTv;
    private TextView submitTv;

    /**
     * The adapter's list is the only record of which pay way is selected; getSelectedPayMethod
     * reads it back from there.
     */
    private BuyWaysAdapter buyWaysAdapter;
    /**
     * Created and handed this page as callback in initView, then released in onDestroy.
     */
    private PayManager payManager;

    /**
     * Launch values copied from the intent in initView and passed unchanged into the preorder,
     * has-course, submit and unlock requests.
     */
    private String courseId;
    private int priceId;
    private int channelId;
    private String coursePkgId;
    /**
     * courseLabelType is read only when choosing between unlock and submit; teacherId is read only
     * after a paid order.
     */
    private int courseLabelType;
    private String teacherId;
    private int upgradeType;
    private String shareUserId;

    /**
     * Null until getPreorderSuccess receives a non-null answer; pay() does nothing while it is
     * null, and needAddress reads it.
     */
    private PreOrderInfo preOrderInfo;
    /**
     * Set either by the address answer or by an UpdateAddressEvent; whichever arrives last wins.
     */
    private AddressInfoBean addressInfo;
    /**
     * Id of the last order created here, queried once its payment reports back.
     */
    private String orderId;

    /**
     * Packs all eight launch values into the intent that opens this page; initView reads them back
     * under the same keys.
     */
    public static void start(Activity activity, String courseId, int priceId, int channelId, String coursePkgId,
                             int courseLabelType, String teacherId, int upgradeType, String shareUserId) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(PRICE_ID, priceId);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(COURSE_PKG_ID, coursePkgId);
        intent.putExtra(COURSE_LABEL_TYPE, courseLabelType);
        intent.putExtra(TEACHER_ID, teacherId);
        intent.putExtra(UPGRADE_TYPE, upgradeType);
        intent.putExtra(SHARE_USER_ID, shareUserId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    protected OrderPresenter initPresenter() {
        return new OrderPresenter();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        StatusBarUtil.i(this, this.getResources().getColor(R.color.color_FFD84C));
        Intent intent = getIntent();
        courseId = intent.getStringExtra(COURSE_ID);
        // A missing int extra falls back to 0, and a missing String extra gives null.
        priceId = intent.getIntExtra(PRICE_ID, 0);
        channelId = intent.getIntExtra(CHANNEL_ID, 0);
        coursePkgId = intent.getStringExtra(COURSE_PKG_ID);
        courseLabelType = intent.getIntExtra(COURSE_LABEL_TYPE, 0);
        teacherId = intent.getStringExtra(TEACHER_ID);
        upgradeType = intent.getIntExtra(UPGRADE_TYPE, 0);
        shareUserId = intent.getStringExtra(SHARE_USER_ID);
        LogUtil2.debug(TAG, "OrderActivity->initView()  courseId=" + courseId + " priceId=" + priceId + " upgradeType=" + upgradeType);

        backImg = findViewById(R.id.iv_back);
        backImg.setOnClickListener(this);
        titleTv = findViewById(R.id.tv_title_name);
        titleTv.setText("确认订单");
        courseImg = findViewById(R.id.iv_course_image);
        courseNameTv = findViewById(R.id.tv_course_name);
        courseDescTv = findViewById(R.id.tv_course_desc);
        priceTv = findViewById(R.id.tv_price);
        scribePriceTv = findViewById(R.id.tv_scribe_price);
        // setFlags replaces all paint flags, so strike-through and anti-alias are set together to
        // keep the text smooth.
        scribePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        addressLayout = findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
        // Hidden until the preorder shows that a box ships.
        addressLayout.setVisibility(View.GONE);
        addAddressTv = findViewById(R.id.tv_add_address);
        addressNameTv = findViewById(R.id.tv_address_name);
        addressPhoneTv = findViewById(R.id.tv_address_phone);
        addressDetailTv = findViewById(R.id.tv_address_detail);
        payPriceTv = findViewById(R.id.tv_pay_price);
        submitTv = findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);

        payWaysRecyclerView = findViewById(R.id.recycler_view);
        payWaysRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        buyWaysAdapter = new BuyWaysAdapter();
        payWaysRecyclerView.setAdapter(buyWaysAdapter);
        buyWaysAdapter.setOnItemHolderClickListener(this);
        // The list starts with WeChat selected, so a pay way is chosen before any tap.
        buyWaysAdapter.setData(buildPayWays());

        // PayManager must be initialised with this activity before it can pay; setCallBack sends
        // its results to onPaySuccess, onPayFail and onPayCancel.
        payManager = new PayManager();
        payManager.init(this);
        payManager.setCallBack(this);
        // Needed so onUpdateAddressEvent receives addresses saved on the address page.
        EventBusUtils.register(this);
    }

    /**
     * WeChat first and selected, then Alipay. payId is the PayConstants.PayType sent as payMethod.
     */
    private List<PayWaysBean> buildPayWays() {
        // Only WeChat is marked as selected here, and onItemClick keeps a single selection from
        // then on.
        List<PayWaysBean> payWays = new ArrayList<>();
        PayWaysBean weChat = new PayWaysBean();
        weChat.setPayId(PayConstants.PayType.WECHAT_TYPE_BY_ID);
        weChat.setPayName("微信支付");
        weChat.setTypeIcon(R.drawable.icon_pay_wechat);
        weChat.setSelect(true);
        payWays.add(weChat);
        PayWaysBean aliPay = new PayWaysBean();
        aliPay.setPayId(PayConstants.PayType.ALIPAY_TYPE_BY_ID);
        aliPay.setPayName("支付宝支付");
        aliPay.setTypeIcon(R.drawable.icon_pay_alipay);
        payWays.add(aliPay);
        return payWays;
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the page's chain of requests; the answer arrives in getPreorderSuccess.
        getPresenter().getPreorder(courseId, priceId, channelId, coursePkgId, upgradeType);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, PayWaysBean item, View clickView, int position) {
        // A null item changes nothing, so the current selection stays.
        if (item == null) {
            return;
        }
        // Compares by reference, so only the tapped bean ends up selected and every other bean is
        // cleared. For example, tapping Alipay at position 1 leaves WeChat false and Alipay true.
        for (PayWaysBean bean : buyWaysAdapter.getData()) {
            bean.setSelect(bean == item);
        }
        // The whole list is redrawn because up to two rows change.
        buyWaysAdapter.notifyDataSetChanged();
    }

    /**
     * payId of the selected pay way, WeChat when none is selected.
     */
    private int getSelectedPayMethod() {
        // Returns the payId of the first selected bean; since onItemClick keeps one selection,
        // that is the only one.
        for (PayWaysBean bean : buyWaysAdapter.getData()) {
            if (bean.isSelect()) {
                return bean.getPayId();
            }
        }
        return PayConstants.PayType.WECHAT_TYPE_BY_ID;
    }

    /**
     * False before the preorder arrives, so address checks stay off until then.
     */
    private boolean needAddress() {
        return preOrderInfo != null && preOrderInfo.getCourseBox() == COURSE_BOX;
    }

    /**
     * An address counts only if it has a non-empty user name; the phone and address text are not
     * checked.
     */
    private boolean hasAddress() {
        return addressInfo != null && !TextUtils.isEmpty(addressInfo.getUserName());
    }

    @Override
    public void getPreorderSuccess(PreOrderInfo info) {
        // A null answer leaves the page and preOrderInfo as they were, so pay() stays blocked.
        if (info == null) {
            return;
        }
        preOrderInfo = info;
        ImageLoader2.loadOrSetPlaceholder(this, courseImg, info.getImageUrl(), R.drawable.bg_course_audio_default);
        courseNameTv.setText(info.getCourseSaleName());
        courseDescTv.setText(info.getCourseSaleDesc());
        // The item price and the pay price show the same value, both formatted by
        // PayUtils.formatPrice.
        priceTv.setText("¥" + PayUtils.formatPrice(info.getPrice()));
        // The struck price shows only when it is higher than the sale price; equal or lower hides
        // it. For example, 199 against 99 shows both prices, while 99 against 99 hides the struck
        // one.
        if (info.getScribePrice() > info.getPrice()) {
            scribePriceTv.setVisibility(View.VISIBLE);
            scribePriceTv.setText("¥" + PayUtils.formatPrice(info.getScribePrice()));
        } else {
            scribePriceTv.setVisibility(View.GONE);
        }
        payPriceTv.setText("¥" + PayUtils.formatPrice(info.getPrice()));
        // needAddress reads preOrderInfo, so the assignment above must come before this check.
        if (needAddress()) {
            addressLayout.setVisibility(View.VISIBLE);
            // Draws the empty add-address state at once, then fills it in when the address request
            // answers.
            showAddress();
            getPresenter().getAddress();
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAddressSuccess(AddressInfoBean addressInfoBean) {
        // A null answer clears any address held, and showAddress falls back to the add prompt.
        addressInfo = addressInfoBean;
        showAddress();
    }

    @Subscribe
    public void onUpdateAddressEvent(UpdateAddressEvent event) {
        // Builds a new bean from the event's four fields instead of changing the one already held.
        AddressInfoBean info = new AddressInfoBean();
        info.setUserName(event.getUserName());
        info.setPhone(event.getPhone());
        info.setRegion(event.getRegion());
        info.setAddress(event.getAddress());
        addressInfo = info;
        showAddress();
    }

    private void showAddress() {
        if (hasAddress()) {
            addAddressTv.setVisibility(View.GONE);
            addressNameTv.setVisibility(View.VISIBLE);
            addressPhoneTv.setVisibility(View.VISIBLE);
            addressDetailTv.setVisibility(View.VISIBLE);
            addressNameTv.setText(addressInfo.getUserName());
            addressPhoneTv.setText(addressInfo.getPhone());
            // Region and street address share one line, joined by a single space.
            addressDetailTv.setText(addressInfo.getRegion() + " " + addressInfo.getAddress());
        } else {
            addAddressTv.setVisibility(View.VISIBLE);
            addressNameTv.setVisibility(View.GONE);
            addressPhoneTv.setVisibility(View.GONE);
            addressDetailTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_address:
                // Opens the form in modify mode when an address is held, and in add mode
                // otherwise.
                AddAddressActivity.start(this, hasAddress() ? AddAddressActivity.FROM_MODIFY : AddAddressActivity.FROM_ADD);
                break;
            case R.id.tv_submit:
                // Drops taps that ClickUtils counts as too fast, so one press does not start two
                // payments.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                pay();
                break;
        }
    }

    /**
     * Refuses to go on without the preorder, without an address for a course with a box, or with
     * WeChat chosen but not usable; then asks whether the course is owned.
     */
    private void pay() {
        if (preOrderInfo == null) {
            return;
        }
        // For a course with a box and no address, opens the add form instead of paying.
        if (needAddress() && !hasAddress()) {
            ToastUtils.showShortText("请填写收货地址");
            AddAddressActivity.start(this, AddAddressActivity.FROM_ADD);
            return;
        }
        // In that case no request is sent and no progress dialog is shown.
        if (getSelectedPayMethod() == PayConstants.PayType.WECHAT_TYPE_BY_ID && !PayManager.isWeChatAvailable(this)) {
            return;
        }
        // onCreateOrderSuccess is where this dialog is hidden again.
        showProgressDialog();
        getPresenter().hasCourse(courseId, coursePkgId);
    }

    /**
     * An owned course that is not of label type 1 is unlocked, with the upgrade type as unlock
     * type; otherwise an order is submitted.
     */
    @Override
    public void hasCourseSuccess(HasCourseBean hasCourseBean) {
        // Address JSON is sent only when the course needs an address and one is held; otherwise
        // recipientInfo is null. fastjson serialises the whole AddressInfoBean.
        String recipientInfo = needAddress() && hasAddress() ? JSON.toJSONString(addressInfo) : null;
        // A null answer or hasCourseType 0 leads to a new order. For example, hasCourseType 2 with
        // courseLabelType 0 unlocks, while the same answer with courseLabelType 1 submits an
        // order.
        if (hasCourseBean != null && hasCourseBean.getHasCourseType() != 0 && courseLabelType != 1) {
            OrderUnlockParam param = new OrderUnlockParam();
            param.setCourseId(courseId);
            param.setCoursePkgId(coursePkgId);
            param.setChannelId(channelId);
            param.setPayMethod(getSelectedPayMethod());
            param.setRecipientInfo(recipientInfo);
            param.setUnlockType(upgradeType);
            param.setShareUserId(shareUserId);
            getPresenter().unlockCourse(param);
        } else {
            OrderSubmitParam param = new OrderSubmitParam();
            param.setCourseId(courseId);
            // Only the order carries priceId; the unlock request has no price field.
            param.setPriceId(priceId);
            param.setCoursePkgId(coursePkgId);
            param.setChannelId(channelId);
            // The pay way is read again here rather than remembered from pay().
            param.setPayMethod(getSelectedPayMethod());
            param.setRecipientInfo(recipientInfo);
            param.setUpgradeType(upgradeType);
            param.setShareUserId(shareUserId);
            getPresenter().createOrder(param);
        }
    }

    @Override
    public void onCreateOrderSuccess(int payMethod, int payFrom, OrderBean orderBean) {
        // Hidden first, so the dialog is gone on both the error path and the pay path.
        hideProgressDialog();
        LogUtil2.debug(TAG, "OrderActivity->onCreateOrderSuccess()  payMethod=" + payMethod + " payFrom=" + payFrom + " order=" + orderBean);
        // Without a sign neither pay path can run, so the flow stops here with a toast.
        if (orderBean == null || TextUtils.isEmpty(orderBean.getSign())) {
            ToastUtils.showShortText("取得支付信息有误!");
            return;
        }
        // Saved before paying because onPaySuccess gets only the pay type and queries the order by
        // this id.
        orderId = orderBean.getOrderId();
        // Any payMethod other than Alipay goes to WeChat, which needs the full set of WeChat
        // fields from the order.
        if (payMethod == PayConstants.PayType.ALIPAY_TYPE_BY_ID) {
            payManager.payWithAliPay(orderBean.getSign());
        } else {
            payManager.payWithWeChat(orderBean.getAppId(), orderBean.getTimeStamp(), orderBean.getPartnerId(), orderBean.getPrepayId(),
                    orderBean.getNonceStr(), orderBean.getPackageValue(), orderBean.getSign(), orderBean.getExt());
        }
    }

    @Override
    public void onPaySuccess(int payType) {
        LogUtil2.debug(TAG, "OrderActivity->onPaySuccess()  payType=" + payType + " orderId=" + orderId);
        // A success reported by the pay SDK is confirmed with the server before the page closes.
        getPresenter().queryOrder(orderId);
    }

    @Override
    public void onPayFail(int payType, String errorCode, String errorMsg) {
        LogUtil2.warn(TAG, "OrderActivity->onPayFail()  payType=" + payType + " errorCode=" + errorCode + " errorMsg=" + errorMsg);
        // Shows the message from the pay library when there is one, and the buy_fail string
        // otherwise.
        ToastUtils.showShortText(TextUtils.isEmpty(errorMsg) ? getString(R.string.buy_fail) : errorMsg);
    }

    @Override
    public void onPayCancel(int payType) {
        LogUtil2.debug(TAG, "OrderActivity->onPayCancel()  payType=" + payType);
        // A cancel only shows a toast; the page stays open so the user can pay again.
        ToastUtils.showShortText("支付已取消");
    }

    /**
     * A paid order closes the sign-up; an unpaid one asks whether the payment was made, and a yes
     * queries again.
     */
    @Override
    public void queryOrderSuccess(QueryOrderBean orderBean) {
        // Only payStatus 1 counts as paid; a null answer or any other status opens the confirm
        // dialog. For example, payStatus 0 shows the dialog.
        if (orderBean != null && orderBean.getPayStatus() == PAY_STATUS_PAID) {
            ToastUtils.showShortText("支付成功");
            EventBusUtils.post(new PaySuccessEvent());
            // The teacher page opens only when a teacher id was passed to start().
            if (!TextUtils.isEmpty(teacherId)) {
                AddOrConsultTeacherHelper.openTeacherQrAdd(this, teacherId);
            }
            // Called after the event is posted, so subscribers learn of the payment even as this
            // page closes.
            finish();
            return;
        }
        new PayResultConfirmDialog(this).setOnDialogClickListener(new PayResultConfirmDialog.OnDialogClickListener() {
            @Override
            public void onPayClick() {
                // Re-queries the same orderId; each unpaid answer opens a new dialog.
                getPresenter().queryOrder(orderId);
            }

            // Nothing happens here, so the page stays on the order.
            @Override
            public void onNotPayClick() {
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so no event reaches a destroyed page.
        EventBusUtils.unregister(this);
        // The null check covers a destroy that happens before initView created the manager.
        if (payManager != null) {
            payManager.release();
        }
        super.onDestroy();
    }
}
