/*
 * Holds typed references to every view of the receipt capture screen layout, so callers avoid
 * repeated lookups. Either inflate overload builds the view tree and hands the root to bind, which
 * looks up each child by ID, binds the included sub-layouts through their own binding classes, and
 * passes everything to the private constructor. A binding therefore exists only when every listed
 * view was found. When a view is missing, construction stops with an exception naming that view's
 * ID. All fields are final and set once, so a binding always reflects the tree it was built from.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FspActivityReceiptCaptureBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as CoordinatorLayout because bind casts the given root to
   * that type; getRoot exposes it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding rather than a plain view, built by binding the included layout found under
   * fsp_backdrop.
   */
  @NonNull
  public final FspViewBackdropDarkBinding fspBackdrop;

  @NonNull
  public final AppCompatImageButton fspBtnCapture;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final AppCompatImageButton fspBtnFlash;

  @NonNull
  public final FloatingActionButton fspBtnManual;

  @NonNull
  public final FloatingActionButton fspBtnPhoto;

  @NonNull
  public final FloatingActionButton fspBtnPicture;

  @NonNull
  public final FloatingActionButton fspBtnQrcode;

  @NonNull
  public final CoordinatorLayout fspContainerBtnActions;

  @NonNull
  public final FrameLayout fspContainerBtnClose;

  @NonNull
  public final CoordinatorLayout fspContent;

  @NonNull
  public final ProgressBar fspGlobalSpinner;

  /**
   * Nested binding for the view found under fsp_picture_mask; its own child views are reached
   * through this object.
   */
  @NonNull
  public final FspViewReceiptCapturePictureMaskBinding fspPictureMask;

  @NonNull
  public final PreviewView fspPreview;

  /**
   * Nested binding for the view found under fsp_qrcode_mask, built the same way as the picture
   * mask binding.
   */
  @NonNull
  public final FspViewReceiptCaptureQrcodeMaskBinding fspQrcodeMask;

  /**
   * Nested binding for the view found under fsp_tutorial_content.
   */
  @NonNull
  public final FspViewReceiptCaptureTutorialBinding fspTutorialContent;

  /**
   * Private, so bind is the only path that creates an instance, and it calls this only after every
   * lookup succeeded.
   */
  private FspActivityReceiptCaptureBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FspViewBackdropDarkBinding fspBackdrop,
      @NonNull AppCompatImageButton fspBtnCapture, @NonNull AppCompatImageButton fspBtnClose,
      @NonNull AppCompatImageButton fspBtnFlash, @NonNull FloatingActionButton fspBtnManual,
      @NonNull FloatingActionButton fspBtnPhoto, @NonNull FloatingActionButton fspBtnPicture,
      @NonNull FloatingActionButton fspBtnQrcode,
      @NonNull CoordinatorLayout fspContainerBtnActions,
      @NonNull FrameLayout fspContainerBtnClose, @NonNull CoordinatorLayout fspContent,
      @NonNull ProgressBar fspGlobalSpinner,
      @NonNull FspViewReceiptCapturePictureMaskBinding fspPictureMask,
      @NonNull PreviewView fspPreview,
      @NonNull FspViewReceiptCaptureQrcodeMaskBinding fspQrcodeMask,
      @NonNull FspViewReceiptCaptureTutorialBinding fspTutorialContent) {
    this.rootView = rootView;
    this.fspBackdrop = fspBackdrop;
    this.fspBtnCapture = fspBtnCapture;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnFlash = fspBtnFlash;
    this.fspBtnManual = fspBtnManual;
    this.fspBtnPhoto = fspBtnPhoto;
    this.fspBtnPicture = fspBtnPicture;
    this.fspBtnQrcode = fspBtnQrcode;
    this.fspContainerBtnActions = fspContainerBtnActions;
    this.fspContainerBtnClose = fspContainerBtnClose;
    this.fspContent = fspContent;
    this.fspGlobalSpinner = fspGlobalSpinner;
    this.fspPictureMask = fspPictureMask;
    this.fspPreview = fspPreview;
    this.fspQrcodeMask = fspQrcodeMask;
    this.fspTutorialContent = fspTutorialContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FspActivityReceiptCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityReceiptCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, but attachment is
    // left false here so the root view itself, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.fsp_activity_receipt_capture, parent, false);
    // Attaching dereferences parent, so passing true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains the required IDs, such as a tree set as content
   * elsewhere, and returns a new binding each call.
   */
  @NonNull
  public static FspActivityReceiptCaptureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in a fixed order and id keeps the last ID tried, so only the first missing one
    // is reported; if fsp_btn_capture and fsp_preview were both absent, the message names
    // fsp_btn_capture.
    missingId: {
      id = R.id.fsp_backdrop;
      View fspBackdrop = rootView.findViewById(id);
      if (fspBackdrop == null) {
        break missingId;
      }
      // The included layout's own bind may throw its own missing-view exception before the
      // remaining lookups here run.
      FspViewBackdropDarkBinding binding_fspBackdrop = FspViewBackdropDarkBinding.bind(fspBackdrop);

      id = R.id.fsp_btn_capture;
      AppCompatImageButton fspBtnCapture = rootView.findViewById(id);
      if (fspBtnCapture == null) {
        break missingId;
      }

      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_btn_flash;
      AppCompatImageButton fspBtnFlash = rootView.findViewById(id);
      if (fspBtnFlash == null) {
        break missingId;
      }

      id = R.id.fsp_btn_manual;
      FloatingActionButton fspBtnManual = rootView.findViewById(id);
      if (fspBtnManual == null) {
        break missingId;
      }

      id = R.id.fsp_btn_photo;
      FloatingActionButton fspBtnPhoto = rootView.findViewById(id);
      if (fspBtnPhoto == null) {
        break missingId;
      }

      id = R.id.fsp_btn_picture;
      FloatingActionButton fspBtnPicture = rootView.findViewById(id);
      if (fspBtnPicture == null) {
        break missingId;
      }

      id = R.id.fsp_btn_qrcode;
      FloatingActionButton fspBtnQrcode = rootView.findViewById(id);
      if (fspBtnQrcode == null) {
        break missingId;
      }

      id = R.id.fsp_container_btn_actions;
      CoordinatorLayout fspContainerBtnActions = rootView.findViewById(id);
      if (fspContainerBtnActions == null) {
        break missingId;
      }

      id = R.id.fsp_container_btn_close;
      FrameLayout fspContainerBtnClose = rootView.findViewById(id);
      if (fspContainerBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      CoordinatorLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_global_spinner;
      ProgressBar fspGlobalSpinner = rootView.findViewById(id);
      if (fspGlobalSpinner == null) {
        break missingId;
      }

      id = R.id.fsp_picture_mask;
      View fspPictureMask = rootView.findViewById(id);
      if (fspPictureMask == null) {
        break missingId;
      }
      FspViewReceiptCapturePictureMaskBinding binding_fspPictureMask = FspViewReceiptCapturePictureMaskBinding.bind(fspPictureMask);

      id = R.id.fsp_preview;
      PreviewView fspPreview = rootView.findViewById(id);
      if (fspPreview == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_mask;
      View fspQrcodeMask = rootView.findViewById(id);
      if (fspQrcodeMask == null) {
        break missingId;
      }
      FspViewReceiptCaptureQrcodeMaskBinding binding_fspQrcodeMask = FspViewReceiptCaptureQrcodeMaskBinding.bind(fspQrcodeMask);

      id = R.id.fsp_tutorial_content;
      View fspTutorialContent = rootView.findViewById(id);
      if (fspTutorialContent == null) {
        break missingId;
      }
      FspViewReceiptCaptureTutorialBinding binding_fspTutorialContent = FspViewReceiptCaptureTutorialBinding.bind(fspTutorialContent);

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, even when every
      // child was found.
      return new FspActivityReceiptCaptureBinding((CoordinatorLayout) rootView, binding_fspBackdrop,
          fspBtnCapture, fspBtnClose, fspBtnFlash, fspBtnManual, fspBtnPhoto, fspBtnPicture,
          fspBtnQrcode, fspContainerBtnActions, fspContainerBtnClose, fspContent, fspGlobalSpinner,
          binding_fspPictureMask, fspPreview, binding_fspQrcodeMask, binding_fspTutorialContent);
    }
    // getResourceName gives the full resource name, in package:type/entry form, for the ID that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the failure, so callers catching missing-view errors must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
