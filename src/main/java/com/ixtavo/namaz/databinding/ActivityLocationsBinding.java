/*
 * Wraps the inflated activity_locations tree and exposes its add button, back button and the
 * LinearLayout named listLocations as non-null final fields. inflate builds the tree and passes it
 * to bind, which finds each child by ID in that order. bind constructs the binding only when all
 * three are present; otherwise it throws a NullPointerException with the missing ID's resource
 * name.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavo.namaz.R;

/**
 * View binding for {@code R.layout.activity_locations}.
 */
public final class ActivityLocationsBinding implements ViewBinding {

    @NonNull private final LinearLayout rootView;

    /**
     * These are set only by the constructor, after bind has found all three, so they are never
     * null. listLocations is typed LinearLayout, so bind's cast fails if the layout gives that ID
     * another class.
     */
    @NonNull public final ImageButton  btnAdd;
    @NonNull public final ImageButton  btnBack;
    @NonNull public final LinearLayout listLocations;

    private ActivityLocationsBinding(@NonNull LinearLayout rootView,
                                     @NonNull ImageButton btnAdd,
                                     @NonNull ImageButton btnBack,
                                     @NonNull LinearLayout listLocations) {
        this.rootView       = rootView;
        this.btnAdd         = btnAdd;
        this.btnBack        = btnBack;
        this.listLocations  = listLocations;
    }

    @NonNull @Override public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static ActivityLocationsBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_locations, parent, false);
        // When attach is true the parent must be non-null, since addView is called on it. The view
        // is added after inflation rather than by the inflater.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityLocationsBinding bind(@NonNull View root) {
        int id = R.id.btnAdd;
        ImageButton btnAdd = (ImageButton) ViewBindings.findChildViewById(root, id);
        if (btnAdd != null) {
            id = R.id.btnBack;
            ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(root, id);
            if (btnBack != null) {
                id = R.id.listLocations;
                LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(root, id);
                if (list != null) {
                    return new ActivityLocationsBinding((LinearLayout) root, btnAdd, btnBack, list);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
