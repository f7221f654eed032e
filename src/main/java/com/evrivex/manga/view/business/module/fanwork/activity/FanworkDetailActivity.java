/*
 * Detail screen for a single fanwork entry. retrieveData chooses the request URL from the intent
 * extras. When isMain is set it uses a direct fanworkUrl. Otherwise it uses an id from the
 * favorites or list entry passed in, or from the parent list at position. RetrieveDataService then
 * calls notifyDataSetChanged, which stores detailData, toggles the favorite buttons, fills an HTML
 * asset template into the WebView and shows the entry's image in a one-row list. All the buttons
 * share FanworkDetailClickListener, and SaveImageTask downloads imageUrl into the media gallery on
 * a background thread.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint( "NewApi" )
public class FanworkDetailActivity extends BaseActivity
{
    /**
     * Set by notifyDataSetChanged. setData and checkIsFavorited both read it, so neither can run
     * before the first result arrives.
     */
    JsonTO detailData;

    private BookTO favoriteBook;

    Dialog dialog;

    LayoutInflater inflater;

    private Bundle arguments;

    private LinearLayout mainPage;

    private LinearLayout loadingLayout;

    private WebView contentWebView;

    private ListView imageList;

    private List<String> imageUrls;

    private DetailImageAdapter imageAdapter;

    private WebSettings webSettings;

    private LinearLayout bottomBar;

    ImageView addFavoritesButton;

    ImageView removeFavoritesButton;

    private ImageView refreshButton;

    private ImageView backButton;

    private ImageView forwardButton;

    /**
     * Chooses where ids come from: favoriteBook and parentFavoriteList (BookTO) when true,
     * listItem and parentList (JsonTO) when false.
     */
    boolean fromFavorites;

    BookStore favoritesRepository;

    /**
     * Filled into the template's update-time slot. It starts from the extras, is replaced from the
     * parent list whenever a position is used, and is taken from the result in isMain mode.
     */
    String updateTime;

    private JsonTO listItem;

    JsonTO parentList;

    BookTO parentFavoriteList;

    /**
     * Read by SaveImageTask. It stays empty unless it is set, and an empty string is not a valid
     * URL, so the save then reports failure.
     */
    String imageUrl = "";

    /**
     * A value of -1 means no position. initParams overwrites it from the extras, and any value of
     * 0 or more makes retrieveData read the id from that index of the parent list.
     */
    int position = -1;

    View.OnClickListener buttonClickListener = 
        new FanworkDetailClickListener( this );

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        initParams();
        prepareActionBar();
        initListView();
        registerListeners();
        retrieveData();
    }

    final void retrieveData()
    {
        // Empties the WebView and hides the page and bottom bar behind the loading layout until
        // notifyDataSetChanged or onRequestFailed runs.
        contentWebView.loadData( "", "text/html", "utf-8" );
        mainPage.setVisibility( View.GONE );
        bottomBar.setVisibility( View.GONE );
        loadingLayout.setVisibility( View.VISIBLE );
        // getExtras must not be null here. In isMain mode the given fanworkUrl is fetched as it
        // is, and the back and forward buttons are hidden.
        if ( getIntent().getExtras().getBoolean( "isMain", false ) )
        {
            RetrieveDataService dataService = new RetrieveDataService(
                    FanworkDetailActivity.this );
            dataService.loadData( getIntent().getExtras()
                    .getString( "fanworkUrl" ) );
            backButton.setVisibility( View.GONE );
            forwardButton.setVisibility( View.GONE );
        }
        else
        {
            // Without a position, the id comes from the single entry passed in. For example, a
            // list item with id 42 gives a URL ending in /fanwork/42.
            if ( position < 0 )
            {
                if( fromFavorites )
                {
                    final RetrieveDataService dataService = new RetrieveDataService(
                            FanworkDetailActivity.this );
                    dataService.loadData( "http://b.manga-api.example/mangaapi/android/fanwork/fanwork/" +
                            favoriteBook.getBookID() );
                }
                else
                {
                    final RetrieveDataService dataService = new RetrieveDataService(
                    FanworkDetailActivity.this );
                    dataService.loadData( "http://b.manga-api.example/mangaapi/android/fanwork/fanwork/" +
                                        listItem.getId() );
                }
                
            }
            else
            {
                // With a position, both the id and updateTime come from that index of the matching
                // parent list, which overrides the updateTime from the extras.
                if ( fromFavorites )
                {
                    final RetrieveDataService dataService = new RetrieveDataService(
                            FanworkDetailActivity.this );
                    dataService.loadData( "http://b.manga-api.example/mangaapi/android/fanwork/fanwork/" +
                    parentFavoriteList.getChild().get( position )
                    .getBookID() );
                    updateTime = parentFavoriteList.getChild().get( position ).getUpdateTime();
                }
                else
                {
                    final RetrieveDataService dataService = new RetrieveDataService(
                            FanworkDetailActivity.this );
                    dataService.loadData( "http://b.manga-api.example/mangaapi/android/fanwork/fanwork/" +
                    parentList.getChild().get( position )
                    .getId() );
                    updateTime = parentList.getChild().get( position ).getUpdateTime();
                }
            }
        }
    }

    private void initParams()
    {
        inflater = LayoutInflater.from( this );
        mainPage = (LinearLayout)findViewById( R.id.fanworkDetailMainPage );
        loadingLayout = (LinearLayout)findViewById( R.id.appLoadingProgressBar );
        contentWebView = (WebView)findViewById( R.id.fanworkDetailContent );
        imageList = (ListView)findViewById( R.id.fanworkDetailImgList );
        addFavoritesButton = (ImageView)findViewById( R.id.fanworkDetailAddFavorites );
        removeFavoritesButton = (ImageView)findViewById( R.id.fanworkDetailUnFavorites );
        refreshButton = (ImageView)findViewById( R.id.fanworkDetailBottomRefresh );
        backButton = (ImageView)findViewById( R.id.fanworkDetailBottomBack );
        forwardButton = (ImageView)findViewById( R.id.fanworkDetailBottomForward );
        bottomBar = (LinearLayout)findViewById( R.id.fanworkBottom );
        removeFavoritesButton.setVisibility( View.GONE );
        imageUrls = new ArrayList<String>();
        arguments = getIntent().getExtras();
        if ( arguments != null )
        {
            fromFavorites = arguments.getBoolean( "isFavorites" );
            updateTime = arguments.getString( "updateTime" );
            // Favorites entries arrive as BookTO and list entries as JsonTO, and only the pair
            // that matches fromFavorites is read.
            if ( fromFavorites )
            {
                favoriteBook = (BookTO)arguments.get( IntentKeys.bookToKey );
                parentFavoriteList = (BookTO)arguments.get( IntentKeys.allFanworkBookToKey );
            }
            else
            {
                listItem = (JsonTO)arguments.get( IntentKeys.jsonToKey );
                parentList = (JsonTO)arguments.get( IntentKeys.allFanworkJsonToKey );
            }
        }
        favoritesRepository = new BookStoreImpl( this );
        // Bundle.getInt returns 0 when the key is absent, so a missing position selects the first
        // parent entry rather than -1.
        position = arguments.getInt( IntentKeys.positionKey );
        webSettings = contentWebView.getSettings();
        // The wide viewport, overview mode and single-column layout are set before any load, so
        // every page rendered here uses them.
        webSettings.setUseWideViewPort( true );
        webSettings.setLoadWithOverviewMode( true );
        webSettings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
        webSettings.setDefaultTextEncodingName( "utf-8" );
        contentWebView.setBackgroundColor( 0 ); // 设置背景色
    }

    private void prepareActionBar()
    {
        setupActionBarRightIcon( true, false, false, false );
    }

    private void initListView()
    {
        // The list starts empty and gets its single URL in notifyDataSetChanged.
        imageAdapter = new DetailImageAdapter();
        imageList.setAdapter( imageAdapter );
    }

    private void registerListeners()
    {
        addFavoritesButton.setOnClickListener( buttonClickListener );
        removeFavoritesButton.setOnClickListener( buttonClickListener );
        refreshButton.setOnClickListener( buttonClickListener );
        backButton.setOnClickListener( buttonClickListener );
        this.forwardButton.setOnClickListener( buttonClickListener );
        // backIcon belongs to the base activity, and its clicks go to the same shared listener.
        backIcon.setOnClickListener( buttonClickListener );
    }

    @Override
    public void onRequestFailed( final String message )
    {
        // Only hides the spinner. The main page and bottom bar stay hidden, as retrieveData left
        // them.
        loadingLayout.setVisibility( View.GONE );
    }

    private void setData()
    {
        try
        {
            // Any exception in this block, such as a missing asset or a null title or summary
            // reaching replace, ends the method and leaves the WebView blank.
            final String htmlTemplate = getStringFromAssets( "fanwork_templet.html" );
            final String title = detailData.getTitle();
            String summary = detailData.getSummary();
            // The non-greedy pattern matches one paragraph at a time, and DOTALL lets a paragraph
            // span lines. The matcher keeps scanning the original summary, so the replacements
            // below do not shift later matches. String.replace rewrites every identical copy of a
            // paragraph at once, so a repeated paragraph that is already wrapped is skipped.
            final String paragraphReg = "<p.*?>.*?</p>";
            final Pattern paragraphPattern = Pattern.compile( paragraphReg,
                    Pattern.DOTALL );
            final Matcher paragraphMatcher = paragraphPattern.matcher( summary );
            // wrap paragraphs without images in a text container
            while ( paragraphMatcher.find() )
            {
                if( !paragraphMatcher.group().contains( "<img" )
                    && !summary.contains( "<div class=\"textcontent\">"+paragraphMatcher.group()+"</div>" ) )
                {
                    summary = summary.replace( paragraphMatcher.group(),"<div class=\"textcontent\">"+paragraphMatcher.group()+"</div>" );
                }
            }
            // The template fanwork_templet.html carries #title#, #updatetime# and #content#
            // placeholders. An entry without an update time shows none.
            String realHtml = htmlTemplate.replace( "#title#", title );
            realHtml = realHtml.replace( "#updatetime#", ( updateTime == null ) ? "" : updateTime );
            realHtml = realHtml.replace( "#content#", summary );
            // The asset base URL lets relative links in the template resolve to files under
            // assets.
            contentWebView.loadDataWithBaseURL( "file:///android_asset/",
                    realHtml, "text/html", "utf-8", null );
            contentWebView.setOnLongClickListener(
                    new FanworkDetailLongClickListener( this ) );
        }
        catch ( final Exception e )
        {
        }
    }

    /**
     * Reads a whole asset as text. The stream is closed in finally, even when reading throws.
     */
    String getStringFromAssets( final String fileName ) throws IOException
    {
        final InputStream in = getAssets().open( fileName );
        try
        {
            return inputStream2String( in );
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Reads until read returns -1 in chunks of up to 4096 bytes, then decodes all the bytes at
     * once with the platform default charset, so no character is split between chunks. The caller
     * owns the stream, which is not closed here.
     */
    public static String inputStream2String( final InputStream in )
            throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for ( int n; ( n = in.read( buffer ) ) != -1; )
        {
            out.write( buffer, 0, n );
        }
        return out.toString();
    }

    @Override
    public void notifyDataSetChanged( final JsonTO jsonTO, final int action )
    {
        detailData = jsonTO;
        loadingLayout.setVisibility( View.GONE );
        mainPage.setVisibility( View.VISIBLE );
        bottomBar.setVisibility( View.VISIBLE );
        // In isMain mode the update time shown is the one carried by the result.
        if ( getIntent().getExtras().getBoolean( "isMain", false ) )
        {
            updateTime = jsonTO.getUpdateTime();
        }
        // Reads detailData, so this check must come after the assignment above.
        if ( checkIsFavorited() )
        {
            addFavoritesButton.setVisibility( View.GONE );
            removeFavoritesButton.setVisibility( View.VISIBLE );
        }
        else
        {
            addFavoritesButton.setVisibility( View.VISIBLE );
            removeFavoritesButton.setVisibility( View.GONE );
        }
        setActionTitle( detailData.getTitle() );
        setData();
        // Clear then add, so after each result the image list holds exactly one URL.
        imageUrls.clear();
        imageUrls.add( detailData.getImageUrl() );
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Queries the favorites store by the entry's type and its id as text. Any match counts as
     * favorited.
     */
    public boolean checkIsFavorited()
    {
        BookTO book = null;
        final List<BookTO> bookToFavorites = favoritesRepository.queryBooks(
                detailData.getType(), String.valueOf( detailData.getId() ),
                BookTO.BookModuleType.FAVORITES );
        if ( bookToFavorites != null && bookToFavorites.size() > 0 )
        {
            book = bookToFavorites.get( 0 );
        }
        return ( book == null ) ? false : true;
    }

    @Override
    protected int setContentLayout()
    {
        return R.layout.activity_fanwork_detail;
    }

    @Override
    public boolean onKeyDown( final int keyCode, final KeyEvent event )
    {
        // Back sets result code 101 and finishes the activity.
        if ( keyCode == KeyEvent.KEYCODE_BACK
             && event.getAction() == KeyEvent.ACTION_DOWN )
        {
            setResult( 101 );
            finish();
        }
        // Returns false for every key without calling super, so the base activity's key handling
        // never runs here.
        return false;
    }

    /**
     * For example, 30 px at scaledDensity 2.0 gives (int)(15 + 0.5) = 15 sp. Adding 0.5 before
     * truncating rounds positive values to the nearest whole number.
     */
    public static int px2sp( final Context context, final float pxValue )
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)( pxValue / fontScale + 0.5f );
    }

    /**
     * For example, 14 sp at scaledDensity 1.5 gives 21.0 + 0.5, which truncates to 21 px.
     */
    public static int sp2px( final Context context, final float spValue )
    {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)( spValue * fontScale + 0.5f );
    }

    /**
     * Adapter for the one-image list. Its rows come from imageUrls, which notifyDataSetChanged
     * fills.
     */
    final class DetailImageAdapter extends BaseAdapter
    {

        @Override
        public final int getCount()
        {
            return imageUrls.size();
        }

        @Override
        public final Object getItem( final int position )
        {
            return imageUrls.get( position );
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
            View itemView = convertView;
            // Only a null convertView causes a new row to be inflated, without a parent. A
            // recycled row is reused as it is.
            if ( convertView == null )
            {
                itemView = inflater.inflate(
                        R.layout.fanwork_detail_img_list_item, null );
            }
            final ImageView imageItem = (ImageView)itemView.findViewById( R.id.fanworkDetailImgListItemIV );
            if ( imageUrls.size() > 0 )
            {
                ImageLoaderHelper.getInstance().loadImage(
                        imageUrls.get( position ), imageItem, false );
            }
            return itemView;
        }
    }

    /**
     * Runs saveImageToGallery on a background thread and shows the returned message, always a
     * String, as a long toast on the UI thread.
     */
    final class SaveImageTask extends AsyncTask<Object, Object, Object>
    {
        @Override
        protected final Object doInBackground( final Object... params )
        {
            return saveImageToGallery();
        }

        @Override
        protected final void onPostExecute( final Object result )
        {
            ToastUtil.showLongToast( FanworkDetailActivity.this, (String)result );
        }

        private String saveImageToGallery()
        {
            InputStream is = null;
            String result = "";
            try
            {
                // For imageUrl ending in /pics/cat.jpg the name is cat.jpg. With no '/',
                // lastIndexOf returns -1 and the whole URL becomes the name.
                final int index = imageUrl.lastIndexOf( "/" );
                final String name = imageUrl.substring( index + 1 );
                final URL httpUrl = new URL( imageUrl );
                final HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
                conn.setRequestMethod( "GET" );
                // Only a 20-second connect timeout is set; no read timeout is set.
                conn.setConnectTimeout( 20 * 1000 );
                if ( conn.getResponseCode() == HttpURLConnection.HTTP_OK )
                {
                    is = conn.getInputStream();
                }
                // Any status other than 200 leaves is null.
                final Bitmap bitmap = BitmapFactory.decodeStream( is );
                // A failed download decodes to no bitmap; insertImage then stores nothing and
                // returns null, as it does when the insert itself fails.
                if ( MediaStore.Images.Media.insertImage(
                        FanworkDetailActivity.this.getContentResolver(), bitmap,
                        name, "" ) == null )
                {
                    return getString( R.string.save_failed ) + name;
                }
                result = getString( R.string.save_successed ) + name;
            }
            catch ( final Exception e )
            {
                // Any exception, including a malformed or empty imageUrl, produces the failure
                // text followed by its message.
                result = getString( R.string.save_failed )
                         + e.getLocalizedMessage();
            }
            finally
            {
                try
                {
                    // The close is guarded so that a failure while closing does not replace the
                    // result.
                    if ( is != null )
                    {
                        is.close();
                    }
                }
                catch ( final Exception e )
                {
                }
            }
            return result;
        }
    }
}
