/*
 * Gives the payment web view screen typed access to its layout: a close button, an included error
 * message, an included spinner and a WebView. The inflate methods inflate
 * fsp_activity_payment_web_view and pass the root to bind. bind checks the four ids in order and
 * returns a filled instance, or throws naming the first one missing.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspActivityPaymentWebViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found directly by id and typed as an image button. There is no toolbar include in this layout.
   */
  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final FspViewMessageBinding fspContainerError;

  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  @NonNull
  public final WebView webview;

  private FspActivityPaymentWebViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull FspViewMessageBinding fspContainerError,
      @NonNull FspViewSpinnerBinding fspSpinner, @NonNull WebView webview) {
    this.rootView = rootView;
    this.fspBtnClose = fspBtnClose;
    this.fspContainerError = fspContainerError;
    this.fspSpinner = fspSpinner;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityPaymentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityPaymentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, and only when requested.
    View root = inflater.inflate(R.layout.fsp_activity_payment_web_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityPaymentWebViewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.fsp_btn_close;
      // The close button is looked up first, so if it and later views are all missing, only
      // fsp_btn_close is reported.
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_container_error;
      View fspContainerError = rootView.findViewById(id);
      if (fspContainerError == null) {
        break missingId;
      }
      FspViewMessageBinding binding_fspContainerError = FspViewMessageBinding.bind(fspContainerError);

      id = R.id.fsp_spinner;
      View fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }
      FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast requires a CoordinatorLayout root,
      // or a ClassCastException escapes instead.
      return new FspActivityPaymentWebViewBinding((CoordinatorLayout) rootView, fspBtnClose,
          binding_fspContainerError, binding_fspSpinner, webview);
    }
    // id still holds the failed lookup, resolved here to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
