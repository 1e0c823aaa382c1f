/*
 * Lets the user request a door key for one room. Choosing a community sends a project-matching
 * request and, if regions come back, opens a selection screen. The chosen city, project, building
 * and room are read back from the shared ApplyKeyManager, not from the result Intent. Applying
 * posts the user and room details to the server, then passes the returned data string to the
 * ZghlMClient key call. The screen closes only when that call succeeds, and the options menu opens
 * the record list.
 */
package com.rensafen.o2o.ui.module.door;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.apply.ApplyKeyCityActivity;
import com.rensafen.o2o.ui.module.door.apply.ApplyKeyRecordActivity;
import com.rensafen.o2o.ui.module.door.beans.AeraInfo;
import com.rensafen.o2o.ui.module.door.beans.BuildingInfo;
import com.rensafen.o2o.ui.module.door.beans.CityInfo;
import com.rensafen.o2o.ui.module.door.beans.MatchingProjectBean;
import com.rensafen.o2o.ui.module.door.beans.RoomsInfo;
import com.rensafen.o2o.ui.module.door.beans.SelectedInfo;
import com.rensafen.o2o.ui.module.door.others.ApplyKeyManager;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.Map;

public class ApplyKeyActivity extends BaseActivity {

  @BindView(R.id.choose_community)
  protected TextView mTvCommunity;

  @BindView(R.id.room_name)
  protected EditText mEtRoomName;

  @BindView(R.id.go_apply)
  protected Button btnGoApply;

