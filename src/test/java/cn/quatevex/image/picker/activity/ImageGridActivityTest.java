/*
 * Robolectric tests that put three pictures, open the image grid with a given picker
 * configuration, and click the check boxes of cells or the preview's controls. They then compare
 * the picker's selected list with its current images. Each check click is followed by a short
 * looper run, so the click has taken effect before the assertions read the picker.
 */
package cn.quatevex.image.picker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import cn.quatevex.image.picker.util.ImagePicker;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.main.mine.activity.BabyInfoAvatarTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The grid's selection limits: the most a picker may hold, the swap at a limit of one, the preview's own check, and its original-image choice. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    /**
     * Sets multiple select mode with multiSelect false and no crop, and calls build() before the
     * grid starts with an empty intent. It then waits up to five seconds for at least three cells,
     * one for each picture.
     */
    private static GridView open(ImagePicker.Builder builder) {
        builder.setSelectMode(ImagePicker.SelectMode.MULTIPLE).setMultiSelect(false).setCropEnabled(false).build();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, new Intent()).setup().visible().get();
        GridView cells = grid.findViewById(R.id.gridview);
        AppRunner.waitFor(() -> cells.getChildCount() >= 3, 5000);
        return cells;
    }

    private static void check(GridView cells, int i) {
        cells.getChildAt(i).findViewById(R.id.layout_cb_check).performClick();
        // The condition is never true, so the main looper runs for the whole 100 ms and the
        // click's work finishes.
        AppRunner.waitFor(() -> false, 100);
    }

    @Test
    public void selectionStaysWithinTheLimit() throws Exception {
        BabyInfoAvatarTest.putPictures("a.png", "b.png", "c.png");

        // Limit 2: a third pick is refused with a notice; unchecking frees a place.
        GridView cells = open(new ImagePicker.Builder().setMaxCount(2));
        ImagePicker picker = cn.quatevex.image.picker.util.ImagePickerHelper.getImagePicker();
        check(cells, 0);
        check(cells, 1);
        check(cells, 2);
        assertEquals(2, picker.getSelectedCount());
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        // Unchecking cell 0 leaves one image selected, so checking cell 2 then succeeds. The
        // selected list is now image 1 followed by image 2, which is why its second entry equals
        // current image 2.
        check(cells, 0);
        check(cells, 2);
        assertEquals(2, picker.getSelectedCount());
        assertEquals(picker.getCurrentImages().get(2), picker.getSelectedImages().get(1));

        // Limit 1: a new pick replaces the old one.
        cells = open(new ImagePicker.Builder().setMaxCount(1));
        picker = cn.quatevex.image.picker.util.ImagePickerHelper.getImagePicker();
        // With a limit of one, checking cell 1 after cell 0 still leaves a single selection, and
        // that selection is image 1.
        check(cells, 0);
        check(cells, 1);
        assertEquals(1, picker.getSelectedCount());
        assertEquals(picker.getCurrentImages().get(1), picker.getSelectedImages().get(0));
    }

    @Test
    public void previewCompletedWithTheOriginalTickedReturnsTheShownImageAsOriginal() throws Exception {
        BabyInfoAvatarTest.putPictures("a.png", "b.png", "c.png");
        GridView cells = open(new ImagePicker.Builder().setMaxCount(2));
        ImagePicker picker = cn.quatevex.image.picker.util.ImagePickerHelper.getImagePicker();
        // Tapping the thumbnail, not the check box, opens the preview on image 1, which is picked
        // up as the next started activity.
        cells.getChildAt(1).findViewById(R.id.iv_thumb).performClick();
        ImagePreviewActivity preview = AppRunner.next(5000);
        // Ticks the original option, then completes with the right-hand button, so image 1 becomes
        // the only selection and is marked as original.
        preview.findViewById(R.id.cb_origin).performClick();
        preview.findViewById(R.id.tv_right).performClick();
        assertEquals(picker.getCurrentImages().get(1), picker.getSelectedImages().get(0));
        assertTrue(picker.getSelectedImages().get(0).isOrigin);
    }
}
