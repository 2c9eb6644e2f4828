/*
 * Binds a large sheet layout whose root is a custom scroll view: containers for body, content,
 * children and a front layer, three buttons plus a close button, three text views and an included
 * spinner layout. inflate creates the tree and hands the root to bind, which looks up twelve ids
 * in the order of the fields and throws a NullPointerException naming the first one absent. The
 * included spinner is not stored as a view. Its root is found by id and passed to
 * FspViewSpinnerBinding.bind, and the nested binding is kept in fspLoadingView.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPScrollView;

/**
 * Holds the views of R.layout.fsp_view_messenger: bottom-sheet message: body (animation the code
 * adds, title, message), the item's child views, then the primary button (the placeholder text
 * shows where it will appear) and two text buttons; the spinner, the full-size front layer for
 * animations and the close button lie over it.
 */
public final class FspViewMessengerBinding implements ViewBinding {
  @NonNull
  private final FSPScrollView rootView;

  @NonNull
  public final LinearLayout fspBody;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final FSPButton fspBtnPrimary;

  @NonNull
  public final FSPButtonText fspBtnSecondary;

  @NonNull
  public final FSPButtonText fspBtnTertiary;

  @NonNull
  public final LinearLayout fspChildrenContainer;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final FrameLayout fspFrontContent;

  /**
   * Holds a nested binding built from the view with id fsp_loading_view, not that view itself.
   */
  @NonNull
  public final FspViewSpinnerBinding fspLoadingView;

  @NonNull
  public final AppCompatTextView fspTxtBtnPlaceholder;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspViewMessengerBinding(@NonNull FSPScrollView rootView, @NonNull LinearLayout fspBody,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull FSPButton fspBtnPrimary,
      @NonNull FSPButtonText fspBtnSecondary, @NonNull FSPButtonText fspBtnTertiary,
      @NonNull LinearLayout fspChildrenContainer, @NonNull LinearLayout fspContent,
      @NonNull FrameLayout fspFrontContent, @NonNull FspViewSpinnerBinding fspLoadingView,
      @NonNull AppCompatTextView fspTxtBtnPlaceholder, @NonNull AppCompatTextView fspTxtMessage,
      @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspBody = fspBody;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnPrimary = fspBtnPrimary;
    this.fspBtnSecondary = fspBtnSecondary;
    this.fspBtnTertiary = fspBtnTertiary;
    this.fspChildrenContainer = fspChildrenContainer;
    this.fspContent = fspContent;
    this.fspFrontContent = fspFrontContent;
    this.fspLoadingView = fspLoadingView;
    this.fspTxtBtnPlaceholder = fspTxtBtnPlaceholder;
    this.fspTxtMessage = fspTxtMessage;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public FSPScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewMessengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewMessengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, then added to parent only when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fsp_view_messenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewMessengerBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // id always tracks the lookup in progress, and a break leaves it at the failing one. With
    // fsp_content absent, the body, the four buttons and the children container are found first;
    // the break then names fsp_content and no later id is checked.
    missingId: {
      id = R.id.fsp_body;
      LinearLayout fspBody = rootView.findViewById(id);
      if (fspBody == null) {
        break missingId;
      }

      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_btn_primary;
      FSPButton fspBtnPrimary = rootView.findViewById(id);
      if (fspBtnPrimary == null) {
        break missingId;
      }

      id = R.id.fsp_btn_secondary;
      FSPButtonText fspBtnSecondary = rootView.findViewById(id);
      if (fspBtnSecondary == null) {
        break missingId;
      }

      id = R.id.fsp_btn_tertiary;
      FSPButtonText fspBtnTertiary = rootView.findViewById(id);
      if (fspBtnTertiary == null) {
        break missingId;
      }

      id = R.id.fsp_children_container;
      LinearLayout fspChildrenContainer = rootView.findViewById(id);
      if (fspChildrenContainer == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_front_content;
      FrameLayout fspFrontContent = rootView.findViewById(id);
      if (fspFrontContent == null) {
        break missingId;
      }

      // The include's root is found here as a plain View because its own children are bound by the
      // nested binding, not by this class.
      id = R.id.fsp_loading_view;
      View fspLoadingView = rootView.findViewById(id);
      if (fspLoadingView == null) {
        break missingId;
      }
      // If FspViewSpinnerBinding.bind throws, the exception leaves this method before the three
      // text views below are checked.
      FspViewSpinnerBinding binding_fspLoadingView = FspViewSpinnerBinding.bind(fspLoadingView);

      id = R.id.fsp_txt_btn_placeholder;
      AppCompatTextView fspTxtBtnPlaceholder = rootView.findViewById(id);
      if (fspTxtBtnPlaceholder == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // The cast to the custom scroll view happens last, after all twelve lookups succeed; a root
      // of another class fails here with ClassCastException.
      return new FspViewMessengerBinding((FSPScrollView) rootView, fspBody, fspBtnClose,
          fspBtnPrimary, fspBtnSecondary, fspBtnTertiary, fspChildrenContainer, fspContent,
          fspFrontContent, binding_fspLoadingView, fspTxtBtnPlaceholder, fspTxtMessage,
          fspTxtTitle);
    }
    // Builds the error text from the resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
