/*
 * Lets the user pick a writable folder and, for a download request, saves it as the download path.
 * fillViews reads the internal storage path and builds the list through initSlideMenu. On its
 * first call, initSlideMenu lists mount paths parsed from the mount command instead of the root's
 * children. Each row is a map with title, info, img and tag keys, handed to FolderAdapter.
 * chooseFolder checks a chosen subfolder for access and free space before finishWithPath closes
 * the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.adapter.FolderAdapter;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择绝对路径,或者选择sd卡里的文件夹
 * 
 */

public class PathActivity extends BaseUiActivity {
	// 标题栏
	private Button backButton;
	private TextView titleTextView;
	private TextView titleBarTextView;
	// 路径标签
	TextView pathTextView;
	// 空间标签
	TextView storageTextView;
	// 目录列表
	ListView folderListView;
	// 当前的路径
	String currentPath = "/";
	PathActivity activity;
	// 内置sd卡的路径
	private String externalStoragePath;
	
	// 内置sd卡路径的父路径
	private String externalStorageParent;
	// 目录列表
	List<Map<String, Object>> folderItems;
	/**
	 * The "path" extra from the starting intent; finishWithPath saves the folder only when it
	 * equals "download".
	 */
	private String requestPath;

	/**
	 * Only the first initSlideMenu call swaps the listing for mount paths; the flag is cleared
	 * before the mount command runs, so a failed read is not retried.
	 */
	boolean firstLoad = true;

