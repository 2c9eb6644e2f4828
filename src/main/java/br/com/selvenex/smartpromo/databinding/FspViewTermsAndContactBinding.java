/*
 * Wraps the terms-and-contact layout so the email, phone and WhatsApp buttons, the content column
 * and the build and message text views are reached as typed fields on its LinearLayout root. The
 * inflate overloads build the view tree and delegate to bind, which resolves the six ids one by
 * one. Only a root holding all six yields a holder. Otherwise bind throws a NullPointerException
 * naming the first id not found, so a renamed view shows up as soon as the screen binds.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;

/**
 * Holds the views of R.layout.fsp_view_terms_and_contact: terms and contact (in a messenger):
 * message, contact buttons, rules links, build version.
 */
public final class FspViewTermsAndContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FSPButtonText fspBtnEmail;

  @NonNull
  public final FSPButtonText fspBtnPhone;

  @NonNull
  public final FSPButtonText fspBtnWhatsApp;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final AppCompatTextView fspTxtBuild;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  private FspViewTermsAndContactBinding(@NonNull LinearLayout rootView,
      @NonNull FSPButtonText fspBtnEmail, @NonNull FSPButtonText fspBtnPhone,
      @NonNull FSPButtonText fspBtnWhatsApp, @NonNull LinearLayout fspContent,
      @NonNull AppCompatTextView fspTxtBuild, @NonNull AppCompatTextView fspTxtMessage) {
    this.rootView = rootView;
    this.fspBtnEmail = fspBtnEmail;
    this.fspBtnPhone = fspBtnPhone;
    this.fspBtnWhatsApp = fspBtnWhatsApp;
    this.fspContent = fspContent;
    this.fspTxtBuild = fspTxtBuild;
    this.fspTxtMessage = fspTxtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewTermsAndContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewTermsAndContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attaching is done by addView, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_terms_and_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewTermsAndContactBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Each assignment to id comes before its lookup, so a break leaves the absent view's id. For
    // example, if fsp_txt_build were removed, the three buttons and fsp_content resolve, id ends
    // at R.id.fsp_txt_build, and the thrown message names it.
    missingId: {
      id = R.id.fsp_btn_email;
      FSPButtonText fspBtnEmail = rootView.findViewById(id);
      if (fspBtnEmail == null) {
        break missingId;
      }

      id = R.id.fsp_btn_phone;
      FSPButtonText fspBtnPhone = rootView.findViewById(id);
      if (fspBtnPhone == null) {
        break missingId;
      }

      id = R.id.fsp_btn_whats_app;
      FSPButtonText fspBtnWhatsApp = rootView.findViewById(id);
      if (fspBtnWhatsApp == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_txt_build;
      AppCompatTextView fspTxtBuild = rootView.findViewById(id);
      if (fspTxtBuild == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. A different root type throws ClassCastException
      // instead of the missing-view exception.
      return new FspViewTermsAndContactBinding((LinearLayout) rootView, fspBtnEmail, fspBtnPhone,
          fspBtnWhatsApp, fspContent, fspTxtBuild, fspTxtMessage);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
