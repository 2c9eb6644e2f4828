/*
 * Wraps the capture tutorial layout so its FrameLayout root, title, checklist container, content
 * column and got-it button are reached as typed fields. inflate produces the view tree, and bind
 * resolves the four ids in field order, building the holder only when all of them exist. The first
 * absent id stops bind with a NullPointerException that names it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

/**
 * Holds the views of R.layout.fsp_view_receipt_capture_tutorial: capture tutorial on a dark
 * background: title, the checklist rows the code adds, got-it button.
 */
public final class FspViewReceiptCaptureTutorialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FSPButton fspBtnGotIt;

  @NonNull
  public final LinearLayout fspContainerChecklist;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final TextView fspTitle;

  private FspViewReceiptCaptureTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull FSPButton fspBtnGotIt, @NonNull LinearLayout fspContainerChecklist,
      @NonNull LinearLayout fspContent, @NonNull TextView fspTitle) {
    this.rootView = rootView;
    this.fspBtnGotIt = fspBtnGotIt;
    this.fspContainerChecklist = fspContainerChecklist;
    this.fspContent = fspContent;
    this.fspTitle = fspTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptCaptureTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptCaptureTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the root's layout params; attaching is a separate addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fsp_view_receipt_capture_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptCaptureTutorialBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Lookups run in field order, so if both fsp_btn_got_it and fsp_title were missing, the
    // message would name fsp_btn_got_it, the first one checked.
    missingId: {
      id = R.id.fsp_btn_got_it;
      FSPButton fspBtnGotIt = rootView.findViewById(id);
      if (fspBtnGotIt == null) {
        break missingId;
      }

      id = R.id.fsp_container_checklist;
      LinearLayout fspContainerChecklist = rootView.findViewById(id);
      if (fspContainerChecklist == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      TextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      // All four children are known to be non-null here. The cast requires the root to be a
      // FrameLayout.
      return new FspViewReceiptCaptureTutorialBinding((FrameLayout) rootView, fspBtnGotIt,
          fspContainerChecklist, fspContent, fspTitle);
    }
    // The int id is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
