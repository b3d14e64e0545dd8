/*
 * Pages through one channel's news with NewsDataLoader against StubServer and checks the topics
 * against the JSON file the server serves. Two getData calls with "next" must give the first page
 * and the one after it. Their topics together must equal the file's topics in order, and a third
 * call past the end gives an empty list.
 */
package com.oa.eastfirst.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.oa.eastfirst.data.NewsDataLoader;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.pager.NewsPageController;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * A channel's news list and its next page, fetched by the app's own loader (NewsDataLoader on
 * BaseProtocol) from the stand-in server, which the JVM reaches through stubs/server/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListRequestTest {

    @SuppressWarnings("unchecked")
    @Test
    public void channelListAndNextPage() throws Exception {
        StubServer.start();
        // The expected topics come straight from the served file, in file order.
        JSONArray held = new JSONArray(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/news/shehui.json")), StandardCharsets.UTF_8));
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < held.length(); i++) {
            expected.add(held.getJSONObject(i).getString("topic"));
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsPageController controller = new NewsPageController(activity, new FrameLayout(activity));
        NewsDataLoader loader = new NewsDataLoader(controller, "shehui", "test-ime");
        // The loader keeps its paging position, so the same call twice gives successive pages.
        List<TopNewsInfo> first = (List<TopNewsInfo>) loader.getData("next", "test-ime");
        List<TopNewsInfo> next = (List<TopNewsInfo>) loader.getData("next", "test-ime");

        assertTrue(first.size() > 0 && next.size() > 0);
        List<String> got = new ArrayList<String>();
        for (TopNewsInfo info : first) {
            got.add(info.getTopic());
            assertEquals("shehui", info.getType());
            // Each item carries the channel it was asked for and a link under that channel's path.
            assertTrue(info.getUrl().startsWith("http://mini.daily.example/shehui/"));
        }
        for (TopNewsInfo info : next) {
            got.add(info.getTopic());
        }
        // Equality with the whole file in order means the two pages neither overlap nor skip an
        // item.
        assertEquals(expected, got);
        // past the end there is nothing more
        assertEquals(0, ((List<TopNewsInfo>) loader.getData("next", "test-ime")).size());
    }
}
