/*
 * Downloads a URL to a local file through one shared OkHttp client and reports progress as a
 * stream of DownloadInfo updates to a DownLoadObserver on the main thread. download first builds a
 * DownloadInfo on an IO thread, which makes a blocking length request and reads the size of any
 * file already on disk. DownloadSubscribe then sends a Range request that starts at that size and
 * writes the bytes with a RandomAccessFile. downloadOtherFile skips the length request and writes
 * from offset zero. Both paths pick a file name through processFileName when none is given, and
 * both store their live request in the shared call field, which cancel() acts on.
 */
package com.example.appupdate.news.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.appupdate.news.interf.OnDownLoadStateListener;
import com.example.appupdate.news.model.DownloadInfo;
import com.example.appupdate.news.observer.DownLoadObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Only one instance is built, from the application context, so the client, handler and call field
 * are shared by every caller and every download.
 */
public class DownloadUtils {
    /**
     * Holds the Call most recently created by either subscribe class; each new download overwrites
     * it, so cancel() reaches only the latest request.
     */
    private Call call;
    private final Context context;
    private final OkHttpClient mClient;
    private static DownloadUtils instance;
    private String TAG = "DownloadUtils";
    /**
     * Overwritten by each createDownInfo with the latest probed length: above 0 when known, 0 when
     * unknown, -1 on failure.
     */
    private long mContentLength = 0L;
    //获取文件的文件类型
    private static String APK_CONTENTTYPE = "application/vnd.android.package-archive";
    /**
     * processFileName compares these by exact equality with the full response Content-Type string,
     * so a type carrying parameters such as a charset matches none of them and falls to the
     * subtype branch.
     */
    private static String PNG_CONTENTTYPE = "image/png";
    private static String JPG_CONTENTTYPE = "image/jpg";
    private static String WORD_CONTENTTYPE = "application/msword";
    private static String WORDX_CONTENTTYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static String PDF_CONTENTTYPE = "application/pdf";
    private static String EXCEL_CONTENTTYPE = "application/vnd.ms-excel";
    private static String EXCELX_CONTENTTYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static String TEXT_CONTENTTYPE = "text/plain";
    private static String PPT_CONTENTTYPE = "application/vnd.ms-powerpoint";
    private static String PPTX_CONTENTTYPE = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static String WPS_CONTENTTYPE = "application/vnd.ms-works";
    /**
     * Bound to the main looper, so anything posted here, as publishProgress does, runs on the UI
     * thread.
     */
    private Handler mHandler;

