/*
 * Downloads a media file in two steps. fetchText loads a page over HTTP. downloadMediaUtil pulls a
 * JSON fragment wrapped in $$${...}$$$ out of that page and reads its mediautil value.
 * downloadFile then streams the file at that relative path into the caller's stream. Progress is
 * kept in a static DownloadState that getState exposes, and every stage except START changes only
 * when a listener is set. The client and the state are static, so concurrent downloads share them,
 * and failures are logged without telling the caller.
 */
package com.cydalor.qvmerger.tools;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.cydalor.updater.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class RemoteMediaFetcher {
	

    private static HttpClient httpClient = new DefaultHttpClient();
	
    //下载的状态
    private static DownloadState state = DownloadState.SLEEP;
    private static DownloadListener listener = null;
    
	public static DownloadState getState() {
		return state;
	}
	
	/**
	 * Returns the whole response body as text whatever the status code, or null when the request
	 * or read throws.
	 */
	private static String fetchText(String url) {
		String s = null;
		HttpGet httpGet = null;
		InputStream is = null;
		
		try {
			httpGet = new HttpGet(url);
			
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            
            is = entity.getContent();
            
            s = StreamUtils.readAsString(is);

		} catch (ClientProtocolException e) {
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "getHtml", e);
		} catch (IOException e) {
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "getHtml", e);
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					
				}
			}
		}
		
		return s;
	
		
	}
	
	/**
	 * Only the stored state changes; the listener branch has no callback to call.
	 */
	private static void setState(DownloadState s) {
		state = s;
		if (listener != null) {
			//监听器暂无回调方法
		}
	}
	
	public static void downloadMediaUtil(String mediaUrl, OutputStream os) {
		String html = fetchText(mediaUrl);
		
		if (html == null) {
			return;
		}
		
		// The non-greedy group takes the text between the first $$${ and the next }$$$, e.g. a
		// page holding $$${"mediautil":"a/b.mp4"}$$$ yields "mediautil":"a/b.mp4".
		final Pattern pattern = Pattern.compile("\\$\\$\\$\\{(.+?)\\}\\$\\$\\$");

		Matcher m = pattern.matcher(html);
		
		String s = null;
		
		if (m.find()) {
			s = m.group(1);
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "匹配到的内容" + s);
		} else {
			return;
		}
		
		if (s == null) {
			return;
		}
		// The regex dropped the enclosing braces, so they are put back to form a JSON object.
		s = "{" + s + "}";
		
		//解析josn
		try {
			byte[] bytes = s.getBytes("utf-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			
            JsonReader reader = new JsonReader(new InputStreamReader(bais));
            
            // Lenient mode also accepts unquoted names and values in the fragment.
            reader.setLenient(true);
            reader.beginObject();
            String url = null;
            while (reader.hasNext()) {
                String key = reader.nextName();//有必要，否则出错
                // The key match ignores case; if the key appears twice, the last value wins.
                if ("mediautil".equalsIgnoreCase(key)) {
                	url = reader.nextString();
                } else {
                	// Values are read as strings (numbers included), which assumes a flat object
                	// of scalar values.
                	reader.nextString();//忽略
                }
            }
            reader.endObject();
            
            // A missing or blank value skips the download entirely.
            if (url != null && !"".equals(url.trim())) {
            	//下载文件
            	downloadFile("https://files.example/" + url, os);
            }



		} catch (UnsupportedEncodingException e) {
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "解析版本信息时错误", e);
		} catch (IOException e) {
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "解析版本信息时错误", e);
		}
		

	}
	
	private static void downloadFile(String url, OutputStream os) {
		// START is set whether or not a listener exists, unlike the later stages.
		setState(DownloadState.START);
    	URL u;
    	HttpURLConnection conn;
		InputStream is = null;
		
		try {
			u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// -1 when the server sends no length; the loop then runs until end of stream.
				int length = conn.getContentLength();//获得长度
				is = conn.getInputStream();
				byte[] bytes = new byte[1024];
				int count;
				int total = 0;
				if (listener != null) {//有需要才执行
					setState(DownloadState.RUNNING);
				}
				while ((count = is.read(bytes)) != -1) {//下载
					os.write(bytes, 0, count);
					total+=count;
					// Stops once the declared length is reached, e.g. with length 2500 the reads
					// of 1024, 1024 and 452 bytes end the loop even if the connection stays open.
					if (length >= 0 && total >= length) {
						break;
					}
				}
				if (listener != null) {//有需要才执行
					setState(DownloadState.DOWNLOADOVER);
				}
			} else {
				// A non-200 reply, redirects included, writes nothing to os.
				if (listener != null) {//有需要才执行
					setState(DownloadState.ERROR);
				}
			}
			

		} catch (MalformedURLException e) {
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "", e);
		} catch (IOException e) {
			Log.d("com.cydalor.qvmerger.GetMediautil163Sinaapp", "", e);
		} finally {
			//主动关闭
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					
				}
			}
			
			if (listener != null) {//有需要才执行
				setState(DownloadState.CLOSED);
			}
		}

	}
	
}
