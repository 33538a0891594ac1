package com.example.cloudvideo.module.my.view.activity;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list screen of the my tab (activity_my_list): pages of PAGE_SIZE items, the next one asked for
 * when the list is scrolled to its end; a failed page ends the automatic paging, so a broken
 * connection is not retried in a loop. Each item is one text row (rowText) unless the screen sets
 * its own adapter; a tap on a row goes to onRowClick.
 */
public abstract class MyPagedListActivity<T> extends BaseActivity {

    public static final int PAGE_SIZE = 10;

    protected ListView listView;
    protected final List<T> items = new ArrayList<T>();
    protected BaseAdapter adapter;
    private boolean loading;
    private boolean noMore;

    /** Asks the server for a page: map holds page and pageSize. */
    protected abstract void requestPage(ArrayMap<String, String> map);

    /** The notice shown while the list is empty. */
    protected abstract String emptyText();

    protected abstract void onRowClick(T item);

    protected String rowText(T item) {
        return String.valueOf(item);
    }

    /** The layout, its title bar (with or without the right button) and the list of text rows. */
    protected void initList(String title, boolean rightButton) {
        setContentView(R.layout.activity_my_list);
        new TitleBarManager(this, title, true, rightButton);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<T>(this, R.layout.item_my_list, R.id.tv_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.tv_item)).setText(rowText(getItem(position)));
                return view;
            }
        };
    }

    @Override
    public void initData() {
        listView.setAdapter(adapter);
        reload();
    }

    /** Asks for the first page again. */
    protected void reload() {
        page = 1;
        noMore = false;
        load();
    }

    private void load() {
        loading = true;
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("page", "" + page);
        map.put("pageSize", "" + PAGE_SIZE);
        requestPage(map);
    }

    @Override
    public void addLisenter() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(items.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && !noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    page++;
                    load();
                }
            }
        });
    }

    /** A page arrived: the first one replaces the list; a short one is the last. */
    protected void showPage(List<T> list) {
        loading = false;
        if (page == 1) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        noMore = list == null || list.size() < PAGE_SIZE;
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    protected void pageFailed() {
        loading = false;
        noMore = true;
        if (page > 1) {
            page--;
        }
    }

    /** The server emptied the list. */
    protected void clearList() {
        items.clear();
        page = 1;
        noMore = true;
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    /** Shows the empty notice while the list is empty, hides it otherwise. */
    protected void showEmpty() {
        ContentNoneManager manager = ContentNoneManager.getInstance().setData(this, null, emptyText(), R.drawable.icon_search_no_result);
        if (items.isEmpty()) {
            manager.show();
        } else {
            manager.hidden();
        }
    }
}
