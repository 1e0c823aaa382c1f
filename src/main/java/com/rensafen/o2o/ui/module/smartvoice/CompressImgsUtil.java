/*
 * Compresses a list of images one at a time with Luban and reports the compressed file paths
 * through DoneCallback. One CompressTask per image is queued in taskList, and the first one is
 * posted to a Handler. Each success appends its path to newList and posts the next task, so images
 * are compressed in order and newList keeps the input order. When a success finds the queue empty,
 * successDone receives the full list. An error shows a toast and calls failDone, and the remaining
 * tasks are never posted.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.content.Context;
import android.os.Handler;

import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressImgsUtil {

    /**
     * A Handler built without a Looper binds to the calling thread, so this must be called on a
     * thread that has one. localPaths must not be empty, because pop on an empty LinkedList throws
     * NoSuchElementException.
     */
    public static void compressMore(final Context ctx, List<ImageUploadBean> localPaths, final DoneCallback callback) {
        final LinkedList<Runnable> taskList=new LinkedList<>();
        final ArrayList<String> newList=new ArrayList<>();
        final Handler handler=new Handler();
        for (ImageUploadBean path : localPaths) {

            // Each task compresses one image and then posts the next queued task
            class CompressTask implements Runnable{
                String path;

                CompressTask(String path) {
                    this.path = path;
                }

                @Override
                public void run() {
                    Luban.with(ctx)
                            .load(new File(path))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Example with images A, B and C: A's success adds A' and
                                    // posts B, B's success adds B' and posts C, and C's success
                                    // finds the queue empty and calls successDone with A', B' and
                                    // C'.
                                    newList.add(file.getPath());
                                    if(!taskList.isEmpty()){
                                        final Runnable task = taskList.pop();
                                        handler.post(task);
                                    }else {
                                        if (null != callback) {
                                            callback.successDone(newList);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // After a failure nothing posts the next task, so the chain
                                    // stops and successDone is never called.
                                    ToastUtils.showToast(ctx, "图片压缩失败，请重新选择图片");
                                    if (null != callback) {
                                        callback.failDone(e.getMessage());
                                    }
                                }
                            }).launch();
                }
            }

            taskList.add(new CompressTask(path.localPath));
        }
        // Starts the chain; each later task is posted by the success of the task before it.
        final Runnable task = taskList.pop();
        handler.post(task);

    }

    /**
     * Exactly one of the two methods is called per compressMore run, unless the chain is cut off
     * before it ends.
     */
    public interface DoneCallback {
        public void successDone(ArrayList<String> newList);

        public void failDone(String errMsg);
    }
}
