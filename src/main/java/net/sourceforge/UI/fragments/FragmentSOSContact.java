/*
 * Lets the user set an emergency contact phone number, either typed in or picked from the device
 * contacts, and saves it to the server. The field is prefilled from the stored user info. Choosing
 * a contact first asks for READ_CONTACTS through PermissionGen under request code 100. Once
 * granted, it launches the system contact picker under PICK_CONTACT, and onActivityResult copies
 * the chosen contact's number into the field. Confirm validates the number and posts it as JSON
 * with the user id and the stored safe position. On success it updates the local user info and
 * closes the activity.
 */
package net.sourceforge.UI.fragments;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.visual.sport.street.R;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import net.sourceforge.base.FragmentBase;
import net.sourceforge.commons.log.SWLog;
import net.sourceforge.jalvovia.engine.RetrofitClient;
import net.sourceforge.jalvovia.model.BaseResponse;
import net.sourceforge.jalvovia.model.UserInfo;
import net.sourceforge.dramenia.LocationManager;
import net.sourceforge.dramenia.UserManager;
import net.sourceforge.utils.AppUtils;
import net.sourceforge.utils.DMG;
import net.sourceforge.utils.GsonUtil;
import net.sourceforge.utils.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSOSContact extends FragmentBase {
    public static final String TAG = FragmentSOSContact.class.getSimpleName();
    private View curView = null;


    public static FragmentSOSContact newInstance() {
        return new FragmentSOSContact();
    }

    private Unbinder unbinder;
    @BindView(R.id.et_contact)
    public EditText et_contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its old parent and reused, which skips rebinding and
        // the prefill in initRes.
        if (curView != null && curView.getParent() != null) {
            ((ViewGroup) curView.getParent()).removeView(curView);
            return curView;
        }

        curView = inflater.inflate(R.layout.layout_sos_contact, null);
        unbinder = ButterKnife.bind(this, curView);
        initRes();
        return curView;
    }

    private void initRes() {
        // Requires stored user info to be present. The field starts with the number saved for this
        // user.
        et_contact.setText(UserManager.getInstance().getUserInfo().linkmenphone);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SWLog.d(TAG, "call onHiddenChanged():" + hidden);
        }
    }

    @OnClick(R.id.tv_contact)
    public void onClickChooseContact() {
        checkPermission();
    }

    @OnClick(R.id.bt_confirm)
    public void onClickConfirm() {
        // All spaces are stripped before validation, so a number typed in space-separated groups
        // is checked and saved as one run of digits.
        final String contact = et_contact.getText().toString().replaceAll(" ", "");
        if (!TextUtils.isMobile(contact)) {
            DMG.showNomalShortToast("请输入正确的手机号");
            return;
        }

        // The progress dialog opened here is hidden in both callbacks.
        showProgressDialog("");
        RetrofitClient.APIService request = RetrofitClient.getInstance().createRetrofit().create(RetrofitClient.APIService.class);
        Map map1 = new HashMap();
        map1.put("userid", UserManager.getInstance().getUserId());
        map1.put("linkmenphone", contact);
        // The stored safe position is sent back unchanged, so the update carries both fields
        // together.
        map1.put("safeposition", UserManager.getInstance().getUserInfo().safeposition);
        String json = GsonUtil.toJson(map1);
        // The map is serialized with Gson and sent as a UTF-8 JSON request body.
        request.requestUpdateSecretInfo(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // If the page has left or the activity is already finishing when the response
                // arrives, nothing is shown and the dialog is not hidden.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (TextUtils.isResponseSuccess(response.body())) {
                    DMG.showNomalShortToast("添加成功");
                    // The local copy is updated only after the server reports success, keeping
                    // stored info in step with the server.
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    userInfo.linkmenphone = contact;
                    UserManager.getInstance().updateUserInfo(userInfo);
                    getActivity().finish();
                } else {
                    // Falls back to a generic failure message when the server gives none, and to the
                    // network error text when there is no body.
                    DMG.showNomalShortToast(response.body() != null ? (android.text.TextUtils.isEmpty(response.body().msg) ? "修改失败" : response.body().msg) : getString(R.string.st_net_error));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The dialog is hidden before the activity check here, whereas onResponse checks
                // the activity first.
                hideProgressDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                DMG.showNomalShortToast(getString(R.string.st_net_error));
            }
        });

    }

    private void checkPermission() {
        // Request code 100 links this request to the PermissionSuccess and PermissionFail handlers
        // below, which must use the same code.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_CONTACTS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result lets PermissionGen dispatch to the annotated methods for request
        // code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        LocationManager.getInstance().init();
        SWLog.d(TAG(), "onPermissionSuccess()");
        // The picker's result returns to onActivityResult under PICK_CONTACT.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionFail() {
        // When permission is refused, the user is sent to the settings screen to grant it there.
        AppUtils.goToSetting(mContext);
    }

    /**
     * Kept distinct from the permission request code 100; it is used only to route the picker
     * result.
     */
    private static final int PICK_CONTACT = 1;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // getContacts returns early when no intent or URI comes back, so a pick without data
        // leaves the field unchanged.
        switch (reqCode) {
            case (PICK_CONTACT):
                getContacts(data);
                break;
            default:
                super.onActivityResult(reqCode, resultCode, data);
        }
    }

    /**
     * Reads the picked contact's row, then, if it has a phone number, queries the phone rows for
     * that contact id.
     */
    private void getContacts(Intent data) {
        if (data == null)
            return;

        if (data.getData() == null) {
            return;
        }

        String phoneNo = "";
        Uri uri = data.getData();

        // query the contact
        Cursor cursor = getActivity().getContentResolver().query(uri,
                null, null, null, null);
        // if the cursor returns data, extract the necessary data
        if (cursor.moveToFirst()) {
            // get contact's name
            String name = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhoneNumber = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            String contactId = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

            // HAS_PHONE_NUMBER is read as a string. Only "1" turns into true, and any other value
            // means no phone lookup.
            String stat = "false";
            if (hasPhoneNumber.equalsIgnoreCase("1"))
                stat = "true";

            Boolean HasPhone = Boolean.parseBoolean(stat);

            if (HasPhone) {
                // Query and loop for every phone number of the contact
                Cursor phoneCursor = getActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null, null);

                // Each row overwrites phoneNo, so a contact with several numbers ends up with the
                // number from the last row read.
                while (phoneCursor.moveToNext()) {
                    phoneNo = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phoneCursor.close();

            }
            cursor.close();
            // Runs only when the contact row existed. A contact without a phone leaves phoneNo as
            // "", which clears the field.
            et_contact.setText(phoneNo);
        }
    }


}
