/*
 * Fills a manga's summary screen from the fragment arguments: cover image, author, latest chapter,
 * status, genre, keyword tags and description. It also shows an advert when the advert map has an
 * entry for this manga. The host DetailActivity provides the cover click listener and the context
 * for adverts.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.util.Map;

public class DetailSummaryFragment extends BaseFragment {
	private ImageView coverView, advertView;
	private TextView authorView, chaptersView, statusView, genreView, tagView,
			tagTitleView, summaryView;
	private JsonTO manga;
	private String latestChapter;
	private DetailActivity detailActivity;

	/**
	 * When the system recreates the fragment it uses the no-argument constructor; initParams then
	 * takes detailActivity from the host. The cover click and the advert both depend on it.
	 */
	public DetailSummaryFragment(DetailActivity activity) {
		this.detailActivity = activity;
	}

	public DetailSummaryFragment() {

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.manga_detail_summary_fragment,
				null);

		// initParams must run first, because fillDataForUI reads both the views and manga that it
		// sets.
		initParams(view);
		fillDataForUI();
		return view;
	}

	private void initParams(View view) {
		coverView = (ImageView) view.findViewById(R.id.detailSumImg);
		authorView = (TextView) view.findViewById(R.id.detailSumAuthor);
		chaptersView = (TextView) view.findViewById(R.id.detailSumChapters);
		statusView = (TextView) view.findViewById(R.id.detailSumStatus);
		genreView = (TextView) view.findViewById(R.id.detailSumGenre);
		tagView = (TextView) view.findViewById(R.id.detailSumTag);
		tagTitleView = (TextView) view.findViewById(R.id.detailSumTagTitle);
		summaryView = (TextView) view.findViewById(R.id.detailSumDescContent);
		advertView = (ImageView) view.findViewById(R.id.detailSumAdvert);

		// The arguments must carry the manga; the latest chapter string may be absent and is then
		// null.
		manga = (JsonTO) getArguments().get(IntentKeys.jsonToKey);
		latestChapter = (String) getArguments().get(
				IntentKeys.latestUpdateChapterKey);
		if(detailActivity == null){
			detailActivity = (DetailActivity) getActivity();
		}
		// With no host activity the cover gets no click listener.
		if(detailActivity != null){
			coverView.setOnClickListener(detailActivity.clickListener);
		}
	}

	private void fillDataForUI() {
		ImageLoaderHelper.getInstance().loadImageWithFallback(
				manga.getImageUrl(), coverView, R.drawable.ic_img_loading_book,
				R.drawable.ic_no_image);
		authorView.setText(manga.getAuthor());
		// Chapter label precedence: a non-empty latestChapter string, then the first child's
		// position, then "0" when there are no children.
		if (!DeviceInfo.isNullOrEmpty(latestChapter)) {
			chaptersView.setText(latestChapter);
		} else if (manga.getChild() != null && manga.getChild().size() > 0) {
			chaptersView.setText(manga.getChild().get(0).getPosition());
		} else {
			chaptersView.setText("0");
		}
		statusView.setText(manga.getStatus());
		genreView.setText(manga.getCategory());
		summaryView.setMovementMethod(ScrollingMovementMethod.getInstance());
		summaryView.setText(DeviceInfo.isNullOrEmpty(manga.getSummary()) ? getString(R.string.no_description)
				: manga.getSummary());
		// The tag title is hidden together with the tags so no empty label remains.
		if (!DeviceInfo.isNullOrEmpty(manga.getKeyword())) {
			tagView.setText(manga.getKeyword());
		} else {
			tagTitleView.setVisibility(View.GONE);
			tagView.setVisibility(View.GONE);
		}
		
		// Any exception from the advert lookup or display is swallowed, so the rest of the summary
		// is unaffected.
		try{
			Map<String, AdvertInfo> map = AdvertHelper.getAdvertMap(detailActivity);
			if(map != null){
				// The key is the type text followed by the id text; type 1 with id 23 gives "123".
				AdvertInfo info = map.get(""+manga.getType()+manga.getId());
				if(info != null){
					AdvertHelper.showAdvert(advertView, info, detailActivity);
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * Returns null until onCreateView has run.
	 */
	public ImageView getDetailSumImg(){
		return coverView;
	}
}
