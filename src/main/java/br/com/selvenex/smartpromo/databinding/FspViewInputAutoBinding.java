/*
 * Binds a layout whose root is a custom text-input layout holding one auto-complete text view.
 * bind finds that child by id and throws a NullPointerException naming the id if it is absent;
 * otherwise it casts the root and stores both. The inflate overloads only create the tree and
 * delegate to bind.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * Holds the views of R.layout.fsp_view_input_auto: a form field with a dropdown of choices (the
 * user may also type).
 */
public final class FspViewInputAutoBinding implements ViewBinding {
  @NonNull
  private final FSPTextInputLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView fspViewInputAuto;

  private FspViewInputAutoBinding(@NonNull FSPTextInputLayout rootView,
      @NonNull MaterialAutoCompleteTextView fspViewInputAuto) {
    this.rootView = rootView;
    this.fspViewInputAuto = fspViewInputAuto;
  }

  @Override
  @NonNull
  public FSPTextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInputAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInputAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_input_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInputAutoBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Only one lookup is guarded here, so reaching the code after this block always means
    // fsp_view_input_auto was not found under the root.
    missingId: {
      id = R.id.fsp_view_input_auto;
      MaterialAutoCompleteTextView fspViewInputAuto = rootView.findViewById(id);
      if (fspViewInputAuto == null) {
        break missingId;
      }

      // The root is cast to the custom input layout; a layout whose root is another class fails
      // with ClassCastException before any binding is built.
      return new FspViewInputAutoBinding((FSPTextInputLayout) rootView, fspViewInputAuto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
