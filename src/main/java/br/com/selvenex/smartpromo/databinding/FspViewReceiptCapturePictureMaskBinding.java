/*
 * Wraps the receipt photo mask layout, whose only exposed view is its FrameLayout root. inflate
 * builds the view tree and passes the root to bind, which only checks it for null and casts it, so
 * there is no child lookup that can fail.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_view_receipt_capture_picture_mask: framing for the photo of the
 * receipt. The layout has no views with ids, so only the root is exposed.
 */
public final class FspViewReceiptCapturePictureMaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FspViewReceiptCapturePictureMaskBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptCapturePictureMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptCapturePictureMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards with addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_receipt_capture_picture_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptCapturePictureMaskBinding bind(@NonNull View rootView) {
    // Catches callers that ignore the NonNull annotation. The cast below throws ClassCastException
    // if the root is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FspViewReceiptCapturePictureMaskBinding((FrameLayout) rootView);
  }
}
