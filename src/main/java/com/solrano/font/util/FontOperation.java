/*
 * Replaces the device's system fonts with a chosen TrueType file through a root shell, and can
 * also package that file as a zipped .mtz theme with preview images and a description.xml. The
 * replacing path runs executeNativeFontOperation, then copy, which calls backup first and then
 * execute once per target font. Each execute call opens a root shell in remountSystem to remount
 * /system read-write and open the fonts folder. Only if that shell succeeds does it copy one file
 * with copyFile and then open a second shell in setFontPermissions to reset the modes. Backups and
 * log.txt live under BasePath.DATA_EXSTORAGE_PATH, while createMiuiMtz fills a temp folder under
 * BasePath.DATA_EXSTORAGE_DOWN, zips it and deletes it.
 */
package com.solrano.font.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.config.BasePath;
import com.app.common.utils.UFile;
import com.app.common.utils.ViewHelper;
import com.solrano.font.vo.FontInfoVO;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlSerializer;

public class FontOperation {
	
	/**
	 * 执行本地字体的替换
	 * @param fiVo
	 * @return
	 */
	public static boolean executeNativeFontOperation(FontInfoVO fiVo){
		boolean isSucceed=false;
		// A null or empty font address gives false before any root command runs.
		if(fiVo==null||fiVo.getFontUrlL()==null||fiVo.getFontUrlL().length()==0){
			return isSucceed;
		}
		String path="";
		// A network URL is turned into a local path by MyUtil.getAbsolutePath; any other value is
		// used as a file path as it stands.
		if(URLUtil.isNetworkUrl(fiVo.getFontUrlL())){
			path=MyUtil.getAbsolutePath(fiVo.getFontUrlL());
		}else{
			path=fiVo.getFontUrlL();
		}
		// Only names ending exactly in ".ttf" (case-sensitive) are used; any other name, or a file
		// that does not exist, returns false.
		if(path.endsWith(".ttf")){
			File file=new File(path);
			if(file.exists()){
				// The same path goes in as both the Chinese and the Latin font, so one file
				// replaces all three system fonts.
				isSucceed=copy(path,path);
			}
		}
		return isSucceed;
	}
	/**
	 * 字体文件替换
	 * @param cPath
	 * @param ePath
	 * @return
	 */
	private static boolean copy(String cPath,String ePath){
		boolean isSucceed=false;
		//无更改内容
		if(cPath==null&&ePath==null)
			return isSucceed;
		//备份原字体文件
		if(backup()){
			isSucceed=true;
		}else{
			return isSucceed;
		}
		// 替换中文
		if(cPath!=null)
		{
			// Type 3 writes cPath over DroidSansFallback.ttf, and counts only when backup
			// succeeded.
			if(isSucceed && execute(3, cPath))
			{
				isSucceed=true;
			}else{
				isSucceed=false;
			}
		}
		if(ePath!=null)
		{
			// Both calls run before the check, so types 4 and 5 are each tried even when an
			// earlier step failed, and only one of them needs to succeed. Example: backup true,
			// type 3 true, type 4 false, type 5 true gives true.
			boolean flag1=execute(4, ePath);
			boolean flag2=execute(5, ePath);
			if(isSucceed && (flag1||flag2))
			{
				isSucceed=true;
			}else{
				isSucceed=false;
			}
		}
		return isSucceed;
	}
	/**
	 * 备份字体文件
	 * @return
	 */
	public static boolean backup(){
		// Each of the three system fonts is copied out only when its backup file is missing, so a
		// later run never overwrites the first backup with an already replaced font.
		boolean isSucceed=true;
		String path="";
		File file;
		//默认中文字体
		path=BasePath.DATA_EXSTORAGE_PATH+"DroidSansFallback.ttf";
		Log.v("myLog", "path = "+path);
		file=new File(path);
		if(!file.exists()){
			Log.v("myLog", "file not exists");
			// The Chinese font backup is required: a failure here makes the whole backup fail.
			if(isSucceed && execute(0, path)){
				isSucceed=true;
			}else{
				isSucceed=false;
			}
		}
		//系统常用字体
		boolean flag1=true;
		path=BasePath.DATA_EXSTORAGE_PATH+"Roboto-Regular.ttf";
		Log.v("myLog", "path = "+path);
		file=new File(path);
		if(!file.exists()){
			Log.v("myLog", "file not exists");
			flag1=execute(1, path);
		}
		//系统常用字体
		boolean flag2=true;
		path=BasePath.DATA_EXSTORAGE_PATH+"DroidSans.ttf";
		Log.v("myLog", "path = "+path);
		file=new File(path);
		if(!file.exists()){
			Log.v("myLog", "file not exists");
			
			flag2=execute(2, path);
		}
		//中文字体备份成功，且两项常用字体至少一项成功才为成功
		if(isSucceed&&(flag1||flag2)){
			isSucceed=true;
		}else{
			isSucceed=false;
		}
		return isSucceed;
	}
	/**
	 * 备份默认字体或者复制字体 ，type为参数类型
	 * 0为默认中文字体的备份
	 * 1为默认字体1的备份
	 * 2为默认字体2的备份
	 * 3为替换中文字体
	 * 4为替换默认字体1
	 * 5为替换默认字体2
	 * @param type
	 * @param path
	 */
	private static boolean execute(int type,String path){
		//基础操作是否成功
		boolean isSucceed=false;
		//结果
		boolean copied=false;
		// The copy is tried only when the remount shell exits with 0; otherwise the method returns
		// false without copying or running the permission shell.
		if(remountSystem()){
			// Types 0 to 2 copy a system font out to path, and types 3 to 5 copy path over the
			// same system font; any other type copies nothing, so the result is false.
			switch (type) {
				case 0:
					copied=copyFile("/system/fonts/DroidSansFallback.ttf",path,false);
					break;
				case 1:
					copied=copyFile("/system/fonts/Roboto-Regular.ttf",path,false);
					break;
				case 2:
					copied=copyFile("/system/fonts/DroidSans.ttf",path,false);
					break;
				case 3:
					copied=copyFile(path,"/system/fonts/DroidSansFallback.ttf",false);
					break;
				case 4:
					copied=copyFile(path,"/system/fonts/Roboto-Regular.ttf",false);
					break;
				case 5:
					copied=copyFile(path,"/system/fonts/DroidSans.ttf",false);
					break;
			}
			// This starts a root shell even when the copy failed, so the folder is always set back.
			// The result is true only when both the copy and the chmod that follows it succeeded.
			isSucceed=setFontPermissions(copied);
		}
		return isSucceed;
	}
	/**
	 * 赋予权限
	 * @return
	 */
	private static boolean setFontPermissions(boolean copied){
		// The copied flag is passed in so one result covers both the copy and this shell; a shell
		// that cannot be started, or an error while talking to it, is caught and leaves false.
		boolean isSucceed=false;
		Process process = null;
		OutputStream out = null;
		try {
			process = Runtime.getRuntime().exec("su");
			out = process.getOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(out);    		
			// Runs after every copy, so a font file newly written into /system/fonts ends up
			// readable by all users and the folder is no longer writable by them.
			dataOutputStream.writeBytes("chmod 644 /system/fonts/*\n");
			dataOutputStream.writeBytes("chmod 755 /system/fonts\n");
			// 提交命令     
			dataOutputStream.writeBytes("exit\n");
			dataOutputStream.flush();
    		
    		// With a bare exit, the shell's status is that of its last command, here the chmod on
    		// the fonts folder.
    		int j=process.waitFor();
    		Log.v("myLog", "i = "+j);
    		// On a non-zero status the error stream, and on zero the standard output, is written
    		// to log.txt, replacing what an earlier shell left there.
    		if(j!=0){
    			InputStream is= process.getErrorStream();
    			OutputStream os=new FileOutputStream(BasePath.DATA_EXSTORAGE_PATH+"log.txt");
    			byte[] buff=new byte[1024];
    			int len=0;
    			while((len=is.read(buff))>0){
    				os.write(buff, 0, len);
    			}
    			os.flush();
    			os.close();
    			is.close();
    		}
    		if(j==0){
    			InputStream is= process.getInputStream();
    			OutputStream os=new FileOutputStream(BasePath.DATA_EXSTORAGE_PATH+"log.txt");
    			byte[] buff=new byte[1024];
    			int len=0;
    			while((len=is.read(buff))>0){
    				os.write(buff, 0, len);
    			}
    			os.flush();
    			os.close();
    			is.close();
    		}
    		// Example: the shell exits 0 but copied is false gives false; the shell exits 1 gives
    		// false whatever the copy did.
    		if(j==0&&copied){
    			isSucceed=true;
    		}else{
    			isSucceed=false;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing the shell's input and destroying the process run on every path, including
			// after an exception.
			if(out!=null){
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(process!=null){
				try {
					process.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return isSucceed;
	}
	/**
	 * 挂载系统分区为可写并赋予字体目录权限
	 * @return
	 */
	private static boolean remountSystem(){
	// The result is decided only by the shell's exit status; the shell's output is just saved to
	// log.txt.
	boolean isSucceed=false;
	Process process = null;
	OutputStream out = null;
	try {
		process = Runtime.getRuntime().exec("su");
		out = process.getOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(out);    		
		// Each line is one command for the root shell. The trailing "exit" ends the shell, so
		// waitFor() returns instead of blocking. The folder is writable by all only until the copy
		// that follows is done: setFontPermissions sets it back to 755.
		dataOutputStream.writeBytes("mount -t yaffs2 -o remount,rw /dev/block/mtdblock3 /system\n");
		dataOutputStream.writeBytes("chmod 777 /system/fonts\n");
		// 提交命令     
		dataOutputStream.writeBytes("exit\n");
		dataOutputStream.flush();
		
		// A bare exit reports the status of the last command, so this result follows the chmod 777
		// on the fonts folder.
		int i=process.waitFor();
		Log.v("myLog", "i = "+i);
		// Same logging as in setFontPermissions: error output on a non-zero status, standard
		// output on zero, each time truncating log.txt.
		if(i!=0){
			InputStream is= process.getErrorStream();
			OutputStream os=new FileOutputStream(BasePath.DATA_EXSTORAGE_PATH+"log.txt");
			byte[] buff=new byte[1024];
			int len=0;
			while((len=is.read(buff))>0){
				os.write(buff, 0, len);
			}
			os.flush();
			os.close();
			is.close();
		}
		if(i==0){
			InputStream is= process.getInputStream();
			OutputStream os=new FileOutputStream(BasePath.DATA_EXSTORAGE_PATH+"log.txt");
			byte[] buff=new byte[1024];
			int len=0;
			while((len=is.read(buff))>0){
				os.write(buff, 0, len);
			}
			os.flush();
			os.close();
			is.close();
		}
		if(i==0){
			isSucceed=true;
		}else{
			isSucceed=false;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(out!=null){
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(process!=null){
			try {
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	return isSucceed;
}
	/**
	 * 创建小米字体文件
	 * @return
	 */
	public static File createMiuiMtz(Context context,final FontInfoVO fiVo){
		// The layout under temp (fonts, preview and description.xml at its root) is what the
		// archive ends up holding, since zipFiles stores paths relative to temp.
		File file=null;
		String temp="";
		//压缩的文件夹 
		temp=BasePath.DATA_EXSTORAGE_DOWN+"temp";
		// The folders are made before the font file is checked, so a missing font still leaves
		// them in place and returns null.
		UFile.openOrCreatDir(temp);
		//字体文件夹
		String fPathString=BasePath.DATA_EXSTORAGE_DOWN+"temp"+File.separator+"fonts";
		UFile.openOrCreatDir(fPathString);
		//预览图文件夹
		String pPathString=BasePath.DATA_EXSTORAGE_DOWN+"temp"+File.separator+"preview";
		UFile.openOrCreatDir(pPathString);
		//字体文件路径
		String path;
		// The font file is found the same way as in executeNativeFontOperation.
		if(URLUtil.isNetworkUrl(fiVo.getFontUrlL())){
			path=MyUtil.getAbsolutePath(fiVo.getFontUrlL());
		}else{
			path=fiVo.getFontUrlL();
		}
		//字体文件不存在，直接返回
		if(!new File(path).exists()){
			return file;
		}
		//生成的字体
		Typeface typeface=Typeface.createFromFile(path);
		/**
		 * 生成预览图
		 */
		LinearLayout preview=new LinearLayout(context);
		preview.setBackgroundColor(Color.WHITE);
		preview.setMinimumWidth(480);
		preview.setMinimumHeight(800);
		preview.setGravity(Gravity.CENTER_VERTICAL);
		preview.setOrientation(LinearLayout.VERTICAL);
		TextView tv1=new TextView(context);
		TextView tv2=new TextView(context);
		TextView tv3=new TextView(context);
		
		tv1.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv1.setWidth(480);
		tv1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv1.setPadding(10, 10, 10, 10);
		tv1.setTextColor(Color.BLACK);
		tv1.setTypeface(typeface);
		tv1.setSingleLine(false);
		tv1.setTextSize(26);
		
		tv2.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv2.setWidth(480);
		tv2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv2.setPadding(10, 10, 10, 10);
		tv2.setTextColor(Color.BLACK);
		tv2.setTypeface(typeface);
		tv2.setSingleLine(false);
		tv2.setTextSize(22);
		
		tv3.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv3.setWidth(480);
		tv3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv3.setPadding(10, 10, 10, 10);
		tv3.setTextColor(Color.BLACK);
		tv3.setTypeface(typeface);
		tv3.setSingleLine(false);
		tv3.setTextSize(18);
		
		tv1.setText("安卓字体助手");
		tv2.setText("Beautiful font , beautiful life\n每日一字体，天天好心情");
		tv3.setText("安卓字体助手致力做到安卓系统中最好用最方便的字体更换工具。针对中文字体和中国用户使用习惯，为用户提供最便捷的字体美化体验。\nABCDEFGHIJKLMNOPQRSTUVWXYZ\nabceefghijklmnopqrstuvwxyz\n1234567890");
		//将内容放置到预览图的视图中
		preview.addView(tv1);
		preview.addView(tv2);
		preview.addView(tv3);
		//生成大预览图
		Bitmap bm=textTobitmap(context, preview);
		boolean success=false;
		if(bm==null){
			Log.v("myLog", "bitmap is null");
		}else{
			success=saveBitmap(bm, pPathString+File.separator+"preview_fonts_0.jpg");
		}
		if(success){
			Log.v("myLog", "生成大图成功");
		}else{
			Log.v("myLog", "生成大图失败");
		}
		
		
		// The small preview shows the font's own name centred on white, sized by its text, since
		// textTobitmap measures without limits.
		TextView tv_s=new TextView(context);
		tv_s.setBackgroundColor(Color.WHITE);
		tv_s.setTextColor(Color.BLACK);
		tv_s.setGravity(Gravity.CENTER);
		tv_s.setTypeface(typeface);
		tv_s.setText(fiVo.getFontName());
		//生成小预览图
		Bitmap bmp=textTobitmap(context,tv_s);
		boolean success_s=false;
		if(bmp==null){
			Log.v("myLog","bitmap_s is null");
		}else{
			success_s=saveBitmap(bmp, pPathString+File.separator+"preview_fonts_small_0.jpg");
		}
		if(success_s){
			Log.v("myLog","生成小图成功");
		}else{
			Log.v("myLog", "生成小图失败");
		}
		//生成description.xml
		boolean xmlSaved=saveXml(fiVo.getFontName(), temp+File.separator+"description.xml");
		if(xmlSaved){
			Log.v("myLog", "生成文件成功");
		}else{
			Log.v("myLog", "生成文件失败");
		}
		//复制字体文件
		boolean fallbackCopied=copyFile(path, fPathString+File.separator+"DroidSansFallback.ttf", false);
		if(fallbackCopied){
			Log.v("myLog", "复制字体成功");
		}else{
			Log.v("myLog","复制字体失败");
		}
		boolean arialCopied=copyFile(path, fPathString+File.separator+"Arial.ttf", false);
		if(arialCopied){
			Log.v("myLog", "复制字体成功");
		}else{
			Log.v("myLog","复制字体失败");
		}
		//压缩文件
		file=zipFiles(BasePath.DATA_EXSTORAGE_DOWN+"temp",MyUtil.md5(fiVo.getFontUrlL(), 1), true);
		if(file!=null){
			Log.v("myLog", "压缩文件成功");
		}else{
			Log.v("myLog", "压缩文件失败");
		}
		return file;
	}
	/**
	 * View转bitmap
	 * @param con
	 * @param view
	 * @return
	 */
	private static Bitmap textTobitmap(Context con,View view){
		Bitmap bmp=null;
		// Precondition: the view must not already have a parent, since addView throws for a child
		// that has one.
		LinearLayout layout=new LinearLayout(con);
		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layout.setDrawingCacheEnabled(true);
		// UNSPECIFIED specs let the layout take its natural size, so the 480 by 800 minimum of the
		// large preview, and the text length of the small one, set the bitmap size.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
		layout.buildDrawingCache();
		bmp=layout.getDrawingCache();
		return bmp;
	}
	/**
	 * 保存bitmap到文件中
	 * @param bitmap
	 * @return
	 */
	private static boolean saveBitmap(final Bitmap bitmap , final String file){
		boolean success=false;
		// A null bitmap or empty file name gives false without touching the disk.
		if(bitmap==null||file==null||file.length()==0){
			return success;
		}
		FileOutputStream fileOutStr;
		try {
			fileOutStr = new FileOutputStream(file);
			// JPEG at quality 100; success is set once the stream closes without an exception, and
			// the boolean from compress does not affect it.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStr);
			fileOutStr.close();
			success=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	/**
	 * 生成description.xml
	 * @param name
	 * @return
	 */
	private static boolean saveXml(final String name,final String path){
		boolean success=true;
		if(path==null||path.length()==0){
			return false;
		}
		File file=new File(path);
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			FileOutputStream fos=new FileOutputStream(file);
			XmlSerializer serializer=Xml.newSerializer();
			serializer.setOutput(fos, "utf-8");
			// The document is written as UTF-8 with standalone set to yes, holding a MIUI-Theme
			// root with title set to name and fixed author and version values.
			serializer.startDocument(null, true);
			serializer.startTag(null, "MIUI-Theme");
			serializer.startTag(null, "title");
			serializer.text(name);
			serializer.endTag(null, "title");
			serializer.startTag(null, "author");
			serializer.text("com.example");
			serializer.endTag(null, "author");
			serializer.startTag(null, "version");
			serializer.text("1.0");
			serializer.endTag(null, "version");
			serializer.endTag(null, "MIUI-Theme");
			serializer.flush();
			fos.close();
		} catch (Exception e) {
			// An exception at any step returns false.
			e.printStackTrace();
			success=false;
		}
		return success;
		
	}
	
	
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath, boolean isDeleted) {
		boolean isSucceed=false;
		// Null or empty paths return false.
		if(oldPath==null||oldPath.length()==0||newPath==null||newPath.length()==0){
			return isSucceed;
		}
		File oldFile=new File(oldPath);
		File newFile=new File(newPath);
		if(!oldFile.exists()&&!oldFile.isFile()&&!oldFile.canRead()){
			return isSucceed;
		}
		// An existing target is deleted first, then rewritten in 1 KB chunks.
		if(newFile.exists()){
			newFile.delete();
		}
		InputStream fis=null;
		OutputStream fos=null;
		try {
			fis=new FileInputStream(oldFile);
			fos=new FileOutputStream(newFile);
			byte[] buff=new byte[1024];
			int len=0;
			while((len=fis.read(buff))>0){
				fos.write(buff, 0, len);
			}
			fos.flush();
			fis.close();
			fos.close();
			// With isDeleted true, the source is removed only after a complete copy, and
			// deleteFile also clears a folder's contents.
			if(isDeleted){
				deleteFile(oldFile);
			}
			isSucceed=true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(fis!=null){
					fis.close();
				}
				if(fos!=null){
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSucceed;
	}
	/**
	 * 删除文件或文件夹
	 * @param file
	 */
	public static boolean deleteFile(File file){
		boolean isSucceed=false;
		if(file==null){
			return isSucceed;
		}
		// Children are deleted first because File.delete fails on a non-empty folder; their
		// results are ignored, so the return tells only whether this file itself was removed.
		if(file.isDirectory()){
			for(File f:file.listFiles()){
				deleteFile(f);
			}
		}
		if(file.delete()){
			isSucceed=true;
		}else{
			isSucceed=false;
		}
		return isSucceed;
	}
	/**
	 * 压缩文件
	 * @param name 要压缩的文件夹路径
	 * @param zName 压缩文件名
	 * @param isDeleted 压缩后是否删除原文件
	 */
	private static File zipFiles(final String name,final String zName,final boolean isDeleted) {
		File tempFolder=null;
		File file=null;
		// A null or empty folder path returns null.
		if(name==null||name.length()==0){
			return file;
		}
		tempFolder=new File(name);
		// The archive is written directly in BasePath.DATA_EXSTORAGE_DOWN as zName plus ".mtz",
		// beside the temp folder it zips rather than inside it.
		file=new File(BasePath.DATA_EXSTORAGE_DOWN+zName+".mtz");
		try {
			if(file.exists()){
				file.delete();
			}
			ZipOutputStream zos=new ZipOutputStream(new FileOutputStream(file));
			// An empty starting prefix makes entry names relative to the folder, so
			// temp/fonts/Arial.ttf is stored as fonts/Arial.ttf.
			zipFile(tempFolder, zos, "");
			zos.close();
			//删除原文件
			if(isDeleted){
				deleteFile(tempFolder);
			}
		} catch (Exception e) {
			// On an exception the method returns null, and the folder is not deleted.
			e.printStackTrace();
			file=null;
		}
		return file;
	}
	/**
	 * Folders get no entry of their own and only files are stored, so an empty folder is left out
	 * of the archive.
	 */
	private static void zipFile(File file,ZipOutputStream zos,String dir) throws Exception{
		if(file.isDirectory()){
			File[] files=file.listFiles();
			for(File file2:files){
				// The separator is added only below the first level: with dir "" the child fonts
				// gives "fonts", and its child gives "fonts" plus File.separator plus the file
				// name.
				zipFile(file2,zos,dir+(dir.length()==0?"":File.separator)+file2.getName());
			}
		}else{
			byte[] buff=new byte[1024];
			int len=0;
			InputStream fis=new FileInputStream(file);
			// Each file is opened, streamed in 1 KB pieces into its entry and closed before the
			// next entry starts.
			zos.putNextEntry(new ZipEntry(dir));
			while((len=fis.read(buff))>0){
				zos.write(buff, 0, len);
			}
			fis.close();
			zos.flush();
			zos.closeEntry();
		}
	}
}
