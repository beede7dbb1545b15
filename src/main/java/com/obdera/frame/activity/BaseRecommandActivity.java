package com.obdera.frame.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.recommand.MoreAppInfo;

import java.util.List;

/**
 * 推荐APP
 */
public abstract class BaseRecommandActivity extends BaseTitleActivity {
	/** 请求成功 */
	Response.Listener<List<MoreAppInfo>> successListener = new RecommandSuccessListener(this);

	/** 请求失败 */
	Response.ErrorListener errorListener = new RecommandErrorListener(this);

	/** 显示推荐列表 */
	public abstract void showRecommands(List<MoreAppInfo> moreAppList);

	/** 显示推荐列表失败 */
	public abstract void onRecommandError(VolleyError error);

}
