// Stand-in for the Baidu ARM-VM SDK (com.baidu.armvm, vendor AAR, not served on Maven Central): only the members
// this project calls. A device and its stream are not rebuilt.
package com.baidu.armvm.av.audio;

import android.media.MediaRecorder;

/** Microphone capture settings. */
public class AudioParamsBean {
    public int sampleRate = 48000;
    public int channelCount = 1;
    public int bitRate = 64000;
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public boolean isSaveAudioData;
}
