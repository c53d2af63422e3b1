/*
 * Performs the spread module's HTTP work with HttpURLConnection: POSTing a body to a path under
 * PATH and returning the decoded reply, and GETting a file into local storage. Both routes go
 * through getProxy, so an http.proxyHost and http.proxyPort system property pair sends traffic
 * through that HTTP proxy. Outcomes are reported twice: as a return string, where "network_error"
 * marks any failure, and through the caller's ReturnResult. Its responseCode starts at -1 and its
 * incomplete flag marks timeouts, retries and short downloads. Downloads go to a .tmp sibling
 * created through FileManager and are renamed only after the byte count matches Content-Length.
 */
package com.hj.function.spread;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hj.spread.http.RemoteConnectionService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    public static final String TAG = "HttpUtils";

    /**
     * Always true here, so the progress and cancel callbacks in saveDataToLocalFile depend only on
     * a listener being present and a positive total length.
     */
    private static final boolean DEBUG = true;
    
    private static final String OK_RESULT = "{\"ok\":\"1\"}";

    private static final String CONTENT_FILE = "application/octet-stream";

    /**
     * Uploads allow 15 s to connect and 300 s between reads; downloads below keep the 15 s connect
     * limit but cut reads to 60 s.
     */
    private static final int UPLOAD_CONNECT_TIMEOUT = 15 * 1000;
    private static final int UPLOAD_READ_TIMEOUT = 300 * 1000;

    private static final int DOWNLOAD_CONNECT_TIMEOUT = 15 * 1000;
    private static final int DOWNLOAD_READ_TIMEOUT = 60 * 1000;
    
    /**
     * Only PATH is used to build POST URLs in this class; these fields are public and non-final,
     * so other code can reassign them.
     */
    public static String CSPATH = "http://beta.api.mobile.app.example/appAdvert/";
    public static String YZPATH = "http://yz.api.mobile.app.example/appAdvert/";
    public static String PATH = "http://api.mobile.app.example/appAdvert/";

    private static Proxy getProxy() {
        String h = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be non-empty, and the port string is parsed as an integer.
        if (!TextUtils.isEmpty(h) && !TextUtils.isEmpty(port)) {
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(h, Integer.valueOf(port)));
        }
        return null;
    }
    

    private static HttpURLConnection getPostHttpConnection(int datelen, URL url) throws IOException {
        HttpURLConnection conn = null;
		Proxy proxy = getProxy();
        if (proxy != null) {
            conn = (HttpURLConnection) url.openConnection(proxy);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setConnectTimeout(UPLOAD_CONNECT_TIMEOUT);
        conn.setReadTimeout(UPLOAD_READ_TIMEOUT);
        // Redirects are not followed, so a 3xx reply reaches sendPostMessage as a non-200 code and
        // is handled as an error.
        conn.setInstanceFollowRedirects(false);
		// The connection is opened here, before the body is written; the caller then writes
		// through getOutputStream.
		conn.connect();
        
        return conn;
    }

    public static String sendPostMessage(Map<String, String> header, String data, String url, RemoteConnectionService.ReturnResult returnResult) {
        return sendPostMessage(header, data, url, "UTF-8", returnResult);
    }

    public static String sendPostMessage(Map<String, String> header, String data, String url, String charsetName , RemoteConnectionService.ReturnResult returnResult) {
        Log.d(TAG, "json : " + data);
        // Set to -1 first so that any failure before a response leaves -1 for the caller to see.
        returnResult.responseCode = -1;
        // The body is encoded with the platform default charset; charsetName is used only to
        // decode the response.
        byte[] postBytes = data.getBytes();
        HttpURLConnection conn = null;
        try {
        	// url is a relative path appended to PATH; for example, "list" becomes PATH + "list".
        	URL url0 = new URL(PATH + url);
        	Log.d(TAG, "post url : " + url0.toString());
            disableConnectionReuseIfNecessary();
            conn = getPostHttpConnection(postBytes.length, url0);
            Log.d(TAG, "sendPostMessage 1111");
            OutputStream output = conn.getOutputStream();
            output.write(postBytes, 0, postBytes.length);
            output.flush();
            output.close();
            Log.d(TAG, "sendPostMessage 222");
            // 服务器端返回的响应码
            int responseCode = conn.getResponseCode();
            returnResult.responseCode = responseCode;
            Log.d(TAG, "responseCode == " + responseCode);
            // Only 200 returns the body; any other code stores the error body in errorMessage and
            // falls through to the final "network_error" return.
            if (responseCode == HttpURLConnection.HTTP_OK) {//200
            	InputStream is = conn.getInputStream();
            	return changeInputStream(is,charsetName,returnResult);
            } else {// 非200，读取错误信息
            	InputStream is = conn.getErrorStream();
            	returnResult.errorMessage = changeInputStream(is,charsetName,returnResult);
            	Log.d(TAG, "message : " + returnResult.errorMessage );
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (HttpRetryException e) {
            // Timeouts and retry failures set incomplete so the caller can tell them apart from
            // other failures, which leave incomplete untouched.
            Log.d(TAG, "HttpRetryException --------------------");
            returnResult.incomplete = true;
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "socket time out --------------------");
            returnResult.incomplete = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "network_error";
    }

   

    private static HttpURLConnection getGetHttpConnection(URL url) throws IOException {
        HttpURLConnection conn = null;
        Proxy proxy = getProxy();
        if (proxy != null) {
            conn = (HttpURLConnection) url.openConnection(proxy);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
        conn.setConnectTimeout(DOWNLOAD_CONNECT_TIMEOUT);
        conn.setReadTimeout(DOWNLOAD_READ_TIMEOUT);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        conn.connect();
        return conn;
    }
    
    private static String changeInputStream(InputStream inputStream,
			String encode, RemoteConnectionService.ReturnResult returnResult) {

		// Starts as "network_error" so that a null stream, which getErrorStream may return, or a
		// read failure yields the same value used elsewhere.
		String result = "network_error";

		if (inputStream != null) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int len = -1;
			try {
				while ((len = inputStream.read(data)) != -1) {
					outStream.write(data, 0, len);
				}

				// Bytes are gathered first and decoded once, so multi-byte characters split across
				// 1024-byte reads stay whole. An unknown encoding throws
				// UnsupportedEncodingException, which is an IOException caught below.
				result = new String(outStream.toByteArray(), encode);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		return result;
	}

    private static void disableConnectionReuseIfNecessary() {
        // Build.VERSION.SDK is the API level as a string; below FROYO (API 8), HTTP keep-alive is
        // switched off for the whole process through the system property.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private static int saveDataToLocalFile(InputStream in, File f, int total_len, DownloadListener downloadLisetner) {
        BufferedOutputStream out = null;
        int len = 0;
        try {
            out = new BufferedOutputStream(new FileOutputStream(f));
            BufferedInputStream bis = new BufferedInputStream(in);
            // Captured once so that each loop pass can check for interruption. On interrupt, the
            // partial file is deleted, cancel is signalled if a total is known, and
            // InterruptedIOException is thrown.
            final Thread cur_thread = Thread.currentThread();
            byte[] bytes = new byte[1024];
            Log.d(TAG, "file name : " + f.getName());
            int readLen;
            while ((readLen = in.read(bytes)) != -1) {
                if (cur_thread.isInterrupted()) {
                    f.delete();
                    out.close();
                    bis.close();
                    if (DEBUG) {
                        if (downloadLisetner != null) {
                            if (total_len > 0) {
                                downloadLisetner.cancel();
                            }
                        }
                    }
                    // This exception is caught by the catch below, so the method returns the bytes
                    // counted so far instead of propagating the interrupt.
                    throw new InterruptedIOException();
                }
                len += readLen;
                out.write(bytes, 0, readLen);
                if (DEBUG) {
                    if (downloadLisetner != null) {
                        if (total_len > 0) {
                        	// Called after each chunk with the running total. For a 3000-byte file
                        	// read in 1024-byte chunks this can report 1024, 2048 and 3000, though
                        	// read may return fewer bytes per call.
                        	downloadLisetner.pushProgress(len, total_len);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return len;
    }

    public static String doGetSaveFile(Map<String, String> param, String tag, String savePath,
    		RemoteConnectionService.ReturnResult returnResult, DownloadListener downloadLisetner) {
    	returnResult.responseCode = -1;
    	// The path is trimmed and the download goes to a .tmp sibling. For example, " /a/b.apk "
    	// is written to "/a/b.apk.tmp" and later renamed to "/a/b.apk".
    	String s = savePath.trim();
    	File file = new File(s+".tmp");
    	// Any leftover temp file is removed first because createNewFileInSDCard returns an
    	// existing file unchanged.
    	if(file.exists()) {
    		file.delete();
    	}
        File file2 = FileManager.createNewFileInSDCard(s+".tmp");
        // A null here means storage is unavailable or the file could not be created; responseCode
        // stays -1.
        if(file2 == null) {
        	return "network_error";
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(param.get("url"));
            conn = getGetHttpConnection(url);
            int code = conn.getResponseCode();
            returnResult.responseCode = code;
            if (code != HttpURLConnection.HTTP_OK) {
                file2.delete();
                return "network_error";
            }
            String type = conn.getContentType();
            Log.d(TAG, "content type : " + type);
            // Accepts exactly application/octet-stream or any type starting with image/; a value
            // with parameters, such as a charset suffix, fails the equals check.
            if (type == null || (!CONTENT_FILE.equals(type) && !type.startsWith("image/"))) {
                return "network_error";
            }
            // getContentLength is -1 when the server sends no length, and progress is then not
            // reported.
            int total = conn.getContentLength();
            Log.d(TAG, "file total size : " + total);
            int len = saveDataToLocalFile(conn.getInputStream(), file2, total, downloadLisetner);
            // Success requires the byte count to equal Content-Length. On a match the listener is
            // told first, any existing target is deleted, and the temp file is renamed into place;
            // the result of renameTo is not checked.
            if (len == total) {
                if (downloadLisetner != null) {
                    downloadLisetner.completed();
                }
                File temp = new File(s);
                if(temp.exists()) {
                	temp.delete();
                }
                file2.renameTo(new File(s));
            } else {
                // A short or mismatched body is flagged incomplete and its temp file is removed.
                returnResult.incomplete = true;
                file2.delete();
                return "network_error";
            }
        } catch (HttpRetryException e) {
            returnResult.incomplete = true;
            return "network_error";
        } catch (SocketTimeoutException e) {
            returnResult.incomplete = true;
            return "network_error";
        } catch (IOException e) {
            e.printStackTrace();
            return "network_error";
        } finally {
            if (conn != null) {
                // The connection is released on every exit after it was opened, including the
                // early returns above.
                conn.disconnect();
            }
        }
        return OK_RESULT;
    }

}
