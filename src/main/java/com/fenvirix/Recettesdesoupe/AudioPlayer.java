/*
 * Only Paused exists; receivers match it by its name() string.
 */
package com.fenvirix.Recettesdesoupe;

/**
 * Audio playback states, broadcast by name to InterstitialHelperBase.AudioServiceReceiver.
 */
public class AudioPlayer {
    public enum State {
        Paused
    }
}
