/*
 * Decides whether the stored encode type preference becomes 265 or 264. checkH265 is the entry: a
 * false flag, or no matching non-Google HEVC decoder, writes 264 at once. Otherwise
 * checkH265Blacklist posts the device model, brand and manufacturer to a detection endpoint on a
 * new thread, and handleResponse parses the reply and writes the preference. Only a reply with
 * code 0 and an empty data array yields 265; every other outcome, including parse errors, stores
 * 264. The static baseUrl is read when the thread sends its request, and because that write
 * happens later, the preference keeps its previous value until the thread finishes.
 */
package com.garritor;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.smart.log.SmartLog;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class H265Support {
    /**
     * Default service host, replaced only through setBaseUrl.
     */
    private static String baseUrl = "https://sdkapi.service.example";
    /**
     * Private and never reassigned in this class, so isEnabled returns true.
     */
    private static boolean enabled = true;


    public static void setBaseUrl(String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            baseUrl = url;
        }
    }


    public static boolean isEnabled() {
        return enabled;
    }



    /**
     * Forwards the response body and model unchanged to handleResponse.
     */
    static void applyResult(String responseDode, String model) {
        handleResponse(responseDode, model);
    }

    public static void checkH265Blacklist() {
        final String model = Build.MODEL;
        // Without a model no request is sent, so 264 is stored right away.
        if (!isEnabled() || TextUtils.isEmpty(model)) {
            Log.i("Check265", "Because the phone model is not obtained, the blacklist cannot be obtained, and H264 can only be set by default");
            SdkUtils.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("model", model);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("encodeType", "H265_HARD");
            jsonObject.put("instanceNo",InstanceInfo.getInstanceNo());
            final String request = jsonObject.toString();
            if (TextUtils.isEmpty(request)) {
                return;
            }
            // The network call runs off the caller's thread; this method returns before the
            // preference is updated.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            long req = System.currentTimeMillis();
                            SmartLog.d("TimeConsuming", "check H265 req\ttime\t" + req);

                            // Sends the JSON body with an empty header map to the detect path
                            // joined onto baseUrl.
                            HttpClient.HttpResponse httpResponse = HttpClient.post(SdkUtils.joinUrl(baseUrl, "/sdk/phone/h265-black-detect"), new HashMap<>(), request);


                            SmartLog.d("TimeConsuming", "check H265 rsp\ttime\t" + System.currentTimeMillis() + "\ttotal=" + (System.currentTimeMillis() - req));
                            Log.d("Check265", "request H265 support SUCCESS! request content: " + request + ",responseCode: " + httpResponse.getCode() +   ", responseDode: " + httpResponse.getResult());
                            // The body is passed on whatever the HTTP code is, leaving
                            // handleResponse to decide.
                            H265Support.applyResult(httpResponse.getResult(), model);
                        }
                    }
            ).start();
        } catch (Exception e) {
            SdkUtils.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);
            Log.e("Check265", Objects.requireNonNull(e.getMessage()));
        }
    }


    public static void checkH265(boolean checkFlag) {
        if (!checkFlag) {
            //Check the flag is turned off and defaults to H264
            SdkUtils.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);
        } else {
            // Passes true, so only decoders are inspected.
            boolean hevcCodec = hasHevcCodec(true);
            if (!hevcCodec) {
                SmartLog.i("Check265", "The device does not support it H265， checking flag = " + hevcCodec);
                SdkUtils.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);
            } else {
                checkH265Blacklist();
            }
        }
    }


    /**
     * Scans every codec, with 1 selecting the full list, for one of the requested direction that
     * supports video/hevc and whose name lacks "google". It returns true at the first match and
     * false if none matches or enumeration throws.
     */
    public static boolean hasHevcCodec(boolean isDecoder) {
        try {
            MediaCodecList codeList = new MediaCodecList(1);
            MediaCodecInfo[] codecInfos = codeList.getCodecInfos();
            MediaCodecInfo[] infoArray = codecInfos;
            int infoCount = codecInfos.length;

            for (int infoIndex = 0; infoIndex < infoCount; ++infoIndex) {
                MediaCodecInfo info = infoArray[infoIndex];
                // Skips codecs of the other direction: encoders when isDecoder is true, decoders
                // when it is false.
                if (isDecoder) {
                    if (info.isEncoder()) {
                        continue;
                    }
                } else if (!info.isEncoder()) {
                    continue;
                }

                String[] types = info.getSupportedTypes();
                String[] typeArray = types;
                int typeCount = types.length;

                // The MIME match ignores case, so "VIDEO/HEVC" also counts.
                for (int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                    String type = typeArray[typeIndex];
                    //exclude Google codecs such as OMX.google.hevc.decoder
                    if (type.equalsIgnoreCase("video/hevc") && !info.getName().contains("google")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The blacklist model was obtained from the server
     */
    private static void handleResponse(String responseModel, String model) {
        // An empty body or model stores 264 and returns before parsing.
        if (TextUtils.isEmpty(responseModel) || TextUtils.isEmpty(model)) {
            SdkUtils.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", 264);
            return;
        }
        // Starts at 264, so every path other than the empty-data branch stores 264.
        int resultEncodeType = 264;
        String message = null;
        try {
            JSONObject responseJson = new JSONObject(responseModel);
            String msg = "";
            // msg is used only to build log text and never affects the decision.
            if (responseJson.has("msg"))
                msg = responseJson.getString("msg");
            else
                msg = "response msg is null";
            if (responseJson.has("code")) {
                int respondCode = responseJson.getInt("code");
                // For example {"code":0,"data":[]} gives 265, while {"code":0,"data":["x"]} or
                // {"code":1} gives 264.
                if (respondCode == 0) {
                    if (responseJson.has("data")) {
                        // If data is not an array this throws, and the catch below still leaves
                        // 264.
                        JSONArray data = responseJson.getJSONArray("data");
                        // an empty data list enables H265
                        if (data.length() == 0) {
                            resultEncodeType = 265;
                        } else message = "response model！ msg： " + msg;

                    } else message = "No data is returned！ msg： " + msg;
                } else
                    message = "It is not matched with the H265 model！code： " + respondCode + ", msg: " + msg;
            } else message = "No code is returned！ msg： " + msg;

            if (message != null && !TextUtils.isEmpty(message)) {
                Log.i("Check265", message);
            }
            Log.i("Check265", "responseEncodeType: " + resultEncodeType);
        } catch (Exception e) {
            Log.i("Check265", "An exception was encountered while processing the inspection results，" + e.getMessage());
        } finally {
            // The finally block writes the preference on every path, including after an exception.
            Log.i("Check265", "H265 check result = " + resultEncodeType);
            SdkUtils.putPrefsInt("com.matrix.play.SharedSdkParams", "keyEncodeType", resultEncodeType);
        }
    }
}
