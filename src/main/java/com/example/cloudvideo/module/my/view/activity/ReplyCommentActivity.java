/*
 * Lets the user reply to a message described by the serialized "TopMessInfo" extra, posting the
 * typed text to one of two endpoints chosen by the message type. initViews reads that extra, and
 * addLisenter wires the cancel and send clicks. It also adds a layout listener that shows a
 * character counter while the window is shrunk, and a watcher that caps input at 150 characters.
 * Sending disables the send button until the request answers, and a successful reply closes the
 * screen.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**回复评论界面*/
@ContentView(R.layout.activity_reply_comment)
public class ReplyCommentActivity extends BaseActivity{

	@ViewInject(R.id.activity_reply_comment)
	private RelativeLayout reply_comment;
	@ViewInject(R.id.textview_num)
	private TextView textview_num;
	@ViewInject(R.id.editext_focus)
	private EditText editext_focus;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel ;
	@ViewInject(R.id.tvSend)
	private TextView tvSend ;

	/**
	 * Set from the extras in initViews; the hint and every request field are read from it.
	 */
	private MyTopNewsBean.TopMessInfo topMessInfo;
	@Override
	public void initViews() {
		ViewUtils.inject(this);
		if(getIntent().getExtras()!=null){
			topMessInfo = (MyTopNewsBean.TopMessInfo) getIntent().getExtras().getSerializable("TopMessInfo");
		}
		editext_focus.setHint("回复"+topMessInfo.getNickName());
	}

	@Override
	public void initData() {

	}

	@Override
	public void addLisenter() {
		tvCancel.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		reply_comment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A gap of more than 100 pixels between the root view's height and this layout's
				// height is taken as the soft keyboard being open, and only then is the counter
				// shown.
				if(reply_comment.getRootView().getHeight() - reply_comment.getHeight()>100){
					textview_num.setVisibility(View.VISIBLE);
				}else{
					textview_num.setVisibility(View.GONE);
				}
			}
		});

		editext_focus.addTextChangedListener(   new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;
            private final int charMaxNum = 150;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against the cap, for example "12/150", and tints the
				// send text orange once anything is typed.
				textview_num.setText(temp.length()+"/"+charMaxNum);
				if(temp.length() > 0){
					tvSend.setTextColor(getResources().getColor(R.color.color_FF904C));
				}else {
					tvSend.setTextColor(getResources().getColor(R.color.color_999999));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// temp keeps the sequence handed to beforeTextChanged; the other two callbacks
				// read its length.
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				editStart = editext_focus.getSelectionStart();
				editEnd = editext_focus.getSelectionEnd();
				// Over the cap, the character just before the cursor is deleted. For example,
				// typing a 151st character at the end leaves the cursor at 151 and removes range
				// 150..151, bringing the length back to 150. The field is then rewritten with
				// setText.
				if (temp.length() > charMaxNum) {
					ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					editext_focus.setText(s);
					editext_focus.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==tvCancel){
			finish();
		}
		if(v == tvSend){
			// Disabled to block repeated sends while a request is in flight; every exit of
			// addCommentServer enables it again.
			tvSend.setEnabled(false);
			addCommentServer();
		}
	}

	/**添加评论网络请求*/
	private void addCommentServer() {
		Map<String, String> params = new HashMap<String, String>();
		// Empty or whitespace-only text is rejected, but accepted text is sent untrimmed.
		if (editext_focus.getText() == null || editext_focus.getText().toString() == null
				|| TextUtils.isEmpty(editext_focus.getText().toString().trim())){
			ToastAlone.showToast(this, "评论内容不能为空", Toast.LENGTH_LONG);
			tvSend.setEnabled(true);
			return;
		}
		params.put("content", editext_focus.getText().toString());
		//视频
		String url;
		// Types 1, 5 and 6 post under a video with its video id. Every other type posts to the
		// topic endpoint with type "4" and the topic id as competitionId. The two endpoints take
		// the replied comment's id under different keys, replyCommId and replyCommentId.
		if(topMessInfo.getMessageType()==1|| topMessInfo.getMessageType()==5 || topMessInfo.getMessageType() ==6 ){
			url = "https://api.service.example/twitter/v13/service/user/comment/add";
			params.put("videoId", topMessInfo.getReply().getVideoId()+"");
			params.put("replyCommId",topMessInfo.getCommentId()+"");
			params.put("replyUserId",topMessInfo.getUserId()+"");
		}else{
			url= "https://api.service.example/twitter/v13/service/user/newTopicPub";
			params.put("type", "4");
			params.put("competitionId", topMessInfo.getReply().getTopicId()+"");
			params.put("replyCommentId",topMessInfo.getCommentId()+"");
			params.put("replyUserId",topMessInfo.getUserId()+"");
		}
		NetWorkUtil.getInitialize().sendPostRequest(this, url, params, new BaseRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				tvSend.setEnabled(true);
				ToastAlone.showToast(ReplyCommentActivity.this, "回复成功", Toast.LENGTH_SHORT);
				// On success the screen closes; on failure it stays open with the server's
				// message, so the text can be sent again.
				finish();
			}

			@Override
			public void onFailure(String msg) {
				tvSend.setEnabled(true);
				ToastAlone.showToast(ReplyCommentActivity.this, msg, Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete() {
				tvSend.setEnabled(true);
			}
		});
	
	}
}