	// sdcard卡的名字
	public static String[] sdCardNames = {"removable_sdcard", "extr_sd", "external_sd",
		"extSdCard", "extsd", "extern_sd", "sdcard2", "sdcard-ext", "ext_sdcard",
		"SD_CARD", "extra_sd", "extrasd_bind", "ext_sd", "external_SD", "EXTSD", "sdcard1"};

	
	/**
	 * 设置布局并初始化组件
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.path_layout);
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		// 标题栏
		titleBarTextView = (TextView) findViewById(R.id.titlebarTextView);
		pathTextView = (TextView) findViewById(R.id.pathTextView);
		storageTextView = (TextView) findViewById(R.id.storageTextView);

		// 按钮
		backButton = (Button) findViewById(R.id.head_left);
		titleTextView = (TextView) findViewById(R.id.head_title);

		folderListView = (ListView) findViewById(R.id.folderListView);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		activity = this;
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListeners() {
		focusViewInParent(backButton);
		backButton.setOnClickListener(new PathBackClickListener(this));
		folderListView.setOnItemClickListener(new PathItemClickListener(this));
	}

	/**
	 * 填充界面内容
	 */
	@Override
	protected void fillViews() {
		 titleTextView.setText("选择路径");
		 requestPath = this.getIntent().getStringExtra("path");
		 pathTextView.setText("保存路径 " + currentPath);
		storageTextView.setText("剩余空间 0MB");
        // Without mounted external storage, no adapter is set and the list stays empty.
        // externalStoragePath is assigned before initSlideMenu because the listing compares each
        // path against it.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            externalStoragePath = Environment.getExternalStorageDirectory().getPath();
            folderItems = initSlideMenu();
            externalStorageParent = new File(externalStoragePath).getParent();
            FolderAdapter folderAdapter = new FolderAdapter( this,folderItems);
            folderListView.setAdapter(folderAdapter);
        }
	}

	/**
	 * 不显示文件，只显示目录，并获取目录的名字，信息，图标ID 方法中没有直接new这个对象操作，而是把每一个目录用map对象保存
	 * 然后将这些map对象保存在list中，这样就保存了完整的根目录内容
	 */
	final List<Map<String, Object>> initSlideMenu() {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		File dir = new File(currentPath);
		File[] files = dir.listFiles();
		// 如果是第一次加载，获取所有存储卡的路径
		if (firstLoad) {
			firstLoad = false;
			String[] strs = readMountedPaths();
			// If reading mounts failed, files stays the listing of "/".
			if (strs != null) {
				files = new File[strs.length];
				for (int i = 0; i < strs.length; i++) {
					files[i] = new File(strs[i]);
				}
			}
		}

		// The up row points at the parent directory with tag false. It is left out at "/" and at
		// the parent of the internal storage path, so browsing cannot climb above that level.
		if (!currentPath.equals("/") && !currentPath.equals(externalStorageParent)) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("title", "向上");
			temp.put("info", dir.getParent());
			temp.put("img", R.drawable.folder_up);
			temp.put("tag", false);
			resultList.add(temp);
		}

		// Keeps only readable, writable directories with no dot in their name; a folder named
		// ".thumbnails" or a read-only mount is dropped.
		if (files != null) {
			int lenFiles = files.length;
			for (int i = 0; i < lenFiles; i++) {
				if (files[i].isDirectory() == false)
					continue;
				if (files[i].getName().contains("."))
					continue;
				if (!files[i].canRead()) {
					continue;
				}
				if (!files[i].canWrite()) {
					continue;
				}
				Map<String, Object> temp = new HashMap<String, Object>();
				String name = files[i].getName();
				String path = files[i].getPath();
				int picID = R.drawable.folder;
				boolean tag = true;
				// The internal storage root and names matching sdCardNames get the storage icon, a
				// fixed label and tag false; other folders keep their name and tag true.
				if (externalStoragePath.equals(path)) {
					picID = R.drawable.pathicon;	
					name = "内置存储卡";
					tag = false;
				} else if (isSdCardName(name)) {
					picID = R.drawable.pathicon;
					name = "外置存储卡";
					tag = false;
				} 
				temp.put("tag", tag);
				temp.put("title", name);
				temp.put("info", path);
				temp.put("img", picID);
				resultList.add(temp);
			}
		}
		return resultList;
	}
	
	/**
	 * 判断名字是否是sd卡的名字
	 */
	private boolean isSdCardName(String mount) {
		// Case-insensitive exact match: "EXTSDCARD" matches, "extSdCard2" does not.
		boolean isSdCardName = false;
		for (int index = 0; index < sdCardNames.length; index++) {
			if (sdCardNames[index].equalsIgnoreCase(mount)) {
				isSdCardName = true;
				break;
			}
		}
		return isSdCardName;
	}

	/**
	 * 返回多个mount信息
	 */
	private String[] readMountedPaths() {
		String[] strs = null;
		Process process = null;
		BufferedReader bufferedReader = null;
		try {
			// Scans the mount output line by line, skipping lines containing any listed word, and
			// collects one path from each line mentioning fat, fuse or data.
			process = Runtime.getRuntime().exec("mount");
			InputStream in = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(in);
			String info = new String();
			 
			bufferedReader = new BufferedReader(isr);
			for (String line = null; (line = bufferedReader.readLine()) != null;) {
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;
				if (line.contains("vendor"))
					continue;
				if (line.contains("htcfs"))
					continue;
				if (line.contains("system"))
					continue;
				if (line.contains("cache"))
					continue;
				if (line.contains("efs"))
					continue;
				if (line.contains("obb"))
					continue;
				if (line.contains("legacy"))
					continue;
				// Lines are split on single spaces. A fat line without "on" gives its second
				// token, one with "on" its third; fuse and data lines give the second. For example
				// "/dev/block/x /mnt/ext vfat rw" adds "/mnt/ext&".
				if (line.contains("fat") && !line.contains("on")) {
					String[] str = line.split(" ");
					if(str!=null&&str.length>1)
					info += str[1] + "&";
				} else if (line.contains("fat") && line.contains("on")) {
					String[] str = line.split(" ");
					if(str!=null&&str.length>1)
					info += str[2] + "&";
				} else if (line.contains("fuse")) {
					String[] str = line.split(" ");
					if(str!=null&&str.length>1)
					info += str[1] + "&";
				} else if (line.contains("data")) {
					String[] str = line.split(" ");
					if(str!=null&&str.length>1)
					info += str[1] + "&";
				}
			}
			// The split drops the trailing empty piece after the last "&". If nothing matched, it
			// yields one empty string, whose File is no directory and is skipped later. Any
			// exception makes the method return null.
			strs = info.split("&");
			return strs;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return strs;
	}
	private void finishWithPath(String path){
		// Only a "download" request saves the path to AppSettings and sets result code 0; other
		// requests just finish.
		if(requestPath.equals("download")){
			AppSettings.getInstance().setDownloadPath(path);
			Intent intent = new Intent();
			this.setResult(0,intent);
		}
		finish();
	}
	/**
	 * 选择目录
	 */
	public void chooseFolder(String info) {

		// info is a name relative to currentPath, and choosing at "/" is refused. For currentPath
		// "/mnt/sdcard" and info "Music", "/mnt/sdcard/Music" must exist, be a directory, and be
		// readable and writable.
		if (!currentPath.equals("/")) {
			String path = currentPath + "/" + info;
			File file = new File(path);
			if (  file.canRead()
					&& file.canWrite() && file.exists() && file.isDirectory()) {
				long avail = StorageUtil.getFreeSpace(path);
				// Free space from StorageUtil.getFreeSpace must be at least 50.
				if (avail < 50) {
					ToastUtil.showMessage(activity, "目录空间不足！");
				} else {
					finishWithPath(path);
				}
			} else {
				ToastUtil.showMessage(activity, "请选择其它目录");
			}
		} else {
			ToastUtil.showMessage(activity, "请选择路径");
		}
	}
}
