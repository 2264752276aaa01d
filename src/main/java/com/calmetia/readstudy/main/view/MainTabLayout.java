/*
 * Builds a bottom bar of four tabs from R.layout.view_main_tab and keeps each tab's container,
 * icon and label in parallel arrays indexed 0 to 3. The tabs sit side by side because each one
 * gets an equal width and a left margin, not because of a weighted row, so widths only change when
 * updateTab runs. A click maps the tab's view id to its index, restyles the selection through
 * changeTabButton and then hands the index to the registered listener. onScreenChange resizes the
 * tab heights, the label text and the divider margin for portrait or landscape.
 */
package com.calmetia.readstudy.main.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.listener.MainTabClickListener;

/**
 * 底部Tab栏
 */
public class MainTabLayout extends FrameLayout implements View.OnClickListener {

    private final String TAG = "MainTabLayout";
    /**
     * TABSIZE is a compile-time constant, so these instance arrays can use it even though it is
     * declared further down.
     */
    private LinearLayout[] tabLayout = new LinearLayout[TABSIZE];
    private TextView[] tabTextView = new TextView[TABSIZE];
    private ImageView[] tabImageView = new ImageView[TABSIZE];
    private static final int TABSIZE = 4;
    /**底部分割线*/
    private View tabLine;

    /**
     * Index of the tab most recently chosen by a click. It starts at 0, the home tab.
     */
    private int selectTabIndex = 0;
    private MainTabClickListener mainTabClickListener;

    private int screenWidth = 0;

    public MainTabLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching the inflated layout to this view lets the findViewById calls below reach the
        // tab views.
        LayoutInflater.from(context).inflate(R.layout.view_main_tab, this, true);

        screenWidth = DeviceUtil.getScreenWidth(context);
        if (screenWidth == 0) {
            screenWidth = LocalDisplay.screenWidthPixels;
        }

        tabLayout[0] = (LinearLayout) findViewById(R.id.tab_layout_home);
        tabLayout[0].setOnClickListener(this);
        tabImageView[0] = (ImageView) findViewById(R.id.iv_home);
        tabTextView[0] = (TextView) findViewById(R.id.tv_home);

        tabLayout[1] = (LinearLayout) findViewById(R.id.tab_layout_course);
        tabLayout[1].setOnClickListener(this);
        // Index 1 is the course tab, but its icon and label come from the iv_msg and tv_msg ids.
        tabImageView[1] = (ImageView) findViewById(R.id.iv_msg);
        tabTextView[1] = (TextView) findViewById(R.id.tv_msg);

        tabLayout[2] = (LinearLayout) findViewById(R.id.tab_layout_results);
        tabLayout[2].setOnClickListener(this);
        tabImageView[2] = (ImageView) findViewById(R.id.iv_results);
        tabTextView[2] = (TextView) findViewById(R.id.tv_results);

        tabLayout[3] = (LinearLayout) findViewById(R.id.tab_layout_mine);
        tabLayout[3].setOnClickListener(this);
        tabImageView[3] = (ImageView) findViewById(R.id.iv_mine);
        tabTextView[3] = (TextView) findViewById(R.id.tv_mine);

        tabLine = findViewById(R.id.tabLine);

        // Sizing runs last, once all four containers have been found.
        updateTab();
    }


    /**
     * 变更底部 button 状态
     */
    public void changeTabButton(int selectIndex) {
        if (tabLayout == null) {
            return;
        }
        // An index outside 0..3 deselects every tab and grays every label. The selected label gets
        // color_FFC800 and all others get color_7F7F7F.
        for (int i = 0; i < tabLayout.length; i++) {
            tabLayout[i].setSelected(i == selectIndex);
            tabTextView[i].setSelected(i == selectIndex);
            if (i == selectIndex) {
                tabTextView[i].setTextColor(getResources().getColor(R.color.color_FFC800));
            } else {
                tabTextView[i].setTextColor(getResources().getColor(R.color.color_7F7F7F));
            }
        }
    }

    /**
     * 点击底部栏事件
     */
    @Override
    public void onClick(View v) {
        // An unmatched id keeps the previous index, so the current tab is restyled and the
        // listener is still notified with that index.
        switch (v.getId()) {
            case R.id.tab_layout_home:
                selectTabIndex = 0;
                break;
            case R.id.tab_layout_course:
                selectTabIndex = 1;
                break;
            case R.id.tab_layout_results:
                selectTabIndex = 2;
                break;
            case R.id.tab_layout_mine:
                selectTabIndex = 3;
                break;
            default:
                break;
        }
        changeTabButton(selectTabIndex);
        // The listener is optional. Without one, a click only restyles the tabs.
        if (mainTabClickListener != null) {
            mainTabClickListener.clickTab(selectTabIndex);
        }
    }

    /**
     * activity屏幕转化时调整layout，根据新的屏幕信息，调整各个元素的比例
     */
    public void onScreenChange(Configuration newConfig) {
        try {
            int tabHeight = 0;
            int textSize = 10;
            // Portrait uses 48dp tabs with 11dp labels and landscape uses 68dp tabs with 14dp
            // labels. The divider's bottom margin equals the tab height, so it sits on the top
            // edge of the tab row.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                tabHeight = DeviceUtil.dpToPx(getContext(), 48);
                textSize = 11;

                FrameLayout.LayoutParams tabLp = (LayoutParams) tabLine.getLayoutParams();
                tabLp.setMargins(0,0,0,tabHeight);
            } else {
                //横屏
                tabHeight = DeviceUtil.dpToPx(getContext(), 68);
                textSize = 14;


                FrameLayout.LayoutParams tabLp = (LayoutParams) tabLine.getLayoutParams();
                tabLp.setMargins(0,0,0,tabHeight);
            }
            // 设置Tab高度
            for (int i = 0; i < tabLayout.length; i++) {
                if (tabLayout[i] != null) {
                    FrameLayout.LayoutParams tabLp = (LayoutParams) tabLayout[i].getLayoutParams();
                    tabLp.height = tabHeight;

                }
            }
            // 设置字体大小
            for (int i = 0; i < tabTextView.length; i++) {
                // Sizes use COMPLEX_UNIT_DIP, so the labels ignore the user's font scale setting.
                tabTextView[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setMainTabClickListener(MainTabClickListener mainTabClickListener) {
        this.mainTabClickListener = mainTabClickListener;
    }


    /**
     * 根据当前屏幕宽度，设定Tab栏的宽度，保证均分占满屏幕
     */
    public void updateTab() {
        // Falls back to LocalDisplay.screenWidthPixels when DeviceUtil reports a width of 0.
        screenWidth = DeviceUtil.getScreenWidth(getContext());
        if (screenWidth == 0) {
            screenWidth = LocalDisplay.screenWidthPixels;
        }
        // Integer division applies here. A 1080 px screen gives 270 per tab with left margins 0,
        // 270, 540 and 810. A 1081 px screen still gives 270 per tab, so the leftover pixel stays
        // uncovered.
        int tabLayoutWidth = screenWidth / TABSIZE;
        LogUtil.logBusinessInfo(TAG, TAG, "updateTab()", "screenWidth=" + screenWidth + " tabLayoutWidth=" + tabLayoutWidth);
        // 设置Tab宽度和位置
        for (int i = 0; i < tabLayout.length; i++) {
            if (tabLayout[i] != null) {
                FrameLayout.LayoutParams tabLp = (LayoutParams) tabLayout[i].getLayoutParams();
                tabLp.width = tabLayoutWidth;
                tabLp.setMargins(tabLayoutWidth * i, 0, 0, 0);
            }
        }
    }
}
