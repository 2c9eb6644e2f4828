/*
 * Wraps the terms layout on its LinearLayout root, exposing the accept button, the two answer
 * radio buttons, the question text, and the content, opt-in and question containers. Inflation
 * leads to bind, which resolves the seven ids in field order and creates the holder only when
 * every one of them is present. A missing view stops bind with a NullPointerException naming the
 * first absent id. The fields are final, so a holder keeps the views found at bind time.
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
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPRadioButton;

/**
 * Holds the views of R.layout.fsp_view_terms: terms (in a messenger): rules links (added at the
 * top by the code), opt-in check boxes, the coupon question with its two answers, accept button.
 */
public final class FspViewTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FSPButton fspBtnTermsAccept;

  @NonNull
  public final FSPRadioButton fspCbWrongAnswer;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final LinearLayout fspLlOptIn;

  @NonNull
  public final LinearLayout fspLlQuestion;

  @NonNull
  public final FSPRadioButton fspRbRightAnswer;

  @NonNull
  public final AppCompatTextView fspTxtQuestion;

  /**
   * Private, so instances are built only by bind, after all seven lookups have succeeded.
   */
  private FspViewTermsBinding(@NonNull LinearLayout rootView, @NonNull FSPButton fspBtnTermsAccept,
      @NonNull FSPRadioButton fspCbWrongAnswer, @NonNull LinearLayout fspContent,
      @NonNull LinearLayout fspLlOptIn, @NonNull LinearLayout fspLlQuestion,
      @NonNull FSPRadioButton fspRbRightAnswer, @NonNull AppCompatTextView fspTxtQuestion) {
    this.rootView = rootView;
    this.fspBtnTermsAccept = fspBtnTermsAccept;
    this.fspCbWrongAnswer = fspCbWrongAnswer;
    this.fspContent = fspContent;
    this.fspLlOptIn = fspLlOptIn;
    this.fspLlQuestion = fspLlQuestion;
    this.fspRbRightAnswer = fspRbRightAnswer;
    this.fspTxtQuestion = fspTxtQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; the separate addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fsp_view_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewTermsBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // id tracks the lookup in progress. If, say, fsp_ll_question is missing, the four earlier
    // lookups succeed, id is left at R.id.fsp_ll_question, and the throw below names it without
    // looking up the remaining two.
    missingId: {
      id = R.id.fsp_btn_terms_accept;
      FSPButton fspBtnTermsAccept = rootView.findViewById(id);
      if (fspBtnTermsAccept == null) {
        break missingId;
      }

      id = R.id.fsp_cb_wrong_answer;
      FSPRadioButton fspCbWrongAnswer = rootView.findViewById(id);
      if (fspCbWrongAnswer == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_ll_opt_in;
      LinearLayout fspLlOptIn = rootView.findViewById(id);
      if (fspLlOptIn == null) {
        break missingId;
      }

      id = R.id.fsp_ll_question;
      LinearLayout fspLlQuestion = rootView.findViewById(id);
      if (fspLlQuestion == null) {
        break missingId;
      }

      id = R.id.fsp_rb_right_answer;
      FSPRadioButton fspRbRightAnswer = rootView.findViewById(id);
      if (fspRbRightAnswer == null) {
        break missingId;
      }

      id = R.id.fsp_txt_question;
      AppCompatTextView fspTxtQuestion = rootView.findViewById(id);
      if (fspTxtQuestion == null) {
        break missingId;
      }

      // Reached only with all seven views found. The cast requires the root to be a LinearLayout.
      return new FspViewTermsBinding((LinearLayout) rootView, fspBtnTermsAccept, fspCbWrongAnswer,
          fspContent, fspLlOptIn, fspLlQuestion, fspRbRightAnswer, fspTxtQuestion);
    }
    // The resource name gives the package:type/entry form of the absent id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
