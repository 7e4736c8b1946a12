/*
 * Keeps the app-wide list of font downloads, saved as a serialized LinkedList at FILEPATH, and
 * maps each font to the FileSeed that tracks its download. getInstance builds one shared instance
 * lazily, loading the list and dropping entries whose local file is gone. saveToFile writes the
 * list and clears that instance, so the next getInstance reloads it from disk. downloadFont gets a
 * seed through getFileSeed, records the font with addFont and starts a DownloadTask. The seed's
 * listener copies each state into the stored FontInfoVO and broadcasts it.
 */
package com.solrano.font.util;

import android.content.Context;
import android.content.Intent;

import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;
import com.solrano.font.task.DownloadTask;
import com.solrano.font.vo.FileSeed;
import com.solrano.font.vo.FontInfoVO;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 功能用于管理字体文件的下载、删除等操作
 * 主要功能为：下载字体文件、保存已下载的字体文件、数据的保存与初始化
 * 单例
 */
public class MyDownloadManager implements Serializable{
	private static final long serialVersionUID = -2861949068325887861L;
	
	private static MyDownloadManager myDownloadManager = null;
	
	/**
	 * readFromFile uses only fontList, so it can run before fontMap exists; the map starts empty,
	 * and seeds are rebuilt on demand by getFileSeed.
	 */
	private MyDownloadManager(){
		readFromFile();
		fontMap = new HashMap<FontInfoVO, FileSeed>();
	}
	
	public static MyDownloadManager getInstance(){
		if(myDownloadManager == null){
			myDownloadManager = new MyDownloadManager();
		}
		return myDownloadManager;
	}
	
	/**
	 * Field initializers run before the constructor body, so this path is already set when
	 * readFromFile uses it.
	 */
	private String FILEPATH = BasePath.DATA_EXSTORAGE_PATH+"fontList.dat";	
	public LinkedList<FontInfoVO> fontList = null;// 所有FontInfoVO集合
	public Map<FontInfoVO, FileSeed> fontMap = null;// 记录FontInfoVO与FileSeed的对应关系

	/**
	 * 读取文件中的数据
	 */
	@SuppressWarnings("unchecked")
	private void readFromFile() {
		fontList = (LinkedList<FontInfoVO>) UObjectIO.readObject(FILEPATH);
		if(fontList == null){
			fontList = new LinkedList<FontInfoVO>();
		}
		// After a removal, i-- keeps the index on the element that shifted down. Example: for
		// [A,B,C] with B's file missing at i=1, B is removed, i becomes 0, and the loop's
		// increment lands on C at 1.
		for(int i = 0; i < fontList.size(); i++){
			File fileFrom = new File(MyUtil.getAbsolutePath(fontList.get(i).getFontUrlL()));
			if(!fileFrom.exists()){ //本地字体文件不存在
				fontList.remove(i--); //同时要返回移动的位置i
			}else{
				// No task survives a reload, so entries saved mid-download come back as
				// DOWNLOAD_STOP.
				if(fontList.get(i).getDownloadState() == FileSeed.DOWNLOADING){
					fontList.get(i).setDownloadState(FileSeed.DOWNLOAD_STOP);
				}
			}
		}
	}

	/**
	 * 保存数据到文件中
	 */
	public synchronized void saveToFile() {
		// Running seeds are marked stopped before the list is written.
		for(int i = 0; i < fontList.size(); i++){
			FileSeed fileSeed = fontMap.get(fontList.get(i));
			if (fileSeed != null
					&& fileSeed.getState() == FileSeed.DOWNLOADING) {
				fileSeed.setState(FileSeed.DOWNLOAD_STOP);
			}
		}
		UObjectIO.saveObject(fontList, FILEPATH);
		// The next getInstance reloads from disk; any caller still holding the old reference keeps
		// using it.
		myDownloadManager = null;
	}
	
	/**
	 * 下载字体文件
	 * @param fiVo 要下载的字体数据
	 */
	public void downloadFont(Context context, FontInfoVO fiVo) {
		if (fiVo == null) {
			return;
		}
		FileSeed fileSeed = this.getFileSeed(context, fiVo);
		addFont(fiVo, fileSeed);				
		new DownloadTask(context, fileSeed);
		MyUtil.showNotification(context, fileSeed);
	}
	
