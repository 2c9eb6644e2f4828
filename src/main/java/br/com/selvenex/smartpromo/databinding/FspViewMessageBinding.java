/*
 * Binds a message layout with a LinearLayout root holding a Lottie animation view, a custom text
 * button and a text view. inflate creates the tree and passes its root to bind. bind resolves the
 * animation, the button and the message in that order and throws a NullPointerException naming the
 * first absent id. Found views are kept in public final fields, and getRoot returns the cast root.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of R.layout.fsp_view_message: empty / error state: animation, message and a
 * retry button (FSPStateActivity fills them).
 */
public final class FspViewMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView fspAnim;

  @NonNull
  public final FSPButtonText fspBtnPrimary;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  private FspViewMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView fspAnim, @NonNull FSPButtonText fspBtnPrimary,
      @NonNull AppCompatTextView fspTxtMessage) {
    this.rootView = rootView;
    this.fspAnim = fspAnim;
    this.fspBtnPrimary = fspBtnPrimary;
    this.fspTxtMessage = fspTxtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; the addView below attaches it only when attachToParent is
    // true, so a null parent is only acceptable with false.
    View root = inflater.inflate(R.layout.fsp_view_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewMessageBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // A break from here leaves id set to the lookup that failed. If fsp_btn_primary is absent, the
    // animation is already found, the button check breaks, and the message names fsp_btn_primary.
    missingId: {
      id = R.id.fsp_anim;
      LottieAnimationView fspAnim = rootView.findViewById(id);
      if (fspAnim == null) {
        break missingId;
      }

      id = R.id.fsp_btn_primary;
      FSPButtonText fspBtnPrimary = rootView.findViewById(id);
      if (fspBtnPrimary == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      return new FspViewMessageBinding((LinearLayout) rootView, fspAnim, fspBtnPrimary,
          fspTxtMessage);
    }
    // This is only reached via a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
