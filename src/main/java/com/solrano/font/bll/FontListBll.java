/*
 * Fetches one page of the online font list as XML and parses it tag by tag, adding each font to a
 * list that all pages share. The total page count goes into this instance's mPage, while the fonts
 * pile up in the static fontList until clear is called.
 */
package com.solrano.font.bll;

import android.content.Context;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.solrano.font.vo.FontInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线字体列表，按页获取
 */
public class FontListBll extends BllXmlPull{
	private static final long serialVersionUID = 3519741372930181465L;
	// 已获取的全部字体
	public static List<FontInfoVO> fontList = new ArrayList<FontInfoVO>();
	// 总页数
	public int mPage = 0;
	private FontInfoVO fiVo = null;
	@Override
	public boolean isEmpty() {
		// Checks the shared list, so it reports whether any page so far has yielded fonts, not
		// just this one.
		return fontList.isEmpty();
	}
	public static void clear() {
		fontList.clear();
	}
	public static FontListBll getInfo(Context context, String url, int page) {
		FontListBll flb = new FontListBll();
		// The page number goes out as the "page" parameter, starting at 1 for the first page.
		String p = "page="+page;
		
		BllXmlPull obj = BllObject.Get(flb, context, url, p, null);
		return (FontListBll) obj;
	}
	@Override
	protected void startTag(String tag) throws Exception {
		
		super.startTag(tag);
		if ("pagecount".equals(tag)) {
			mPage = getTextInt();
		} else if ("font".equals(tag)) {
			// Each font tag starts a new entry, and the field tags after it fill that entry, so
			// every field tag must come after a font tag.
			fiVo = new FontInfoVO();
			fontList.add(fiVo);
		} else if ("id".equals(tag)) {
			fiVo.setFontId(getTextInt());
		} else if ("name".equals(tag)) {
			fiVo.setFontName(getText());
		} else if ("size".equals(tag)) {
			fiVo.setFontSize(getText());
		} else if ("urls".equals(tag)) {
			fiVo.setFontUrlS(getText());
		} else if ("urlm".equals(tag)) {
			fiVo.setFontUrlM(getText());
		} else if ("urll".equals(tag)) {
			fiVo.setFontUrlL(getText());
		}
	}
	
	
}
