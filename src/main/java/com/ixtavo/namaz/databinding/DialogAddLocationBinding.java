/*
 * Binds the dialog_add_location layout to typed references for its seven child views: a button,
 * five text inputs and a text view. inflate builds the tree and calls bind, which looks each view
 * up by ID. bind returns an instance only if all seven are present; otherwise it throws with the
 * first missing ID's name.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixtavo.namaz.R;

public final class DialogAddLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLocGeocode;

  @NonNull
  public final TextInputEditText etLocCity;

  @NonNull
  public final TextInputEditText etLocDistrict;

  @NonNull
  public final TextInputEditText etLocLat;

  @NonNull
  public final TextInputEditText etLocLon;

  @NonNull
  public final TextInputEditText etLocName;

  @NonNull
  public final TextView tvLocStatus;

  /**
   * Only bind calls this, after each view has passed its null check, so every public field is
   * non-null for the instance's lifetime.
   */
  private DialogAddLocationBinding(@NonNull LinearLayout rootView, @NonNull Button btnLocGeocode,
      @NonNull TextInputEditText etLocCity, @NonNull TextInputEditText etLocDistrict,
      @NonNull TextInputEditText etLocLat, @NonNull TextInputEditText etLocLon,
      @NonNull TextInputEditText etLocName, @NonNull TextView tvLocStatus) {
    this.rootView = rootView;
    this.btnLocGeocode = btnLocGeocode;
    this.etLocCity = etLocCity;
    this.etLocDistrict = etLocDistrict;
    this.etLocLat = etLocLat;
    this.etLocLon = etLocLon;
    this.etLocName = etLocName;
    this.tvLocStatus = tvLocStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate from attaching; parent only supplies layout params, and the
    // branch below does the single attach when asked.
    View root = inflater.inflate(R.layout.dialog_add_location, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written here, from btnLocGeocode to tvLocStatus. That order decides
   * which ID is reported when several are absent.
   */
  @NonNull
  public static DialogAddLocationBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btnLocGeocode;
      Button btnLocGeocode = ViewBindings.findChildViewById(rootView, id);
      if (btnLocGeocode == null) {
        break missingId;
      }

      id = R.id.etLocCity;
      TextInputEditText etLocCity = ViewBindings.findChildViewById(rootView, id);
      if (etLocCity == null) {
        break missingId;
      }

      id = R.id.etLocDistrict;
      TextInputEditText etLocDistrict = ViewBindings.findChildViewById(rootView, id);
      if (etLocDistrict == null) {
        break missingId;
      }

      id = R.id.etLocLat;
      TextInputEditText etLocLat = ViewBindings.findChildViewById(rootView, id);
      if (etLocLat == null) {
        break missingId;
      }

      id = R.id.etLocLon;
      TextInputEditText etLocLon = ViewBindings.findChildViewById(rootView, id);
      if (etLocLon == null) {
        break missingId;
      }

      id = R.id.etLocName;
      TextInputEditText etLocName = ViewBindings.findChildViewById(rootView, id);
      if (etLocName == null) {
        break missingId;
      }

      id = R.id.tvLocStatus;
      TextView tvLocStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLocStatus == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws a ClassCastException after all
      // lookups have already succeeded.
      return new DialogAddLocationBinding((LinearLayout) rootView, btnLocGeocode, etLocCity,
          etLocDistrict, etLocLat, etLocLon, etLocName, tvLocStatus);
    }
    // Converts the numeric ID of the first absent view into its resource name for the message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
