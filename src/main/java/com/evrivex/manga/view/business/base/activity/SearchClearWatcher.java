/*
 * Shows the clear icon at the right end of BaseActivity's search field while the field holds text,
 * and removes it when the text becomes empty. All of the work happens in afterTextChanged.
 */
package com.evrivex.manga.view.business.base.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evrivex.manga.view.R;

final class SearchClearWatcher implements TextWatcher {
    final BaseActivity activity;
    /**
     * True while the clear icon is absent, so the next non-empty text adds it; false once it is
     * added, so the next empty text removes it and repeated edits don't set the drawable again.
     */
    private boolean clearIconShown;

    SearchClearWatcher(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.clearIconShown = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            if (!this.clearIconShown) {
                this.activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                this.clearIconShown = true;
            }
        } else if (this.clearIconShown) {
            this.activity.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.getResources().getDrawable(R.drawable.txt_search_clear), null);
            this.clearIconShown = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
