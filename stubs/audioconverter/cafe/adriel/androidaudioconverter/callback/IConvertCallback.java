package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

/**
 * Stand-in for the audio converter's IConvertCallback (cafe.adriel.androidaudioconverter), which
 * no registry serves.
 */
public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
