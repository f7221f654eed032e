/*
 * List adapter for fanwork rows that shows each entry's title and a thumbnail taken from its HTML
 * summary. It keeps the caller's list reference, so the caller adds entries and then calls
 * notifyDataSetChanged. getView reuses rows through a view holder stored in each row's tag. It
 * takes the first img tag's URL from the part of the summary after the first <br> and loads it
 * through ImageLoaderHelper with a loading placeholder.
 */
package com.evrivex.manga.view.business.module.fanwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FanworkListAdapter extends BaseAdapter
{
    private Context context;

    private LayoutInflater inflater;

    /**
     * The same list object the caller passed in. If it is null, getCount reports 0.
     */
    private List<JsonTO> items;

    public FanworkListAdapter( final Context context, final List<JsonTO> items )
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from( context );
    }

    @Override
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    final class FanworkItemViewHolder
    {
        TextView title = null;
        ImageView image = null;
    }

    @Override
    public final int getItemViewType( final int position )
    {
        return position;
    }

    @Override
    public final int getCount()
    {
        return ( null == items ) ? 0 : items.size();
    }

    @Override
    public final Object getItem( final int position )
    {
        return items.get( position );
    }

    @Override
    public final long getItemId( final int position )
    {
        return position;
    }

    @Override
    public final View getView( final int position, final View convertView,
            final ViewGroup parent )
    {
        FanworkItemViewHolder holder = null;
        View itemView = null;
        // A new row is inflated, and its views are looked up once into a holder stored as the tag.
        // A recycled row reuses that holder.
        if (convertView == null)
        {
            itemView = inflater.inflate( R.layout.fanwork_content_lv_item,
                    parent, false );
            holder = new FanworkItemViewHolder();
            holder.title = (TextView)itemView
                    .findViewById( R.id.fanworkContentTitle );
            holder.image = (ImageView)itemView.findViewById( R.id.fanworkContentImg );
            itemView.setTag( holder );
        }
        else
        {
            holder = (FanworkItemViewHolder)convertView.getTag();
            itemView = convertView;
        }
        // With an empty list the row is returned without any content filled in.
        if ( items.size() > 0 )
        {
            final JsonTO item = items.get( position );
            holder.title.setText( item.getTitle() );
            final String summary = item.getSummary();
            // Only the second piece of the summary, after the first "<br>", is searched for
            // images. A summary without that piece, or without an img tag there, shows no image.
            final String[] summaryParts = ( summary == null ) ? new String[0] : summary.split( "<br>" );
                final List<String> imgList = new ArrayList<String>();
                // The non-greedy parts make each match end at the first closing quote and the next
                // '>', and DOTALL lets a tag span lines. The whole match is kept, not group 1.
                final String imgReg = "<img.*?src=\"(.*?)\".*?>";
                final Pattern imgPattern = Pattern.compile( imgReg, Pattern.DOTALL );
                if ( summaryParts.length > 1 )
                {
                    final Matcher imgMatcher = imgPattern.matcher( summaryParts[1] );
                    while( imgMatcher.find() )
                    {
                        imgList.add( imgMatcher.group( ) );
                    }
                }
                if ( imgList.isEmpty() )
                {
                    // A recycled row must not keep, or still receive, the previous item's image.
                    ImageLoader.getInstance().cancelDisplayTask( holder.image );
                    holder.image.setImageResource( R.drawable.ic_no_image );
                    return itemView;
                }
                // Takes the text from just after src=" up to the last '" alt='. For <img
                // src="a.jpg" alt="x">, srcStart is 10 and lastIndex is 15, giving "a.jpg". Without
                // an alt after src, the URL ends at src's closing quote.
                final int srcStart = imgList.get( 0 ).indexOf( "src=\"" )
                + "src=\"".length();
                final int altIndex = imgList.get( 0 ).lastIndexOf( "\" alt=" );
                final int lastIndex = ( altIndex < srcStart ) ? imgList.get( 0 ).indexOf( "\"", srcStart ) : altIndex;
                // The loading drawable shows while the thumbnail URL loads.
                ImageLoaderHelper.getInstance().loadPlaceholder(imgList
                        .get( 0 ).substring( srcStart, lastIndex ),
                        holder.image, R.drawable.ic_img_loading_fanwork );
        }
        return itemView;
    }
}
