/*
 * Turns Android layout resource ids and root-view tags into the matching binding classes for forty
 * layouts, and also looks up a layout id from a tag string. getDataBinder first narrows a layout
 * resource id to a local number from 1 to 40 through a static sparse table. A switch on that
 * number then checks the root view's tag and builds the binding. getLayoutId goes the other way,
 * from tag string to resource id, through a separate map built on first use. Unknown layouts give
 * null or 0, and collectDependencies returns three more mappers; the constants, table, switch and
 * tag map must list the same layouts.
 */
package com.nordanix.cloudphone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nordanix.cloudphone.databinding.ActivityCloudPhoneControlBindingImpl;
import com.nordanix.cloudphone.databinding.ActivityMainBindingImpl;
import com.nordanix.cloudphone.databinding.ActivitySplashBindingImpl;
import com.nordanix.cloudphone.databinding.ActivityUploadBindingImpl;
import com.nordanix.cloudphone.databinding.ActivityWebViewBindingImpl;
import com.nordanix.cloudphone.databinding.CommonTitleBindingImpl;
import com.nordanix.cloudphone.databinding.DialogCloudPhoneOperateBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentAboutUsBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentActivationCodeBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentActivationResultBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentAddCloudPhoneDetailBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentAddCloudPhoneMainBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentAppSettingBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentAuthorizationBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentAuthorizeRecordBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentBatchOperateBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentBatchRenewBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentBindMobileBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentChooseInstanceBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentChooseInstanceDoProxyBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentCloudPhoneBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentCloudPhoneSettingBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentCommonUploadBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentGroupInstanceManageBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentGroupManageBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentInstanceManageProxyBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentLoginBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentMessageCenterBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentMineBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentOrderRecordBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentRenewCloudPhoneBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentSplashBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentTransferBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentTransferResultBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentUpdatePasswordBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentUploadBindingImpl;
import com.nordanix.cloudphone.databinding.FragmentUserInfoBindingImpl;
import com.nordanix.cloudphone.databinding.IpAddressInputBindingImpl;
import com.nordanix.cloudphone.databinding.LayoutCommonRefreshBindingImpl;
import com.nordanix.cloudphone.databinding.LayoutLeftDrawerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the AndroidX DataBinderMapper; all state is static and is only read after class
 * initialisation, so every instance shares the same tables and behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 40 with no gaps or repeats. 0 is kept free because
   * SparseIntArray.get returns 0 for a missing key, so no constant may be 0. A new layout needs a
   * fresh number and a matching switch case.
   */
  private static final int LAYOUT_ACTIVITYCLOUDPHONECONTROL = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  /**
   * ACTIVITYSPLASH (3) and FRAGMENTSPLASH (32) are separate layouts with separate tags; the names
   * look alike, but the two must never share a number.
   */
  private static final int LAYOUT_ACTIVITYSPLASH = 3;

  private static final int LAYOUT_ACTIVITYUPLOAD = 4;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 5;

  private static final int LAYOUT_COMMONTITLE = 6;

  private static final int LAYOUT_DIALOGCLOUDPHONEOPERATE = 7;

  private static final int LAYOUT_FRAGMENTABOUTUS = 8;

  private static final int LAYOUT_FRAGMENTACTIVATIONCODE = 9;

  private static final int LAYOUT_FRAGMENTACTIVATIONRESULT = 10;

  private static final int LAYOUT_FRAGMENTADDCLOUDPHONEDETAIL = 11;

  private static final int LAYOUT_FRAGMENTADDCLOUDPHONEMAIN = 12;

  private static final int LAYOUT_FRAGMENTAPPSETTING = 13;

  private static final int LAYOUT_FRAGMENTAUTHORIZATION = 14;

  private static final int LAYOUT_FRAGMENTAUTHORIZERECORD = 15;

  private static final int LAYOUT_FRAGMENTBATCHOPERATE = 16;

  private static final int LAYOUT_FRAGMENTBATCHRENEW = 17;

  private static final int LAYOUT_FRAGMENTBINDMOBILE = 18;

  private static final int LAYOUT_FRAGMENTCHOOSEINSTANCE = 19;

  /**
   * Kept apart from FRAGMENTCHOOSEINSTANCE (19): the two resource ids differ and so do their tags,
   * although one tag name begins with the other.
   */
  private static final int LAYOUT_FRAGMENTCHOOSEINSTANCEDOPROXY = 20;

  private static final int LAYOUT_FRAGMENTCLOUDPHONE = 21;

  private static final int LAYOUT_FRAGMENTCLOUDPHONESETTING = 22;

  private static final int LAYOUT_FRAGMENTCOMMONUPLOAD = 23;

  private static final int LAYOUT_FRAGMENTGROUPINSTANCEMANAGE = 24;

  private static final int LAYOUT_FRAGMENTGROUPMANAGE = 25;

  private static final int LAYOUT_FRAGMENTINSTANCEMANAGEPROXY = 26;

  private static final int LAYOUT_FRAGMENTLOGIN = 27;

  private static final int LAYOUT_FRAGMENTMESSAGECENTER = 28;

  private static final int LAYOUT_FRAGMENTMINE = 29;

  private static final int LAYOUT_FRAGMENTORDERRECORD = 30;

  private static final int LAYOUT_FRAGMENTRENEWCLOUDPHONE = 31;

  private static final int LAYOUT_FRAGMENTSPLASH = 32;

  private static final int LAYOUT_FRAGMENTTRANSFER = 33;

  private static final int LAYOUT_FRAGMENTTRANSFERRESULT = 34;

  private static final int LAYOUT_FRAGMENTUPDATEPASSWORD = 35;

  private static final int LAYOUT_FRAGMENTUPLOAD = 36;

  private static final int LAYOUT_FRAGMENTUSERINFO = 37;

  private static final int LAYOUT_IPADDRESSINPUT = 38;

  private static final int LAYOUT_LAYOUTCOMMONREFRESH = 39;

  /**
   * The highest local number equals the layout count, which matches the initial capacity of 40
   * given to both lookup tables.
   */
  private static final int LAYOUT_LAYOUTLEFTDRAWER = 40;

  /**
   * Maps each R.layout resource id to its local number and is read by both getDataBinder
   * overloads. A miss gives 0, which those methods treat as a layout this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

  static {
    // Filled once in the static initialiser when the class loads, before any getDataBinder call
    // can run. Each put pairs a layout with the constant of the same name. Swapping two constants
    // here would make the switch test the other layout's tag, so a correctly tagged view would
    // throw IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cloud_phone_control, LAYOUT_ACTIVITYCLOUDPHONECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upload, LAYOUT_ACTIVITYUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_title, LAYOUT_COMMONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cloud_phone_operate, LAYOUT_DIALOGCLOUDPHONEOPERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activation_code, LAYOUT_FRAGMENTACTIVATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_activation_result, LAYOUT_FRAGMENTACTIVATIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_cloud_phone_detail, LAYOUT_FRAGMENTADDCLOUDPHONEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_cloud_phone_main, LAYOUT_FRAGMENTADDCLOUDPHONEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_setting, LAYOUT_FRAGMENTAPPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_authorization, LAYOUT_FRAGMENTAUTHORIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_authorize_record, LAYOUT_FRAGMENTAUTHORIZERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_batch_operate, LAYOUT_FRAGMENTBATCHOPERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_batch_renew, LAYOUT_FRAGMENTBATCHRENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bind_mobile, LAYOUT_FRAGMENTBINDMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_instance, LAYOUT_FRAGMENTCHOOSEINSTANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_instance_do_proxy, LAYOUT_FRAGMENTCHOOSEINSTANCEDOPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_phone, LAYOUT_FRAGMENTCLOUDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_phone_setting, LAYOUT_FRAGMENTCLOUDPHONESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_upload, LAYOUT_FRAGMENTCOMMONUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_instance_manage, LAYOUT_FRAGMENTGROUPINSTANCEMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_manage, LAYOUT_FRAGMENTGROUPMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instance_manage_proxy, LAYOUT_FRAGMENTINSTANCEMANAGEPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_center, LAYOUT_FRAGMENTMESSAGECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_record, LAYOUT_FRAGMENTORDERRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_renew_cloud_phone, LAYOUT_FRAGMENTRENEWCLOUDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer, LAYOUT_FRAGMENTTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_result, LAYOUT_FRAGMENTTRANSFERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_password, LAYOUT_FRAGMENTUPDATEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload, LAYOUT_FRAGMENTUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_info, LAYOUT_FRAGMENTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ip_address_input, LAYOUT_IPADDRESSINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_refresh, LAYOUT_LAYOUTCOMMONREFRESH);
    // Last of the forty entries. A layout id without an entry here counts as unknown, and
    // getDataBinder returns null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_left_drawer, LAYOUT_LAYOUTLEFTDRAWER);
  }

  /**
   * Builds the binding for a single root view. Worked case: layoutId R.layout.fragment_login maps
   * to 27 and the view's tag is "layout/fragment_login_0", so a new FragmentLoginBindingImpl over
   * component and view is returned. An id missing from the table returns null without reading the
   * view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is absent comes back as 0, so only the forty known layouts pass the
    // positive check below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Negative values cannot occur, because every stored value is one of the constants from 1 to
    // 40.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be one of this mapper's layouts. An untagged
      // view is then an error, thrown as a plain RuntimeException rather than the
      // IllegalArgumentException used for a wrong tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The table yields only values 1 to 40, each has a case, and each case returns or throws. So
      // a known layout never reaches the final return null, and no default branch is needed.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCLOUDPHONECONTROL: {
          // The constant string is the receiver of equals. A tag that is not a String, or a String
          // naming another layout, fails the test and leads to the exception below instead of a
          // ClassCastException.
          if ("layout/activity_cloud_phone_control_0".equals(tag)) {
            return new ActivityCloudPhoneControlBindingImpl(component, view);
          }
          // A mismatch is rejected, with the received tag in the message, rather than binding the
          // view to the wrong class. An example is tag "layout/activity_main_0" passed together
          // with R.layout.activity_cloud_phone_control.
          throw new IllegalArgumentException("The tag for activity_cloud_phone_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPLOAD: {
          if ("layout/activity_upload_0".equals(tag)) {
            return new ActivityUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTITLE: {
          if ("layout/common_title_0".equals(tag)) {
            return new CommonTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_title is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCLOUDPHONEOPERATE: {
          if ("layout/dialog_cloud_phone_operate_0".equals(tag)) {
            return new DialogCloudPhoneOperateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cloud_phone_operate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUTUS: {
          if ("layout/fragment_about_us_0".equals(tag)) {
            return new FragmentAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVATIONCODE: {
          if ("layout/fragment_activation_code_0".equals(tag)) {
            return new FragmentActivationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activation_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACTIVATIONRESULT: {
          if ("layout/fragment_activation_result_0".equals(tag)) {
            return new FragmentActivationResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_activation_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCLOUDPHONEDETAIL: {
          if ("layout/fragment_add_cloud_phone_detail_0".equals(tag)) {
            return new FragmentAddCloudPhoneDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_cloud_phone_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCLOUDPHONEMAIN: {
          if ("layout/fragment_add_cloud_phone_main_0".equals(tag)) {
            return new FragmentAddCloudPhoneMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_cloud_phone_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPSETTING: {
          if ("layout/fragment_app_setting_0".equals(tag)) {
            return new FragmentAppSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTHORIZATION: {
          if ("layout/fragment_authorization_0".equals(tag)) {
            return new FragmentAuthorizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_authorization is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTHORIZERECORD: {
          if ("layout/fragment_authorize_record_0".equals(tag)) {
            return new FragmentAuthorizeRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_authorize_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBATCHOPERATE: {
          if ("layout/fragment_batch_operate_0".equals(tag)) {
            return new FragmentBatchOperateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_batch_operate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBATCHRENEW: {
          if ("layout/fragment_batch_renew_0".equals(tag)) {
            return new FragmentBatchRenewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_batch_renew is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINDMOBILE: {
          if ("layout/fragment_bind_mobile_0".equals(tag)) {
            return new FragmentBindMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSEINSTANCE: {
          if ("layout/fragment_choose_instance_0".equals(tag)) {
            return new FragmentChooseInstanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_instance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSEINSTANCEDOPROXY: {
          // The tag is compared as a whole string, so "layout/fragment_choose_instance_0" does not
          // match here even though it shares the opening text; it belongs to case 19.
          if ("layout/fragment_choose_instance_do_proxy_0".equals(tag)) {
            return new FragmentChooseInstanceDoProxyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_instance_do_proxy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDPHONE: {
          if ("layout/fragment_cloud_phone_0".equals(tag)) {
            return new FragmentCloudPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDPHONESETTING: {
          if ("layout/fragment_cloud_phone_setting_0".equals(tag)) {
            return new FragmentCloudPhoneSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_phone_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONUPLOAD: {
          if ("layout/fragment_common_upload_0".equals(tag)) {
            return new FragmentCommonUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPINSTANCEMANAGE: {
          if ("layout/fragment_group_instance_manage_0".equals(tag)) {
            return new FragmentGroupInstanceManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_instance_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPMANAGE: {
          // Distinct from the group-instance case above: "layout/fragment_group_instance_manage_0"
          // would be rejected here with IllegalArgumentException.
          if ("layout/fragment_group_manage_0".equals(tag)) {
            return new FragmentGroupManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTANCEMANAGEPROXY: {
          if ("layout/fragment_instance_manage_proxy_0".equals(tag)) {
            return new FragmentInstanceManageProxyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instance_manage_proxy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGECENTER: {
          if ("layout/fragment_message_center_0".equals(tag)) {
            return new FragmentMessageCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_center is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERRECORD: {
          if ("layout/fragment_order_record_0".equals(tag)) {
            return new FragmentOrderRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENEWCLOUDPHONE: {
          if ("layout/fragment_renew_cloud_phone_0".equals(tag)) {
            return new FragmentRenewCloudPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_renew_cloud_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFER: {
          if ("layout/fragment_transfer_0".equals(tag)) {
            return new FragmentTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERRESULT: {
          // fragment_transfer and fragment_transfer_result are separate cases; passing a
          // fragment_transfer view with the result layout id throws rather than falling back.
          if ("layout/fragment_transfer_result_0".equals(tag)) {
            return new FragmentTransferResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEPASSWORD: {
          if ("layout/fragment_update_password_0".equals(tag)) {
            return new FragmentUpdatePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPLOAD: {
          if ("layout/fragment_upload_0".equals(tag)) {
            return new FragmentUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERINFO: {
          if ("layout/fragment_user_info_0".equals(tag)) {
            return new FragmentUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_IPADDRESSINPUT: {
          if ("layout/ip_address_input_0".equals(tag)) {
            return new IpAddressInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ip_address_input is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONREFRESH: {
          if ("layout/layout_common_refresh_0".equals(tag)) {
            return new LayoutCommonRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_refresh is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLEFTDRAWER: {
          // Last case. Adding a layout takes four matching edits: a constant, a table entry, a
          // case here and a tag-map entry, all using the same tag string.
          if ("layout/layout_left_drawer_0".equals(tag)) {
            return new LayoutLeftDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_left_drawer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload for a layout whose root is an array of views. Null or empty input returns null. For a
   * known layout it checks that the first view has a tag and throws if not, but no branch builds a
   * binding. So every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below is never read from an empty or null array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view overload: 0 for ids this mapper does not list.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for known layouts whose first view has a tag.
    return null;
  }

  /**
   * Looks up a layout resource id from a tag string. Example: "layout/fragment_mine_0" gives
   * R.layout.fragment_mine. Null, or any string that is not one of the forty keys such as
   * "layout/fragment_mine_1", gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before the map is touched, so a null tag returns 0 without starting
    // InnerLayoutIdLookup's class initialisation.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup loads that class and runs its static block. The map
    // is therefore built only if a tag lookup is ever made.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key is turned into 0 before unboxing, which avoids the NullPointerException that
    // unboxing null would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a local binding id to its name. Only id 0 is registered, as "_all", so SparseArray.get
   * returns null for every other id, negative ones included.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on every call, holding three new mapper instances in the order they are
   * added. The initial capacity of 3 matches the three adds, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The AndroidX base-adapters mapper, added first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    // The com.king.frame.mvvmframe mapper, added last; callers that walk the list see it after the
    // com.chad.library one.
    result.add(new com.king.frame.mvvmframe.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static table is built when convertBrIdToString first reaches it, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The single entry, which is why the array is sized 1. Ids other than 0 are never added.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-id map. Because it is a nested class, its forty string keys are
   * allocated only when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 40 is only a sizing hint; HashMap grows as needed, so lookups return the
     * same results either way.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

    static {
      // Each key is the exact tag string that the matching switch case in getDataBinder compares
      // against. Each value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP holds for the same
      // layout. So the id from getLayoutId(tag), passed to getDataBinder with a view carrying that
      // tag, yields a binding.
      sKeys.put("layout/activity_cloud_phone_control_0", R.layout.activity_cloud_phone_control);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_upload_0", R.layout.activity_upload);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/common_title_0", R.layout.common_title);
      sKeys.put("layout/dialog_cloud_phone_operate_0", R.layout.dialog_cloud_phone_operate);
      sKeys.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
      sKeys.put("layout/fragment_activation_code_0", R.layout.fragment_activation_code);
      sKeys.put("layout/fragment_activation_result_0", R.layout.fragment_activation_result);
      sKeys.put("layout/fragment_add_cloud_phone_detail_0", R.layout.fragment_add_cloud_phone_detail);
      sKeys.put("layout/fragment_add_cloud_phone_main_0", R.layout.fragment_add_cloud_phone_main);
      sKeys.put("layout/fragment_app_setting_0", R.layout.fragment_app_setting);
      sKeys.put("layout/fragment_authorization_0", R.layout.fragment_authorization);
      sKeys.put("layout/fragment_authorize_record_0", R.layout.fragment_authorize_record);
      sKeys.put("layout/fragment_batch_operate_0", R.layout.fragment_batch_operate);
      sKeys.put("layout/fragment_batch_renew_0", R.layout.fragment_batch_renew);
      sKeys.put("layout/fragment_bind_mobile_0", R.layout.fragment_bind_mobile);
      sKeys.put("layout/fragment_choose_instance_0", R.layout.fragment_choose_instance);
      sKeys.put("layout/fragment_choose_instance_do_proxy_0", R.layout.fragment_choose_instance_do_proxy);
      sKeys.put("layout/fragment_cloud_phone_0", R.layout.fragment_cloud_phone);
      sKeys.put("layout/fragment_cloud_phone_setting_0", R.layout.fragment_cloud_phone_setting);
      sKeys.put("layout/fragment_common_upload_0", R.layout.fragment_common_upload);
      sKeys.put("layout/fragment_group_instance_manage_0", R.layout.fragment_group_instance_manage);
      sKeys.put("layout/fragment_group_manage_0", R.layout.fragment_group_manage);
      sKeys.put("layout/fragment_instance_manage_proxy_0", R.layout.fragment_instance_manage_proxy);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_message_center_0", R.layout.fragment_message_center);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_order_record_0", R.layout.fragment_order_record);
      sKeys.put("layout/fragment_renew_cloud_phone_0", R.layout.fragment_renew_cloud_phone);
      sKeys.put("layout/fragment_splash_0", R.layout.fragment_splash);
      sKeys.put("layout/fragment_transfer_0", R.layout.fragment_transfer);
      sKeys.put("layout/fragment_transfer_result_0", R.layout.fragment_transfer_result);
      sKeys.put("layout/fragment_update_password_0", R.layout.fragment_update_password);
      sKeys.put("layout/fragment_upload_0", R.layout.fragment_upload);
      sKeys.put("layout/fragment_user_info_0", R.layout.fragment_user_info);
      sKeys.put("layout/ip_address_input_0", R.layout.ip_address_input);
      sKeys.put("layout/layout_common_refresh_0", R.layout.layout_common_refresh);
      // Keys must stay unique: a second put with the same tag would silently replace the earlier
      // layout id, and getLayoutId would then return only the later one.
      sKeys.put("layout/layout_left_drawer_0", R.layout.layout_left_drawer);
    }
  }
}
