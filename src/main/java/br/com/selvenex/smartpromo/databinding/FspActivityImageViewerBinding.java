/*
 * Binds the image viewer layout: inflate creates it and hands the root to bind, which finds the
 * close button and the TouchImageView by id and builds the binding only if both exist. Otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.touchview.TouchImageView;

public final class FspActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final TouchImageView fspImageView;

  private FspActivityImageViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull TouchImageView fspImageView) {
    this.rootView = rootView;
    this.fspBtnClose = fspBtnClose;
    this.fspImageView = fspImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if requested, is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityImageViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The close button is checked first, so if both views are missing the message names
    // fsp_btn_close.
    missingId: {
      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_image_view;
      TouchImageView fspImageView = rootView.findViewById(id);
      if (fspImageView == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root is a CoordinatorLayout.
      return new FspActivityImageViewerBinding((CoordinatorLayout) rootView, fspBtnClose,
          fspImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
