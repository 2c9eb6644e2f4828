/*
 * Binds a scratch-card layout whose LinearLayout root holds an image view, a frame container and a
 * text view. inflate builds the views and passes the root to bind. bind looks up the three
 * children by id in field order and throws a NullPointerException naming the first id it cannot
 * find; otherwise it stores them in public final fields. The container is exposed as a plain
 * FrameLayout, so callers may add child views to it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

/**
 * Holds the views of R.layout.fsp_view_instant_prize_scratch: scratch card: message, then the
 * prize image under the scratch layer the code adds.
 */
public final class FspViewInstantPrizeScratchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fspImage;

  @NonNull
  public final FrameLayout fspScratchViewContainer;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  private FspViewInstantPrizeScratchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fspImage, @NonNull FrameLayout fspScratchViewContainer,
      @NonNull AppCompatTextView fspTxtMessage) {
    this.rootView = rootView;
    this.fspImage = fspImage;
    this.fspScratchViewContainer = fspScratchViewContainer;
    this.fspTxtMessage = fspTxtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInstantPrizeScratchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInstantPrizeScratchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching; the explicit addView below runs only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_instant_prize_scratch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInstantPrizeScratchBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Lookups run image, container, message. If only fsp_txt_message is absent, id holds
    // R.id.fsp_txt_message when control leaves the block, and the thrown message names it.
    missingId: {
      id = R.id.fsp_image;
      AppCompatImageView fspImage = rootView.findViewById(id);
      if (fspImage == null) {
        break missingId;
      }

      id = R.id.fsp_scratch_view_container;
      FrameLayout fspScratchViewContainer = rootView.findViewById(id);
      if (fspScratchViewContainer == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      return new FspViewInstantPrizeScratchBinding((LinearLayout) rootView, fspImage,
          fspScratchViewContainer, fspTxtMessage);
    }
    // This is reached only through a break, so id always refers to a view that findViewById did
    // not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
