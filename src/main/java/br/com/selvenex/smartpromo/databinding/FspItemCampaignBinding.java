/*
 * Binds the views of one campaign item layout, whose root is a card. Each inflate overload
 * inflates the layout and hands the root to bind, which looks up six child views by ID and builds
 * the binding only when all are present. A missing view makes bind throw with that view's resource
 * name. The returned object keeps final references, so per-item code reaches its views without
 * fresh lookups.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

public final class FspItemCampaignBinding implements ViewBinding {
  /**
   * Card at the layout root; bind casts the given view to MaterialCardView and getRoot returns it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton btnFavorite;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView txtCustomerName;

  @NonNull
  public final AppCompatTextView txtEndDate;

  @NonNull
  public final AppCompatTextView txtLocation;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Reached only from bind after all six lookups succeed.
   */
  private FspItemCampaignBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton btnFavorite, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView txtCustomerName, @NonNull AppCompatTextView txtEndDate,
      @NonNull AppCompatTextView txtLocation, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.imageView = imageView;
    this.txtCustomerName = txtCustomerName;
    this.txtEndDate = txtEndDate;
    this.txtLocation = txtLocation;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, so the card root is what
    // bind receives.
    View root = inflater.inflate(R.layout.fsp_item_campaign, parent, false);
    // Passing true requires a non-null parent, since it is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the field order; the first missing ID ends the search and is the one reported.
   */
  @NonNull
  public static FspItemCampaignBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_favorite;
      AppCompatImageButton btnFavorite = rootView.findViewById(id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txt_customer_name;
      AppCompatTextView txtCustomerName = rootView.findViewById(id);
      if (txtCustomerName == null) {
        break missingId;
      }

      id = R.id.txt_end_date;
      AppCompatTextView txtEndDate = rootView.findViewById(id);
      if (txtEndDate == null) {
        break missingId;
      }

      id = R.id.txt_location;
      AppCompatTextView txtLocation = rootView.findViewById(id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView makes this cast throw ClassCastException.
      return new FspItemCampaignBinding((MaterialCardView) rootView, btnFavorite, imageView,
          txtCustomerName, txtEndDate, txtLocation, txtTitle);
    }
    // Converts the last tried ID, the missing one, into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
