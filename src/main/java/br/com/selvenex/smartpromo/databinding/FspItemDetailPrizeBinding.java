/*
 * Finds and holds the nine views of the prize detail layout. These are the image pager and its tab
 * indicator, the headnote and description texts, and the QR code container with its image and
 * caption. inflate builds the layout and hands it to bind, which looks each id up in turn. The
 * holder is built only when all nine are present; the first missing one stops the search and is
 * named in a NullPointerException.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of R.layout.fsp_item_detail_prize: prize detail (in a messenger): image pager
 * with indicator, headnote, description and the group chooser the code adds; the QR code view
 * takes its place when asked.
 */
public final class FspItemDetailPrizeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root view to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fspContentContainer;

  @NonNull
  public final ViewPager2 fspImageViewPager;

  @NonNull
  public final LinearLayout fspItemDetailPrizeContainer;

  /**
   * A TabLayout used as the pager's page indicator; this class does not connect it to
   * fspImageViewPager.
   */
  @NonNull
  public final TabLayout fspPagerIndicator;

  @NonNull
  public final LinearLayout fspQrcodeContainer;

  @NonNull
  public final AppCompatImageView fspQrcodeView;

  @NonNull
  public final AppCompatTextView fspTxtDescription;

  @NonNull
  public final AppCompatTextView fspTxtHeadnote;

  @NonNull
  public final AppCompatTextView fspTxtQrcode;

  private FspItemDetailPrizeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fspContentContainer, @NonNull ViewPager2 fspImageViewPager,
      @NonNull LinearLayout fspItemDetailPrizeContainer, @NonNull TabLayout fspPagerIndicator,
      @NonNull LinearLayout fspQrcodeContainer, @NonNull AppCompatImageView fspQrcodeView,
      @NonNull AppCompatTextView fspTxtDescription, @NonNull AppCompatTextView fspTxtHeadnote,
      @NonNull AppCompatTextView fspTxtQrcode) {
    this.rootView = rootView;
    this.fspContentContainer = fspContentContainer;
    this.fspImageViewPager = fspImageViewPager;
    this.fspItemDetailPrizeContainer = fspItemDetailPrizeContainer;
    this.fspPagerIndicator = fspPagerIndicator;
    this.fspQrcodeContainer = fspQrcodeContainer;
    this.fspQrcodeView = fspQrcodeView;
    this.fspTxtDescription = fspTxtDescription;
    this.fspTxtHeadnote = fspTxtHeadnote;
    this.fspTxtQrcode = fspTxtQrcode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemDetailPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are dropped, and defaults apply
    // once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemDetailPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The view is added by hand below, so bind
    // receives this layout's root. With a null parent, that addView throws.
    View root = inflater.inflate(R.layout.fsp_item_detail_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemDetailPrizeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // id is updated before each search, so a break lands with the id of the view that was absent.
    // findViewById searches rootView and all its descendants.
    missingId: {
      id = R.id.fsp_content_container;
      LinearLayout fspContentContainer = rootView.findViewById(id);
      if (fspContentContainer == null) {
        break missingId;
      }

      id = R.id.fsp_image_view_pager;
      ViewPager2 fspImageViewPager = rootView.findViewById(id);
      if (fspImageViewPager == null) {
        break missingId;
      }

      id = R.id.fsp_item_detail_prize_container;
      LinearLayout fspItemDetailPrizeContainer = rootView.findViewById(id);
      if (fspItemDetailPrizeContainer == null) {
        break missingId;
      }

      id = R.id.fsp_pager_indicator;
      TabLayout fspPagerIndicator = rootView.findViewById(id);
      if (fspPagerIndicator == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_container;
      LinearLayout fspQrcodeContainer = rootView.findViewById(id);
      if (fspQrcodeContainer == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_view;
      AppCompatImageView fspQrcodeView = rootView.findViewById(id);
      if (fspQrcodeView == null) {
        break missingId;
      }

      id = R.id.fsp_txt_description;
      AppCompatTextView fspTxtDescription = rootView.findViewById(id);
      if (fspTxtDescription == null) {
        break missingId;
      }

      id = R.id.fsp_txt_headnote;
      AppCompatTextView fspTxtHeadnote = rootView.findViewById(id);
      if (fspTxtHeadnote == null) {
        break missingId;
      }

      id = R.id.fsp_txt_qrcode;
      AppCompatTextView fspTxtQrcode = rootView.findViewById(id);
      if (fspTxtQrcode == null) {
        break missingId;
      }

      // Only reached after all nine lookups succeeded. A root that is not a FrameLayout fails here
      // with ClassCastException instead of the missing-view message.
      return new FspItemDetailPrizeBinding((FrameLayout) rootView, fspContentContainer,
          fspImageViewPager, fspItemDetailPrizeContainer, fspPagerIndicator, fspQrcodeContainer,
          fspQrcodeView, fspTxtDescription, fspTxtHeadnote, fspTxtQrcode);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in
    // :id/fsp_qrcode_view when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
