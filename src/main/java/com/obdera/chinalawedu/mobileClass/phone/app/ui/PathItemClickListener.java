/*
 * Moves PathActivity into the tapped folder. It updates currentPath, rebuilds the list and
 * adapter, and refreshes the path and free-space labels.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.FolderAdapter;
import com.obdera.lib.util.StorageUtil;

import java.util.Map;

class PathItemClickListener implements AdapterView.OnItemClickListener {
  final PathActivity activity;
  
  PathItemClickListener(PathActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Each item is a map whose "info" entry holds the folder path. It is read at position before
    // folderItems is replaced.
    activity.currentPath = (String) ((Map<String, Object>) activity.folderItems.get(position)).get("info");
    // initSlideMenu runs after currentPath changes and returns the new item list. A fresh
    // FolderAdapter is then set for that list.
    activity.folderItems = activity.initSlideMenu();
    activity.folderListView.setAdapter(new FolderAdapter(activity.activity, activity.folderItems));
    activity.pathTextView.setText("保存路径  " + activity.currentPath);
    activity.storageTextView.setText("剩余空间  " + StorageUtil.getFreeSpace(activity.currentPath) + "MB");
  }
}
