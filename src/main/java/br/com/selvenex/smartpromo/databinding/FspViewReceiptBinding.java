/*
 * Wraps an inflated receipt-summary layout so callers reach its nine id-bearing views as typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind, which looks up each view by id in a fixed order and builds the holder only if
 * all of them are found. The first missing id is named in a NullPointerException, so a layout edit
 * that drops or renames a view fails at bind time rather than at first use. An instance keeps no
 * state beyond these references, and getRoot returns the LinearLayout root for adding to a screen.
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

/**
 * Holds the views of R.layout.fsp_view_receipt: receipt summary: input type icon with store name
 * and id, number and date, amount, access key.
 */
public final class FspViewReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fspAmountContent;

  @NonNull
  public final View fspDivAmount;

  @NonNull
  public final AppCompatImageView fspImgInputType;

  @NonNull
  public final AppCompatTextView fspTxtAmount;

  @NonNull
  public final AppCompatTextView fspTxtDate;

  @NonNull
  public final AppCompatTextView fspTxtKey;

  @NonNull
  public final AppCompatTextView fspTxtNumber;

  @NonNull
  public final AppCompatTextView fspTxtStoreId;

  @NonNull
  public final AppCompatTextView fspTxtStoreName;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private FspViewReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fspAmountContent, @NonNull View fspDivAmount,
      @NonNull AppCompatImageView fspImgInputType, @NonNull AppCompatTextView fspTxtAmount,
      @NonNull AppCompatTextView fspTxtDate, @NonNull AppCompatTextView fspTxtKey,
      @NonNull AppCompatTextView fspTxtNumber, @NonNull AppCompatTextView fspTxtStoreId,
      @NonNull AppCompatTextView fspTxtStoreName) {
    this.rootView = rootView;
    this.fspAmountContent = fspAmountContent;
    this.fspDivAmount = fspDivAmount;
    this.fspImgInputType = fspImgInputType;
    this.fspTxtAmount = fspTxtAmount;
    this.fspTxtDate = fspTxtDate;
    this.fspTxtKey = fspTxtKey;
    this.fspTxtNumber = fspTxtNumber;
    this.fspTxtStoreId = fspTxtStoreId;
    this.fspTxtStoreName = fspTxtStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until some caller adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it, and attaching is
    // done separately below. With attachToParent true, the parent must be non-null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.fsp_view_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // the block, id still holds the failing view's id. For example, if fsp_txt_date is absent, the
    // lookups for the amount content, divider, image and amount succeed, id is left at
    // R.id.fsp_txt_date, and the message names that entry.
    missingId: {
      id = R.id.fsp_amount_content;
      LinearLayout fspAmountContent = rootView.findViewById(id);
      if (fspAmountContent == null) {
        break missingId;
      }

      id = R.id.fsp_div_amount;
      View fspDivAmount = rootView.findViewById(id);
      if (fspDivAmount == null) {
        break missingId;
      }

      id = R.id.fsp_img_input_type;
      AppCompatImageView fspImgInputType = rootView.findViewById(id);
      if (fspImgInputType == null) {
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

      id = R.id.fsp_txt_key;
      AppCompatTextView fspTxtKey = rootView.findViewById(id);
      if (fspTxtKey == null) {
        break missingId;
      }

      id = R.id.fsp_txt_number;
      AppCompatTextView fspTxtNumber = rootView.findViewById(id);
      if (fspTxtNumber == null) {
        break missingId;
      }

      id = R.id.fsp_txt_store_id;
      AppCompatTextView fspTxtStoreId = rootView.findViewById(id);
      if (fspTxtStoreId == null) {
        break missingId;
      }

      id = R.id.fsp_txt_store_name;
      AppCompatTextView fspTxtStoreName = rootView.findViewById(id);
      if (fspTxtStoreName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast needs the layout's root to be a
      // LinearLayout; any other root throws ClassCastException.
      return new FspViewReceiptBinding((LinearLayout) rootView, fspAmountContent, fspDivAmount,
          fspImgInputType, fspTxtAmount, fspTxtDate, fspTxtKey, fspTxtNumber, fspTxtStoreId,
          fspTxtStoreName);
    }
    // getResourceName gives the full package:type/entry name, so the message shows which layout
    // entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
