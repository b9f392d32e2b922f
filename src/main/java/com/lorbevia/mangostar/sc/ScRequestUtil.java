/*
 * Wraps outgoing strings under a "data" key and rewrites incoming JSON whose "data" string goes
 * through the native ScUtil.ad. It also checks a Gson-parsed result code and builds a sorted
 * key=value& string from a JSON object's top-level fields. Each method is static synchronized, so
 * calls from any thread run one at a time on the class lock. JSON parse failures end in an empty
 * string, and isValidResponse turns any exception into false.
 */
package com.lorbevia.mangostar.sc;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScRequestUtil {


    /**
     * Returns {"data":"<input>"} as text, with the input stored as a JSON string so quotes inside
     * it are escaped. On Android a null input drops the key and gives "{}".
     */
    public synchronized static String wrapData(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When "data" is missing, JSON null or an empty string, the input is returned unchanged.
     * Otherwise ScUtil.ad's output must start with "{" or "[" and then replaces the string value
     * as a real object or array; if ad returns {"id":1}, then {"code":0,"data":"..."} becomes
     * {"code":0,"data":{"id":1}}. Any other output gives "".
     */
    public synchronized static String unwrapData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull("data")) {
                String encryptData = jsonObject.optString("data");
                if (!TextUtils.isEmpty(encryptData)) {
                    // The application instance fills the context argument that the native method
                    // takes.
                    String realData = ScUtil.ad(MangoStarApplication.getInstance(), encryptData);
                    if (realData.startsWith("{")) {//json数据
                        JSONObject realDataJson = new JSONObject(realData);
                        jsonObject.remove("data");
                        jsonObject.put("data", realDataJson);
                        return jsonObject.toString();
                    } else if (realData.startsWith("[")) {//数组需要多一层data加壳
                        JSONArray array = new JSONArray(realData);
                        jsonObject.remove("data");
                        jsonObject.put("data", array);
                        return jsonObject.toString();
                    } else {
                        return "";
                    }
                } else {
                    return data;
                }

            } else {
                return data;
            }
        } catch (JSONException e) {
            // A parse error is reported to Crashlytics instead of thrown, and the caller gets "",
            // the same as for an unrecognised payload.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    /**
     * Parses with Gson into the raw ApiResult class and accepts any code except
     * ResultCode.F_UNKNOWN. For null or empty input fromJson returns null, getCode then throws,
     * and the catch returns false, just as it does for malformed JSON.
     */
    public synchronized static boolean isValidResponse(String data) {
        try {
            ApiResult<Object> result = new Gson().fromJson(data, ApiResult.class);
            return result.getCode() != ResultCode.F_UNKNOWN;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drops the top-level "params" entry and sorts the remaining keys alphabetically through the
     * TreeMap. It then skips adid, advId, statId, region and language and joins the rest as
     * key=value&. For {"b":2,"a":"x","region":"us","params":{}} the result is "a=x&b=2&", trailing
     * & included. If data is not a JSON object the result is "".
     */
    public synchronized static String buildSignParams(String data) {
        try {
            SortedMap<String, Object> inputParams = new TreeMap<>();
            StringBuilder signParams = new StringBuilder();
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equals("params")) {
                    inputParams.put(key, jsonObject.get(key));
                }
            }
            for (String key : inputParams.keySet()) {
                if (!key.equals("adid")
                        && !key.equals("advId")
                        && !key.equals("statId")
                        && !key.equals("region")
                        && !key.equals("language")) {
                    // Values go through StringBuilder.append(Object), so nested objects and arrays
                    // appear as their JSON text and JSON null appears as "null".
                    signParams.append(key).append("=").append(inputParams.get(key)).append("&");
                }
            }
            return signParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
