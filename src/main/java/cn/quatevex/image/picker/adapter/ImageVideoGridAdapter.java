/*
 * Backs a picker grid that shows an optional camera cell followed by image and video thumbnails
 * taken from a list of ImageItem. Selection state lives in the shared ImagePicker. Each cell looks
 * up its item by path in the picker's selected list to decide its mask, check state and 1-based
 * order label, and check-box taps call the picker's selectImage to add or remove items. getView
 * binds each cell through a view holder stored in the view's tag and sets click listeners that
 * capture the item, position and selection state of that bind. refreshData swaps the backing list
 * and asks the grid to rebind, and the three setters inject the listeners.
 */
package cn.quatevex.image.picker.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quatevex.image.picker.R;
import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.dialog.AlertImagePickerDialog;
import cn.quatevex.image.picker.inter.CameraClickListener;
import cn.quatevex.image.picker.inter.ImageVideoCheckBoxListener;
import cn.quatevex.image.picker.log.LoggerHolder;
import cn.quatevex.image.picker.util.DurationFormatter;
import cn.quatevex.image.picker.util.ImagePicker;
import cn.quatevex.image.picker.util.ImagePickerHelper;
import cn.quatevex.image.picker.view.CbFrameLayout;
import cn.quatevex.image.picker.view.SuperTextCheckBox;

import com.bumptech.glide.request.RequestOptions;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.utils.DensityUtils;
import com.quatevex.ui.uibase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : Image+Video的GridAdapter
 */
public class ImageVideoGridAdapter extends BaseAdapter{

    public static final String TAG = "ImageVideoGridAdapter";
    private Activity mActivity;
    /**
     * Backing list. It is never null, because the constructor and refreshData replace a null or
     * empty argument with a new list. A non-empty argument is kept by reference.
     */
    private ArrayList<ImageItem> images;
    /**
     * Selected list fetched from the picker once in the constructor. Its order gives the number
     * shown on each check box.
     */
    private ArrayList<ImageItem> mSelectedImages;
    private ImageVideoCheckBoxListener imageVideoCheckBoxListener;
    private CameraClickListener cameraListener;
    private OnImageItemClickListener listener;
    /**
     * True when the picker was in multi-select mode at construction. In that case position 0 is
     * the camera cell and every item index shifts by one.
     */
    private boolean isShowCamera;
    /**
     * Side in pixels of each square cell, a quarter of the screen's short side. For example, 1080
     * gives 270.
     */
    private int mImageSize;

    /**
     * These values must stay within 0 to getViewTypeCount()-1, because the grid uses them to
     * choose which recycled view to hand back.
     */
    private static final int ITEM_TYPE_CAMERA = 0;  //第一个条目是相机
    private static final int ITEM_TYPE_IMAGE = 1;  //正常的图片条目
    private static final int ITEM_TYPE_VIDEO = 2;  //视频条目

    private ImagePicker imagePicker;

