package print;

/**
 * Stand-in for the text-to-speech helper's OnTextToSpeechInitListener (print), which no registry
 * serves: events of a speaker that the app implements.
 */
public interface OnTextToSpeechInitListener {
    void onPrepared(boolean result);

    void onStartPlay();

    void onPlayEnd();
}
