/*
 * Gives typed access to the views of the manual receipt entry layout. Inflation goes through one
 * of the inflate overloads to bind, which finds each required child by ID in a fixed order, wraps
 * the included error label in its own binding and passes all references to the private
 * constructor. If any lookup returns null, bind throws instead of returning a partial binding, so
 * every public field of a built instance is non-null. The fields are final and refer to the views
 * of the tree that was bound.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

public final class FspActivityReceiptManualInputBinding implements ViewBinding {
  /**
   * Root of the layout, cast to CoordinatorLayout in bind and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up by the ID content, so the first lookup in bind uses that ID.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final LinearLayout fspAddonContainer;

  @NonNull
  public final FSPButtonText fspBtnClear;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final FSPButton fspBtnConfirm;

  /**
   * A nested binding for the included error label view rather than the view itself; its children
   * are reached through it.
   */
  @NonNull
  public final FspViewErrorLabelBinding fspContainerErrorLabel;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final LinearLayout fspContent1;

  @NonNull
  public final LinearLayout fspContent2;

  @NonNull
  public final LinearLayout fspContent3;

  @NonNull
  public final LinearLayout fspContent4;

  @NonNull
  public final FSPTextInputLayout fspTilAmount;

  @NonNull
  public final FSPTextInputLayout fspTilDate;

  @NonNull
  public final AppCompatTextView fspTxtDateMask;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Private; bind calls it only after every lookup has succeeded.
   */
  private FspActivityReceiptManualInputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull LinearLayout fspAddonContainer,
      @NonNull FSPButtonText fspBtnClear, @NonNull AppCompatImageButton fspBtnClose,
      @NonNull FSPButton fspBtnConfirm, @NonNull FspViewErrorLabelBinding fspContainerErrorLabel,
      @NonNull LinearLayout fspContent, @NonNull LinearLayout fspContent1,
      @NonNull LinearLayout fspContent2, @NonNull LinearLayout fspContent3,
      @NonNull LinearLayout fspContent4, @NonNull FSPTextInputLayout fspTilAmount,
      @NonNull FSPTextInputLayout fspTilDate, @NonNull AppCompatTextView fspTxtDateMask,
      @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.content = content;
    this.fspAddonContainer = fspAddonContainer;
    this.fspBtnClear = fspBtnClear;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnConfirm = fspBtnConfirm;
    this.fspContainerErrorLabel = fspContainerErrorLabel;
    this.fspContent = fspContent;
    this.fspContent1 = fspContent1;
    this.fspContent2 = fspContent2;
    this.fspContent3 = fspContent3;
    this.fspContent4 = fspContent4;
    this.fspTilAmount = fspTilAmount;
    this.fspTilDate = fspTilDate;
    this.fspTxtDateMask = fspTxtDateMask;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityReceiptManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityReceiptManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attachment is done separately below so the
    // returned view is the layout root.
    View root = inflater.inflate(R.layout.fsp_activity_receipt_manual_input, parent, false);
    // With attachToParent true, parent is dereferenced, so it must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a fresh binding on each call; the given root must contain every ID listed below.
   */
  @NonNull
  public static FspActivityReceiptManualInputBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // The first null lookup leaves id holding that view's ID; views later in the order are not
    // checked, so with both fsp_btn_close and fsp_til_date missing only fsp_btn_close is reported.
    missingId: {
      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_addon_container;
      LinearLayout fspAddonContainer = rootView.findViewById(id);
      if (fspAddonContainer == null) {
        break missingId;
      }

      id = R.id.fsp_btn_clear;
      FSPButtonText fspBtnClear = rootView.findViewById(id);
      if (fspBtnClear == null) {
        break missingId;
      }

      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_btn_confirm;
      FSPButton fspBtnConfirm = rootView.findViewById(id);
      if (fspBtnConfirm == null) {
        break missingId;
      }

      id = R.id.fsp_container_error_label;
      View fspContainerErrorLabel = rootView.findViewById(id);
      if (fspContainerErrorLabel == null) {
        break missingId;
      }
      // Binding the included label can itself throw if that sub-layout lacks its own required
      // views.
      FspViewErrorLabelBinding binding_fspContainerErrorLabel = FspViewErrorLabelBinding.bind(fspContainerErrorLabel);

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_content_1;
      LinearLayout fspContent1 = rootView.findViewById(id);
      if (fspContent1 == null) {
        break missingId;
      }

      id = R.id.fsp_content_2;
      LinearLayout fspContent2 = rootView.findViewById(id);
      if (fspContent2 == null) {
        break missingId;
      }

      id = R.id.fsp_content_3;
      LinearLayout fspContent3 = rootView.findViewById(id);
      if (fspContent3 == null) {
        break missingId;
      }

      id = R.id.fsp_content_4;
      LinearLayout fspContent4 = rootView.findViewById(id);
      if (fspContent4 == null) {
        break missingId;
      }

      id = R.id.fsp_til_amount;
      FSPTextInputLayout fspTilAmount = rootView.findViewById(id);
      if (fspTilAmount == null) {
        break missingId;
      }

      id = R.id.fsp_til_date;
      FSPTextInputLayout fspTilDate = rootView.findViewById(id);
      if (fspTilDate == null) {
        break missingId;
      }

      id = R.id.fsp_txt_date_mask;
      AppCompatTextView fspTxtDateMask = rootView.findViewById(id);
      if (fspTxtDateMask == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a CoordinatorLayout.
      return new FspActivityReceiptManualInputBinding((CoordinatorLayout) rootView, content,
          fspAddonContainer, fspBtnClear, fspBtnClose, fspBtnConfirm, binding_fspContainerErrorLabel,
          fspContent, fspContent1, fspContent2, fspContent3, fspContent4, fspTilAmount, fspTilDate,
          fspTxtDateMask, fspTxtTitle);
    }
    // Resolves the failed numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException with the resource name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
