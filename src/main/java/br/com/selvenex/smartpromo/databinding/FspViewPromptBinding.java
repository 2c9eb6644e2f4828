/*
 * Binds a sheet layout whose root is a custom scroll view holding a close button, two content
 * containers, a front layer and an included spinner. inflate builds the tree and hands its root to
 * bind, which resolves five ids in field order and throws a NullPointerException naming the first
 * one missing. The spinner include is wrapped in its own FspViewSpinnerBinding and stored in
 * fspLoadingView, not kept as a view.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPScrollView;

/**
 * Holds the views of R.layout.fsp_view_prompt: prompt sheet: the custom views, then the built
 * content (texts, inputs, buttons); the spinner, the front layer and the close button lie over
 * them.
 */
public final class FspViewPromptBinding implements ViewBinding {
  @NonNull
  private final FSPScrollView rootView;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final LinearLayout fspCustomContent;

  @NonNull
  public final FrameLayout fspFrontContent;

  /**
   * A nested binding made from the view with id fsp_loading_view, not that view.
   */
  @NonNull
  public final FspViewSpinnerBinding fspLoadingView;

  private FspViewPromptBinding(@NonNull FSPScrollView rootView,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull LinearLayout fspContent,
      @NonNull LinearLayout fspCustomContent, @NonNull FrameLayout fspFrontContent,
      @NonNull FspViewSpinnerBinding fspLoadingView) {
    this.rootView = rootView;
    this.fspBtnClose = fspBtnClose;
    this.fspContent = fspContent;
    this.fspCustomContent = fspCustomContent;
    this.fspFrontContent = fspFrontContent;
    this.fspLoadingView = fspLoadingView;
  }

  @Override
  @NonNull
  public FSPScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the addView below attaches the root when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewPromptBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // After a break, id names the failed lookup. If only fsp_front_content is missing, the close
    // button and both containers are found and the thrown message names fsp_front_content.
    missingId: {
      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_custom_content;
      LinearLayout fspCustomContent = rootView.findViewById(id);
      if (fspCustomContent == null) {
        break missingId;
      }

      id = R.id.fsp_front_content;
      FrameLayout fspFrontContent = rootView.findViewById(id);
      if (fspFrontContent == null) {
        break missingId;
      }

      id = R.id.fsp_loading_view;
      View fspLoadingView = rootView.findViewById(id);
      if (fspLoadingView == null) {
        break missingId;
      }
      // The spinner's own views are bound by FspViewSpinnerBinding.bind; if it throws, that
      // exception leaves this method in place of the missing-id one below.
      FspViewSpinnerBinding binding_fspLoadingView = FspViewSpinnerBinding.bind(fspLoadingView);

      // The root is cast only after all lookups succeed; a root of another class fails with
      // ClassCastException.
      return new FspViewPromptBinding((FSPScrollView) rootView, fspBtnClose, fspContent,
          fspCustomContent, fspFrontContent, binding_fspLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
