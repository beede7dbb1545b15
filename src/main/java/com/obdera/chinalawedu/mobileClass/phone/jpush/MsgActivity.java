/*
 * Lists stored push messages newest first and lets the user run or delete them. onCreate loads the
 * provider's rows into a HistoryAdapter and registers a HistoryObserver. Each change posts to
 * RefreshHandler, which queries again and swaps the cursor. A tap, or the run entry of the context
 * menu, rebuilds a message from the row's action and data and executes it. The delete entry
 * removes the row by _id and reloads the list.
 */
package com.obdera.chinalawedu.mobileClass.phone.jpush;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.jpush.core.MessageParser;

public class MsgActivity extends ListActivity {

	/**
	 * The handler is bound to the Looper of the thread that constructs the activity, so refreshes
	 * run on that thread.
	 */
	private Handler refreshHandler = new RefreshHandler(this);
	private HistoryObserver historyObserver;
	CursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jpush);
		initTitleBar();
		ContentResolver resolver = getContentResolver();
		// A null selection lets the provider filter by this app's package. The projection must
		// include _id because CursorAdapter requires that column.
		Cursor cursor = resolver.query(JPushHistoryContentProvider.contentUri,
				new String[] { "_id", "action", "data", "message", "title", "date"}, null, null, "date DESC");
		// With autoRequery set to true, the adapter also watches its own cursor for changes,
		// alongside HistoryObserver.
		adapter = new HistoryAdapter(this, cursor, true);
		ListView list = getListView();
		list.setAdapter(adapter);
		registerForContextMenu(list);
		historyObserver = new HistoryObserver(refreshHandler);
		// With notifyForDescendants set to true, row URIs such as contentUri/7, which insert
		// sends, also reach the observer.
		resolver.registerContentObserver(
				JPushHistoryContentProvider.contentUri, true, historyObserver);// 设置数据库change监听
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(historyObserver);
		refreshHandler.removeCallbacksAndMessages(null);
		adapter.changeCursor(null);
		super.onDestroy();
	}

	private void initTitleBar() {
		TextView tv = (TextView) findViewById(R.id.titlebarTextView);
		tv.setText("消息");
		View.OnClickListener back = new BackClickListener(this);
		findViewById(R.id.backButton).setOnClickListener(back);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter returns its cursor moved to this position, so the columns read belong to the
		// tapped row.
		Cursor cursor = (Cursor) l.getItemAtPosition(position);
		MessageParser.createMessage(cursor.getString(cursor.getColumnIndex("action")), cursor.getString(cursor.getColumnIndex("data"))).handle(getApplicationContext());
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.menu_msg, menu);
		menu.setHeaderTitle("请选择操作");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This cast holds because the context menu was registered on the list view, which supplies
		// AdapterContextMenuInfo with the row position.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.action_exe:
			Cursor cursor = (Cursor) getListView().getItemAtPosition(
					menuInfo.position);
			MessageParser.createMessage(cursor.getString(cursor.getColumnIndex("action")), cursor.getString(cursor.getColumnIndex("data"))).handle(getApplicationContext());
			return true;
		case R.id.action_delete:
			if (deleteItem(menuInfo.position)) {
				Toast.makeText(getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
				// The list is queried again right away after a delete. The provider's delete
				// notification also reaches HistoryObserver, so the list can reload twice.
				Cursor newCursor = getContentResolver().query(
						JPushHistoryContentProvider.contentUri,
						new String[] { "_id", "action", "data", "message", "title", "date" }, null,
						null, "date DESC");
				// changeCursor closes the old cursor before the new rows are shown.
				adapter.changeCursor(newCursor);
				adapter.notifyDataSetChanged();
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	private boolean deleteItem(int position) {
		Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
		// The row is addressed by its _id, so the delete matches that one record whatever its
		// position in the list.
		int _id = cursor.getInt(cursor.getColumnIndex("_id"));
		return getContentResolver().delete(JPushHistoryContentProvider.contentUri,
				"_id=?", new String[] { String.valueOf(_id) }) > 0;
	}

	class HistoryObserver extends ContentObserver {

		private Handler handler;

		public HistoryObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		/**
		 * This two-argument callback is delivered from API 16 on. RefreshHandler reloads on any
		 * message, so the what value 1 is not read.
		 */
		@TargetApi(16)
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			handler.sendEmptyMessage(1);
			Log.v("JPUSH", "uri:" + uri.toString());
			super.onChange(selfChange, uri);
		}
	}

	class HistoryAdapter extends CursorAdapter {

		public HistoryAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView time = (TextView) view.findViewById(R.id.time);
			title.setText(cursor.getString(cursor.getColumnIndex("title")));
			content.setText(cursor.getString(cursor.getColumnIndex("message")));
			// The stored epoch milliseconds are shown as a relative label in minutes, hours, days,
			// months or years ago.
			time.setText(TimeAgoFormatter.formatMillis(cursor.getLong(cursor
					.getColumnIndex("date"))));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// The view is inflated without a parent, and bindView then fills its title, content
			// and time views.
			return View.inflate(context, R.layout.item_jpush, null);
		}

	}

}
