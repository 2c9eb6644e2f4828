/*
 * Binds a warning layout with a LinearLayout root holding two plain views, an icon and a text
 * view. bind finds each of the four by id in declared order and throws a NullPointerException
 * naming the first one missing. The inflate overloads build the tree and delegate to bind, so
 * every binding they return has all four views present. The left and right views are typed as
 * plain View, so only View-level properties are reachable through them.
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

/**
 * Holds the views of R.layout.fsp_view_manual_input_warning: warning under a typed receipt: a
 * line, the warning icon, a line; then the message.
 */
public final class FspViewManualInputWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fspColorViewLeft;

  @NonNull
  public final View fspColorViewRight;

  @NonNull
  public final AppCompatImageView fspIcon;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspViewManualInputWarningBinding(@NonNull LinearLayout rootView,
      @NonNull View fspColorViewLeft, @NonNull View fspColorViewRight,
      @NonNull AppCompatImageView fspIcon, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspColorViewLeft = fspColorViewLeft;
    this.fspColorViewRight = fspColorViewRight;
    this.fspIcon = fspIcon;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewManualInputWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewManualInputWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching is done below only on request, and
    // that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_manual_input_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewManualInputWarningBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Each lookup assigns id first, and a break leaves id at the failing lookup. For example, with
    // fsp_icon absent the two side views are found, the icon lookup fails, and the message names
    // fsp_icon.
    missingId: {
      id = R.id.fsp_color_view_left;
      View fspColorViewLeft = rootView.findViewById(id);
      if (fspColorViewLeft == null) {
        break missingId;
      }

      id = R.id.fsp_color_view_right;
      View fspColorViewRight = rootView.findViewById(id);
      if (fspColorViewRight == null) {
        break missingId;
      }

      id = R.id.fsp_icon;
      AppCompatImageView fspIcon = rootView.findViewById(id);
      if (fspIcon == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the root is another kind of view.
      return new FspViewManualInputWarningBinding((LinearLayout) rootView, fspColorViewLeft,
          fspColorViewRight, fspIcon, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
