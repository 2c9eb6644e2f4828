package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_view_backdrop_dark: dark full-screen overlay over the camera
 * preview while a photo is processed. The layout has no views with ids, so only the root is
 * exposed.
 */
public final class FspViewBackdropDarkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FspViewBackdropDarkBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewBackdropDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewBackdropDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_backdrop_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewBackdropDarkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FspViewBackdropDarkBinding((View) rootView);
  }
}
