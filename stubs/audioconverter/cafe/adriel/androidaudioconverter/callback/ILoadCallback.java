package cafe.adriel.androidaudioconverter.callback;

/**
 * Stand-in for the audio converter's ILoadCallback (cafe.adriel.androidaudioconverter), which no
 * registry serves.
 */
public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
