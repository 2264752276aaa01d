package compat.file.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Stand-in for FileProviderCompat (compat.file.provider), which no registry serves: a content URI
 * from the app's FileProvider (authority: package name + ".fileprovider") on Android 7 and later,
 * a file URI before.
 */
public class FileProviderCompat {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
