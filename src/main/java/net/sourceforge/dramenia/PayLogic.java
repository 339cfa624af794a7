/*
 * Starts a WeChat payment for an order the server has already signed. callWXPay checks the package
 * and creates and registers an IWXAPI. Only if the installed WeChat reports a high enough API
 * level does it copy the server fields into a PayReq and send it; otherwise it shows a toast. The
 * payment result is not returned here.
 */
package net.sourceforge.dramenia;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.sourceforge.cyvolor.AppApplication;
import net.sourceforge.jalvovia.model.WXPackage;
import net.sourceforge.utils.DMG;

public class PayLogic {

    private IWXAPI api;

    /**
     * Each call recreates api, so the field holds only the client from the latest call.
     */
    public void callWXPay(WXPackage responseModel) {
        if (responseModel == null) {
            DMG.showNomalShortToast("获取服务器签名失败");
            return;
        }
        api = WXAPIFactory.createWXAPI(AppApplication.getInstance(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // minimum WeChat SDK version that supports payment
        if (api.getWXAppSupportAPI() >= 570425345) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            // These values are passed through unchanged, because the server computed sign over
            // them, and any change would no longer match it.
            request.partnerId = responseModel.partnerid;
            request.prepayId = responseModel.prepayid;
            request.nonceStr = responseModel.noncestr;
            request.timeStamp = responseModel.timestamp;
            request.packageValue = responseModel.p_package;
            request.sign = responseModel.sign;
            request.extData = "充值支付";
            api.sendReq(request);
        } else {
            DMG.showNomalShortToast("您未安装微信或微信版本过低，请安装微信后支付");
        }
    }

    /**
     * True only when WeChat is installed and its API level supports payment.
     */
    public boolean isWXAppInstalledAndSupported(Context context, IWXAPI iwxapi) {
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
            return true;
        }
        return false;
    }
}
