/*
 * Logs a chef in by phone number with an SMS code. The resend button asks SMSSDK to send a code
 * and the login button submits it. SMSSDK results arrive in the EventHandler registered in
 * onStart, which forwards them to uiHandler so handleMessage runs on the main thread. A verified
 * code starts ThreadManager.doChefLogin, whose result doChefLoginFinished handles by saving the
 * chef id and opening MainActivity. After each successful code send, changeResendState locks the
 * resend button through a Timer countdown.
 */
package com.rensavio.admin.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.RensaVioMessage;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.ValueUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Login extends JCAActivity implements View.OnClickListener, Handler.Callback {
    public static String FaceUrl = null;
    EditText etPhoneNo;
    EditText etValidCode;
    Button btnResend;
    Button btnLogin;
    Handler uiHandler;
    int resend;
    Timer timer;
    EventHandler eh;
    Chef chef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        login = this;
        // The handler is built here on the main thread, so it is bound to the main looper and
        // everything it posts or handles runs there.
        uiHandler = new Handler(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);

        etPhoneNo = (EditText) this.findViewById(R.id.etPhoneNo);
        etValidCode = (EditText) this.findViewById(R.id.etValidCode);
        btnResend = (Button) findViewById(R.id.btnResend);
        btnResend.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The SDK may call afterEvent on any thread; copying event, result and data into a Message
        // hands them to handleMessage on the main thread. Both what and arg1 hold the event.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = uiHandler.obtainMessage();
                msg.what = event;
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                uiHandler.sendMessage(msg);
            }
        };
        // Registered in onStart and removed in onStop, so SMS results only reach this screen while
        // it is visible.
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(eh);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it posts no more updates after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResend:
                // Same phone checks as validate but without the code check, since no code is
                // needed yet. "86" is passed as the country code, and the progress indicator is
                // hidden again in handleMessage.
                if (ValueUtil.isEmpty(etPhoneNo.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    break;
                } else if (!ValueUtil.isPhoneNumber(etPhoneNo.getText().toString())) {
                    Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                showInProcess();
                SMSSDK.getVerificationCode("86", etPhoneNo.getText().toString());
                break;
            case R.id.btnLogin:
                if (validate()) {
                    showInProcess();
                    SMSSDK.submitVerificationCode("86", etPhoneNo.getText().toString(), etValidCode.getText().toString());
                }
                break;
        }
    }

    private boolean validate() {
        boolean isValid = true;
        if (ValueUtil.isEmpty(etPhoneNo.getText().toString())) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (!ValueUtil.isPhoneNumber(etPhoneNo.getText().toString())) {
            Toast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (ValueUtil.trim(etValidCode.getText()).length() != 4) {
            if (ValueUtil.isEmpty(etValidCode.getText().toString())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "验证码长度必须为4位", Toast.LENGTH_SHORT).show();
            }
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void doChefLoginFinished(MessageObject msgObject) {
        if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
            // commit writes synchronously, so the id is stored before MainActivity starts.
            SharedPreferences pre = getSharedPreferences("LoginChefID", MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("LoginChefID", ChefSvc.loginChefID());
            editor.commit();
            JCAApplication.instance.doChefJmpLogin();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (msgObject.resultCode == WebResultCode.WRC_IN_VALID_USER) {
            // Drops any pending InvalidUser messages from uiHandler before showing the
            // not-registered message on JCAActivity.current.
            uiHandler.removeMessages(RensaVioMessage.InvalidUser);
            JCAActivity.current.hideInProcess();
            Toast.makeText(JCAActivity.current, "你尚未入驻，请电话联系我们。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        }
        // Runs on every outcome, after the branch above.
        hideInProcess();
    }

    /**
     * Disables the resend button and counts down 30 seconds before it can be used again.
     */
    protected void changeResendState() {
        resend = 30;
        btnResend.setText(String.format("%d秒后可以重新发送", resend));
        btnResend.setEnabled(false);
        timer = new Timer();
        // The first tick comes after 100 ms and then every second on the Timer thread, with text
        // changes posted to uiHandler. From 30, the 29th tick shows 1, and the 30th reaches 0,
        // re-enables the button and cancels the timer, about 29 seconds after the start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resend--;
                if (resend > 0) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnResend.setText(String.format("%d秒后可以重新发送", resend));
                        }
                    });
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            btnResend.setText(String.format("重新发送", resend));
                            btnResend.setEnabled(true);
                            timer.cancel();
                        }
                    });
                }
            }
        }, 100, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Hides the indicator shown before the SDK call; a verified code shows it again for the
        // login request.
        hideInProcess();
        if (msg.arg1 == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            // For both events, a result of -1 is taken as success.
            if (msg.arg2 == -1) {

                // A new Chef holding only the phone number and status 0 is sent for login.
                chef = new Chef();
                chef.setPhoneNo(etPhoneNo.getText().toString());
                chef.setStatus(0);
                showInProcess();
                ThreadManager.doChefLogin(this, chef, true);
            } else {
                Toast.makeText(this, "错误的验证码", Toast.LENGTH_SHORT).show();
            }
        }

        if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            if (msg.arg2 == -1) {
                Toast.makeText(this, "验证码已经发送，请注意查收", Toast.LENGTH_SHORT).show();
                changeResendState();
            } else {
                Toast.makeText(this, "发送失败，请检查你的网络，或者稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }
}
