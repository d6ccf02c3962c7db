/*
 * Sign-up form that checks the phone number and the two password entries on the device, then posts
 * the account with an MD5-hashed password to the server. toRegister validates in a fixed order and
 * stops at the first failure with a toast and focus on that field. While the request runs, the
 * submit button is disabled and a shared loading dialog is shown, and both callbacks undo these.
 * On success the activity finishes with RESULT_OK and hands the phone number and typed password
 * back to whichever screen started it for a result.
 */
package com.torrazo.yueduxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrazo.yueduxing.R;
import com.torrazo.yueduxing.ui.dialog.LoadingDialog;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;
import com.torrazo.yueduxing.helper.LogUtils;
import com.torrazo.yueduxing.helper.Md5Utils;
import com.torrazo.yueduxing.helper.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.tvToRegister)
    TextView tvToRegister;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etPasswordAgain)
    EditText etPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        tvTitle.setText("注册");
    }

    @OnClick(R.id.ivBack)
    void back() {
        finish();
    }

    @OnClick(R.id.tvToRegister)
    void toRegister() {
        // Inputs are trimmed, so surrounding spaces neither count toward the length checks nor
        // reach the server.
        final String account = etAccount.getText().toString().trim();
        final String pwd = etPassword.getText().toString().trim();
        String pwdAgain = etPasswordAgain.getText().toString().trim();

        if (account == null || account.length() <= 0) {
            ToastUtils.show(RegisterActivity.this, "输入手机号");
            etAccount.requestFocus();
            return;
        }

        // Only the length is checked: any 11 characters pass, e.g. 10 digits fail while 11 letters
        // pass.
        if (account.length() != 11) {
            ToastUtils.show(RegisterActivity.this, "输入完整手机号");
            etAccount.requestFocus();
            return;
        }
        if (pwd == null || pwd.length() == 0) {
            ToastUtils.show(RegisterActivity.this, "输入密码！");
            etPassword.requestFocus();
            return;
        }

        // Bounds are inclusive: 6 or 18 characters pass, 5 or 19 fail.
        if (pwd.length() < 6 || pwd.length() > 18) {
            ToastUtils.show(RegisterActivity.this, "输入6-18位密码！");
            etPassword.requestFocus();
            return;
        }

        if (pwdAgain == null || pwdAgain.length() == 0) {
            ToastUtils.show(RegisterActivity.this, "再次输入密码！");
            etPasswordAgain.requestFocus();
            return;
        }

        // Compared only after both entries are known non-empty, so a blank second entry gets its
        // own message rather than the mismatch one.
        if (!pwdAgain.equals(pwd)) {
            ToastUtils.show(RegisterActivity.this, "两次密码不一致！");
            etPasswordAgain.requestFocus();
            return;
        }

        LoadingDialog.getInstance().show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", account);
        // The server receives the lowercased result of Md5Utils.md5 instead of the typed password.
        params.put("password", Md5Utils.md5(pwd).toLowerCase());
        // Stays disabled until a callback re-enables it, so another tap cannot send a duplicate
        // request while this one is pending.
        tvToRegister.setEnabled(false);
        ApiClient.request("interface/addUsers.php", params, new ResultCallback() {
            @Override
            public void onSuccess(String rstStr) {
                LoadingDialog.getInstance().dismiss();
                LogUtils.log("register---", rstStr);
                tvToRegister.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(rstStr);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 200) {
                        ToastUtils.show(RegisterActivity.this, "注册成功！");
                        Intent data = new Intent();
                        data.putExtra("mobile", account);
                        data.putExtra("pwd", pwd);
                        // The caller gets the phone number under mobile and the plain trimmed
                        // password, not the hash, under pwd.
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        ToastUtils.show(RegisterActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks status or message lands here and shows the
                    // generic failure toast; the dialog and button were already restored above.
                    e.printStackTrace();
                    ToastUtils.show(RegisterActivity.this, "注册失败！");
                }

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().dismiss();
                tvToRegister.setEnabled(true);
                ToastUtils.show(RegisterActivity.this, "注册失败！");
            }
        });
    }
}
