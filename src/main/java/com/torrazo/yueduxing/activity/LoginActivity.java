/*
 * Signs a user in with an 11-character account and a password, and stores the returned profile.
 * toLogin checks the input locally, sends the account and the lower-case MD5 of the password to
 * the login endpoint, and on status 200 saves a UserInfo through UserStore, sets the logged-in and
 * changed flags, and finishes with RESULT_OK. The register button opens RegisterActivity for a
 * result. A successful return fills both fields and calls toLogin one second later. The login
 * button stays disabled while a request is in flight.
 */
package com.torrazo.yueduxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.model.UserInfo;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;
import com.torrazo.yueduxing.helper.JsonUtils;
import com.torrazo.yueduxing.helper.LogUtils;
import com.torrazo.yueduxing.helper.Md5Utils;
import com.torrazo.yueduxing.helper.ToastUtils;
import com.torrazo.yueduxing.helper.UserStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult recognise the return from RegisterActivity.
     */
    public static final int REQUEST_CODE_REGISTER = 1001;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.etAccount) EditText etAccount;
    @BindView(R.id.tvLogin) TextView tvLogin;
    @BindView(R.id.etPassword) EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tvTitle.setText("登录");
    }

    @OnClick(R.id.ivBack)
    void back(){
        finish();
    }

    @OnClick(R.id.tvRegister)
    void toRegisterPage(){
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivityForResult(intent,REQUEST_CODE_REGISTER);
    }

    @OnClick(R.id.tvForgetPassword)
    void toForgetPasswordPage(){

    }

    @OnClick(R.id.tvLogin)
    void toLogin() {
        HashMap<String, String> requestMap = new HashMap<String, String>();
        String userName = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (userName == null || userName.length() == 0) {
            ToastUtils.show(this, "输入手机号");
            etAccount.requestFocus();
            return;
        }
        // Only the length is checked here, so exactly 11 characters pass and 10 or 12 are
        // rejected.
        if (userName.length() != 11) {
            ToastUtils.show(this, "输入正确的手机号");
            etAccount.requestFocus();
            return;
        }
        if (password == null || password.length() == 0) {
            ToastUtils.show(this, "输入密码");
            etPassword.requestFocus();
            return;
        }
        // Lengths 6 through 18 pass. For example, 5 characters are rejected and 18 are accepted.
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.show(this, "输入6-18位密码");
            etPassword.requestFocus();
            return;
        }

        requestMap.put("userName", userName);
        // Only the hash is sent, as lower-case hex, never the typed password.
        requestMap.put("password", Md5Utils.md5(password).toLowerCase());
        // Disabling the button blocks repeat submissions; both callbacks enable it again.
        tvLogin.setEnabled(false);

        ApiClient.request("interface/login.php", requestMap, new ResultCallback() {

            @Override
            public void onSuccess(String response) {
                LogUtils.info("login---",response);
                // Re-enabled before parsing so the button works again whatever the response holds.
                tvLogin.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int statusCode = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (statusCode == 200) {
                        ToastUtils.show(LoginActivity.this, "登录成功！");
                        // A missing data object throws JSONException, which shows the failure
                        // toast below.
                        JSONObject object = jsonObject.getJSONObject("data");

                        UserInfo userInfo = new UserInfo();
                        userInfo.setCreateTime(JsonUtils.getString(object, "create_time"));
                        userInfo.setIcon(JsonUtils.getString(object, "icon"));
                        userInfo.setMark(JsonUtils.getString(object, "mark"));
                        userInfo.setMobile(JsonUtils.getString(object, "mobile"));
                        userInfo.setNickName(JsonUtils.getString(object, "nickName"));
                        userInfo.setSex(JsonUtils.getInt(object, "sex"));
                        userInfo.setUserName(JsonUtils.getString(object, "userName"));
                        userInfo.setFlag(false);
                        // The profile and both flags are written to UserStore before the screen
                        // closes.
                        UserStore.saveUserInfo(userInfo);
                        UserStore.setLoggedIn(true);
                        UserStore.setUserDataChanged(true);

                        // Tells the activity that started login that the sign-in succeeded.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(LoginActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(LoginActivity.this, "登录失败！");
                }
            }

            @Override
            public void onError(Throwable ex) {
                tvLogin.setEnabled(true);
                ToastUtils.show(LoginActivity.this, "登录失败！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("devuser","-----------onActivityResult-----------");
        // Only a successful return from registration is handled. It must carry the mobile and pwd
        // extras.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK){

            String mobile = data.getStringExtra("mobile");
            String pwd = data.getStringExtra("pwd");
            etAccount.setText(mobile);
            etPassword.setText(pwd);

            // After 1000 ms on the main thread, toLogin runs the same checks and request as a tap
            // on the login button.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toLogin();
                }
            },1000);

        }
    }
}
