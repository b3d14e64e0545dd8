// Part of the stand-in for the app's servers (see StubServer): the data folder it serves from
// (channels.json, news/<type>.json, videos.json, websites.json, apps.json, hotwords.json, images/),
// read once. Item dates are given in the data as an age in minutes and turned into times when the
// server starts, so the news is as recent on every run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Everything is loaded in the constructor: channels.json first, then each channel's news file,
 * then videos.json, with each item going into its type's list and into byRowkey, so a rowkey seen
 * twice points to the later item while both lists keep theirs. A missing news file leaves an empty
 * list, but a missing or malformed channels.json fails the constructor. Every item's time counts
 * back from the one now taken when the object is built. Other files are read anew on each call to
 * text, array or object, and only image sizes are cached, under a lock.
 */
public final class Data {

    /** The channel type the code (BaseProtocol, NewsPageController) gives the video tab. */
    public static final String VIDEO_TYPE = "799999";

    static final String NEWS_POOL_URL = "http://refreshnews.browser.example/toutiao_appnew02/newspool";
    static final String DETAIL_BASE = "http://mini.daily.example/";
    static final String IMAGE_BASE = "http://imgmini.news.example/news/";
    static final String ICON_BASE = "http://www.browser.example/images/";
    static final String VIDEO_BASE = "http://vedio.browser.example/video/";
    static final String DOWNLOAD_BASE = "http://downloads.example/apk/";

    public static final class Channel {
        public final String type;
        public final String name;
        public final int isup;

        Channel(String type, String name, int isup) {
            this.type = type;
            this.name = name;
            this.isup = isup;
        }
    }

    public static final class Item {
        public final String rowkey;
        /** The channel type, or VIDEO_TYPE. */
        public final String type;
        public final String topic;
        public final String source;
        public final long time;
        public final List<String> images = new ArrayList<String>();
        public final List<String> body = new ArrayList<String>();
        final int ispicnews;
        final int hotnews;
        final String videoalltime;

        Item(String type, JsonObject o, long now) {
            this.type = type;
            rowkey = o.get("rowkey").getAsString();
            topic = o.get("topic").getAsString();
            source = o.get("source").getAsString();
            time = now - (o.has("age") ? o.get("age").getAsLong() : 0) * 60000L;
            for (JsonElement e : o.getAsJsonArray("images")) {
                images.add(e.getAsString());
            }
            for (JsonElement e : o.getAsJsonArray("body")) {
                body.add(e.getAsString());
            }
            ispicnews = o.has("ispicnews") ? o.get("ispicnews").getAsInt() : 0;
            hotnews = o.has("hotnews") ? o.get("hotnews").getAsInt() : 0;
            videoalltime = o.has("videoalltime") ? o.get("videoalltime").getAsString() : null;
        }

        public boolean isVideo() {
            return VIDEO_TYPE.equals(type);
        }

        public String url() {
            return DETAIL_BASE + (isVideo() ? "video" : type) + "/" + rowkey + ".html";
        }

        public String date() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
    }

    final File root;
    private final long now = System.currentTimeMillis();
    private final List<Channel> channels = new ArrayList<Channel>();
    private final Map<String, List<Item>> news = new LinkedHashMap<String, List<Item>>();
    private final Map<String, Item> byRowkey = new LinkedHashMap<String, Item>();
    private final Map<String, int[]> imageSizes = new LinkedHashMap<String, int[]>();

    Data(File root) {
        this.root = root;
        if (!root.isDirectory()) {
            throw new IllegalStateException("stub data folder not found: " + root.getAbsolutePath()
                    + " (set -Dstub.data or run from the project root)");
        }
        for (JsonElement e : array("channels.json")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel(o.get("type").getAsString(), o.get("name").getAsString(), o.get("isup").getAsInt());
            channels.add(c);
            news.put(c.type, items(c.type, "news/" + c.type + ".json"));
        }
        news.put(VIDEO_TYPE, items(VIDEO_TYPE, "videos.json"));
    }

    private List<Item> items(String type, String file) {
        List<Item> list = new ArrayList<Item>();
        if (new File(root, file).isFile()) {
            for (JsonElement e : array(file)) {
                Item it = new Item(type, e.getAsJsonObject(), now);
                list.add(it);
                byRowkey.put(it.rowkey, it);
            }
        }
        return list;
    }

    String text(String file) {
        try {
            return new String(Files.readAllBytes(new File(root, file).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stub data: cannot read " + file, e);
        }
    }

    JsonArray array(String file) {
        return JsonParser.parseString(text(file)).getAsJsonArray();
    }

    JsonObject object(String file) {
        return JsonParser.parseString(text(file)).getAsJsonObject();
    }

    long modified(String file) {
        return new File(root, file).lastModified();
    }

    public List<Channel> channels() {
        return channels;
    }

    /** A channel's items, newest first; empty for an unknown type. */
    public List<Item> news(String type) {
        List<Item> l = news.get(type);
        return l == null ? new ArrayList<Item>() : l;
    }

    /** Every item, channel by channel, videos last. */
    public List<Item> allItems() {
        return new ArrayList<Item>(byRowkey.values());
    }

    public Item item(String rowkey) {
        return byRowkey.get(rowkey);
    }

    /** The item whose detail URL (or rowkey) the url names, query left aside. */
    public Item itemForUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        String u = q >= 0 ? url.substring(0, q) : url;
        int slash = u.lastIndexOf('/');
        String name = u.substring(slash + 1);
        if (name.endsWith(".html")) {
            name = name.substring(0, name.length() - 5);
        }
        return byRowkey.get(name);
    }

    /** The bytes of images/<name>, or null. */
    byte[] image(String name) {
        File f = new File(root, "images/" + name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Width and height read from the PNG header. */
    synchronized int[] imageSize(String name) {
        int[] wh = imageSizes.get(name);
        if (wh == null) {
            byte[] b = image(name);
            wh = b != null && b.length > 24 ? new int[] {ByteBuffer.wrap(b, 16, 8).getInt(), ByteBuffer.wrap(b, 20, 4).getInt()}
                    : new int[] {0, 0};
            imageSizes.put(name, wh);
        }
        return wh;
    }
}
