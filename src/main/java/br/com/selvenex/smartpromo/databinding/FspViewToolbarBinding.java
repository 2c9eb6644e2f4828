/*
 * Wraps the toolbar layout, whose AppBarLayout root holds the MaterialToolbar exposed as
 * fspToolbar. inflate builds the view tree, and bind looks up the toolbar by id, returning a
 * holder or throwing a NullPointerException that names the id when it is missing.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of R.layout.fsp_view_toolbar.
 */
public final class FspViewToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final MaterialToolbar fspToolbar;

  private FspViewToolbarBinding(@NonNull AppBarLayout rootView, @NonNull MaterialToolbar fspToolbar) {
    this.rootView = rootView;
    this.fspToolbar = fspToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewToolbarBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Reaching the code after this block means the toolbar lookup returned null. The cast in the
    // return requires the root to be an AppBarLayout.
    missingId: {
      id = R.id.fsp_toolbar;
      MaterialToolbar fspToolbar = rootView.findViewById(id);
      if (fspToolbar == null) {
        break missingId;
      }

      return new FspViewToolbarBinding((AppBarLayout) rootView, fspToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
