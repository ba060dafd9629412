/*
 * Robolectric tests that run the memo activity against an in-process MemoServer, whose address is
 * passed through the memo.server system property before start(). Each button press goes through
 * press(), which waits for the background work's toast, and the tests check that text and the
 * local list count. The @After method clears the property and stops any server still set, so later
 * tests start clean.
 */
package com.example.memoapp;

import static com.example.memoapp.MainActivityTest.add;
import static com.example.memoapp.MainActivityTest.click;
import static com.example.memoapp.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MemoServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    private MemoServer server;

    @After
    public void stopServer() {
        System.clearProperty("memo.server");
        if (server != null) {
            server.stop();
        }
    }

    /** Clicks the button and waits for the task's toast. */
    static String press(MainActivity activity, int buttonId) throws InterruptedException {
        // Clears earlier toasts so the loop below waits only for the one this click produces.
        ShadowToast.reset();
        click(activity, buttonId);
        // Polls at most 400 times, 25 ms apart (about 10 seconds), and returns null if no toast
        // ever appears.
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            // Runs queued main-thread work so that a result posted there can show its toast.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void syncDownloadAndEraseGoThroughTheServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back.
        server = new MemoServer(0);
        System.setProperty("memo.server", "http://localhost:" + server.port() + "/");
        MainActivity activity = start();
        add(activity, "第一条, 有逗号");
        add(activity, "第二条");

        assertEquals("同步完成：2", press(activity, R.id.btn_sync));
        // The second sync still expects 2, so memos that are sent again must not be stored twice.
        assertEquals("同步完成：2", press(activity, R.id.btn_sync));
        String downloaded = press(activity, R.id.btn_download);
        // The reply lists the second memo before the first, and the comma inside the first memo
        // must come back intact.
        assertTrue(downloaded, downloaded.startsWith("下载完成：") && downloaded.contains(" 内容：第二条\n")
                && downloaded.endsWith(" 内容：第一条, 有逗号"));
        assertEquals(2, activity.memoList.getCount());
        assertEquals("删除服务器数据响应：2", press(activity, R.id.btn_delete_server));
        // After the erase, the download reply is empty and the toast shows only its prefix.
        assertEquals("下载完成：", press(activity, R.id.btn_download));
    }

    @Test
    public void anUnreachableServerGivesAFailureText() throws Exception {
        server = new MemoServer(0);
        System.setProperty("memo.server", "http://localhost:" + server.port() + "/");
        // The server is stopped before start(), so the port refuses connections; setting it to
        // null keeps stopServer from stopping it again.
        server.stop();
        server = null;
        MainActivity activity = start();
        add(activity, "memo");
        assertTrue(press(activity, R.id.btn_sync).startsWith("同步完成：连接服务器失败："));
        // A failed sync leaves the local memo in place.
        assertEquals(1, activity.memoList.getCount());
    }
}
