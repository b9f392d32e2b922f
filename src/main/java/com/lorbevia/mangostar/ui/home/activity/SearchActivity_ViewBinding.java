/*
 * Connects SearchActivity's @BindView fields and its text-change and click handlers to views found
 * under a source view, and undoes all of it in unbind. The constructor looks up and casts each
 * required view. It then attaches a TextWatcher that forwards onTextChanged to onWordChanged, and
 * a DebouncingOnClickListener that calls onCancel. It keeps the attached views and the watcher, so
 * unbind removes exactly those listeners.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewKeywordEdt;
  private TextWatcher keywordEdtTextWatcher;
  private View viewCancel;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.keyword_edt, "field 'mKeywordEdt' and method 'onWordChanged'");
    target.mKeywordEdt = Utils.castView(view, R.id.keyword_edt, "field 'mKeywordEdt'", AppCompatEditText.class);
    viewKeywordEdt = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    keywordEdtTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onWordChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(keywordEdtTextWatcher);
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.refresh_sl, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onCancel'");
    viewCancel = view;
    // The debouncing listener guards against a double tap calling onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is cleared first, so a second unbind fails fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeywordEdt = null;
    target.mRefreshSl = null;
    target.mSearchRv = null;

    ((TextView) viewKeywordEdt).removeTextChangedListener(keywordEdtTextWatcher);
    keywordEdtTextWatcher = null;
    viewKeywordEdt = null;
    // Dropping the click listener releases the lambda that holds the activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
