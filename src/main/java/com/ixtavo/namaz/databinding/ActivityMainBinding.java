/*
 * Wraps the inflated activity_main view tree and exposes 22 of its child views, including buttons,
 * cards, the prayer list container, a progress bar, a swipe-refresh container and text views, as
 * non-null final fields. inflate builds the tree from the layout resource and passes it to bind.
 * bind looks the children up one by one in alphabetical ID order, casting each to its declared
 * widget class. It calls the private constructor only after the last lookup succeeds. The first
 * lookup that returns null stops the chain and produces a NullPointerException naming that ID.
 */
package com.ixtavo.namaz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavo.namaz.R;

/**
 * View binding for {@code R.layout.activity_main}.
 */
public final class ActivityMainBinding implements ViewBinding {

    /**
     * The top-level view of the layout; bind casts the inflated root to LinearLayout, and getRoot
     * returns it.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * These six buttons are looked up first in bind, in the same alphabetical order as declared
     * here. A missing one is reported before any card or text view is checked.
     */
    @NonNull public final ImageButton  btnCumaRefresh;
    @NonNull public final ImageButton  btnCumaShare;
    @NonNull public final ImageButton  btnExit;
    @NonNull public final ImageButton  btnKibla;
    @NonNull public final ImageButton  btnMonthly;
    @NonNull public final ImageButton  btnSettings;
    /**
     * The three cards and listPrayers are bound as LinearLayout, so the layout must give those IDs
     * that class or the casts in bind throw ClassCastException.
     */
    @NonNull public final LinearLayout cardCuma;
    @NonNull public final LinearLayout cardHeader;
    @NonNull public final LinearLayout cardNext;
    @NonNull public final ImageView    ivNextIcon;
    @NonNull public final LinearLayout listPrayers;
    @NonNull public final ProgressBar  progressBar;
    /**
     * spacerCuma is kept as a plain View and bind does not cast it, so any widget class with this
     * ID satisfies the binding.
     */
    @NonNull public final View         spacerCuma;
    /**
     * Typed as the androidx SwipeRefreshLayout, so the layout must use that class, or a subclass,
     * for this ID.
     */
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    /**
     * These eight TextViews are the last lookups in bind. tvNextTime is checked last of all, so it
     * is reported only when every other view was found.
     */
    @NonNull public final TextView     tvCountdown;
    @NonNull public final TextView     tvCumaCount;
    @NonNull public final TextView     tvDistrict;
    @NonNull public final TextView     tvGregorian;
    @NonNull public final TextView     tvHijri;
    @NonNull public final TextView     tvLastUpdate;
    @NonNull public final TextView     tvNextName;
    @NonNull public final TextView     tvNextTime;

