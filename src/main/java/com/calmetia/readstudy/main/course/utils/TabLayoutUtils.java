/*
 * Computes the gap to put on each side of a SlidingTabLayout tab from the screen width and the
 * text widths of at most the first four titles, measured at the sp_15 size. Up to four titles
 * share the screen evenly. With more titles, the spacing is chosen so that the last visible tab is
 * shown at half width. A null layout gets a fixed 10dp.
 */
package com.calmetia.readstudy.main.course.utils;

import android.text.TextPaint;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.calmetia.readstudy.R;

import java.util.List;

public class TabLayoutUtils {

    public static final int MAX_TAB_TITLE_COUNT = 4;

    /**
     * 根据屏幕宽度和前 4 个 tab 标题的宽度计算间距
     */
    public static float calcTabWidth(SlidingTabLayout tabLayout, List<String> titleName) {
        if (tabLayout == null) {
            return DeviceUtil.dpToPx(Core.getContext(), 10.0f);
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(Core.getContext().getResources().getDimensionPixelOffset(R.dimen.sp_15));
        int screenWidth = DeviceUtil.getScreenWidth(Core.getContext());
        int titleCount = MAX_TAB_TITLE_COUNT;
        // tab之间的间隔
        float tabInterval = 2 * tabLayout.getTabPadding();
        // tab标题文字的总宽度
        float finalTabWidth = 0;
        // tab的宽度+考虑间隔的宽度
        float finalTabCountWidth = 0;
        // 最后一个被测量的tab的宽度
        float fifthTabWidth = 0;
        // Only the first four titles are measured.
        for (int i = 0; i < titleName.size(); i++) {
            if (i >= titleCount) {
                break;
            }
            fifthTabWidth = textPaint.measureText(titleName.get(i));
            finalTabWidth += fifthTabWidth;
            finalTabCountWidth += textPaint.measureText(titleName.get(i)) + tabInterval;
        }
        float lineSpaceWidth;
        // The leftover width is split into two gaps per tab. Example: screen 1080 with three
        // titles totalling 300 gives 780/6 = 130.
        if (titleName.size() <= 4) {
            lineSpaceWidth = screenWidth - finalTabWidth;
            lineSpaceWidth /= (titleName.size() << 1);
        } else {
            // If four padded tabs already fill the screen, three tabs plus half of the fourth are
            // shown, giving 7 gaps. Otherwise four tabs plus half of the fifth are shown, giving 9
            // gaps. Example: screen 1080, five titles 100 wide each, padded total 560:
            // (1080-400-50)/9 = 70.
            if (finalTabCountWidth >= screenWidth) {
                lineSpaceWidth = screenWidth - (finalTabWidth - fifthTabWidth) - fifthTabWidth / 2 ;
                lineSpaceWidth /= 7;
            } else {
                lineSpaceWidth = screenWidth - finalTabWidth - textPaint.measureText(titleName.get(titleCount)) / 2;
                lineSpaceWidth /= 9;
            }
        }
        return lineSpaceWidth;
    }
}
