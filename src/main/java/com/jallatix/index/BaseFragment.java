/*
 * Sets up in onCreate what the home tabs share: the app's private preferences file with one
 * editor, and picture options showing default_pic_loading while loading and on failure. islogin is
 * read once from User.uuid when the fragment is created. A later sign-in or QuitApp.quit does not
 * change it until the fragment is created again. getActivity must be non-null here, as it is
 * during onCreate.
 */
package com.jallatix.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.jallatix.utils.User;
import com.luoyigo.yiwukan.R;

import org.xutils.image.ImageOptions;

/**
 * What the home screen's tabs share: the app's preferences, a handler, picture options and
 * whether the user is signed in.
 */
public class BaseFragment extends Fragment {
    protected SharedPreferences sp;
    protected SharedPreferences.Editor spEditor;
    protected Handler mHandler;
    protected ImageOptions imageOptions;
    protected boolean islogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getActivity().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.default_pic_loading)
                .setFailureDrawableId(R.drawable.default_pic_loading).build();
        islogin = User.uuid.length() > 0;
    }
}
