/*
 * Checks UpdateMgr.downloadAPK, which takes JSON with url, path and name and reports to the script
 * through nativeUpdateCall strings carrying a code. As these tests read them, code 0 carries a
 * percentage while bytes arrive and the length is known, 1 an error message, and 2 completion.
 * Each test starts a download and waits for the matching string among ConchJNI.scripts, then
 * checks the saved file or the reports.
 */
package update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.org.base.AppTestCase;
import com.solvivik.stub.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import eldetia.game.browser.ConchJNI;

/** The script's UpdateMgr.downloadAPK, against the file server stand-in. */
public class UpdateMgrJobsTest extends AppTestCase {
    /**
     * Prefix of every report; the JSON and a closing parenthesis follow it.
     */
    private static final String CALL = "Mango.UpdateCtr.nativeUpdateCall(";

    @Test
    public void downloadApkSavesTheFileAndReportsProgress() throws Exception {
        // Each byte is the low 8 bits of its index, so a dropped or misplaced chunk changes the
        // saved contents.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.serve(SdkServer.APK_PATH, apk);
        File dir = activity.getFilesDir();
        UpdateMgr.downloadAPK(new JSONObject().put("url", server.url(SdkServer.APK_PATH))
                .put("path", dir.getPath()).put("name", "game.apk").toString());
        // Code 2 with an empty message marks the end; the file is read only after it.
        waitForScript(CALL + "{\"code\":2,\"msg\":\"\"})");

        RandomAccessFile file = new RandomAccessFile(new File(dir, "game.apk"), "r");
        byte[] saved = new byte[(int) file.length()];
        file.readFully(saved);
        file.close();
        assertArrayEquals(apk, saved);
        List<String> progress = new ArrayList<>();
        for (String script : ConchJNI.scripts) {
            if (script.startsWith(CALL + "{\"code\":0,")) {
                progress.add(script);
            }
        }
        // More than one progress report, the last at 100, so percentages were sent along the way.
        assertTrue(progress.size() > 1);
        assertEquals(CALL + "{\"code\":0,\"msg\":\"100\"})", progress.get(progress.size() - 1));
    }

    @Test
    public void downloadApkReportsErrors() throws Exception {
        String path = activity.getFilesDir().getPath();
        UpdateMgr.downloadAPK(new JSONObject().put("url", "game.apk").put("path", path).put("name", "a.apk").toString());
        // A URL with no scheme fails when it is parsed, and the exception's message is passed on
        // as msg.
        waitForScript(CALL + "{\"code\":1,\"msg\":\"no protocol: game.apk\"})");
        UpdateMgr.downloadAPK(new JSONObject().put("url", server.url("/download/none.apk"))
                .put("path", path).put("name", "b.apk").toString());
        // A served path with no file must also give code 1; the second condition makes sure this
        // is a new error, not the first one seen again.
        waitFor("the missing file's error", () -> lastScript(CALL + "{\"code\":1,") != null
                && !lastScript(CALL + "{\"code\":1,").contains("no protocol"));
    }

    @Test
    public void downloadApkWithoutALengthOrFromAStalledServer() throws Exception {
        final byte[] apk = new byte[5000];
        // sent in chunks with no length; or 100 of the 5000 bytes announced, then nothing for 30 s
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            boolean stall = exchange.getRequestURI().getPath().contains("stall");
            // In the JDK server a length of 0 means chunked transfer, so the client gets no
            // Content-Length.
            exchange.sendResponseHeaders(200, stall ? apk.length : 0);
            OutputStream out = exchange.getResponseBody();
            out.write(apk, 0, stall ? 100 : apk.length);
            out.flush();
            try {
                Thread.sleep(stall ? 30000 : 0);
                out.close();
            } catch (Exception e) {
                // If the sleep or the close throws, the exchange is closed so that the connection
                // does not stay open.
                exchange.close();
            }
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        File dir = activity.getFilesDir();
        UpdateMgr.downloadAPK(new JSONObject().put("url", url + "/game.apk").put("path", dir.getPath()).put("name", "c.apk").toString());
        waitForScript(CALL + "{\"code\":2,\"msg\":\"\"})");
        // All 5000 bytes are saved even without a length.
        assertEquals(apk.length, new File(dir, "c.apk").length());
        assertNull(lastScript(CALL + "{\"code\":0,")); // no length, no percentage

        UpdateMgr.downloadAPK(new JSONObject().put("url", url + "/stall.apk").put("path", dir.getPath()).put("name", "d.apk").toString());
        // The stalled read must end in a code-1 report.
        waitFor("the stalled download's error", () -> lastScript(CALL + "{\"code\":1,") != null);
        // stop(0) shuts the server at once, cutting the stalled handler's connection.
        http.stop(0);
    }
}
