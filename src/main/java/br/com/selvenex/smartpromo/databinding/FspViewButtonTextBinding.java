/*
 * Wraps the fsp_view_button_text layout, whose root is an FSPButtonText, and exposes it both as
 * the root and as fspMessengerBtnSecondary. The inflate overloads build the button and pass it to
 * bind, which only checks for null and casts.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;

public final class FspViewButtonTextBinding implements ViewBinding {
  @NonNull
  private final FSPButtonText rootView;

  @NonNull
  public final FSPButtonText fspMessengerBtnSecondary;

  private FspViewButtonTextBinding(@NonNull FSPButtonText rootView,
      @NonNull FSPButtonText fspMessengerBtnSecondary) {
    this.rootView = rootView;
    this.fspMessengerBtnSecondary = fspMessengerBtnSecondary;
  }

  @Override
  @NonNull
  public FSPButtonText getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewButtonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the button itself is returned, and attachToParent adds it
    // afterwards. A null parent then throws.
    View root = inflater.inflate(R.layout.fsp_view_button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewButtonTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException. No ID is checked, so the root's own
    // ID does not matter.
    FSPButtonText fspMessengerBtnSecondary = (FSPButtonText) rootView;

    return new FspViewButtonTextBinding((FSPButtonText) rootView, fspMessengerBtnSecondary);
  }
}
