/*
 * Full-screen pager that previews either the picker's current images or only its selected ones,
 * and lets the user toggle selection of the shown image and the original-size option. Intent
 * extras choose the source list, the start position, the origin flag and the pager lock, and
 * videos are dropped before the adapter is built. The activity registers as a selection listener
 * on the shared ImagePicker, so the toolbar's complete label and the origin size text follow each
 * selection change, and it unregisters in onDestroy. Leaving by back or by the complete button
 * sets a result carrying the origin flag and the JSON extra, with a different result code for each
 * path.
 */
package cn.quatevex.image.picker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.quatevex.image.picker.R;
import cn.quatevex.image.picker.adapter.ImagePageAdapter;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.util.FileSizeUtils;
import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.util.ImagePickerHelper;
import cn.quatevex.image.picker.view.SuperCheckBox;
import cn.quatevex.image.picker.view.ViewPagerFixed;

import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.widget.ToolBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements ImagePicker.OnImageSelectedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Key shared by the incoming intent extra and the saved instance state for whether pager
     * swiping is locked.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    /**
     * Filled once in initData from either the current images or the selected ones; later selection
     * changes are not added to it.
     */
    private ArrayList<ImageItem> mImageItems = new ArrayList<>(); //预览的图片列表
    /**
     * Index into mImageItems of the page on screen, used by the check box and complete actions.
     */
    private int mCurrentPosition = 0;
    /**
     * Whether original-size images are wanted; starts from the intent extra and then follows the
     * origin check box.
     */
    private boolean isOrigin;
    private ImagePicker imagePicker;
    /**
     * Selected list taken from the picker in initData; summed for the origin size text and sized
     * against the selection limit.
     */
    private ArrayList<ImageItem> selectedImages;
    private SuperCheckBox mCbCheck; //是否选中当前图片的CheckBox
    private SuperCheckBox mCbOrigin; //原图
    private ViewPagerFixed viewPager;
    /**
     * JSON string read from the intent and put back unchanged into both result intents.
     */
    private String jsonData;
    /**
     * True when previewing all current images; picks which complete label format the toolbar
     * shows.
     */
    private boolean isSourceAll;

    private boolean checkEmptyEventListener(){
       // Guards every listener callback below.
       return  imagePicker.getEventListener() !=null;
    }

    /**
     * 是否需要过滤下
     *
     * @param selectedImages
     * @param origin
     */
    private void filterPic(List<ImageItem> selectedImages, boolean origin) {
        // Only ever sets the flag to true: with origin false the items are left as they are, so
        // earlier true flags stay.
        if (!origin || selectedImages == null || selectedImages.size() == 0) {
            return;
        }
        for (ImageItem item : selectedImages) {
            item.isOrigin = origin;
        }
        return;
    }

    @Override
    public void initData() {
        super.initData();
        // Each step sits in a try, so a failure is logged and leaves the screen partly set up
        // instead of crashing.
        try {


            if (getIntent() != null) {
                isOrigin = getIntent().getBooleanExtra("extra_image_origin", false);
                jsonData = getIntent().getStringExtra("extra_json_data");
            }
            if (mImageItems == null) {
                mImageItems = new ArrayList<>();
            }
            mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);

            imagePicker = ImagePickerHelper.getImagePicker();
            imagePicker.addImageSelectedListener(this);
            selectedImages = imagePicker.getSelectedImages();

            // A missing extra defaults to 0, which previews only the selected images.
            int openSizeType = getIntent().getIntExtra("extra_image_source", 0);
            //1: 预览当前全部图片，否则只预览已选图片
            if (openSizeType==1) {
                mImageItems.addAll(imagePicker.getCurrentImages());
                isSourceAll=true;
            } else {
                mImageItems.addAll(selectedImages);
                isSourceAll=false;
            }
            setToolBarViewVisible(true, ToolBarView.ViewType.LEFT_IMAGE);
            mCbCheck = (SuperCheckBox) findViewById(R.id.cb_check);
            mCbOrigin = (SuperCheckBox) findViewById(R.id.cb_origin);
            mCbOrigin.setText(getString(R.string.origin));
            // The listener is attached before setChecked, so an initial true state runs
            // onClickOriginImage and shows the size text at once.
            mCbOrigin.setOnCheckedChangeListener(this);
            mCbOrigin.setChecked(isOrigin);
            viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);

            //视频不参与预览
            Iterator<ImageItem> iterator = mImageItems.iterator();
            // Videos are removed only from this activity's own list; the picker's lists keep them.
            while (iterator.hasNext()) {
                if (iterator.next().isVideo) {
                    iterator.remove();
                }
            }
            ImagePageAdapter adapter = new ImagePageAdapter(this, mImageItems);
            adapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
                @Override
                public void OnPhotoTapListener(View view, float v, float v1) {
                }
            });
            viewPager.setAdapter(adapter);
            // Passing false jumps to the start page without a scroll animation.
            viewPager.setCurrentItem(mCurrentPosition, false);

            // Called with a null item only to set the complete label and origin size text for the
            // current selection count.
            onImageSelected(0, null, false);
            try {
                // An out-of-range start position falls back to the first page, e.g. position 5
                // with 3 images becomes 0. With an empty list the get below throws and the catch
                // skips the title, listeners and lock.
                if (mImageItems != null && mImageItems.size() > 0 && mImageItems.size() <= mCurrentPosition) {
                    mCurrentPosition = 0;
                }
                ImageItem item = mImageItems.get(mCurrentPosition);
                boolean isSelected = imagePicker.isSelected(item);
                // Title shows a one-based page number over the total, e.g. index 2 of 5 images
                // shows 3 and 5.
                setToolBarTitle(getString(R.string.preview_image_count, String.valueOf((mCurrentPosition + 1)), String.valueOf(mImageItems.size())));
                mCbCheck.setChecked(isSelected);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        try {
                            // Keeps mCurrentPosition in step so the check box click and complete
                            // act on the page now shown.
                            mCurrentPosition = position;
                            ImageItem item = mImageItems.get(mCurrentPosition);
                            boolean isSelected = imagePicker.isSelected(item);
                            mCbCheck.setChecked(isSelected);
                            setToolBarTitle(getString(R.string.preview_image_count, String.valueOf((mCurrentPosition + 1)), String.valueOf(mImageItems.size())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mCbCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickPreviewCheckBox();
                    }
                });

                boolean isLocked = getIntent().getBooleanExtra(
                        ISLOCKED_ARG, false);
                // The lock is read only from the intent extra here.
                viewPager.setLocked(isLocked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isViewPagerActive(){
        return (viewPager!=null && viewPager instanceof ViewPagerFixed);
    }

    @Override
    public void onBackPressed() {
        // Sets the back result and finishes before the default back handling runs.
        onClickLeftBack();
        super.onBackPressed();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    @Override public boolean enabledDefaultBack() {
        return true;
    }

    @Override public void onVideoSelected(int leftCount, ImageItem item, boolean isAdd) {

    }

    @Override
    public void onImageSelected(int leftCount, ImageItem item, boolean isAdd) {
        // With a selection, the all-images preview shows count over maximum, e.g. 2 and 9, and the
        // selected-only preview shows just the count; with none, a plain complete label.
        if (imagePicker.getSelectedCount() > 0) {
            if (!isSourceAll) {
                getCommonToolBarView().setRightText(getString(R.string.single_select_complete, String.valueOf(imagePicker.getSelectedCount())));
            } else {
                getCommonToolBarView().setRightText(getString(R.string.select_complete, String.valueOf(imagePicker.getSelectedCount()), String.valueOf(imagePicker.getMaxCount())));
            }
        } else {
            getCommonToolBarView().setRightText(getString(R.string.complete));
        }
        // The summed byte size is recomputed only while origin is checked, so the label tracks
        // each add or remove.
        if (mCbOrigin.isChecked()) {
            long sizeOfAll = 0;
            for (ImageItem item2 : selectedImages) {
                sizeOfAll += item2.size;
            }
            String fileSize = FileSizeUtils.formatFileSize(this, sizeOfAll);
            mCbOrigin.setText(getString(R.string.origin_size, fileSize));
        }
    }

    @Override
    protected void onDestroy() {
        imagePicker.removeImageSelectedListener(this);
        super.onDestroy();
    }


    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        super.onClickToolBarView(v, viewType);
        if (viewType == ToolBarView.ViewType.RIGHT_TEXT) {
            onClickRightComplete();
        }

    }

    protected void onClickLeftBack() {
        Intent intent = new Intent();
        intent.putExtra("extra_image_origin", isOrigin);
        intent.putExtra("extra_json_data", jsonData);
        // Result code 1005 is set on this back path and 1004 on the complete path.
        setResult(1005, intent);
        finish();
        // finish only schedules teardown, so the close callback still runs here.
        if (checkEmptyEventListener()) {
            imagePicker.getEventListener().onClickImagePreviewClose();
        }
    }

    /**
     * right up click listener
     */
    protected void onClickRightComplete() {
        if (checkEmptyEventListener()) {
            imagePicker.getEventListener().onClickImagePreviewComplete();
        }
        Intent intent = new Intent();
        intent.putExtra("extra_image_origin", isOrigin);
        // With nothing selected, completing selects the image on screen; if that get fails it is
        // logged and the result is still returned.
        if (imagePicker.getSelectedImages().isEmpty()) {
            try {
                ImageItem item = mImageItems.get(mCurrentPosition);
                //设置当前图片被选中
                imagePicker.selectImage(mCurrentPosition, item, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After the auto-selection, so the image added above gets the origin flag too.
        filterPic(imagePicker.getSelectedImages(), isOrigin);
        // Only the complete path adds the boolean extra under key 1003.
        intent.putExtra("1003", true);
        intent.putExtra("extra_json_data", jsonData);
        setResult(1004, intent);   //返回数据
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The id check makes sure only the origin box changes the origin state.
        if(buttonView.getId() == R.id.cb_origin) {
            onClickOriginImage(isChecked);
        }
    }

    /**
     * 是否使用原图
     *
     * @param CheckState 是否使用
     */
    protected void onClickOriginImage(boolean CheckState) {
        // Fires on every change, including the programmatic one from initData.
        if (checkEmptyEventListener()) {
            imagePicker.getEventListener().onClickImagePreviewOriginal();
        }
        if (CheckState) {
            // Total bytes of the selected images before formatting, e.g. sizes 300 and 700 give
            // 1000.
            long sizeOfAll = 0;
            for (ImageItem item : selectedImages) {
                sizeOfAll += item.getSize();
            }
            String fileSize = FileSizeUtils.formatFileSize(this, sizeOfAll);
            isOrigin = true;
            mCbOrigin.setText(getString(R.string.origin_size, fileSize));
        } else {
            isOrigin = false;
            mCbOrigin.setText(getString(R.string.origin));
        }
    }

    /**
     * 切换当前图片的选中状态，超出数量上限时提示
     */
    protected void onClickPreviewCheckBox() {
        try {
            // The box's current checked state is taken as the wanted state for the shown image.
            ImageItem item = mImageItems
                    .get(mCurrentPosition);
            int maxSelectLimit = imagePicker.getMaxCount();
            // Refuses a new check once the selection is at the limit, e.g. max 9 with 9 selected
            // shows the toast and unchecks; an uncheck always goes to selectImage.
            if (mCbCheck.isChecked() && selectedImages.size() >= maxSelectLimit) {
                Toast.makeText(ImagePreviewActivity.this, getString(R.string.select_limit, String.valueOf(maxSelectLimit)), Toast.LENGTH_SHORT).show();
                mCbCheck.setChecked(false);
            } else {
                imagePicker.selectImage(mCurrentPosition, item, mCbCheck.isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull final Bundle savedInstanceState) {
        if (isViewPagerActive()) {
            // Saves the pager lock under the same key as the intent extra.
            savedInstanceState.putBoolean(ISLOCKED_ARG, viewPager.isLocked());
        }
        super.onSaveInstanceState(savedInstanceState);
    }

}
