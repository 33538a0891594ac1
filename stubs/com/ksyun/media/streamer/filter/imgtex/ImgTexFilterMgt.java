// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt): the
// ordered list of image filters applied to the camera picture of a KSYRecordKit.
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgTexFilterMgt {

    private final List<ImgFilterBase> filters = new ArrayList<ImgFilterBase>();

    public ImgTexFilterMgt() {
    }

    /** The filters in order (a read-only copy). */
    public synchronized List<ImgFilterBase> getFilter() {
        return Collections.unmodifiableList(new ArrayList<ImgFilterBase>(filters));
    }

    public synchronized void addFilter(ImgFilterBase filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /**
     * Puts newFilter in oldFilter's place; a null newFilter removes oldFilter. When oldFilter is not
     * in the list, newFilter is added at the end.
     */
    public synchronized void replaceFilter(ImgFilterBase oldFilter, ImgFilterBase newFilter) {
        int index = oldFilter == null ? -1 : filters.indexOf(oldFilter);
        if (index >= 0) {
            if (newFilter == null) {
                filters.remove(index);
            } else {
                filters.remove(newFilter);
                filters.add(Math.min(index, filters.size()), newFilter);
            }
        } else if (newFilter != null && !filters.contains(newFilter)) {
            filters.add(newFilter);
        }
    }
}
