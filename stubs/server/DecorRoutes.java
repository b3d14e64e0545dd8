// Part of the stand-in for the app's servers (see StubServer): what the decoration center
// (com.ixrinix.DecorCenter) asks for. The wallpaper list (GetWallpaperList.aspx, read by
// DecorHelper.parseWallpapers), the font list (GetFontList.aspx, read by DecorHelper.parseFonts),
// both paged with page (from 0) and pagesize, and the files they name: wallpaper thumbnails and full
// images under Resource/<type>/<dir>/, font previews and font files under Resource/Fonts/. The lists
// come from data/decor.json; images are the PNGs in data/images, the font files are read from
// -Dstub.fonts (default /usr/share/fonts/truetype/dejavu). A wallpaper's DownloadNum counts the
// downloads of its full image.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each handler reads decor.json afresh through entries, so an edit to it shows on the next
 * request, and returns null for a path or name it does not recognise. In the lists, count is the
 * size of the whole filtered list, while only the requested page of entries follows it. Fetching a
 * full image, but not a thumbnail, raises the wallpaper's counter in the Store, and the list
 * reports that counter as DownloadNum.
 */
final class DecorRoutes {

    static final String HOST = "www.launcher.example";

    private DecorRoutes() {
    }

    static void register(StubServer s) {
        s.route(HOST, "/tools/GetWallpaperList.aspx", DecorRoutes::wallpaperList);
        s.route(HOST, "/tools/GetFontList.aspx", DecorRoutes::fontList);
        s.route(HOST, "/Resource/Fonts/", DecorRoutes::fontFile);
        s.route(HOST, "/Resource/", DecorRoutes::wallpaperImage);
    }

    private static List<JsonObject> entries(String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data().object("decor.json").getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The part of list that page (from 0) of pagesize holds; a pagesize of 0 or less means all. */
    private static <T> List<T> page(List<T> list, Request req) {
        int size = req.getInt("pagesize", 0);
        if (size <= 0) {
            return list;
        }
        int from = Math.max(0, req.getInt("page", 0)) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** type (a ParentDirName) narrows the list; an empty type lists every wallpaper. */
    static Response wallpaperList(Request req) {
        String type = req.get("type");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject o : entries("wallpapers")) {
            if (type.isEmpty() || type.equals(o.get("type").getAsString())) {
                all.add(o);
            }
        }
        Xml x = new Xml().open("WallpaperList").el("count", all.size());
        for (JsonObject o : page(all, req)) {
            String photo = o.get("photo").getAsString();
            x.open("wallpaper").el("ParentDirName", o.get("type").getAsString())
                    .el("DirName", o.get("dir").getAsString()).el("PhotoName", photo)
                    .el("DownloadNum", StubServer.store().count("wallpaper:" + photo)).close("wallpaper");
        }
        return Response.xml(x.close("WallpaperList").toString());
    }

    static Response fontList(Request req) {
        List<JsonObject> all = entries("fonts");
        Xml x = new Xml().open("FontList").el("count", all.size());
        for (JsonObject o : page(all, req)) {
            x.open("font").el("FontName", o.get("name").getAsString()).close("font");
        }
        return Response.xml(x.close("FontList").toString());
    }

    /**
     * Resource/<type>/<dir>/small/hh_<photo>.jpg is the thumbnail and Resource/<type>/<dir>/<photo>.jpg
     * the full image; both are the photo's PNG. Only listed wallpapers are found.
     */
    static Response wallpaperImage(Request req) {
        String[] parts = req.path.substring("/Resource/".length()).split("/");
        boolean small = parts.length == 4 && parts[2].equals("small") && parts[3].startsWith("hh_");
        if (!(parts.length == 3 || small)) {
            return null;
        }
        String file = small ? parts[3].substring(3) : parts[2];
        if (!file.endsWith(".jpg")) {
            return null;
        }
        String photo = file.substring(0, file.length() - 4);
        for (JsonObject o : entries("wallpapers")) {
            if (o.get("type").getAsString().equals(parts[0]) && o.get("dir").getAsString().equals(parts[1])
                    && o.get("photo").getAsString().equals(photo)) {
                byte[] b = StubServer.data().image(photo + ".png");
                if (b == null) {
                    return null;
                }
                if (!small) {
                    StubServer.store().incr("wallpaper:" + photo);
                }
                return Response.bytes("image/png", b);
            }
        }
        return null;
    }

    /** Resource/Fonts/<name>.jpg is the preview (a data image), <name>.ttf the font file. */
    static Response fontFile(Request req) throws Exception {
        String file = req.path.substring("/Resource/Fonts/".length());
        int dot = file.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String name = file.substring(0, dot);
        String ext = file.substring(dot + 1);
        for (JsonObject o : entries("fonts")) {
            if (!o.get("name").getAsString().equals(name)) {
                continue;
            }
            if (ext.equals("jpg")) {
                byte[] b = StubServer.data().image("default.png");
                return b == null ? null : Response.bytes("image/png", b);
            }
            if (ext.equals("ttf")) {
                File f = new File(System.getProperty("stub.fonts", "/usr/share/fonts/truetype/dejavu"),
                        o.get("file").getAsString());
                return f.isFile() ? Response.bytes("font/ttf", Files.readAllBytes(f.toPath())) : null;
            }
        }
        return null;
    }
}
