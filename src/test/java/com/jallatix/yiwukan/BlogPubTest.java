/*
 * Drives the forum post screen: pictures come from the album through the Pictures provider, text
 * goes in through focused edit fields, and the send button posts to the test server. The tests
 * check how uploads land in the post's context, the result code and toast, a retry after failure,
 * empty and refused posts, a missing session, delete mode and the draft check on back. NATIVE
 * graphics mode gives real pixels, so PNG files are written and decoded at their true size.
 */
package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.AppTest;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.luoyigo.yiwukan.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new forum post with pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogPubTest extends AppTest {

    /** The phone's picture gallery: a row per picture, its file in the second column. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Answers every query with one row whose file path and orientation come from the URI's
            // "file" and "angle" parameters, so each pick points at its own file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "orientation"});
            cursor.addRow(new Object[]{1, uri.getQueryParameter("file"), uri.getQueryParameter("angle")});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private BlogPub page;

    private BlogPub open(String fid) {
        // Registers the provider under the authority "pictures" on every open, which matches the
        // content URIs that pickPicture builds.
        Robolectric.setupContentProvider(Pictures.class, "pictures");
        Intent intent = new Intent();
        if (fid != null) {
            intent.putExtra("fid", fid);
        }
        page = Robolectric.buildActivity(BlogPub.class, intent).setup().get();
        return page;
    }

    /** The user picks a picture in the album. */
    private void pickPicture(int color, int angle) throws Exception {
        page.findViewById(R.id.blogview_pub_album_button).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Each colour gets its own 40 by 20 PNG under the DCIM folder of MyIo.SDPATH. The file is
        // written before the result is delivered so the page can decode it.
        File src = new File(MyIo.SDPATH + "DCIM/p" + color + ".png");
        src.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(src)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://pictures/1?file=" + Uri.encode(src.getPath()) + "&angle=" + angle);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private void write(int id, String text) {
        EditText edit = (EditText) page.findViewById(id);
        edit.requestFocus();
        // Sets the field's focus and the activity's current focus together, as typing into it
        // would.
        shadowOf(page).setCurrentFocus(edit);
        edit.setText(text);
    }

    private void send() {
        page.findViewById(R.id.top_nav1_search).performClick();
    }

    @Test
    public void aPostWithTwoPicturesGoesUpAndReturns100() throws Exception {
        User.uuid = "u1";
        User.bbsId = "b1";
        open("12");
        pickPicture(Color.RED, 90);
        pickPicture(Color.BLUE, 0);
        assertEquals(2, page.replyUriList.size());
        // The first picture is 40 wide and 20 high with orientation 90, so once turned it is 20
        // wide.
        assertEquals("turned by its orientation", 20, page.replyImageList.get(0).getWidth());
        assertEquals(View.VISIBLE, page.findViewById(R.id.blog_pub_gallery).getVisibility());
        write(R.id.pub_title_edittext, "新品到货");
        write(R.id.pub_message_edittext, "欢迎来店里看看");
        send();

        waitFor("the post to be sent", page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.posts().size());
        JSONObject post = server.posts().get(0);
        assertEquals("新品到货", post.getString("sub"));
        assertEquals("12", post.getString("fid"));
        // uid is the lowercase MD5 of User.bbsId, not of User.uuid.
        assertEquals(Md5.md5("b1").toLowerCase(), post.getString("uid"));
        // The context is the message followed by one [img] tag per upload in upload order, each
        // path passed through MyString.toSelecctImagPath.
        assertEquals("欢迎来店里看看[img]" + MyString.toSelecctImagPath(server.uploads().get(0)) + "[/img][img]"
                + MyString.toSelecctImagPath(server.uploads().get(1)) + "[/img]", post.getString("context"));
        // The folder of release pictures must be gone after a successful post.
        assertFalse(new File(MyIo.SDPATH + "luoyigo/IMAGE_RELEASE").exists());
    }

    @Test
    public void aRetryAfterAFailedPostSendsEachPictureOnce() throws Exception {
        User.uuid = "u1";
        open("12");
        pickPicture(Color.RED, 0);
        write(R.id.pub_message_edittext, "看图");
        // Only the post request fails; the picture upload before it still reaches the server as
        // upload 0.
        server.data().put("failing", new JSONArray().fluentAdd("/bbs/login/post.htm"));
        send();
        waitFor("the failure", () -> "网络服务错误".equals(ShadowToast.getTextOfLatestToast()));
        server.data().remove("failing");
        send();
        waitFor("the post to be sent", page::isFinishing);
        // The retry uploads the picture again as upload 1, and its post names only that upload, so
        // the picture appears once.
        assertEquals("看图[img]" + MyString.toSelecctImagPath(server.uploads().get(1)) + "[/img]", server.posts().get(0).getString("context"));
    }

    @Test
    public void anEmptyPostIsNotSent() {
        open("12");
        send();
        // With neither text nor picture, a toast asks for one and nothing reaches the server.
        assertEquals("请填写评论内容或图片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posts().isEmpty());
    }

    @Test
    public void theServersRefusalShowsPostFailed() {
        User.uuid = "u1";
        // Opened without a "fid" extra, the post is refused: the page shows 发帖失败 and stays open.
        open(null);
        write(R.id.pub_message_edittext, "没有版块的帖子");
        send();
        waitFor("the answer", () -> "发帖失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutASessionTheUserSignsInAgain() {
        open("12");
        write(R.id.pub_message_edittext, "你好");
        send();
        // Each getNextStartedActivity call takes the next started intent, so the wait checks them
        // in turn until the sign-in screen appears.
        waitFor("the sign-in screen", () -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(server.posts().isEmpty());
    }

    @Test
    public void deleteModeRemovesTappedPicturesFromBothLists() throws Exception {
        open("12");
        pickPicture(Color.RED, 0);
        pickPicture(Color.GREEN, 0);
        Button delete = (Button) page.findViewById(R.id.blogview_pub_delete_button);
        // In delete mode the button reads 完成, and tapping a gallery picture removes it from both
        // replyImageList and replyUriList.
        delete.performClick();
        assertEquals("完成", delete.getText().toString());
        Gallery gallery = (Gallery) page.findViewById(R.id.blog_pub_gallery);
        String second = page.replyUriList.get(1);
        gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
        assertEquals(1, page.replyImageList.size());
        // Removing position 0 shifts the second picture's URI to the front.
        assertEquals(second, page.replyUriList.get(0));
        gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
        assertTrue(page.replyUriList.isEmpty() && page.replyImageList.isEmpty());
        // Removing the last picture ends delete mode and shows the no-picture text.
        assertEquals("删除", delete.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.blog_pub_noimagetext).getVisibility());
    }

    @Test
    public void backAsksBeforeDroppingADraftAndLeavesWithoutOne() {
        open("12");
        write(R.id.pub_title_edittext, "草稿");
        // With a draft title, back shows a confirm dialog and keeps the page open until its sure
        // button is pressed.
        page.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertNotNull(quit.findViewById(R.id.surebutton));
        assertTrue(quit.isShowing());
        assertFalse(page.isFinishing());
        quit.findViewById(R.id.surebutton).performClick();
        assertTrue(page.isFinishing());

        // open replaces the page field, so this checks a fresh page with nothing written, which
        // closes on back at once.
        open("12").onBackPressed();
        assertTrue(page.isFinishing());
    }
}
