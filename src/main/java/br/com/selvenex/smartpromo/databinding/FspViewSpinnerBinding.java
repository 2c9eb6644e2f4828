/*
 * Wraps the spinner layout, whose root is itself the FSPProgressBar, so getRoot returns the
 * progress bar directly with no child lookups. inflate passes the root to bind, which checks it
 * for null and casts it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPProgressBar;

/**
 * Holds the views of R.layout.fsp_view_spinner: indeterminate spinner; hidden until a loading
 * state shows it. The layout has no views with ids, so only the root is exposed.
 */
public final class FspViewSpinnerBinding implements ViewBinding {
  @NonNull
  private final FSPProgressBar rootView;

  private FspViewSpinnerBinding(@NonNull FSPProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FSPProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewSpinnerBinding bind(@NonNull View rootView) {
    // The cast below throws ClassCastException for a view that is not an FSPProgressBar, for
    // instance a container that holds one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FspViewSpinnerBinding((FSPProgressBar) rootView);
  }
}
