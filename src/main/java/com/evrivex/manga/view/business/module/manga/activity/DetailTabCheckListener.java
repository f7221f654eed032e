/*
 * Swaps the fragment in detailContent for the one getInstanceById returns for the checked tab, and
 * does nothing once the activity is finishing. commitAllowingStateLoss lets the swap go through
 * even after the activity's state has been saved. Any exception from the swap is caught and
 * dropped, leaving the previous fragment in place.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

final class DetailTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DetailActivity activity;

    DetailTabCheckListener(final DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        try {
            if (!activity.isFinishing()) {
                final Fragment newFragment = activity.getInstanceById(checkedId);
                final FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                transaction.replace(R.id.detailContent, newFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (final Exception e) {
        }
    }

}
