// The backend stand-in (part of stubs/server): one small HTTP server on 127.0.0.1 that serves
// what the app calls, one handler per area, state in memory seeded from stubs/server/data.
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static HttpServer server;
    private static ExecutorService executor;
    private static final Map<Class<?>, HttpHandler> handlers = new LinkedHashMap<>();

    private StubServer() {
    }

    /** The areas served: one line each; a path is a prefix, the longest match wins. */
    private static void routes() {
        route("/api/v1/devices/mobile/", new ConfigHandler());
        route("/api/v1/mobile/dlg/general", new DeepLinkHandler());
        route("/api/v1/mobile/device-info/", new DeviceTokenHandler());
        PaymentHandler payments = new PaymentHandler();
        route("/api/v1/wallet/", payments);
        route("/api/v1/order-status/", payments);
        route("/bank/", payments);
        route("/api/v1/refund/", new RefundHandler());
        route("/api/v1/countries", new CountryHandler());
        route("/api/v1/passengers", new PassengerHandler());
        route("/api/v1/loyalty/", new LoyaltyHandler());
        route("/api/v1/otp/", new OtpHandler());
        MediaHandler media = new MediaHandler();
        route("/media/", media);
        route("/staticfiles/", media);
        route("/api/v1/domestic-flight/cheapest-prices", new CheapestPriceHandler());
        OlderAccountHandler olderAccounts = new OlderAccountHandler();
        OlderFlightHandler olderFlights = new OlderFlightHandler();
        for (String path : OlderAccountHandler.PATHS) route(path, olderAccounts);
        AccountHandler accounts = new AccountHandler(olderAccounts, payments);
        route("/api/v1/account/", accounts);
        route("/api/v1/wallet/charge", accounts);
        for (String path : OlderFlightHandler.PATHS) route(path, olderFlights);
        OlderOrderHandler olderOrders = new OlderOrderHandler(olderFlights, olderAccounts);
        for (String path : OlderOrderHandler.PATHS) route(path, olderOrders);
        InternationalFlightHandler internationalFlights = new InternationalFlightHandler();
        route("/api/ExFlight/airport/", internationalFlights);
        route("/api/v1/international-flight/search", internationalFlights);
        route("/api/v1/coordinator/order/", new CoordinatorOrderHandler());
        CityHandler cities = new CityHandler();
        for (String path : CityHandler.PATHS) route(path, cities);
        route("/api/v1/international-flights/", internationalFlights);
        route("/api/v1/international-flights/passengers", exchange -> handler(OlderInternationalPassengerHandler.class).handle(exchange));
        route("/api/v1/price-alert", exchange -> handler(PriceAlertHandler.class).handle(exchange));
        route("/api/v1/hotel/", new HotelHandler());
        route(InternationalHotelListHandler.PATH, new InternationalHotelListHandler());
        InternationalHotelDetailHandler hotelDetail = new InternationalHotelDetailHandler(handler(CoordinatorOrderHandler.class), payments);
        route(InternationalHotelDetailHandler.SEARCH_PATH, hotelDetail);
        route(InternationalHotelDetailHandler.DETAIL_PATH, hotelDetail);
        route(InternationalHotelDetailHandler.REVIEWS_PATH, hotelDetail);
        route(InternationalHotelDetailHandler.BOOK_PATH, hotelDetail);
        route(InternationalHotelDetailHandler.BASKET_PATH, hotelDetail);
        route("/api/v1/domestic-train/", new DomesticTrainHandler(handler(CoordinatorOrderHandler.class), payments, olderAccounts));
        DomesticBusHandler domesticBuses = new DomesticBusHandler(handler(CoordinatorOrderHandler.class), payments);
        route("/api/v1/bus/stations", domesticBuses);
        route("/api/v1/domestic-bus/", domesticBuses);
        route("/api/v1/tour/", new TourHandler(handler(CoordinatorOrderHandler.class), payments));
        route("/api/v1/plus/", new PlusHandler());
        route("/api/v1/plus/home/", new PlusHomeHandler());
        route("/api/v1/pre-payment/", new PrePaymentHandler(payments));
        PagesHandler pages = new PagesHandler();
        route("/api/v1/pages/", pages);
        route("/api/v1/calendar/", pages);
        route("/api/v1/my-trips/", new MyTripsHandler());
        route("/api/v1/inbox", new InboxHandler());
        route("/api/v1/price-alerts", new PriceAlertHandler());
        route("/api/v1/travel-books", new TravelBookHandler());
        DomesticFlightHandler domesticFlights = new DomesticFlightHandler(handler(CoordinatorOrderHandler.class), payments, olderAccounts);
        for (String path : DomesticFlightHandler.PATHS) route(path, domesticFlights);
        route("/api/v1/fids/", new FidsHandler());
        route(FlightAlertHandler.PATH, new FlightAlertHandler(olderAccounts));
        OlderHotelHandler olderHotels = new OlderHotelHandler(olderAccounts, payments);
        for (String path : OlderHotelHandler.PATHS) route(path, olderHotels);
        InternationalHotelHandler internationalHotels = new InternationalHotelHandler();
        for (String path : InternationalHotelHandler.PATHS) route(path, internationalHotels);
        OlderBaskets olderBaskets = new OlderBaskets(handler(CoordinatorOrderHandler.class), payments, olderAccounts);
        TrainHandler trains = new TrainHandler(olderBaskets);
        for (String path : TrainHandler.PATHS) route(path, trains);
        BusHandler buses = new BusHandler(olderBaskets);
        for (String path : BusHandler.PATHS) route(path, buses);
        route("/api/v1/international-flight/proposal/", internationalFlights);
        route("/api/v1/international-flight/passengers", new OlderInternationalPassengerHandler(internationalFlights, olderBaskets));
        route("/maps/api/directions/", new DirectionsHandler());
        route("/api/v1/international-hotels/suggestions", new HotelSuggestionHandler());
        route("/api/v1/market-reviews", new MarketReviewHandler());
        CSatHandler csat = new CSatHandler();
        route(CSatHandler.QUESTIONS_PATH, csat);
        route(CSatHandler.RATINGS_PATH, csat);
        route("/", new WebAppHandler());
    }

    /** Starts on the given port (0 = any free one), with fresh state; returns the bound port. */
    public static synchronized int start(int port) {
        stop();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        routes();
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops the server, so the app finds its backend down until the next start. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        handlers.clear();
    }

    /** The running handler of the given area, for a run to read back the state it keeps. */
    public static synchronized <T extends HttpHandler> T handler(Class<T> type) {
        return type.cast(handlers.get(type));
    }

    private static void route(String path, HttpHandler handler) {
        handlers.put(handler.getClass(), handler);
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                Http.error(exchange, 500, e.toString());
            } finally {
                exchange.close();
            }
        });
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(Integer.getInteger("stub.port", 8089));
        System.out.println("stub server on http://127.0.0.1:" + port + "/ (data: " + SeedData.dir() + ")");
        Thread.currentThread().join();
    }
}
