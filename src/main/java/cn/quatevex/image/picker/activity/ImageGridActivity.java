/*
 * Lets the user pick device images, and videos when enabled, for a caller. initData wires the
 * shared ImagePicker, the crop view and a four-column grid, then loadImages queries the media
 * store on a pool thread and gives the picker one folder on the UI thread. Grid taps, preview
 * results and camera results all change the selection held by the picker, which calls
 * onImageSelected or onVideoSelected to refresh the grid and the toolbar count. Each way to finish
 * goes through onSelectionDone, which either switches to the crop layout or calls
 * finishWithResult; a finished crop comes back through onBitmapSaveSuccess.
 */
package cn.quatevex.image.picker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import cn.quatevex.image.picker.R;
import cn.quatevex.image.picker.adapter.ImageVideoGridAdapter;
import cn.quatevex.image.picker.bean.ImageFolder;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.inter.CameraClickListener;
import cn.quatevex.image.picker.inter.ImageVideoCheckBoxListener;
import cn.quatevex.image.picker.log.LoggerHolder;
import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.util.ImagePickerHelper;
import cn.quatevex.image.picker.util.ImageUtils;
import cn.quatevex.image.picker.view.photoview.CropImageView;

import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.widget.ToolBarView;
import com.quatevex.zth_camera.ZTHCameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the device's images (and videos when the picker enables them), newest first, with a
 * camera cell when the picker shows one. A tap in single mode without preview picks the image;
 * otherwise it opens the preview. In single mode with crop enabled the pick is cropped first. The
 * result is RESULT_OK with the picker's selection (also under EXTRA_RESULT_ITEMS); back gives
 * RESULT_CANCELED.
 */
