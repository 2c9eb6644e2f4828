package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

/**
 * Holds the views of R.layout.fsp_view_input: a form field; the code sets its hint, type, mask and
 * text. The layout has no views with ids, so only the root is exposed.
 */
public final class FspViewInputBinding implements ViewBinding {
  @NonNull
  private final FSPTextInputLayout rootView;

  private FspViewInputBinding(@NonNull FSPTextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FSPTextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInputBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FspViewInputBinding((FSPTextInputLayout) rootView);
  }
}
