/*
 * Runs a chat with a voice-service assistant in one of two modes taken from the intent. Tags come
 * from the server as pages of sub-tags plus a strip of hot ones. Picking a tag sets mTagId and
 * adds the tag's note to the chat. Text, recognised speech and uploaded photos all become user
 * messages stamped with that tag and passed to MsgAdapter for sending. History is stored per mode:
 * loadHistory shows the last page, pull-to-refresh pages back through mAllMsgs, and onPause hands
 * mAllMsgs to the adapter to save.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;
import com.rensafen.o2o.ui.widget.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 音服对话：标签、文字/语音/拍照输入、对话列表与本地历史。extra type_voice_service 为 true 时是服务模式，否则是问答模式。
 */
public class SmartVoiceActivity extends BaseActivity {

    /**
     * Number of messages shown when the screen opens and added per pull-to-refresh.
     */
    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_CAMERA = 1;

    FlowLayout mSmallTagsLayout;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    VolumeView mVolumeWave;
    TextView mTvVoiceContent;
    TextView mTvVoice;
    EditText mEtInput;
    View mViewSpeak;
    ProgressBar mProgress;
    PullRefreshLayout mPullRefreshLayout;
    RecyclerView mRecyclerView;

    private boolean mIsService;
    /**
     * Id of the last tag picked through clickTag; it is stamped on every text, voice, image and
     * confirm message, and keeps its default until a tag with a non-zero id is picked.
     */
    private int mTagId;
    // 本地保存的全部历史；mMsgs 是列表正在显示的尾部与新消息
    private List<MsgBean> mAllMsgs;
    private List<MsgBean> mMsgs = new ArrayList<>();
    private MsgAdapter mAdapter;
    private SpeechRecognizer mRecognizer;
    /**
     * Media store entry created just before the camera opens; the camera writes the photo there
     * and onActivityResult reads it back.
     */
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_voice);
        mIsService = getIntent().getBooleanExtra("type_voice_service", false);
        setMidTitle(mIsService ? "音服服务" : "音服问答");
        // The screen opens with the confirm button, voice wave, live voice text, upload progress
        // and speak pad hidden.
        showConfirmVisibility(View.GONE);
        mVolumeWave.setVisibility(View.GONE);
        mTvVoiceContent.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mViewSpeak.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MsgAdapter(this, mMsgs, mIsService);
        mRecyclerView.setAdapter(mAdapter);
        // loadHistory must follow the adapter setup, because its greeting goes through addTalkMsg,
        // which notifies mAdapter and scrolls mRecyclerView.
        loadHistory();
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreHistory();
                // loadMoreHistory works from memory and returns at once, so the spinner is stopped
                // straight after it.
                mPullRefreshLayout.setRefreshing(false);
            }
        });

        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Only the send action is handled; the field is cleared even when it was
                    // empty, and sendText then ignores the empty text.
                    sendText(mEtInput.getText().toString().trim());
                    mEtInput.setText("");
                    return true;
                }
                return false;
            }
        });
        mViewSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the speak pad starts recognition and releasing it stops listening;
                // returning true is what keeps the ACTION_UP events coming.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startListening();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvVoice.setText("按住 说话");
                    if (mRecognizer != null)
                        mRecognizer.stopListening();
                }
                return true;
            }
        });
        loadTags();
    }

    public boolean getIsService() {
        return mIsService;
    }

    public void addTalkMsg(MsgBean msg) {
        addTalkMsg(msg, false);
    }

    /**
     * 加入对话列表；send 为 true 时是用户自己的消息，同时发给服务器。
     */
    public void addTalkMsg(MsgBean msg, boolean send) {
        // The new id follows the last message on screen, or the last stored one when nothing is
        // shown. If the last shown msgId is 24, the new message gets 25; with no messages at all
        // it gets 1.
        List<MsgBean> last = mMsgs.isEmpty() ? mAllMsgs : mMsgs;
        msg.msgId = last.isEmpty() ? 1 : last.get(last.size() - 1).msgId + 1;
        msg.isRead = true;
        mMsgs.add(msg);
        mAdapter.notifyDataSetChanged();
        // The list scrolls to the newest message after every addition.
        mRecyclerView.scrollToPosition(mMsgs.size() - 1);
        if (send)
            mAdapter.sendMsgToServer(msg);
    }

    public void showConfirmVisibility(int visibility) {
        findViewById(R.id.smart_confirm).setVisibility(visibility);
    }

    public void showTipDialog() {
        new AlertDialog.Builder(this)
                .setTitle("使用说明")
                .setMessage("选择上方的标签，再按住说话、输入文字或拍照说明您的需求。")
                .setPositiveButton("知道了", null)
                .show();
    }

    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_keyboard:
                mEtInput.setVisibility(View.VISIBLE);
                mViewSpeak.setVisibility(View.GONE);
                break;
            case R.id.btn_microphone:
                // The permission dialog is requested when needed, but the speak pad is shown at
                // once without waiting for the answer.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                mEtInput.setVisibility(View.GONE);
                mViewSpeak.setVisibility(View.VISIBLE);
                mTvVoice.setText("按住 说话");
                break;
            case R.id.btn_camera:
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // An empty media store row is inserted so the camera has a target URI;
                // onActivityResult reads the photo from it.
                mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri), REQUEST_CAMERA);
                break;
            case R.id.more_function:
                // The tag pager and its tabs are toggled together, based on the pager's current
                // visibility.
                int visibility = mViewPager.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                mViewPager.setVisibility(visibility);
                mTabLayout.setVisibility(visibility);
                break;
            case R.id.smart_confirm:
                MsgBean confirm = new MsgBean();
                confirm.content = "确认提交";
                confirm.tagId = mTagId;
                // The confirm message carries the current tag and goes straight to the adapter's
                // sender; it is not added to the list here.
                mAdapter.sendMsgToServer(1, confirm, 4, true);
                break;
        }
    }

    private void sendText(String text) {
        if (TextUtils.isEmpty(text))
            return;
        MsgBean msg = new MsgBean();
        // Type 2 marks the user's own messages here (text, speech and images); the assistant's
        // greeting and tag notes use type 1.
        msg.type = 2;
        msg.content = text;
        msg.tagId = mTagId;
        addTalkMsg(msg, true);
    }

    /**
     * 显示最后一页历史；没有历史时以一条说明消息开场（点“发现”弹出使用说明）。
     */
    private void loadHistory() {
        // The key ends with the mode's boolean, so service and Q&A histories are stored apart. If
        // nothing is stored, the parse yields null and an empty list is used.
        mAllMsgs = new Gson().fromJson(SpUtils.getString(AppConstants.SMART_VOICE_MSGS_KEY + mIsService),
                new TypeToken<List<MsgBean>>() {
                }.getType());
        if (mAllMsgs == null)
            mAllMsgs = new ArrayList<>();
        // Only the tail is shown. With 25 stored messages this copies indices 15 to 24; with 4 it
        // copies all 4.
        mMsgs.addAll(mAllMsgs.subList(Math.max(0, mAllMsgs.size() - PAGE_SIZE), mAllMsgs.size()));
        for (MsgBean msg : mMsgs)
            msg.isRead = true;
        if (mMsgs.isEmpty()) {
            MsgBean hello = new MsgBean();
            hello.type = 1;
            hello.content = "您好，我是音服助手，请问有什么可以帮您？";
            // The greeting is not tied to a tag, so it gets tagId -1, as tag notes that link to an
            // introduction do.
            hello.tagId = -1;
            addTalkMsg(hello);
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mMsgs.size() - 1);
    }

    private void loadMoreHistory() {
        // This finds where the first shown message sits in the stored history. If 25 are stored
        // and index 15 matches, items 5 to 14 are inserted. If nothing matches, such as the
        // greeting, first stays at the size and nothing loads.
        int first = mAllMsgs.size();
        for (int i = mAllMsgs.size() - 1; i >= 0; i--) {
            if (mAllMsgs.get(i).msgId == mMsgs.get(0).msgId) {
                first = i;
                break;
            }
        }
        if (first == mAllMsgs.size())
            return;
        // The subList is copied so the adapter gets its own list rather than a view backed by
        // mAllMsgs.
        mAdapter.insertHistoreyData(new ArrayList<>(mAllMsgs.subList(Math.max(0, first - PAGE_SIZE), first)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is saved when the list is empty; otherwise the stored history is handed to the
        // adapter's saveMsgs.
        if (!mMsgs.isEmpty())
            mAdapter.saveMsgs(mAllMsgs);
    }

    @Override
    protected void onDestroy() {
        // The recognizer exists only after the first press, so it is destroyed only if it was
        // created.
        if (mRecognizer != null)
            mRecognizer.destroy();
        super.onDestroy();
    }

    private Map<String, String> tagParams() {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("token", UserAccount.getToken());
        // getUserInfo().getUser() must be present, since the cell id is read from the logged-in
        // user.
        params.put("cellId", UserAccount.getUserInfo().getUser().getCid() + "");
        // serviceType is 1 in service mode and 2 in Q&A mode.
        params.put("serviceType", (mIsService ? 1 : 2) + "");
        return params;
    }

    /**
     * 一级标签各占一页（二级标签的网格），热门二级标签另列在小标签区。
     */
    private void loadTags() {
        addSubscription(ApiFactory.getPrimaryApi().getAITempTags(tagParams())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<AITempTagsBean>())
                .subscribe(new HttpSubscriber<HttpResult<AITempTagsBean>>() {
                    @Override
                    public void onResponse(HttpResult<AITempTagsBean> result) {
                        // A non-zero code or a missing tag list shows the server message and
                        // leaves the tag area as it was.
                        if (result.getCode() != 0 || result.getData().tag == null) {
                            ToastUtils.showToast(getContext(), result.getMsg());
                            return;
                        }
                        CommonAdapter.OnItemClickListener<AISecTagBean> listener = new CommonAdapter.OnItemClickListener<AISecTagBean>() {
                            @Override
                            public void onItemClick(View view, AISecTagBean data, int position) {
                                clickTag(data);
                            }
                        };
                        List<Fragment> fragments = new ArrayList<>();
                        List<String> titles = new ArrayList<>();
                        // The hot-tag strip is cleared first, so a repeated load does not
                        // duplicate entries.
                        mSmallTagsLayout.removeAllViews();
                        for (AITagBean tag : result.getData().tag) {
                            FunsFragment fragment = new FunsFragment();
                            fragment.setTagBeans(tag.tagList);
                            fragment.setOnItemClickListener(listener);
                            fragments.add(fragment);
                            titles.add(tag.name);
                            if (tag.tagList != null) {
                                for (final AISecTagBean secTag : tag.tagList) {
                                    // A sub-tag counts as hot unless its hot value is empty or
                                    // "0"; hot tags appear both in their page and in the strip.
                                    if (TextUtils.isEmpty(secTag.hot) || "0".equals(secTag.hot))
                                        continue;
                                    TextView small = new TextView(getContext());
                                    small.setText(secTag.name);
                                    // These padding values are raw pixels, not dp.
                                    small.setPadding(16, 8, 16, 8);
                                    small.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickTag(secTag);
                                        }
                                    });
                                    mSmallTagsLayout.addView(small);
                                }
                            }
                        }
                        // One fragment and one title per top-level tag, in server order, shown in
                        // the pager and tabs.
                        mViewPager.setAdapter(new CommonTagViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
                        mTabLayout.setupWithViewPager(mViewPager);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showToast(getContext(), "网络请求失败，请重试");
                    }
                }));
    }

    /**
     * 选中一个标签：之后的消息都归到它名下，并显示它的说明。说明有详情时可点“发现”看详情，
     * 没有详情而有资讯（cid）时点“发现”看资讯介绍。
     */
    private void clickTag(AISecTagBean tag) {
        // A tag with id 0 is ignored and does not change mTagId.
        if (tag.id == 0)
            return;
        // mTagId changes before the note request, so later messages use the new tag even if the
        // request fails.
        mTagId = tag.id;
        Map<String, String> params = tagParams();
        params.put("tagId", tag.id + "");
        addSubscription(ApiFactory.getPrimaryApi().postTagGetnote(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<TagNoteBean>())
                .subscribe(new HttpSubscriber<HttpResult<TagNoteBean>>() {
                    @Override
                    public void onResponse(HttpResult<TagNoteBean> result) {
                        if (result.getCode() != 0 || result.getData().describe == null) {
                            ToastUtils.showToast(getContext(), result.getMsg());
                            return;
                        }
                        TagNoteBean.TagNote note = result.getData().describe;
                        MsgBean msg = new MsgBean();
                        msg.type = 1;
                        msg.content = note.note;
                        // A note with details keeps its own tagId. A note without details but with
                        // a cid gets tagId -1 and carries the cid as introductionId. Any other
                        // note leaves both at their defaults.
                        if (note.isDetail == 1) {
                            msg.tagId = note.tagId;
                        } else if (note.cid != 0) {
                            msg.tagId = -1;
                            msg.introductionId = note.cid;
                        }
                        addTalkMsg(msg);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showToast(getContext(), "网络请求失败，请重试");
                    }
                }));
    }

    private void startListening() {
        if (mRecognizer == null) {
            // The recognizer is created on the first press and reused for later ones; its listener
            // updates the wave, the live text and the final result.
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            mRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                }

                @Override
                public void onBeginningOfSpeech() {
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                    // 识别器的音量约为 0~10 dB，波形按 0~6000 取图
                    mVolumeWave.setVolume(rmsdB * 600);
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                    mVolumeWave.setVisibility(View.GONE);
                }

                @Override
                public void onError(int error) {
                    mVolumeWave.setVisibility(View.GONE);
                    mTvVoiceContent.setVisibility(View.GONE);
                    ToastUtils.showToast(getContext(), "没有听清，请重试");
                }

                @Override
                public void onResults(Bundle results) {
                    mVolumeWave.setVisibility(View.GONE);
                    mTvVoiceContent.setVisibility(View.GONE);
                    // Only the first, most likely candidate is sent; sendText drops it if empty.
                    ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    if (texts != null && !texts.isEmpty())
                        sendText(texts.get(0));
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                    ArrayList<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    // Partial results replace the live caption while the user is still speaking.
                    if (texts != null && !texts.isEmpty())
                        mTvVoiceContent.setText(texts.get(0));
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
        }
        // Each press resets the live caption and shows the wave before listening starts.
        mTvVoice.setText("松开 结束");
        mTvVoiceContent.setText("");
        mTvVoiceContent.setVisibility(View.VISIBLE);
        mVolumeWave.setVisibility(View.VISIBLE);
        // The free-form model is requested, and partial results are turned on for
        // onPartialResults.
        mRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result with a pending URI is handled; a cancelled shot leaves
        // the media store row unused.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || mCameraUri == null)
            return;
        try {
            // The photo is copied to a cache file named by the current time, such as
            // "1700000000000.jpg", so the compressor works on a plain file path.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            InputStream in = getContentResolver().openInputStream(mCameraUri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            out.close();
            ImageUploadBean image = new ImageUploadBean();
            image.localPath = file.getPath();
            List<ImageUploadBean> images = new ArrayList<>();
            images.add(image);
            mProgress.setVisibility(View.VISIBLE);
            // The progress bar stays up through compression and upload; a failed compression only
            // hides it.
            CompressImgsUtil.compressMore(this, images, new CompressImgsUtil.DoneCallback() {
                @Override
                public void successDone(ArrayList<String> newList) {
                    uploadImgs(newList);
                }

                @Override
                public void failDone(String errMsg) {
                    mProgress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(getContext(), "读取照片失败");
        }
    }

    /**
     * 上传压缩后的照片，它的地址作为一条图片消息发出。
     */
    private void uploadImgs(List<String> paths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            // Each compressed file becomes one "imgFile" form part under its file name.
            builder.addFormDataPart("imgFile", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        addSubscription(ApiFactory.getPrimaryApi().postImgs(builder.build().parts())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        mProgress.setVisibility(View.GONE);
                        // A non-zero code or a missing image URL counts as a failed upload.
                        SmartImageBean image = result.getCode() == 0 ? new Gson().fromJson(result.getData(), SmartImageBean.class) : null;
                        if (image == null || image.umImage == null || TextUtils.isEmpty(image.umImage.url)) {
                            ToastUtils.showToast(getContext(), "图片上传失败，请重试");
                            return;
                        }
                        MsgBean msg = new MsgBean();
                        msg.type = 2;
                        // The uploaded image's URL serves as both the message text and its image,
                        // and the message is sent like typed text under the current tag.
                        msg.content = image.umImage.url;
                        msg.imgUrl = image.umImage.url;
                        msg.tagId = mTagId;
                        addTalkMsg(msg, true);
                    }

                    @Override
                    public void onError(String message) {
                        mProgress.setVisibility(View.GONE);
                        ToastUtils.showToast(getContext(), "图片上传失败，请重试");
                    }
                }));
    }
}
