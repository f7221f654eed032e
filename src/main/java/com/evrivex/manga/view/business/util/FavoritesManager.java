/*
 * Tracks new chapters for favorite books and keeps each book's unread count in a per-type file.
 * refreshFavorites, at most once per 30 minutes, loads the stored favorites of each type, and
 * fetchBooks sends one detail request per book; each reply reaches onBookDetailLoaded through
 * BookDetailHandler, which counts new chapters, updates the book row and adds to its read status.
 * When a type's reply count reaches its list size, mergeBookList moves books with new chapters to
 * the front. State is shared through static maps keyed by type, and collectUnread reports only
 * after every requested type has finished.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.favorites.adapter.BaseFavoritesAdapter;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookHelpTO;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FavoritesManager {

    /**
     * Unread total copied from totalPendingCount each time a type's batch finishes; lowered by
     * markAsRead and reset to 0 by refreshFavorites.
     */
    public static int pendingCount = 0;
    /**
     * Running total that addCount grows on every reply leaving a book unread; reset by
     * refreshFavorites and lowered by markAsRead.
     */
    public static int totalPendingCount = 0;
    @SuppressLint("UseSparseArrays")
    private static Map<String, Long> lastCheckTimes = new HashMap();
    /**
     * Time in milliseconds of the last accepted refresh; the start value of 0 lets the first
     * refreshFavorites call through.
     */
    private static long lastCheckTime = 0;
    /**
     * Per type, the id order applied by the last mergeBookList; after a merge it holds the same
     * list object as pendingIds for that type.
     */
    private static Map<String, List<Integer>> savedIds = new HashMap();
    /**
     * Per type, ids of books found with unread chapters, kept in descending id order without
     * duplicates; fetchBooks clears the entry before each batch.
     */
    private static Map<String, List<Integer>> pendingIds = new HashMap();
    /**
     * Per type, the list last sent by fetchBooks; mergeBookList reorders this same list in place.
     */
    static Map<String, List<BookTO>> bookListsByType = new HashMap();
    /**
     * Per type, how many detail replies, success or failure, have arrived for the current batch;
     * it equals the list size once the batch is done.
     */
    static Map<String, Integer> pendingCounts = new HashMap();

    /**
     * Walks the reply's chapters from the first and counts those before the one equal to the
     * stored latest chapter, comparing as numbers when both parse and otherwise as
     * case-insensitive text. With stored '10' and chapters '12', '11', '10.0' the result is 2; if
     * no chapter matches, the result is 0, not the number walked.
     */
    private static int countNewChapters(BookTO book, JsonTO data) {
        int countChapter = 0;
        String lastChapter = book.getLatestUpdatedChapter();
        boolean isCountFlag = false;
        for (int i = 0; i < data.getChild().size(); i++) {
            double newestChapter;
            String chapter = data.getChild().get(i).getPosition();
            try {
                newestChapter = Double.parseDouble(lastChapter);
                if (newestChapter == Double.parseDouble(chapter)) {
                    isCountFlag = true;
                    break;
                }
                countChapter++;
            } catch (Exception e) {
                if (book.getLatestUpdatedChapter().equalsIgnoreCase(data.getChild().get(i).getPosition())) {
                    isCountFlag = true;
                    break;
                }
                countChapter++;
            }
        }
        return isCountFlag ? countChapter : 0;
    }

    /**
     * Removes id if present and adds it again, then sorts descending, so each id appears once
     * whatever order calls arrive in; remove(Object) runs because id is an Integer, not an index.
     */
    private static synchronized void addPendingId(String type, Integer id) {
        List<Integer> pendingList = pendingIds.get(type);
        List<Integer> tempList = new ArrayList();
        if (pendingList == null) {
            pendingList = new ArrayList();
            pendingIds.put(type, pendingList);
        }
        tempList.add(id);
        if (pendingList.contains(id)) {
            pendingList.remove(id);
        }
        tempList.addAll(pendingList);
        pendingList.clear();
        pendingList.addAll(tempList);
        Collections.sort(pendingList, new DescIntegerComparator());
    }

    /**
     * Reorders books in place: ids from pendingIds come first in their descending order, then the
     * remaining books in their current order. For books 1, 2, 3 with pending ids [3, 1] the result
     * is 3, 1, 2. Ids with no matching book are dropped, and an empty pending list or book list
     * leaves the order unchanged.
     */
    @SuppressLint("UseSparseArrays")
    private static void mergeBookList(String type, List<BookTO> books) {
        // pendingCount only catches up with totalPendingCount when a type's batch finishes.
        pendingCount = totalPendingCount;
        List<Integer> pendingList = pendingIds.get(type);
        if (pendingList == null) {
            savedIds.remove(type);
        } else {
            savedIds.put(type, pendingList);
        }
        List<Integer> ids = savedIds.get(type);
        if (ids != null && !ids.isEmpty() && books != null && !books.isEmpty()) {
            List<Integer> orderedIds = new ArrayList();
            orderedIds.addAll(ids);
            List<BookTO> copiedBooks = new ArrayList();
            copiedBooks.addAll(books);
            Map<Integer, BookTO> map = new HashMap();
            for (BookTO copiedBook : copiedBooks) {
                Integer bookId = copiedBook.getId();
                if (!orderedIds.contains(bookId)) {
                    orderedIds.add(bookId);
                }
                map.put(bookId, copiedBook);
            }
            List<BookTO> orderedBooks = new ArrayList();
            for (Integer id : orderedIds) {
                BookTO addBook = map.get(id);
                if (addBook != null) {
                    orderedBooks.add(addBook);
                }
            }
            // Clearing and refilling keeps the same list object that bookListsByType and the
            // caller hold.
            books.clear();
            books.addAll(orderedBooks);
        }
    }

    /**
     * Adds count new chapters to the book's stored read status and saves it; a book marked read
     * that gets new chapters restarts unread from zero. When the entry ends unread with a positive
     * count, the id joins pendingIds and totalPendingCount grows by the entry's whole stored
     * count, so 2 already stored plus 3 new adds 5.
     */
    @SuppressLint("UseSparseArrays")
    private static synchronized void addCount(Context context, String type, Integer id, Integer count) {
        Map<Integer, BookHelpTO> map = loadReadStatus(context, type);
        if (map == null) {
            map = new HashMap();
        }
        BookHelpTO bookHelpTO = map.get(id);
        if (bookHelpTO == null) {
            bookHelpTO = new BookHelpTO();
            bookHelpTO.setHasRead(false);
            map.put(id, bookHelpTO);
        }
        if (bookHelpTO.isHasRead() && count.intValue() > 0) {
            bookHelpTO.setHasRead(false);
            bookHelpTO.setCount(Integer.valueOf(0));
        }
        Integer currentCount = bookHelpTO.getCount();
        if (currentCount == null) {
            currentCount = Integer.valueOf(0);
        }
        bookHelpTO.setCount(Integer.valueOf(currentCount.intValue() + count.intValue()));
        saveReadStatus(context, type, map);
        if (!bookHelpTO.isHasRead() && bookHelpTO.getCount().intValue() > 0) {
            addPendingId(type, id);
            totalPendingCount += bookHelpTO.getCount().intValue();
        }
    }

    /**
     * Only an unread entry changes: its count is taken off both totals, set to zero and saved, and
     * the id leaves the saved and pending lists through remove(Object), since bookId is an
     * Integer. An unknown book or any exception is ignored.
     */
    public static void markAsRead(Context context, String type, Integer bookId) {
        try {
            Map<Integer, BookHelpTO> map = loadReadStatus(context, type);
            if (map != null && (map.get(bookId) != null)) {
                BookHelpTO bookHelpTO = map.get(bookId);
                if (!bookHelpTO.isHasRead()) {
                    bookHelpTO.setHasRead(true);
                    pendingCount -= bookHelpTO.getCount().intValue();
                    totalPendingCount -= bookHelpTO.getCount().intValue();
                    bookHelpTO.setCount(Integer.valueOf(0));
                    saveReadStatus(context, type, map);
                    List<Integer> ids = savedIds.get(type);
                    if (ids != null && ids.contains(bookId)) {
                        ids.remove(bookId);
                    }
                    List<Integer> pendingIdsList = pendingIds.get(type);
                    if (pendingIdsList != null && pendingIdsList.contains(bookId)) {
                        pendingIdsList.remove(bookId);
                    }
                }
            }

        } catch (Exception exception) {

        }
    }

    /**
     * Returns the stored count only for an unread entry with a positive count; a missing entry, a
     * read entry or any exception gives 0.
     */
    public static int getUnreadCount(Context context, String type, Integer bookId) {
        int unreadCount;
        try {
            Map<Integer, BookHelpTO> map = loadReadStatus(context, type);
            unreadCount = 0;
            if (map != null && (map.get(bookId) != null)) {
                BookHelpTO bookHelpTO = map.get(bookId);
                if (!bookHelpTO.isHasRead() && bookHelpTO.getCount().intValue() > 0) {
                    unreadCount = bookHelpTO.getCount().intValue();
                }
            }
            return unreadCount;
        } catch (Exception exception) {
            unreadCount = 0;
            return unreadCount;
        }
    }

    /**
     * Read-status map for one type, kept under the favorites folder in the app's files directory;
     * callers treat null as no entries.
     */
    private static Map<Integer, BookHelpTO> loadReadStatus(Context context, String type) {
        return (Map) PublishStorage.readObject(new File(context.getFilesDir() + "/favorites", type));
    }

    private static void saveReadStatus(Context context, String type, Map<Integer, BookHelpTO> readStatus) {
        File folder = new File(context.getFilesDir() + "/favorites");
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        PublishStorage.saveObject(readStatus, new File(folder, type));
    }

    // Handles the detail response (or failure, with null data) for one favorite book
    static void onBookDetailLoaded(Context context, JsonTO result, BookTO book, BookStore dao,
            BaseFavoritesAdapter callback) {
        String bookType = book.getType();
        Integer pendingBookCount = pendingCounts.get(bookType);
        if (pendingBookCount == null) {
            pendingBookCount = Integer.valueOf(0);
        }
        // The reply is counted before any processing, so a failed or empty reply still moves the
        // type toward completion.
        pendingCounts.put(bookType, Integer.valueOf(pendingBookCount.intValue() + 1));
        // Only a reply with chapters is processed; its first child is taken as the newest chapter
        // and becomes the book's stored latest chapter.
        if (result != null && result.getChild().size() > 0) {
            int count = countNewChapters(book, result);
            if (count > 0) {
                // The update time changes only when new chapters were found, which is what the
                // WHEN_UPDATED sort in queryBooks orders by.
                book.setWhen_updated(DateFormatHelper.formatDate(new Date(), ""));
            }
            book.setLatestUpdatedChapter(result.getChild().get(0).getPosition());
            dao.updateBook(book);
            addCount(context, bookType, book.getId(), Integer.valueOf(count));
        }
        pendingBookCount = pendingCounts.get(bookType);
        List<BookTO> books = bookListsByType.get(bookType);
        // Only the reply that makes the received count equal the list size triggers the reorder
        // and the callback; earlier replies stop here.
        if (pendingBookCount != null && books != null && books.size() > 0 && pendingBookCount.intValue() == books.size()) {
            mergeBookList(bookType, books);
            if (callback != null) {
                callback.refreshBooks(books);
            }
        }
    }

    /**
     * Returns false, leaving outputList untouched, while any requested type still has replies
     * outstanding. A type counts as done when its reply count equals its list size or when it has
     * no list at all. For done types it gathers books whose stored status is unread with a
     * positive count, then checks each again through getUnreadCount before adding it.
     */
    public static boolean collectUnread(Context context, List<BookTO> outputList, String[] onlyTypes) {
        List<BookTO> results = new ArrayList();
        int execTypes = 0;
        for (String type : onlyTypes) {
            Integer pendingCount = pendingCounts.get(type);
            List<BookTO> books = bookListsByType.get(type);
            if (pendingCount == null || books == null || pendingCount.intValue() != books.size()) {
                if (books == null) {
                    execTypes++;
                }
            } else {
                execTypes++;
                Map<Integer, BookHelpTO> bookStatuses = loadReadStatus(context, type);
                // No reply of this type came through, so nothing was counted.
                if (bookStatuses == null) {
                    continue;
                }
                for (BookTO book : books) {
                    BookHelpTO bookStatus = bookStatuses.get(book.getId());
                    if (bookStatus != null && !bookStatus.isHasRead() && bookStatus.getCount().intValue() > 0) {
                        results.add(book);
                    }
                }
            }
        }
        // With manga at 3 of 5 replies and novel never fetched, execTypes is 1 of 2 and the result
        // is false.
        if (execTypes == onlyTypes.length) {
            for (BookTO book : results) {
                if (getUnreadCount(context, book.getType(), book.getId()) > 0) {
                    outputList.add(book);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Needs a non-empty list and a network connection, otherwise nothing is recorded or sent. The
     * batch state is reset before the requests go out because every reply increments pendingCounts
     * and reads bookListsByType.
     */
    private static void fetchBooks(Context context, List<BookTO> books, BookStore bookstore, String type) {
        if (books != null && books.size() > 0 && NetworkChecker.isNetworkAvailable(context)) {

            lastCheckTimes.put(type, Long.valueOf(System.currentTimeMillis()));
            bookListsByType.put(type, books);
            pendingCounts.put(type, Integer.valueOf(0));
            pendingIds.remove(type);
            for (BookTO book : books) {
                LiteHttpClient liteHttp = LiteHttpClient.getInstance(context);
                // The request path is the book's type followed by its book id, and each reply goes
                // to its own handler bound to this book.
                new HttpAsyncExcutor().execute(liteHttp, new Request(new StringBuilder("http://api.example/mangaapi/android/common/book/").append(book.getType()).append("/").append(book.getBookID()).toString()), new BookDetailHandler(context, book, bookstore));
            }
        }
    }

    /**
     * Maps the sort option resource id to an ORDER BY clause for this type; an unknown option
     * falls back to title order, and a query failure returns an empty list.
     */
    public static List<BookTO> queryBooks(BookStore bookstore, String type, int sortOption) {
        List<BookTO> books = new ArrayList();
        try {
            if (sortOption == R.string.favorites_sort_atoz) {
                books = bookstore.queryBooksWhere("TYPE=?", new String[]{type}, "TITLE");
            } else if (sortOption == R.string.favorites_sort_added) {
                books = bookstore.queryBooksWhere("TYPE=?", new String[]{type}, "ID desc");
            } else if (sortOption == R.string.favorites_sort_update) {
                books = bookstore.queryBooksWhere("TYPE=?", new String[]{type}, "WHEN_UPDATED desc");
            } else {
                books = bookstore.queryBooksWhere("TYPE=?", new String[]{type}, "TITLE");
            }
        } catch (Exception e) {
        }
        return books;
    }

    /**
     * Runs only with a network and when at least 1800000 ms (30 minutes) have passed since the
     * last accepted run; the timestamp is set before fetching, so a run that throws part way still
     * waits 30 minutes. It resets the totals, then starts batches for manga, novel and fanfiction
     * in that order, swallowing exceptions.
     */
    public static void refreshFavorites(Context context) {
        try {
            if (NetworkChecker.isNetworkAvailable(context)) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastCheckTime >= 1800000) {
                    lastCheckTime = System.currentTimeMillis();
                    lastCheckTimes = new HashMap();
                    pendingCount = 0;
                    totalPendingCount = 0;
                    BookStore bookstore = new BookStoreImpl(context);
                    List<BookTO> mangaList = bookstore.queryBooksWhere("TYPE=?", new String[]{ActivityKeys.TYPE_MANGA}, "TITLE");
                    fetchBooks(context, mangaList, bookstore, ActivityKeys.TYPE_MANGA);
                    List<BookTO> novelList = bookstore.queryBooksWhere("TYPE=?", new String[]{ActivityKeys.TYPE_NOVEL}, "TITLE");
                    fetchBooks(context, novelList, bookstore, ActivityKeys.TYPE_NOVEL);
                    List<BookTO> fanfictionList = bookstore.queryBooksWhere("TYPE=?", new String[]{ActivityKeys.TYPE_FANFICTION}, "TITLE");
                    fetchBooks(context, fanfictionList, bookstore, ActivityKeys.TYPE_FANFICTION);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 when no hour has been saved; otherwise the Integer stored in the notifyhour
     * folder.
     */
    public static Integer getNotifyHour(Context context) {
        File file = new File(new StringBuilder(String.valueOf(context.getFilesDir())).append("/notifyhour").toString(), "notifyHour");
        if (!file.exists()) {
            return Integer.valueOf(-1);
        }
        return (Integer) PublishStorage.readObject(file);
    }

    /**
     * Creates the notifyhour folder if missing, then overwrites the single stored value.
     */
    public static void setNotifyHour(Context context, Integer notifyHour) {
        File folder = new File(new StringBuilder(String.valueOf(context.getFilesDir())).append("/notifyhour").toString());
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        PublishStorage.saveObject(notifyHour, new File(folder, "notifyHour"));
    }
}
