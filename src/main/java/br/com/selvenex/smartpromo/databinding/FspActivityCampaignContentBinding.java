/*
 * Wraps the campaign content layout so callers reach its views through typed final fields instead
 * of repeated lookups. A caller either inflates the layout through one of the inflate methods,
 * which hands the new root to bind, or passes an already inflated root straight to bind. bind
 * looks up all seventeen child views by id in a fixed order and wraps the three included
 * sub-layouts in their own binding objects. It builds the instance only after every lookup
 * succeeds; the first id not found ends the process with an exception naming it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPExtendedFloatingActionButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPRoundedCircularProgressBar;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds one reference per required view; every field is final and set once in the private
 * constructor, so instances come only from bind or inflate and keep pointing at the view tree they
 * were bound to.
 */
public final class FspActivityCampaignContentBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot; bind casts the passed root to
   * LinearLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding of an included sub-layout rather than a plain view: the views inside the include are
   * reached through this object's own fields.
   */
  @NonNull
  public final FspViewBackdropBinding fspBackdrop;

  @NonNull
  public final FSPExtendedFloatingActionButton fspBtnAction;

  @NonNull
  public final FrameLayout fspContainerBtnAction;

  @NonNull
  public final FrameLayout fspContainerEmpty;

  @NonNull
  public final TextView fspFilterTitle;

  @NonNull
  public final LinearLayout fspHeader;

  @NonNull
  public final TextView fspHeadnote;

  @NonNull
  public final ImageView fspIcon;

  @NonNull
  public final TextView fspMessage;

  @NonNull
  public final FSPRoundedCircularProgressBar fspProgress;

  @NonNull
  public final NestedScrollView fspScrollView;

  @NonNull
  public final FspSearchBarBinding fspSearchBar;

  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  @NonNull
  public final SwipeRefreshLayout fspSwipeRefreshLayout;

  @NonNull
  public final TextView fspTitle;

  @NonNull
  public final MaterialToolbar fspToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only reached from bind after every lookup has returned a view, so no argument is null here.
   */
  private FspActivityCampaignContentBinding(@NonNull LinearLayout rootView,
      @NonNull FspViewBackdropBinding fspBackdrop,
      @NonNull FSPExtendedFloatingActionButton fspBtnAction,
      @NonNull FrameLayout fspContainerBtnAction, @NonNull FrameLayout fspContainerEmpty,
      @NonNull TextView fspFilterTitle, @NonNull LinearLayout fspHeader,
      @NonNull TextView fspHeadnote, @NonNull ImageView fspIcon, @NonNull TextView fspMessage,
      @NonNull FSPRoundedCircularProgressBar fspProgress, @NonNull NestedScrollView fspScrollView,
      @NonNull FspSearchBarBinding fspSearchBar, @NonNull FspViewSpinnerBinding fspSpinner,
      @NonNull SwipeRefreshLayout fspSwipeRefreshLayout, @NonNull TextView fspTitle,
      @NonNull MaterialToolbar fspToolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fspBackdrop = fspBackdrop;
    this.fspBtnAction = fspBtnAction;
    this.fspContainerBtnAction = fspContainerBtnAction;
    this.fspContainerEmpty = fspContainerEmpty;
    this.fspFilterTitle = fspFilterTitle;
    this.fspHeader = fspHeader;
    this.fspHeadnote = fspHeadnote;
    this.fspIcon = fspIcon;
    this.fspMessage = fspMessage;
    this.fspProgress = fspProgress;
    this.fspScrollView = fspScrollView;
    this.fspSearchBar = fspSearchBar;
    this.fspSpinner = fspSpinner;
    this.fspSwipeRefreshLayout = fspSwipeRefreshLayout;
    this.fspTitle = fspTitle;
    this.fspToolbar = fspToolbar;
    this.recyclerView = recyclerView;
  }

  /**
   * Returns the same root that was passed to bind; when inflating without attaching, this is the
   * view the caller must add to a parent or window.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static FspActivityCampaignContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityCampaignContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true: the parent only lets the inflater build
    // matching layout params, and attaching is done by the explicit addView below, so the inflated
    // root is returned rather than the parent.
    View root = inflater.inflate(R.layout.fsp_activity_campaign_content, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated by other means; each lookup searches rootView and its
   * descendants for the id.
   */
  @NonNull
  public static FspActivityCampaignContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fsp_backdrop;
      View fspBackdrop = rootView.findViewById(id);
      if (fspBackdrop == null) {
        break missingId;
      }
      // The included view is turned into its own binding as soon as it is found, before the next
      // lookup runs.
      FspViewBackdropBinding binding_fspBackdrop = FspViewBackdropBinding.bind(fspBackdrop);

      id = R.id.fsp_btn_action;
      FSPExtendedFloatingActionButton fspBtnAction = rootView.findViewById(id);
      if (fspBtnAction == null) {
        break missingId;
      }

      id = R.id.fsp_container_btn_action;
      FrameLayout fspContainerBtnAction = rootView.findViewById(id);
      if (fspContainerBtnAction == null) {
        break missingId;
      }

      id = R.id.fsp_container_empty;
      FrameLayout fspContainerEmpty = rootView.findViewById(id);
      if (fspContainerEmpty == null) {
        break missingId;
      }

      id = R.id.fsp_filter_title;
      TextView fspFilterTitle = rootView.findViewById(id);
      if (fspFilterTitle == null) {
        break missingId;
      }

      id = R.id.fsp_header;
      LinearLayout fspHeader = rootView.findViewById(id);
      if (fspHeader == null) {
        break missingId;
      }

      id = R.id.fsp_headnote;
      TextView fspHeadnote = rootView.findViewById(id);
      if (fspHeadnote == null) {
        break missingId;
      }

      id = R.id.fsp_icon;
      ImageView fspIcon = rootView.findViewById(id);
      if (fspIcon == null) {
        break missingId;
      }

      id = R.id.fsp_message;
      TextView fspMessage = rootView.findViewById(id);
      if (fspMessage == null) {
        break missingId;
      }

      id = R.id.fsp_progress;
      FSPRoundedCircularProgressBar fspProgress = rootView.findViewById(id);
      if (fspProgress == null) {
        break missingId;
      }

      id = R.id.fsp_scroll_view;
      NestedScrollView fspScrollView = rootView.findViewById(id);
      if (fspScrollView == null) {
        break missingId;
      }

      id = R.id.fsp_search_bar;
      View fspSearchBar = rootView.findViewById(id);
      if (fspSearchBar == null) {
        break missingId;
      }
      FspSearchBarBinding binding_fspSearchBar = FspSearchBarBinding.bind(fspSearchBar);

      id = R.id.fsp_spinner;
      View fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }
      FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

      id = R.id.fsp_swipe_refresh_layout;
      SwipeRefreshLayout fspSwipeRefreshLayout = rootView.findViewById(id);
      if (fspSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      TextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      id = R.id.fsp_toolbar;
      MaterialToolbar fspToolbar = rootView.findViewById(id);
      if (fspToolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // Lookups run in field order, so when several views are missing the exception names the
      // earliest: if both fsp_title and recycler_view are absent, the break at fsp_title leaves id
      // holding that id.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FspActivityCampaignContentBinding((LinearLayout) rootView, binding_fspBackdrop,
          fspBtnAction, fspContainerBtnAction, fspContainerEmpty, fspFilterTitle, fspHeader,
          fspHeadnote, fspIcon, fspMessage, fspProgress, fspScrollView, binding_fspSearchBar,
          binding_fspSpinner, fspSwipeRefreshLayout, fspTitle, fspToolbar, recyclerView);
    }
    // Only reached through a break; getResourceName turns the numeric id into its full resource
    // name for the message, and the NullPointerException propagates to whoever called bind or
    // inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
