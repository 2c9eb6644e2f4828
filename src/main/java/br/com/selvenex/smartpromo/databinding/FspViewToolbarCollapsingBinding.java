/*
 * Binds the fsp_view_toolbar_collapsing layout to typed fields: an app bar root, a collapsing
 * toolbar layout and a toolbar. Both inflate overloads inflate the layout unattached, add it to
 * the parent if asked, and pass the root to bind. bind looks up each child by id and either builds
 * the binding or throws, naming the first id it could not find.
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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FspViewToolbarCollapsingBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout fspAppBar;

  @NonNull
  public final CollapsingToolbarLayout fspCollapsingToolbarLayout;

  @NonNull
  public final MaterialToolbar fspToolbar;

  private FspViewToolbarCollapsingBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout fspAppBar, @NonNull CollapsingToolbarLayout fspCollapsingToolbarLayout,
      @NonNull MaterialToolbar fspToolbar) {
    this.rootView = rootView;
    this.fspAppBar = fspAppBar;
    this.fspCollapsingToolbarLayout = fspCollapsingToolbarLayout;
    this.fspToolbar = fspToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewToolbarCollapsingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params have nothing to be built against, and the view
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewToolbarCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards means the returned view is the layout root
    // rather than the parent, which bind requires; the parent is still passed so the root gets
    // layout params suited to it.
    View root = inflater.inflate(R.layout.fsp_view_toolbar_collapsing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewToolbarCollapsingBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // The root is cast without a check, so bind throws ClassCastException unless the root is an
      // AppBarLayout. The root needs no id lookup, which is why fspAppBar and getRoot return the
      // same view.
      AppBarLayout fspAppBar = (AppBarLayout) rootView;

      id = R.id.fsp_collapsing_toolbar_layout;
      CollapsingToolbarLayout fspCollapsingToolbarLayout = rootView.findViewById(id);
      if (fspCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fsp_toolbar;
      MaterialToolbar fspToolbar = rootView.findViewById(id);
      if (fspToolbar == null) {
        break missingId;
      }

      return new FspViewToolbarCollapsingBinding((AppBarLayout) rootView, fspAppBar,
          fspCollapsingToolbarLayout, fspToolbar);
    }
    // id holds the lookup that failed. For example, it is fsp_toolbar when the collapsing layout
    // was found but the toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
