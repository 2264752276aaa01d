package com.calmetia.readstudy.main.course.utils.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.quatevex.common.utils.LogUtil2;
import com.xs.utils.AiUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Read-aloud engine of the exercise screens: records the child with the platform's AudioRecord
 * (16 kHz mono PCM, kept as a wav file for playback and upload) and scores the recording itself
 * against the expected text: how long and how loud the voiced part is, how it spreads over the
 * characters and where it pauses. The result is a JSONObject in the layout SpeechResultParser
 * reads (result{overall, integrity, accuracy, tone, fluency{overall, speed}, info{volume},
 * details[{chn_char, overall, start, end}]}). Callbacks come on the main thread.
 */
public class SingSoundRecognizerHelper {

    private static final String TAG = "SingSoundRecognizer";

    private static final int SAMPLE_RATE = 16000;
    /** Analysis frame: 20 ms. */
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 50;
    /** Frames whose level is below this (dBFS) count as silence. */
    private static final double SILENCE_DB = -45;
    /** A clearly read character takes about this long. */
    private static final int MS_PER_CHAR = 280;
    /** Longest recording. */
    private static final int MAX_RECORD_MS = 60000;

    /**
     * Engine callbacks.
     */
    public interface RecognizeListener {
        /** Recording has started. */
        void onBegin();

        /** Recording or scoring failed. */
        void onError(int errorCode);

        /** Score of the recording. */
        void onGetResults(JSONObject result);

        /** Score of the recording as text. */
        void onGetResults(String result);

        void onPartialResults(String result);

        void onPlayCompleted();

        /** Recording has stopped; the wav file is ready. */
        void onRecordStop();

        /** The engine was stopped and released. */
        void stopSingEngineSuccess();
    }

    /** Recorder could not start (no permission or no microphone). */
    public static final int ERROR_RECORD = 1;
    /** Wav file could not be written. */
    public static final int ERROR_FILE = 2;

    private final Context context;
    private final RecognizeListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String style;
    private File recordDir;
    private String wavPath = "";

    private AudioRecord audioRecord;
    private volatile Thread recordThread;
    private volatile boolean recording;
    /** Set by stopRecognize: the running recording is dropped without a score. */
    private volatile AtomicBoolean sessionCancel = new AtomicBoolean();

    public SingSoundRecognizerHelper(Context context, String style, RecognizeListener listener) {
        this.context = context.getApplicationContext();
        this.style = style;
        this.listener = listener;
    }

    /**
     * Prepares the directory of the recordings.
     */
    public void initRecognize() {
        recordDir = new File(AiUtil.getFilesDir(context), "record");
        if (!recordDir.exists() && !recordDir.mkdirs()) {
            LogUtil2.warn(TAG, "initRecognize() cannot create " + recordDir);
        }
    }

