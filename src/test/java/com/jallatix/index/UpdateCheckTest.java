/*
 * Checks that the main screen offers an update when the server's version code is newer than the
 * installed one, and that DownloadService fetches the offered file. Unlike the other main-screen
 * tests, most tests here leave the server's newer version in place, so updateDialog polls until
 * dialogOf finds the dialog. download builds the service directly with the same from and url
 * extras that the dialog's button sends. It then waits until the service stops itself and returns
 * the file it should have written.
 */
package com.jallatix.index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.jallatix.AppTest;
import com.jallatix.services.DownloadService;
import com.jallatix.utils.UpdateTool;
import com.luoyigo.yiwukan.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The update check and the download of the new version. */
public class UpdateCheckTest extends AppTest {

    private static Dialog updateDialog(MainIndexActivity main) {
        waitFor("the update dialog", () -> dialogOf(main) != null);
        return dialogOf(main);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static File download(String url) {
        DownloadService service = Robolectric.buildService(DownloadService.class,
                new Intent().putExtra("from", 1).putExtra("url", url)).create().startCommand(0, 1).get();
        // The file takes the URL's last segment as its name: ".../missing.apk" gives missing.apk
        // in the external downloads folder.
        File file = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf('/') + 1));
        // The File is returned whether or not it exists; callers decide what should be there.
        waitFor("the download to end", () -> shadowOf(service).isStoppedBySelf());
        return file;
    }

    @Test
    public void aNewerVersionIsOfferedAndItsFileDownloaded() throws Exception {
        MainIndexActivity main = MainIndexActivityTest.open();
        Dialog dialog = updateDialog(main);
        assertEquals("升级提示", text(dialog, R.id.alter_dialog_title));
        String content = text(dialog, R.id.alter_dialog_content);
        String description = server.data().getJSONObject("update").getString("description");
        assertTrue(content, content.startsWith("发现新版本2.1.0, 是否更新?") && content.endsWith(description));

        Button now = (Button) dialog.findViewById(R.id.alterDialog_sureButton);
        assertEquals("马上升级", now.getText().toString());
        now.performClick();
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("from", 0));
        String url = server.data().getJSONObject("update").getString("url");
        assertEquals(url, start.getStringExtra("url"));

        File apk = download(url);
        // The whole downloaded file must match the server's bytes, not merely exist.
        assertArrayEquals(server.file(url), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void laterClosesTheDialogAndStartsNothing() {
        MainIndexActivity main = MainIndexActivityTest.open();
        Dialog dialog = updateDialog(main);
        Button later = (Button) dialog.findViewById(R.id.alterDialog_cancelButton);
        assertEquals("稍后再说", later.getText().toString());
        later.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void theSameOrAnOlderVersionIsNotOffered() throws Exception {
        int mine = UpdateTool.getVerCode(app());
        // Both an equal code and a lower one must be ignored. About a second of real time, idled
        // in twenty steps, gives the check time to answer before no dialog is asserted.
        for (int code : new int[]{mine, mine - 1}) {
            server.data().getJSONObject("update").put("version_code", code);
            MainIndexActivity main = MainIndexActivityTest.open();
            for (int i = 0; i < 50; i++) {
                later(0);
                Thread.sleep(20);
            }
            assertNull("version " + code, dialogOf(main));
        }
    }

    @Test
    public void aFailedDownloadLeavesNoFile() {
        File apk = download("http://m.update-host.example/download/missing.apk");
        assertFalse(apk.exists());
        // Neither the final file nor a leftover .tmp file may remain after a failed download.
        assertFalse(new File(apk.getPath() + ".tmp").exists());
        // later(0) lets the failure toast posted by the service be shown before it is read.
        later(0);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
