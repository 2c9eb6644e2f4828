/*
 * Finds and holds the single image view of one page of the prize image pager. inflate builds the
 * layout and passes it to bind. bind returns a holder only if the image view is found and the root
 * is a FrameLayout.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_item_detail_prize_image: prize image pager page (fills the
 * pager).
 */
public final class FspItemDetailPrizeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView fspImageView;

  private FspItemDetailPrizeImageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView fspImageView) {
    this.rootView = rootView;
    this.fspImageView = fspImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemDetailPrizeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemDetailPrizeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent builds the root's layout params for that container, while attaching is
    // left to the check below.
    View root = inflater.inflate(R.layout.fsp_item_detail_prize_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemDetailPrizeImageBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // With one view, the labelled block either returns the holder or falls through to name
    // R.id.fsp_image_view as missing.
    missingId: {
      id = R.id.fsp_image_view;
      AppCompatImageView fspImageView = rootView.findViewById(id);
      if (fspImageView == null) {
        break missingId;
      }

      return new FspItemDetailPrizeImageBinding((FrameLayout) rootView, fspImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
