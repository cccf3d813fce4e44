package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.jallatix.AppTest;
import com.jallatix.db.screen_advert;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.io.File;

import org.junit.Test;
import org.xutils.DbManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen. */
public class IndexPageTest extends AppTest {

    private SharedPreferences prefs() {
        return app().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
    }

    private IndexPage start(boolean grant) {
        if (grant) {
            shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(IndexPage.class, launch).setup().get();
    }

    @Test
    public void grantedStartSavesTheScreenSignsOutAfterAnUpdateAndOpensTheMainScreen() {
        prefs().edit().putString("versionId", "1.0").putBoolean("logoutFlag", false).putString("uuid", "u1").commit();
        File cached = new File(Fchlutils.SDPATH + "luoyigo/ImageCache/old.json");
        FileUtil.write(cached.getPath(), "old");

        IndexPage page = start(true);
        later(700);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainIndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isFirst", 0));
        assertTrue(page.isFinishing());
        assertTrue(prefs().getInt("disWidth", 0) > 0);
        assertEquals(UpdateTool.getVerName(page), prefs().getString("versionId", ""));
        assertTrue(prefs().getBoolean("logoutFlag", false));
        assertEquals("", User.uuid);
        assertEquals(app().getString(com.luoyigo.yiwukan.R.string.shichang_id), prefs().getString("shichang_id", ""));
        waitFor("the image cache to be cleared", () -> !cached.exists());
    }

    @Test
    public void aSavedUserIsRestoredWhenTheVersionIsUnchanged() {
        prefs().edit().putString("versionId", UpdateTool.getVerName(app())).putBoolean("logoutFlag", false)
                .putString("uuid", "u1").putString("bbsId", "b1").commit();
        IndexPage page = start(true);
        later(700);
        assertEquals("u1", User.uuid);
        assertEquals("b1", User.bbsId);
        assertEquals(0, shadowOf(page).getNextStartedActivity().getIntExtra("isFirst", 0));
    }

    @Test
    public void refusedStoragePermissionShowsADialogWhoseButtonLeaves() {
        IndexPage page = start(false);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(page).getNextStartedActivity();
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("获取权限失败", shadowOf(dialog).getTitle().toString());
        assertEquals(page.getString(com.luoyigo.yiwukan.R.string.permissions_not_granted_write_external_state),
                shadowOf(dialog).getMessage().toString());
        later(700);
        assertNull(shadowOf(page).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later(0);
        assertTrue(page.isFinishing());
    }

    private void saveSplash(String type, String target, int from, int to) {
        screen_advert ad = new screen_advert();
        ad.setImg("s1.png");
        ad.setType(type);
        ad.setTargetid(target);
        ad.setStarttime(from);
        ad.setEndtime(to);
        try {
            DbManager db = initXutils.initDB("screenimg.db");
            db.delete(screen_advert.class);
            db.save(ad);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        FileUtil.write(Fchlutils.SDPATH + "luoyigo/screenCache/s1.png", "picture");
    }

    @Test
    public void aSplashAdvertOfTodayCountsDownThenOpensTheMainScreen() {
        int today = Integer.valueOf(MyString.toDateFormat());
        saveSplash("2", "p101", today, today);
        IndexPage page = start(true);
        later(600 + 300);
        assertEquals(View.VISIBLE, page.show_srceen_ad_layout.getVisibility());
        assertNull(shadowOf(page).getNextStartedActivity());
        later(1000);
        assertEquals("3", page.showtime.getText().toString());
        later(1000);
        assertEquals("2", page.showtime.getText().toString());
        later(1000);
        assertEquals("1", page.showtime.getText().toString());
        later(100);
        assertEquals(MainIndexActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheSplashAdvertOpensItsTargetAndClosingItOpensTheMainScreen() {
        int today = Integer.valueOf(MyString.toDateFormat());
        saveSplash("2", "p101", today - 1, today + 1);
        IndexPage page = start(true);
        later(900);
        page.show_srceen_ad_img.performClick();
        Intent target = shadowOf(page).getNextStartedActivity();
        assertEquals(Goods_Online_Detail_View.class.getName(), target.getComponent().getClassName());
        assertEquals("p101", target.getStringExtra("shopid"));
        assertTrue(target.getBooleanExtra("isScreenAdvert", false));
        later(4000);
        assertNull("the countdown was stopped", shadowOf(page).getNextStartedActivity());

        IndexPage again = start(true);
        later(900);
        again.show_srceen_ad_close.performClick();
        assertEquals(MainIndexActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashAdvertOfAnotherDayOrWithoutItsPictureIsNotShown() {
        int today = Integer.valueOf(MyString.toDateFormat());
        saveSplash("2", "p101", today + 1, today + 3);
        IndexPage page = start(true);
        later(900);
        assertFalse(page.show_srceen_ad_layout.getVisibility() == View.VISIBLE);
        assertNotNull(shadowOf(page).getNextStartedActivity());

        new File(Fchlutils.SDPATH + "luoyigo/screenCache/s1.png").delete();
        saveSplash("2", "p102", today, today);
        new File(Fchlutils.SDPATH + "luoyigo/screenCache/s1.png").delete();
        IndexPage other = start(true);
        later(700);
        assertEquals(MainIndexActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
