package cafe.adriel.androidaudioconverter.model;

/**
 * Stand-in for the audio converter's AudioFormat (cafe.adriel.androidaudioconverter), which no
 * registry serves: the target formats, named by their file extension.
 */
public enum AudioFormat {
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
