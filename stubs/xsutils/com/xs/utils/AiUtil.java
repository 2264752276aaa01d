package com.xs.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the speech scoring SDK's AiUtil (com.xs.utils), which no registry serves: the
 * directory where the SDK keeps its files (recordings), the app's files directory.
 */
public class AiUtil {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
