/*
 * Declares the search requests the search screen sends to the server, one per kind of reply, each
 * taking its request parameters as a map of strings.
 */
package com.example.cloudvideo.module.search.model;

import java.util.Map;

/**
 * Search requests; results come back through SearchModelimpl.SearchRequestListener.
 */
public interface ISearchModel {
    public void getSearchResultServer(Map<String, String> params);
    public void getSearchUserServer(Map<String, String> params);
    public void getSearchVideoServer(Map<String, String> params);
    public void getFindHotSearchWords(Map<String, String> params);
    public void getSearchSuggestByServer(Map<String, String> params);
}
