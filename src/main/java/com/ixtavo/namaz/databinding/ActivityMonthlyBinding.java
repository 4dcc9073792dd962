/*
 * Wraps the inflated activity_monthly tree and exposes its back button, progress bar, scroll view,
 * table container and title text as non-null final fields. inflate creates the tree from the
 * layout resource and hands it to bind. bind looks up each child by ID in turn and builds the
 * binding only when all five exist. Otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavo.namaz.R;

/**
 * View binding for {@code R.layout.activity_monthly}.
 */
public final class ActivityMonthlyBinding implements ViewBinding {

    /**
     * Cast from the inflated root in bind, so the layout's top view must be a LinearLayout or bind
     * throws ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageButton  btnBack;
    /**
     * None of these five is ever null once constructed, because the private constructor is reached
     * only from bind after every lookup succeeds.
     */
    @NonNull public final ProgressBar  progressBar;
    @NonNull public final ScrollView   scrollView;
    @NonNull public final LinearLayout tableContainer;
    @NonNull public final TextView     tvTitle;

    private ActivityMonthlyBinding(@NonNull LinearLayout rootView,
                                   @NonNull ImageButton btnBack,
                                   @NonNull ProgressBar progressBar,
                                   @NonNull ScrollView scrollView,
                                   @NonNull LinearLayout tableContainer,
                                   @NonNull TextView tvTitle) {
        this.rootView       = rootView;
        this.btnBack        = btnBack;
        this.progressBar    = progressBar;
        this.scrollView     = scrollView;
        this.tableContainer = tableContainer;
        this.tvTitle        = tvTitle;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers get the
     * root without casting.
     */
    @NonNull @Override public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityMonthlyBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static ActivityMonthlyBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attach) {
        // Passing false keeps the inflater from attaching, while a non-null parent still supplies
        // layout params. The addView below then attaches only when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_monthly, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMonthlyBinding bind(@NonNull View root) {
        // Lookups run btnBack, progressBar, scrollView, tableContainer, tvTitle. The first null
        // ends the chain with id still holding that ID for the message, so a layout missing both
        // progressBar and tvTitle reports progressBar.
        int id = R.id.btnBack;
        ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(root, id);
        if (btnBack != null) {
            id = R.id.progressBar;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(root, id);
            if (progress != null) {
                id = R.id.scrollView;
                ScrollView scroll = (ScrollView) ViewBindings.findChildViewById(root, id);
                if (scroll != null) {
                    id = R.id.tableContainer;
                    LinearLayout table = (LinearLayout) ViewBindings.findChildViewById(root, id);
                    if (table != null) {
                        id = R.id.tvTitle;
                        TextView title = (TextView) ViewBindings.findChildViewById(root, id);
                        if (title != null) {
                            return new ActivityMonthlyBinding((LinearLayout) root,
                                    btnBack, progress, scroll, table, title);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
