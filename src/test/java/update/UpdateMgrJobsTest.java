package update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.org.base.AppTestCase;
import com.solvivik.stub.SdkServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import eldetia.game.browser.ConchJNI;

/** The script's UpdateMgr.downloadAPK, against the file server stand-in. */
public class UpdateMgrJobsTest extends AppTestCase {
    private static final String CALL = "Mango.UpdateCtr.nativeUpdateCall(";

    @Test
    public void downloadApkSavesTheFileAndReportsProgress() throws Exception {
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.serve(SdkServer.APK_PATH, apk);
        File dir = activity.getFilesDir();
        UpdateMgr.downloadAPK(new JSONObject().put("url", server.url(SdkServer.APK_PATH))
                .put("path", dir.getPath()).put("name", "game.apk").toString());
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
        assertTrue(progress.size() > 1);
        assertEquals(CALL + "{\"code\":0,\"msg\":\"100\"})", progress.get(progress.size() - 1));
    }

    @Test
    public void downloadApkReportsErrors() throws Exception {
        String path = activity.getFilesDir().getPath();
        UpdateMgr.downloadAPK(new JSONObject().put("url", "game.apk").put("path", path).put("name", "a.apk").toString());
        waitForScript(CALL + "{\"code\":1,\"msg\":\"no protocol: game.apk\"})");
        UpdateMgr.downloadAPK(new JSONObject().put("url", server.url("/download/none.apk"))
                .put("path", path).put("name", "b.apk").toString());
        waitFor("the missing file's error", () -> lastScript(CALL + "{\"code\":1,") != null
                && !lastScript(CALL + "{\"code\":1,").contains("no protocol"));
    }
}
