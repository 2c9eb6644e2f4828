/*
 * Finds and holds the image and title of one instant-prize carousel page. inflate builds the
 * layout and passes it to bind, which checks the image, then the title. It returns the holder only
 * when both exist under a LinearLayout root. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_item_instant_prize_carousel: instant-prize carousel page (fills
 * the pager): prize image and title.
 */
public final class FspItemInstantPrizeCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fspImage;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemInstantPrizeCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fspImage, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspImage = fspImage;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. It is done below so bind always receives the
    // layout's own root, not the parent the inflater would return.
    View root = inflater.inflate(R.layout.fsp_item_instant_prize_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemInstantPrizeCarouselBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.fsp_image;
      AppCompatImageView fspImage = rootView.findViewById(id);
      if (fspImage == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is unchecked until here; any other root type throws
      // ClassCastException.
      return new FspItemInstantPrizeCarouselBinding((LinearLayout) rootView, fspImage, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