    /**
     * Starts recording the reading of text; stopRecording ends it and brings the score.
     */
    public void startRecognize(final String text, String style) {
        if (recording) {
            return;
        }
        if (style != null) {
            this.style = style;
        }
        if (recordDir == null) {
            initRecognize();
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_SAMPLES * 2 * 4));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            audioRecord.startRecording();
        } catch (Exception e) {
            LogUtil2.warn(TAG, "startRecognize() " + e);
            releaseRecord();
            postError(ERROR_RECORD);
            return;
        }
        recording = true;
        final AudioRecord record = audioRecord;
        final AtomicBoolean cancel = new AtomicBoolean();
        sessionCancel = cancel;
        wavPath = new File(recordDir, "record_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        final String path = wavPath;
        final String readText = text == null ? "" : text;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordLoop(path, readText, record, cancel);
            }
        }, TAG);
        recordThread.start();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBegin();
            }
        });
    }

    private void recordLoop(String path, String text, AudioRecord record, final AtomicBoolean cancel) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[FRAME_SAMPLES * 2];
        int maxBytes = SAMPLE_RATE * 2 * MAX_RECORD_MS / 1000;
        Thread self = Thread.currentThread();
        while (recording && recordThread == self && pcm.size() < maxBytes) {
            int read = record.read(buffer, 0, buffer.length);
            if (read < 0) {
                break;
            }
            pcm.write(buffer, 0, read);
        }
        if (recordThread == self) {
            recording = false;
        }
        releaseRecord(record);
        if (cancel.get()) {
            return;
        }
        byte[] data = pcm.toByteArray();
        try {
            writeWav(path, data);
        } catch (IOException e) {
            LogUtil2.warn(TAG, "recordLoop() " + e);
            postError(ERROR_FILE);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordStop();
            }
        });
        final JSONObject result = score(data, text);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancel.get()) {
                    return;
                }
                listener.onGetResults(result);
                listener.onGetResults(result.toString());
            }
        });
    }

    /**
     * Ends the recording; onRecordStop and then the score follow.
     */
    public void stopRecording() {
        recording = false;
    }

    /**
     * Stops and releases the engine, dropping a running recording without a score.
     */
    public void stopRecognize() {
        sessionCancel.set(true);
        recording = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.stopSingEngineSuccess();
            }
        });
    }

    /**
     * Path of the latest recording (wav).
     */
    public String getWavPath() {
        return wavPath;
    }

    private synchronized void releaseRecord() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // not recording
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private synchronized void releaseRecord(AudioRecord record) {
        if (audioRecord == record) {
            audioRecord = null;
        }
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
            // not recording
        }
        record.release();
    }

    private void postError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code);
            }
        });
    }

    private static void writeWav(String path, byte[] pcm) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            int byteRate = SAMPLE_RATE * 2;
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + pcm.length);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, byteRate);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, pcm.length);
            out.write(pcm);
        } finally {
            out.close();
        }
    }

    private static void writeInt(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private static void writeShort(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }

    /**
     * Level of each 20 ms frame in dBFS.
     */
    static double[] frameLevels(byte[] pcm) {
        int frames = pcm.length / (FRAME_SAMPLES * 2);
        double[] levels = new double[frames];
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME_SAMPLES; i++) {
                int pos = (f * FRAME_SAMPLES + i) * 2;
                short s = (short) ((pcm[pos] & 0xff) | (pcm[pos + 1] << 8));
                sum += (double) s * s;
            }
            double rms = Math.sqrt(sum / FRAME_SAMPLES) / 32768.0;
            levels[f] = rms <= 0 ? -100 : 20 * Math.log10(rms);
        }
        return levels;
    }

    /**
     * Scores a 16 kHz mono 16-bit recording of text. The characters to read are the Chinese
     * characters of text (every non-blank character when it has none). Integrity is how much of
     * the time the characters need was voiced, each character scores by how voiced its share of
     * the spoken span is, fluency falls with long pauses inside the span, volume follows the mean
     * level of the voiced frames.
     */
    static JSONObject score(byte[] pcm, String text) {
        List<String> chars = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                chars.add(String.valueOf(c));
            }
        }
        if (chars.isEmpty()) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i)) && Character.isLetterOrDigit(text.charAt(i))) {
                    chars.add(String.valueOf(text.charAt(i)));
                }
            }
        }
        double[] levels = frameLevels(pcm);
        int frameMs = 1000 * FRAME_SAMPLES / SAMPLE_RATE;
        int first = -1;
        int last = -1;
        int voiced = 0;
        double voicedDb = 0;
        for (int f = 0; f < levels.length; f++) {
            if (levels[f] > SILENCE_DB) {
                if (first < 0) {
                    first = f;
                }
                last = f;
                voiced++;
                voicedDb += levels[f];
            }
        }
        int n = Math.max(1, chars.size());
        int integrity = 0;
        int fluency = 0;
        int volume = 0;
        int speed = 3;
        int[] charScores = new int[chars.size()];
        long[] starts = new long[chars.size()];
        long[] ends = new long[chars.size()];
        if (voiced > 0) {
            double meanDb = voicedDb / voiced;
            // -45 dBFS is silent, -10 dBFS and louder is full volume.
            volume = clamp((int) Math.round((meanDb - SILENCE_DB) / 35.0 * 100));
            int voicedMs = voiced * frameMs;
            integrity = clamp(voicedMs * 100 / (n * MS_PER_CHAR));
            // Pauses of 400 ms or more inside the spoken span.
            int pauses = 0;
            int run = 0;
            for (int f = first; f <= last; f++) {
                if (levels[f] <= SILENCE_DB) {
                    run++;
                } else {
                    if (run * frameMs >= 400) {
                        pauses++;
                    }
                    run = 0;
                }
            }
            int spanFrames = last - first + 1;
            double seconds = spanFrames * frameMs / 1000.0;
            double charsPerSecond = chars.size() / Math.max(seconds, 0.02);
            // 1 normal, 2 a little fast or slow, 3 too fast or too slow.
            if (charsPerSecond >= 1.5 && charsPerSecond <= 5) {
                speed = 1;
            } else if (charsPerSecond >= 0.8 && charsPerSecond <= 7) {
                speed = 2;
            }
            fluency = clamp(100 - pauses * 100 / n - (speed - 1) * 15);
            fluency = Math.min(fluency, integrity);
            for (int i = 0; i < chars.size(); i++) {
                int from = first + spanFrames * i / chars.size();
                int to = Math.max(from + 1, first + spanFrames * (i + 1) / chars.size());
                int voicedInShare = 0;
                for (int f = from; f < to && f < levels.length; f++) {
                    if (levels[f] > SILENCE_DB) {
                        voicedInShare++;
                    }
                }
                int shareMs = (to - from) * frameMs;
                // A share shorter than a character needs counts only as far as it goes.
                double lengthFactor = Math.min(1.0, shareMs / (double) (MS_PER_CHAR / 2));
                charScores[i] = clamp((int) Math.round(voicedInShare * 100.0 / (to - from) * lengthFactor));
                starts[i] = (long) from * frameMs;
                ends[i] = (long) to * frameMs;
            }
        }
        int sum = 0;
        for (int s : charScores) {
            sum += s;
        }
        int accuracy = chars.isEmpty() ? 0 : sum / chars.size();
        int overall = clamp((int) Math.round(accuracy * 0.5 + integrity * 0.3 + fluency * 0.2));
        JSONObject json = new JSONObject();
        try {
            JSONArray details = new JSONArray();
            for (int i = 0; i < chars.size(); i++) {
                details.put(new JSONObject().put("chn_char", chars.get(i)).put("char", chars.get(i))
                        .put("overall", charScores[i]).put("score", charScores[i])
                        .put("start", starts[i]).put("end", ends[i]));
            }
            JSONObject result = new JSONObject();
            result.put("overall", overall);
            result.put("integrity", integrity);
            result.put("accuracy", accuracy);
            result.put("tone", accuracy);
            result.put("fluency", new JSONObject().put("overall", fluency).put("speed", speed));
            result.put("info", new JSONObject().put("volume", volume));
            result.put("details", details);
            result.put("duration", levels.length * frameMs);
            json.put("result", result);
        } catch (org.json.JSONException e) {
            LogUtil2.warn(TAG, "score() " + e);
        }
        return json;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
