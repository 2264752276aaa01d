package print;

import android.content.Context;

/**
 * Stand-in for the text-to-speech helper's TextToSpeechListener (print), which no registry serves:
 * the speaker interface that the app's VoicePlayerHelper implements.
 */
public interface TextToSpeechListener {
    void init(Context context, OnTextToSpeechInitListener listener);

    void speakText(String text);

    void stopSpeaking();

    void release();
}
