// Stand-in for the iFlytek speech SDK (not served by any registry): events of the text-to-speech player.
// The stand-in has no synthesizer, so nothing calls it.
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
    void onBufferPercent(int percent, int beginPos, int endPos);

    void onPlayBegin();

    void onPlayPaused();

    void onPlayPercent(int percent, int beginPos, int endPos);

    void onPlayResumed();

    void onEnd(SpeechError error);
}
