/*
 * Records microphone audio to a caller-given file as AAC in an MPEG-4 container through one
 * MediaRecorder held across calls. startRecording configures it in the order MediaRecorder
 * requires, ending with prepare and start, and resets it if a step fails; stopRecording stops and
 * releases it and clears the field. outputPath carries the file path from start to stop so a
 * failed stop can delete that file.
 */
package com.calmetia.readstudy.main.course.utils.speech;

import android.media.MediaRecorder;

import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 音频录制工具类。
 * 负责管理 Android MediaRecorder 的录音生命周期，包括开始录制和停止录制。
 * 录制格式固定为 MPEG-4 封装 + AAC 编码。
 */
public class AudioRecorder {
    private MediaRecorder recorder;

    /** 录制输出文件路径 */
    String outputPath;

    /**
     * 开始录音。
     * 如果 MediaRecorder 实例不存在则创建，配置麦克风输入、AAC编码和输出文件后开始录制。
     *
     * @param path 音频文件保存路径
     */
    public void startRecording(String path) {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        outputPath = path;

        try {
            // 设置音频源为麦克风
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出格式为MPEG-4
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // 设置音频编码格式为AAC
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置输出文件路径，必须在prepare之前调用
            recorder.setOutputFile(path);

            // 准备录音（缓冲资源）
            recorder.prepare();
            // 开始录音
            recorder.start();
        } catch (IllegalStateException e) {
            LogUtil.logInfoBanner("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            // Reset returns the recorder to its idle state so the same instance can be configured
            // again; the failure is only logged, so the caller is not told that recording did not
            // start.
            recorder.reset();
        } catch (IOException e) {
            LogUtil.logInfoBanner("call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            recorder.reset();
        }
    }

    /**
     * 停止录音并释放 MediaRecorder 资源。
     * 如果停止过程中出现 RuntimeException，会另外清理并删除无效的输出文件。
     */
    public void stopRecording() {
        try {
            // 停止录音
            recorder.stop();
            // 释放 MediaRecorder 资源
            recorder.release();
            // A released MediaRecorder cannot be reused, so clearing the field makes the next
            // startRecording create a new one.
            recorder = null;
            outputPath = "";
        } catch (RuntimeException e) {
            LogUtil.logErrorBanner(e.toString());
            // 重置并释放录制器
            recorder.reset();
            recorder.release();
            recorder = null;
            // 删除无效的录音文件
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            outputPath = "";
        }
    }
}
