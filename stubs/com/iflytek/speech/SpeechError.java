// Stand-in for the iFlytek speech SDK (not served by any registry): the error type passed to onEnd; the
// stand-in recognizer ends every session with onEnd(null), so none is ever created.
package com.iflytek.speech;

public class SpeechError extends Exception {
    private static final long serialVersionUID = 1L;
}