    /**
     * A null context falls back to the application found through AppUtils; the context of the
     * first call is the one kept, and contexts passed later are ignored.
     */
    public static DownloadUtils getInstance(Context context) {
        synchronized (DownloadUtils.class) {//设置同步synchronized解决线程安全问题
            if (null == context) {
                context = AppUtils.getInstance().getApplicationByReflect();
            }
            if (null == instance) {
                synchronized (DownloadUtils.class) {//设置同步synchronized解决线程安全问题
                    if (null == instance) {
                        instance = new DownloadUtils(context.getApplicationContext());
                    }
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return mHandler;
    }


    //解决断点续传的问题
    private DownloadInfo createDownInfo(String url, String filePath, String fileName) {
        // Runs inside download's first flatMap on the IO thread, because getContentLength makes a
        // blocking request. Example: an empty filePath becomes the APK save dir; if that dir
        // already holds fileName with 1,000 bytes, current length is set to 1,000 and
        // DownloadSubscribe resumes from there.
        if (TextUtils.isEmpty(filePath)) {
            filePath = UpdateUtils.getApkSaveDir(context);
        }
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setFileName(fileName);
        downloadInfo.setFilePath(filePath);
        // Each download asks for the length of its own URL.
        mContentLength = getContentLength(downloadInfo, url);
        // The total may be 0 (length unknown) or -1 (request failed); DownloadSubscribe treats
        // both as unknown and reads to the end of the stream.
        downloadInfo.setTotal(mContentLength);
        //文件名称已经存在的情况查询需要跳转的长度
        File file = new File(filePath, fileName);
        // An empty fileName would make the File point at the directory itself, so resume is only
        // taken when a real name was given.
        if (file.exists() && !TextUtils.isEmpty(fileName)) {
            downloadInfo.setCurrentLength(file.length());
        }
        return downloadInfo;
    }

    /**
     * No length probe and no resume offset; since downloadOtherFile passes an empty name,
     * processFileName always derives one from the response.
     */
    private DownloadInfo createOtherDownInfo(String url, String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath)) {
            filePath = UpdateUtils.getApkSaveDir(context);
        }
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setFileName(fileName);
        downloadInfo.setFilePath(filePath);
        return downloadInfo;
    }

    /**
     * Connect, read and write time out after 10 seconds each, and connection failures are retried
     * by OkHttp.
     */
    private DownloadUtils(Context context) {
        this.context = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder mOkHttpClient = new OkHttpClient.Builder();
        mOkHttpClient.retryOnConnectionFailure(true);
        mOkHttpClient.connectTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.readTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.writeTimeout(10, TimeUnit.SECONDS);
        mClient = mOkHttpClient.build();
    }

    //获取下载长度
    private long getContentLength(DownloadInfo downloadInfo, String downloadUrl) {
        // Sends a full GET just to learn the length. It tries the body's Content-Length first,
        // then a custom "fileLength" header, and if both give nothing it parses the body as JSON
        // with "status" and "message" into downloadInfo. It returns the length, 0 when none was
        // found, or -1 on a non-2xx reply or any exception.
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Response response = null;
        try {
            response = mClient.newCall(request).execute();
            if (response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                if (contentLength <= 0) {
                    String fileLen = response.headers().get("fileLength");
                    if (!TextUtils.isEmpty(fileLen)) {
                        // A header value outside int range throws NumberFormatException, which the
                        // outer catch turns into -1.
                        contentLength = Integer.parseInt(fileLen);
                    }
                }
                //判断下拿到的是否有message
                if (contentLength <= 0) {
                    // Reading the body here consumes it; this only happens when no length was
                    // found, so a server error reply in JSON form reaches the observer through the
                    // DownloadInfo status and message.
                    String message = response.body().string();
                    if (!TextUtils.isEmpty(message)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            int status = jsonObject.getInt("status");
                            String message1 = jsonObject.getString("message");
                            downloadInfo.setStatus(status);
                            downloadInfo.setMessage(message1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                response.close();
                return contentLength <= 0 ? 0 : contentLength;
            }
            response.close();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            if (response != null) {
                response.close();
            }
        }
        return -1;
    }

    //下载
    public void download(final String url, final String filePath, final String saveName, final DownLoadObserver observer) {
        // subscribeOn places the whole chain on an IO thread, including the blocking
        // createDownInfo, whatever its position in the chain; observeOn then delivers onNext,
        // onError and onComplete to the observer on the main thread.
        Observable.just(url)
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        return Observable.just(createDownInfo(s, filePath, saveName));
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }


    /**
     * Unlike download, the name always comes from the response headers or content type, and
     * writing starts at byte 0 with no Range header.
     */
    public void downloadOtherFile(final String url, final String filePath, final DownLoadObserver observer) {
        Observable.just(url)
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        return Observable.just(createOtherDownInfo(s, filePath, ""));
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                        return Observable.create(new OtherDownloadSubscribe(downloadInfo));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    //下载2
    public void download(final String url, final String saveName, final DownLoadObserver observer) {
        // Defaults the directory to the APK save dir, which createDownInfo would also do for an
        // empty path.
        download(url, UpdateUtils.getApkSaveDir(context), saveName, observer);
    }

    /**
     * Emits the DownloadInfo once before the request and again after every chunk written, then
     * completes.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getCurrentLength();
            long contentLength = downloadInfo.getTotal();
            // Example: with current length 1,000 and total 5,000 the header is "bytes=1000-5000";
            // with an unknown total it is "bytes=1000-", asking for the rest of the file.
            Request request = new Request.Builder()
                    //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + (contentLength <= 0 ? "" : contentLength))
                    .url(url)
                    .build();
            // Stored in the shared field before execute, so cancel() can abort this request while
            // it blocks.
            call = mClient.newCall(request);
            //先进基础头一发; the call exists by then, so a cancel() that this first report brings stops it
            e.onNext(downloadInfo);
            // Blocks on the IO thread; an exception thrown here, including one caused by cancel(),
            // leaves subscribe, and Observable.create routes it to onError.
            Response response = call.execute();
            //处理文件的名称
            processFileName(downloadInfo, response);
            File file = new File(
                    TextUtils.isEmpty(downloadInfo.getFilePath()) ? UpdateUtils.getApkSaveDir(context) : downloadInfo.getFilePath(),
                    downloadInfo.getFileName());
            // Creates any missing directories, because RandomAccessFile fails when the parent does
            // not exist.
            if (!file.getParentFile().exists()) {
                //创建目录
                file.getParentFile().mkdirs();
            }
            InputStream is = null;
            BufferedInputStream buf = null;
            RandomAccessFile rdf = null;
            try {
                byte[] buffer = new byte[2048];
                int len1;
                is = response.body().byteStream();
                buf = new BufferedInputStream(is);
                // Mode "rwd" writes file content through to storage on each write call.
                rdf = new RandomAccessFile(file, "rwd");
                //跳过已经下载的字节
                if (downloadLength != 0) {
                    // Positions writing after the bytes already on disk, so the ranged body
                    // continues the existing file.
                    rdf.seek(downloadLength);
                }
                //总共读的数据; an unknown length (0 or -1) reads to the end
                while (contentLength <= 0 || downloadLength != contentLength) {
                    // Example: resuming at 1,000 of 5,000, reads of 2,048 and then 1,952 bring the
                    // count to exactly 5,000, which ends the loop without another read; a count
                    // that never equals the total keeps reading until the stream ends.
                    if ((len1 = buf.read(buffer)) != -1) {
                        rdf.write(buffer, 0, len1);
                        //本次下载的数据
                        downloadLength += len1;
                        //重新给长度赋值
                        downloadInfo.setCurrentLength(downloadLength);
                        // The same mutable DownloadInfo instance is emitted every time, carrying
                        // the updated current length.
                        e.onNext(downloadInfo);
                    } else {
                        break;
                    }
                }
            } catch (Exception e1) {
                //下载异常这里去处理
                e.onError(e1);
            } finally {
                // Closes the stream and file whether the loop ended normally or threw.
                closeIO(is, buf, rdf);
            }
            //下载完成
            e.onComplete();
        }
    }

    //处理文件的名称
    private void processFileName(DownloadInfo downloadInfo, Response response) {
        // Picks a name in this order: a name given by the caller, then Content-Disposition, then
        // the current millis plus an extension chosen from the content type. Example: no header
        // and "image/png" give "<millis>.png".
        if (!TextUtils.isEmpty(downloadInfo.getFileName())) {
            return;
        }
        String fileName = getHeaderFileName(response);
        if (!TextUtils.isEmpty(fileName)) {
            downloadInfo.setFileName(fileName);
            return;
        }
        if (response.body().contentType() == null) {
            // With no content type the name is bare millis with no extension.
            downloadInfo.setFileName(String.valueOf(System.currentTimeMillis()));
            return;
        }
        String contentType = response.body().contentType().toString();
        if (contentType.equals(APK_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".apk");
        } else if (contentType.equals(PNG_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".png");
        } else if (contentType.equals(JPG_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".jpg");
        } else if (contentType.equals(WORD_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".doc");
        } else if (contentType.equals(WORDX_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".docx");
        } else if (contentType.equals(PDF_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".pdf");
        } else if (contentType.equals(EXCEL_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".xls");
        } else if (contentType.equals(EXCELX_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".xlsx");
        } else if (contentType.equals(TEXT_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".txt");
        } else if (contentType.equals(PPT_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".ppt");
        } else if (contentType.equals(PPTX_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".pptx");
        } else if (contentType.equals(WPS_CONTENTTYPE)) {
            downloadInfo.setFileName(System.currentTimeMillis() + ".wps");
        } else {
            // 根据ContentType的子类型作为文件后缀
            String subtype = response.body().contentType().subtype();
            // Example: "video/mp4" matches none of the listed types, so the name becomes
            // "<millis>.mp4".
            String fileName2 = System.currentTimeMillis() + "." + subtype;
            downloadInfo.setFileName(fileName2);
        }
    }

    /**
     * Downloads the whole body from the start; the first report is sent before the request is
     * built, so at that moment the call field still holds any earlier request.
     */
    private class OtherDownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private DownloadInfo downloadInfo;

        public OtherDownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
            String url = downloadInfo.getUrl();
            //先进基础头一发
            e.onNext(downloadInfo);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            call = mClient.newCall(request);
            Response response = call.execute();
            //处理文件的名称
            processFileName(downloadInfo, response);
            File file = new File(
                    TextUtils.isEmpty(downloadInfo.getFilePath()) ? UpdateUtils.getApkSaveDir(context) : downloadInfo.getFilePath(),
                    downloadInfo.getFileName());
            if (!file.getParentFile().exists()) {
                //创建目录
                file.getParentFile().mkdirs();
            }
            InputStream is = null;
            BufferedInputStream buf = null;
            RandomAccessFile rdf = null;
            try {
                byte[] buffer = new byte[2048];
                int len1;
                is = response.body().byteStream();
                buf = new BufferedInputStream(is);
                rdf = new RandomAccessFile(file, "rwd");
                // An int counter, starting at zero for every download, since no resume offset is
                // used here.
                int downloadLength = 0;
                while ((len1 = buf.read(buffer)) != -1) {
                    rdf.write(buffer, 0, len1);
                    //本次下载的数据
                    downloadLength += len1;
                    //重新给长度赋值
                    downloadInfo.setCurrentLength(downloadLength);
                    e.onNext(downloadInfo);
                }
            } catch (Exception e1) {
                //下载异常这里去处理
                e.onError(e1);
            } finally {
                closeIO(is, buf, rdf);
            }
            //下载完成
            e.onComplete();
        }
    }


    //这里搞一个获取后台给的下载名称
    private String getHeaderFileName(Response response) {
        // Example: "attachment; filename=\"a.txt\"; filename*=utf-8''a.txt" loses its
        // "filename*=utf-8" part, splits on "; " into three parts, and the second part, with
        // "filename=" and the quotes removed, gives "a.txt". Any exception, or a missing header,
        // yields "".
        try {
            String dispositionHeader = response.header("Content-Disposition");
            if (!TextUtils.isEmpty(dispositionHeader)) {
                //避免出现中文乱码的可能
                String fileName = URLDecoder.decode(dispositionHeader, "UTF-8");
                fileName = fileName.replace("attachment;filename=", "");
                fileName = fileName.replace("filename*=utf-8", "");
                String[] strings = fileName.split("; ");
                if (strings.length > 1) {
                    fileName = strings[1];
                    fileName = fileName.replace("filename=", "");
                    fileName = fileName.replace("\"", "");
                }
                return getBaseName(fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //只保留文件名部分,去掉其中的目录
    private static String getBaseName(String fileName) {
        // Keeps only the text after the last '/' or '\\', so "../x/y.apk" becomes "y.apk" and the
        // file goes straight into the chosen directory; "." and ".." become "" so the caller falls
        // back to a generated name.
        int index = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(index + 1).trim();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * Nulls are skipped, and each close has its own try, so one failure does not stop the rest
     * from closing.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts to the main-thread handler; the null check runs there, so a null listener makes the
     * posted task do nothing.
     */
    private void publishProgress(final OnDownLoadStateListener listener, final long progress, final long total, final long contentLength) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onProgress(progress, total, contentLength);
                }
            }
        });
    }


    /**
     * Does nothing before the first download creates a call; a call that is already finished is
     * left as it is.
     */
    public void cancel() {
        if (null != call) {
            call.cancel();
        }
    }

    /**
     * Returns the same client the downloads use, with the timeouts set in the constructor.
     */
    public OkHttpClient getClient(Context context) {
        if (null == mClient) {
            DownloadUtils.getInstance(context);
        }
        return mClient;
    }
}
