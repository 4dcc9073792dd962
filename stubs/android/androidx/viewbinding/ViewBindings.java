// Stand-in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding is served by no
// registry here): only what the project's binding classes call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {}

    /** Searches the root's children (and their descendants) for id; null when none has it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return (T) found;
        }
        return null;
    }
}
