/*
 * Binds the views of the fsp_item_info layout, a CardView with a custom circular progress bar and
 * three text views, to typed final fields. inflate builds the layout and passes its root to bind.
 * bind finds each required id in order and throws a NullPointerException naming the first absent
 * one; otherwise the private constructor stores every view found.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPRoundedCircularProgressBar;

public final class FspItemInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FSPRoundedCircularProgressBar fspProgress;

  @NonNull
  public final AppCompatTextView fspTxtCount;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemInfoBinding(@NonNull CardView rootView,
      @NonNull FSPRoundedCircularProgressBar fspProgress, @NonNull AppCompatTextView fspTxtCount,
      @NonNull AppCompatTextView fspTxtMessage, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspProgress = fspProgress;
    this.fspTxtCount = fspTxtCount;
    this.fspTxtMessage = fspTxtMessage;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies LayoutParams, and a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // fsp_progress is checked first, so it is the one reported when it and any of the text views
      // are missing together.
      id = R.id.fsp_progress;
      FSPRoundedCircularProgressBar fspProgress = rootView.findViewById(id);
      if (fspProgress == null) {
        break missingId;
      }

      id = R.id.fsp_txt_count;
      AppCompatTextView fspTxtCount = rootView.findViewById(id);
      if (fspTxtCount == null) {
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

      // All four lookups succeeded. The cast throws ClassCastException unless the root is a
      // CardView.
      return new FspItemInfoBinding((CardView) rootView, fspProgress, fspTxtCount, fspTxtMessage,
          fspTxtTitle);
    }
    // Resolves the stored int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
