/*
 * Checks a remote XML manifest for a newer app version, downloads the APK and opens the system
 * installer, reporting each step to Lua through onCheckUpdate codes and onUpdateProgress text.
 * checkUpdate starts checkThread, which fills the shared hashMap from the manifest and compares
 * versions. download() starts downloadThread, which reads "url" from that same map, so a check
 * must complete first. The download thread writes the progress counters, and mHandler reads them
 * on the thread whose Looper was current when the helper was created. getInstance lazily creates
 * one shared helper.
 */
package com.torderio.wuyicommon;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateHelper {

	private Handler mHandler;
	private HashMap<String, String> hashMap;
	/**
	 * The download writes the APK to this directory under saveFile, and both install and the MD5
	 * check read it from there.
	 */
	private final String downloadPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/update";
	private final String saveFile = "update.apk";
	
	/**
	 * These codes are sent to Lua's onCheckUpdate as strings.
	 */
	private final static String LuaStartUpdate = "1";
	private final static String LuaNoNetwork = "2";
	private final static String LuaNoSDCard = "3";
	private final static String LuaNetworkError = "4";
	private final static String LuaSDCardError = "5";
	private final static String LuaMinUpdate = "7";
	private final static String LuaMaxUpdate = "8";
	private final static String LuaInstallAPK = "9";
		
	/**
	 * totalSize is in kilobytes once a download connects, readSize counts bytes, and progress is a
	 * percentage from 0 to 100.
	 */
	private int totalSize = 0;
	private int readSize = 0;
	private int progress = 0;


	private final static int DOWNLOAD_ING = 1;
	private final static int DOWNLOAD_FINISH = 2;

	private static UpdateHelper instance = null;
	
	public UpdateHelper() {
		// A Handler created with no arguments binds to the Looper of the creating thread, so
		// progress callbacks reach Lua there rather than on the download thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
                case DOWNLOAD_ING:
                	// Sends kilobytes read over total kilobytes, for example "512/2048".
                	PlatformMgr.callLua("onUpdateProgress", String.valueOf(readSize / 1024) + "/" + String.valueOf(totalSize));
                	break;
                case DOWNLOAD_FINISH: 
                	System.out.println("download finished");
                	// Sends total over total so that Lua sees the download as complete.
                	PlatformMgr.callLua("onUpdateProgress", String.valueOf(totalSize) + "/" + String.valueOf(totalSize));
                	break;
				}
			}
		};
	}

	public static UpdateHelper getInstance() {
		if (null == instance) {
			instance = new UpdateHelper();
		}
		return instance;
	}

	public void checkUpdate(String link) {
		// With no network, Lua receives code 2 and no thread is started.
		if (!DevicesMgr.getNetWorkState()) {
			System.out.println("network is not available");
			PlatformMgr.callLua("onCheckUpdate", LuaNoNetwork);
		} else {
			checkVersionXML(link);
		}
	}

	public void download() {
		downloadThread thread = new downloadThread();
		thread.start();
	}

	private void checkVersionXML(String link) {
		checkThread thread = new checkThread(link);
		thread.start();
	}
	
	public void install() {
		System.out.println("install apk");
		File apkfile = new File(downloadPath, saveFile);
		if (apkfile.exists()) {
			Intent intent = new Intent();
			// NEW_TASK lets the installer start in its own task, and the game activity is finished
			// right after it launches.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			CXGameActivity.getInstance().startActivity(intent);
			CXGameActivity.getInstance().finish();
		}
	}

	/**
	 * Compares dotted versions part by part, as numbers where both parts are numbers, so 1.0.10 is
	 * newer than 1.0.9.
	 */
	private static int compareVersion(String a, String b) {
		String[] as = a.split("\\.");
		String[] bs = b.split("\\.");
		for (int i = 0; i < as.length && i < bs.length; i++) {
			int result = as[i].matches("\\d+") && bs[i].matches("\\d+")
					? Long.valueOf(as[i]).compareTo(Long.valueOf(bs[i])) : as[i].compareTo(bs[i]);
			if (result != 0) {
				return result;
			}
		}
		// If every shared part is equal, the part counts decide, so "1.2" against "1.2.0" returns
		// 2 - 3 = -1 and the shorter version counts as older.
		return as.length - bs.length;
	}

	/**
	 * Reads only the direct child elements of the manifest root, keeping the text of each
	 * element's first child under one of six known tag names. The md5 value is upper-cased so that
	 * it matches the upper-cased hash computed in checkThread.
	 */
	class ParseXmlService {
		public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// 实例化一个文档构建器工厂
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明；不支持该特性时至少不展开实体引用
			try {
				// With this feature on, a manifest containing a DOCTYPE makes parse throw;
				// checkThread catches that and reports code 4.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				factory.setExpandEntityReferences(false);
			}
			// 通过文档构建器工厂获取一个文档构建器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 通过文档通过文档构建器构建一个文档实例
			Document document = builder.parse(inStream);
			// 获取到文档的根元素
			Element root = document.getDocumentElement();
			NodeList childNodes = root.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {

				// 遍历每个子节点
				Node childNode = childNodes.item(j);
				// Skips the whitespace text nodes that lie between elements.
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					String name = childElement.getNodeName();
					String network_update_value = "";
					// An empty element such as <md5/> has no child and is stored as "".
					if (childElement.getFirstChild() != null) {
						network_update_value = childElement.getFirstChild().getNodeValue();
					}

					if ("version".equals(name)) {
						hashMap.put("version", network_update_value);
					} else if ("name".equals(name)) {
						hashMap.put("name", network_update_value);
					} else if ("url".equals(name)) {
						hashMap.put("url", network_update_value);
					} else if ("md5".equals(name)) {
						hashMap.put("md5", network_update_value.toUpperCase());
					} else if ("log_version".equals(name)) {
						hashMap.put("log_version", network_update_value);
					} else if ("log_content".equals(name)) {
						hashMap.put("log_content", network_update_value);
					}
				}
			}
			return hashMap;
		}
	}
	
	private class checkThread extends Thread {
		private String link = "";
		
		public checkThread(String link) {
			this.link = link;
		}
		
		@Override
		public void run() {
			// Lua receives code 1 before any network access.
			PlatformMgr.callLua("onCheckUpdate", LuaStartUpdate);
			System.out.println(link);
			try {
				URL url = new URL(link);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				InputStream inStream = conn.getInputStream();
				ParseXmlService service = new ParseXmlService();
				// Stores the result in the outer field, where downloadThread later reads the
				// download URL.
				hashMap = service.parseXml(inStream);
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				hashMap = null;
			}
			// A manifest without a version element is reported with code 4, the same as a network
			// failure.
			if (hashMap == null || hashMap.get("version") == null) {
				System.out.println("version xml error");
				PlatformMgr.callLua("onCheckUpdate", LuaNetworkError);
				return;
			}
			String curVersionCode = DevicesMgr.getVersionName();
			String targetVersionCode = hashMap.get("version");
			String logVersion = hashMap.get("log_version");
			if (logVersion != null) {
				PlatformMgr.callLua("onUpdateVersion", logVersion);
			}
			String log_content = hashMap.get("log_content");
			if (log_content != null) {
				PlatformMgr.callLua("onUpdateLog", log_content);
			}
			// A newer remote version takes the full-update path; an equal or older one gets code
			// 7. For example, current 1.0.9 against remote 1.0.10 compares to -1, so the
			// full-update path runs.
			if (compareVersion(curVersionCode, targetVersionCode) < 0) {
				// 最大更新
				System.out.println("max version update");
				File file = new File(downloadPath, saveFile);
				// An APK already on disk whose MD5 matches the manifest is installed without
				// downloading again; otherwise Lua gets code 8 and can call download().
				if (file.exists()) {
					try {
						String md5Code = MD5Helper.getFileMD5String(file).toUpperCase();
					    System.out.println(md5Code);
					    if (md5Code.equals(hashMap.get("md5"))) {
					    	PlatformMgr.callLua("onCheckUpdate", LuaInstallAPK);
					    	install();
					    } else {
					    	PlatformMgr.callLua("onCheckUpdate", LuaMaxUpdate);
					    }
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					PlatformMgr.callLua("onCheckUpdate", LuaMaxUpdate);
				}
			} else {
				// 更新最小版本
				System.out.println("min version update");
				PlatformMgr.callLua("onCheckUpdate", LuaMinUpdate);
			}
		}
	}
	
	private class downloadThread extends Thread {
		
		@Override
		public void run() {
			int tempprogress = 0;
			// Counters are reset for each download, and totalSize is set once the connection
			// reports its length.
			readSize = 0;
			progress = 0;
			try {
	            URL url = new URL(String.valueOf(hashMap.get("url")));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.connect();
	            totalSize = conn.getContentLength();
	            // Integer division to kilobytes, for example 5,000,000 bytes gives 4882.
	            // getContentLength returns -1 when the server sends no length.
	            totalSize = totalSize / 1024;
	            InputStream is = conn.getInputStream();
	            File file = new File(downloadPath);
	            if (!file.exists()) {
	                file.mkdir();
	            }
	            File apkfile = new File(downloadPath, saveFile);
	            // Any earlier APK is removed before the new one is written.
	            apkfile.delete();
	            FileOutputStream fos = new FileOutputStream(apkfile);
	            int length = 0;
	            byte[] buf = new byte[1024];
	            while ((length = is.read(buf)) > 0) {
	                fos.write(buf, 0, length);
	                readSize += length;

	                // 计算进度条位置
	                tempprogress = (int) (((float) readSize / 1024 / totalSize) * 100);
	                // A message is posted only when the percentage has grown by at least 2 points,
	                // which limits the number of Lua callbacks.
	                if (tempprogress - progress > 1) {
	                    progress = tempprogress;

	                	mHandler.sendEmptyMessage(DOWNLOAD_ING);
	                }
	            }
	            
	            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
	            fos.close();
	            is.close();
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
	}
}
