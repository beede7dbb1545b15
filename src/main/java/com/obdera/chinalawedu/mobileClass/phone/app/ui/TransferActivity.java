/*
 * Shows a loading screen and then continues towards login. If history is already synced, a
 * LoginTransferTask is started. Otherwise a message is posted to the handler after 1000 ms, and
 * TransferHandlerCallback handles it. openLoginActivity forwards the incoming string-array extra
 * and adds a flag telling LoginActivity it came from here.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.LoginTransferTask;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoadingLayout;

/**
 * 转向页Activity：初始化数据，然后再转到登录页面
 */
public class TransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingLayout();
        startInitialization();
    }

    /** 启动初始化的工作 */
    private void startInitialization() {
        // The handler is available here because field initialisers run when the activity is
        // constructed, before onCreate.
        if (PageExtra.isHistorySynced()) {
            new LoginTransferTask(this).load();
        } else {
            handler.sendEmptyMessageDelayed(9527, 1000L);
        }
    }

    private void showLoadingLayout() {
        LoadingLayout layout = new LoadingLayout(this);
        layout.setLoadText("正在初始化数据...");
        setContentView(layout);
    }

    /** 完成初始化工作后， 跳转到登录页面 */
    final void openLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        Intent tmp = getIntent();
        String[] array = tmp.getStringArrayExtra("extra_string_array");
        // The array is passed on unchanged; if the incoming intent had none, null is passed on.
        intent.putExtra("extra_string_array", array);
        // 告知登录页面是从转向页转过去的
        intent.putExtra("extra_from_transfer", "extra_from_transfer");
        startActivity(intent);
        // Finishing removes this screen so Back from login does not return to it.
        finish();
    }

    /** 处理初始化完成的消息 */
    private Handler handler = new Handler(new TransferHandlerCallback(this));
}
