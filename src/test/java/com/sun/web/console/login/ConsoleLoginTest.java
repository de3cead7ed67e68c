package com.sun.web.console.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console's login and launch pages in the servlet container, started as the README says.
 */
public class ConsoleLoginTest {

    private static Process server;
    private static String base;

    @BeforeClass
    public static void startContainer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        base = "http://127.0.0.1:" + port + "/console";
        server = new ProcessBuilder(
            System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "org.eclipse.jetty.xml.XmlConfiguration",
            "console.port=" + port, "src/main/jetty/console.xml")
            .redirectErrorStream(true).redirectOutput(new File("target/console-test.log"))
            .start();
        HttpClient client = HttpClient.newHttpClient();
        for (int i = 0; i < 300; i++) {
            try {
                client.send(HttpRequest.newBuilder(URI.create(base + "/apps/sysinfo/index.html"))
                    .build(), HttpResponse.BodyHandlers.discarding());
                return;
            } catch (java.io.IOException ex) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("container did not start");
    }

    @AfterClass
    public static void stopContainer() {
        server.destroy();
    }

    // One browser: its cookies, its last page.
    private static class Browser {
        final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .build();
        String userAgent = "Mozilla/5.0 (X11; Linux x86_64) Gecko/20100101 Firefox/115.0";
        HttpResponse<String> last;

        HttpResponse<String> get(String url) throws Exception {
            return last = client.send(HttpRequest.newBuilder(URI.create(url))
                .header("User-Agent", userAgent).build(), HttpResponse.BodyHandlers.ofString());
        }

        // Submits the login form of the last page.
        HttpResponse<String> login(String user, String password) throws Exception {
            String page = last.body();
            String form = "loginform%3Auser=" + enc(user) + "&loginform%3Apassword="
                + enc(password) + "&loginform%3Alogin=Log+In&loginform_SUBMIT=1"
                + "&javax.faces.ViewState=" + enc(find(page, "name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\""));
            String action = find(page, "<form id=\"loginform\"[^>]*action=\"([^\"]*)\"");
            return last = client.send(HttpRequest.newBuilder(URI.create(
                base.substring(0, base.indexOf("/console")) + action))
                .header("User-Agent", userAgent)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        }

        String location() {
            return last.headers().firstValue("Location").orElse(null);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void wrongPasswordFailsThenTheUserLogsInAndSeesTheApplications() throws Exception {
        Browser b = new Browser();
        b.get(base + "/jsp/login/BeginLogin.jsp");
        assertEquals(200, b.last.statusCode());
        assertTrue(b.last.body().contains("loginform:password"));

        b.login("admin", "wrong");
        assertTrue(b.last.body().contains("<strong>Login failed</strong>"));

        b.login("admin", "console-admin");
        assertEquals(302, b.last.statusCode());
        assertEquals(base.replace("/console", "") + "/console/faces/jsp/launch/Launch.jsp",
            b.location());
        String launch = b.get(b.location()).body();
        assertTrue(launch.contains("<h3>Systems</h3>"));
        assertTrue(launch.contains(">System Information</a>"));
        assertTrue(launch.contains("<h3>Users</h3>"));
        assertTrue(launch.contains(">User Manager</a>"));

        // Logged in: the login page goes straight to the launch page.
        b.get(base + "/jsp/login/BeginLogin.jsp");
        assertEquals(302, b.last.statusCode());
    }

    @Test
    public void applicationsAreThoseTheUserMayUse() throws Exception {
        Browser b = new Browser();
        b.get(base + "/jsp/login/BeginLogin.jsp");
        b.login("guest", "console-guest");
        String launch = b.get(b.location()).body();
        assertTrue(launch.contains(">System Information</a>"));
        assertFalse(launch.contains("User Manager"));
    }

    @Test
    public void oldNavigatorIsSentToTheUnsupportedBrowserPage() throws Exception {
        Browser b = new Browser();
        b.userAgent = "Mozilla/4.76 [en] (X11; U; Linux 2.4.2 i686)";
        b.get(base + "/jsp/login/BeginLogin.jsp");
        assertEquals(base + "/faces/jsp/login/UnsupportedBrowser.jsp", b.location());
        assertTrue(b.get(b.location()).body().contains("Use a current browser for Linux."));
    }
}
