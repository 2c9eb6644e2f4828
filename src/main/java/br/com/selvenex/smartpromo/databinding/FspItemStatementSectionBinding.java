/*
 * Binds the fsp_item_statement_section layout, which has a LinearLayoutCompat root, to its
 * RecyclerView and title text view. inflate creates the tree and calls bind, which finds
 * fsp_recycler_view first and fsp_title second and throws on the first one missing. No adapter or
 * layout manager is set on the list here.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspItemStatementSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView fspRecyclerView;

  @NonNull
  public final AppCompatTextView fspTitle;

  private FspItemStatementSectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView fspRecyclerView, @NonNull AppCompatTextView fspTitle) {
    this.rootView = rootView;
    this.fspRecyclerView = fspRecyclerView;
    this.fspTitle = fspTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemStatementSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemStatementSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that inflate always returns the section root. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.fsp_item_statement_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemStatementSectionBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a missing title after a found list puts
    // id/fsp_title in the exception message.
    missingId: {
      id = R.id.fsp_recycler_view;
      RecyclerView fspRecyclerView = rootView.findViewById(id);
      if (fspRecyclerView == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      AppCompatTextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayoutCompat.
      return new FspItemStatementSectionBinding((LinearLayoutCompat) rootView, fspRecyclerView,
          fspTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
