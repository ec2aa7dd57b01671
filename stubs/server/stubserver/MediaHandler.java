// The backend stand-in (part of stubs/server): images the app downloads (push big pictures).
//   GET /media/<name>-<width>x<height>.png -> a PNG of that size in one colour taken from the name;
//   GET /staticfiles/<path>/<name>.png (the app's icons) -> a 48x48 PNG likewise;
//   GET /media/<name>.pdf (a document the app shows, e.g. a guide) -> a one-page PDF showing its name;
//   any other path there is answered 404.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class MediaHandler implements HttpHandler {

    private static final Pattern IMAGE = Pattern.compile("/media/(.+)-(\\d{1,4})x(\\d{1,4})\\.png");
    private static final Pattern DOCUMENT = Pattern.compile("/media/([\\w-]+)\\.pdf");
    private static final Pattern ICON = Pattern.compile("/staticfiles/.*?([^/]+)\\.png");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher document = DOCUMENT.matcher(exchange.getRequestURI().getPath());
        if (document.matches() && Http.method(exchange, "GET")) {
            byte[] pdf = CoordinatorOrderHandler.pdf(document.group(1));
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            return;
        }
        if (document.matches()) {
            return;
        }
        Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
        Matcher icon = ICON.matcher(exchange.getRequestURI().getPath());
        if (!m.matches() && icon.matches()) {
            m = Pattern.compile("(.+)-(\\d+)x(\\d+)").matcher(icon.group(1) + "-48x48");
            m.matches();
        }
        if (!m.matches()) {
            Http.error(exchange, 404, "no image at " + exchange.getRequestURI().getPath());
            return;
        }
        if (!Http.method(exchange, "GET")) {
            return;
        }
        int width = Integer.parseInt(m.group(2));
        int height = Integer.parseInt(m.group(3));
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        int rgb = m.group(1).hashCode() & 0xffffff;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
    }
}
