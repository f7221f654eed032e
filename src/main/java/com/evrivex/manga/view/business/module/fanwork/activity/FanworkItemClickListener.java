/*
 * Opens FanworkDetailActivity for a tapped fanwork row. It passes the row's entry, a JsonTO
 * wrapping the whole fanworks list, the entry's index and its update time, with isFavorites set to
 * false.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;

final class FanworkItemClickListener implements AdapterView.OnItemClickListener
{
    final FanworkActivity activity;

    FanworkItemClickListener( final FanworkActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick( final AdapterView<?> parent, final View view, final int position,
                                   final long id )
    {
        // Subtracts one from the list view's position, so row 1 maps to fanworks index 0. That
        // same index is sent as positionKey.
        final JsonTO item = activity.fanworks.get( position - 1 );
        final Intent intent = new Intent( activity, FanworkDetailActivity.class );
        final Bundle bundle = new Bundle();
        // A new wrapper is built from the current fanworks on every tap.
        activity.allFanworkJson = new JsonTO();
        activity.allFanworkJson.setChild( activity.fanworks );
        bundle.putBoolean( "isFavorites", false );
        bundle.putSerializable( IntentKeys.jsonToKey, item );
        bundle.putSerializable( IntentKeys.allFanworkJsonToKey, activity.allFanworkJson );
        bundle.putInt( IntentKeys.positionKey, position - 1 );
        bundle.putString( "updateTime", item.getUpdateTime() );
        intent.putExtras( bundle );
        activity.startActivity( intent );
    }
}
