package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI's arch module (not served by Maven Central): a plain AppCompatActivity base,
 * without swipe-back.
 */
public abstract class QMUIActivity extends AppCompatActivity {
}
