/*
 * Gives the opt-in id screen typed access to its layout, which holds a tax id input, a continue
 * button, an error message area, a spinner and a backdrop. The inflate methods inflate
 * fsp_activity_opt_in_id and hand the root to bind. bind looks up ten required views in a fixed
 * order, wrapping the backdrop, error, toolbar, spinner and divider includes in their own
 * bindings. It returns a filled instance only when every lookup succeeds, and otherwise throws
 * naming the first id that was missing.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

public final class FspActivityOptInIdBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView content;

  /**
   * Binding for the included backdrop sub-layout. Its children are reached through this object,
   * not found directly here.
   */
  @NonNull
  public final FspViewBackdropBinding fspBackdrop;

  @NonNull
  public final FSPButton fspBtnContinue;

  @NonNull
  public final FspViewMessageBinding fspContainerError;

  @NonNull
  public final FspViewToolbarBinding fspContainerToolbar;

  @NonNull
  public final Space fspSpacer;

  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  /**
   * Custom input layout type. The generic return of findViewById is assigned to it, so a view of
   * another class under fsp_til_tax_id throws ClassCastException at the lookup rather than the
   * missing-view error.
   */
  @NonNull
  public final FSPTextInputLayout fspTilTaxId;

  @NonNull
  public final FspViewToolbarDividerBinding fspToolbarDivider;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Private, so the only way to get an instance is bind, after all ten lookups succeed.
   */
  private FspActivityOptInIdBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull FspViewBackdropBinding fspBackdrop,
      @NonNull FSPButton fspBtnContinue, @NonNull FspViewMessageBinding fspContainerError,
      @NonNull FspViewToolbarBinding fspContainerToolbar, @NonNull Space fspSpacer,
      @NonNull FspViewSpinnerBinding fspSpinner, @NonNull FSPTextInputLayout fspTilTaxId,
      @NonNull FspViewToolbarDividerBinding fspToolbarDivider,
      @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.content = content;
    this.fspBackdrop = fspBackdrop;
    this.fspBtnContinue = fspBtnContinue;
    this.fspContainerError = fspContainerError;
    this.fspContainerToolbar = fspContainerToolbar;
    this.fspSpacer = fspSpacer;
    this.fspSpinner = fspSpinner;
    this.fspTilTaxId = fspTilTaxId;
    this.fspToolbarDivider = fspToolbarDivider;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityOptInIdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityOptInIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is always false here and is done by
    // hand below when requested.
    View root = inflater.inflate(R.layout.fsp_activity_opt_in_id, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityOptInIdBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.content;
      // Each lookup sets id first, so when any check breaks out, id already names the view that
      // was not found.
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_backdrop;
      View fspBackdrop = rootView.findViewById(id);
      if (fspBackdrop == null) {
        break missingId;
      }
      FspViewBackdropBinding binding_fspBackdrop = FspViewBackdropBinding.bind(fspBackdrop);

      id = R.id.fsp_btn_continue;
      FSPButton fspBtnContinue = rootView.findViewById(id);
      if (fspBtnContinue == null) {
        break missingId;
      }

      id = R.id.fsp_container_error;
      View fspContainerError = rootView.findViewById(id);
      if (fspContainerError == null) {
        break missingId;
      }
      // Created only after its view passed the null check, so FspViewMessageBinding.bind is never
      // handed null.
      FspViewMessageBinding binding_fspContainerError = FspViewMessageBinding.bind(fspContainerError);

      id = R.id.fsp_container_toolbar;
      View fspContainerToolbar = rootView.findViewById(id);
      if (fspContainerToolbar == null) {
        break missingId;
      }
      FspViewToolbarBinding binding_fspContainerToolbar = FspViewToolbarBinding.bind(fspContainerToolbar);

      id = R.id.fsp_spacer;
      Space fspSpacer = rootView.findViewById(id);
      if (fspSpacer == null) {
        break missingId;
      }

      id = R.id.fsp_spinner;
      View fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }
      FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

      id = R.id.fsp_til_tax_id;
      // Found directly rather than through a nested binding, so it is typed as the custom input
      // class itself.
      FSPTextInputLayout fspTilTaxId = rootView.findViewById(id);
      if (fspTilTaxId == null) {
        break missingId;
      }

      id = R.id.fsp_toolbar_divider;
      View fspToolbarDivider = rootView.findViewById(id);
      if (fspToolbarDivider == null) {
        break missingId;
      }
      FspViewToolbarDividerBinding binding_fspToolbarDivider = FspViewToolbarDividerBinding.bind(fspToolbarDivider);

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // Reached only when all ten views were found. The cast requires the layout root to be a
      // CoordinatorLayout.
      return new FspActivityOptInIdBinding((CoordinatorLayout) rootView, content, binding_fspBackdrop,
          fspBtnContinue, binding_fspContainerError, binding_fspContainerToolbar, fspSpacer,
          binding_fspSpinner, fspTilTaxId, binding_fspToolbarDivider, fspTxtTitle);
    }
    // For example, if fsp_til_tax_id is missing, id still holds R.id.fsp_til_tax_id here, and the
    // message ends in id/fsp_til_tax_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
