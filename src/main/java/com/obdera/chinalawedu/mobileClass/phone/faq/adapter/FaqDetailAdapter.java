/*
 * Renders each FAQ entry as a detail row: the question text with its image and voice player and,
 * for isAnswer "1", the teacher's name and an HTML answer whose images come through ImageGetter.
 * getView stores the voice URL in the entity's question field and the image URL in its lastUpdate
 * field; loadImage and VoicePlayListener read them from there. Images are cached under imageDir,
 * named after the last URL segment. A missing question image is fetched by ImageDownloadTask, and
 * a missing answer image by ImageDownloadThread with ImageHandler. The helper classes share the
 * player, the last decoded bitmap and the last built answerImage through package fields.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqAnswer;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.ImageDecoder;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.ImageDownloadTask;
import com.obdera.frame.config.AppConfig;

import java.io.File;
import java.util.List;

public class FaqDetailAdapter extends BaseAdapter {

	/**
	 * Created with the default constructor, so it handles messages on the looper of the thread
	 * that builds the adapter; it decodes downloaded answer images into bitmap.
	 */
	Handler imageHandler = new ImageHandler(FaqDetailAdapter.this);
	private List<FaqEntity> questions;
	Context context;
	String imageDir;
	/**
	 * One player for all rows; it is null when nothing is loaded, and VoicePlayListener and its
	 * callbacks create and clear it.
	 */
	MediaPlayer player;
	/**
	 * Written by getCachedBitmap, ImageHandler and ImageGetter; it always holds the latest decode,
	 * not one per row.
	 */
	Bitmap bitmap;
	/**
	 * Points at the answer image of the row built most recently, which ImageGetter fills during
	 * Html.fromHtml.
	 */
	ImageView answerImage;
	private Html.ImageGetter imageGetter = new ImageGetter(
			FaqDetailAdapter.this);

	public FaqDetailAdapter(Context context, List<FaqEntity> questions) {
		this.context = context;
		this.questions = questions;
		AppConfig cfg = AppConfig.getInstance();
		// imageDir ends with a separator so a file name can be appended directly. The folder comes
		// from the "imagepath" config property.
		imageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + cfg.getProperties().getProperty("imagepath")
				+ File.separator;
	}

	@Override
	public int getCount() {
		return questions != null ? questions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and never reuses convertView. This keeps answerImage on
		// the row being built when Html.fromHtml calls the image getter below.
		convertView = View.inflate(context, R.layout.faq_details_item_layout,
				null);
		LinearLayout ll_answer = (LinearLayout) convertView
				.findViewById(R.id.ll_answer);
		LinearLayout ll_show = (LinearLayout) convertView
				.findViewById(R.id.ll_show);
		ImageView questionImage = (ImageView) convertView
				.findViewById(R.id.question_image_all);
		answerImage = (ImageView) convertView
				.findViewById(R.id.answer_image_all);
		 // 显示老师姓名和回答
		TextView answer_teacher = (TextView) convertView
				.findViewById(R.id.tv_faq_answer_teacher1_all);
		TextView answer_content = (TextView) convertView
				.findViewById(R.id.tv_answer_content_all);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		LinearLayout ll_player = (LinearLayout) convertView
				.findViewById(R.id.ll_player_all);
		final ImageView if_paly = (ImageView) convertView
				.findViewById(R.id.if_paly_all); // 播放前图标
		final ImageView if_paly_1 = (ImageView) convertView
				.findViewById(R.id.if_paly_1_all);// 播放时图标
		TextView topic_content = (TextView) convertView
				.findViewById(R.id.tv_topic_content_all);
		
		final FaqEntity questionEntity = questions.get(position);
		String strContent = questionEntity.getContent();// 问题内容
		int start;
		int end;
		// 切割出语音文件路径 放入question
		if (strContent.contains("<cdel_voice>")) {
			// Takes the text between the voice tags; for example,
			// "a<cdel_voice>v.mp3</cdel_voice>" gives "v.mp3".
			start = strContent.indexOf("<cdel_voice>");
			end = strContent.indexOf("</cdel_voice>");
			String voiceurl = strContent.substring(start + "<cdel_voice>".length(), end);
			questionEntity.setQuestion(voiceurl);
		}
		// 切割出图片文件路径 放入lastUpdate
		if (strContent.contains("<img")) {
			start = strContent.indexOf("<img");
			int begin = start + "<img src=".length() + 1;
			end = strContent.indexOf("\"", begin);
			if (end >= begin) {
				String voiceurl = strContent.substring(begin, end);
				questionEntity.setLastUpdate(voiceurl);
			}
		}
		String type = questionEntity.getIsAnswer();
		FaqAnswer fa = questionEntity.getMedia();
		// The media object carries the teacher's answer HTML in url and the teacher's name in
		// label.
		String answerCONTENT = fa.getUrl();// 老师回答追问
		String answer_than_teacher = fa.getLabel(); // 老师姓名
		
		imageView.setVisibility(View.VISIBLE);
		ll_show.setVisibility(View.VISIBLE);
		// isAnswer "1" adds the answer section. Any other non-null value shows only the question,
		// and a null value leaves the question unbound.
		if (type != null) {
			if ("1".equals(type)) {
				bindContent(questionImage, ll_player, topic_content,
						questionEntity, strContent);
				ll_answer.setVisibility(View.VISIBLE);
				answer_teacher.setVisibility(View.VISIBLE);
				answer_teacher.setText(answer_than_teacher);
				answer_content.setText(Html.fromHtml(answerCONTENT,
						imageGetter, null));
			} else {
				bindContent(questionImage, ll_player, topic_content,
						questionEntity, strContent);
			}
		}
		// 启动音频播放
		ll_player.setOnClickListener(new VoicePlayListener(FaqDetailAdapter.this,if_paly, if_paly_1, questionEntity));
		return convertView;
	}

	/**
	 * Follows the same rules as the list preview. Content that starts with markup shows only the
	 * media views. Otherwise the text before the first markup is shown together with the media.
	 */
	private void bindContent(ImageView questionImage, LinearLayout ll_player,
			TextView topic_content, FaqEntity questionEntity, String strContent) {
		if (strContent.startsWith("<img")
				| strContent.startsWith("<cdel_voice>")) {
			if (strContent.contains("<img")
					&& strContent.contains("<cdel_voice>")) {
				// 音频
				ll_player.setVisibility(View.VISIBLE);
				// 图片
				questionImage.setVisibility(View.VISIBLE);
				loadImage(questionImage, questionEntity);
			} else if (strContent.contains("<cdel_voice>")) {
				// 音频
				ll_player.setVisibility(View.VISIBLE);
			} else if (strContent.contains("<img")) {
				// 图片
				questionImage.setVisibility(View.VISIBLE);
				loadImage(questionImage, questionEntity);
			}
		} else if (strContent.contains("<img")
				&& strContent.contains("<cdel_voice>")) {
			String temp = strContent.substring(0, Math.min(strContent.indexOf("<img"),
					strContent.indexOf("<cdel_voice>")));
			topic_content.setText(temp);
			// 音频
			ll_player.setVisibility(View.VISIBLE);
			// 图片
			questionImage.setVisibility(View.VISIBLE);
			loadImage(questionImage, questionEntity);
		} else if (strContent.contains("<cdel_voice>")) {
			String temp = strContent.substring(0,
					strContent.indexOf("<cdel_voice>"));
			topic_content.setText(temp);
			// 音频
			ll_player.setVisibility(View.VISIBLE);
		} else if (strContent.contains("<img")) {
			String temp = strContent.substring(0, strContent.indexOf("<img"));
			topic_content.setText(temp);
			// 图片
			questionImage.setVisibility(View.VISIBLE);
			loadImage(questionImage, questionEntity);
		} else {
			topic_content.setText(strContent);
		}
	}

	/**
	 * Only paths that ImageDecoder accepts as image files are loaded. A non-empty cached file is
	 * shown at once and made clickable. Otherwise an async download starts, and its callback
	 * shows, saves and binds the image. For example, ".../a/b.jpg" caches as imageDir + "b.jpg".
	 */
	private void loadImage(ImageView questionImage, FaqEntity questionEntity) {
		String filePath = questionEntity.getLastUpdate();
		if (ImageDecoder.isImageFile(filePath)) {
			String url = filePath;// 网络URL地址
			String fname = url.substring(url.lastIndexOf("/") + 1, url.length());
			String localPath = imageDir + fname;// 本地路径
			File in = new File(localPath);
			if (in.exists() && in.length() > 0) {// 判断本地图片是否存在
				// 图片已下载
				questionImage
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
				questionImage.setImageBitmap(ImageDecoder.decodeFile(localPath));
				bindImageClick(questionImage, localPath);
			} else { // 图片下载
				AdapterImageCallback aic = new AdapterImageCallback(
						FaqDetailAdapter.this, questionImage, localPath);
				new ImageDownloadTask(aic).execute(questionEntity
						.getLastUpdate());
			}
		}
	}

	void bindImageClick(ImageView answerImage, String localPath) {
		answerImage.setOnClickListener(new ImageOpenListener(
				FaqDetailAdapter.this, localPath));
	}

	/**
	 * When the file exists, it is decoded through decodeFileScaled with 100 and 100. Otherwise a
	 * background download starts and the current bitmap field is returned unchanged; ImageHandler
	 * fills that field later.
	 */
	final Bitmap getCachedBitmap(String localPath, String url) {
		File in = new File(localPath); // 本地图片地址
		if (in.exists()) {
			bitmap = ImageDecoder.decodeFileScaled(localPath, 100, 100);
		} else {
			bitmap = null;
			// 下载图片
			downloadImage(localPath, url);
		}
		return bitmap;
	}

	/**
	 * Starts a new thread on every call.
	 */
	public void downloadImage(String localPath, String url) {
		ImageDownloadThread thread = new ImageDownloadThread(this, localPath, url);
		thread.start();
	}
}
