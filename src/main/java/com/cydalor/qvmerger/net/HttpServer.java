package com.cydalor.qvmerger.net;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the files under a www root on port 8080. A file's path gives its bytes; "/" or a folder
 * gives a plain HTML listing with links.
 */
public class HttpServer extends NanoHTTPD {
	private final File root;

	public HttpServer(String wwwRoot) {
		super(8080);
		root = new File(wwwRoot);
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		File file = new File(root, uri);
		// Paths that climb out of the root are not served.
		if (("/" + uri + "/").contains("/../") || !file.exists()) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
		}
		if (file.isDirectory()) {
			return newFixedLengthResponse(Response.Status.OK, MIME_HTML, listing(uri, file));
		}
		try {
			return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri), new FileInputStream(file), file.length());
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
		}
	}

	private static String listing(String uri, File dir) {
		if (!uri.endsWith("/")) uri += "/";
		StringBuilder html = new StringBuilder("<html><head><title>").append(TextUtils.htmlEncode(uri))
				.append("</title></head><body><h1>").append(TextUtils.htmlEncode(uri)).append("</h1>\n");
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName() + (f.isDirectory() ? "/" : "");
				html.append("<a href=\"").append(Uri.encode(uri + name, "/")).append("\">")
						.append(TextUtils.htmlEncode(name)).append("</a><br>\n");
			}
		}
		return html.append("</body></html>").toString();
	}
}
