/*
 * Wraps the fsp_view_backdrop layout, whose root view is itself the backdrop, so no child lookup
 * is done. The inflate overloads build that view and pass it to bind.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewBackdropBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View fspBackdrop;

  private FspViewBackdropBinding(@NonNull View rootView, @NonNull View fspBackdrop) {
    this.rootView = rootView;
    this.fspBackdrop = fspBackdrop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewBackdropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewBackdropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the backdrop view itself is returned.
    View root = inflater.inflate(R.layout.fsp_view_backdrop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewBackdropBinding bind(@NonNull View rootView) {
    // The only check is for null. Any View type is accepted because no cast is made.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fspBackdrop and the root are the same object.
    View fspBackdrop = rootView;

    return new FspViewBackdropBinding(rootView, fspBackdrop);
  }
}
