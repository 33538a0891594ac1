/*
 * Shows one row per album video in a list view. getView reuses rows by keeping a ViewHolder in
 * each row's tag and reads the bean for the position from the list held by reference. It loads the
 * cover through Universal Image Loader with one shared set of display options, shortens the hit
 * count with NumberUtil, and shows the create time through Utils relative to now. Since getCount
 * and getItem read the caller's list directly, changes to that list show up only once the adapter
 * is told to refresh.
 */
package com.example.cloudvideo.module.album.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.util.NumberUtil;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AlbumDetailListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Scratch field that getView overwrites for each row, so it holds only the bean of the row
     * bound most recently.
     */
    private AlbumDetailListBean.AlbumVideoBean albumVideoBean;
    private List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList;
    //ImageLoader配置项
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)//设置下载图片是否缓存到内存
            .cacheOnDisk(true)//设置下载图片是否缓存到SD卡中
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showImageOnLoading(R.drawable.icon_square_moren)//设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_square_moren)//设置图片加载或解码过程中发生错误时候的显示的图片
            .showImageForEmptyUri(R.drawable.icon_square_moren)//设置图片Uri为空或是错误的时候显示的图片
            .resetViewBeforeLoading(true)
            .build();//创建配置过得DisplayImageOption
    public AlbumDetailListAdapter(Context context, List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList){
        mContext=context;
        // The list is kept as given, and getCount calls size() on it, so it must not be null.
        this.albumVideoBeanList=albumVideoBeanList;
    }
    @Override
    public int getCount() {
        return albumVideoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
           return albumVideoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its holder is cached in the tag. A recycled row takes its
        // holder back from the tag, which skips the findViewById lookups.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.layout_album_detail_list_item,null);
        viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        albumVideoBean=albumVideoBeanList.get(position);

        // The ad image wins only when it is non-null and not blank after trimming. For example " "
        // falls back to getImg(). A null or empty URI then shows the default drawable set in
        // displayImageOptions.
        if (albumVideoBean.getAdImg() != null && !TextUtils.isEmpty(albumVideoBean.getAdImg().trim())) {
            ImageLoader.getInstance().displayImage(albumVideoBean.getAdImg(), viewHolder.ivFengmian, displayImageOptions);
        }else{
            ImageLoader.getInstance().displayImage(albumVideoBean.getImg(),viewHolder.ivFengmian,displayImageOptions);
        }
        viewHolder.tvName.setText(albumVideoBean.getName());
        viewHolder.tvDescribe.setText(albumVideoBean.getDescript());
        // Non-blank hits must be plain digits once trimmed, because Integer.valueOf parses them.
        // For example "12345" becomes numberToStrW(12345).
        if (albumVideoBean.getHits() != null && !TextUtils.isEmpty(albumVideoBean.getHits().trim())) {
            viewHolder.tvHits.setText(NumberUtil.numberToStrW(Integer.valueOf(albumVideoBean.getHits().trim())));
        }else{
            // Null or blank hits are set as they are, which overwrites whatever a recycled row
            // showed before.
            viewHolder.tvHits.setText(albumVideoBean.getHits());
        }
        // A create time of 0 counts as unset. The text is cleared on purpose so that a recycled
        // row does not keep the time of the row it showed before.
        if(0!=albumVideoBean.getCreateTime()){
            viewHolder.tvCreateTime.setText(Utils.dateAndNowDateChanBie(albumVideoBean.getCreateTime()));
        }else{
            viewHolder.tvCreateTime.setText("");
        }
        return convertView;
    }
    /**
     * Holds the five child views of one row, looked up once when the row is inflated.
     */
    public class ViewHolder{
        ImageView ivFengmian;
        TextView tvName,tvDescribe,tvHits,tvCreateTime;
        public ViewHolder(View view){
            ivFengmian= (ImageView) view.findViewById(R.id.ivFengmian);
            tvName= (TextView) view.findViewById(R.id.tvName);
            tvDescribe= (TextView) view.findViewById(R.id.tvDescribe);
            tvHits= (TextView) view.findViewById(R.id.tvHits);
            tvCreateTime= (TextView) view.findViewById(R.id.tvCreateTime);
        }
    }
}
