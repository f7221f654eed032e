/*
 * Shows one text chapter of a book and lets the reader step through its other chapters. onCreate
 * takes the book and the chapter's position in its chapter list from the extras, then loadChapter
 * requests that chapter and marks it read. When the reply arrives, notifyDataSetChanged shows the
 * text and saves the book and chapter as a recent read. The previous and next buttons change
 * chapterIndex and load again through the same path, while back and the title leave with result
 * code 101.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.readrecord.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.DateFormatHelper;
import com.evrivex.manga.view.business.util.ToastUtil;

import java.util.Date;

/**
 * Reader for fiction and original text: the chapter's text from the chapter reply, with the page
 * reader's top bar (back, title) and bottom bar (previous and next chapter). Started for result
 * with the same extras as CartoonPictureActivity.
 */
public class CartoonTextActivity extends BaseActivity implements View.OnClickListener {
  private JsonTO book; // the book, chapters newest first
  private int chapterIndex;
  private TextView titleView;
  private TextView textView;
  private ScrollView scrollView;
  private ReadBookChapterDao readChapterDao;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    actionBarLayout.setVisibility(View.GONE);
    Bundle extras = getIntent().getExtras();
    // The extras are read without a null check, and chapterIndex must index book's children, since
    // notifyDataSetChanged looks the chapter up there.
    book = (JsonTO) extras.get(IntentKeys.jsonToKey);
    chapterIndex = extras.getInt(IntentKeys.positionKey);
    titleView = (TextView) findViewById(R.id.cartoon_title);
    textView = (TextView) findViewById(R.id.cartoonTextContent);
    scrollView = (ScrollView) findViewById(R.id.cartoonTextScroll);
    titleView.setText(extras.getString(IntentKeys.cartoonPictureTitleKey));
    titleView.setOnClickListener(this);
    findViewById(R.id.read_back).setOnClickListener(this);
    findViewById(R.id.cartoonPrePage).setOnClickListener(this);
    findViewById(R.id.cartoonForwrdPage).setOnClickListener(this);
    readChapterDao = new ReadBookChapterDao(database);
    loadChapter(extras.getString(IntentKeys.typeKey), extras.getLong(IntentKeys.idKey));
  }

  private void loadChapter(String type, long chapterId) {
    new RetrieveDataService(this).loadData("http://b.mangareader.example/mangaapi/android/common/chapter/" + type + "/" + chapterId);
    // The chapter is marked read as soon as it is requested, before the reply arrives and even if
    // the request fails.
    readChapterDao.addIfAbsent(book.getId() + "", chapterId + "");
  }

  @Override
  public void notifyDataSetChanged(JsonTO chapter, int direction) {
    // A reply with no text ends the reader instead of showing an empty page.
    if (chapter.getFictionContent() == null) {
      ToastUtil.showLongToastRes(this, R.string.prompt_file_not_found);
      finish();
      return;
    }
    textView.setText(chapter.getFictionContent());
    // Each new chapter starts at the top instead of keeping the last chapter's scroll position.
    scrollView.scrollTo(0, 0);
    // Relies on chapterIndex already pointing at the loaded chapter, which showChapter sets before
    // it requests one.
    JsonTO info = book.getChild().get(chapterIndex);
    RecentTO recent = new RecentTO();
    recent.setAuthor(book.getAuthor());
    recent.setTitle(book.getTitle());
    recent.setType(book.getType());
    recent.setImageUrl(book.getImageUrl());
    recent.setBookID(String.valueOf(book.getId()));
    recent.setLatestReadedChapter(info.getTitle());
    recent.setChapterID(String.valueOf(info.getId()));
    recent.setWhen_updated(DateFormatHelper.formatDate(new Date(), ""));
    new RecentRepository(this).save(recent);
  }

  @Override
  public void onRequestFailed(String error) {
    finish();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.cartoonPrePage: // children are newest first: the previous chapter is the next index
        // With 5 chapters the oldest is index 4; pressing previous there gives 4 + 1 >= 5, so only
        // a toast appears.
        if (chapterIndex + 1 >= book.getChild().size()) {
          ToastUtil.showShortToastRes(this, R.string.prompt_no_prev_chapter);
        } else {
          showChapter(chapterIndex + 1);
        }
        break;
      case R.id.cartoonForwrdPage:
        if (chapterIndex <= 0) {
          ToastUtil.showShortToastRes(this, R.string.prompt_no_more_chapter);
        } else {
          showChapter(chapterIndex - 1);
        }
        break;
      default: // back button and title
        setResult(101);
        finish();
        break;
    }
  }

  private void showChapter(int index) {
    // Updated before the request so the reply's recent entry and later button presses use the new
    // position.
    chapterIndex = index;
    JsonTO chapter = book.getChild().get(index);
    loadChapter(chapter.getType(), chapter.getId());
  }

  @Override
  protected int setContentLayout() {
    return R.layout.activity_cartoon_text;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press is handled here, and the event still goes on to super afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      setResult(101);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
}
