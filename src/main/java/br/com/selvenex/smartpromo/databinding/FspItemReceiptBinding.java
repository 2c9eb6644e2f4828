/*
 * Wraps the card inflated from the fsp_item_receipt layout and keeps direct references to its
 * color view, content container and five text views, so callers avoid repeated lookups. Either
 * inflate overload builds the view tree and passes its root to bind, which resolves each child by
 * ID and builds the instance. bind can also be called on its own for a view that was already
 * inflated. All references are final and set once, so a binding stays tied to the one tree it was
 * built from.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

public final class FspItemReceiptBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View fspColorView;

  @NonNull
  public final ConstraintLayout fspContent;

  @NonNull
  public final AppCompatTextView fspTxtAmount;

  @NonNull
  public final AppCompatTextView fspTxtDate;

  @NonNull
  public final AppCompatTextView fspTxtNumber;

  @NonNull
  public final AppCompatTextView fspTxtStatus;

  @NonNull
  public final AppCompatTextView fspTxtStoreName;

  private FspItemReceiptBinding(@NonNull MaterialCardView rootView, @NonNull View fspColorView,
      @NonNull ConstraintLayout fspContent, @NonNull AppCompatTextView fspTxtAmount,
      @NonNull AppCompatTextView fspTxtDate, @NonNull AppCompatTextView fspTxtNumber,
      @NonNull AppCompatTextView fspTxtStatus, @NonNull AppCompatTextView fspTxtStoreName) {
    this.rootView = rootView;
    this.fspColorView = fspColorView;
    this.fspContent = fspContent;
    this.fspTxtAmount = fspTxtAmount;
    this.fspTxtDate = fspTxtDate;
    this.fspTxtNumber = fspTxtNumber;
    this.fspTxtStatus = fspTxtStatus;
    this.fspTxtStoreName = fspTxtStoreName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container to build layout params for the
    // root, so the root's layout_ attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the card itself rather than the parent,
    // and attaching is done separately below. If attachToParent is true while parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fsp_item_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemReceiptBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first ID that was not found.
    // For example, if fsp_txt_date is absent, the checks stop there and the message reads "Missing
    // required view with ID: <package>:id/fsp_txt_date".
    missingId: {
      id = R.id.fsp_color_view;
      View fspColorView = rootView.findViewById(id);
      if (fspColorView == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      ConstraintLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_txt_amount;
      AppCompatTextView fspTxtAmount = rootView.findViewById(id);
      if (fspTxtAmount == null) {
        break missingId;
      }

      id = R.id.fsp_txt_date;
      AppCompatTextView fspTxtDate = rootView.findViewById(id);
      if (fspTxtDate == null) {
        break missingId;
      }

      id = R.id.fsp_txt_number;
      AppCompatTextView fspTxtNumber = rootView.findViewById(id);
      if (fspTxtNumber == null) {
        break missingId;
      }

      id = R.id.fsp_txt_status;
      AppCompatTextView fspTxtStatus = rootView.findViewById(id);
      if (fspTxtStatus == null) {
        break missingId;
      }

      id = R.id.fsp_txt_store_name;
      AppCompatTextView fspTxtStoreName = rootView.findViewById(id);
      if (fspTxtStoreName == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a MaterialCardView.
      return new FspItemReceiptBinding((MaterialCardView) rootView, fspColorView, fspContent,
          fspTxtAmount, fspTxtDate, fspTxtNumber, fspTxtStatus, fspTxtStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
