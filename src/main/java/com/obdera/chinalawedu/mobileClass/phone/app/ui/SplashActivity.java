/*
 * Splash screen. initViews tries to install the player plugin and queues a database upgrade
 * loader. When the base class calls jumpToMain, the screen either fetches course key data first or
 * goes straight on. The data is fetched only when online and ApiCache reports the cached copy of
 * that URL as stale, using a RequestLoader whose SplashLoadCallback receives this activity, the
 * loader and the URL. openNextPage opens the course list if history is synced, otherwise the
 * guide, then closes the splash.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.DbUpgrader;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.PluginInstallTask;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.RequestLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SplashView;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.frame.activity.BaseSplashActivity;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.NetworkUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

/**
 * 欢迎界面activity
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void initParams() {
        setContentView(new SplashView(this));
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses the same four conditions as SettingActivity but leaves the stored player choice
        // unchanged.
        installPlugin();// 安装视频播放器
        checkUpdate(new DbUpgrader(activity));
    }

    /** 安装播放插件 */
    private void installPlugin() {
        // 如果没有加速包
        if (!Vitamio.hasLibPlayer(activity)) {
            // 且有本地文件
            if (Vitamio.hasLibARM(activity)) {
                // 且硬件支持

                String num = AppConfig.getInstance().getProperties().getProperty("hasVitamio");
                if (num.equals("true") && CPUUtils.isVitamioSupport()) {
                    new PluginInstallTask(activity).start();
                }
            }
        }

    }

    @Override
    protected void jumpToMain() {
        String url = new RemoteDataLoader(this).buildUrl(RemoteDataLoader.CourseType.Key);
        boolean isOnline = NetworkUtil.isNetworkAvailable(this);
        if (isOnline) {
            boolean needsRefresh = ApiCache.needsRefresh(1, url);
            if (needsRefresh) {
                // Returns here, so the next page is not opened until the loader's callback handles
                // the result.
                loadStartupData(url);
                return;
            }
        }
        openNextPage();
    }

    private void loadStartupData(String url) {
        RequestLoader l = new RequestLoader<>(RemoteDataLoader.CourseType.Key);
        SplashLoadCallback loadListener = new SplashLoadCallback(this, l, url);
        l.addListener(loadListener);
        l.execute();
    }

    /**
     * Package-visible so other classes in this package can finish the splash flow.
     */
    final void openNextPage() {
        Intent intent;
        if (PageExtra.isHistorySynced()) {
            intent = new Intent(activity, CourseActivity.class);
            // The user name from PageExtra is passed as the "sid" extra.
            intent.putExtra("sid", PageExtra.getUserName());
            startActivity(intent);
        } else {
            intent = new Intent(activity, GuideActivity.class);
            startActivity(intent);
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

}
