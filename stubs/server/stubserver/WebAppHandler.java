// The backend stand-in (part of stubs/server): the web app that the app's WebView loads.
//   GET / and any other path no handler serves -> a plain HTML page naming the path and the query
//   it was asked for. An unserved path under /api/ is answered 404 in the JSON envelope instead,
//   so a call that has no handler yet fails plainly.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

public final class WebAppHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            Http.error(exchange, 404, "no handler for " + path);
            return;
        }
        if (!exchange.getRequestMethod().equalsIgnoreCase("HEAD") && !Http.method(exchange, "GET")) {
            return;
        }
        StringBuilder page = new StringBuilder()
                .append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>Web app</title></head>\n")
                .append("<body><h1>Web app</h1>\n<p id=\"path\">Path: ").append(escape(path)).append("</p>\n<ul id=\"query\">\n");
        for (Map.Entry<String, String> param : Http.query(exchange).entrySet()) {
            page.append("<li>").append(escape(param.getKey())).append(" = ").append(escape(param.getValue())).append("</li>\n");
        }
        page.append("</ul></body></html>\n");
        Http.send(exchange, 200, "text/html; charset=utf-8", page.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
