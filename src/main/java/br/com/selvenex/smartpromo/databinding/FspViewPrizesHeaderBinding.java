/*
 * Binds the fsp_view_prizes_header layout, a LinearLayout root with a button, a QR code image and
 * two text views, to typed final fields. inflate builds the layout and passes its root to bind.
 * bind finds each id in order and throws a NullPointerException naming the first absent one. The
 * root itself is stored twice, as the private root and as the public fspContent field.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

public final class FspViewPrizesHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FSPButton fspBtnAction;

  /**
   * Refers to the same object that getRoot returns, not to a child view.
   */
  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final AppCompatImageView fspIvQrcode;

  @NonNull
  public final AppCompatTextView fspTxtDescription;

  @NonNull
  public final AppCompatTextView fspTxtQrcodeMessage;

  private FspViewPrizesHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FSPButton fspBtnAction, @NonNull LinearLayout fspContent,
      @NonNull AppCompatImageView fspIvQrcode, @NonNull AppCompatTextView fspTxtDescription,
      @NonNull AppCompatTextView fspTxtQrcodeMessage) {
    this.rootView = rootView;
    this.fspBtnAction = fspBtnAction;
    this.fspContent = fspContent;
    this.fspIvQrcode = fspIvQrcode;
    this.fspTxtDescription = fspTxtDescription;
    this.fspTxtQrcodeMessage = fspTxtQrcodeMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewPrizesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewPrizesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; a true attachToParent requires a non-null parent for
    // addView below.
    View root = inflater.inflate(R.layout.fsp_view_prizes_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewPrizesHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fsp_btn_action;
      FSPButton fspBtnAction = rootView.findViewById(id);
      if (fspBtnAction == null) {
        break missingId;
      }

      // No lookup is done for fspContent; the root is cast directly. A root that is not a
      // LinearLayout throws ClassCastException here, after fsp_btn_action is found but before the
      // remaining ids are checked.
      LinearLayout fspContent = (LinearLayout) rootView;

      id = R.id.fsp_iv_qrcode;
      AppCompatImageView fspIvQrcode = rootView.findViewById(id);
      if (fspIvQrcode == null) {
        break missingId;
      }

      id = R.id.fsp_txt_description;
      AppCompatTextView fspTxtDescription = rootView.findViewById(id);
      if (fspTxtDescription == null) {
        break missingId;
      }

      id = R.id.fsp_txt_qrcode_message;
      AppCompatTextView fspTxtQrcodeMessage = rootView.findViewById(id);
      if (fspTxtQrcodeMessage == null) {
        break missingId;
      }

      // The root is cast again for the private field, giving the same reference as fspContent.
      return new FspViewPrizesHeaderBinding((LinearLayout) rootView, fspBtnAction, fspContent,
          fspIvQrcode, fspTxtDescription, fspTxtQrcodeMessage);
    }
    // Only the four looked-up ids can reach here, since the fspContent step has no break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
