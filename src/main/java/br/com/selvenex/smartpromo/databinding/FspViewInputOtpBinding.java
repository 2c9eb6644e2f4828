/*
 * Binds a single-digit code box layout whose root is a custom text-input layout wrapping a custom
 * edit text. bind looks up the edit text by id, failing with the id's name if it is absent, and
 * then reuses the root as the fspInput field. The binding thus exposes the same layout object
 * twice, once through getRoot and once through fspInput.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPEditText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

/**
 * Holds the views of R.layout.fsp_view_input_otp: one box of the code input: a single digit.
 */
public final class FspViewInputOtpBinding implements ViewBinding {
  @NonNull
  private final FSPTextInputLayout rootView;

  @NonNull
  public final FSPEditText fspEditText;

  @NonNull
  public final FSPTextInputLayout fspInput;

  private FspViewInputOtpBinding(@NonNull FSPTextInputLayout rootView,
      @NonNull FSPEditText fspEditText, @NonNull FSPTextInputLayout fspInput) {
    this.rootView = rootView;
    this.fspEditText = fspEditText;
    this.fspInput = fspInput;
  }

  @Override
  @NonNull
  public FSPTextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInputOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInputOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; adding it to parent only happens on request, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_input_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInputOtpBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.fsp_edit_text;
      FSPEditText fspEditText = rootView.findViewById(id);
      if (fspEditText == null) {
        break missingId;
      }

      // fspInput is not looked up by id; it is the root itself, so changes made through fspInput
      // and through getRoot affect one and the same view.
      FSPTextInputLayout fspInput = (FSPTextInputLayout) rootView;

      return new FspViewInputOtpBinding((FSPTextInputLayout) rootView, fspEditText, fspInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
