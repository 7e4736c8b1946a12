/*
 * Downloads the file described by a FileSeed to its absolute path on a background thread. It
 * resumes from the bytes already on disk with an HTTP Range request and publishes size, progress,
 * speed and state on the shared seed. The constructor starts the task at once. The coding value
 * captured in initFile acts as a run token: copying and state changes go on only while the seed's
 * coding still equals it, and copying also stops on DOWNLOAD_STOP. After a socket failure the task
 * polls the network and restarts initLoad once the network is back.
 */
package com.solrano.font.task;

import android.content.Context;
import android.os.AsyncTask;

import com.app.common.net.UHttp;
import com.app.common.utils.ULog;
import com.app.common.utils.UMessage;
import com.solrano.font.vo.FileSeed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Integer>{
	private final int MAX_BUFFER_SIZE= 4096;
	private final int LOAD_BUFFER_SIZE= 40960;
	private UHttp mHttp = new UHttp();
	private FileSeed mFileSeed;
	private Context mContext;
	private int coding; //identification编码
	public DownloadTask(Context context, FileSeed fileSeed) {
		mContext = context;
		mFileSeed =fileSeed;
	
		// Execution starts in the constructor, so callers only construct the task; AsyncTask lets
		// an instance execute once.
		execute();
	}	

	/**
	 * Prepares the target file and the seed. A directory at the path is deleted, missing parents
	 * and the file are created, and loadedSize is set to the file's current length, which becomes
	 * the resume offset.
	 */
	public void initFile(){
		File mFile = new File(mFileSeed.getAbsolutePath());
		if(mFile.isDirectory()){
			mFile.delete();
		}	
		if(!mFile.isFile()){
			mFile.getParentFile().mkdirs();
			try {
				mFile.createNewFile();
			} catch (IOException e) {
				ULog.e("downloadTask initFile error, msg :" + mFileSeed.getAbsolutePath(), e);
			}
		}		
		if(mFile.isFile()){
			mFileSeed.setLoadedSize(mFile.length());
		}else{
			mFileSeed.setLoadedSize(0);
		}
		
		// Captures this run's token. Later comparisons detect that the seed's coding was changed
		// elsewhere.
		coding=mFileSeed.getCoding();	
		mFileSeed.setSpeed(0);		
		mFileSeed.setState(FileSeed.DOWNLOADING);
	
	
	}
	
	/**
	 * Copies the stream into the file until end of stream, a DOWNLOAD_STOP state or a coding
	 * change, updating loadedSize after every chunk.
	 */
	public void loading(FileOutputStream out, InputStream inStream) throws IOException{
		byte[] buffer = new byte[MAX_BUFFER_SIZE];
		long loadedSize = mFileSeed.getLoadedSize();
		long oldTime = System.currentTimeMillis();
		long newTime = oldTime;
		int count = 0;
		int bufferLoad = 0;
		mFileSeed.setSpeed(0);
		mFileSeed.setuTime(oldTime);
		while((count = inStream.read(buffer)) != -1 && mFileSeed.getState()!=FileSeed.DOWNLOAD_STOP && mFileSeed.getCoding() == coding) {
			bufferLoad += count;
			//下载速度
			if (bufferLoad >= LOAD_BUFFER_SIZE) {
				newTime = System.currentTimeMillis();
				// Speed is recomputed after each 40960 or more bytes. For example, 40960 bytes
				// over 2000 ms gives 40960 / 2.0 = 20480 bytes per second.
				double speed = bufferLoad / (((newTime - oldTime) / 1000.0));
				mFileSeed.setSpeed(speed);
				mFileSeed.setuTime(newTime);
				oldTime = newTime;
				bufferLoad = 0;
			}
			
			out.write(buffer, 0, count);
			out.flush();
			loadedSize += count;
			mFileSeed.setLoadedSize(loadedSize);
		}
		out.flush();
	}
	
	/**
	 * 下载逻辑
	 */
	public void initLoad(){
		initFile();
		long startPos = mFileSeed.getLoadedSize();  //从已下载的位置继续下载
		FileOutputStream out = null;
		InputStream inStream = null;
		HttpURLConnection http = null;
		try {	
			http = getHttpURLConnection(startPos);
			// No connection means no network or a failed open; the run ends as DOWNLOAD_ERROR
			// without throwing, and the finally block still runs.
			if (http == null) {
				mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
				
	            return ;
			} else { //若网络正常
	        	http.connect();
	        	if (http.getResponseCode() == 206) {
	        		// 206 为续传
	        	} else if (http.getResponseCode() == 200) {
	        		// 200 为整个文件，从头写起
	        		startPos = 0;
	        		mFileSeed.setLoadedSize(0);
	        	} else {
	        		// Any other status code falls into the generic catch and ends as
	        		// DOWNLOAD_ERROR.
	        		throw new Exception();
	        	}
	        	// Total size is the remaining length plus the resume offset. For example, 600
	        	// bytes left after 400 on disk gives 1000; with status 200, startPos is 0 and the
	        	// total is the full length.
	        	mFileSeed.setFileSize(http.getContentLength() + startPos);
	        	inStream = http.getInputStream();
	        	// Appends only when resuming; for status 200 the file is overwritten from the
	        	// start.
	        	out = new FileOutputStream(mFileSeed.getAbsolutePath(), startPos > 0);
	        	loading(out,inStream);

	        	// Counts as finished only if the seed is still DOWNLOADING and every expected byte
	        	// arrived.
	        	if(mFileSeed.isState(FileSeed.DOWNLOADING)  &&  mFileSeed.getLoadedSize()>= mFileSeed.getFileSize() ){
	        		mFileSeed.setState(FileSeed.DOWNLOAD_FINISH);
	        	} else if(mFileSeed.getCoding() == coding){ //如果由于网络问题中止,设置为暂停下载
	        		mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
	        	}
       	 
           }
        } catch(SocketException se){  //中断下载
        	// Acts only if this run still owns the seed. inspection may then call initLoad again
        	// on this same background thread.
        	if(mFileSeed.getCoding() == coding){  //暂停并等待网络恢复后重新下载
        		mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
        		mFileSeed.setCoding(coding);
        		inspection();
        	}
        
        } catch (Exception e) {	        
        	e.printStackTrace();   //其他出错的情况
        	if(mFileSeed.getCoding() == coding)
        	mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
        	
		} finally{
            // Streams and the connection are closed on every path, including the early return when
            // no connection was made.
            try {
				if (out != null) {
					out.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				ULog.e("downloadTask initload error,msg " + e.toString());
			}
			if (http != null) {
				http.disconnect();
			}
        }
	}
	
	//网络中断问题,判断是否恢复了网络
	private void inspection(){
		// Polls the network every 10 seconds, up to 10 times (about 100 seconds). It stops if the
		// seed's coding changes and restarts the download once the network is back. If the network
		// is already up on the first check, it returns without retrying.
		mHttp.checkNetwork(mContext);
		if(mFileSeed.isState(FileSeed.DOWNLOAD_STOP) && !mHttp.mHaveNet){
			for (int i = 0; i < 10; i++) { //十次采用判断
				try {
					Thread.sleep(10000);  //休眠10秒
				} catch (InterruptedException e) {
			
				}
				mHttp.checkNetwork(mContext);
				if(coding != mFileSeed.getCoding()){
					return;
				}else if (mHttp.mHaveNet) {
					mFileSeed.setState(FileSeed.DOWNLOADING);
					// The retry is a nested initLoad call, so a later socket failure inside it can
					// start another wait.
					initLoad();
					return ;
				}
			}
		}
		return ;
	}
	
	/**
	 * Returns null when opening the URL fails. With no network it also returns null, but first
	 * sets the UHttp error and publishes progress so onProgressUpdate shows a message on the main
	 * thread.
	 */
	private HttpURLConnection getHttpURLConnection(long startPos){
		HttpURLConnection http = null;
        mHttp.checkNetwork(mContext);
        	
		if (!mHttp.mHaveNet) {
			mHttp.setError(true);
			mHttp.setErrorMsg("没有网络");
			publishProgress(1);
		}else{
        	try {
        		// For the cmwap network type, the connection is opened through a fixed HTTP proxy.
        		if(mHttp.isCmwapType() ){  //设置代理
        			URL url=new URL(mFileSeed.getURL());
        			Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172",80));
        			http = (HttpURLConnection) url.openConnection(proxy);     			      			
        		}else{
        			URL url=new URL(mFileSeed.getURL());
        			http = (HttpURLConnection) url.openConnection();	
        		}	
        		
	        } catch (Exception e) {
	        	return null;
	        }
	        http.setConnectTimeout(20000);
			// A Range from startPos to the end asks only for the remaining bytes. A server that
			// ignores it answers 200, and initLoad then restarts from zero.
			http.setRequestProperty("Range", "bytes=" + startPos + "-");
		
		}
		return http;
        
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		initLoad();
		return null;
	}
	
	//没有网络时提示
	@Override
	protected void onProgressUpdate(Integer...values ) {
		// The published value is ignored; progress is published only when no network is found.
		UMessage.show(mContext, "没有网络连接");
	}
	
	   @Override
	   protected void onPostExecute(Integer result) {
		   String str = null;
		   
		   // Only the three end states show a message; DOWNLOADING or any other state shows
		   // nothing.
		   switch (mFileSeed.getState()) {
		
			case FileSeed.DOWNLOAD_STOP: 
				str = mFileSeed.getFileName()+"  下载暂停";
				break;
			case FileSeed.DOWNLOAD_FINISH: 
				str = mFileSeed.getFileName()+"  下载完成";
				break;
			case FileSeed.DOWNLOAD_ERROR: 
				str = mFileSeed.getFileName()+"  下载失败";
				break;
			}
		   
		   if (str != null) {
			   UMessage.show(mContext,str);
		   }
	   }
	
}
