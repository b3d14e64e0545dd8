// Stand-in for the iFlytek speech SDK (not served by any registry): recognizer settings (audio sample rate).
package com.iflytek.speech;

public class SpeechConfig {
    private SpeechConfig() {
    }

    public enum RATE {
        rate16k
    }
}
