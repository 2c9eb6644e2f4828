/*
 * Binds the views of the fsp_item_choose_prize layout, a MaterialCardView holding four text views
 * and one image view, to typed final fields. inflate builds the view tree and passes its root to
 * bind. bind looks up each of the five ids in turn and stops at the first absent one with a
 * NullPointerException that names it. A successful bind returns a binding whose fields all point
 * into that one tree.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

public final class FspItemChoosePrizeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView fspTxtChoose;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtPrice;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  @NonNull
  public final AppCompatImageView imageView;

  private FspItemChoosePrizeBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView fspTxtChoose, @NonNull AppCompatTextView fspTxtDetail,
      @NonNull AppCompatTextView fspTxtPrice, @NonNull AppCompatTextView fspTxtTitle,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.fspTxtChoose = fspTxtChoose;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtPrice = fspTxtPrice;
    this.fspTxtTitle = fspTxtTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemChoosePrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemChoosePrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams. The root is attached by addView below when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_choose_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemChoosePrizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in this order, so if fsp_txt_price and image_view are both missing, only
      // fsp_txt_price is named in the exception.
      id = R.id.fsp_txt_choose;
      AppCompatTextView fspTxtChoose = rootView.findViewById(id);
      if (fspTxtChoose == null) {
        break missingId;
      }

      id = R.id.fsp_txt_detail;
      AppCompatTextView fspTxtDetail = rootView.findViewById(id);
      if (fspTxtDetail == null) {
        break missingId;
      }

      id = R.id.fsp_txt_price;
      AppCompatTextView fspTxtPrice = rootView.findViewById(id);
      if (fspTxtPrice == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // All five views were found. The root must be a MaterialCardView, or this cast throws
      // ClassCastException.
      return new FspItemChoosePrizeBinding((MaterialCardView) rootView, fspTxtChoose, fspTxtDetail,
          fspTxtPrice, fspTxtTitle, imageView);
    }
    // The last id stored before the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
