// Stand-in for the Weibo share SDK (not served by any registry): the text of a share message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
