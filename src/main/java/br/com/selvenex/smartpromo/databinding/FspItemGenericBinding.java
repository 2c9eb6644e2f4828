/*
 * Finds and holds the title and detail texts of the generic coupon row, whose root is a
 * MaterialCardView. inflate builds the layout and passes it to bind. bind checks detail first,
 * then title, and throws a NullPointerException naming the first that is absent.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.fsp_item_generic: coupon row (ticket edges set in code): title and
 * detail.
 */
public final class FspItemGenericBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemGenericBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView fspTxtDetail, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added to parent here,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fsp_item_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemGenericBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Lookups run in the order detail, title, so a layout missing both reports fsp_txt_detail.
    missingId: {
      id = R.id.fsp_txt_detail;
      AppCompatTextView fspTxtDetail = rootView.findViewById(id);
      if (fspTxtDetail == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a MaterialCardView; anything else throws ClassCastException.
      return new FspItemGenericBinding((MaterialCardView) rootView, fspTxtDetail, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
