/*
 * Binds the item_prayer layout to its six required child views: a plain View, two nested
 * LinearLayouts, an image and two text views. inflate builds the tree from the layout, and bind
 * resolves each view by ID. bind returns an instance that holds them all, or throws with the name
 * of the first ID not found.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavo.namaz.R;

public final class ItemPrayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods from this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout iconBg;

  @NonNull
  public final ImageView ivIcon;

  /**
   * A LinearLayout found inside the root, separate from rootView itself, which getRoot returns.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemPrayerBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout iconBg, @NonNull ImageView ivIcon, @NonNull LinearLayout row,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconBg = iconBg;
    this.ivIcon = ivIcon;
    this.row = row;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. The attach, if asked for, happens once in the branch below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_prayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The fields are final and the root is fixed, so one instance stays tied to this tree; binding
   * another tree needs another call.
   */
  @NonNull
  public static ItemPrayerBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconBg;
      LinearLayout iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView must itself be a LinearLayout for
      // this cast to pass.
      return new ItemPrayerBinding((LinearLayout) rootView, divider, iconBg, ivIcon, row, tvName,
          tvTime);
    }
    // Turns the first missing ID into its resource name, so the exception below identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
