/*
 * Gives typed access to the home layout, whose root is a CoordinatorLayout. inflate creates the
 * view tree, optionally adds it to a parent, then delegates to bind. bind resolves twenty required
 * views by id in declaration order and wraps the two included sub-layouts, the error message
 * container and the spinner, in their own bindings. It constructs the object only once every
 * lookup has returned a view, so a partly filled binding is never handed out; a missing id aborts
 * with a NullPointerException naming that id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPExtendedFloatingActionButton;

import com.google.android.material.card.MaterialCardView;

/**
 * Immutable after construction: every field is final and non-null, and instances are created only
 * through bind.
 */
public final class FspActivityHomeBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to it; a layout with a different root
   * type would fail at that cast with a ClassCastException instead of the missing-view exception.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as a binding of the included message layout, so the views inside it are reached through
   * this object rather than directly on this class.
   */
  @NonNull
  public final FspViewMessageBinding containerError;

  @NonNull
  public final AppCompatImageView fspBanner;

  @NonNull
  public final ConstraintLayout fspBannerContainer;

  @NonNull
  public final FSPExtendedFloatingActionButton fspBtnCaptureQrcode;

  @NonNull
  public final FSPExtendedFloatingActionButton fspBtnCaptureReceipt;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final MaterialCardView fspBtnOptIn;

  @NonNull
  public final TextView fspBtnOptInTitle;

  @NonNull
  public final FSPButtonText fspBtnTermsAndContact;

  @NonNull
  public final AppCompatTextView fspBtnUser;

  @NonNull
  public final RecyclerView fspCardsView;

  @NonNull
  public final FrameLayout fspContainerBtnAction;

  @NonNull
  public final LinearLayout fspContentDynamic;

  @NonNull
  public final ConstraintLayout fspHeaderControl;

  @NonNull
  public final NestedScrollView fspScrollView;

  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  @NonNull
  public final TextView fspSubtitle;

  @NonNull
  public final TextView fspTitle;

  @NonNull
  public final AppCompatTextView fspTxtDescription;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Arguments follow field order; bind is the only caller and passes views it has already checked
   * for null.
   */
  private FspActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FspViewMessageBinding containerError, @NonNull AppCompatImageView fspBanner,
      @NonNull ConstraintLayout fspBannerContainer,
      @NonNull FSPExtendedFloatingActionButton fspBtnCaptureQrcode,
      @NonNull FSPExtendedFloatingActionButton fspBtnCaptureReceipt,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull MaterialCardView fspBtnOptIn,
      @NonNull TextView fspBtnOptInTitle, @NonNull FSPButtonText fspBtnTermsAndContact,
      @NonNull AppCompatTextView fspBtnUser, @NonNull RecyclerView fspCardsView,
      @NonNull FrameLayout fspContainerBtnAction, @NonNull LinearLayout fspContentDynamic,
      @NonNull ConstraintLayout fspHeaderControl, @NonNull NestedScrollView fspScrollView,
      @NonNull FspViewSpinnerBinding fspSpinner, @NonNull TextView fspSubtitle,
      @NonNull TextView fspTitle, @NonNull AppCompatTextView fspTxtDescription,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.containerError = containerError;
    this.fspBanner = fspBanner;
    this.fspBannerContainer = fspBannerContainer;
    this.fspBtnCaptureQrcode = fspBtnCaptureQrcode;
    this.fspBtnCaptureReceipt = fspBtnCaptureReceipt;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnOptIn = fspBtnOptIn;
    this.fspBtnOptInTitle = fspBtnOptInTitle;
    this.fspBtnTermsAndContact = fspBtnTermsAndContact;
    this.fspBtnUser = fspBtnUser;
    this.fspCardsView = fspCardsView;
    this.fspContainerBtnAction = fspContainerBtnAction;
    this.fspContentDynamic = fspContentDynamic;
    this.fspHeaderControl = fspHeaderControl;
    this.fspScrollView = fspScrollView;
    this.fspSpinner = fspSpinner;
    this.fspSubtitle = fspSubtitle;
    this.fspTitle = fspTitle;
    this.fspTxtDescription = fspTxtDescription;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent; the caller must attach getRoot() itself afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params for that
    // parent, while the explicit addView below keeps the return value as the inflated root; for
    // example, inflate(inflater, container, true) inflates, appends the root as container's last
    // child, then binds it.
    View root = inflater.inflate(R.layout.fsp_activity_home, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose subtree holds these ids, such as one inflated by other means, but
   * rootView itself must be the CoordinatorLayout for the final cast.
   */
  @NonNull
  public static FspActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.container_error;
      View containerError = rootView.findViewById(id);
      if (containerError == null) {
        break missingId;
      }
      // Wrapping happens right after the container lookup, before any later lookup runs.
      FspViewMessageBinding binding_containerError = FspViewMessageBinding.bind(containerError);

      id = R.id.fsp_banner;
      AppCompatImageView fspBanner = rootView.findViewById(id);
      if (fspBanner == null) {
        break missingId;
      }

      id = R.id.fsp_banner_container;
      ConstraintLayout fspBannerContainer = rootView.findViewById(id);
      if (fspBannerContainer == null) {
        break missingId;
      }

      id = R.id.fsp_btn_capture_qrcode;
      FSPExtendedFloatingActionButton fspBtnCaptureQrcode = rootView.findViewById(id);
      if (fspBtnCaptureQrcode == null) {
        break missingId;
      }

      id = R.id.fsp_btn_capture_receipt;
      FSPExtendedFloatingActionButton fspBtnCaptureReceipt = rootView.findViewById(id);
      if (fspBtnCaptureReceipt == null) {
        break missingId;
      }

      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_btn_opt_in;
      MaterialCardView fspBtnOptIn = rootView.findViewById(id);
      if (fspBtnOptIn == null) {
        break missingId;
      }

      id = R.id.fsp_btn_opt_in_title;
      TextView fspBtnOptInTitle = rootView.findViewById(id);
      if (fspBtnOptInTitle == null) {
        break missingId;
      }

      id = R.id.fsp_btn_terms_and_contact;
      FSPButtonText fspBtnTermsAndContact = rootView.findViewById(id);
      if (fspBtnTermsAndContact == null) {
        break missingId;
      }

      id = R.id.fsp_btn_user;
      AppCompatTextView fspBtnUser = rootView.findViewById(id);
      if (fspBtnUser == null) {
        break missingId;
      }

      id = R.id.fsp_cards_view;
      RecyclerView fspCardsView = rootView.findViewById(id);
      if (fspCardsView == null) {
        break missingId;
      }

      id = R.id.fsp_container_btn_action;
      FrameLayout fspContainerBtnAction = rootView.findViewById(id);
      if (fspContainerBtnAction == null) {
        break missingId;
      }

      id = R.id.fsp_content_dynamic;
      LinearLayout fspContentDynamic = rootView.findViewById(id);
      if (fspContentDynamic == null) {
        break missingId;
      }

      id = R.id.fsp_header_control;
      ConstraintLayout fspHeaderControl = rootView.findViewById(id);
      if (fspHeaderControl == null) {
        break missingId;
      }

      // fsp_scroll_view, fsp_spinner, fsp_title and fsp_container_btn_action are also looked up by
      // the campaign content binding; each search is limited to its own root, so the shared ids do
      // not clash.
      id = R.id.fsp_scroll_view;
      NestedScrollView fspScrollView = rootView.findViewById(id);
      if (fspScrollView == null) {
        break missingId;
      }

      id = R.id.fsp_spinner;
      View fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }
      // The spinner is an included layout, so the found view is wrapped in its own binding instead
      // of being cast to a widget type.
      FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

      id = R.id.fsp_subtitle;
      TextView fspSubtitle = rootView.findViewById(id);
      if (fspSubtitle == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      TextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      id = R.id.fsp_txt_description;
      AppCompatTextView fspTxtDescription = rootView.findViewById(id);
      if (fspTxtDescription == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all twenty lookups have succeeded.
      return new FspActivityHomeBinding((CoordinatorLayout) rootView, binding_containerError,
          fspBanner, fspBannerContainer, fspBtnCaptureQrcode, fspBtnCaptureReceipt, fspBtnClose,
          fspBtnOptIn, fspBtnOptInTitle, fspBtnTermsAndContact, fspBtnUser, fspCardsView,
          fspContainerBtnAction, fspContentDynamic, fspHeaderControl, fspScrollView, binding_fspSpinner,
          fspSubtitle, fspTitle, fspTxtDescription, swipeRefreshLayout);
    }
    // Resolves the id left behind by the break, always the first missing view in lookup order, to
    // its resource name, so the message points at the exact view in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
