package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding (not served by Maven Central): the interface that the crop
 * view's generated binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}
