/*
 * Looks up and holds the views of the my-data form layout, so the screen can reach them without
 * repeated lookups. inflate builds the layout and passes it to bind. bind finds each required view
 * by id in a fixed order and wraps the two included layouts, toolbar and divider, in their own
 * bindings. Only then does it construct the holder. The first id that is not found ends the search
 * with a NullPointerException naming it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;

/**
 * Holds the views of R.layout.fsp_activity_my_data_form: my data: toolbar, the fields the code
 * adds, save and clear buttons.
 */
public final class FspActivityMyDataFormBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is a CoordinatorLayout because bind casts the
   * view it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FSPButtonText fspBtnClear;

  @NonNull
  public final FSPButton fspBtnContinue;

  @NonNull
  public final FspViewToolbarBinding fspContainerToolbar;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final FspViewToolbarDividerBinding fspToolbarDivider;

  private FspActivityMyDataFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull FSPButtonText fspBtnClear,
      @NonNull FSPButton fspBtnContinue, @NonNull FspViewToolbarBinding fspContainerToolbar,
      @NonNull LinearLayout fspContent, @NonNull FspViewToolbarDividerBinding fspToolbarDivider) {
    this.rootView = rootView;
    this.content = content;
    this.fspBtnClear = fspBtnClear;
    this.fspBtnContinue = fspBtnContinue;
    this.fspContainerToolbar = fspContainerToolbar;
    this.fspContent = fspContent;
    this.fspToolbarDivider = fspToolbarDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityMyDataFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityMyDataFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done
    // below, so bind gets the layout's own root and not the parent. attachToParent true with a
    // null parent fails on addView.
    View root = inflater.inflate(R.layout.fsp_activity_my_data_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityMyDataFormBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id on the
    // view that was missing. Only a full pass reaches the return.
    missingId: {
      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_btn_clear;
      FSPButtonText fspBtnClear = rootView.findViewById(id);
      if (fspBtnClear == null) {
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
      // The included toolbar is found as a plain View and wrapped in its own binding before the
      // next lookup.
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

      // rootView must itself be a CoordinatorLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new FspActivityMyDataFormBinding((CoordinatorLayout) rootView, content, fspBtnClear,
          fspBtnContinue, binding_fspContainerToolbar, fspContent, binding_fspToolbarDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
