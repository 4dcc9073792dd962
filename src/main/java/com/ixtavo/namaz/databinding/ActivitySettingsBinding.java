/*
 * Holds typed references to the views of the activity_settings layout, so callers can reach them
 * without their own ID lookups. Either inflate overload builds the layout and passes its root to
 * bind. bind looks up each of the eighteen required child views by ID, in a fixed order. If every
 * lookup succeeds, bind returns one instance whose final fields hold them all; if any view is
 * missing, no instance is made and a NullPointerException names the first absent ID. Callers then
 * show getRoot() and use the public fields directly.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.ixtavo.namaz.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnGeocode;

  @NonNull
  public final Button btnManageLocations;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final TextInputEditText etCity;

  @NonNull
  public final TextInputEditText etDistrict;

  @NonNull
  public final TextInputEditText etLat;

  @NonNull
  public final TextInputEditText etLon;

  @NonNull
  public final LinearLayout rowSound;

  @NonNull
  public final SeekBar seekGurub;

  @NonNull
  public final SeekBar seekReminder;

  @NonNull
  public final SwitchMaterial switchKerahat;

  @NonNull
  public final SwitchMaterial switchSunrise;

  @NonNull
  public final TextView tvCoords;

  @NonNull
  public final TextView tvGurubVal;

  @NonNull
  public final TextView tvReminderVal;

  @NonNull
  public final TextView tvSoundTitle;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnGeocode, @NonNull Button btnManageLocations, @NonNull Button btnSave,
      @NonNull Button btnTest, @NonNull TextInputEditText etCity,
      @NonNull TextInputEditText etDistrict, @NonNull TextInputEditText etLat,
      @NonNull TextInputEditText etLon, @NonNull LinearLayout rowSound,
      @NonNull SeekBar seekGurub, @NonNull SeekBar seekReminder, @NonNull SwitchMaterial switchKerahat,
      @NonNull SwitchMaterial switchSunrise, @NonNull TextView tvCoords,
      @NonNull TextView tvGurubVal, @NonNull TextView tvReminderVal,
      @NonNull TextView tvSoundTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGeocode = btnGeocode;
    this.btnManageLocations = btnManageLocations;
    this.btnSave = btnSave;
    this.btnTest = btnTest;
    this.etCity = etCity;
    this.etDistrict = etDistrict;
    this.etLat = etLat;
    this.etLon = etLon;
    this.rowSound = rowSound;
    this.seekGurub = seekGurub;
    this.seekReminder = seekReminder;
    this.switchKerahat = switchKerahat;
    this.switchSunrise = switchSunrise;
    this.tvCoords = tvCoords;
    this.tvGurubVal = tvGurubVal;
    this.tvReminderVal = tvReminderVal;
    this.tvSoundTitle = tvSoundTitle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the root's concrete type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets its layout params, but passes false for attaching. Attachment
    // happens only in the branch below, so the root is attached at most once.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null despite its @Nullable mark, or this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a LinearLayout. Each lookup searches under
   * rootView, so the root's own ID is never matched.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGeocode;
      Button btnGeocode = ViewBindings.findChildViewById(rootView, id);
      if (btnGeocode == null) {
        break missingId;
      }

      id = R.id.btnManageLocations;
      Button btnManageLocations = ViewBindings.findChildViewById(rootView, id);
      if (btnManageLocations == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.etCity;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etDistrict;
      TextInputEditText etDistrict = ViewBindings.findChildViewById(rootView, id);
      if (etDistrict == null) {
        break missingId;
      }

      id = R.id.etLat;
      TextInputEditText etLat = ViewBindings.findChildViewById(rootView, id);
      if (etLat == null) {
        break missingId;
      }

      id = R.id.etLon;
      TextInputEditText etLon = ViewBindings.findChildViewById(rootView, id);
      if (etLon == null) {
        break missingId;
      }

      id = R.id.rowSound;
      LinearLayout rowSound = ViewBindings.findChildViewById(rootView, id);
      if (rowSound == null) {
        break missingId;
      }

      id = R.id.seekGurub;
      SeekBar seekGurub = ViewBindings.findChildViewById(rootView, id);
      if (seekGurub == null) {
        break missingId;
      }

      id = R.id.seekReminder;
      SeekBar seekReminder = ViewBindings.findChildViewById(rootView, id);
      if (seekReminder == null) {
        break missingId;
      }

      id = R.id.switchKerahat;
      SwitchMaterial switchKerahat = ViewBindings.findChildViewById(rootView, id);
      if (switchKerahat == null) {
        break missingId;
      }

      id = R.id.switchSunrise;
      SwitchMaterial switchSunrise = ViewBindings.findChildViewById(rootView, id);
      if (switchSunrise == null) {
        break missingId;
      }

      id = R.id.tvCoords;
      TextView tvCoords = ViewBindings.findChildViewById(rootView, id);
      if (tvCoords == null) {
        break missingId;
      }

      id = R.id.tvGurubVal;
      TextView tvGurubVal = ViewBindings.findChildViewById(rootView, id);
      if (tvGurubVal == null) {
        break missingId;
      }

      id = R.id.tvReminderVal;
      TextView tvReminderVal = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderVal == null) {
        break missingId;
      }

      id = R.id.tvSoundTitle;
      TextView tvSoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view. The cast is where a root other
      // than a LinearLayout would fail.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnBack, btnGeocode,
          btnManageLocations, btnSave, btnTest, etCity, etDistrict, etLat, etLon, rowSound,
          seekGurub, seekReminder, switchKerahat, switchSunrise, tvCoords, tvGurubVal,
          tvReminderVal, tvSoundTitle);
    }
    // The label and this local share a name without clashing, since Java keeps labels in their own
    // namespace. getResourceName turns the numeric ID into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding. Only the first missing view in lookup
    // order is named, so after that one is added a later one may still fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
