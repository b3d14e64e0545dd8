/*
 * Renders a list of favorited news items, choosing one of three layouts per row from the item's
 * picture data: text only, one image, or three images. Every row inflates the same combined
 * layout, which holds all three sections plus a delete bar. createViewHolder caches those views,
 * and each per-type binder shows its own section and hides the other two, so a recycled row can
 * switch type. Delete taps go through small listener classes back to removeFavorite, which deletes
 * the stored record through FavoriteDao and reports the index to an OnDeleteListener. The
 * nightMode flag decides whether the delete bar is visible.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.guangsu.browser.R;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.FavoritesItem;
import com.oa.eastfirst.store.FavoriteDao;
import com.oa.eastfirst.util.AQueryUtil;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;
import com.cyralin.framework.util.DeviceHelper;

import java.util.List;

public class FavoritesAdapter3 extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so getCount and getItem read the caller's list directly and see its
     * changes after a refresh.
     */
    private List<FavoritesItem> favorites;

    //新闻类型
    private final int TYPE_INVALID = -1;
    /**
     * Type codes returned by getItemType and dispatched in getView; TYPE_INVALID matches no switch
     * case, which sends getView to its blank-row fallback.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_ONE_IMAGE = 1;
    private final int TYPE_THREE_IMAGE = 2;

    /**
     * Receives the row index after a favorite is deleted from storage; when null, only the storage
     * delete happens.
     */
    private OnDeleteListener listener;
    /**
     * Starts false in the constructor; when true each binder shows the delete bar, otherwise it
     * hides it.
     */
    private  boolean   nightMode;
    /**
     * Shared loader for the one-image and three-image thumbnails.
     */
    private AQuery aQuery = AQueryUtil.getAQuery(AppContextHolder.getContext());

    public interface OnDeleteListener {
        public void onDelete(int index);
    }

    public FavoritesAdapter3(Context context, List<FavoritesItem> favorites) {
        this.context = context;
        this.favorites = favorites;
        nightMode = false;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.listener = onDeleteListener;

    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes at or past the end yield null instead of throwing, so getTopNewsInfo and the
        // binders can treat a stale position as an empty row; negative indexes still go to
        // List.get.
        if (i >= favorites.size()) {
            return null;
        }
        return favorites.get(i);
    }

    public TopNewsInfo getTopNewsInfo(int i) {
        FavoritesItem item = (FavoritesItem) getItem(i);
        return item != null ? item.getTopNewsInfo() : null;
    }

    public FavoritesItem getFavoritesItem(int i) {
        return (FavoritesItem) getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Removes the stored favorite matched by topic and url, then reports the index. The adapter
     * does not drop the item from its own list, so the listener must update the data and refresh
     * the view.
     */
    void removeFavorite(String topic, String url, int i) {
        new FavoriteDao(context).delete(topic,url);
        if (listener != null)
            listener.onDelete(i);
    }

    /**
     * 根据新闻view类型返回不同的view包含字段
     * <p/>
     * 文字新闻
     * 一张图新闻
     * 三张图新闻
     */
    private int getItemType(TopNewsInfo news) {
        // A null item is invalid, a picture-news flag of 1 forces one image, zero thumbnails gives
        // text, and three or more gives three images. Sizes 1 and 2 fall through to this one-image
        // default; for example, ispicnews 0 with getMiniimg_size() of 2 returns TYPE_ONE_IMAGE.
        int type = TYPE_ONE_IMAGE;
        if (news == null) {
            return TYPE_INVALID;
        } else if (news.getIspicnews() == 1) {
            return TYPE_ONE_IMAGE;
        } else if (news.getMiniimg_size() == 0) {
            //没图片
            return TYPE_TEXT;
        } else if (news.getMiniimg_size() >= 3) {
            //有三图样式
            return TYPE_THREE_IMAGE;
        }
        return type;
    }


    /**
     * 初始化catch view中的holder
     */
    class ViewHolder {

        /**
         * The inflated row, which is stored as a tag on itself so a recycled view can be turned
         * back into its holder.
         */
        public View rootView;

        /**
         * 文字新闻
         */
        public TextHolder textHolder = new TextHolder();

        /**
         * 一张图片新闻
         */
        public OneImageHolder oneImageHolder = new OneImageHolder();

        /**
         * 三张图新闻
         */
        public ThreeImageHolder threeImageHolder = new ThreeImageHolder();
        public DeleteHolder deleteHolder=new DeleteHolder();
        /**
         * 删除按钮
         */
        class DeleteHolder {
            public RelativeLayout layout;
            public TextView deleteText;
        }
        /**
         * 文字新闻
         */
        class TextHolder {
            public LinearLayout itemLayout;
            public TextView topicText;
            public TextView sourceText;
            public TextView  timeText;
            public LinearLayout timeLayout;
            public View divider;

            /**
             * Uses GONE rather than INVISIBLE, so a hidden section takes no space in the combined
             * row.
             */
            public void setItemVisible(boolean visible) {
                if (itemLayout != null) {
                    if (visible) {
                        itemLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * 一张图片新闻
         */
        class OneImageHolder {
            public LinearLayout itemLayout;
            public TextView topicText;
            public TextView sourceText;
            public ImageView image;
            public TextView  timeText;
            public LinearLayout timeLayout;
            public View divider;

            public void setItemVisible(boolean visible) {
                if (itemLayout != null) {
                    if (visible) {
                        itemLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * 三张图新闻
         */
        class ThreeImageHolder {
            public LinearLayout itemLayout;
            public TextView topicText;
            public TextView sourceText;
            public TextView  timeText;
            public LinearLayout imageContainer;
            public LinearLayout timeLayout;
            public View divider;

            public void setItemVisible(boolean visible) {
                if (itemLayout != null) {
                    if (visible) {
                        itemLayout.setVisibility(View.VISIBLE);
                    } else {
                        itemLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Inflates the combined favorite row and looks up every section's views once; callers store
     * the holder as the root view's tag so later binds skip the lookups.
     */
    public ViewHolder createViewHolder() {
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(context, R.layout.layout_favorite_view_item, null);
        holder.rootView = view;

        ViewHolder.TextHolder textHolder = holder.textHolder;
        textHolder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item_text);
        textHolder.topicText = (TextView) view.findViewById(R.id.tv_topic_text);
        textHolder.sourceText = (TextView) view.findViewById(R.id.tv_source_text);
        textHolder.timeText = (TextView) view.findViewById(R.id.tv_time_text);
        textHolder.timeLayout = (LinearLayout)view.findViewById(R.id.ll_time_text);
        textHolder.divider = view.findViewById(R.id.line_text);

        ViewHolder.OneImageHolder oneImageHolder = holder.oneImageHolder;
        oneImageHolder.itemLayout= (LinearLayout) view.findViewById(R.id.ll_item_img_1);
        oneImageHolder.timeLayout= (LinearLayout) view.findViewById(R.id.ll_time_img_1);
        oneImageHolder.topicText = (TextView) view.findViewById(R.id.tv_topic_img_1);
        oneImageHolder.sourceText = (TextView) view.findViewById(R.id.tv_source_img_1);
        oneImageHolder.timeText = (TextView) view.findViewById(R.id.tv_time_img_1);
        oneImageHolder.image = (ImageView) view.findViewById(R.id.iv_img_1);
        oneImageHolder.divider = view.findViewById(R.id.line_img_1);

        ViewHolder.ThreeImageHolder threeImageHolder = holder.threeImageHolder;
        threeImageHolder.itemLayout = (LinearLayout)view.findViewById(R.id.ll_item_img_3);
        threeImageHolder.topicText = (TextView) view.findViewById(R.id.tv_topic_img_3);
        threeImageHolder.sourceText = (TextView) view.findViewById(R.id.tv_source_img_3);
        threeImageHolder.timeText = (TextView) view.findViewById(R.id.tv_time_img_3);
        threeImageHolder.timeLayout = (LinearLayout)view.findViewById(R.id.ll_time_img_3);
        threeImageHolder.imageContainer = (LinearLayout) view.findViewById(R.id.ll_iv_img_3);
        threeImageHolder.divider = view.findViewById(R.id.line_img_3);
        ViewHolder.DeleteHolder deleteHolder=holder.deleteHolder;
        deleteHolder.layout=(RelativeLayout)view.findViewById(R.id.ll_delete);
        deleteHolder.deleteText=(TextView)view.findViewById(R.id.iv_delete);
        return holder;
    }

    /**
     * 获取文字新闻类型view
     */
    public View getTextItemView(int i, View view, ViewGroup viewGroup) {
        // Both the favorite and its news info must exist; returning null makes getView fall back
        // to a blank row.
        FavoritesItem favoritesItem= getFavoritesItem(i);
        if(favoritesItem==null)
            return null;
        TopNewsInfo topNewsInfo = getTopNewsInfo(i);
        if (topNewsInfo == null) {
            return null;
        }
        ViewHolder holder;
        //获取View
        if (view == null) {
            // A recycled view is expected to carry a ViewHolder tag, which holds for views this
            // adapter produced.
            holder = createViewHolder();
            view = holder.rootView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }



        // A new listener is bound on every call so the captured index matches the row's current
        // position after recycling.
        holder.deleteHolder.deleteText.setOnClickListener(new TextItemClickListener(this,i));
        ViewHolder.TextHolder textHolder = holder.textHolder;
        // Show only the text section, because the recycled row may last have shown an image
        // layout.
        holder.textHolder.setItemVisible(true);
        holder.oneImageHolder.setItemVisible(false);
        holder.threeImageHolder.setItemVisible(false);

        // Both branches apply the same source and time colors and the same divider; they differ
        // only in whether the delete bar is visible.
        if(nightMode){
            Resources resource=context.getResources();
            holder.deleteHolder.layout.setVisibility(View.VISIBLE);
            textHolder.sourceText.setTextColor(resource.getColor(R.color.night_source));
            textHolder.timeText.setTextColor(resource.getColor(R.color.night_source));
            textHolder.divider.setBackgroundResource(R.drawable.line_backgroud);

        }else{
            Resources resource=context.getResources();
            holder.deleteHolder.layout.setVisibility(View.GONE);
            textHolder.sourceText.setTextColor(resource.getColor(R.color.night_source));
            textHolder.timeText.setTextColor(resource.getColor(R.color.night_source));
            textHolder.divider.setBackgroundResource(R.drawable.line_backgroud);

        }




        //根据设置设置字体大小
        int font= PrefUtil.getInt(AppContextHolder.getContext(),"text_size", 16);
        // The headline size comes from the "text_size" preference, or 16 when unset, and
        // setTextSize treats it as scaled pixels.
        textHolder.topicText.setTextSize(font);
        textHolder.topicText.setText(topNewsInfo.getTopic());
        textHolder.sourceText.setText(topNewsInfo.getSource());
        // Topic and source come from the news info, while the time text comes from the favorite
        // record.
        textHolder.timeText.setText(favoritesItem.getFormatFavoritesTime());
        return view;
    }


    /**
     * 获取一张图片新闻类型view
     */
    public View getOneImageItemView(int i, View view, ViewGroup viewGroup) {
        FavoritesItem favoritesItem= getFavoritesItem(i);
        if(favoritesItem==null)
            return null;

        TopNewsInfo topNewsInfo = getTopNewsInfo(i);
        if (topNewsInfo == null) {
            return null;
        }


        ViewHolder holder;
        //获取View
        if (view == null) {
            holder = createViewHolder();
            view = holder.rootView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rebinding the listener on every bind, as in the text row, means deletes use the current
        // position.
        holder.deleteHolder.deleteText.setOnClickListener(new OneImageItemClickListener(this,i));

        ViewHolder.OneImageHolder oneImageHolder = holder.oneImageHolder;
        holder.oneImageHolder.setItemVisible(true);
        holder.threeImageHolder.setItemVisible(false);
        holder.textHolder.setItemVisible(false);

        if(nightMode){
            holder.deleteHolder.layout.setVisibility(View.VISIBLE);

        }else{
            holder.deleteHolder.layout.setVisibility(View.GONE);
        }




        // Colors, divider and image background are applied regardless of nightMode; only the
        // delete bar depends on it.
        oneImageHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
        oneImageHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
        oneImageHolder.divider.setBackgroundResource(R.drawable.line_backgroud);
        oneImageHolder.image.setBackgroundResource(R.drawable.detail_backgroud);



        //根据设置设置字体大小
        int font= PrefUtil.getInt(AppContextHolder.getContext(),"text_size", 16);
        oneImageHolder.topicText.setTextSize(font);

        oneImageHolder.topicText.setText(topNewsInfo.getTopic());
        oneImageHolder.sourceText.setText(topNewsInfo.getSource());
        oneImageHolder.timeText.setText(favoritesItem.getFormatFavoritesTime());
        List<Image> images = topNewsInfo.getMiniimg();
        // Only the first thumbnail is loaded, and no load starts when the list is null or empty.
        if (images != null && images.size() > 0) {
            Image image = images.get(0);
            String url = image.getSrc();
            // AQuery's two boolean arguments select memory and file caching; here the memory cache
            // is off and the file cache is on.
            aQuery.id(oneImageHolder.image).image(url, false, true);
        }

        return view;
    }

    /**
     * 获取三张图片新闻类型view
     */
    public View getThreeImageItemView(int i, View view, ViewGroup viewGroup) {
        FavoritesItem favoritesItem= getFavoritesItem(i);
        if(favoritesItem==null)
            return null;

        TopNewsInfo topNewsInfo = getTopNewsInfo(i);
        if (topNewsInfo == null) {
            return null;
        }

        ViewHolder holder;
        //获取View
        if (view == null) {
            holder = createViewHolder();
            view = holder.rootView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.deleteHolder.deleteText.setOnClickListener(new ThreeImageItemClickListener(this,i));
        ViewHolder.ThreeImageHolder threeImageHolder = holder.threeImageHolder;
        holder.textHolder.setItemVisible(false);
        holder.oneImageHolder.setItemVisible(false);
        holder.threeImageHolder.setItemVisible(true);

        if(nightMode){
            Resources resource=context.getResources();
            holder.deleteHolder.layout.setVisibility(View.VISIBLE);
            threeImageHolder.sourceText.setTextColor(resource.getColor(R.color.night_source));
            threeImageHolder.timeText.setTextColor(resource.getColor(R.color.night_source));
            threeImageHolder.divider.setBackgroundResource(R.drawable.line_backgroud);

        }else{
            Resources resource=context.getResources();
            holder.deleteHolder.layout.setVisibility(View.GONE);
            threeImageHolder.sourceText.setTextColor(resource.getColor(R.color.night_source));
            threeImageHolder.timeText.setTextColor(resource.getColor(R.color.night_source));
            threeImageHolder.divider.setBackgroundResource(R.drawable.line_backgroud);

        }


        //根据设置设置字体大小

        int font= PrefUtil.getInt(AppContextHolder.getContext(),"text_size", 16);
        threeImageHolder.topicText.setTextSize(font);
        threeImageHolder.topicText.setText(topNewsInfo.getTopic());
        threeImageHolder.sourceText.setText(topNewsInfo.getSource());
        threeImageHolder.timeText.setText(favoritesItem.getFormatFavoritesTime());

        List<Image> images = topNewsInfo.getMiniimg();

        // Thumbnails are drawn only when at least three are available, and exactly the first three
        // are used.
        if (images != null && images.size() >= 3) {


            Resources res = context.getResources();
            float density = res.getDisplayMetrics().density;
            int width = 0;

            // Converts dp to pixels: at density 2.0, the 42 dp total horizontal margin becomes 84
            // px and the 8 dp gap becomes 16 px.
            int allMargin = (int) (42 * density);
            int imageGapMargin = (int) (8 * density);

            width = DeviceHelper.getScreenWidth(context);


            View imageView = null;
            ImageView image = null;
            for (int j = 0; j < 3; j++) {
                // Existing children are reused in order and new ones are added only for missing
                // slots, so a recycled row does not grow on each bind; reused views keep the size
                // they were created with.
                if (j < threeImageHolder.imageContainer.getChildCount()) {
                    imageView = threeImageHolder.imageContainer.getChildAt(j);
                    image = (ImageView) imageView;
                } else {

                    // New image views use the application-wide context from AppContextHolder
                    // rather than the adapter's context.
                    image = new ImageView(AppContextHolder.getContext());
                    // Each new image is a third of the screen width minus margins wide and a
                    // quarter of that span tall. For a 1080 px screen at density 2.0 that is (1080
                    // - 84) / 3 = 332 px by (1080 - 84) / 4 = 249 px.
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams((width -allMargin) / 3, (width -allMargin) / 4);
                    // Only a right margin is set, so the gap follows every image, including the
                    // last.
                    imageLayoutParams.setMargins(0, 0, imageGapMargin, 0);
                    threeImageHolder.imageContainer.addView(image, imageLayoutParams);
                }


                // j stays below 3 and the list holds at least three entries, so this index is in
                // range.
                Image imageInfo = images.get(j);
                aQuery.id(image).image(imageInfo.getSrc(), false, true);
            }


        }
        return view;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // getTopNewsInfo returns null past the list end, which getItemType maps to TYPE_INVALID.
        TopNewsInfo news = getTopNewsInfo(i);
        int type = getItemType(news);
        View itemView = null;
        switch (type) {
            case TYPE_TEXT:
                //文本类型新闻类
                itemView = getTextItemView(i, view, viewGroup);
                break;
            case TYPE_ONE_IMAGE:
                //1张图片类型
                itemView = getOneImageItemView(i, view, viewGroup);
                break;

            case TYPE_THREE_IMAGE:
                //3张图片类型
                itemView = getThreeImageItemView(i, view, viewGroup);
                break;
        }
        // Fallback for an invalid type or a binder that returned null: reuse the recycled holder
        // or build a new one, then hide all three sections and the delete bar so the row shows
        // empty rather than stale content.
        if (itemView == null) {
            ViewHolder holder = view != null ? (ViewHolder) view.getTag() : createViewHolder();
            // Needed for a newly created holder; for a recycled one it sets the same tag again.
            holder.rootView.setTag(holder);
            holder.textHolder.setItemVisible(false);
            holder.oneImageHolder.setItemVisible(false);
            holder.threeImageHolder.setItemVisible(false);
            holder.deleteHolder.layout.setVisibility(View.GONE);
            itemView = holder.rootView;
        }
        return itemView;
    }

}
