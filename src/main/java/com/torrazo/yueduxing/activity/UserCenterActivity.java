/*
 * Profile screen whose login image and logout button follow UserStore's logged-in state.
 * refreshLoginState redraws them and runs on creation and after each logout tap. onResume runs it
 * only when UserStore reports changed user data, clearing that flag first so one change causes one
 * redraw.
 */
package com.torrazo.yueduxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.helper.ImageLoader;
import com.torrazo.yueduxing.helper.UserStore;
import com.torrazo.yueduxing.helper.ToastUtils;

/**
 * 个人中心页面
 */
public class UserCenterActivity extends AppCompatActivity {

    @BindView(R.id.ivToLogin)
    ImageView ivToLogin;
    @BindView(R.id.tvLogout)
    TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.bind(this);
        refreshLoginState();
    }

    @OnClick(R.id.ivBack)
    void back() {
        finish();
    }

    @OnClick(R.id.tvAboutUs)
    void aboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.ivToLogin)
    void toLogin() {
        // When already logged in, the tap does nothing.
        if (!UserStore.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick(R.id.tvLogout)
    void toLoginOut() {
        if (UserStore.isLoggedIn()) {
            // Logging out here is only setLoggedIn(false); the refresh that follows hides the
            // logout button.
            UserStore.setLoggedIn(false);
        } else {
            ToastUtils.show(this, "您还未登录");
        }
        refreshLoginState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets a login begun from toLogin update this screen on return, provided that flow sets
        // the changed flag.
        if (UserStore.isUserDataChanged()) {
            UserStore.setUserDataChanged(false);
            refreshLoginState();
        }
    }

    /**
     * 刷新用户登录状态
     */
    private void refreshLoginState() {
        if (UserStore.isLoggedIn()) {
            // The logged-in image is set first so it stays when the avatar is empty; if the avatar
            // load fails, the logged-out image is shown instead.
            ivToLogin.setImageResource(R.drawable.btn_dengluhou);
            String avatar = UserStore.getUserInfo().getIcon();
            if (avatar != null && avatar.length() > 0) {
                ImageLoader.loadImage(this, ivToLogin, avatar, R.drawable.pic_loading, R.drawable.btn_denglu);
            }
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            ivToLogin.setImageResource(R.drawable.btn_denglu);
            tvLogout.setVisibility(View.GONE);
        }
    }
}
