// Part of the stand-in for the app's servers (see StubServer): what requests leave behind (posted
// lists such as uploaded channels, stats reports and comments; counters such as reads and searches;
// values such as issued keys), so that later answers follow from earlier requests. Held in memory;
// with -Dstub.store=FILE (e.g. target/stub-server/store.json) it is also loaded from and written to
// that JSON file.
package server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private static final class State {
        Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<String, List<Map<String, Object>>>();
        Map<String, Long> counters = new LinkedHashMap<String, Long>();
        Map<String, String> values = new LinkedHashMap<String, String>();
    }

    private final File file;
    private State state = new State();

    Store(String path) {
        file = path == null || path.isEmpty() ? null : new File(path);
        if (file != null && file.isFile()) {
            try {
                State s = Response.GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                        new TypeToken<State>() { }.getType());
                if (s != null) {
                    state = s;
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("stub store: cannot read " + file + ": " + e);
            }
        }
    }

    public synchronized void add(String list, Map<String, Object> entry) {
        state.lists.computeIfAbsent(list, k -> new ArrayList<Map<String, Object>>()).add(entry);
        save();
    }

    /** Replaces a whole list (for example the channels one device uploaded). */
    public synchronized void set(String list, List<Map<String, Object>> entries) {
        state.lists.put(list, new ArrayList<Map<String, Object>>(entries));
        save();
    }

    public synchronized List<Map<String, Object>> list(String list) {
        List<Map<String, Object>> l = state.lists.get(list);
        return l == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(l);
    }

    public synchronized long incr(String counter) {
        long n = count(counter) + 1;
        state.counters.put(counter, n);
        save();
        return n;
    }

    public synchronized long count(String counter) {
        Long n = state.counters.get(counter);
        return n == null ? 0 : n;
    }

    /** The counters whose names start with prefix, keyed by the rest of the name. */
    public synchronized Map<String, Long> counters(String prefix) {
        Map<String, Long> out = new LinkedHashMap<String, Long>();
        for (Map.Entry<String, Long> e : state.counters.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                out.put(e.getKey().substring(prefix.length()), e.getValue());
            }
        }
        return out;
    }

    public synchronized void put(String key, String value) {
        state.values.put(key, value);
        save();
    }

    public synchronized String get(String key) {
        return state.values.get(key);
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.write(file.toPath(), Response.GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("stub store: cannot write " + file + ": " + e);
        }
    }
}
