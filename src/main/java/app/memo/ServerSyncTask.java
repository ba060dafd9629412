/*
 * Runs memo exchanges with a server off the main thread and reports each reply in a toast. The
 * mode picks the action. Upload reads every local row through MainActivity's database helper and
 * sends the rows one request at a time. Download chains two requests and then reloads the list.
 * All network work goes through MemoUtils.request.
 */
package app.memo;

import util.MemoUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.memoapp.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ServerSyncTask extends AsyncTask {
    public final int mode;
    public final MainActivity activity;

    // mode 0 uploads every memo, mode 1 downloads, any other mode erases the server data
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                MainActivity activity = this.activity;
                SQLiteOpenHelper memoDbHelper = activity.database;
                ArrayList arrayList = new ArrayList();
                SQLiteDatabase readableDatabase = memoDbHelper.getReadableDatabase();
                // Rows are read newest first, and each is packed into a single "time,content,md5"
                // string.
                Cursor cursorQuery = readableDatabase.query("memo", new String[]{"create_time", "content", "md5"}, null, null, null, null, "_id DESC");
                if (cursorQuery.moveToFirst()) {
                    do {
                        // A null md5 column is concatenated as the text "null".
                        arrayList.add(cursorQuery.getString(0) + "," + cursorQuery.getString(1) + "," + cursorQuery.getString(2));
                    } while (cursorQuery.moveToNext());
                }
                cursorQuery.close();
                readableDatabase.close();
                Iterator it = arrayList.iterator();
                String reply = "";
                while (it.hasNext()) {
                    // The limit of 3 stops splitting after the second comma, so any further commas
                    // stay in the third field.
                    String[] strArrSplit = ((String) it.next()).split(",", 3);
                    if (strArrSplit.length == 3) {
                        // Each call overwrites reply, so only the last row's response is kept.
                        // With no rows, the returned value is the empty string.
                        reply = MemoUtils.request("null,demo," + strArrSplit[0] + "," + strArrSplit[1] + "," + strArrSplit[2]);
                    }
                }
                return reply;
            case 1:
                // The inner request runs first, and its reply becomes the tail of the outer
                // request string.
                return MemoUtils.request("null,memo,download,1," + MemoUtils.request("null,memo,download"));
            default:
                return MemoUtils.request("null,memo,erase,1");
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        // This runs on the main thread with the string returned by doInBackground, so the toasts
        // and reloadList can touch the UI.
        String str = (String) obj;
        switch (this.mode) {
            case 0:
                Toast.makeText(this.activity, "同步完成：" + str, 0).show();
                break;
            case 1:
                MainActivity activity = this.activity;
                Toast.makeText(activity, "下载完成：" + str, 0).show();
                activity.reloadList();
                break;
            default:
                Toast.makeText(this.activity, "删除服务器数据响应：" + str, 0).show();
                break;
        }
    }

    public ServerSyncTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
