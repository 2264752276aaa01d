/*
 * Runs a small check. Two random, different characters from the nine uppercase numerals are shown
 * joined by 、, and the user must tap the matching tiles, in that order, on a shuffled three-column
 * grid. refreshNumbers picks the target and reshuffles the tiles, and onItemClick collects up to
 * two distinct taps. A match calls the OnCompleteListener and dismisses. A wrong pair shows a
 * toast, and 500 ms later a new target and grid are drawn and the selection is cleared.
 */
package com.calmetia.readstudy.main.course.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.calmetia.readstudy.main.course.adapter.NumberAdapter;
import com.calmetia.readstudy.main.course.bean.NumberBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大写数字识别弹窗
 */
public class IDRecognizeDialog extends Dialog implements BaseRecyclerAdapter.OnItemHolderClickListener<NumberBean, BaseViewHolder>, View.OnClickListener  , IHandlerMessage{

    private static final String TAG = "IDRecognizeDialog";
    public static final int SPAN_COUNT = 3;
    public static final String SEPARATOR = "、";
    private RecyclerView recyclerView;
    private NumberAdapter adapter;
    private TextView upperNumberText;
    private ImageView closeView;
    /**
     * Target text that the taps are compared against; replaced on every refreshNumbers.
     */
    private String randomUpperNumber;
    private OnCompleteListener completeListener;
    /**
     * The three arrays are parallel by index: entry i of each describes the same tile. They must
     * keep the same length and order.
     */
    private String[] upperNumbers = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private int[] numberResIds = {R.drawable.icon_number_1, R.drawable.icon_number_2, R.drawable.icon_number_3, R.drawable.icon_number_4, R.drawable.icon_number_5, R.drawable.icon_number_6, R.drawable.icon_number_7, R.drawable.icon_number_8, R.drawable.icon_number_9};
    private int[] numberSelectedResIds = {R.drawable.icon_number_1_selected, R.drawable.icon_number_2_selected, R.drawable.icon_number_3_selected, R.drawable.icon_number_4_selected, R.drawable.icon_number_5_selected, R.drawable.icon_number_6_selected, R.drawable.icon_number_7_selected, R.drawable.icon_number_8_selected, R.drawable.icon_number_9_selected};
    /**
     * Tiles in the order they were tapped, at most two. The beans come from whichever grid was
     * showing when they were tapped.
     */
    private List<NumberBean> clickedNumbers = new ArrayList<>();
    private Activity activity;
    private WeakHandler  handler;
    public IDRecognizeDialog(@NonNull Activity context) {
        this(context, R.style.Theme_dialog);
    }

