// Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils, not on Maven Central).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POSTs form fields; with files added it sends a multipart body instead.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String[]> files = new ArrayList<>();
    private final List<File> fileList = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new String[]{name, filename});
        fileList.add(file);
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (int i = 0; i < files.size(); i++) {
                String type = URLConnection.getFileNameMap().getContentTypeFor(files.get(i)[1]);
                multipart.addFormDataPart(files.get(i)[0], files.get(i)[1], RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), fileList.get(i)));
            }
            body = multipart.build();
        }
        return new RequestCall(request().post(body).build());
    }
}
