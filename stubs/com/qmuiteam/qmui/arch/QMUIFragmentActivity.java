package com.qmuiteam.qmui.arch;

/**
 * Stand-in for QMUI's arch module (not served by Maven Central): a plain activity base for screens
 * that host fragments.
 */
public abstract class QMUIFragmentActivity extends QMUIActivity {
}