    /**
     * Private, so instances come only from bind, directly or through inflate, which guarantees
     * every argument is non-null. Parameters follow the same order as the fields and the lookups.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView,
                                @NonNull ImageButton btnCumaRefresh, @NonNull ImageButton btnCumaShare,
                                @NonNull ImageButton btnExit, @NonNull ImageButton btnKibla,
                                @NonNull ImageButton btnMonthly, @NonNull ImageButton btnSettings,
                                @NonNull LinearLayout cardCuma, @NonNull LinearLayout cardHeader,
                                @NonNull LinearLayout cardNext, @NonNull ImageView ivNextIcon,
                                @NonNull LinearLayout listPrayers, @NonNull ProgressBar progressBar,
                                @NonNull View spacerCuma, @NonNull SwipeRefreshLayout swipeRefresh,
                                @NonNull TextView tvCountdown, @NonNull TextView tvCumaCount,
                                @NonNull TextView tvDistrict, @NonNull TextView tvGregorian,
                                @NonNull TextView tvHijri, @NonNull TextView tvLastUpdate,
                                @NonNull TextView tvNextName, @NonNull TextView tvNextTime) {
        // Plain field assignment; no view is re-read or re-checked here, since bind has already
        // verified each one.
        this.rootView       = rootView;
        this.btnCumaRefresh = btnCumaRefresh;
        this.btnCumaShare   = btnCumaShare;
        this.btnExit        = btnExit;
        this.btnKibla       = btnKibla;
        this.btnMonthly     = btnMonthly;
        this.btnSettings    = btnSettings;
        this.cardCuma       = cardCuma;
        this.cardHeader     = cardHeader;
        this.cardNext       = cardNext;
        this.ivNextIcon     = ivNextIcon;
        this.listPrayers    = listPrayers;
        this.progressBar    = progressBar;
        this.spacerCuma     = spacerCuma;
        this.swipeRefresh   = swipeRefresh;
        this.tvCountdown    = tvCountdown;
        this.tvCumaCount    = tvCumaCount;
        this.tvDistrict     = tvDistrict;
        this.tvGregorian    = tvGregorian;
        this.tvHijri        = tvHijri;
        this.tvLastUpdate   = tvLastUpdate;
        this.tvNextName     = tvNextName;
        this.tvNextTime     = tvNextTime;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers need no
     * cast.
     */
    @NonNull @Override public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot is always false here. A non-null parent still provides layout params for
        // the root, and attaching is left to the next line.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // attach set to true requires a non-null parent, because addView is called on it directly.
        if (attach) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View root) {
        // id is overwritten before every lookup, so when a lookup yields null the value left in id
        // is exactly the view that was missing. The throw at the end depends on this to name the
        // right resource.
        int id = R.id.btnCumaRefresh;
        // ViewBindings.findChildViewById searches root's descendants rather than matching root
        // itself, so these IDs must sit below the top LinearLayout.
        ImageButton cumaRefresh = (ImageButton) ViewBindings.findChildViewById(root, id);
        if (cumaRefresh != null) {
            id = R.id.btnCumaShare;
            ImageButton cumaShare = (ImageButton) ViewBindings.findChildViewById(root, id);
            if (cumaShare != null) {
                id = R.id.btnExit;
                ImageButton exit = (ImageButton) ViewBindings.findChildViewById(root, id);
                if (exit != null) {
                    id = R.id.btnKibla;
                    ImageButton kibla = (ImageButton) ViewBindings.findChildViewById(root, id);
                    if (kibla != null) {
                        id = R.id.btnMonthly;
                        ImageButton monthly = (ImageButton) ViewBindings.findChildViewById(root, id);
                        if (monthly != null) {
                            id = R.id.btnSettings;
                            ImageButton settings = (ImageButton) ViewBindings.findChildViewById(root, id);
                            if (settings != null) {
                                id = R.id.cardCuma;
                                // By this step six buttons have been found. If cardCuma is absent,
                                // the exception names it, and cardHeader and cardNext are never
                                // looked up.
                                LinearLayout cardCuma = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                if (cardCuma != null) {
                                    id = R.id.cardHeader;
                                    LinearLayout cardHeader = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                    if (cardHeader != null) {
                                        id = R.id.cardNext;
                                        LinearLayout cardNext = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                        if (cardNext != null) {
                                            id = R.id.ivNextIcon;
                                            ImageView ivNext = (ImageView) ViewBindings.findChildViewById(root, id);
                                            if (ivNext != null) {
                                                id = R.id.listPrayers;
                                                LinearLayout list = (LinearLayout) ViewBindings.findChildViewById(root, id);
                                                if (list != null) {
                                                    id = R.id.progressBar;
                                                    ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(root, id);
                                                    if (progress != null) {
                                                        id = R.id.spacerCuma;
                                                        // The result is used without a cast, so unlike its
                                                        // neighbours this step cannot throw
                                                        // ClassCastException; only a null result fails it.
                                                        View spacer = ViewBindings.findChildViewById(root, id);
                                                        if (spacer != null) {
                                                            id = R.id.swipeRefresh;
                                                            // Cast to the androidx SwipeRefreshLayout. If the
                                                            // layout used a different container class for this
                                                            // ID, the cast throws ClassCastException rather than
                                                            // the null check's NullPointerException.
                                                            SwipeRefreshLayout swipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
                                                            if (swipe != null) {
                                                                id = R.id.tvCountdown;
                                                                // tvCountdown starts the eight text-view lookups.
                                                                // For example, a layout containing every view except
                                                                // tvHijri makes bind pass 18 lookups, fail on the
                                                                // 19th and throw naming tvHijri.
                                                                TextView count = (TextView) ViewBindings.findChildViewById(root, id);
                                                                if (count != null) {
                                                                    id = R.id.tvCumaCount;
                                                                    TextView cumaCount = (TextView) ViewBindings.findChildViewById(root, id);
                                                                    if (cumaCount != null) {
                                                                        id = R.id.tvDistrict;
                                                                        TextView district = (TextView) ViewBindings.findChildViewById(root, id);
                                                                        if (district != null) {
                                                                            id = R.id.tvGregorian;
                                                                            TextView gregorian = (TextView) ViewBindings.findChildViewById(root, id);
                                                                            if (gregorian != null) {
                                                                                id = R.id.tvHijri;
                                                                                TextView hijri = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                if (hijri != null) {
                                                                                    id = R.id.tvLastUpdate;
                                                                                    TextView lastUpdate = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                    if (lastUpdate != null) {
                                                                                        id = R.id.tvNextName;
                                                                                        TextView nextName = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                        if (nextName != null) {
                                                                                            id = R.id.tvNextTime;
                                                                                            TextView nextTime = (TextView) ViewBindings.findChildViewById(root, id);
                                                                                            if (nextTime != null) {
                                                                                                // Reached only when all 22 lookups returned
                                                                                                // non-null. The root cast is the one step left that
                                                                                                // can fail, with ClassCastException if the layout's
                                                                                                // top view is not a LinearLayout.
                                                                                                return new ActivityMainBinding((LinearLayout) root,
                                                                                                        cumaRefresh, cumaShare, exit, kibla, monthly, settings,
                                                                                                        cardCuma, cardHeader, cardNext, ivNext, list, progress,
                                                                                                        spacer, swipe, count, cumaCount, district, gregorian,
                                                                                                        hijri, lastUpdate, nextName, nextTime);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup. getResourceName turns the numeric ID into its resource
        // name, for example "com.ixtavo.namaz:id/tvNextTime" when tvNextTime is the missing view.
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }
}
