/*
 * Wraps the views of the opt-in auth layout in typed fields, so screen code can reach them without
 * doing its own lookups. A caller gets an instance from one of the inflate methods, which inflate
 * the layout and pass its root to bind, or calls bind directly on a root it already has. bind
 * looks up each required child by id in a fixed order and wraps each included sub-layout in its
 * own binding class. It either returns a fully filled instance or throws an error naming the first
 * id it could not find. The private constructor sets every field once, and none of them change
 * afterwards.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

public final class FspActivityOptInAuthBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FspViewBackdropBinding fspBackdrop;

  @NonNull
  public final FSPButton fspBtnContinue;

  @NonNull
  public final FspViewMessageBinding fspContainerError;

  @NonNull
  public final FspViewErrorLabelBinding fspContainerErrorLabel;

  @NonNull
  public final FspViewToolbarBinding fspContainerToolbar;

  @NonNull
  public final LinearLayout fspInputContainer;

  /**
   * A Space draws nothing, yet it is still required, so the layout must contain it or bind fails.
   */
  @NonNull
  public final Space fspSpacer;

  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  @NonNull
  public final FspViewToolbarDividerBinding fspToolbarDivider;

  @NonNull
  public final AppCompatTextView fspTxtSubTitle;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private FspActivityOptInAuthBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull FspViewBackdropBinding fspBackdrop,
      @NonNull FSPButton fspBtnContinue, @NonNull FspViewMessageBinding fspContainerError,
      @NonNull FspViewErrorLabelBinding fspContainerErrorLabel,
      @NonNull FspViewToolbarBinding fspContainerToolbar, @NonNull LinearLayout fspInputContainer,
      @NonNull Space fspSpacer, @NonNull FspViewSpinnerBinding fspSpinner,
      @NonNull FspViewToolbarDividerBinding fspToolbarDivider,
      @NonNull AppCompatTextView fspTxtSubTitle, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.content = content;
    this.fspBackdrop = fspBackdrop;
    this.fspBtnContinue = fspBtnContinue;
    this.fspContainerError = fspContainerError;
    this.fspContainerErrorLabel = fspContainerErrorLabel;
    this.fspContainerToolbar = fspContainerToolbar;
    this.fspInputContainer = fspInputContainer;
    this.fspSpacer = fspSpacer;
    this.fspSpinner = fspSpinner;
    this.fspToolbarDivider = fspToolbarDivider;
    this.fspTxtSubTitle = fspTxtSubTitle;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityOptInAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityOptInAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always deferred here (false) and done by hand below.
    View root = inflater.inflate(R.layout.fsp_activity_opt_in_auth, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout gets the same missing-view checks as a
    // root bound directly.
    return bind(root);
  }

  @NonNull
  public static FspActivityOptInAuthBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.content;
      // findViewById searches the root and its descendants. The first id that comes back null
      // stops the lookups, so later views are not checked and only that one id is reported.
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_backdrop;
      View fspBackdrop = rootView.findViewById(id);
      if (fspBackdrop == null) {
        break missingId;
      }
      // Runs only after the null check, so FspViewBackdropBinding.bind never receives null. The
      // other nested bindings below follow the same order.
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
      FspViewMessageBinding binding_fspContainerError = FspViewMessageBinding.bind(fspContainerError);

      id = R.id.fsp_container_error_label;
      View fspContainerErrorLabel = rootView.findViewById(id);
      if (fspContainerErrorLabel == null) {
        break missingId;
      }
      FspViewErrorLabelBinding binding_fspContainerErrorLabel = FspViewErrorLabelBinding.bind(fspContainerErrorLabel);

      id = R.id.fsp_container_toolbar;
      View fspContainerToolbar = rootView.findViewById(id);
      if (fspContainerToolbar == null) {
        break missingId;
      }
      FspViewToolbarBinding binding_fspContainerToolbar = FspViewToolbarBinding.bind(fspContainerToolbar);

      id = R.id.fsp_input_container;
      LinearLayout fspInputContainer = rootView.findViewById(id);
      if (fspInputContainer == null) {
        break missingId;
      }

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

      id = R.id.fsp_toolbar_divider;
      View fspToolbarDivider = rootView.findViewById(id);
      if (fspToolbarDivider == null) {
        break missingId;
      }
      FspViewToolbarDividerBinding binding_fspToolbarDivider = FspViewToolbarDividerBinding.bind(fspToolbarDivider);

      id = R.id.fsp_txt_sub_title;
      AppCompatTextView fspTxtSubTitle = rootView.findViewById(id);
      if (fspTxtSubTitle == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. No partial binding is ever returned: callers
      // get either every view or the exception below.
      return new FspActivityOptInAuthBinding((CoordinatorLayout) rootView, content,
          binding_fspBackdrop, fspBtnContinue, binding_fspContainerError,
          binding_fspContainerErrorLabel, binding_fspContainerToolbar, fspInputContainer, fspSpacer,
          binding_fspSpinner, binding_fspToolbarDivider, fspTxtSubTitle, fspTxtTitle);
    }
    // id holds the lookup that failed, and getResourceName turns it into package:id/name form. For
    // example, a missing fsp_spinner yields a message ending in id/fsp_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
