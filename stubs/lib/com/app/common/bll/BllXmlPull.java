// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.bll;

import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;

/**
 * Base of the objects that read a server's XML reply: BllObject.Get hands them each start tag.
 * Every reply may carry an error as <error>message</error>.
 */
public abstract class BllXmlPull implements Serializable {
	private static final long serialVersionUID = 1L;
	public CResult mResult = new CResult();
	transient XmlPullParser mParser;

	public abstract boolean isEmpty();

	protected void startTag(String tag) throws Exception {
		if ("error".equals(tag)) {
			mResult.mIsError = true;
			mResult.mErrorMsg = getText();
		}
	}

	/** text of the current element */
	protected String getText() throws Exception {
		return mParser.nextText().trim();
	}

	protected int getTextInt() throws Exception {
		return Integer.parseInt(getText());
	}
}
