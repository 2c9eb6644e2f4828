/*
 * Binds the four views with ids in a home card cell layout: a background view, a card, an image
 * view and a frame that hosts inflated content. inflate builds the view tree and passes its root
 * to bind, which looks up each id beneath the root and stores the views in public final fields,
 * failing on the first one missing. Callers then reach the views through the fields and the
 * FrameLayout root through getRoot.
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

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the views of R.layout.fsp_view_home_card_container: home grid cell: card with a coloured
 * or white background, an optional image, and the card content (fsp_item_home_card or its expanded
 * twin) inflated into fsp_container.
 */
public final class FspViewHomeCardContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View fspBackground;

  @NonNull
  public final MaterialCardView fspCard;

  @NonNull
  public final AppCompatImageView fspCardImageView;

  @NonNull
  public final FrameLayout fspContainer;

  private FspViewHomeCardContainerBinding(@NonNull FrameLayout rootView,
      @NonNull View fspBackground, @NonNull MaterialCardView fspCard,
      @NonNull AppCompatImageView fspCardImageView, @NonNull FrameLayout fspContainer) {
    this.rootView = rootView;
    this.fspBackground = fspBackground;
    this.fspCard = fspCard;
    this.fspCardImageView = fspCardImageView;
    this.fspContainer = fspContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewHomeCardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewHomeCardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when asked, so parent serves only
    // for layout params unless attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_home_card_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewHomeCardContainerBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Any break out of this labelled block means a lookup returned null, and id still holds that
    // lookup's resource id. Checks run in field order, so if both fsp_card and fsp_container are
    // absent, the message names fsp_card.
    missingId: {
      id = R.id.fsp_background;
      View fspBackground = rootView.findViewById(id);
      if (fspBackground == null) {
        break missingId;
      }

      id = R.id.fsp_card;
      MaterialCardView fspCard = rootView.findViewById(id);
      if (fspCard == null) {
        break missingId;
      }

      id = R.id.fsp_card_image_view;
      AppCompatImageView fspCardImageView = rootView.findViewById(id);
      if (fspCardImageView == null) {
        break missingId;
      }

      id = R.id.fsp_container;
      FrameLayout fspContainer = rootView.findViewById(id);
      if (fspContainer == null) {
        break missingId;
      }

      return new FspViewHomeCardContainerBinding((FrameLayout) rootView, fspBackground, fspCard,
          fspCardImageView, fspContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form, giving a readable
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