	/**
	 * 删除本地字体文件及相关数据
	 */
	public void deleteFont(Context context, FontInfoVO fiVo){
		if(fiVo == null){
			return;
		}
		FileSeed fileSeed = fontMap.get(fiVo);
		if(fileSeed != null){
			// UNKNOW marks the seed as deleted before its notification is removed.
			fileSeed.setState(FileSeed.UNKNOW); //置为删除状态
			MyUtil.removeNotification(context, fileSeed);
		}
		File file = new File(MyUtil.getAbsolutePath(fiVo.getFontUrlL()));
		if (file.exists()) {
			file.delete(); //删除本地字体文件
		}
		try {
			fontList.remove(fiVo); //删除LinkedList<FontInfoVO>中对应数据
			// Leaving a null value makes getFileSeed build a fresh seed if the font is downloaded
			// again.
			fontMap.put(fiVo, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * 获取已经下载完成的字体文件list
	 * @return LinkedList<FontInfoVO>
	 */
	public LinkedList<FontInfoVO> getFinishList(){
		LinkedList<FontInfoVO> list = new LinkedList<FontInfoVO>();
		for(int i=0; i < fontList.size(); i++){
			// Filters on the FontInfoVO's own state, which the seed listener in getFileSeed keeps
			// updated.
			if(fontList.get(i).getDownloadState() == FileSeed.DOWNLOAD_FINISH){
				list.add(fontList.get(i));
			}
		}
		return list;
	}
	
	/**
	 * 获取未下载完成的字体文件list
	 * @return LinkedList<FontInfoVO>
	 */
	public LinkedList<FontInfoVO> getNotFinishList(){
		LinkedList<FontInfoVO> list = new LinkedList<FontInfoVO>();
		for(int i=0; i < fontList.size(); i++){
			if(fontList.get(i).getDownloadState() != FileSeed.DOWNLOAD_FINISH){
				list.add(fontList.get(i));
			}
		}
		return list;
	}
	
	/**
	 * 增加要下载的字体
	 */
	public void addFont(FontInfoVO fiVo, FileSeed fileSeed) {		
		// Matching uses FontInfoVO.equals; a match is replaced by the passed object, and the list
		// is saved to disk on every call.
		int position = fontList.indexOf(fiVo);		
		if (position != -1) { // 表示已经在列表中存在了
			fontList.set(position, fiVo); //替换后覆盖原始数据
		}else{
			fontList.add(fiVo);
		}
			
		UObjectIO.saveObject(fontList, FILEPATH);
	}
	
	/**
	 * 获取要查看的数据
	 * @return FontInfoVO
	 */
	public FontInfoVO getFont(FontInfoVO fiVo){
		int position = fontList.indexOf(fiVo);		
		if (position != -1) { // 表示已经在列表中存在了
			return fontList.get(position);
		}else {
			return null;
		}		
	}
	
	/**
	 * 获取FileSeed
	 */
	public FileSeed getFileSeed(Context context, final FontInfoVO fiVo){
		// Reads and writes the map of whatever instance getInstance() returns at the time, not
		// necessarily this one.
		FileSeed fileSeed = MyDownloadManager.getInstance().fontMap.get(fiVo);		
		if (fileSeed == null) {
			fileSeed = new FileSeed(fiVo.getFontUrlL(),fiVo.getFontName());
			// A stored state numerically below DOWNLOADING starts the seed as DOWNLOADING; any
			// higher stored state is carried over.
			if(fiVo.getDownloadState() < FileSeed.DOWNLOADING){
				fileSeed.setState(FileSeed.DOWNLOADING);
			}else{
				fileSeed.setState(fiVo.getDownloadState()); //状态标识
			}
			// 添加状态监听器
			fileSeed.setOnStateChangeListener(new FileSeed.OnStateChangeListener() {
				public void onChange(int state) {
					// Updates the stored list entry equal to fiVo, so the state reaches the list
					// that saveToFile writes.
					FontInfoVO f = MyDownloadManager.this.getFont(fiVo);
					if (f != null){
						f.setDownloadState(state);
						String action = "default"; //action作为广播的标识依据
						switch (state) {
						case FileSeed.DOWNLOADING: // 下载中
							action = "DOWNLOADING";
							break;
						case FileSeed.DOWNLOAD_FINISH: // 下载完成
							action = "DOWNLOAD_FINISH";
							break;
						case FileSeed.DOWNLOAD_STOP: // 暂停下载
							action = "DOWNLOAD_STOP";
							break;
						default:
							action = "default";
							break;
						}
						// The action is the state's name, or "default" for any other state.
						// DOWNLOAD_FINISH also sends a second "downloadFinish" broadcast.
						Intent intent = new Intent(action);
						intent.putExtra("fiVo", fiVo);
						context.sendBroadcast(intent);
								
						// 下载完成后的动作
						if ("DOWNLOAD_FINISH".equals(action)) {
							Intent i = new Intent("downloadFinish");
							i.putExtra("fiVo", fiVo);
							context.sendBroadcast(i);
						}
					}
				}

			});
			
			// The size of a file already on disk seeds the loaded size, so progress starts from
			// the bytes already saved.
			File file = new File(MyUtil.getAbsolutePath(fiVo.getFontUrlL()));
			if(file.exists()){
				fileSeed.setLoadedSize(file.length());
			}
			
			MyDownloadManager.getInstance().fontMap.put(fiVo, fileSeed);
		} 

		return fileSeed;
	}

}