    public IDRecognizeDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        // Used only to post the delayed reset; handlerCallback is empty.
        handler = new WeakHandler(this);
        initView();
    }

    /**
     * Builds one bean per numeral with its normal and selected images, then shuffles them so tile
     * positions change each round.
     */
    private List<NumberBean> buildNumberBeans() {
        List<NumberBean> numberList = new ArrayList<>();
        for (int i = 0; i < numberResIds.length; i++) {
            NumberBean numberBean = new NumberBean();
            numberBean.setNumber(upperNumbers[i]);
            numberBean.setNumberRes(numberResIds[i]);
            numberBean.setNumberResSelect(numberSelectedResIds[i]);
            numberList.add(numberBean);
        }
        LogUtil.printDebug(TAG, "getNumberDatas numberList = " + numberList);
        Collections.shuffle(numberList);
        LogUtil.printDebug(TAG, "getNumberDatas numberList = " + numberList);
        return numberList;
    }

    private String buildUpperNumber() {
        List<String> upperList = new ArrayList<>();
        for (int i = 0; i < upperNumbers.length; i++) {
            upperList.add(upperNumbers[i]);
        }
        LogUtil.printDebug(TAG, "getUpperNumber upperList = " + upperList);
        // Shuffling and then taking the first two gives two different numerals, e.g. 叁、柒, never
        // the same one twice.
        Collections.shuffle(upperList);

        // 随机取其中的两个
        String upperNumber = upperList.get(0) + SEPARATOR + upperList.get(1);
        LogUtil.printDebug(TAG, "getUpperNumber upperList = " + upperList);
        return upperNumber;
    }

    private void initView() {
        setContentView(R.layout.dialog_id_recognize);

        findViewById(R.id.dialog_rootview).setOnClickListener(this);
        // Making the content clickable keeps taps inside it from reaching the root view, whose
        // click dismisses. onClick ignores this id.
        findViewById(R.id.ll_content).setOnClickListener(this);

        closeView = (ImageView) findViewById(R.id.iv_close);
        upperNumberText = (TextView) findViewById(R.id.tv_uppercase_number);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new NumberAdapter();
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemHolderClickListener(this);
        closeView.setOnClickListener(this);

        // refreshNumbers needs upperNumberText and the adapter, so it runs after both are set up.
        refreshNumbers();
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The window fills the screen, so taps outside the content land on dialog_rootview.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DeviceUtil.getScreenWidth(getContext());
        layoutParams.height = DeviceUtil.getScreenHeight(getContext());
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }


    /**
     * 刷新数据
     */
    private void refreshNumbers() {
        randomUpperNumber = buildUpperNumber();
        upperNumberText.setText(randomUpperNumber);
        adapter.setData(buildNumberBeans());
    }

    /**
     * Only re-applies the full-screen size; newConfig is not read.
     */
    public void adjustLayout(Configuration newConfig) {
        LogUtil2.debug("RewardDialog", "IDRecognizeDialog->onConfigurationChanged()  ");
        int screenWidth = DeviceUtil.getScreenWidth(getContext());
        int screenHeight = DeviceUtil.getScreenHeight(getContext());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, NumberBean item, View clickView, int position) {
        if (item == null) {
            return;
        }
        // A tile that is already chosen is ignored, judged by NumberBean's equals.
        if (clickedNumbers != null && clickedNumbers.contains(item)) {
            LogUtil.printDebug(TAG, "onItemClick clickNumberList 添加同一个大写数字 ...");
            return;
        }
        // A tile is added only while fewer than two are held, so taps during the reset delay are
        // not stored.
        if (CollectionUtils.sizeOfList(clickedNumbers) <= 1) {
            LogUtil.printDebug(TAG, "onItemClick clickNumberList add number = " + item.getNumberRes());
            item.setSelected(true);
            clickedNumbers.add(item);
            adapter.notifyDataSetChanged();
        }
        if (CollectionUtils.sizeOfList(clickedNumbers) == 2) {
            // Joined in tap order. For target 叁、柒, tapping 柒 and then 叁 counts as wrong.
            String clickResult = clickedNumbers.get(0).getNumber() + SEPARATOR + clickedNumbers.get(1).getNumber();
            LogUtil.printDebug(TAG, "onItemClick clickResult = " + clickResult + ";randomUpperNumber = " + randomUpperNumber);
            if (clickResult.equals(randomUpperNumber)) {
                // 通知回调
                if (completeListener != null) {
                    completeListener.onComplete();
                }
                // The listener runs before the dialog dismisses.
                this.dismiss();
            } else {
                ToastUtils.showShortRes(R.string.recognize_error);
                // Each further tap on another tile while two are held repeats the toast and posts
                // another reset. The size check inside lets only the first reset act.
                handler.postDelayed(new SafeRunnable() {
                    @Override
                    public void execute() {
                        LogUtil.printDebug(TAG, "onItemClick clickNumberList clear ... ");
                        // 清除已选择的数据
                        if (!CollectionUtils.isListEmpty(clickedNumbers) && clickedNumbers.size() >= 2) {
                            // A new grid is built before deselecting, so the beans being cleared
                            // are no longer on screen.
                            refreshNumbers();
                            clickedNumbers.get(0).setSelected(false);
                            clickedNumbers.get(1).setSelected(false);
                            clickedNumbers.clear();
                        }
                    }
                }, 500);
            }
        }
    }

    public IDRecognizeDialog setCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on ll_content also arrive here and are ignored.
        if (id == R.id.dialog_rootview || id == R.id.iv_close) {
            this.dismiss();
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    @Override
    public void handlerCallback(Message msg) {

    }
}