    /**
     * Reads the cell size, camera flag and selected list only once. An existing adapter does not
     * see later changes to the picker's multi-select mode.
     */
    public ImageVideoGridAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        if(images==null||images.size()==0)
        {
            this.images=new ArrayList<>();
        }else {
            this.images=images;
        }
        //设置图片的每项的大小
        mImageSize = DensityUtils.shortSidePx/4;
        imagePicker = ImagePickerHelper.getImagePicker();
        isShowCamera=imagePicker.isMultiSelect();
        mSelectedImages=imagePicker.getSelectedImages();
    }

    /**
     * 通用方法，返回实际选择数据中的实例，并同步条目的属性
     * @param imageItem 需要查询的条目
     * @return 已选择数据中对应的实例，未选择时返回null
     */
    private ImageItem getSelectedImageItem(ImageItem imageItem){
        if(imageItem == null) {
            return null;
        }
        // Matching is by path only, so an item without a path is never treated as selected.
        String path=imageItem.getPath();
        if (TextUtils.isEmpty(path)){
            return null;
        }

        // Read fresh from the picker on each call, unlike the mSelectedImages field.
        List<ImageItem> selectedImages = imagePicker.getSelectedImages();
        for (ImageItem item : selectedImages){
            if(path.equals(item.getPath())) {
                // The grid item's metadata is copied onto the matching selected instance, which is
                // then returned. Callers therefore work with the object stored in the selected
                // list, and that object is what indexOf looks up in getView.
                item.size = imageItem.size;
                item.addTime = imageItem.addTime;
                item.createTime = imageItem.createTime;
                item.name = imageItem.name;
                item.width = imageItem.width;
                item.height = imageItem.height;
                item.isOrigin = imageItem.isOrigin;
                item.mimeType = imageItem.mimeType;
                item.setExistInEbook(imageItem.isExistInEbook());
                return item;
            }
        }
        return null;
    }

    /**
     * Shows the picker's limit value in the string's placeholder. The duration check that opens
     * this dialog treats that value as minutes.
     */
    private void showLimitVideoMinuteDialog(){
        AlertImagePickerDialog dialog = new AlertImagePickerDialog(mActivity);
        dialog.setTitle("");
        dialog.setContent(mActivity.getString(R.string.imagepikcer_limit_video_minute_tip, imagePicker.getLimitMode()));
        dialog.setLeftButtonText(mActivity.getString(R.string.imagepicker_ok));
        dialog.show();
    }

    @Override
    public int getCount() {
        // Example: 10 items with the camera shown gives 11 cells.
        return isShowCamera?images.size()+1:images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        //根据是否有相机按钮确定位置
        if(isShowCamera){
            // The camera cell has no item, so callers must handle position 0 before dereferencing.
            // Position 3 maps to images.get(2).
            if(position==0) return  null;
            return images.get(position-1);
        }else {
            return images.get(position);
        }
    }

    /**
     * Returns the backing list field itself, so callers see and affect the adapter's data.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of ITEM_TYPE constants. The grid keeps a recycle pool per type, so
        // a convertView handed to getView was built for the same type and its tag cast matches.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The camera check comes first because getItem(0) returns null when the camera is shown.
        if(isShowCamera && position==0)
        {
            return ITEM_TYPE_CAMERA;
        } else if(getItem(position).isVideo)
        {
            return ITEM_TYPE_VIDEO;
        } else
        {
            return ITEM_TYPE_IMAGE;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view so the catch blocks can return something. It is null on a
        // first bind until inflation happens.
        View itemView = convertView;
        try{
            ImageViewHolder imageHolder = null;
            VideoViewHolder videoHolder = null;

            int type = getItemViewType(position);
            //相机类型
            if(type==ITEM_TYPE_CAMERA) {
                // The camera cell is inflated fresh on every bind rather than reused, and its tag
                // is cleared since it has no holder.
                itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_camera, parent, false);
                // When a crop path is set, that text replaces the camera cell's label.
                if (!StringUtils.isEmpty(imagePicker.getCropPath())){
                    TextView TVcameraDescription = (TextView) itemView.findViewById(R.id.tv_camera);
                    TVcameraDescription.setText(imagePicker.getCropPath());
                }
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) itemView.getLayoutParams();
                // Inflating with the parent yields AbsListView layout params. Setting both sides
                // to mImageSize makes the cell square.
                lp.width = lp.height = mImageSize;
                itemView.setTag(null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera listener fires only when the picker reports a camera app.
                        // Otherwise a short toast says no camera is available.
                        if(imagePicker.hasCameraApp()){
                            if (cameraListener!=null) cameraListener.onClickCamera();
                        }else {
                            ToastUtils.showShortText("没有可用的摄像头，相机无法使用!");
                        }
                    }
                });
                return itemView;
            } else if(type==ITEM_TYPE_VIDEO){  //视频类型
                ImageItem imageItem = getItem(position);
                // Non-null only when the video's path is in the picker's selected list.
                final ImageItem selectedVideo = getSelectedImageItem(imageItem);
                if (convertView == null){
                    itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_video, parent, false);
                    AbsListView.LayoutParams lp =  (AbsListView.LayoutParams) itemView.getLayoutParams();
                    lp.width = lp.height = mImageSize;
                    videoHolder = new VideoViewHolder(itemView);
                    itemView.setTag(videoHolder);
                }else{
                    itemView = convertView;
                    videoHolder = (VideoViewHolder) itemView.getTag();
                }
                // Duration is in milliseconds and is formatted from whole seconds, so 65000 is
                // passed as 65. A zero duration hides the label but keeps its space.
                if(imageItem.duration == 0){
                    videoHolder.timeText.setVisibility(View.INVISIBLE);
                }else {
                    videoHolder.timeText.setVisibility(View.VISIBLE);
                    videoHolder.timeText.setText(DurationFormatter.format(imageItem.duration/1000));
                }
                final boolean selected = selectedVideo!=null;
                // Selected videos and unselectable videos both get the mask, but only selected
                // ones are checked and numbered. The label is the 1-based position in the selected
                // list, so the first pick reads 1. An unselectable, unselected video has no index
                // and shows an empty label.
                if (selected || !imageItem.canVideoSelect){   //当前ImageItem已经被选择，或者不允许被选择
                    videoHolder.mask.setVisibility(View.VISIBLE);
                    videoHolder.checkBox.setChecked(selected);
                    int index = mSelectedImages.indexOf(selectedVideo);
                    if(index!=-1) {
                        videoHolder.checkBox.setText(String.valueOf(index + 1));
                    } else{
                        videoHolder.checkBox.setText("");
                    }
                }else {
                    // Every state is set in both branches because the holder may come from a
                    // recycled cell that showed another item.
                    videoHolder.mask.setVisibility(View.GONE);
                    videoHolder.checkBox.setChecked(false);
                    videoHolder.checkBox.setText("");
                }
                String thumb1 = imageItem.videoThumb;
                // The picker's own loader is preferred. Without one, Glide loads a centre-cropped
                // square of mImageSize and uses def_image as the placeholder and for errors and
                // null sources. This fallback loads the item's path, not videoThumb.
                if(imagePicker!=null&&imagePicker.getImageLoader()!=null){
                    imagePicker.getImageLoader().displayImagePath(mActivity, thumb1, videoHolder.image, R.drawable.def_image, mImageSize, mImageSize);
                }else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.def_image)
                            .error(R.drawable.def_image)
                            .fallback(R.drawable.def_image)
                            .centerCrop()
                            .override(mImageSize,mImageSize)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                    com.bumptech.glide.Glide.with(mActivity)
                            .load(imageItem.path)
                            .apply(options)
                            .into(videoHolder.image);
                }
                videoHolder.existInEbookTipView.setVisibility(imageItem.isExistInEbook()? View.VISIBLE:View.GONE);
                // With video selection on, the check box drives selection. With it off, the check
                // box is hidden and tapping the thumbnail hands the video straight to the picker's
                // video listener.
                if(imagePicker.isVideoSelect()){
                    videoHolder.checkBoxLayout.setVisibility(View.VISIBLE);
                    // Copied to a final local so the anonymous listener can capture it.
                    final VideoViewHolder holder = videoHolder;
                    videoHolder.checkBoxLayout.setOnCBFrameClicklistener(new CbFrameLayout.OnCbFrameClickListener() {
                        @Override
                        public void onClick() {
                            if(imageVideoCheckBoxListener != null)
                            {
                                // The limit is in minutes and the duration in milliseconds. A
                                // limit of 3 gives 180000, so a 200000 ms video opens the dialog
                                // instead of changing selection. A limit of zero or less skips the
                                // check. No branch runs unless a check-box listener has been set.
                                if (imagePicker.getLimitMode() > 0 && imageItem.duration > imagePicker.getLimitMode() * 60 * 1000) {
                                    showLimitVideoMinuteDialog();
                                } else {
                                    // Passes the selection flag, holder, position and selected
                                    // instance captured at this bind, not values re-read at tap
                                    // time.
                                    onClickVideoCheckBox(imageItem, selected, holder, position, selectedVideo);
                                }
                            }
                        }
                    });
                }else{
                    videoHolder.checkBoxLayout.setVisibility(View.GONE);
                    videoHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap acts only when the video is selectable and the picker has a
                            // video listener. A video already in the ebook gets a toast but is
                            // still passed on.
                            if (imageItem.canVideoSelect){
                                if(ImagePickerHelper.getImagePicker()!=null&&ImagePickerHelper.getImagePicker().getVideoSelectListener()!=null){
                                    if (imageItem.isExistInEbook()) {
                                        Toast.makeText(mActivity, R.string.existinebook_tip, Toast.LENGTH_SHORT).show();
                                    }
                                    ImagePickerHelper.getImagePicker().getVideoSelectListener().onVideoSelected(imageItem, imagePicker.getCustomTitle());
                                }
                            }
                        }
                    });
                }
                return itemView;
            }
            else {
                // A recycled view of this type was built in the branch below, so its tag holds an
                // ImageViewHolder.
                if(convertView != null)
                {
                    itemView = convertView;
                    imageHolder = (ImageViewHolder) itemView.getTag();
                }
                else
                {
                    itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_image, parent, false);
                    AbsListView.LayoutParams lp =  (AbsListView.LayoutParams) itemView.getLayoutParams();
                    lp.width = lp.height = mImageSize;
                    imageHolder = new ImageViewHolder(itemView);
                    itemView.setTag(imageHolder);
                }

                final ImageViewHolder holder = imageHolder;

                final ImageItem image = getItem(position);
                final ImageItem selectedItem = getSelectedImageItem(image);

                // Listeners are reset on every bind so they capture this position's item rather
                // than the one the recycled cell last showed.
                imageHolder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onImageItemClick(holder.itemView, image, position);
                        }
                    }
                });

                imageHolder.checkBoxLayout.setOnCBFrameClicklistener(new CbFrameLayout.OnCbFrameClickListener() {
                    @Override
                    public void onClick() {
                        if(imageVideoCheckBoxListener != null) {
                            // selectedItem comes from this bind and tells onClickImageCheckBox
                            // whether the tap removes or adds.
                            onClickImageCheckBox(selectedItem, image, position, holder);
                        }
                    }
                });

                imageHolder.existInEbookTip.setVisibility(image.isExistInEbook() ? View.VISIBLE:View.GONE);
                // isPixLower runs here first, so when an ebook check listener exists the cached
                // result is stored before image.isPixLower() is read further down.
                imageHolder.pixLowerLayout.setVisibility(isPixLower(image) ? View.VISIBLE:View.GONE);

                // Check state and order numbers are shown only in MULTIPLE select mode; other
                // modes hide the check box.
                if(imagePicker.getSelectMode() == ImagePicker.SelectMode.MULTIPLE) {
                    imageHolder.checkBox.setVisibility(View.VISIBLE);
                    boolean selected=selectedItem!=null;
                    if(selected)
                    {
                        imageHolder.mask.setVisibility(View.VISIBLE);
                        imageHolder.checkBox.setChecked(true);
                        // The number is the 1-based place of the selected instance in the selected
                        // list; for example, the third pick shows 3.
                        imageHolder.checkBox.setText(String.valueOf(mSelectedImages.indexOf(selectedItem)+1));
                    }else {
                        imageHolder.mask.setVisibility(View.GONE);
                        imageHolder.checkBox.setChecked(false);
                        imageHolder.checkBox.setText("");
                    }
                } else {
                    imageHolder.checkBox.setVisibility(View.GONE);
                }
                // After selection state is applied, an unselected low-resolution image still gets
                // the mask.
                if (imageHolder.mask.getVisibility() != View.VISIBLE){   //像素过低的图片也显示遮罩
                    if (image.isPixLower()){
                        imageHolder.mask.setVisibility(View.VISIBLE);
                    }
                }
                // Same loader choice as for videos, here loading the image's own path.
                if(imagePicker!=null&&imagePicker.getImageLoader()!=null) {
                    imagePicker.getImageLoader().displayImagePath(mActivity, image.path, imageHolder.thumb, R.drawable.def_image, mImageSize, mImageSize);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.def_image)
                            .error(R.drawable.def_image)
                            .fallback(R.drawable.def_image)
                            .centerCrop()
                            .override(mImageSize,mImageSize)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                    com.bumptech.glide.Glide.with(mActivity)
                            .load(image.path)
                            .apply(options)
                            .into(imageHolder.thumb);
                }
                return itemView;
            }
        }catch (Exception e){
            e.printStackTrace();
            return itemView;
        }catch (Throwable e){
            return itemView;
        }
    }

    /**
     * Asks the picker's ebook check listener once per item and caches the answer on the item with
     * the hasCheckIsPixLower flag, so later binds reuse it. With no listener the result is false
     * and nothing is cached.
     */
    public boolean isPixLower(ImageItem imageItem) {
        if (imagePicker.getEbookCheckListener() != null) {
            if (imageItem.hasCheckIsPixLower()) {
                return imageItem.isPixLower();
            } else {
                boolean isPixLower = imagePicker.getEbookCheckListener().isPixLower(imageItem.size, imageItem.width, imageItem.height);
                imageItem.setPixLower(isPixLower);
                imageItem.setHasCheckIsPixLower(true);
                return isPixLower;
            }
        }
        return false;
    }


    /**
     * Handles three cases in order. If the item is selected or the count is under the picker's
     * maximum, the tap removes or adds it. If the maximum is 1 and already used, the old pick is
     * swapped for this one. Otherwise the limit toast shows. The position passed on is the grid
     * position, which counts the camera cell when it is shown.
     */
    public void onClickImageCheckBox(ImageItem selectedItem, ImageItem imageItem, int position, ImageViewHolder holder) {
        int selectLimit = imagePicker.getMaxCount();
        if(selectedItem != null || mSelectedImages.size() < selectLimit) {
            if(selectedItem != null) {
                imagePicker.selectImage(position, selectedItem, false);
            } else {
                // Low-resolution and already-in-ebook images can still be added; they only get a
                // warning toast, and low resolution takes precedence.
                if (imageItem.isPixLower()) {
                    Toast.makeText(mActivity, R.string.pixlower_tip, Toast.LENGTH_SHORT).show();
                } else if (imageItem.isExistInEbook()) {
                    Toast.makeText(mActivity, R.string.existinebook_tip, Toast.LENGTH_SHORT).show();
                }
                imagePicker.selectImage(position, imageItem,true);
            }
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            if(selectLimit == 1) {
                //单选逻辑，可以选中
                ImageItem lastSelectItem = mSelectedImages.get(0);
                int lastPosition = images.indexOf(lastSelectItem);
                imagePicker.selectImage(lastPosition,lastSelectItem, false);
                // The old pick is removed before the new one is added, so the selected list never
                // holds more than the single allowed item.
                imagePicker.selectImage(position,imageItem,true);
                if (imageItem.isPixLower()) {
                    Toast.makeText(mActivity, R.string.pixlower_tip, Toast.LENGTH_SHORT).show();
                } else if (imageItem.isExistInEbook()) {
                    Toast.makeText(mActivity, R.string.existinebook_tip, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Example: with a maximum of 9 and 9 picked, a tenth tap shows this toast. It also
                // hides the mask unless the image is low-resolution, in which case the mask stays.
                Toast.makeText(mActivity, "最多选择" + selectLimit + "张图片", Toast.LENGTH_SHORT).show();
                if (!imageItem.isPixLower()) {
                    holder.mask.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only when the video is selectable and the picker has a video listener. A selected video
     * is removed using the instance from the selected list. An unselected one is added if the
     * count is under the maximum; otherwise the limit toast shows and the mask is hidden.
     */
    public void onClickVideoCheckBox(ImageItem imageItem, boolean selected, VideoViewHolder holder, int position, ImageItem selectedVideo) {
        if (imageItem.canVideoSelect){
            if(ImagePickerHelper.getImagePicker()!=null&&ImagePickerHelper.getImagePicker().getVideoSelectListener()!=null){
                if (selected || mSelectedImages.size() < imagePicker.getMaxCount()){
                    if (selected){
                        imagePicker.selectImage(position, selectedVideo,false);
                    }else {
                        imagePicker.selectImage(position, imageItem,true);
                    }
                    holder.mask.setVisibility(View.VISIBLE);
                } else{
                    Toast.makeText(mActivity, "最多选择" + imagePicker.getMaxCount() + "个视频", Toast.LENGTH_SHORT).show();
                    holder.mask.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the views of a video cell, found once at inflation and kept in the cell's tag.
     */
    public static class VideoViewHolder
    {
        ImageView image;
        SuperTextCheckBox checkBox;
        CbFrameLayout checkBoxLayout;
        RelativeLayout itemLayout;
        View mask;
        TextView timeText;
        View existInEbookTipView;

        VideoViewHolder(View view){
            image = (ImageView) view.findViewById(R.id.image);
            checkBox = (SuperTextCheckBox) view.findViewById(R.id.cb_check);
            checkBoxLayout = (CbFrameLayout) view.findViewById(R.id.layout_cb_check);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_gvitem);
            mask = view.findViewById(R.id.mask);
            timeText = (TextView) view.findViewById(R.id.tv_video_time);
            existInEbookTipView = view.findViewById(R.id.existInEbookTipView);
        }
    }

    /**
     * Image-cell counterpart of VideoViewHolder. It keeps itemView so the thumbnail click can
     * report the whole cell.
     */
    public static class ImageViewHolder {
        public View itemView;
        public ImageView thumb;
        public View mask;
        public SuperTextCheckBox checkBox;
        public CbFrameLayout checkBoxLayout;
        public View existInEbookTip;
        public View pixLowerLayout;

        public ImageViewHolder(View view) {
            itemView = view;
            thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            mask = view.findViewById(R.id.mask);
            checkBox = (SuperTextCheckBox) view.findViewById(R.id.cb_check);
            checkBoxLayout = (CbFrameLayout) view.findViewById(R.id.layout_cb_check);
            existInEbookTip = view.findViewById(R.id.existInEbookTipView);
            pixLowerLayout = view.findViewById(R.id.pixLowerLayout);
        }
    }

    /**
     * 刷新数据接口
     * @param data 新的数据列表
     */
    public void refreshData(ArrayList<ImageItem> data){
        if(data==null||data.size()==0)
        {
            // Same null and empty handling as the constructor. A non-empty list is kept by
            // reference, so later changes the caller makes to it show up on the next rebind.
            this.images=new ArrayList<>();
        }else {
            this.images=data;
        }

        LoggerHolder.getLogger().i(TAG, "adapter refreshData");
        // Makes the grid rebind its visible cells, which re-reads selection, masks and labels.
        notifyDataSetChanged();
    }

    /**
     * Changes only video items and does not notify the grid. Masks reflect the new flag when cells
     * are next bound, while tap handlers read it at tap time.
     */
    public void setCanVideoSelect(boolean flag){
        try {
            if (images!=null){
                for(ImageItem item : images){
                    if (item.isVideo){
                        item.canVideoSelect=flag;
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Called with the cell view, item and grid position when an image cell's thumbnail is tapped.
     */
    public interface OnImageItemClickListener
    {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    /**
     * Both check-box handlers in getView do nothing until this listener is set.
     */
    public void setImageVideoClickListener(ImageVideoCheckBoxListener imageVideoCheckBoxListener) {
        this.imageVideoCheckBoxListener = imageVideoCheckBoxListener;
    }

    /**
     * The camera cell's click does nothing but the no-camera toast path until this is set.
     */
    public void setOnCameraClickListener(CameraClickListener CameraListener) {
        cameraListener = CameraListener;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

}
