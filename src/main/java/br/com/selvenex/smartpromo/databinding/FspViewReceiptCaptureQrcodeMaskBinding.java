/*
 * Wraps the QR-code capture mask layout, exposing its LinearLayout root and the hint text view
 * under the frame. Both inflate overloads lead to bind, which looks up the one required view and
 * throws a NullPointerException naming its id if the layout lacks it. The fields never change
 * after construction.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_view_receipt_capture_qrcode_mask: square framing for the QR
 * code, with the hint under it.
 */
public final class FspViewReceiptCaptureQrcodeMaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fspTxtInfoCapture;

  private FspViewReceiptCaptureQrcodeMaskBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fspTxtInfoCapture) {
    this.rootView = rootView;
    this.fspTxtInfoCapture = fspTxtInfoCapture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptCaptureQrcodeMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptCaptureQrcodeMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_receipt_capture_qrcode_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptCaptureQrcodeMaskBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // id is set before the lookup so the code after the block can name it. Reaching that code
    // means the hint view was absent.
    missingId: {
      id = R.id.fsp_txt_info_capture;
      TextView fspTxtInfoCapture = rootView.findViewById(id);
      if (fspTxtInfoCapture == null) {
        break missingId;
      }

      return new FspViewReceiptCaptureQrcodeMaskBinding((LinearLayout) rootView, fspTxtInfoCapture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
