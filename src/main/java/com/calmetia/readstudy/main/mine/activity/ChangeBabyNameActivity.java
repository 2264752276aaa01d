/*
 * Lets the user edit a nickname. The field is prefilled from the session's user info. Tapping the
 * toolbar's right text trims the input, checks it locally, shows a progress dialog and hands it to
 * the presenter. When the presenter calls changeNickNameSuccess, the dialog is hidden, a
 * ModifyInfoEvent with MODIFY_NICK_NAME is posted on the event bus, and the screen closes. A
 * failed local check only shows a toast and leaves the screen open.
 */
package com.calmetia.readstudy.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.mine.presenter.ChangeTrueNamePresenter;
import com.calmetia.readstudy.main.bean.ModifyInfoEvent;
import com.calmetia.readstudy.main.mine.contract.ChangeTrueNameContract;
import com.calmetia.readstudy.utils.EventBusUtils;

public class ChangeBabyNameActivity extends BaseTidoActivity<ChangeTrueNamePresenter>
        implements ChangeTrueNameContract.IChangeTrueNameView {

    private static final String TAG = "ChangeBabyNameActivity";

    private String babyName;

    EditText nameEt;

    /**
     * Checks run in order and stop at the first failure, which shows its own toast and returns
     * false: empty input, then a length outside 2 to 10 chars, then any char that
     * StringUtils.isLetterOrChinese refuses. For example "A" fails on length and "Tom1" fails on
     * the digit.
     */
    private boolean checkNickName(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShortText("昵称不能为空");
            return false;
        }
        if (nickname.length() < 2 || nickname.length() > 10) {
            ToastUtils.showShortRes(R.string.suggest_baby_nick_name_tip);
            return false;
        }
        char[] chars = nickname.toCharArray();
        for (char aChar : chars) {
            if (!StringUtils.isLetterOrChinese(aChar)) {
                ToastUtils.showShortText("昵称仅支持中英文");
                return false;
            }
        }
        return true;
    }

    /**
     * Whitespace-only input comes back as an empty string, which checkNickName then rejects as
     * empty.
     */
    private String getInputText(){
        if (StringUtils.isEmpty(nameEt.getText().toString().trim())){
            return  "";
        }

        return  nameEt.getText().toString().trim();
    }

    /**
     * Only a name that passes checkNickName reaches the presenter. The dialog shown here is hidden
     * in changeNickNameSuccess.
     */
    private void modifyBabyNickName(String nickname) {
        if (checkNickName(nickname)) {
            showProgressDialog();
            getPresenter().changeNickName(nickname);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangeBabyNameActivity.class));
    }

    @Override
    protected ChangeTrueNamePresenter initPresenter() {
        return new ChangeTrueNamePresenter();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_modtrue_name;
    }

    @Override
    public void changeNickNameSuccess() {
        hideProgressDialog();
        ToastUtils.showShortText("修改昵称成功");
        EventBusUtils.post(new ModifyInfoEvent(ModifyInfoEvent.MODIFY_NICK_NAME));
        finish();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {

        // nameEt must be bound here before any toolbar click, because getInputText reads it
        // directly.
        nameEt = findViewById(R.id.et_name);
        setToolBarRightText(R.string.save);
        getCommonToolBarView().getRightText().setTextColor(getResources().getColor(R.color.color_818d9d));
        getCommonToolBarView().getRightText().setTextSize(14f);
        setToolBarTitle(R.string.mod_nickname);
        nameEt.setHint(getResources().getString(R.string.set_nickname));
        // The 20-char cap is above checkNickName's limit of 10, so a name of 11 to 20 chars can be
        // typed but is rejected on save.
        nameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // getUserInfo() is dereferenced directly, so the session must already hold user info when
        // this screen opens.
        nameEt.setText(UserSession.getInstance().getUserInfo().getNickName());
    }

    @Override
    public void onClickToolBarView(View view, ToolBarView.ViewType viewType) {
        // The base handler runs first. Only RIGHT_TEXT, the save label set in initView, triggers
        // validation and the request.
        super.onClickToolBarView(view, viewType);
        if (viewType ==ToolBarView.ViewType.RIGHT_TEXT){
            modifyBabyNickName(getInputText());
        }
    }
}
