// Part of the stand-in for the app's servers (see StubServer): writes the XML documents the app
// reads with AQuery's XmlDom (tag, tags, text, attr).
package server;

final class Xml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");

    static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Opens a tag; attrs are name/value pairs. */
    Xml open(String tag, String... attrs) {
        sb.append('<').append(tag);
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            sb.append(' ').append(attrs[i]).append("=\"").append(escape(attrs[i + 1])).append('"');
        }
        sb.append(">\n");
        return this;
    }

    Xml close(String tag) {
        sb.append("</").append(tag).append(">\n");
        return this;
    }

    /** A leaf element holding text. */
    Xml el(String tag, Object text) {
        sb.append('<').append(tag).append('>').append(escape(text == null ? "" : String.valueOf(text)))
                .append("</").append(tag).append(">\n");
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
