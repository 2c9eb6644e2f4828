/*
 * Wraps the fsp_view_error_label layout, whose single AppCompatTextView root is exposed both
 * through getRoot and as fspTxtError. Both inflate overloads build that view and hand it to bind,
 * which checks for null and casts without any ID lookup.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewErrorLabelBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView fspTxtError;

  private FspViewErrorLabelBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView fspTxtError) {
    this.rootView = rootView;
    this.fspTxtError = fspTxtError;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewErrorLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the label is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewErrorLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_error_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewErrorLabelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to this one cast object. A root that is not an AppCompatTextView throws
    // ClassCastException.
    AppCompatTextView fspTxtError = (AppCompatTextView) rootView;

    return new FspViewErrorLabelBinding((AppCompatTextView) rootView, fspTxtError);
  }
}
