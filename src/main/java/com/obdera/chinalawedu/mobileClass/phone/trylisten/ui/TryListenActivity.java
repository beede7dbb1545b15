/*
 * Shows the courses a user can try as an always-expanded list and opens the course ware screen for
 * a tapped entry. On resume it starts a CourseLoaderThread when the page key differs from the
 * current uid or no courses are held. LoadResultHandler then stores the result and calls
 * gotoLogin, which builds the adapter. A ContentObserver registered on loginUri in initComponents
 * clears the list and reloads it whenever that content changes, and onDestroy unregisters the
 * observer. The title buttons go back or open the shopping screen, and the back key closes the
 * slide menu or asks to exit.
 */
package com.obdera.chinalawedu.mobileClass.phone.trylisten.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingBaseActivity;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.adapter.CourseExpandableAdapter;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryListenActivity extends ShoppingBaseActivity implements ExpandableListView.OnChildClickListener {
    private ImageButton menuButton;
    private ExpandableListView courseList;
    private Button gotoPurchaseButton;
    List<StudyCourse> courses = new ArrayList<StudyCourse>();
    /**
     * Static, so shared by every instance; this class only ever sets it to the empty string.
     */
    private static String lastPageKey = "";
    private CourseChangeObserver changeObserver;
    /**
     * Built during construction on the main thread, and LoadResultHandler uses the default looper,
     * so the loader's messages are handled on the main thread.
     */
    private Handler handler = new LoadResultHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // With the key always empty this holds for any non-empty uid, so the list reloads on every
        // resume; an empty uid reloads only when courses is empty.
        if (!PageExtra.getUid().equals(lastPageKey) || courses == null || courses.isEmpty()) {
            // Both branches start the same loader with PageExtra.getUid() and show the same
            // progress message; only the order of starting and showing differs.
            if (PageExtra.isHistorySynced()) {
                registerMediaReceiver();
            } else {
                fetchCourses();
                showProgress5("正在获取课程，请稍候...");
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (changeObserver != null) {
            getContentResolver().unregisterContentObserver(changeObserver);
        }
        super.onDestroy();
    }

    @Override
    protected void initComponents() {
        // The observer's Handler is created on the main thread, so onChange runs there and can
        // touch courses and the list.
        changeObserver = new CourseChangeObserver(new Handler());
        // With notifyForDescendants true, changes to any URI under loginUri also trigger onChange.
        getContentResolver().registerContentObserver(loginUri, true, changeObserver);
    }

    private void fetchCourses() {
        Map<String, String> postData = new HashMap<String, String>();
        String time = DateUtil.formatDateTime(new Date());
        String key = Md5Util.md5Hex(time + AppSettings.getInstance().getPrivateKey());
        postData.put("pkey", key);
        postData.put("time", time);

        new CourseLoaderThread(this, handler, PageExtra.getUid()).start();
    }

    /**
     * 带用户ID获取课程
     */
    private void registerMediaReceiver() {
        Map<String, String> postData = new HashMap<String, String>();
        String uid = getUid();
        String time = DateUtil.formatDateTime(new Date());
        String key = Md5Util.md5Hex(uid + time + AppSettings.getInstance().getPrivateKey());
        postData.put("pkey", key);
        postData.put("time", time);
        postData.put("uid", uid);

        new CourseLoaderThread(this, handler, PageExtra.getUid()).start();

        showProgress5("正在获取课程，请稍候...");
    }

    @Override
    protected void initSlideMenu() {
        titleLayout.findViewById(R.id.try_title).setVisibility(View.VISIBLE);
        middleLayout.findViewById(R.id.try_middle_exlv).setVisibility(View.VISIBLE);


        menuButton = (ImageButton) titleLayout.findViewById(R.id.try_title_menu);

        focusViewInParent(menuButton);

        courseList = (ExpandableListView) middleLayout.findViewById(R.id.try_middle_exlv);
        gotoPurchaseButton = (Button) titleLayout.findViewById(R.id.try_bottom_gotopurchase);
    }

    @Override
    protected void initListeners() {
        menuButton.setOnClickListener(this);
        gotoPurchaseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_title_menu:
                goBack();
                break;
            case R.id.try_bottom_gotopurchase:
                gotoPurchase();
                break;
            default:
                break;
        }
    }

    private void gotoPurchase() {
        Intent it = new Intent(getApplicationContext(), ShoppingActivity.class);
        it.putExtra("from", "try");
        startActivity(it);
        // Finishing removes this screen, so back from the shopping screen does not return here.
        finish();
    }

    protected void gotoLogin() {
        if (courses.size() == 0) {
            ToastUtil.showMessage(getApplicationContext(), "暂无未购买的课程.");
        }

        // Swaps in an empty list for null or empty so the adapter always gets a list.
        if (courses == null || courses.size() == 0) {
            courses = new ArrayList<StudyCourse>();
        }

        CourseExpandableAdapter mylvAdapter = new CourseExpandableAdapter(this, courses);
        courseList.setAdapter(mylvAdapter);
        courseList.setOnChildClickListener(this);
        courseList.setOnGroupClickListener(new NoopGroupClickListener(this));
        // 列表展开
        int count = courseList.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            courseList.expandGroup(i);
        }
        courseList.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Indexes the same list the adapter shows, so the click positions map straight onto it.
        StudyRecord record = (StudyRecord) this.courses.get(groupPosition).getItems().get(childPosition);

        // The id and name passed on come from getNextBeginTime and getUpdateTime, and the adapter
        // also shows getUpdateTime as the row's text.
        String cwareId = record.getNextBeginTime();
        String cwareUrl = record.getUpdateTime();
        Intent it = new Intent(getApplicationContext(), CwareActivity.class);
        it.putExtra("subjectId", cwareId);
        it.putExtra("subjectName", cwareUrl);
        startActivity(it);
        // Stores the tapped id in PageExtra as the current course id after starting the screen.
        PageExtra.setCourseId(cwareId);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the menu is open only closes the menu; otherwise the exit dialog is shown and
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slideMenu.isMenuOpen()) {
                slideMenu.hideMenu();
                return false;
            } else {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class CourseChangeObserver extends ContentObserver {
        public CourseChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Clearing also empties the list the adapter holds, and it leaves the onResume check
            // true, so a later resume reloads as well.
            courses.clear();
            fetchCourses();
            lastPageKey = "";
        }
    }

}
