/*
 * Holds one memo row and formats it as the text shown in the list. The formatted text has three
 * lines: ID and creation time, location, and the first line of the content.
 */
package app.memo;

public final class Memo {
    public final String content;
    public final String createTime;
    public final long id;
    public final String location;

    public Memo(long id, String content, String createTime, String location) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.location = location;
    }

    @Override
    public final String toString() {
        String str;
        String string;
        String str2 = this.location;
        // A null or blank location is shown as a fixed placeholder, so the location line is never
        // empty.
        if (str2 == null || str2.trim().isEmpty()) {
            string = "未知";
        } else {
            string = str2.trim();
        }
        if (string.contains("\n")) {
            string = string.split("\n")[0];
        }
        // The content prefix is stripped before trimming. For example, the prefix followed by "buy
        // milk\nand eggs" becomes "buy milk", so each memo is shown with only its first content
        // line.
        String strTrim = this.content.replace("内容：", "").trim();
        if (strTrim.contains("\n")) {
            str = strTrim.split("\n")[0];
        } else {
            str = strTrim;
        }
        return "ID:" + this.id + " [" + this.createTime + "]\n位置:" + string + "\n内容:" + str;
    }
}
