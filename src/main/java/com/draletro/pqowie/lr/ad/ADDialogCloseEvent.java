package com.draletro.pqowie.lr.ad;

/**
 * Empty EventBus message that AdActivity and AdFragment handle by clearing their isShowDialog
 * flag.
 */
public class ADDialogCloseEvent {
    public ADDialogCloseEvent() {
    }
}
