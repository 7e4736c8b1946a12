/*
 * Requests a phone-model lookup through BllObject.Get. While the response is parsed tag by tag,
 * the integer under a modid tag is stored in the preference key PhoneModeNet. getInfo sets the
 * static context that startTag later uses.
 */
package com.solrano.font.bll;

import android.content.Context;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.utils.UPreference;

public class PhoneModeBll extends BllXmlPull{
	private static final long serialVersionUID = -5221567475275142616L;
	private static Context mContext = null;
	@Override
	public boolean isEmpty() {
		return false;
	}
	public static PhoneModeBll getInfo(Context context, String url, String params ) {
		mContext = context;
		PhoneModeBll pmb = new PhoneModeBll();
		// PhoneModeTask passes params that begin with &pname=, so the full query reads
		// downclassid=1&downinfoid=&pname=...&keyword=....
		String p = "downclassid=1&downinfoid="+params;
		
		BllXmlPull obj = BllObject.Get(pmb, context, url, p, null);
		return (PhoneModeBll) obj;
	}
	@Override
	protected void startTag(String tag) throws Exception {
		
		super.startTag(tag);
		if ("modid".equals(tag)) {
			UPreference.putInt(mContext, "PhoneModeNet", getTextInt());
		}
	}
	
	
}
