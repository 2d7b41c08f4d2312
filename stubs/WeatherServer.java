/*
 * Answers the weather library's HTTP calls from stubs/cities.csv: start loads the file once,
 * serves on a free loopback port and points the JVM proxy there, and handle picks rows by id, name
 * or nearest coordinates and writes them as JSON.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap server, which can't be had here. The weather library calls its
 * fixed host over plain HTTP, and the JVM's proxy settings send those requests here. It answers
 * current weather and daily forecast by city id, and city search by name and by latitude and
 * longitude, from the city table stubs/cities.csv (id, name, country, lat, lon, weather id,
 * condition, description, temperature).
 */
public class WeatherServer {
    private static HttpServer server;
    private static final List<String[]> table = new ArrayList<>();

    // Starts the server on a free loopback port and points the JVM's HTTP proxy at it
    public static synchronized void start() throws IOException {
        if (server == null) {
            for (String line : Files.readAllLines(Paths.get("stubs/cities.csv"))) {
                table.add(line.split(","));
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", WeatherServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        int count = Integer.parseInt(query.getOrDefault("cnt", "1"));
        List<String[]> cities = new ArrayList<>(table);
        if (query.containsKey("lat")) {
            double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
            cities.sort(Comparator.comparingDouble(c -> Math.hypot(Double.parseDouble(c[3]) - lat, Double.parseDouble(c[4]) - lon)));
            cities = cities.subList(0, Math.min(count, cities.size()));
        }
        List<String> found = new ArrayList<>();
        for (String[] c : cities) {
            if (query.containsKey("id") ? !c[0].equals(query.get("id")) : query.containsKey("q") && !c[1].equalsIgnoreCase(query.get("q"))) {
                continue;
            }
            // Humidity, pressure, wind, clouds and the 01d icon are the same for every city and
            // day here, whereas OpenWeatherMap reports measured values and an icon for the
            // condition.
            String weather = String.format("\"weather\":[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"01d\"}]", c[5], c[6], c[7]);
            String city = String.format("{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"country\":\"%s\",\"population\":0,"
                    + "\"sys\":{\"country\":\"%5$s\"},%s,\"main\":{\"temp\":%s,\"temp_min\":%7$s,\"temp_max\":%7$s,\"humidity\":50,"
                    + "\"pressure\":1013},\"wind\":{\"speed\":0,\"deg\":0},\"clouds\":{\"all\":0},\"cod\":200}", c[0], c[1], c[3], c[4], c[2], weather, c[8]);
            if (exchange.getRequestURI().getPath().endsWith("/forecast/daily")) {
                List<String> days = new ArrayList<>();
                for (int day = 0; day < count; day++) {
                    days.add(String.format("{\"dt\":%d,\"temp\":{\"day\":%s,\"min\":%2$s,\"max\":%2$s,\"night\":%2$s,\"eve\":%2$s,\"morn\":%2$s},"
                            + "\"pressure\":1013,\"humidity\":50,%s,\"speed\":0,\"deg\":0,\"clouds\":0}", System.currentTimeMillis() / 1000 + day * 86400L, c[8], weather));
                }
                city = String.format("{\"city\":%s,\"cnt\":%d,\"list\":[%s]}", city, count, String.join(",", days));
            }
            found.add(city);
        }
        String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        if (exchange.getRequestURI().getPath().endsWith("/find")) {
            body = String.format("{\"cod\":\"200\",\"count\":%d,\"list\":[%s]}", found.size(), String.join(",", found));
        } else if (!found.isEmpty()) {
            body = found.get(0);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body.contains("\"404\"") ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
