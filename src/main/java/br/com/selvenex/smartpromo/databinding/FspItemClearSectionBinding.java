/*
 * Finds and holds the title and list of one section of the clear-receipts layout. inflate builds
 * the layout and hands it to bind. bind looks up the list and then the title, and stops at the
 * first missing id with a NullPointerException that names it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_item_clear_section: receipts section: title, then its receipts.
 */
public final class FspItemClearSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView fspRecyclerView;

  @NonNull
  public final TextView fspTitle;

  private FspItemClearSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView fspRecyclerView, @NonNull TextView fspTitle) {
    this.rootView = rootView;
    this.fspRecyclerView = fspRecyclerView;
    this.fspTitle = fspTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemClearSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemClearSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so a null parent is allowed. Attaching happens only when asked,
    // and then the parent must be non-null.
    View root = inflater.inflate(R.layout.fsp_item_clear_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemClearSectionBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.fsp_recycler_view;
      RecyclerView fspRecyclerView = rootView.findViewById(id);
      if (fspRecyclerView == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      TextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      // Reached only when both views were found; the root itself must be a LinearLayout for the
      // cast.
      return new FspItemClearSectionBinding((LinearLayout) rootView, fspRecyclerView, fspTitle);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
