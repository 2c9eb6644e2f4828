/*
 * Gives the opt-in form screen typed access to its layout. The inflate methods inflate
 * fsp_activity_opt_in_form and pass the root to bind. bind finds six required views by id in
 * order, wraps the toolbar and divider includes in their own bindings, and returns a filled
 * instance or throws naming the first missing id. The private constructor sets the final fields
 * once.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

public final class FspActivityOptInFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FSPButton fspBtnContinue;

  @NonNull
  public final FspViewToolbarBinding fspContainerToolbar;

  /**
   * Held as a plain LinearLayout rather than a nested binding, so only the container itself is
   * typed here, not its children.
   */
  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final FspViewToolbarDividerBinding fspToolbarDivider;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Private, so instances come only from bind after all six lookups succeed.
   */
  private FspActivityOptInFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull FSPButton fspBtnContinue,
      @NonNull FspViewToolbarBinding fspContainerToolbar, @NonNull LinearLayout fspContent,
      @NonNull FspViewToolbarDividerBinding fspToolbarDivider,
      @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.content = content;
    this.fspBtnContinue = fspBtnContinue;
    this.fspContainerToolbar = fspContainerToolbar;
    this.fspContent = fspContent;
    this.fspToolbarDivider = fspToolbarDivider;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityOptInFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityOptInFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached until the explicit addView.
    View root = inflater.inflate(R.layout.fsp_activity_opt_in_form, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true. The one-argument inflate passes
      // false, so its null parent never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityOptInFormBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.content;
      // Lookups run in the order below. If two views were missing, for example content and
      // fsp_btn_continue, the error names only content.
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_btn_continue;
      FSPButton fspBtnContinue = rootView.findViewById(id);
      if (fspBtnContinue == null) {
        break missingId;
      }

      id = R.id.fsp_container_toolbar;
      View fspContainerToolbar = rootView.findViewById(id);
      if (fspContainerToolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so the toolbar binding is never given null.
      FspViewToolbarBinding binding_fspContainerToolbar = FspViewToolbarBinding.bind(fspContainerToolbar);

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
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

      // The cast succeeds only if the layout root is a CoordinatorLayout. Otherwise a
      // ClassCastException escapes instead of the missing-view message.
      return new FspActivityOptInFormBinding((CoordinatorLayout) rootView, content, fspBtnContinue,
          binding_fspContainerToolbar, fspContent, binding_fspToolbarDivider, fspTxtTitle);
    }
    // Turns the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
