/*
 * Binds the fsp_search_bar layout, which has a LinearLayoutCompat root, to its text input, clear
 * icon, empty-message label, filter toggle group and an FSPButtonToggle. Either inflate overload
 * builds the tree and forwards its root to bind. bind finds the five children by ID in a fixed
 * order and builds one instance whose final fields keep them. This class only holds references: it
 * sets no listeners, text or toggle state.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonToggle;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class FspSearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView fspBtnSearchClear;

  @NonNull
  public final FSPButtonToggle fspFilterToggleButton;

  @NonNull
  public final MaterialButtonToggleGroup fspFilterToggleGroup;

  @NonNull
  public final AppCompatTextView fspSearchBarEmptyMessage;

  @NonNull
  public final TextInputEditText fspSearchInput;

  private FspSearchBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView fspBtnSearchClear,
      @NonNull FSPButtonToggle fspFilterToggleButton,
      @NonNull MaterialButtonToggleGroup fspFilterToggleGroup,
      @NonNull AppCompatTextView fspSearchBarEmptyMessage,
      @NonNull TextInputEditText fspSearchInput) {
    this.rootView = rootView;
    this.fspBtnSearchClear = fspBtnSearchClear;
    this.fspFilterToggleButton = fspFilterToggleButton;
    this.fspFilterToggleGroup = fspFilterToggleGroup;
    this.fspSearchBarEmptyMessage = fspSearchBarEmptyMessage;
    this.fspSearchInput = fspSearchInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FspSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container, and the
    // result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the bar itself. Attaching is a separate addView
    // call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fsp_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // id changes before each search. If fsp_filter_toggle_group is missing, the clear icon and
    // toggle button are found and the message names id/fsp_filter_toggle_group.
    missingId: {
      id = R.id.fsp_btn_search_clear;
      AppCompatImageView fspBtnSearchClear = rootView.findViewById(id);
      if (fspBtnSearchClear == null) {
        break missingId;
      }

      id = R.id.fsp_filter_toggle_button;
      // findViewById is generic, so the result is cast to FSPButtonToggle on assignment. A view
      // with this ID but of another type throws ClassCastException here instead of returning null.
      FSPButtonToggle fspFilterToggleButton = rootView.findViewById(id);
      if (fspFilterToggleButton == null) {
        break missingId;
      }

      id = R.id.fsp_filter_toggle_group;
      MaterialButtonToggleGroup fspFilterToggleGroup = rootView.findViewById(id);
      if (fspFilterToggleGroup == null) {
        break missingId;
      }

      id = R.id.fsp_search_bar_empty_message;
      AppCompatTextView fspSearchBarEmptyMessage = rootView.findViewById(id);
      if (fspSearchBarEmptyMessage == null) {
        break missingId;
      }

      id = R.id.fsp_search_input;
      TextInputEditText fspSearchInput = rootView.findViewById(id);
      if (fspSearchInput == null) {
        break missingId;
      }

      return new FspSearchBarBinding((LinearLayoutCompat) rootView, fspBtnSearchClear,
          fspFilterToggleButton, fspFilterToggleGroup, fspSearchBarEmptyMessage, fspSearchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
