/*
 * Builds the HTTP endpoint addresses for the client by appending fixed paths to a base address
 * read from SpUtils under "base_url". Every constant is computed once, when the class is loaded,
 * from rootUrl, which copies baseUrl at that moment. A preference listener keeps baseUrl itself in
 * step with later changes. The final constants keep the value seen at class load.
 */
package com.fenlanor.mclient.api;

import android.content.SharedPreferences;

import com.fenlanor.mclient.util.SpUtils;

public class ApiUrls {

    /**
     * The cast requires the stored "base_url" value to be a String. This field is the only one the
     * listener below updates.
     */
    public static String baseUrl = (String) SpUtils.get("base_url", "");

    public static final String rootUrl = baseUrl;

    public static final String loginUrl = rootUrl + "/user/login";

    public static final String freshDataUrl = rootUrl + "/api/fresh_data";

    public static final String qiniuTokensUrl = rootUrl + "/qiniu/tokens";
    public static final String faceTokenUrl = rootUrl + "/face/qiniu/token";

    static {
        SpUtils.registerListener("base_url", new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                                  String key) {
                baseUrl = sharedPreferences.getString(key, "");
            }
        });
    }


    public static final String buildingUrl = rootUrl + "/project/building";

    public static final String roomUrl = rootUrl + "/user/room";

    /**
     * Ends with a slash, so whatever a caller appends becomes the next path segment. passwordUrl,
     * transferUrl and scanOpenUrl have the same form.
     */
    public static final String defRoomUrl = rootUrl + "/user/defroom/";
    public static final String allGatesUrl = rootUrl + "/usergate/all";
    public static final String openGateUrl = rootUrl + "/usergate/open";

    public static final String dndUrl = rootUrl + "/user/dnd";
    public static final String recordUrl = rootUrl + "/user/record";
    public static final String rootUrlText = "" + rootUrl;
    public static final String normalGateUrl = rootUrl + "/usergate/normal";
    public static final String rootUrlCopy = "" + rootUrl;

/**
 * Already carries the query string level=2, so any further parameter must be joined with "&"
 * rather than "?".
 */
public static final String regionUrl = rootUrl + "/region/get?level=2";
    public static final String projectsUrl = rootUrl + "/region/projects";

    public static final String projectSearchUrl = rootUrl + "/project/search";

    public static final String passwordUrl = rootUrl +  "/usergate/password/";
    public static final String buildingRoomUrl = rootUrl + "/building/room";

    public static final String gateUrl = rootUrl + "/usergate/gate";

    public static final String shareUrl = rootUrl + "/usergate/share";
    public static final String transferUrl = rootUrl + "/user/transfer/";

    public static final String faceRegisterUrl = rootUrl + "/face/register";
    public static final String faceUrl = rootUrl + "/face";

    public static final String roomRecordUrl = rootUrl + "/roomrecord/get";
    public static final String applyRoomRecordUrl = rootUrl + "/roomrecord/apply";

    public static final String updateGateUrl = rootUrl + "/usergate/update";

    public static final String scanOpenUrl = rootUrl + "/usergate/scan/";


}
