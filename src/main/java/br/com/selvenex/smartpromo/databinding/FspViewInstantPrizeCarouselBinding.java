/*
 * Binds a carousel layout made of a ViewPager2 and two image views used as side indicators, all
 * inside a FrameLayout root. inflate creates the tree and hands its root to bind, which resolves
 * the left indicator, the right indicator and the pager in that order. It stops at the first
 * missing id and throws a NullPointerException that names it. The resulting object keeps the found
 * views in public final fields for callers to configure.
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
import androidx.viewpager2.widget.ViewPager2;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_view_instant_prize_carousel: instant-prize carousel: the pager,
 * with markers on both sides pointing at the middle item.
 */
public final class FspViewInstantPrizeCarouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView fspIndicatorLeft;

  @NonNull
  public final AppCompatImageView fspIndicatorRight;

  @NonNull
  public final ViewPager2 fspPager;

  private FspViewInstantPrizeCarouselBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView fspIndicatorLeft, @NonNull AppCompatImageView fspIndicatorRight,
      @NonNull ViewPager2 fspPager) {
    this.rootView = rootView;
    this.fspIndicatorLeft = fspIndicatorLeft;
    this.fspIndicatorRight = fspIndicatorRight;
    this.fspPager = fspPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching follows below when requested.
    View root = inflater.inflate(R.layout.fsp_view_instant_prize_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInstantPrizeCarouselBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // id is updated before each lookup so that, after a break, it identifies the view that was
    // missing. With only fsp_pager absent, both indicators are found first and the message names
    // fsp_pager.
    missingId: {
      id = R.id.fsp_indicator_left;
      AppCompatImageView fspIndicatorLeft = rootView.findViewById(id);
      if (fspIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.fsp_indicator_right;
      AppCompatImageView fspIndicatorRight = rootView.findViewById(id);
      if (fspIndicatorRight == null) {
        break missingId;
      }

      id = R.id.fsp_pager;
      ViewPager2 fspPager = rootView.findViewById(id);
      if (fspPager == null) {
        break missingId;
      }

      // The root is cast only once all three children are found; a root that is not a FrameLayout
      // then fails with ClassCastException.
      return new FspViewInstantPrizeCarouselBinding((FrameLayout) rootView, fspIndicatorLeft,
          fspIndicatorRight, fspPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
