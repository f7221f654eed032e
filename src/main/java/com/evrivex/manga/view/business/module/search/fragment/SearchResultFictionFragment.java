package com.evrivex.manga.view.business.module.search.fragment;

/**
 * The fiction found by a search: the same flat list as the original works, each row opening the
 * book's detail.
 */
public class SearchResultFictionFragment extends SearchResultOriginalFragment {
}
