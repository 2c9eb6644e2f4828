/*
 * Binds the three text views of the fsp_item_statement_item layout, whose root is a
 * LinearLayoutCompat, to final fields of one instance. The inflate overloads build the tree and
 * hand its root to bind. bind looks up fsp_detail, fsp_info and fsp_title in that order and stops
 * at the first one that is absent.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspItemStatementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView fspDetail;

  @NonNull
  public final AppCompatTextView fspInfo;

  @NonNull
  public final AppCompatTextView fspTitle;

  private FspItemStatementItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView fspDetail, @NonNull AppCompatTextView fspInfo,
      @NonNull AppCompatTextView fspTitle) {
    this.rootView = rootView;
    this.fspDetail = fspDetail;
    this.fspInfo = fspInfo;
    this.fspTitle = fspTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemStatementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemStatementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the layout root. attachToParent then
    // adds that root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_statement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemStatementItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so the exception names the first absent view. If fsp_info
    // is missing, fsp_detail passes and the message ends in id/fsp_info.
    missingId: {
      id = R.id.fsp_detail;
      AppCompatTextView fspDetail = rootView.findViewById(id);
      if (fspDetail == null) {
        break missingId;
      }

      id = R.id.fsp_info;
      AppCompatTextView fspInfo = rootView.findViewById(id);
      if (fspInfo == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      AppCompatTextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root and throws ClassCastException otherwise.
      return new FspItemStatementItemBinding((LinearLayoutCompat) rootView, fspDetail, fspInfo,
          fspTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
