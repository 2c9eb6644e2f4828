/*
 * Binds the views of the fsp_activity_main layout to typed final fields under a CoordinatorLayout
 * root. Callers either call inflate, which builds the layout and then hands its root to bind, or
 * call bind directly on a tree they already have. bind looks up each required view by id in a
 * fixed order. It wraps the two included layouts, container_error and fsp_spinner, in their own
 * bindings and passes all the results to the private constructor. The first id that cannot be
 * found ends the lookup with a NullPointerException that names that resource.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPExtendedFloatingActionButton;

import com.google.android.material.tabs.TabLayout;

public final class FspActivityMainBinding implements ViewBinding {
  /**
   * Kept private and read only through getRoot; bind casts the root to CoordinatorLayout before it
   * is stored here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the views of the included layout are reached
   * through that binding's own fields.
   */
  @NonNull
  public final FspViewMessageBinding containerError;

  @NonNull
  public final ConstraintLayout fspBannerContainer;

  @NonNull
  public final ViewPager2 fspBannerPager;

  @NonNull
  public final FSPExtendedFloatingActionButton fspBtnCaptureQrcode;

  @NonNull
  public final FSPExtendedFloatingActionButton fspBtnCaptureReceipt;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final FSPButton fspBtnOptIn;

  @NonNull
  public final FSPButtonText fspBtnTermsAndContact;

  @NonNull
  public final AppCompatTextView fspBtnUser;

  @NonNull
  public final FSPButton fspBtnWinners;

  @NonNull
  public final LinearLayout fspContentDynamic;

  @NonNull
  public final ViewPager2 fspInfoPager;

  @NonNull
  public final TabLayout fspPagerIndicator;

  /**
   * Also a nested binding, built by bind from the view found under fsp_spinner.
   */
  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  @NonNull
  public final AppCompatTextView fspTxtDescription;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FspActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FspViewMessageBinding containerError,
      @NonNull ConstraintLayout fspBannerContainer, @NonNull ViewPager2 fspBannerPager,
      @NonNull FSPExtendedFloatingActionButton fspBtnCaptureQrcode,
      @NonNull FSPExtendedFloatingActionButton fspBtnCaptureReceipt,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull FSPButton fspBtnOptIn,
      @NonNull FSPButtonText fspBtnTermsAndContact, @NonNull AppCompatTextView fspBtnUser,
      @NonNull FSPButton fspBtnWinners, @NonNull LinearLayout fspContentDynamic,
      @NonNull ViewPager2 fspInfoPager, @NonNull TabLayout fspPagerIndicator,
      @NonNull FspViewSpinnerBinding fspSpinner, @NonNull AppCompatTextView fspTxtDescription,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.containerError = containerError;
    this.fspBannerContainer = fspBannerContainer;
    this.fspBannerPager = fspBannerPager;
    this.fspBtnCaptureQrcode = fspBtnCaptureQrcode;
    this.fspBtnCaptureReceipt = fspBtnCaptureReceipt;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnOptIn = fspBtnOptIn;
    this.fspBtnTermsAndContact = fspBtnTermsAndContact;
    this.fspBtnUser = fspBtnUser;
    this.fspBtnWinners = fspBtnWinners;
    this.fspContentDynamic = fspContentDynamic;
    this.fspInfoPager = fspInfoPager;
    this.fspPagerIndicator = fspPagerIndicator;
    this.fspSpinner = fspSpinner;
    this.fspTxtDescription = fspTxtDescription;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes get no LayoutParams from any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent only supplies LayoutParams, and
    // attaching is done by hand below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fsp_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so an inflated tree goes through the same id checks as a tree
    // passed straight to bind.
    return bind(root);
  }

  @NonNull
  public static FspActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup first stores its id in id, so a break leaves exactly the missing id for the
    // message after the block.
    missingId: {
      // Ids are checked in this order, so when several are absent only the first is reported. For
      // example, with both fsp_btn_close and fsp_spinner missing, the message names fsp_btn_close.
      id = R.id.container_error;
      View containerError = rootView.findViewById(id);
      if (containerError == null) {
        break missingId;
      }
      // The nested bind runs at once and can throw on its own for a view missing inside the
      // included layout, before the later ids here are checked.
      FspViewMessageBinding binding_containerError = FspViewMessageBinding.bind(containerError);

      id = R.id.fsp_banner_container;
      ConstraintLayout fspBannerContainer = rootView.findViewById(id);
      if (fspBannerContainer == null) {
        break missingId;
      }

      id = R.id.fsp_banner_pager;
      ViewPager2 fspBannerPager = rootView.findViewById(id);
      if (fspBannerPager == null) {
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
      FSPButton fspBtnOptIn = rootView.findViewById(id);
      if (fspBtnOptIn == null) {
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

      id = R.id.fsp_btn_winners;
      FSPButton fspBtnWinners = rootView.findViewById(id);
      if (fspBtnWinners == null) {
        break missingId;
      }

      id = R.id.fsp_content_dynamic;
      LinearLayout fspContentDynamic = rootView.findViewById(id);
      if (fspContentDynamic == null) {
        break missingId;
      }

      id = R.id.fsp_info_pager;
      ViewPager2 fspInfoPager = rootView.findViewById(id);
      if (fspInfoPager == null) {
        break missingId;
      }

      id = R.id.fsp_pager_indicator;
      TabLayout fspPagerIndicator = rootView.findViewById(id);
      if (fspPagerIndicator == null) {
        break missingId;
      }

      id = R.id.fsp_spinner;
      // Found as a plain View because only the binding built from it is stored.
      View fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }
      FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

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

      // Reached only when all sixteen lookups succeed. The cast requires the root to be a
      // CoordinatorLayout; any other root type throws ClassCastException.
      return new FspActivityMainBinding((CoordinatorLayout) rootView, binding_containerError,
          fspBannerContainer, fspBannerPager, fspBtnCaptureQrcode, fspBtnCaptureReceipt,
          fspBtnClose, fspBtnOptIn, fspBtnTermsAndContact, fspBtnUser, fspBtnWinners,
          fspContentDynamic, fspInfoPager, fspPagerIndicator, binding_fspSpinner, fspTxtDescription,
          swipeRefreshLayout);
    }
    // getResourceName turns the int id into its package:type/entry name, such as one ending in
    // id/fsp_btn_close, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning a partial binding keeps every public field non-null, as
    // annotated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
