/*
 * Finds and holds the five views of a home card: icon, info, message, progress ring and title.
 * inflate uses the half-width layout only. bind accepts any LinearLayout root whose descendants
 * carry those five ids. It searches icon, info, message, progress and title in turn, and throws a
 * NullPointerException naming the first one that is absent.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPRoundedCircularProgressBar;

/**
 * Holds the views of R.layout.fsp_item_home_card: home card (half width): headnote, title,
 * message, then progress ring or icon. Same ids and classes as fsp_item_home_card_expanded (both
 * bind to FspItemHomeCardBinding).
 */
public final class FspItemHomeCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fspIcon;

  @NonNull
  public final AppCompatTextView fspInfo;

  @NonNull
  public final AppCompatTextView fspMessage;

  /**
   * A custom progress ring. The view found under this id is assigned to this type in bind, so a
   * view of another class there throws ClassCastException.
   */
  @NonNull
  public final FSPRoundedCircularProgressBar fspProgress;

  @NonNull
  public final AppCompatTextView fspTitle;

  private FspItemHomeCardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fspIcon, @NonNull AppCompatTextView fspInfo,
      @NonNull AppCompatTextView fspMessage, @NonNull FSPRoundedCircularProgressBar fspProgress,
      @NonNull AppCompatTextView fspTitle) {
    this.rootView = rootView;
    this.fspIcon = fspIcon;
    this.fspInfo = fspInfo;
    this.fspMessage = fspMessage;
    this.fspProgress = fspProgress;
    this.fspTitle = fspTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always the half-width layout; other layouts with the same ids reach this class through bind.
    View root = inflater.inflate(R.layout.fsp_item_home_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemHomeCardBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // id is set before each search, so after a break it holds the missing view's id. A view that
    // is present but of the wrong class throws ClassCastException instead.
    missingId: {
      id = R.id.fsp_icon;
      AppCompatImageView fspIcon = rootView.findViewById(id);
      if (fspIcon == null) {
        break missingId;
      }

      id = R.id.fsp_info;
      AppCompatTextView fspInfo = rootView.findViewById(id);
      if (fspInfo == null) {
        break missingId;
      }

      id = R.id.fsp_message;
      AppCompatTextView fspMessage = rootView.findViewById(id);
      if (fspMessage == null) {
        break missingId;
      }

      id = R.id.fsp_progress;
      FSPRoundedCircularProgressBar fspProgress = rootView.findViewById(id);
      if (fspProgress == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      AppCompatTextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      // Reached only when all five were found; the root must be a LinearLayout.
      return new FspItemHomeCardBinding((LinearLayout) rootView, fspIcon, fspInfo, fspMessage,
          fspProgress, fspTitle);
    }
    // The message names only the first gap: it ends in :id/fsp_icon when the icon is absent, even
    // if other views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
