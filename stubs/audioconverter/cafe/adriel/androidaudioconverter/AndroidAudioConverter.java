package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter), which no registry
 * serves. The platform has no MP3 encoder, so only a file already in the target format converts
 * (to itself); any other input is reported as a failure, on which the callers use the original
 * file.
 */
public class AndroidAudioConverter {

    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    /**
     * Nothing needs loading here, so this reports success at once.
     */
    public static void load(Context context, ILoadCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        if (callback == null) {
            return;
        }
        if (file == null || !file.canRead()) {
            callback.onFailure(new FileNotFoundException("File not readable: " + file));
        } else if (format != null && file.getName().toLowerCase().endsWith("." + format.getFormat())) {
            callback.onSuccess(file);
        } else {
            callback.onFailure(new UnsupportedOperationException("No " + format + " encoder on this platform"));
        }
    }
}
