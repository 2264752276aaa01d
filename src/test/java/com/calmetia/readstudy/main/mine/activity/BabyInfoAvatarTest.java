/*
 * Exercises the avatar flow of BabyInfoActivity under Robolectric. openBabyInfo reaches the screen
 * through a restart with the stored login, tapAvatarChoice picks camera or album from the avatar
 * sheet, and putPictures seeds the device's pictures through MediaProvider. MediaProvider is a
 * content provider registered under the media store authority that keeps its rows in a static
 * list. The album test goes through the picker's grid and crop, hands the picker's result back to
 * the info screen and waits for the upload toast. The permission tests deny storage and check the
 * hint dialog, its removal after a denial, and its title after the screen is recreated.
 */
package com.calmetia.readstudy.main.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import cn.quatevex.image.picker.activity.ImageGridActivity;

import com.calmetia.readstudy.AppRunner;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.dialog.PermissionHintDialog;
import com.calmetia.readstudy.session.UserSession;

import cn.quatevex.image.picker.bean.ImageItem;
import cn.quatevex.image.picker.util.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The baby's avatar: picked from the device's pictures or the camera, cropped and uploaded; the permission hint, also on a recreated screen. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoAvatarTest {

    /** Logs in a new phone, starts the app again with the stored login and opens the baby info from the home avatar. */
    static BabyInfoActivity openBabyInfo(String phone) throws Exception {
        // Drops intents queued by earlier steps, so the next() calls below see only activities
        // this method starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (!UserSession.getInstance().isLoggedIn()) {
            // Logs in only when no session is stored, so a repeated call reuses the logged-in
            // user.
            AppRunner.loginAs(phone);
        }
        // Starts the app again and follows each started activity until MainActivity shows up.
        Activity main = AppRunner.launch();
        while (main != null && !(main instanceof com.calmetia.readstudy.main.activity.MainActivity)) {
            main = AppRunner.next(5000);
        }
        Activity screen = main;
        // A fixed 500 ms pause: the condition never turns true, so waitFor runs to its timeout.
        AppRunner.waitFor(() -> false, 500);
        main.findViewById(R.id.iv_avatar).performClick();
        // Any screens started in between are skipped until BabyInfoActivity appears; the result is
        // null if next() times out first.
        while (screen != null && !(screen instanceof BabyInfoActivity)) {
            screen = AppRunner.next(5000);
        }
        return (BabyInfoActivity) screen;
    }

    /** 400x300 pictures in the device's pictures, as the media store lists them; returns the last. */
    public static File putPictures(String... names) throws Exception {
        // Clears rows left by earlier tests, since ROWS is static. Registering the provider makes
        // resolver calls on the media store authority reach it.
        MediaProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File file = null;
        for (String name : names) {
            // Files go under DCIM in the shadowed external storage; parent directories are created
            // on first use.
            file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 400x300 ARGB bitmap written as PNG, so the file is a decodable image
                // whose size matches the WIDTH and HEIGHT columns.
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.MediaColumns.WIDTH, 400);
            values.put(MediaStore.MediaColumns.HEIGHT, 300);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // DATE_ADDED is in seconds, as that media store column holds.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Returns the last file written, or null when no names are given.
        return file;
    }

    /** The device's media store: keeps what is inserted and lists it newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Shared by every provider instance and every test in the process; putPictures empties it.
         */
        static final List<ContentValues> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = ROWS.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = ROWS.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row is kept as given; the returned Uri ends in its 1-based position, for example
            // /2 after the second insert.
            ROWS.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(ROWS.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumPictureIsCroppedAndUploaded() throws Exception {
        putPictures("kid.png");
        // Storage read is granted up front, so choosing the album opens the picker without the
        // hint dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BabyInfoActivity info = openBabyInfo("13900090001");
        // Choice 1 is the album.
        ImageGridActivity grid = chooseAvatarSource(info, 1);
        // Waits up to 5 s for the grid to show a cell before reading it.
        AppRunner.waitFor(() -> ((GridView) grid.findViewById(R.id.gridview)).getChildCount() > 0, 5000);
        GridView cells = grid.findViewById(R.id.gridview);
        // Tapping the thumbnail opens the crop panel rather than returning at once.
        cells.getChildAt(0).findViewById(R.id.iv_thumb).performClick();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.layout_crop).getVisibility());
        // The crop frame is placed once the shown crop view is laid out, before a person can tap.
        AppRunner.waitFor(() -> grid.findViewById(R.id.cv_crop_image).getWidth() > 0, 2000);
        // tv_right confirms the crop; the picker then finishes with its result.
        grid.findViewById(R.id.tv_right).performClick();
        AppRunner.waitFor(grid::isFinishing, 5000);
        // Robolectric does not pass a finished activity's result to its caller by itself, so the
        // picker's code and intent are handed to the info screen, which then uploads.
        shadowOf(info).receiveResult(new Intent(info, ImageGridActivity.class), shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        ArrayList<ImageItem> result = (ArrayList<ImageItem>) shadowOf(grid).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        // The returned path points at the cropped copy, not the DCIM file.
        assertTrue(result.get(0).path, result.get(0).path.contains("cropTemp"));
        // Allows up to 10 s for the upload to finish and show its toast.
        assertTrue(AppRunner.waitFor(() -> "头像更新成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Taps the avatar row and a choice of its sheet (0 camera, 1 album); returns the screen that opens. */
    static ImageGridActivity chooseAvatarSource(BabyInfoActivity info, int choice) throws Exception {
        // Returns whatever next() yields within 5 s, cast to ImageGridActivity.
        tapAvatarChoice(info, choice);
        return AppRunner.next(5000);
    }

    static void tapAvatarChoice(BabyInfoActivity info, int choice) {
        // Clears queued intents so the caller's next() sees only what this tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        info.findViewById(R.id.ll_baby_avatar).performClick();
        android.widget.ListView list = AppRunner.dialog().findViewById(R.id.list_content);
        // Position and id both take the choice index; the sheet's rows must already be laid out
        // for getChildAt to find them.
        list.performItemClick(list.getChildAt(choice), choice, choice);
    }

    @Test
    public void cameraChoiceOpensTheCamera() throws Exception {
        // External storage is mounted and camera permission granted, so choice 0 can get as far as
        // a capture intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        BabyInfoActivity info = openBabyInfo("13900090002");
        // The camera choice also opens the picker screen; the capture intent it starts is the next
        // one left in the queue.
        assertNotNull(chooseAvatarSource(info, 0));
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void refusedStoragePermissionShowsTheHintAndNoPicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BabyInfoActivity info = openBabyInfo("13900090003");
        tapAvatarChoice(info, 1);
        // A fixed 200 ms pause for the permission request and the hint dialog to come up.
        AppRunner.waitFor(() -> false, 200);
        PermissionHintDialog hint = (PermissionHintDialog) info.getSupportFragmentManager().findFragmentByTag("PermissionHintDialog");
        assertTrue(hint != null && hint.getDialog().isShowing());
        // The permission library's request fragment, found by its tag; -1 is
        // PackageManager.PERMISSION_DENIED.
        android.app.Fragment request = info.getFragmentManager().findFragmentByTag("permission.request.core.RequestFragment");
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        AppRunner.waitFor(() -> false, 200);
        // After the denial, the hint fragment is no longer added.
        assertTrue(!hint.isAdded());
        Intent started;
        // Drains every remaining started intent: implicit ones pass, but none may target
        // ImageGridActivity.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(ImageGridActivity.class.getName()));
        }
    }

    @Test
    public void theHintStillShowsItsTextOnARecreatedScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BabyInfoActivity opened = openBabyInfo("13900090004");
        // A second BabyInfoActivity built from the opened screen's intent, so recreate() can be
        // driven through its controller.
        ActivityController<BabyInfoActivity> info = Robolectric.buildActivity(BabyInfoActivity.class, opened.getIntent()).setup().visible();
        tapAvatarChoice(info.get(), 1);
        AppRunner.waitFor(() -> false, 200);
        // Recreation restores the hint from the fragment manager's saved state; the restored
        // hint's dialog must still carry its title.
        info.recreate();
        AppRunner.waitFor(() -> false, 200);
        PermissionHintDialog hint = (PermissionHintDialog) info.get().getSupportFragmentManager().findFragmentByTag("PermissionHintDialog");
        assertEquals("存储权限使用说明", ((android.widget.TextView) hint.getDialog().findViewById(R.id.tv_title)).getText().toString());
    }
}
