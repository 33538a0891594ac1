/*
 * Drives a search screen from one text box: an empty box lists the hot words fetched once at
 * start, typed text asks the server for suggestions, and a keyword from the keyboard's search key
 * or a tapped word starts a paged search. The keyword field ties these together: it is set when a
 * search starts and cleared by any real edit, so late suggestions are dropped and tab switches
 * re-search only a settled keyword. Results pile up in two index-aligned lists, one of beans and
 * one of display strings, which the scroll listener extends page by page through sendSearch.
 */
package com.example.cloudvideo.module.search.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.search.impl.SearchModelimpl;
import com.example.cloudvideo.module.search.model.ISearchModel;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索: hot words when the box is empty, suggested keywords while typing, and the matching
 * videos and users for a keyword (from the keyboard's search key or a tapped word), all of them
 * or only videos or only users (the tabs above the results), paged as the result list is
 * scrolled to its end. A video opens its detail, a user his home page.
 */
public class SearchActivity extends BaseActivity implements SearchModelimpl.SearchRequestListener {

    private EditText etSearch;
    private TextView tvCancel, tvWordsTitle, tvSearchAll, tvSearchVideo, tvSearchUser;
    private View linearSearchType;
    private ListView lvWords, lvResult;
    private ArrayAdapter<String> wordsAdapter, resultAdapter;
    /**
     * Backs wordsAdapter and holds whatever the words panel shows, copied from hotWords or a
     * suggestion reply, so a tap reads the same item the row displays.
     */
    private final List<String> words = new ArrayList<>();
    /**
     * Kept apart from words so clearing the box can show the hot words again without a new
     * request.
     */
    private final List<String> hotWords = new ArrayList<>();
    /**
     * Display text of each result row, such as "用户：" plus the nickname; the adapter shows these
     * while results holds the beans behind them.
     */
    private final List<String> resultTexts = new ArrayList<>();
    /**
     * Each result row is either a SquareMoreInfoBean.VideoInfo or a SquareMoreInfoBean.UserInfo,
     * index-aligned with resultTexts.
     */
    private final List<Object> results = new ArrayList<>();
    private ISearchModel searchModel;
    private String keyword;
    /**
     * True from sendSearch until a page answers or fails, so the scroll listener does not ask for
     * the same page twice.
     */
    private boolean isLoading;
    /**
     * A page that adds no row sets this false and stops further page requests from the scroll
     * listener.
     */
    private boolean hasMore;
    /**
     * Which results the search asks for: R.id.tvSearchAll (pub/search), R.id.tvSearchVideo
     * (pub/search/video) or R.id.tvSearchUser (pub/search/user).
     */
    private int searchType = R.id.tvSearchAll;

    /**
     * The ArrayAdapters wrap the list fields themselves, so later code edits those lists and only
     * calls notifyDataSetChanged; tvSearchAll starts selected to match the default searchType.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_search);
        etSearch = (EditText) findViewById(R.id.etSearch);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvWordsTitle = (TextView) findViewById(R.id.tvWordsTitle);
        lvWords = (ListView) findViewById(R.id.lvWords);
        lvResult = (ListView) findViewById(R.id.lvResult);
        linearSearchType = findViewById(R.id.linearSearchType);
        tvSearchAll = (TextView) findViewById(R.id.tvSearchAll);
        tvSearchVideo = (TextView) findViewById(R.id.tvSearchVideo);
        tvSearchUser = (TextView) findViewById(R.id.tvSearchUser);
        tvSearchAll.setSelected(true);
        wordsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, words);
        lvWords.setAdapter(wordsAdapter);
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, resultTexts);
        lvResult.setAdapter(resultAdapter);
    }

    @Override
    public void initData() {
        // The activity is both the context and the listener, so every reply arrives through the
        // SearchRequestListener methods below.
        searchModel = new SearchModelimpl(this, this);
        showProgressDialog("正在加载，请稍后...");
        // The progress dialog opened here is closed in onComplete whatever the outcome.
        searchModel.getFindHotSearchWords(new HashMap<String, String>());
    }

    @Override
    public void addLisenter() {
        tvCancel.setOnClickListener(this);
        tvSearchAll.setOnClickListener(this);
        tvSearchVideo.setOnClickListener(this);
        tvSearchUser.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false so
                // the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // An edit that leaves the text equal to the settled keyword, including the setText
                // done for a tapped word, sends nothing.
                if (text.equals(keyword)) {
                    return;
                }
                // Any real edit drops the current keyword, so suggestions are shown again and tab
                // clicks stop re-searching.
                keyword = null;
                if (TextUtils.isEmpty(text)) {
                    showWords("热门搜索", hotWords);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("keyword", text);
                    searchModel.getSearchSuggestByServer(params);
                }
            }
        });
        lvWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = words.get(position);
                // Set before setText so the watcher sees text equal to keyword and sends no
                // suggestion request for the tapped word.
                keyword = word;
                etSearch.setText(word);
                etSearch.setSelection(word.length());
                search(word);
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lvResult has no header, so the list position is the index into results.
                Object item = results.get(position);
                if (item instanceof SquareMoreInfoBean.VideoInfo) {
                    startActivity(new Intent(SearchActivity.this, SquareDetailActivity.class)
                            .putExtra("videoId", ((SquareMoreInfoBean.VideoInfo) item).getId()));
                } else {
                    // Any row that is not a VideoInfo is taken to be a UserInfo, as results holds
                    // only those two kinds.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", (SquareMoreInfoBean.UserInfo) item);
                    startActivity(new Intent(SearchActivity.this, UserHomeActivity.class).putExtras(bundle));
                }
            }
        });
        lvResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for the next page only when scrolling stops with the last row in view, more
                // rows are expected and no request is pending; with 20 rows, the last visible
                // position must be at least 19.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && !isLoading
                        && view.getLastVisiblePosition() >= results.size() - 1) {
                    // page is raised before the request; a failure (onPage) or an empty reply
                    // takes it back.
                    page++;
                    sendSearch();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCancel) {
            Utils.ColoseJianPan(this, etSearch);
            finish();
        } else if (v.getId() == R.id.tvSearchAll || v.getId() == R.id.tvSearchVideo || v.getId() == R.id.tvSearchUser) {
            // The clicked view's id doubles as the search type, matching the ids sendSearch tests.
            searchType = v.getId();
            tvSearchAll.setSelected(searchType == R.id.tvSearchAll);
            tvSearchVideo.setSelected(searchType == R.id.tvSearchVideo);
            tvSearchUser.setSelected(searchType == R.id.tvSearchUser);
            // Switching tabs re-runs the search from page 1 only for a settled keyword; while
            // typing, keyword is null and only the highlight changes.
            if (!TextUtils.isEmpty(keyword)) {
                search(keyword);
            }
        }
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            ToastAlone.showToast(this, "请输入搜索内容", Toast.LENGTH_SHORT);
            return;
        }
        Utils.ColoseJianPan(this, etSearch);
        keyword = word;
        // A new search starts over: page 1, rows cleared and the list redrawn before the request
        // so old rows do not linger under the dialog.
        page = 1;
        results.clear();
        resultTexts.clear();
        resultAdapter.notifyDataSetChanged();
        showProgressDialog("正在搜索，请稍后...");
        sendSearch();
    }

    private void sendSearch() {
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        // Every page asks for 20 rows, with page as a 1-based number.
        params.put("pageSize", "20");
        // Any searchType other than the video or user tab falls back to the combined search.
        if (searchType == R.id.tvSearchVideo) {
            searchModel.getSearchVideoServer(params);
        } else if (searchType == R.id.tvSearchUser) {
            searchModel.getSearchUserServer(params);
        } else {
            searchModel.getSearchResultServer(params);
        }
    }

    /**
     * Switches the screen to the words panel and hides tabs and results; the result lists are left
     * as they are, so a later result reply still appends to them.
     */
    private void showWords(String title, List<String> list) {
        tvWordsTitle.setText(title);
        words.clear();
        words.addAll(list);
        wordsAdapter.notifyDataSetChanged();
        tvWordsTitle.setVisibility(View.VISIBLE);
        lvWords.setVisibility(View.VISIBLE);
        linearSearchType.setVisibility(View.GONE);
        lvResult.setVisibility(View.GONE);
    }

    @Override
    public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> findHotWords) {
        hotWords.clear();
        if (findHotWords != null) {
            for (SearchHotWordsBean.HotWords hotWord : findHotWords) {
                hotWords.add(hotWord.getName());
            }
        }
        // Hot words may arrive after the user has typed; they are stored either way but shown only
        // if the box is still empty.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            showWords("热门搜索", hotWords);
        }
    }

    @Override
    public void getSearchSuggestSuccess(List<String> strings) {
        // A suggestion that arrives after a search was started, or after the box was cleared,
        // is dropped.
        if (keyword != null || TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            return;
        }
        showWords("猜你想搜", strings != null ? strings : new ArrayList<String>());
    }

    @Override
    public void getSearchResultSuccess(SearchResultBean.SearchBean searchResultBean) {
        isLoading = false;
        int added = 0;
        if (searchResultBean != null) {
            if (searchResultBean.getUsers() != null) {
                for (SquareMoreInfoBean.UserInfo user : searchResultBean.getUsers()) {
                    results.add(user);
                    resultTexts.add("用户：" + user.getNickName());
                    added++;
                }
            }
            if (searchResultBean.getVideos() != null) {
                for (SquareMoreInfoBean.VideoInfo video : searchResultBean.getVideos()) {
                    results.add(video);
                    resultTexts.add("视频：" + video.getName());
                    added++;
                }
            }
        }
        // Example: page 3 returns nothing, so hasMore turns false and page goes back to 2; an
        // empty first page keeps page at 1 and ends with the empty toast.
        hasMore = added > 0;
        if (added == 0 && page > 1) {
            page--;
        }
        resultAdapter.notifyDataSetChanged();
        // Any reply switches to the results panel, even one that added nothing.
        tvWordsTitle.setVisibility(View.GONE);
        lvWords.setVisibility(View.GONE);
        linearSearchType.setVisibility(View.VISIBLE);
        lvResult.setVisibility(View.VISIBLE);
        if (results.isEmpty()) {
            ToastAlone.showToast(this, "没有找到相关内容", Toast.LENGTH_SHORT);
        }
    }

    /**
     * A failed search page is given back, so the next scroll to the end asks for it again.
     */
    @Override
    public void onPage() {
        // Clearing isLoading lets the next scroll to the end ask for the same page again.
        isLoading = false;
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onFailure(String msg) {
        showErrMess(msg);
    }

    @Override
    public void onComplete() {
        canleProgressDialog();
    }
}
