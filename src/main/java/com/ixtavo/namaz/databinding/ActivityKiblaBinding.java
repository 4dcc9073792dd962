/*
 * Wraps the inflated activity_kibla view tree and exposes its back button, compass container,
 * arrow image and three text views as non-null final fields. Both inflate methods build the tree
 * from the layout resource and pass it to bind. bind finds each child by ID in a fixed order and
 * casts it to its widget type. It calls the private constructor only when all six are found, and
 * otherwise throws a NullPointerException naming the missing ID.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavo.namaz.R;

/**
 * View binding for {@code R.layout.activity_kibla}.
 */
public final class ActivityKiblaBinding implements ViewBinding {

    /**
     * The layout's top-level view; bind casts the inflated root to LinearLayout, so a layout whose
     * root is another class fails there with ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * These six fields are set once, by the constructor. bind reaches the constructor only after
     * every lookup succeeds, so none of them is ever null.
     */
    @NonNull public final ImageButton btnBack;
    @NonNull public final FrameLayout  compassContainer;
    @NonNull public final ImageView    ivArrow;
    @NonNull public final TextView     tvBearing;
    @NonNull public final TextView     tvCalibration;
    @NonNull public final TextView     tvLocation;

    private ActivityKiblaBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageButton btnBack,
                                 @NonNull FrameLayout compassContainer,
                                 @NonNull ImageView ivArrow,
                                 @NonNull TextView tvBearing,
                                 @NonNull TextView tvCalibration,
                                 @NonNull TextView tvLocation) {
        this.rootView         = rootView;
        this.btnBack          = btnBack;
        this.compassContainer = compassContainer;
        this.ivArrow          = ivArrow;
        this.tvBearing        = tvBearing;
        this.tvCalibration    = tvCalibration;
        this.tvLocation       = tvLocation;
    }

    @NonNull @Override public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityKiblaBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static ActivityKiblaBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attach) {
        // Passing false here and attaching below lets a parent supply layout params without the
        // inflater adding the view. When attach is true the parent must be non-null, since addView
        // is called on it.
        View root = inflater.inflate(R.layout.activity_kibla, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityKiblaBinding bind(@NonNull View root) {
        // id is reassigned before each lookup so that, when one returns null, the throw below
        // reports that exact view. For example, a missing tvBearing yields tvBearing's resource
        // name rather than btnBack's.
        int id = R.id.btnBack;
        ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(root, id);
        if (btnBack != null) {
            id = R.id.compassContainer;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(root, id);
            if (container != null) {
                id = R.id.ivArrow;
                ImageView arrow = (ImageView) ViewBindings.findChildViewById(root, id);
                if (arrow != null) {
                    id = R.id.tvBearing;
                    TextView bearing = (TextView) ViewBindings.findChildViewById(root, id);
                    if (bearing != null) {
                        id = R.id.tvCalibration;
                        TextView calibration = (TextView) ViewBindings.findChildViewById(root, id);
                        if (calibration != null) {
                            id = R.id.tvLocation;
                            TextView location = (TextView) ViewBindings.findChildViewById(root, id);
                            if (location != null) {
                                return new ActivityKiblaBinding((LinearLayout) root,
                                        btnBack, container, arrow, bearing, calibration, location);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
