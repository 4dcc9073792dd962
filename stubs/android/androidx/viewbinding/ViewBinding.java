// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is served by no
// registry here): only what the project's binding classes call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
