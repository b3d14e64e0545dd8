/*
 * Renders news search results: one row per TopNewsInfo, a trailing footer row that drives paging,
 * and for list type 1 a header row at index 0 that offers to subscribe the searched term as a
 * channel. getItemViewType picks the row kind (footer 0, single image 1, three images 2, header
 * 3), and getView builds or recycles the matching holder. The footer calls
 * OnLoadMoreListener.loadMore while hasMore is set, and the caller returns the next page through
 * addNews, which updates hasMore and loadFailed. Row clicks open NewsDetailActivity with a bundle
 * for the item, and the header button delegates to SubscribeClickListener, which calls
 * subscribeChannel.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;
import com.oa.eastfirst.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.news.ChannelManager;
import com.oa.eastfirst.store.ChannelDao;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.ClickTracker;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.InputValidator;
import com.oa.eastfirst.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * News list adapter
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * Taken by reference from the NewsSearchInfo, and addNews appends into this same list; it
     * stays null when the constructor gets a null body, and getCount then returns 0.
     */
    List<TopNewsInfo> newsList;
    OnLoadMoreListener loadMoreListener;
    Activity activity;
    int listType;
    /**
     * A page of 20 or more items means another page may follow; fewer means the end was reached.
     */
    boolean hasMore = false;
    /**
     * Set when addNews receives a null or empty page; the footer then shows an error and becomes
     * clickable to retry.
     */
    boolean loadFailed = false;
    NewsSearchInfo searchInfo;
    /**
     * Terms that highlightWords wraps in colored font tags inside each topic.
     */
    List<String> splitWords;

    private ArrayList<TitleInfo> subscribedChannels;
    private ArrayList<TitleInfo> unsubscribedChannels;
    private ChannelDao channelDao;
    private ChannelManager channelStore;
    /**
     * Builds the "|name|" record that SubscribeClickListener saves under the subscribe_channel
     * preference.
     */
    StringBuffer subscribeRecord = new StringBuffer();
    /**
     * Set by SubscribeClickListener before it subscribes; while it is true that listener ignores
     * every further click.
     */
    boolean subscribing = false;

    /**
     * @param body
     * @param type list type; 1 shows a subscribe header as the first item
     */
    public NewsListAdapter(Context ctx, NewsSearchInfo body, int type) {
        // The context must be an Activity or the cast throws ClassCastException; it supplies
        // resources, display size and startActivity.
        this.activity = (Activity) ctx;
        this.listType = type;
        if (body != null) {
            this.searchInfo = body;
            newsList = body.getNewsList();
            // Example: a first page of 20 sets hasMore, so the footer starts loading; a page of 12
            // leaves it false and the footer shows its end text.
            if (newsList.size() >= 20) {
                hasMore = true;
            }
            splitWords = body.getSplitWordList();
        }
    }

    public void addNews(List<TopNewsInfo> newsList) {
        // A null or empty page counts as a failure rather than the end of data, and hasMore keeps
        // its previous value.
        if (newsList != null && newsList.size() != 0) {
            loadFailed = false;
            if (newsList.size() >= 20) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            // Appends into the list taken in the constructor, so the adapter must have been built
            // with a non-null body.
            this.newsList.addAll(newsList);
            notifyDataSetChanged();
        } else {
            loadFailed = true;
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first. With listType 1 and a single news item there are two rows:
        // position 1 is the footer and position 0 the header.
        if (getCount() - 1 == position) {
            return 0;
        }
        // The header row still stands for a real news item; its topic becomes the channel name to
        // subscribe.
        if (listType == 1 && position == 0) {
            return 3;
        }
        // Zero, one or two thumbnails use the single-image layout; three or more use the
        // three-image layout.
        if (newsList.get(position).getMiniimg().size() < 3) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every returned type below this count; list type 0 uses types 0 to 2, and
        // any other list type reserves a fourth slot for the header.
        return listType == 0 ? 3 : 4;
    }

    @Override
    public int getCount() {
        if (newsList == null) {
            return 0;
        } else {
            // One extra row for the footer: 20 items give 21 rows. An empty list gives 0 rows, so
            // no footer is built and loadMore never fires.
            if (newsList.size() > 0) {
                return newsList.size() + 1;
            } else {
                Log.e("tag", "dataSize====>" + newsList.size());
                return newsList.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // The footer position equals newsList.size(), so getItem returns null for it.
        return (position >= 0 && position < newsList.size()) ? newsList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = convertView;
        final int type = getItemViewType(position);
        TopNewsHolder topNewsHolder;
        TopNews3Holder topNews3Holder;
        if (type == 0) { // 获取更更多新闻
            if (item == null) {
                item = AppContextHolder.inflate(R.layout.load_more);
                LoadMoreHolder holder = new LoadMoreHolder();
                holder.loadMoreLayout = item.findViewById(R.id.ll_load_more);
                holder.errorText = (TextView) item
                        .findViewById(R.id.load_more_error_tv);
                item.setTag(holder);
            }
            LoadMoreHolder holder = (LoadMoreHolder) item.getTag();
            // The footer always takes the day background, whatever the night mode.
            item.setBackgroundResource(R.color.bg_news_day);
            if (loadFailed) { // 加载失败
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.errorText.setVisibility(View.VISIBLE);
                holder.errorText.setText("数据加载失败");
                item.setClickable(true);
                item.setEnabled(true);
                // A new retry listener is attached on each bind; it shows the progress layout
                // again and calls loadMore.
                item.setOnClickListener(new LoadMoreRetryListener(holder));
            } else {
                if (hasMore) { // 继续加载
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.errorText.setVisibility(View.GONE);
                    // Fires on every bind of the footer while hasMore is set, so the listener must
                    // be set before the footer first shows and must tolerate repeated calls before
                    // addNews answers.
                    loadMoreListener.loadMore();
                } else {
                    holder.loadMoreLayout.setVisibility(View.GONE);
                    holder.errorText.setVisibility(View.VISIBLE);
                    holder.errorText.setText("没有更多数据");
                }
                // While loading or after the last page the footer does not take clicks.
                item.setClickable(false);
                item.setEnabled(false);
            }
        } else {
            // For types 1 to 3 the position is below newsList.size(), so this is a real item.
            TopNewsInfo newsInfo = ((TopNewsInfo) getItem(position));
            // Header rows match neither the type 1 nor the type 2 branch below, so the view built
            // here is returned as is.
            if (type == 3) {
                // Inflated fresh on every bind, ignoring convertView.
                item = AppContextHolder.inflate(R.layout.item_subscribe_head);
                final View newsLayout = item.findViewById(R.id.rl_subscribe_head);
                TextView tvTitle = (TextView) item.findViewById(R.id.txt_title);
                final TextView btnSubscribe = (TextView) item.findViewById(R.id.btn_subscribe);
                tvTitle.setText(newsInfo.getTopic());
                // Holds concatenated "|name|" entries, or null when nothing has been subscribed.
                String subscriedChannels = PrefUtil.getString(AppContextHolder.getContext(), "subscribe_channel", null);
                final String channelName = newsInfo.getTopic();
                if (BaseApplication.isNightMode) {
                    ViewHelper.setAlpha(newsLayout, 0.7f);
                } else {
                    ViewHelper.setAlpha(newsLayout, 1.0f);
                }
                // When a second row exists, item 1's ts must parse as a long, or
                // NumberFormatException is thrown.
                TopNewsInfo second = (TopNewsInfo) getItem(1);
                // With a single news item position 1 is the footer, getItem returns null and ts
                // stays null.
                String ts = second == null ? null : AppContextHolder.formatTime(Long.parseLong(second.getTs()));
                // getCount() - 1 excludes the footer; for example 15 results give 15 < 20, so the
                // button is hidden, as it is when the second item's formatted time equals that
                // label.
                if (getCount() - 1 < 20 || "三天前".equals(ts)) {
                    btnSubscribe.setVisibility(View.GONE);
                }
                // Matches the whole "|name|" entry, so a name inside another recorded name does not
                // read as subscribed.
                if (!TextUtils.isEmpty(subscriedChannels) && subscriedChannels.contains("|" + channelName + "|")) {
                    // Only the label changes; the click listener is still attached, and
                    // SubscribeClickListener itself skips names already recorded.
                    btnSubscribe.setText("已订");
                }
                // Passes the preference string as it was read at bind time; the listener does not
                // re-read it on click.
                btnSubscribe.setOnClickListener(new SubscribeClickListener(this, subscriedChannels, channelName, newsInfo, btnSubscribe));
            }

            // A type 1 row without thumbnails hides its image view.
            if (type == 1) {
                if (item == null) {
                    item = AppContextHolder.inflate(R.layout.layout_topnews_item);
                    topNewsHolder = new TopNewsHolder();
                    topNewsHolder.itemLayout = item;
                    topNewsHolder.topicText = (TextView) item.findViewById(R.id.tv_topic);
                    topNewsHolder.sourceText = (TextView) item.findViewById(R.id.tv_source);
                    topNewsHolder.timeText = (TextView) item.findViewById(R.id.tv_time);
                    topNewsHolder.image = (ImageView) item.findViewById(R.id.iv);
                    item.setTag(topNewsHolder);
                } else {
                    topNewsHolder = (TopNewsHolder) item.getTag();
                }
                if (BaseApplication.isNightMode) {
                    topNewsHolder.itemLayout
                            .setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    topNewsHolder.sourceText.setTextColor(activity
                            .getResources().getColor(R.color.night_source));
                    topNewsHolder.timeText.setTextColor(activity
                            .getResources().getColor(R.color.night_source));
                    topNewsHolder.topicText.setTextColor(activity
                            .getResources().getColor(R.color.night_tv_topic));
                } else {
                    topNewsHolder.itemLayout
                            .setBackgroundResource(R.drawable.listview_item_backgroud);
                    topNewsHolder.sourceText.setTextColor(activity
                            .getResources().getColor(R.color.day_source));
                    topNewsHolder.timeText.setTextColor(activity
                            .getResources().getColor(R.color.day_source));
                    topNewsHolder.topicText.setTextColor(Color.BLACK);
                }
                // Topic size comes from the text_size preference, default 16, in TextView's
                // default unit of scaled pixels.
                topNewsHolder.topicText.setTextSize(PrefUtil.getInt(AppContextHolder.getContext(), "text_size", 16));
                // The topic goes through highlightWords and is then parsed as HTML, so splitWords
                // must be non-null here.
                topNewsHolder.topicText.setText(Html.fromHtml(highlightWords(newsInfo.getTopic(), splitWords)));
                topNewsHolder.sourceText.setText(newsInfo.getSource());
                TextView timeTextView = topNewsHolder.timeText;
                String dateStr = newsInfo.getDate();
                timeTextView.setText(dateStr);
                timeTextView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                if (BaseApplication.isNightMode) {
                    timeTextView.setTextColor(activity.getResources()
                            .getColor(R.color.night_source));
                } else {
                    timeTextView
                            .setTextColor(activity.getResources().getColor(R.color.day_source));
                }
                boolean hasImage = !newsInfo.getMiniimg().isEmpty();
                topNewsHolder.image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
                String imgUrl = hasImage ? newsInfo.getMiniimg().get(0).getSrc() : "";
                // The tag keyed by R.id.iv records the URL last requested for this ImageView, so a
                // recycled row already showing the same URL skips another load; a row without an
                // image leaves the tag unchanged.
                if (hasImage && !imgUrl.equals(topNewsHolder.image.getTag(R.id.iv))) {
                    topNewsHolder.image.setTag(R.id.iv, imgUrl);
                    if (BaseApplication.isNightMode) {
                        ViewHelper.setAlpha(topNewsHolder.image, 0.7f);
                        ImageLoader.loadImage(activity, imgUrl, topNewsHolder.image); // 加载图片方法
                    } else {
                        ViewHelper.setAlpha(topNewsHolder.image, 1.0f);
                        ImageLoader.loadImage(activity, imgUrl, topNewsHolder.image);
                    }
                }

                topNewsHolder.itemLayout.setVisibility(View.VISIBLE);
                // A fresh listener captures this row's position at bind time.
                item.setOnClickListener(new NewsItemClickListener(position));
            } else if (type == 2) {
                if (item == null) {
                    item = AppContextHolder
                            .inflate(R.layout.layout_topnews3_item);
                    topNews3Holder = new TopNews3Holder();
                    topNews3Holder.itemLayout = (LinearLayout) item.findViewById(R.id.ll_item);
                    topNews3Holder.topicText = (TextView) item.findViewById(R.id.tv_topic);
                    topNews3Holder.sourceText = (TextView) item.findViewById(R.id.tv_source);
                    topNews3Holder.timeText = (TextView) item.findViewById(R.id.tv_time);
                    topNews3Holder.image1 = (ImageView) item.findViewById(R.id.iv1);
                    topNews3Holder.image2 = (ImageView) item.findViewById(R.id.iv2);
                    topNews3Holder.image3 = (ImageView) item.findViewById(R.id.iv3);

                    // Sizing runs only when the row is inflated; recycled rows keep the sizes set
                    // here.
                    float scale = activity.getResources().getDisplayMetrics().density;
                    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                    int height = activity.getWindowManager().getDefaultDisplay().getHeight();

                    ViewGroup.LayoutParams p1 = topNews3Holder.image1
                            .getLayoutParams();
                    // Each thumbnail gets a third of the screen width after 42dp of margins, at
                    // 4:3. Example: 1080px wide at density 3 gives 126px of margins, so 954 / 3 =
                    // 318 wide and 954 / 4 = 238 high.
                    p1.width = (width - (int) (42 * scale)) / 3;
                    p1.height = (width - (int) (42 * scale)) / 4;
                    topNews3Holder.image1.setLayoutParams(p1);
                    ViewGroup.LayoutParams p2 = topNews3Holder.image2
                            .getLayoutParams();
                    p2.width = (width - (int) (42 * scale)) / 3;
                    p2.height = (width - (int) (42 * scale)) / 4;
                    topNews3Holder.image2.setLayoutParams(p1);
                    ViewGroup.LayoutParams p3 = topNews3Holder.image3
                            .getLayoutParams();
                    p3.width = (width - (int) (42 * scale)) / 3;
                    p3.height = (width - (int) (42 * scale)) / 4;
                    topNews3Holder.image3.setLayoutParams(p3);

                    item.setTag(topNews3Holder);
                } else {
                    topNews3Holder = (TopNews3Holder) item.getTag();

                }

                if (BaseApplication.isNightMode) {
                    topNews3Holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    topNews3Holder.sourceText.setTextColor(activity.getResources().getColor(R.color.night_source));
                    topNews3Holder.timeText.setTextColor(activity.getResources().getColor(R.color.night_source));
                } else {
                    topNews3Holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
                    topNews3Holder.sourceText.setTextColor(activity.getResources().getColor(R.color.day_source));
                    topNews3Holder.timeText.setTextColor(activity.getResources().getColor(R.color.day_source));
                }
                if (BaseApplication.isNightMode) {
                    topNews3Holder.topicText.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
                } else {
                    topNews3Holder.topicText.setTextColor(Color.BLACK);
                }
                // Restores visibility on reused rows before the thumbnails are bound.
                topNews3Holder.image1.setVisibility(View.VISIBLE);
                topNews3Holder.image2.setVisibility(View.VISIBLE);
                topNews3Holder.image3.setVisibility(View.VISIBLE);

                if (newsInfo != null) {
                    topNews3Holder.topicText.setTextSize(PrefUtil.getInt(AppContextHolder.getContext(), "text_size", 16));
                    topNews3Holder.topicText.setText(Html.fromHtml(highlightWords(newsInfo.getTopic(), splitWords)));
                    topNews3Holder.sourceText.setText(newsInfo.getSource());
                    TextView timeTextView = topNews3Holder.timeText;
                    String dateStr = newsInfo.getDate();

                    timeTextView.setText(dateStr);
                    timeTextView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                    if (BaseApplication.isNightMode) {
                        timeTextView.setTextColor(activity.getResources().getColor(R.color.night_source));
                    } else {
                        timeTextView.setTextColor(activity.getResources().getColor(R.color.day_source));
                    }

                    // Only the first three thumbnails are shown; type 2 rows always have at least
                    // three.
                    if (newsInfo.getMiniimg().size() >= 3) {
                        String imgUrl = newsInfo.getMiniimg().get(0).getSrc();
                        // Same per-view URL tag as the single-image row, with a separate key for
                        // each of the three views.
                        if (!imgUrl.equals(topNews3Holder.image1.getTag(R.id.iv1))) {
                            topNews3Holder.image1.setTag(R.id.iv1, imgUrl);
                            if (BaseApplication.isNightMode) {
                                ViewHelper.setAlpha(topNews3Holder.image1, 0.7f);
                                ImageLoader.loadImage(activity, imgUrl, topNews3Holder.image1); // 加载图片方法
                            } else {
                                ViewHelper.setAlpha(topNews3Holder.image1, 1.0f);
                                ImageLoader.loadImage(activity, imgUrl, topNews3Holder.image1);
                            }
                        }
                        imgUrl = newsInfo.getMiniimg().get(1).getSrc();
                        if (!imgUrl.equals(topNews3Holder.image2.getTag(R.id.iv2))) {
                            topNews3Holder.image2.setTag(R.id.iv2, imgUrl);
                            if (BaseApplication.isNightMode) {
                                ViewHelper.setAlpha(topNews3Holder.image2, 0.7f);
                                ImageLoader.loadImage(activity, imgUrl, topNews3Holder.image2); // 加载图片方法
                            } else {
                                ViewHelper.setAlpha(topNews3Holder.image2, 1.0f);
                                ImageLoader.loadImage(activity, imgUrl, topNews3Holder.image2);
                            }
                        }
                        imgUrl = newsInfo.getMiniimg().get(2).getSrc();
                        if (!imgUrl.equals(topNews3Holder.image3.getTag(R.id.iv3))) {
                            topNews3Holder.image3.setTag(R.id.iv3, imgUrl);
                            if (BaseApplication.isNightMode) {
                                ViewHelper.setAlpha(topNews3Holder.image3, 0.7f);
                                ImageLoader.loadImage(activity, imgUrl, topNews3Holder.image3); // 加载图片方法
                            } else {
                                ViewHelper.setAlpha(topNews3Holder.image3, 1.0f);
                                ImageLoader.loadImage(activity, imgUrl, topNews3Holder.image3);
                            }
                        }

                    }
                    item.setVisibility(View.VISIBLE);
                    // The whole row opens the detail screen for this position.
                    item.setOnClickListener(new NewsItemClickListener(position));
                }
            }
        }
        return item;
    }

    void subscribeChannel(String name) {
        // The DAO and channel manager are created on the first subscribe and reused after that.
        if (channelDao == null) {
            channelDao = new ChannelDao(activity);
        }
        if (channelStore == null) {
            channelStore = ChannelManager.getInstance(channelDao);
        }
        // The casts require the manager to return ArrayList instances, or ClassCastException is
        // thrown.
        subscribedChannels = (ArrayList<TitleInfo>) channelStore.getSelectedTitles();
        unsubscribedChannels = (ArrayList<TitleInfo>) channelStore.getUnselectedTitles();
        // Builds a custom channel whose id comes from InputValidator.toId(name), pointing at the
        // app search URL.
        TitleInfo channel = new TitleInfo(InputValidator.toId(name), name, AppConstants.appSearchUrl, 1);
        channel.setDiy(1);
        channel.setIsclicked(0);
        PrefUtil.putBoolean2(AppContextHolder.getContext(), InputValidator.toId(name) + "is_first_open", true);
        // Inserts the new channel at index 2 of the selected list; with fewer than two selected
        // channels it is not inserted, though the store is still cleared and rewritten below.
        if (subscribedChannels.size() >= 2)
            subscribedChannels.add(2, channel);
        // Clearing and then saving both lists rewrites the stored channels from the in-memory
        // lists, and the global flag marks the channel set as changed.
        channelStore.clearTable();
        BaseApplication.isChangeChannel = true;
        channelStore.saveAsSelected(subscribedChannels);
        channelStore.saveAsUnselected(unsubscribedChannels);
    }

    /**
     * 高亮文本中的匹配词
     *
     * @param documentTemplate
     * @return 高亮后的html代码串
     */
    public String highlightWords(String documentTemplate, List<String> splitWords) {
        Log.e("tag", "source==>" + documentTemplate);
        String keyword;
        String highcolor;
        // Each split word in turn has every literal occurrence wrapped in a font tag, blue in
        // night mode and red otherwise; for example, day mode turns "Java news" with ["Java"] into
        // "<font color=red>Java</font> news".
        for (int i = 0; i < splitWords.size(); i++) {
            keyword = splitWords.get(i);
            if (BaseApplication.isNightMode) {
                highcolor = "<font color=#55A9EA>" + keyword + "</font>";
            } else {
                highcolor = "<font color=red>" + keyword + "</font>";
            }
            Log.e("tag", keyword + "==>" + highcolor);
            // String.replace matches literally, not as a regex, and replaces every occurrence.
            documentTemplate = documentTemplate.replace(keyword, highcolor);
        }
        return documentTemplate;
    }

    /**
     * Callback the footer uses to request the next page; the answer comes back through addNews.
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * Views of the footer row: the progress layout and the error or end text.
     */
    public class LoadMoreHolder {
        public View loadMoreLayout;
        public TextView errorText;
    }

    /**
     * Cached views of a single-image row, stored in the row's tag.
     */
    class TopNewsHolder {
        public View itemLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image;
    }

    /**
     * Cached views of a three-image row, stored in the row's tag.
     */
    class TopNews3Holder {
        public LinearLayout itemLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
    }

    /**
     * 点击item新闻跳转Listener
     */
    class NewsItemClickListener implements View.OnClickListener {
        /**
         * Captured when the row is bound and read back through getItem on click.
         */
        int position;

        public NewsItemClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            Intent MaiDianIntent = new Intent(AppContextHolder.getContext(),
                    NewsDetailActivity.class);

            TopNewsInfo topNewsInfo = (TopNewsInfo) getItem(position);

            List<Image> lis1 = topNewsInfo.getMiniimg();
            // Copies each thumbnail into a new Image with the same width, height and source.
            List<Image> lis2 = new ArrayList<Image>();
            for (int i = 0; i < lis1.size(); i++) {
                Image img_temp = lis1.get(i);
                Image img_temp2 = new Image(img_temp.getImgwidth(),
                        img_temp.getImgheight(), img_temp.getSrc());
                lis2.add(img_temp2);
            }

            // Builds a reduced TopNewsInfo marked as type "search", with zero counters and empty
            // strings for the fields not taken from the item.
            TopNewsInfo topnewsInfo = new TopNewsInfo(
                    topNewsInfo.getDate(), 0, null, lis2,
                    topNewsInfo.getMiniimg().size(), "",
                    topNewsInfo.getSource(), "", topNewsInfo.getTopic(),
                    "search",
                    topNewsInfo.getUrl(), 0, 0, 0, 0, 0, 0, 0, 0,
                    0, "", "");
            Bundle bundle = new Bundle();
            bundle.putString("ver", AppInstallChecker.getVersionName(activity));
            // idx is the adapter position as a string; with listType 1, position 0 is the header
            // row.
            bundle.putString("idx", position + "");
            bundle.putString("imei", BaseApplication.ime);
            bundle.putString("url", topNewsInfo.getUrl());
            bundle.putString("topic", topNewsInfo.getTopic());
            bundle.putString("date", topNewsInfo.getDate());
            bundle.putString("type", "search");
            // Without thumbnails the image URL is passed as "".
            bundle.putString("imageurl", topNewsInfo.getMiniimg().isEmpty() ? "" : topNewsInfo.getMiniimg().get(0).getSrc());
            bundle.putSerializable("info", topnewsInfo);
            // The whole bundle travels under the single extra key "topnewsinfo".
            MaiDianIntent.putExtra("topnewsinfo", bundle);
            // The click is counted before the detail screen starts.
            ClickTracker.onNewsClick();

            activity.startActivity(MaiDianIntent);
        }
    }

    class LoadMoreRetryListener implements View.OnClickListener {
        LoadMoreHolder holder;

        public LoadMoreRetryListener(LoadMoreHolder loadMoreHolder) {
            holder = loadMoreHolder;
        }

        @Override
        public void onClick(View v) {
            // Shows the progress layout again and asks for the page; the result comes back through
            // addNews, which rebinds the footer.
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreListener.loadMore();
        }

    }

}
