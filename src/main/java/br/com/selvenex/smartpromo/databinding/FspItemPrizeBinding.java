/*
 * Finds and holds the seven views of a prize row. These are the image container and image, a plain
 * background view behind the status icon, the icon itself, and the headnote, title and detail
 * texts. inflate builds the layout and passes it to bind, which searches the ids in a fixed order.
 * It builds the holder from all seven, or stops at the first absent one with a
 * NullPointerException naming it. The root is a MaterialCardView, reached through getRoot.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.fsp_item_prize: prize row: image, headnote, title, detail and the
 * status icon on a coloured circle.
 */
public final class FspItemPrizeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout fspContainerImageView;

  /**
   * Typed as a plain View, so bind accepts whatever class carries this id.
   */
  @NonNull
  public final View fspIconBackgroundView;

  @NonNull
  public final AppCompatImageView fspIconView;

  @NonNull
  public final AppCompatImageView fspImageView;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtHeadnote;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemPrizeBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout fspContainerImageView, @NonNull View fspIconBackgroundView,
      @NonNull AppCompatImageView fspIconView, @NonNull AppCompatImageView fspImageView,
      @NonNull AppCompatTextView fspTxtDetail, @NonNull AppCompatTextView fspTxtHeadnote,
      @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspContainerImageView = fspContainerImageView;
    this.fspIconBackgroundView = fspIconBackgroundView;
    this.fspIconView = fspIconView;
    this.fspImageView = fspImageView;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtHeadnote = fspTxtHeadnote;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind gets the row's own root; inflating with
    // attach set would return the parent instead.
    View root = inflater.inflate(R.layout.fsp_item_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemPrizeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // The order is container, background, icon, image, detail, headnote, title; it decides which
    // id is reported when several are missing.
    missingId: {
      id = R.id.fsp_container_image_view;
      FrameLayout fspContainerImageView = rootView.findViewById(id);
      if (fspContainerImageView == null) {
        break missingId;
      }

      id = R.id.fsp_icon_background_view;
      View fspIconBackgroundView = rootView.findViewById(id);
      if (fspIconBackgroundView == null) {
        break missingId;
      }

      id = R.id.fsp_icon_view;
      AppCompatImageView fspIconView = rootView.findViewById(id);
      if (fspIconView == null) {
        break missingId;
      }

      id = R.id.fsp_image_view;
      AppCompatImageView fspImageView = rootView.findViewById(id);
      if (fspImageView == null) {
        break missingId;
      }

      id = R.id.fsp_txt_detail;
      AppCompatTextView fspTxtDetail = rootView.findViewById(id);
      if (fspTxtDetail == null) {
        break missingId;
      }

      id = R.id.fsp_txt_headnote;
      AppCompatTextView fspTxtHeadnote = rootView.findViewById(id);
      if (fspTxtHeadnote == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // All seven were found; the root must still be a MaterialCardView, or this cast throws
      // ClassCastException.
      return new FspItemPrizeBinding((MaterialCardView) rootView, fspContainerImageView,
          fspIconBackgroundView, fspIconView, fspImageView, fspTxtDetail, fspTxtHeadnote,
          fspTxtTitle);
    }
    // id is left on the view that failed its lookup, and getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
