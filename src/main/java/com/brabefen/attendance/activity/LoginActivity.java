/*
 * Logs a user in through two network steps chained by callbacks. First isRegister looks the
 * account up and gets its org id; then login sends "orgId:account" with the password under the
 * password grant. Each step runs only after the previous one succeeded with a non-null body. On
 * success the token, account, password and userId go into the shared settings, and MainActivity
 * replaces this screen.
 */
package com.brabefen.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.IConfig;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.Token;
import com.brabefen.attendance.model.isRegisterModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.view.ClearEditText;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录页面：先查账号是否注册（得到机构id），再用 "机构id:账号" 登录
 */
public class LoginActivity extends BaseActivity {
    private ClearEditText etAccount;
    private ClearEditText etPassword;
    private IConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        config = CustomApplication.getApplication().getPreferenceConfig();
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces in a password count.
                // The account is checked first, so when both fields are empty only the account
                // prompt appears.
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString();
                if (StringUtils.isEmpty(account)) {
                    showToast("请输入账号");
                } else if (StringUtils.isEmpty(password)) {
                    showToast("请输入密码");
                } else {
                    isRegister(account, password);
                }
            }
        });
    }

    /**
     * 判断账号是否已注册
     */
    private void isRegister(final String account, final String password) {
        Call<BaseModel<isRegisterModel>> call = RetrofitClient.getApiInterface(me).isRegister(account);
        call.enqueue(new ResponseCallBack<BaseModel<isRegisterModel>>(call, me, true, "正在登录") {
            @Override
            public void onSuccess(Response<BaseModel<isRegisterModel>> response) {
                // A null body was already reported by the converter.
                if (response.body() != null && response.body().data != null) {
                    isRegisterModel data = response.body().data;
                    if (!data.isRegister) {
                        showToast("该账号未注册");
                    } else {
                        // The org id is saved under "id" before login starts, so it stays saved
                        // even when the login then fails.
                        config.setString("id", data.orgId);
                        login(data.orgId, account, password);
                    }
                }
            }

            @Override
            public void onField() {
            }
        });
    }

    private void login(String orgId, final String account, final String password) {
        // Goes to the local API interface. The username joins the org id and the account with a
        // colon; for example, org "12" and account "t001" give "12:t001".
        Call<Token> call = RetrofitClient.getLocalApiInterface(me).login(orgId + ":" + account, password, "password");
        call.enqueue(new ResponseCallBack<Token>(call, me, true, "正在登录") {
            @Override
            public void onSuccess(Response<Token> response) {
                if (response.body() != null) {
                    Token token = response.body();
                    config.setString("token", token.access_token);
                    config.setString("userAccount", account);
                    config.setString("password", password);
                    config.setString("userId", token.userId);
                    startActivity(new Intent(me, MainActivity.class));
                    // finish takes the login screen off the back stack, so Back in MainActivity
                    // does not return here.
                    finish();
                }
            }

            @Override
            public void onField() {
                // Only the login step shows this prompt; a failure of the lookup step shows
                // nothing from this class.
                showToast("登录失败，请检查账号和密码");
            }
        });
    }
}
