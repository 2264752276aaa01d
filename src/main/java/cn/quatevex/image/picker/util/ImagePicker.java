/*
 * Central configuration and selection state for the picker screens. A Builder collects the options
 * with defaults, and build() makes an ImagePicker that copies them and registers itself as the
 * static instance returned by getInstance, so the most recently built picker is the one the rest
 * of the package sees. At runtime the picker holds the scanned folders, the current folder index
 * and the list of selected items, and selectImage changes that list and then informs the
 * registered selection listeners. Static helpers rotate bitmaps, create timestamped files and ask
 * the media scanner to index a file. takePicture launches either a multi-shot camera screen or the
 * system capture intent.
 */
package cn.quatevex.image.picker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.AbsListView;

import cn.quatevex.image.picker.bean.ImageFolder;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.controller.EventListenerImpl;
import cn.quatevex.image.picker.view.photoview.CropImageView;

import com.quatevex.common.Core;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.zth_camera.ZTHCameraActivity;

import compat.file.provider.FileProviderCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePicker {

    public static final String TAG = "ImagePicker";
    //请求码
    public static final int REQUEST_CODE_CAMERA = 1001;
    /**
     * These are request codes for startActivityForResult; in multiple-shot mode takePicture itself
     * uses REQUEST_CODE_MULTI_CAMERA.
     */
    public static final int REQUEST_CODE_PREVIEW = 1002;
    public static final int REQUEST_CODE_EDIT = 1003;
    public static final int REQUEST_CODE_CROP = 1004;
    public static final int REQUEST_CODE_VIDEO = 1005;
    public static final int REQUEST_CODE_MULTI_CAMERA = 1006;
    public static final String EXTRA_IMAGE_ORIGIN = "extra_image_origin";

    //结果数据
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_SOURCE = "extra_image_source";
    public static final String EXTRA_IMAGE_INPUT = "extra_image_input";
    public static final String EXTRA_IMAGE_TACK = "extra_image_tack";
    public static final String EXTRA_PV_PARAM = "extra_pv_param";
    public static final String EXTRA_JSON_DATA = "extra_json_data";

    //配置参数
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;

    /**
     * The shared picker. It is replaced each time a picker is built through the Builder, and
     * getInstance fills it with a default object if it is still null.
     */
    private static ImagePicker instance;

    private SelectMode selectMode;
    private TakePictureMode takeMode;

    private boolean multiSelect = true;

    private int cropWidth;           //裁剪宽度
    private int cropHeight;         //裁剪高度
    private CropImageView.Style cropStyle;  //裁剪框的形状

    private boolean compress = false;           //图片是否压缩

    private int thumbWidth = 280;         //缩略图宽度
    private int thumbHeight = 280;       //缩略图高度

    private int maxCount;           //最大选择图片数量

    /**
     * The live selection list. getSelectedImages hands out this same object, and clearAll empties
     * it without replacing it, so references held elsewhere keep tracking it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();          //选中的图片集合
    /**
     * Set by setFolders; it is null until then and again after clearAll.
     */
    private List<ImageFolder> folders;            //所有的图片文件夹
    /**
     * The index into folders read by getCurrentImages; clearAll resets it to 0.
     */
    private int currentPosition = 0;            //当前图片文件夹的位置
    private ImageLoader imageLoader;            //图片加载器
    /**
     * Created on the first getCropTempDir call and kept afterwards.
     */
    private File cropTempDir;

    private boolean showCamera = false;            //显示相机条目
    private CameraClickListener cameraListener = null;        //点击拍照回调
    /**
     * In multiple-shot mode this holds the camera directory. In single-shot mode takePicture
     * replaces it with the timestamped output file, so getCameraDir then returns that file.
     */
    private File cameraDir;
    private String folderPath;
    private String cropPath;

    private boolean cropEnabled;
    private boolean imageEnabled;
    private boolean videoSelect;
    private String cameraTitle;
    private String customTitle = "";
    private boolean videoEnabled;
    private boolean previewEnabled;
    private int limitMode;
    private ScrollListener scrollListener;
    private int requestCode;
    private boolean freeCrop;
    @Deprecated
    private ImageItem defaultItem;
    private String extraValue;
    private EventListenerImpl eventListener;
    private OnVideoSelectListener videoSelectListener;
    private EBookCheckListener ebookCheckListener;
    private DataSupportListener dataSupportListener;
    private String cacheDir;
    private int[] initialIndexes;
    /**
     * Created on the first addImageSelectedListener call and set back to null by clearAll;
     * notifyListeners returns early while it is null.
     */
    private List<OnImageSelectedListener> imageSelectedListeners;

    /**
     * Copies every Builder setting. Runtime state such as the selection, the folders and the
     * selection listeners is not taken from the builder and starts empty.
     */
    public ImagePicker(Builder builder) {
        this.selectMode = builder.selectMode;
        this.takeMode = builder.takeMode;
        this.cropWidth = builder.cropWidth;
        this.cropHeight = builder.cropHeight;
        this.maxCount = builder.maxCount;
        this.multiSelect = builder.multiSelect;
        this.imageLoader = builder.imageLoader;
        this.cameraListener = builder.cameraListener;
        this.videoSelectListener = builder.videoSelectListener;
        this.eventListener = builder.eventListener;
        this.videoSelect = builder.videoSelect;
        this.customTitle = builder.customTitle;
        this.initialIndexes = builder.initialIndexes;
        this.cropStyle = builder.cropStyle;
        this.freeCrop = builder.freeCrop;
        this.thumbWidth = builder.thumbWidth;
        this.thumbHeight = builder.thumbHeight;
        this.cropEnabled = builder.cropEnabled;
        this.imageEnabled = builder.imageEnabled;
        this.videoEnabled = builder.videoEnabled;
        this.compress = builder.compress;
        this.folderPath = builder.folderPath;
        this.cameraTitle = builder.cameraTitle;
        this.previewEnabled = builder.previewEnabled;
        this.showCamera = builder.showCamera;
        this.cropPath = builder.cropPath;
        this.defaultItem = builder.defaultItem;
        this.requestCode = builder.requestCode;
        this.extraValue = builder.extraValue;
        this.scrollListener = builder.scrollListener;
        this.ebookCheckListener = builder.ebookCheckListener;
        this.dataSupportListener = builder.dataSupportListener;
        this.cacheDir = builder.cacheDir;
        this.limitMode = builder.limitMode;
        // Registering here makes getInstance return the new picker, so the earlier picker's
        // selection and listeners can no longer be reached through getInstance.
        instance = this;
    }


    public enum SelectMode {
        SINGLE, MULTIPLE
    }

    public enum TakePictureMode {
        SINGLE, MULTIPLE
    }

    /**
     * takePicture calls onCameraClick just before the system camera starts; nothing in this class
     * calls onCameraPreClick.
     */
    public interface CameraClickListener {
        /** 点击相机后 回调 */
        void onCameraClick();

        /** 点击相机前 回调 */
        boolean onCameraPreClick(Activity activity);
    }

    /** 图片滚动回调 */
    public interface ScrollListener {
        void onFolderSelected(String folderName);

        void onScrollStateIdle(AbsListView view);
    }

    /** 图片选中状态变化回调 */
    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);

        void onVideoSelected(int position, ImageItem item, boolean isAdd);
    }

    public interface OnVideoSelectListener {

        void onVideoSelected(ImageItem item, String thumb);
    }

    /**
     * Stored from the builder and only handed out by getEbookCheckListener; this class makes no
     * calls on it.
     */
    public interface EBookCheckListener {
        boolean equalsEtag(File path);

        /** 判断图片是否符合大小 */
        boolean isPixLower(long size, int width, int height);
    }

    /**
     * Stored from the builder and only handed out by getDataSupportListener; this class makes no
     * calls on it.
     */
    public interface DataSupportListener {
        boolean isImageSupport(String minetype, int width, int height, long size, String path);

        boolean isVideoSupport(String minetype, int width, int height, long size, String path);
    }

    /**
     * The defaults when a setter is not called are multiple selection, cropping on with an 800 by
     * 800 rectangle, 280 by 280 thumbnails, at most 50 items, single-shot camera, and a relative
     * cache directory string.
     */
    public static class Builder {
        /** ================ 图片选择相关 ================ */
        private boolean imageEnabled;
        private boolean videoSelect;
        private String customTitle;
        private int[] initialIndexes;
        private DataSupportListener dataSupportListener;
        private EBookCheckListener ebookCheckListener;
        private SelectMode selectMode = SelectMode.MULTIPLE;

        /** ================ 图片裁剪相关 ================ */
        private boolean cropEnabled = true;
        private int cropWidth = 800;
        private int cropHeight = 800;
        private CropImageView.Style cropStyle = CropImageView.Style.RECTANGLE;

        /** ================ 图片加载相关 ================ */
        private ImageLoader imageLoader;
        private boolean compress;

        /** ================ 图片缩略图相关 ================ */
        private int thumbWidth = 280;
        private int thumbHeight = 280;

        /** ================ 图片数量限制相关 ================ */
        private int maxCount = 50;
        private int limitMode;
        private boolean freeCrop = false;

        /** ================ 界面设置相关 ================ */
        private boolean previewEnabled;
        private ImageItem defaultItem;
        private ScrollListener scrollListener;

        /** ================ 相机相关 ================ */
        private boolean showCamera;
        private String cameraTitle;
        private CameraClickListener cameraListener;
        private TakePictureMode takeMode = TakePictureMode.SINGLE;

        /** ================ 路径相关 ================ */
        private String cropPath;
        /**
         * A relative path string, which setCacheDir on the picker can still change after build.
         */
        private String cacheDir = "SampleApp/book/";
        private String folderPath;

        /** ================ 其它相关 ================ */
        private int requestCode;
        private boolean videoEnabled;
        private String extraValue;
        private EventListenerImpl eventListener;
        private OnVideoSelectListener videoSelectListener;
        private boolean multiSelect = true;


        public Builder setFreeCrop(boolean freeCrop) {
            this.freeCrop = freeCrop;
            return this;
        }

        public Builder setDataSupportListener(DataSupportListener dataSupportListener) {
            this.dataSupportListener = dataSupportListener;
            return this;
        }

        public Builder setEbookCheckListener(EBookCheckListener ebookCheckListener) {
            this.ebookCheckListener = ebookCheckListener;
            return this;
        }

        public Builder setEventListener(EventListenerImpl eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setVideoEnabled(boolean videoEnabled) {
            this.videoEnabled = videoEnabled;
            return this;
        }

        public Builder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public Builder setCacheDir(String dir) {
            this.cacheDir = dir;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setExtraValue(String extraValue) {
            this.extraValue = extraValue;
            return this;
        }

        public int getLimitMode() {
            return limitMode;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setCompress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public Builder setLimitMode(int limitMode) {
            this.limitMode = limitMode;
            return this;
        }

        public Builder setVideoSelectListener(OnVideoSelectListener videoSelectListener) {
            this.videoSelectListener = videoSelectListener;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setVideoSelect(boolean videoSelect) {
            this.videoSelect = videoSelect;
            return this;
        }

        public Builder setScrollListener(ScrollListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public Builder setSelectMode(SelectMode selectMode) {
            this.selectMode = selectMode;
            return this;
        }

        public Builder setCameraTitle(String cameraTitle) {
            this.cameraTitle = cameraTitle;
            return this;
        }

        public Builder setCropPath(String cropPath) {
            this.cropPath = cropPath;
            return this;
        }

        @Deprecated
        public Builder setDefaultItem(ImageItem defaultItem) {
            this.defaultItem = defaultItem;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setCustomTitle(String customTitle) {
            this.customTitle = customTitle;
            return this;
        }

        public Builder setCameraListener(CameraClickListener cameraListener) {
            this.cameraListener = cameraListener;
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder setCropEnabled(boolean cropEnabled) {
            this.cropEnabled = cropEnabled;
            return this;
        }

        public Builder setImageEnabled(boolean imageEnabled) {
            this.imageEnabled = imageEnabled;
            return this;
        }

        public Builder setInitialIndexes(int[] initialIndexes) {
            this.initialIndexes = initialIndexes;
            return this;
        }

        public Builder setThumbHeight(int thumbHeight) {
            this.thumbHeight = thumbHeight;
            return this;
        }

        public Builder setThumbWidth(int thumbWidth) {
            this.thumbWidth = thumbWidth;
            return this;
        }

        public Builder setTakeMode(TakePictureMode takeMode) {
            this.takeMode = takeMode;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public Builder setCropStyle(CropImageView.Style cropStyle) {
            this.cropStyle = cropStyle;
            return this;
        }

        /**
         * Each call creates a fresh picker, which also becomes the shared instance.
         */
        public ImagePicker build() {
            return new ImagePicker(this);
        }

    }

    /**
     * The callback is chosen by the videoSelect setting, not by the item. With videoSelect true,
     * every change goes to onVideoSelected, image or not.
     */
    private void notifyListeners(int position, ImageItem item, boolean isAdd) {
        if (imageSelectedListeners == null) {
            return;
        }
        for (OnImageSelectedListener listener : imageSelectedListeners) {
            if (isVideoSelect()) {
                listener.onVideoSelected(position, item, isAdd);
            } else {
                listener.onImageSelected(position, item, isAdd);
            }
        }
    }

    /**
     * Used only by the getInstance fallback. Fields keep their declared values, so selectMode,
     * takeMode and cropStyle are null, maxCount is 0, multiSelect is true and thumbnails stay 280
     * by 280.
     */
    private ImagePicker() {

    }

    /**
     * 获取旋转后的图片
     *
     * @param bitmap 原图
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        // The input bitmap is recycled before returning unless the result is that same bitmap, so
        // callers must keep only the result. A 90 or 270 degree turn swaps the sides, e.g. 400x300
        // becomes 300x400.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotatedBitmap != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }


    /**
     * 创建一个 以时间戳命名的文件
     *
     * @param folder 文件夹
     * @param prefix 文件名前缀
     * @param suffix 后缀名, 如 .jpg
     * @return 文件
     */
    public static File createImageFile(File folder, String prefix, String suffix) {
        //创建文件
        if (!folder.exists() || !folder.isDirectory()) folder.mkdirs(); //创建文件夹
        //以时间戳命名文件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        // With prefix IMG_ and suffix .jpg the name has the form IMG_yyyyMMdd_HHmmss.jpg, so two
        // files created in the same second in one folder get the same name.
        String imageName = prefix + sdf.format(new Date(System.currentTimeMillis()));
        return new File(folder, imageName + suffix);
    }


    /**
     * Asks the media scanner, by broadcast, to index the file; a null or missing file is skipped
     * without any report.
     */
    public static void scanMediaFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Returns the last built picker. If none exists, it logs an error and makes a default one, so
     * callers never get null.
     */
    protected static ImagePicker getInstance() {
        if (instance == null) {
            Log.e("picker_dev", "业务层请创建imagepick, 我给你生成了一个默认的,只是为了避免奔溃，不一定符合你需求");
            instance = new ImagePicker();
        }
        return instance;
    }

    public int getLimitMode() {
        return limitMode;
    }

    /**
     * Removes one matching registration and does nothing when no listener was ever added.
     */
    public void removeImageSelectedListener(OnImageSelectedListener li) {
        if (imageSelectedListeners == null) {
            return;
        }
        imageSelectedListeners.remove(li);
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice for each change.
     */
    public void addImageSelectedListener(OnImageSelectedListener li) {
        if (imageSelectedListeners == null) {
            imageSelectedListeners = new ArrayList<>();
        }
        imageSelectedListeners.add(li);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public OnVideoSelectListener getVideoSelectListener() {
        return videoSelectListener;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Drops the video listener, so the picker no longer refers to it.
     */
    public void clearVideoListener() {
        if (videoSelectListener != null) videoSelectListener = null;
    }

    /**
     * Returns 0 rather than failing when the list is null.
     */
    public int getSelectedCount() {
        if (selectedImages == null) {
            return 0;
        }
        return selectedImages.size();
    }

    public SelectMode getSelectMode() {
        return selectMode;
    }

    //选中或取消选中图片
    public void selectImage(int postion, ImageItem item, boolean isAdd) {
        // Adding does not check for an existing entry, and removing drops only the first equal
        // entry, so callers must avoid adding the same item twice. Listeners are notified after
        // the list has changed.
        if (isAdd) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
        notifyListeners(postion, item, isAdd);
    }

    /**
     * Returns the live list, not a copy, and changes made through it skip the listener
     * notification that selectImage performs.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public CameraClickListener getCameraListener() {
        return cameraListener;
    }

    public String getCropPath() {
        return cropPath;
    }

    public File getCameraDir() {
        return cameraDir;
    }

    //是否有可用的相机应用
    public boolean hasCameraApp() {
        // Counts the activities that can handle the capture intent, using the application context
        // from Core, so no activity is needed.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pm = Core.getInstance().getApplicationContext().getPackageManager();
        List<ResolveInfo> cameraList = pm.queryIntentActivities(takeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return cameraList.size() > 0;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isFreeCrop() {
        return freeCrop;
    }

    /**
     * Membership follows ImageItem equality, the same test that remove uses in selectImage.
     */
    public boolean isSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

    public boolean isImageEnabled() {
        return imageEnabled;
    }

    public boolean isVideoSelect() {
        return videoSelect;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * Drops the camera listener, so takePicture stops calling onCameraClick.
     */
    public void clearCameraListener() {
        if (cameraListener != null) {
            cameraListener = null;
        }
    }

    public void clearEventListener() {
        if (eventListener != null) {
            eventListener = null;
        }
    }

    //清空监听、文件夹和选中图片
    public void clearAll() {
        // Listeners and folders are dropped, the selection list is emptied in place, and the
        // folder index goes back to 0. Configuration values stay as built.
        if (imageSelectedListeners != null) {
            imageSelectedListeners.clear();
            imageSelectedListeners = null;
        }
        if (null != folders) {
            folders.clear();
            folders = null;
        }
        if (null != selectedImages) {
            selectedImages.clear();
        }
        currentPosition = 0;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Empties the list in place without notifying the selection listeners.
     */
    public void clearSelectedImages() {
        if (selectedImages != null) selectedImages.clear();
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Stores the given list itself, so a later clearAll clears the caller's list too.
     */
    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    /**
     * Deletes video thumbnails on a pool thread and returns at once, so callers cannot wait for it
     * to finish.
     */
    public void clearCacheAsync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                VideoThumbUtils.deleteVideoThumbs();
            }
        });
    }

    public void setCropStyle(CropImageView.Style cropStyle) {
        this.cropStyle = cropStyle;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public String getCameraTitle() {
        return cameraTitle;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    /**
     * The context of the first call fixes the path under the app cache. This method only builds
     * the path and does not create the directory.
     */
    public File getCropTempDir(Context context) {
        if (cropTempDir == null) cropTempDir = new File(context.getCacheDir() + "/ImagePicker/cropTemp/");
        return cropTempDir;
    }

    //拍照
    public void takePicture(Activity activity, int requestCode) {
        // Any exception from either branch is printed and the method returns normally, so callers
        // get no error signal.
        try {
            // Multiple-shot mode passes the camera screen a directory, the number already selected
            // and the maximum, for example 3 selected of 9 allowed. It reports back under
            // REQUEST_CODE_MULTI_CAMERA instead of the requestCode argument.
            if (takeMode == TakePictureMode.MULTIPLE) {
                // The camera folder is on external storage when an SD card is mounted and the data
                // directory otherwise.
                if (ScreenUtils.isSdCardMounted()) {
                    cameraDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
                } else {
                    cameraDir = Environment.getDataDirectory();
                }
                ZTHCameraActivity.show(activity, REQUEST_CODE_MULTI_CAMERA, cameraDir.getAbsolutePath(), getSelectedImages().size(), getMaxCount());
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The output file is prepared only when some app can handle the capture intent.
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    if (ScreenUtils.isSdCardMounted()) {
                        cameraDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
                    } else {
                        cameraDir = Environment.getDataDirectory();
                    }
                    // cameraDir now names the new file, and the capture app is told to write to it
                    // through a content URI from the file provider.
                    cameraDir = ImagePicker.createImageFile(cameraDir, "IMG_", ".jpg");
                    if (cameraDir != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderCompat.getUriForFile(activity, cameraDir));
                    }
                }
                // The listener runs before the capture screen starts.
                if (cameraListener != null) cameraListener.onCameraClick();
                activity.startActivityForResult(takePictureIntent, requestCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public CropImageView.Style getCropStyle() {
        return cropStyle;
    }

    public ArrayList<ImageItem> getCurrentImages() {
        // Returns the current folder's own image list, or a new empty list when there are no
        // folders or the entry or its images are null.
        if (!CollectionUtils.isListEmpty(folders) && folders.get(currentPosition) != null && folders.get(currentPosition).images != null) return folders.get(currentPosition).images;
        return new ArrayList<>();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public DataSupportListener getDataSupportListener() {
        return dataSupportListener;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public EBookCheckListener getEbookCheckListener() {
        return ebookCheckListener;
    }

    public EventListenerImpl getEventListener() {
        return eventListener;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    /**
     * Returns the stored list itself, which may be null before setFolders or after clearAll.
     */
    public List<ImageFolder> getFolders() {
        return folders;
    }

    public ImageItem getDefaultItem() {
        return defaultItem;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns the array as given to the builder, which may be null.
     */
    public int[] getInitialIndexes() {
        return initialIndexes;
    }
}
