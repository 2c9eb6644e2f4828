/*
 * Wraps one inflated layout whose root is a custom filled button and has no child views with ids.
 * Both inflate overloads lead into bind, which only checks for null and casts the root, so the
 * binding just hands back that button through getRoot.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

/**
 * Holds the views of R.layout.fsp_view_button: filled primary button, the counterpart of
 * fsp_view_button_text. The layout has no views with ids, so only the root is exposed.
 */
public final class FspViewButtonBinding implements ViewBinding {
  @NonNull
  private final FSPButton rootView;

  private FspViewButtonBinding(@NonNull FSPButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FSPButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while attaching is
    // left to the step below; a true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with a ClassCastException.
    return new FspViewButtonBinding((FSPButton) rootView);
  }
}
