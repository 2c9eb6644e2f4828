/*
 * Binds the fsp_view_toolbar_invisible layout, whose root is an app bar holding one toolbar, to a
 * typed fspToolbar field. The inflate overloads inflate the layout, attach it if asked, and hand
 * the root to bind. bind finds the toolbar by id or throws, naming that id.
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

public final class FspViewToolbarInvisibleBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final MaterialToolbar fspToolbar;

  private FspViewToolbarInvisibleBinding(@NonNull AppBarLayout rootView,
      @NonNull MaterialToolbar fspToolbar) {
    this.rootView = rootView;
    this.fspToolbar = fspToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewToolbarInvisibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewToolbarInvisibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. The view is attached afterwards so that root
    // is the layout's own root view.
    View root = inflater.inflate(R.layout.fsp_view_toolbar_invisible, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewToolbarInvisibleBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the missing view.
    int id;
    missingId: {
      id = R.id.fsp_toolbar;
      MaterialToolbar fspToolbar = rootView.findViewById(id);
      if (fspToolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not an AppBarLayout fails with
      // ClassCastException even when the toolbar is found.
      return new FspViewToolbarInvisibleBinding((AppBarLayout) rootView, fspToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
