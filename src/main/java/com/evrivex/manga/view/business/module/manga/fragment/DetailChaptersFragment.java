/*
 * Shows a manga's chapters in a list and tints each title by whether the chapter is in the
 * download records or the read history. onCreate copies the chapter list from the fragment
 * arguments and loads the download records once. onActivityCreated builds the adapter and the sort
 * button. convertChapterList and convertPosition, together with the reversed flag, let the
 * displayed order be flipped. The adapter re-queries read history on every onResume and on result
 * code 101, so read marks refresh when the user returns to this screen.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.readrecord.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.util.ChapterContentLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailChaptersFragment extends BaseFragment {

	/**
	 * Created during field initialization, before onCreate runs, so the listener receives this
	 * fragment while its other fields are still unset.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);
	ListView chapterListView;
	JsonTO manga;
	List<JsonTO> chapters;
	ChapterAdapter adapter;
	/**
	 * initListView scrolls back to this position and offset only when either one is nonzero; both
	 * zero means the top of the list, so no call is needed.
	 */
	int firstVisiblePosition;
	int firstVisibleOffset;
	/**
	 * Filled once in onCreate; updateChapters rebuilds the adapter's lookups from this same list
	 * and does not query it again.
	 */
	private List<AddedToDownloadTO> downloadedChapters;
	private LayoutInflater inflater;
	private DownloadChapterDao downloadRecordStore;
	private ReadBookChapterDao readHistoryStore;
	private ImageView sortButton;
	/**
	 * Meant to be true while chapters holds the reverse of the manga's own order; convertPosition
	 * maps list positions back through it.
	 */
	boolean reversed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry the manga under this key, or later calls on manga throw.
		manga = (JsonTO) getArguments().get(IntentKeys.jsonToKey);
		// A new list is built here, so reversing chapters in convertChapterList never reorders the
		// list owned by manga.
		chapters = new ArrayList<JsonTO>();
		chapters.addAll(populateChapterList());
		// Both stores must exist before the adapter is built, because the adapter's constructor
		// already queries readHistoryStore.
		downloadRecordStore = new DownloadChapterDao(database);
		readHistoryStore = new ReadBookChapterDao(database);
		// The query uses the manga id as a string, the fixed "3" and the manga type.
		downloadedChapters = downloadRecordStore.queryChapters(manga.getId()
				.toString(), "3", manga.getType());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.manga_detail_chapters_fragment,
				container, false);
		chapterListView = (ListView) view.findViewById(R.id.detailChaptersContent);
		sortButton = (ImageView) view.findViewById(R.id.detailChaptersSort);
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListView();
		sortButton.setOnClickListener(new ChapterSortClickListener(this));
	}

	/**
	 * Returns an empty list for a null child list, so chapters is never null.
	 */
	private List<JsonTO> populateChapterList() {
		return manga.getChild() == null ? new ArrayList<JsonTO>() : manga
				.getChild();
	}

	/**
	 * Reverses chapters in place. It first copies to a temporary list because clear() would
	 * otherwise lose the items; [a, b, c] becomes [c, b, a]. It does not flip reversed, and the
	 * adapter holds this same list object, so it needs notifyDataSetChanged to show the new order.
	 */
	final void convertChapterList() {
		List<JsonTO> tempList = new ArrayList<JsonTO>();
		tempList.addAll(chapters);
		chapters.clear();
		for (int i = tempList.size() - 1; i >= 0; i--) {
			chapters.add(tempList.get(i));
		}
	}

	/**
	 * With 10 chapters and reversed set, position 0 maps to 9 and position 9 maps to 0. Unreversed
	 * positions pass through unchanged.
	 */
	final int convertPosition(int position) {
		return reversed?(chapters.size()-position-1):position;
	}
	
	@SuppressWarnings("deprecation")
	private void initListView() {
		// The adapter constructor runs loadData, so read history is first queried here.
		adapter = new ChapterAdapter(chapters);
		// Swap the fast scroller's thumb for the app's own drawable through reflection
		try {
			// Reaches into private framework fields whose names differ by platform level. Any of
			// the four caught reflection exceptions is printed, and the list keeps its default
			// fast-scroll thumb.
			Field f = AbsListView.class.getDeclaredField("mFastScroller");
			if(f.isAccessible() == false){
				f.setAccessible(true);
			}
			
			Object fastScroller = f.get(chapterListView);
			
			// Below API 19 the thumb field holds a Drawable that is replaced outright; from 19 on
			// it holds an ImageView whose image is swapped.
			if(Build.VERSION.SDK_INT<19){
				f = f.getType().getDeclaredField("mThumbDrawable");
				f.setAccessible(true);
				f.get(fastScroller);
				Drawable drawable = getResources().getDrawable(R.drawable.scrollbar_track_vertical);
				f.set(fastScroller, drawable);
			}else{
				f = f.getType().getDeclaredField("mThumbImage");
				f.setAccessible(true);
				ImageView drawableImg = (ImageView) f.get(fastScroller);
				drawableImg.setImageResource(R.drawable.scrollbar_track_vertical);
				f.set(fastScroller, drawableImg);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}		
		
		chapterListView.setAdapter(adapter);
		chapterListView.setOnItemClickListener(itemClickListener);
		// Restores a saved scroll position only when one was recorded.
		if (firstVisiblePosition != 0 || firstVisibleOffset != 0) {
			chapterListView.setSelectionFromTop(firstVisiblePosition,
					firstVisibleOffset);
		}
	}

	/**
	 * Its chapters field is the same list object the fragment holds, so any in-place reversal
	 * shows after notifyDataSetChanged.
	 */
	final class ChapterAdapter extends BaseAdapter {
		List<ReadBookChapter> readChapters;
		/**
		 * loadData appends to these lists without clearing them, so ids from earlier calls remain.
		 * Only contains() is used on them.
		 */
		List<String> readChapterIds, downloadedChapterIds;
		Map<String, AddedToDownloadTO> downloadedChapterMap;
		private List<JsonTO> chapters;

		public ChapterAdapter(List<JsonTO> chapters) {
			this.chapters = chapters;
			readChapterIds = new ArrayList<String>();
			downloadedChapterIds = new ArrayList<String>();
			loadData();
		}

		/**
		 * Read history is re-queried on every call. The download map is rebuilt from the list
		 * captured in onCreate, and a later record with the same chapter id overwrites the earlier
		 * one.
		 */
		private void loadData() {
			readChapters = readHistoryStore.queryByBookId(manga.getId()
					.toString());
			// A null query result is treated as no read history.
			if (readChapters != null) {
				for (ReadBookChapter readChapter : readChapters) {
					readChapterIds.add(readChapter.getChapterID());
				}
			}
			downloadedChapterMap = new HashMap<String, AddedToDownloadTO>();
			for (AddedToDownloadTO to : downloadedChapters) {
				downloadedChapterMap.put(to.getChapterID(), to);
				downloadedChapterIds.add(to.getChapterID());
			}
		}

		/**
		 * Called from onResume and on result code 101, so read marks update after the user comes
		 * back from another screen.
		 */
		public final void updateChapters(List<JsonTO> chapters) {
			this.chapters = chapters;
			loadData();
			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {
			return chapters.size();
		}

		@Override
		public final Object getItem(int position) {
			return chapters.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Uses the position as the id, so an id follows the slot, not the chapter, when the
			// order is reversed.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ChapterViewHolder holder = null;
			JsonTO to = null;
			// Inflates a row only when no recycled view is offered and keeps the title view in the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.detail_chapters_content_item, null);
				holder = new ChapterViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.detailChapterContentItem);
				convertView.setTag(holder);
			} else {
				holder = (ChapterViewHolder) convertView.getTag();
			}
			TextView title = holder.titleView;
			if (chapters.size() > 0) {
				to = chapters.get(position);
				title.setText(to.getTitle() + " "
						+ to.getSummary() + " ");
				// Colour precedence: grey by default, orange when the chapter id is in the
				// download map, and light grey only when it is read and absent from
				// downloadedChapterIds.
				title.setTextColor(createSelector(1));
				if (downloadedChapters.size() > 0
						&& downloadedChapterMap.containsKey(to.getId()
								.toString())) {
					downloadedChapterIds.add(downloadedChapterMap.get(
							to.getId().toString()).getChapterID());
					title.setTextColor(createSelector(2));
				}
			}
			String chapterId = to.getId().toString();
			// A read chapter that is not downloaded turns light grey; a read chapter that is also
			// downloaded stays orange.
			if (readChapterIds.contains(chapterId)
					&& !downloadedChapterIds.contains(chapterId)) {
				title.setTextColor(createSelector(3));
			}
			return convertView;
		}
	}

	final class ChapterViewHolder {
		TextView titleView;
	}

	// state: 1 = default, 2 = in the download list, 3 = already read
	private ColorStateList createSelector(int state) {
		int[][] states = new int[4][];
		states[0] = new int[] { android.R.attr.state_pressed };
		states[1] = new int[] { -android.R.attr.state_pressed };
		states[2] = new int[] { android.R.attr.state_focused };
		states[3] = new int[] { -android.R.attr.state_focused };

		int colorPressed = 0, colorNormal = 0, colorFocused = 0, colorDefault = 0;
		// A state other than 1, 2 or 3 leaves all four colours at 0, which is fully transparent.
		switch (state) {
		case 1:
			colorPressed = getResources().getColor(R.color.white);
			colorNormal = getResources().getColor(R.color.grey);
			colorFocused = getResources().getColor(R.color.grey);
			colorDefault = getResources().getColor(R.color.grey);
			break;
		case 2:
			colorPressed = getResources().getColor(R.color.white);
			colorNormal = getResources().getColor(R.color.orange);
			colorFocused = getResources().getColor(R.color.orange);
			colorDefault = getResources().getColor(R.color.orange);
			break;
		case 3:
			colorPressed = getResources().getColor(R.color.white);
			colorNormal = getResources().getColor(R.color.gray_light);
			colorFocused = getResources().getColor(R.color.gray_light);
			colorDefault = getResources().getColor(R.color.gray_light);
			break;
		}
		int[] colors = new int[] { colorPressed, colorNormal, colorFocused,
				colorDefault };
		return new ColorStateList(states, colors);
	}

	/**
	 * Loads the stored content of each downloaded chapter, keyed by chapter id string, then
	 * attaches it to the matching chapter in the manga's child list. Chapters with no loaded
	 * content keep whatever they had. The chapter objects are the same ones chapters refers to, so
	 * the change is seen there too.
	 */
	private void prepareContentChapterMap() {
		Map<String, List<String>> chaptersContent = new HashMap<String, List<String>>();
		for (AddedToDownloadTO to : downloadedChapters) {
			String chapterId = to.getChapterID();
			List<String> chapterContent = getContents(to);
			if (chapterContent != null) {
				chaptersContent.put(chapterId, chapterContent);
			}
		}
		List<JsonTO> chapters = manga.getChild();
		if (chapters == null) {
			return;
		}
		for (int i = 0; i < chapters.size(); i++) {
			JsonTO to = chapters.get(i);
			// "" + getId() turns the numeric id into the same string form used as the map key.
			List<String> mangaContent = chaptersContent.get("" + to.getId());
			if (mangaContent != null) {
				to.setMangaContent(mangaContent);
			}
		}
	}

	/**
	 * Linear search that compares the string form of the id; a null id becomes "null" and matches
	 * only a record with that chapter id.
	 */
	final AddedToDownloadTO findDownloadedChapter(Long id) {
		for (AddedToDownloadTO to : downloadedChapters) {
			if (to.getChapterID().equals("" + id)) {
				return to;
			}
		}
		return null;
	}

	/**
	 * Content is located by the record's resource, the manga title and the chapter id.
	 */
	final List<String> getContents(AddedToDownloadTO to) {
		return ChapterContentLoader.loadContents(context, to.getResource(),
				manga.getTitle(), to.getChapterID());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode: only 101 refreshes the adapter, and any other
		// result is ignored.
		switch (resultCode) {
		case 101:
			adapter.updateChapters(chapters);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter already exists here, because onActivityCreated runs before onResume.
		adapter.updateChapters(chapters);
	}
}
