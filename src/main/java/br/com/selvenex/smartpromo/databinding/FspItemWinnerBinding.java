/*
 * Binds the fsp_item_winner card to a Guideline, two LottieAnimationView instances and two text
 * views, all held in final fields. Either inflate overload builds the tree and passes its root to
 * bind. bind resolves the five children in a fixed order and throws NullPointerException naming
 * the first ID it cannot find. The animations are only referenced here: nothing in this class
 * starts, stops or loads them.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;

public final class FspItemWinnerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Guideline fspGuideAnim;

  @NonNull
  public final LottieAnimationView fspLeftAnim;

  @NonNull
  public final LottieAnimationView fspRightAnim;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemWinnerBinding(@NonNull MaterialCardView rootView, @NonNull Guideline fspGuideAnim,
      @NonNull LottieAnimationView fspLeftAnim, @NonNull LottieAnimationView fspRightAnim,
      @NonNull AppCompatTextView fspTxtDetail, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspGuideAnim = fspGuideAnim;
    this.fspLeftAnim = fspLeftAnim;
    this.fspRightAnim = fspRightAnim;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemWinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemWinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the card as the returned view. attachToParent then adds it, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_winner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemWinnerBinding bind(@NonNull View rootView) {
    int id;
    // Example: if fsp_right_anim is absent, the guide and the left animation are found, id is left
    // at R.id.fsp_right_anim, and its resource name goes into the exception.
    missingId: {
      // A Guideline is a view in the tree, so it is found and required like the other children.
      id = R.id.fsp_guide_anim;
      Guideline fspGuideAnim = rootView.findViewById(id);
      if (fspGuideAnim == null) {
        break missingId;
      }

      id = R.id.fsp_left_anim;
      LottieAnimationView fspLeftAnim = rootView.findViewById(id);
      if (fspLeftAnim == null) {
        break missingId;
      }

      id = R.id.fsp_right_anim;
      LottieAnimationView fspRightAnim = rootView.findViewById(id);
      if (fspRightAnim == null) {
        break missingId;
      }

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

      // Runs only after all five lookups succeed. The cast expects a MaterialCardView root.
      return new FspItemWinnerBinding((MaterialCardView) rootView, fspGuideAnim, fspLeftAnim,
          fspRightAnim, fspTxtDetail, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
