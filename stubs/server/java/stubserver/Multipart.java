// Part of the stand-in server: reads a multipart/form-data body into text fields and files.
package stubserver;

import java.nio.charset.StandardCharsets;

final class Multipart {
    private Multipart() {
    }

    /**
     * Unlike a full multipart/form-data parser, this splits on the boundary text alone, ignores
     * each part's Content-Type and reads every field without filename as UTF-8.
     */
    static void parse(byte[] body, String boundary, StubServer.Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            if (name == null) {
                continue;
            }
            if (headers.contains("filename=\"")) {
                request.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.body.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf(end, i + start.length()));
    }
}