public class ImageGridActivity extends BaseActivity implements ImagePicker.OnImageSelectedListener,
        ImageVideoGridAdapter.OnImageItemClickListener, ImageVideoCheckBoxListener, CameraClickListener,
        CropImageView.OnBitmapSaveCompleteListener {

    public static final String TAG = "ImageGridActivity";

    /**
     * Shared picker from ImagePickerHelper; it holds the folders, the selection and every option
     * this screen reads.
     */
    private ImagePicker imagePicker;
    private ImageVideoGridAdapter mAdapter;
    private GridView mGridView;
    private View mCropLayout;
    private CropImageView mCropImageView;
    /**
     * True while the crop layout replaces the grid; it changes the toolbar text, what the right
     * toolbar button does and what back does.
     */
    private boolean isCropping;
    /**
     * Original-image choice: taken from the preview's result, sent back to the preview and
     * returned to the caller.
     */
    private boolean isOrigin;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_grid;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public ToolBarView.ToolBarBg initCommonToolBarBg() {
        return ToolBarView.ToolBarBg.WHITE;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        imagePicker = ImagePickerHelper.getImagePicker();
        // Registering here means selection changes made in the adapter or the preview also refresh
        // this grid; the listener is removed in onDestroy.
        imagePicker.addImageSelectedListener(this);

        mCropLayout = findViewById(R.id.layout_crop);
        mCropImageView = (CropImageView) findViewById(R.id.cv_crop_image);
        // The crop frame is set up from the picker's options before any bitmap is given; each
        // setter recomputes the frame.
        mCropImageView.setFocusStyle(imagePicker.getCropStyle());
        mCropImageView.setFocusWidth(imagePicker.getCropWidth());
        mCropImageView.setFocusHeight(imagePicker.getCropHeight());
        mCropImageView.setOnBitmapSaveCompleteListener(this);

        mGridView = (GridView) findViewById(R.id.gridview);
        // The adapter sizes each cell to a quarter of the screen's short side.
        mGridView.setNumColumns(4);
        // Starts with no items; loadImages fills it later through refreshData.
        mAdapter = new ImageVideoGridAdapter(this, null);
        mAdapter.setOnImageItemClickListener(this);
        mAdapter.setImageVideoClickListener(this);
        mAdapter.setOnCameraClickListener(this);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is passed on, and only when the picker has a scroll
                // listener.
                if (scrollState == SCROLL_STATE_IDLE && imagePicker.getScrollListener() != null) {
                    imagePicker.getScrollListener().onScrollStateIdle(view);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        String title = imagePicker.getCustomTitle();
        setToolBarTitle(TextUtils.isEmpty(title) ? getString(R.string.all_images) : title);
        // The right toolbar text shows only in multiple mode; single mode completes by tapping an
        // item.
        setToolBarViewVisible(isMultiple(), ToolBarView.ViewType.RIGHT_TEXT);
        updateCompleteText();
        // loadImages returns at once, so when the camera is started below the grid may still be
        // empty.
        loadImages();
        if (imagePicker.isShowCamera()) {
            onClickCamera();
        }
    }

    private boolean isMultiple() {
        return imagePicker.getSelectMode() == ImagePicker.SelectMode.MULTIPLE;
    }

    /**
     * Reads the media store off the main thread, then shows the result as the picker's one
     * folder.
     */
    private void loadImages() {
        // The cursor work runs on the pool thread; the items list is filled there and only read on
        // the UI thread afterwards.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> items = new ArrayList<>();
                queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
                // Each query is already newest first; once two lists are joined they must be
                // sorted again, e.g. an image added at 200 and a video at 300 put the video first.
                if (imagePicker.isVideoEnabled()) {
                    queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
                    Collections.sort(items, new Comparator<ImageItem>() {
                        @Override
                        public int compare(ImageItem a, ImageItem b) {
                            return Long.compare(b.addTime, a.addTime);
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query can finish after the screen has closed; the picker's folders
                        // are then left untouched.
                        if (isFinishing()) return;
                        ImageFolder folder = new ImageFolder();
                        folder.name = getString(R.string.all_images);
                        folder.images = items;
                        List<ImageFolder> folders = new ArrayList<>();
                        folders.add(folder);
                        // The picker is the single source: the adapter is fed from
                        // getCurrentImages with position 0, the only folder.
                        imagePicker.setFolders(folders);
                        imagePicker.setCurrentPosition(0);
                        mAdapter.refreshData(imagePicker.getCurrentImages());
                        if (imagePicker.getScrollListener() != null) {
                            imagePicker.getScrollListener().onFolderSelected(folder.name);
                        }
                    }
                });
            }
        });
    }

    private void queryMedia(Uri uri, boolean video, ArrayList<ImageItem> out) {
        // Columns are read by index below, so their order must match the getString/getLong calls;
        // videos add DURATION as index 8.
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATE_TAKEN};
        ImagePicker.DataSupportListener support = imagePicker.getDataSupportListener();
        ImagePicker.EBookCheckListener ebookCheck = imagePicker.getEbookCheckListener();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                // Rows with an empty path or a missing file are skipped before any other column is
                // read.
                if (TextUtils.isEmpty(item.path) || !new File(item.path).exists()) continue;
                item.name = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                item.createTime = cursor.getLong(7);
                item.isVideo = video;
                if (video) {
                    item.duration = cursor.getLong(8);
                    // A video's thumbnail is loaded from the video file itself.
                    item.videoThumb = item.path;
                }
                // The host's optional filter decides per item; rejected items never reach the
                // grid.
                if (support != null) {
                    boolean supported = video
                            ? support.isVideoSupport(item.mimeType, item.width, item.height, item.size, item.path)
                            : support.isImageSupport(item.mimeType, item.width, item.height, item.size, item.path);
                    if (!supported) continue;
                }
                if (ebookCheck != null) {
                    // Each kept item is checked against the host's ebook listener when one is set.
                    item.setExistInEbook(ebookCheck.equalsEtag(new File(item.path)));
                }
                out.add(item);
            }
        } catch (Exception e) {
            // Without storage permission the query throws; the grid then stays empty.
            LoggerHolder.getLogger().e(TAG, "media query failed: " + uri, e);
        } finally {
            // Closed on every path, including when the query throws.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        // The camera cell comes first when shown, so grid positions are one ahead of the list.
        int index = imagePicker.isMultiSelect() ? position - 1 : position;
        // Single mode without preview: the tapped item replaces the selection and completion, with
        // crop if enabled, follows at once.
        if (!isMultiple() && !imagePicker.isPreviewEnabled()) {
            imagePicker.clearSelectedImages();
            imagePicker.selectImage(index, imageItem, true);
            onSelectionDone();
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePicker.EXTRA_SELECTED_POSITION, index);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_SOURCE, 1);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ORIGIN, isOrigin);
        startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onImageClickCheckBox(ImageItem lastItem, ImageItem item, int position, ImageVideoGridAdapter.ImageViewHolder holder) {
        // Check box taps are handed back to the adapter, which holds the checking logic.
        mAdapter.onClickImageCheckBox(lastItem, item, position, holder);
    }

    @Override
    public void onVideoClickCheckBox(ImageItem lastItem, boolean isChecked, ImageVideoGridAdapter.VideoViewHolder holder, int position, ImageItem item) {
        mAdapter.onClickVideoCheckBox(lastItem, isChecked, holder, position, item);
    }

    @Override
    public void onClickCamera() {
        // In multiple mode the camera is refused once the limit is reached, e.g. 9 of 9 selected
        // shows the limit toast.
        if (isMultiple() && imagePicker.getSelectedCount() >= imagePicker.getMaxCount()) {
            Toast.makeText(this, getString(R.string.select_limit, String.valueOf(imagePicker.getMaxCount())), Toast.LENGTH_SHORT).show();
            return;
        }
        imagePicker.takePicture(this, ImagePicker.REQUEST_CODE_CAMERA);
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        // A selection changed anywhere redraws the check marks and the count.
        mAdapter.notifyDataSetChanged();
        updateCompleteText();
    }

    @Override
    public void onVideoSelected(int position, ImageItem item, boolean isAdd) {
        mAdapter.notifyDataSetChanged();
        updateCompleteText();
    }

    /**
     * While cropping, or with nothing selected, the text is plain complete; otherwise it shows
     * count and limit, e.g. 3 and 9.
     */
    private void updateCompleteText() {
        if (isCropping) {
            getCommonToolBarView().setRightText(getString(R.string.complete));
        } else if (isMultiple() && imagePicker.getSelectedCount() > 0) {
            getCommonToolBarView().setRightText(getString(R.string.select_complete, String.valueOf(imagePicker.getSelectedCount()), String.valueOf(imagePicker.getMaxCount())));
        } else {
            getCommonToolBarView().setRightText(getString(R.string.complete));
        }
    }

    @Override
    public void onClickToolBarView(View v, ToolBarView.ViewType viewType) {
        super.onClickToolBarView(v, viewType);
        // Only the right text button is handled here; the base class handles the rest.
        if (viewType != ToolBarView.ViewType.RIGHT_TEXT) return;
        if (isCropping) {
            showProgressDialog();
            // With free crop the saved image keeps the frame's size in the picture's pixels;
            // otherwise it is scaled to the picker's crop size.
            boolean free = imagePicker.isFreeCrop();
            // The save runs off the main thread; the dialog is hidden again in onBitmapSaveSuccess
            // or onBitmapSaveError.
            mCropImageView.saveBitmapToFile(imagePicker.getCropTempDir(this),
                    free ? 0 : imagePicker.getCropWidth(), free ? 0 : imagePicker.getCropHeight());
        } else {
            onSelectionDone();
        }
    }

    @Override
    protected boolean processBackPressed() {
        // Back while cropping returns to the grid and keeps the selection; false lets the base
        // class do the normal back.
        if (isCropping) {
            showCropLayout(false);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
            if (data != null) {
                // The earlier value is kept when the preview returns no extra.
                isOrigin = data.getBooleanExtra(ImagePicker.EXTRA_IMAGE_ORIGIN, isOrigin);
            }
            // 1004: the preview completed; 1005: it was left with back.
            if (resultCode == 1004) {
                onSelectionDone();
            } else {
                // The preview may have changed the selection, so the grid and count are redrawn.
                mAdapter.notifyDataSetChanged();
                updateCompleteText();
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // The camera wrote to the picker's camera dir; scanning adds the file to the media
            // store so a later loadImages finds it.
            File file = imagePicker.getCameraDir();
            if (file != null && file.exists()) {
                ImagePicker.scanMediaFile(this, file);
                onPhotosTaken(Collections.singletonList(file.getAbsolutePath()));
            }
        } else if (requestCode == ImagePicker.REQUEST_CODE_MULTI_CAMERA && resultCode == RESULT_OK && data != null) {
            // The multi-shot camera returns a list of paths instead of one file.
            ArrayList<String> paths = data.getStringArrayListExtra(ZTHCameraActivity.EXTRA_RESULT_PATHS);
            if (paths != null && !paths.isEmpty()) {
                onPhotosTaken(paths);
            }
        }
    }

    /**
     * New photos are selected (in single mode the last one replaces the selection, which is then
     * done); in multiple mode up to the limit, and the grid is read again to show them.
     */
    private void onPhotosTaken(List<String> paths) {
        // Each path becomes an item built from the file alone; the MIME type is set to JPEG
        // without reading the file.
        for (String path : paths) {
            File file = new File(path);
            ImageItem item = new ImageItem();
            item.path = path;
            item.name = file.getName();
            item.size = file.length();
            item.mimeType = "image/jpeg";
            item.createTime = file.lastModified();
            // Milliseconds to seconds, matching the media store's DATE_ADDED, e.g. 5000 becomes 5.
            item.addTime = item.createTime / 1000;
            // In single mode each path replaces the selection, so with several paths the last one
            // wins.
            if (!isMultiple()) {
                imagePicker.clearSelectedImages();
                imagePicker.selectImage(0, item, true);
            } else if (imagePicker.getSelectedCount() < imagePicker.getMaxCount()) {
                imagePicker.selectImage(imagePicker.getSelectedCount(), item, true);
            }
        }
        if (!isMultiple()) {
            onSelectionDone();
        } else {
            // Multiple mode stays open and reloads so the new photos appear in the grid.
            loadImages();
        }
    }

    /**
     * Crops a single-mode pick when the picker asks for it, otherwise returns the selection.
     */
    private void onSelectionDone() {
        ArrayList<ImageItem> selected = imagePicker.getSelectedImages();
        // With nothing selected, completing does nothing.
        if (selected.isEmpty()) return;
        // Crop only for a single-mode pick of an image with crop enabled; videos are returned as
        // they are.
        if (!isMultiple() && imagePicker.isCropEnabled() && !selected.get(0).isVideo) {
            Bitmap bitmap = decodeForCrop(selected.get(0).path);
            if (bitmap == null) {
                showToast(R.string.crop_fail);
                return;
            }
            // setImageBitmap makes the crop view recompute its matrix so the bitmap covers the
            // frame.
            mCropImageView.setImageBitmap(bitmap);
            showCropLayout(true);
            return;
        }
        finishWithResult();
    }

    private void showCropLayout(boolean show) {
        // Set first, because updateCompleteText below reads it.
        isCropping = show;
        mCropLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mGridView.setVisibility(show ? View.GONE : View.VISIBLE);
        // The right text shows while cropping even in single mode, since it is the only way to
        // save the crop.
        setToolBarViewVisible(show || isMultiple(), ToolBarView.ViewType.RIGHT_TEXT);
        updateCompleteText();
    }

    /**
     * Decodes at most twice the screen's long side, turned upright by the file's EXIF rotation.
     */
    private Bitmap decodeForCrop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the size without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels) * 2;
        int sample = 1;
        // The sample doubles until both sides fit, e.g. a 6000x8000 photo on a 1080x2340 screen
        // (limit 4680) ends at sample 2, 3000x4000.
        while (options.outWidth / sample > max || options.outHeight / sample > max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Rotation is applied after the reduced decode, so it works on the smaller bitmap.
        int degree = ImageUtils.getExifDegree(path);
        if (bitmap != null && degree != 0) {
            bitmap = ImagePicker.rotateBitmap(bitmap, degree);
        }
        return bitmap;
    }

    @Override
    public void onBitmapSaveSuccess(File file) {
        // Called on the main thread by the crop view; the cropped file replaces the whole
        // selection.
        hideProgressDialog();
        ImageItem cropped = new ImageItem();
        cropped.path = file.getAbsolutePath();
        cropped.name = file.getName();
        cropped.size = file.length();
        cropped.mimeType = "image/jpeg";
        cropped.createTime = file.lastModified();
        // Milliseconds to seconds, e.g. 5000 becomes 5.
        cropped.addTime = cropped.createTime / 1000;
        imagePicker.clearSelectedImages();
        imagePicker.selectImage(0, cropped, true);
        finishWithResult();
    }

    @Override
    public void onBitmapSaveError(File file) {
        hideProgressDialog();
        // The crop layout stays open so the user can try again or go back.
        showToast(R.string.crop_fail);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The picker's selection goes to the caller together with the original-image choice.
        intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, imagePicker.getSelectedImages());
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ORIGIN, isOrigin);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The selection stays in the picker: the caller reads it after this screen has gone.
        if (imagePicker != null) {
            // Only the listener is removed; the picker and its selection are left as they are.
            imagePicker.removeImageSelectedListener(this);
        }
        super.onDestroy();
    }
}