  /**
   * Shared singleton that holds the current selection; the selection screen writes to it and this
   * activity reads it in onActivityResult and commitData.
   */
  private ApplyKeyManager mInstance;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_key);
    setMidTitle("申请钥匙");
    // The button stays disabled until onActivityResult finds all four selection parts set.
    btnGoApply.setEnabled(false);
    mInstance=ApplyKeyManager.getInstance();
  }

  @OnClick({ R.id.choose_community, R.id.go_apply })
  protected void onClick(View v) {
    // Both ids go to one handler, and the clicked view's id chooses the action.
    switch (v.getId()) {
      case R.id.choose_community: // 选择小区
        matchingCommunityData();
        break;
      case R.id.go_apply: // 申请
        commitData();
        break;
    }
  }

  private void matchingCommunityData() {
    showDialog();
    Map<String, String> params = CommonParams.buildCommonParams();
    params.put("token",UserAccount.getToken());
    ApiFactory.getPrimaryApi()
        .matchingProject(params)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .unsubscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .map(new HttpResultFunc())
        .subscribe(new HttpSubscriber<HttpResult<MatchingProjectBean>>() {
          @Override
          public void onResponse(HttpResult<MatchingProjectBean> result) {
            // Non-zero codes go through onError, so the dialog is hidden and the server message is
            // shown from one place.
            if (result.getCode() == 0) {
              hideDialog();
              // A null body or an empty region list means the feature is not open for the user's
              // community, so the selection screen is opened only when there is at least one
              // region.
              if (result.getData() != null
                  && result.getData().regionList != null
                  && result.getData().regionList.size() != 0) {
                Intent intent = new Intent(getContext(), ApplyKeyCityActivity.class);
                // The whole response bean is sent under local_data, so MatchingProjectBean must be
                // Serializable or Parcelable for this putExtra to compile.
                intent.putExtra("local_data",result.getData());
                // The request code is what onActivityResult checks before it reads the selection.
                startActivityForResult(intent,ApplyKeyManager.IS_SELECTED_CITY);
              } else {
                ToastUtils.showLong(getContext(), "发现您所在小区未开通此功能，请联系物业管理中心。");
              }
            } else {
              onError(result.getMsg());
            }
          }

          @Override
          public void onError(String message) {
            hideDialog();
            ToastUtils.showLong(getContext(), message);
          }
        });
  }

  private void commitData() {
    String roomName = mEtRoomName.getText().toString();
    // Only the room name is checked here. The selection parts are used without null checks,
    // because the apply button is enabled only after all four were found non-null.
    if (TextUtils.isEmpty(roomName)) {
      ToastUtils.showShort(this, "请填入名字");
      return;
    }

    showDialog();
    SelectedInfo selectedInfo=mInstance.getInfo();
    Map params=CommonParams.buildCommonParams();
    params.put("token",UserAccount.getToken());
    params.put("user_phone",UserAccount.getUserInfo().getUser().getMobile());
    params.put("user_realname",UserAccount.getUserInfo().getUser().getName());
    // The area id comes from region_id_temp when that is non-empty, and otherwise from the numeric
    // region_id turned into text; for example, an empty temp value with region_id 12 sends "12".
    if(TextUtils.isEmpty(selectedInfo.getCity().region_id_temp)) {
       params.put("aera_uid",selectedInfo.getCity().getRegion_id()+"");
    }else
    {
      params.put("aera_uid",selectedInfo.getCity().region_id_temp);
    }
    params.put("aera_name",selectedInfo.getCity().getRegion_name());
    params.put("project_uid",selectedInfo.getAera().getUid());
    params.put("project_name",selectedInfo.getAera().getProject_name());
    params.put("building_uid",selectedInfo.getBuilding().getUid());
    params.put("building_name",selectedInfo.getBuilding().getBuilding_name());
    params.put("room_uid",selectedInfo.getRooms().getUid());
    params.put("room_name",selectedInfo.getRooms().getRoom_name());
    params.put("room_number",selectedInfo.getRooms().getRoom_number());
    params.put("ur_identity","1");
    params.put("record_type","1");
    ApiFactory.getPrimaryApi().applyKey(params).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc())
        .subscribe(new HttpSubscriber<HttpResult<String>>() {

          @Override
          public void onResponse(final HttpResult<String> result) {
            if(result.getCode()==0){
              // Second step: the server's data string and the selected uids go to the key client.
              // The dialog stays open until one of its callbacks runs.
              ZghlMClient.getInstance().applyKeys(selectedInfo.getAera().getUid(),
                  selectedInfo.getBuilding().getUid(),
                  selectedInfo.getRooms().getUid(), roomName,
                  "1", result.getData(), new ZghlStateListener() {
                    @Override public void onSuccess(int errorCode, String value) {
                      hideDialog();
                      ToastUtils.showShort(ApplyKeyActivity.this,"申请成功");
                      finish();
                    }

                    @Override public void onError(int errorCode, String value) {
                      // On failure the screen stays open with the selection kept, so the user can
                      // press apply again.
                      hideDialog();;
                      ToastUtils.showShort(ApplyKeyActivity.this,"申请失败，请重试");
                    }
                  });
            }else{
              hideDialog();
              ToastUtils.showShort(getContext(),result.getMsg());
            }
          }

          @Override
          public void onError(final String message) {
            hideDialog();
            // Transport failures show a generic string instead of the message, unlike the matching
            // request, which shows the message itself.
            ToastUtils.showShort(getContext(), getString(R.string.toast_request_failed));
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The result Intent is ignored; the selection is read from the shared manager.
    if(requestCode==ApplyKeyManager.IS_SELECTED_CITY&&resultCode==ApplyKeyManager.IS_SELECTED)
    {
      CityInfo city=mInstance.getInfo().getCity();
      AeraInfo aera=mInstance.getInfo().getAera();
      BuildingInfo building=mInstance.getInfo().getBuilding();
      RoomsInfo rooms=mInstance.getInfo().getRooms();
      // Disable first, so that returning with a partial selection after a full one cannot leave
      // the button enabled.
      btnGoApply.setEnabled(false);
      if(city!=null&&aera!=null&&building!=null&&rooms!=null){
        // The label grows with the selection: city "A", project "B", building "C" and room "D"
        // give "A_B", a line break, then "C_D"; fewer parts drop the trailing pieces.
        mTvCommunity.setText(city.getRegion_name()+"_"+aera.getProject_name()+"\n"+building.getBuilding_name()+"_"+rooms.getRoom_name());
        btnGoApply.setEnabled(true);
      }else if(city!=null&&aera!=null&&building!=null){
        mTvCommunity.setText(city.getRegion_name()+"_"+aera.getProject_name()+"\n"+building.getBuilding_name());
      }else if(city!=null&&aera!=null){
        mTvCommunity.setText(city.getRegion_name()+"_"+aera.getProject_name());
      }else if(city!=null){
        mTvCommunity.setText(city.getRegion_name());
      }else{
        // With no city the label is cleared and the button stays disabled.
        mTvCommunity.setText("");
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_add, menu);
    MenuItem menuItem = menu.findItem(R.id.action_add);
    SpannableString ss = new SpannableString("记录");
    // The whole title, from 0 to its length, is drawn in the main app colour, replacing the menu's
    // default title.
    ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.appColorMain)), 0, ss.length(), 0);
    menuItem.setTitle(ss);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_add) {
      startActivity(ApplyKeyRecordActivity.class);
    }
    // super is still called after starting the record screen, so the item is also handled by the
    // base class.
    return super.onOptionsItemSelected(item);
  }

}
