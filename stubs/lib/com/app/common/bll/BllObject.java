// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.bll;

import android.content.Context;
import android.util.Xml;

import com.app.common.net.UHttp;
import com.app.common.utils.ULog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BllObject {

	/**
	 * Asks url?params over HTTP and hands each start tag of the XML reply to bll.startTag. With no
	 * network or a failed request it sets bll.mResult's error and returns null. The app passes null
	 * as the last argument; it is not sent.
	 */
	public static BllXmlPull Get(BllXmlPull bll, Context context, String url, String params, Object post) {
		UHttp http = new UHttp();
		http.checkNetwork(context);
		if (!http.mHaveNet) {
			return fail(bll, "没有网络");
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + params).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return fail(bll, "网络错误 " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			bll.mParser = parser;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					bll.startTag(parser.getName());
				}
			}
			in.close();
			return bll;
		} catch (Exception e) {
			ULog.e("BllObject.Get " + url, e);
			return fail(bll, "网络错误");
		}
	}

	private static BllXmlPull fail(BllXmlPull bll, String msg) {
		bll.mResult.mIsError = true;
		bll.mResult.mErrorMsg = msg;
		return null;
	}
}
