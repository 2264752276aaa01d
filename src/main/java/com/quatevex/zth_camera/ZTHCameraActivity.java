/*
 * Starts the system camera again and again, each time writing into a new file in the given
 * directory, and collects the paths of shots that came back saved. show() passes the directory and
 * the counts, onCreate starts the first shot, and onActivityResult records each shot and then
 * either starts the next one or finishes. The collected paths and the file of the shot in progress
 * are kept in saved state when the activity is recreated.
 */
package com.quatevex.zth_camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.quatevex.image.picker.util.ImagePicker;

import compat.file.provider.FileProviderCompat;

import java.io.File;
import java.util.ArrayList;

/**
 * Multi-shot camera: takes photos one after another with the system camera into the given
 * directory, until the limit (already selected + taken = max) is reached or a shot is cancelled.
 * The result holds the paths taken, in order, under EXTRA_RESULT_PATHS; RESULT_CANCELED when none.
 */
public class ZTHCameraActivity extends Activity {

    /**
     * Used as the key of the result extra and also of the saved list of paths.
     */
    public static final String EXTRA_RESULT_PATHS = "extra_result_paths";
    private static final String EXTRA_DIR = "extra_dir";
    private static final String EXTRA_SELECTED_COUNT = "extra_selected_count";
    private static final String EXTRA_MAX_COUNT = "extra_max_count";
    private static final String STATE_CURRENT_FILE = "current_file";
    private static final int REQUEST_CAPTURE = 1;

    private String dir;
    private int selectedCount;
    private int maxCount;
    private ArrayList<String> paths = new ArrayList<>();
    private File currentFile;

    public static void show(Activity activity, int requestCode, String dir, int selectedCount, int maxCount) {
        Intent intent = new Intent(activity, ZTHCameraActivity.class);
        intent.putExtra(EXTRA_DIR, dir);
        intent.putExtra(EXTRA_SELECTED_COUNT, selectedCount);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = getIntent().getStringExtra(EXTRA_DIR);
        selectedCount = getIntent().getIntExtra(EXTRA_SELECTED_COUNT, 0);
        // A missing max count reads as 0. The first shot is still taken, and after it 0 + 1 < 0 is
        // false, so the activity finishes with that one shot.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 0);
        if (savedInstanceState != null) {
            // The system camera may outlive this activity; the shots so far come back from state.
            paths = savedInstanceState.getStringArrayList(EXTRA_RESULT_PATHS);
            String current = savedInstanceState.getString(STATE_CURRENT_FILE);
            currentFile = current == null ? null : new File(current);
        } else {
            capture();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_RESULT_PATHS, paths);
        if (currentFile != null) {
            outState.putString(STATE_CURRENT_FILE, currentFile.getAbsolutePath());
        }
    }

    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a directory or an app that handles the capture intent, it finishes with whatever
        // has been taken so far, which is RESULT_CANCELED when that is nothing.
        if (dir == null || intent.resolveActivity(getPackageManager()) == null) {
            finishWithResult();
            return;
        }
        currentFile = ImagePicker.createImageFile(new File(dir), "IMG_", ".jpg");
        // The camera gets a content uri from the file provider together with write permission, so
        // that it can write into the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderCompat.getUriForFile(this, currentFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        // A shot counts only when the camera reports OK and the file exists. A cancel or a missing
        // file ends the series but keeps the earlier shots.
        if (resultCode == RESULT_OK && currentFile != null && currentFile.exists()) {
            ImagePicker.scanMediaFile(this, currentFile);
            paths.add(currentFile.getAbsolutePath());
            // With selectedCount 3 and maxCount 5, the first shot gives 3 + 1 < 5 and another
            // starts, while the second gives 3 + 2 < 5, which is false, so it finishes with two
            // paths.
            if (selectedCount + paths.size() < maxCount) {
                capture();
                return;
            }
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // A cancel on the very first shot gives RESULT_CANCELED with no data.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
