package com.draletro.pqowie.lr.ad;

/**
 * Empty EventBus message that AdActivity and AdFragment handle as a video-ad close signal.
 */
public class ADCloseEvent {
    public ADCloseEvent() {
    }
}
