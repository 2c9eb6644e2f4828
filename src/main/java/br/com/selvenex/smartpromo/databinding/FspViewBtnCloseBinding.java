/*
 * Wraps the fsp_view_btn_close layout, whose root is the close button itself. bind does no lookup,
 * and getRoot and fspBtnClose both return the same AppCompatImageButton. The inflate overloads
 * create that button and pass it to bind.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewBtnCloseBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  private FspViewBtnCloseBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton fspBtnClose) {
    this.rootView = rootView;
    this.fspBtnClose = fspBtnClose;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewBtnCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewBtnCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fsp_view_btn_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewBtnCloseBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException labelled rootView before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatImageButton throws ClassCastException here.
    AppCompatImageButton fspBtnClose = (AppCompatImageButton) rootView;

    return new FspViewBtnCloseBinding((AppCompatImageButton) rootView, fspBtnClose);
  }
}
