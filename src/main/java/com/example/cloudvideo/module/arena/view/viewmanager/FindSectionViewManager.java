/*
 * Base for the sections of the discovery page: getView builds one section view and leaves its rows
 * to the subclass. Every call inflates a new layout, binds the annotated fields through xUtils,
 * sets the title, hides the "more" button and clears the row container, then calls fillSection.
 * Subclasses read activity and findBean, and only show imbtnMore when they set it visible in
 * fillSection. The injected fields point at the most recently built view.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述：发现页的一个栏目 (layout_find_section): a title, a "more" button (hidden unless the
 * section shows it) and the rows {@link #fillSection} adds.
 */
public abstract class FindSectionViewManager {
    protected Activity activity;
    protected FindBean findBean;
    private final String title;
    @ViewInject(R.id.tvSectionTitle)
    private TextView tvSectionTitle;
    @ViewInject(R.id.imbtnMore)
    protected ImageButton imbtnMore;
    @ViewInject(R.id.linearSection)
    private LinearLayout linearSection;

    /**
     * Keeps the FindBean as given; fillSection reads it each time getView runs.
     */
    protected FindSectionViewManager(Activity activity, FindBean findBean, String title) {
        this.activity = activity;
        this.findBean = findBean;
        this.title = title;
    }

    public View getView() {
        // Inflated with no parent, so a new, unattached view is made on each call.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_find_section, null);
        // Must run before any field below is used; until the first getView the annotated fields
        // are null.
        ViewUtils.inject(this, contentView);
        tvSectionTitle.setText(title);
        // Hidden first so that only sections which show it themselves display the button.
        imbtnMore.setVisibility(View.GONE);
        linearSection.removeAllViews();
        fillSection(linearSection);
        return contentView;
    }

    /** Adds the section's rows to the emptied section. */
    protected abstract void fillSection(LinearLayout section);
}
